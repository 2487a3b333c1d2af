// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class DSize
{
	int m_width,m_height;

	public DSize(int width, int height){
		m_width=width;
		m_height=height;
	}

	public int getWidth(){return m_width;}
	public int getHeight(){return m_height;}
}
