// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class ComponentApp
implements Cloneable
{
	// The host's copy of a component: the same field values, before it calls onCopy() on it.
	public ComponentApp copy(){
		try {
			return (ComponentApp) clone();
		} catch (CloneNotSupportedException e){
			throw new IllegalStateException(e);
		}
	}
}
