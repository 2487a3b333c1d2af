// Example host: plays the host program's part for RenviRen_2 through the stand-in API in stubs/.
// Arguments: the publish context, the site's info text and the code base folder (ending in a separator).
package RenviRen;

import com.netobjects.nfc.api.CStringArray;
import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.DLayout;
import com.netobjects.nfc.api.DRect;
import com.netobjects.nfc.api.DSite;

public class SiteMapperHost
{
	/**
	 * Runs the component through the order the host uses: install, drop, inspect, publish, copy,
	 * then delete the copy and the original, printing after each step. A missing argument throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric context throws NumberFormatException.
	 */
	public static void main(String[] args){
		int context = Integer.parseInt(args[0]);
		String codebase = args[2];
		DAssetManager assets = new DAssetManager();
		DLayout layout = new DLayout(new DSite(args[1]));
		// The code base is static on DDrawPicture and shared by every picture, so it is set before
		// the component is dropped.
		DDrawPicture.setCodeBase(codebase);

		RenviRen_2 comp = new RenviRen_2();
		System.out.println("install: " + comp.onInstall(assets, codebase));

		// Right and bottom equal left and top here, so the printed rect shows the size the drop
		// gives the picture.
		comp.onDrop(layout, new DRect(10, 20, 10, 20), 1);
		// get(0) relies on the drop having added a picture, which the tests show happens with flag
		// 1 but not with flag 0.
		DDrawPicture pic = layout.getObjects().get(0);
		DRect r = pic.getPositionRect();
		System.out.println("drop: picture at " + r.getLeft() + "," + r.getTop() + " to " + r.getRight() + "," + r.getBottom() + ", image " + pic.getImageFile());

		CStringArray names = new CStringArray(), types = new CStringArray();
		comp.onInspect(names, types);
		// Flag 1 reads the property: the answer is the image's asset number as text.
		System.out.println("inspect: names " + names + ", types " + types + ", image id " + comp.PropertyListener("Image", "", 1, 0, null));

		comp.onPublish(assets, context);
		// Context 0 gives the path the asset was added from; if the page was never added, file
		// number 0 gives "".
		System.out.println("publish: Sitemapper.html written to " + assets.GetAssetLocation(assets.GetFileNumber(codebase + "Sitemapper.html"), 0, 1));
		System.out.println("picture HTML: " + pic.getHTMLBefore() + " ... " + pic.getHTMLAfter());
		System.out.println("page HTML before:\n" + layout.getHTMLBefore());

		// copy() clones the field values; onCopy() is called on the copy afterwards, as the host
		// does.
		RenviRen_2 copy = (RenviRen_2) comp.copy();
		copy.onCopy();
		System.out.println("copy: made");

		copy.onFinalize();
		printHeld("delete copy", assets, codebase);
		comp.onFinalize();
		printHeld("delete original", assets, codebase);
	}

	/**
	 * GetFileNumber answers 0 when no asset has that exact path, and RemoveAsset drops an asset
	 * only when its count reaches zero.
	 */
	static void printHeld(String step, DAssetManager assets, String codebase){
		System.out.println(step + ": Sitemapper.gif held " + (assets.GetFileNumber(codebase + "Sitemapper.gif") > 0)
			+ ", Sitemapper.html held " + (assets.GetFileNumber(codebase + "Sitemapper.html") > 0));
	}
}
