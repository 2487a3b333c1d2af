// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

import java.util.ArrayList;

public class CStringArray
extends ArrayList<String>
{
	public void Set(String s){
		add(s);
	}
}
