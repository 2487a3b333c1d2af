// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class DSite
{
	String m_info;

	public DSite(String info){m_info=info;}

	public String getSiteInfo(){return m_info;}
}
