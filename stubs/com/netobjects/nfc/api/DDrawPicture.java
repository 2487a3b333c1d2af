// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

public class DDrawPicture
{
	// The code base of the component the host runs, set once by the host.
	static String s_codeBase;
	String m_imageFile,m_htmlBefore,m_htmlAfter;
	DRect m_rect;
	int m_stretch;
	DLayout m_layout;

	public static void setCodeBase(String codeBase){s_codeBase=codeBase;}
	public String getCodeBase(){return s_codeBase;}

	public void setImageFile(String file){m_imageFile=file;}
	public String getImageFile(){return m_imageFile;}
	public void SetPositionRect(int left, int top, int right, int bottom){m_rect=new DRect(left,top,right,bottom);}
	public DRect getPositionRect(){return m_rect;}
	public void setStretch(int stretch){m_stretch=stretch;}
	public DLayout getLayout(){return m_layout;}
	public void setHTMLBefore(String html){m_htmlBefore=html;}
	public String getHTMLBefore(){return m_htmlBefore;}
	public void setHTMLAfter(String html){m_htmlAfter=html;}
	public String getHTMLAfter(){return m_htmlAfter;}
}
