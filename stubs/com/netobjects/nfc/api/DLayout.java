// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class DLayout
{
	DSite m_site;
	String m_htmlBefore;
	List<DDrawPicture> m_objects = new ArrayList<>();

	public DLayout(DSite site){
		m_site=site;
	}

	public void AddObject(DDrawPicture pic){
		m_objects.add(pic);
		pic.m_layout=this;
	}

	public DSite getSite(){return m_site;}
	public void setHTMLBefore(String html){m_htmlBefore=html;}
	public String getHTMLBefore(){return m_htmlBefore;}
	public List<DDrawPicture> getObjects(){return m_objects;}
}
