// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class DRect
{
	int m_left,m_top,m_right,m_bottom;

	public DRect(int left, int top, int right, int bottom){
		m_left=left;
		m_top=top;
		m_right=right;
		m_bottom=bottom;
	}

	public int getLeft(){return m_left;}
	public int getTop(){return m_top;}
	public int getRight(){return m_right;}
	public int getBottom(){return m_bottom;}
}
