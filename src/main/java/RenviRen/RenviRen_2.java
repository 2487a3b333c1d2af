/*
 * Adds a site-map component to a page layout, built on the ComponentApp callbacks. Dropping it
 * registers the Sitemapper applet files and a preview image as assets and places a picture sized
 * to that image. Publishing writes a Sitemapper.html page that embeds the applet, with the site
 * info as a parameter, and registers that page as an asset once. It also puts a script before the
 * layout so that a click on the picture opens the page in a popup. The asset-id array idApplet is
 * shared state: onDrop fills it, migrationPatch rebuilds a shorter one, onCopy duplicates it and
 * onFinalize removes it. onInstall must run before onDrop, and onDrop before onPublish.
 */
package RenviRen;

import com.netobjects.nfc.api.CStringArray;
import com.netobjects.nfc.api.ComponentApp;
import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.DFile;
import com.netobjects.nfc.api.DImage;
import com.netobjects.nfc.api.DLayout;
import com.netobjects.nfc.api.DMessageBox;
import com.netobjects.nfc.api.DRect;
import com.netobjects.nfc.api.DSite;
import com.netobjects.nfc.api.DSize;
import com.netobjects.nfc.api.IDInspector;

public class RenviRen_2
extends ComponentApp
{

	static final long serialVersionUID = 7965607546372163000L;
	/**
	 * Asset ids by slot: 0 to 11 hold the applet class files and archives, with slot 3 kept at 0,
	 * and slot 12 holds the generated Sitemapper.html once it is registered.
	 */
	int [] idApplet;
	/**
	 * Gcontext holds the publish context stored by onPublish and read by getLocation; it stays 0
	 * until the first publish.
	 */
	int idImage,idScript,Gcontext;
	/**
	 * True once slot 12 holds a registered Sitemapper.html asset; onFinalize uses it to decide
	 * whether slot 12 is removed.
	 */
	boolean s_published;
	DAssetManager assMan;						  
	String m_codebase;
	/**
	 * Created in onDrop; onPublish and updateSitemapperHTML dereference it, so they depend on a
	 * prior drop.
	 */
	DDrawPicture thePicture;
	String sepChar;
	DFile tempfile;
	String Version="3.0.0";

	private void debug(String out)
{
	DMessageBox dmb = new DMessageBox();
}

	/**
	 * Removes the first 12 applet slots, or all 13 when the page was registered, then the image
	 * and script assets.
	 */
	protected void onFinalize(){
		//Remove assets
		int max = 12;
		if (s_published){max++;}
		for (int i = 0;i < max; i++){
			assMan.RemoveAsset(idApplet[i]);
		}
		assMan.RemoveAsset(idImage);
		assMan.RemoveAsset(idScript);
	}

  /**
   * Reads the asset location for the context stored by the last onPublish, then rewrites it in a
   * fixed order of character swaps.
   */
  public String getLocation(int image){
      String imageURL=assMan.GetAssetLocation(image,Gcontext,1);
      imageURL = imageURL.replace(' ','_');
      imageURL = imageURL.replace('\\','/');
      // Only a colon that comes before a slash and is not the first character becomes '|'; for
      // example C:\My Dir\a.gif becomes C:/My_Dir/a.gif and then C|/My_Dir/a.gif.
      if (imageURL.indexOf(":/") > 0) {
      	imageURL = imageURL.replace(':','|');
      }
      // A location starting with .// loses one slash, so .//img/a.gif becomes ./img/a.gif; any
      // other location has its remaining colons turned into slashes.
      if (imageURL.indexOf(".//")==0){
	imageURL="./".concat(imageURL.substring(3));
      } else {
	imageURL = imageURL.replace(':','/');
      }
      return imageURL;
  }

  public void migrationPatch(){
  	// Only arrays with fewer than 13 slots are rebuilt, so a full-size array passes through
  	// untouched on every publish.
  	if (idApplet.length < 13){
  		Version="3.0.0";
  		//Replace idApplet array with a 13 element version
  		int[] tempArray= idApplet;
  		idApplet= new int[13];
  		for (int ind = 0; ind < tempArray.length; ind++){
  			idApplet[ind] = tempArray[ind];
  		} 
  		//Now remove old resources if there are any
  		s_published = false;
  		if (idScript > 0){assMan.RemoveAsset(idScript);}
  		idApplet[12] = 0;
  		// The copied old ids are all removed here, including ones just carried over, before every
  		// slot is filled again with a fresh asset.
  		for (int ind =0; ind < idApplet.length; ind++){
  			if (idApplet[ind] > 0){assMan.RemoveAsset(idApplet[ind]);}
  		}
  		idApplet[0] = assMan.AddAsset(m_codebase + "Sitemapper.class","Applets/Plug-ins","/");
  		idApplet[1] = assMan.AddAsset(m_codebase + "button_panel.class","Applets/Plug-ins","/");
  		idApplet[2] = assMan.AddAsset(m_codebase + "check_box_panel.class","Applets/Plug-ins","/");
  		idApplet[3] = 0;
  		idApplet[4] = assMan.AddAsset(m_codebase + "nav_canvas.class","Applets/Plug-ins","/");
  		idApplet[5] = assMan.AddAsset(m_codebase + "outline_list.class","Applets/Plug-ins","/");
  		idApplet[6] = assMan.AddAsset(m_codebase + "search_panel.class","Applets/Plug-ins","/");
  		idApplet[7] = assMan.AddAsset(m_codebase + "tree_entry.class","Applets/Plug-ins","/");
  		idApplet[8] = assMan.AddAsset(m_codebase + "tree_grid_builder.class","Applets/Plug-ins","/");
  		idApplet[9] = assMan.AddAsset(m_codebase + "web_structure_builder.class","Applets/Plug-ins","/");
  		idApplet[10] = assMan.AddAsset(m_codebase + "Sitemapper.cab","Applets/Plug-ins","/");
  		idApplet[11] = assMan.AddAsset(m_codebase + "Sitemapper.zip","Applets/Plug-ins","/");
  	}
  	
  }
  /**
   * Duplicates each asset id the component holds, so the copy refers to its own registered assets.
   */
  public void onCopy(){
	assMan.CopyAsset(idImage);
	assMan.CopyAsset(idScript);
	// The copy keeps as many slots as the original (12 from an older version, widened on publish)
	// and holds each slot's asset, the published page in slot 12 included.
	int[] tempIdApplet = new int[idApplet.length];
	for (int i = 0; i < idApplet.length; i++){
		tempIdApplet[i] = idApplet[i];
		assMan.CopyAsset(idApplet[i]);
	}
	idApplet = tempIdApplet;
  }

  public void onDrop(DLayout layout, DRect  r, int fDrop){
	// Only a drop with fDrop equal to 1 sets the component up; any other value leaves every field
	// as it was.
	if (fDrop == 1){
		tempfile = new DFile();
		sepChar = tempfile.GetPathChar();
		thePicture = new DDrawPicture();
		// The codebase comes from the picture and replaces the one given to onInstall; all asset
		// paths below are built from it.
		m_codebase = thePicture.getCodeBase();

        	String imageFile;
		idApplet = new int[13];
		idImage = assMan.AddAsset(m_codebase + "Sitemapper.gif","Image","/");
		idApplet[0] = assMan.AddAsset(m_codebase + "Sitemapper.class","Applets/Plug-ins","/");
		idApplet[1] = assMan.AddAsset(m_codebase + "button_panel.class","Applets/Plug-ins","/");
		idApplet[2] = assMan.AddAsset(m_codebase + "check_box_panel.class","Applets/Plug-ins","/");
		idApplet[3] = 0;
		idApplet[4] = assMan.AddAsset(m_codebase + "nav_canvas.class","Applets/Plug-ins","/");
		idApplet[5] = assMan.AddAsset(m_codebase + "outline_list.class","Applets/Plug-ins","/");
		idApplet[6] = assMan.AddAsset(m_codebase + "search_panel.class","Applets/Plug-ins","/");
		idApplet[7] = assMan.AddAsset(m_codebase + "tree_entry.class","Applets/Plug-ins","/");
		idApplet[8] = assMan.AddAsset(m_codebase + "tree_grid_builder.class","Applets/Plug-ins","/");
		idApplet[9] = assMan.AddAsset(m_codebase + "web_structure_builder.class","Applets/Plug-ins","/");
		idApplet[10] = assMan.AddAsset(m_codebase + "Sitemapper.cab","Applets/Plug-ins","/");
		idApplet[11] = assMan.AddAsset(m_codebase + "Sitemapper.zip","Applets/Plug-ins","/");
		// Context 0 is used here, while PropertyListener later looks up image locations with
		// context 1.
		imageFile = assMan.GetAssetLocation(idImage, 0, 1);
		thePicture.setImageFile(imageFile);						    
		DImage imageSizer = new DImage();
		imageSizer.setImageFile(imageFile);
		DSize currentImageSize = imageSizer.getSize();
		// The picture's rectangle starts at the drop point and takes the image's own width and
		// height.
		thePicture.SetPositionRect(r.getLeft(), r.getTop(),r.getLeft() + currentImageSize.getWidth(),r.getTop() + currentImageSize.getHeight());
		thePicture.setStretch(1);
		layout.AddObject(thePicture);

	// A new drop has no page registered yet, so the first publish adds Sitemapper.html as an
	// asset.
	s_published=false;	
	}
  }


  /**
   * Exposes a single inspector property named Image of type Image, which PropertyListener answers.
   */
  public void onInspect(CStringArray Names, CStringArray Types){
	Names.Set("Image");
	Types.Set("Image");
  }

  /**
   * Stores the asset manager and codebase and returns the name the component is shown under.
   */
  public String onInstall(DAssetManager cam,String codebase){
	m_codebase=codebase;
	assMan=cam;
        return "Site Mapper";
  }

  public void onPublish(DAssetManager asm, int context){
	assMan=asm;
	m_codebase=thePicture.getCodeBase();

	// Slot 3 is removed before migrationPatch, because migrationPatch's removal pass only runs on
	// arrays shorter than 13.
	if (idApplet[3] > 0){asm.RemoveAsset(idApplet[3]);}
	
	migrationPatch();

	Gcontext=context;
	thePicture.setHTMLBefore("<a href =\"JavaScript:go();\" target=\"_self\">");
	thePicture.setHTMLAfter("</a>");

		// A file number of 0 for the page leads to removal of any stale slot-12 asset and a
		// cleared flag, so updateSitemapperHTML registers it afresh.
		int sitemapperId =  assMan.GetFileNumber(m_codebase + "Sitemapper.html");
		if (sitemapperId == 0){
			if (idApplet[12] > 0){assMan.RemoveAsset(idApplet[12]);}
			s_published=false;		
		}
		updateSitemapperHTML(context);
       
	DLayout currentILayout=thePicture.getLayout();

	// Read only after updateSitemapperHTML, because that call may have just assigned slot 12.
	sitemapperId = idApplet[12];
	String sitemapperLocation = assMan.GetAssetLocation(sitemapperId,context,1);

	//Script that opens the site map page in a separate 385x335 window named netobjects_nav.
        String buffer="<script language=\"JavaScript\">\n";
	buffer=buffer.concat("<!--\n");
	buffer=buffer.concat("top.name=\"netobjects_main_power\";\n");
	buffer=buffer.concat("function go(){\n");
	buffer=buffer.concat("//use time to create navigator name(allow random).\n");
	buffer=buffer.concat("  if (navigator.userAgent.substring(0,9) != \"Mozilla/2\"){\n");
	buffer=buffer.concat("   //3.0 and above\n");
	// sitemapperLocation goes into a single-quoted JavaScript string without escaping.
	buffer=buffer.concat("    var WinName = window.open('" + sitemapperLocation + "','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n");
	buffer=buffer.concat("  }\n");
	buffer=buffer.concat("  else if  (window.name == \"netobjects_main_power\"){\n");
	buffer=buffer.concat("    //2.0 re-entry position - main window already have name\n");
	buffer=buffer.concat("    var WinName = window.open('" + sitemapperLocation + "','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n");
	buffer=buffer.concat("  }\n");
	buffer=buffer.concat("  else {\n");
	buffer=buffer.concat("    //2.0\n");
	buffer=buffer.concat("    var Replace = window.open(window.location,\"netobjects_main_power\");\n");
	buffer=buffer.concat("    var WinName = window.open('" + sitemapperLocation + "','netobjects_nav','toolbar=0,location=0,directories=0,status=0,menubar=0,scrollbars=0,resizable=1,copyhistory=0,width=385,height=335');\n");
	buffer=buffer.concat("    window.close();\n");
	buffer=buffer.concat("  }\n");
	buffer=buffer.concat("}\n");
	buffer=buffer.concat("//-->\n");
	buffer=buffer.concat("</script>\n");
	currentILayout.setHTMLBefore(buffer);


       
  }

  /**
   * With Get equal to 1, returns the image asset id as a decimal string; otherwise replaces the
   * image. Any other event name, and every set, returns an empty string.
   */
  public String PropertyListener(String Event, String Value ,int Get,int propIndex,IDInspector insp){
	if (Get == 1){
		if ( Event.compareTo("Image")==0){ return Integer.toString(idImage);}
	} else {
		if ( Event.compareTo("Image")==0){
			assMan.RemoveAsset(idImage);
			// Value must be a base-10 integer, or parseInt throws NumberFormatException after the
			// old image asset has already been removed.
			idImage = Integer.parseInt(Value,10);
			thePicture.setImageFile(assMan.GetAssetLocation(idImage,1,1));
		}
	}
	return "";
  }

  /**
   * The result goes inside a double-quoted param value that sits inside a single-quoted
   * document.write string. Double quotes become an entity, and apostrophes and backslashes get a
   * backslash, e.g. It's "x" in C:\new becomes It\'s &QUOT;x&QUOT; in C:\\new.
   */
  public String stringToJavaScriptHTML(String string){
	char curChar;
	
	StringBuffer result = new StringBuffer();
	
	// A null argument throws NullPointerException here, on the length call.
	for(int i = 0;i < string.length();i++){
	  curChar = string.charAt(i);
	  switch(curChar){
		case '\"':
			result.append("&QUOT;");
			break;
		case '\'':
			result.append("\\'");
			break;
		case '\\':
			result.append("\\\\");
			break;
		default:
			result.append(curChar);
			break;
	  }
	}

	return result.toString();
  }

  /**
   * Writes Sitemapper.html into the codebase folder in three writes: the head up to the APPLET
   * tag, an optional CODEBASE attribute, and the rest.
   */
  public void updateSitemapperHTML(int context){
	DLayout currentILayout=thePicture.getLayout();
	DSite site=currentILayout.getSite();

	String sitemapperHTML = m_codebase + "Sitemapper.html";
	DFile outFile = new DFile();
	String sourceFileValue = site.getSiteInfo();
	sourceFileValue =  stringToJavaScriptHTML(sourceFileValue);

	// When the file cannot be opened, the method returns before writing anything and before
	// registering the page, so slot 12 and s_published stay as they were.
	if (!outFile.Open(sitemapperHTML, 4097)){
		return;
	}

	// HTML -------------------------------------------------------------------------------------------------
        String buffer = "<HTML>\n";
	buffer=buffer.concat("<HEAD>\n");
	buffer=buffer.concat("<TITLE> Site Mapper </TITLE>\n");
	buffer=buffer.concat("</HEAD>\n");
	buffer=buffer.concat("<BODY BGCOLOR=\"#ffffff\" onload=\"if(navigator.userAgent.substring(0,9) == 'Mozilla/3'){focus()}\">\n");
	buffer=buffer.concat("<script language=\"JavaScript\">\n");
	buffer=buffer.concat("<!--\n");
	buffer=buffer.concat("document.write('<APPLET CODE=\"Sitemapper.class\"");
	outFile.WriteString(buffer,-1);
	
	//Contexts 0 and 1 get an absolute file codebase
	if ((context == 0) || (context == 1)){
	  String codebaseURL = m_codebase.replace('\\','/');
	  outFile.WriteString(" CODEBASE=\"file:///" + codebaseURL + "\"",-1);
	}

	buffer = " ARCHIVE=\"Sitemapper.zip\" WIDTH=350 HEIGHT=300>');\n";
	buffer=buffer.concat("document.write('<param name=\"cabbase\" value=\"Sitemapper.cab\">');\n");
        // sourceFileValue was escaped above, so quotes in the site info cannot end the param value
        // or the document.write string.
        buffer=buffer.concat("document.write('<param name=\"source_file\" value=\"" + sourceFileValue + "\">');\n");
	buffer=buffer.concat("document.write('</APPLET>');\n");
	buffer=buffer.concat("//-->\n");
	buffer=buffer.concat("</script>\n");
	buffer=buffer.concat("</BODY>\n");
	buffer=buffer.concat("</HTML>\n");
	// HTML -------------------------------------------------------------------------------------------------
	outFile.WriteString(buffer,-1);
	outFile.Close();

        if (!s_published){
		//Register the generated page as an asset only once
		idApplet[12] = assMan.AddAsset(m_codebase + "Sitemapper.html","HTML","/");
		s_published=true;
	}
  }
}
