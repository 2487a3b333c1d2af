/*
 * Tests RenviRen_2 against a fresh asset table and layout, with installAndDrop running before each
 * test. The tests check the dropped picture's size, reading and setting the Image property, the
 * page and link HTML written on publish for local and server contexts, how publish grows the
 * idApplet array, and that deleting a copy and then the original releases the shared assets. Each
 * test checks whether a file is still in the asset table by looking up its path.
 */
package RenviRen;

import static org.junit.jupiter.api.Assertions.*;

import com.netobjects.nfc.api.CStringArray;
import com.netobjects.nfc.api.DAssetManager;
import com.netobjects.nfc.api.DDrawPicture;
import com.netobjects.nfc.api.DLayout;
import com.netobjects.nfc.api.DRect;
import com.netobjects.nfc.api.DSite;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RenviRen_2Test
{
	/**
	 * JUnit gives each test a new temporary folder and, by default, a new instance, so these
	 * fields start over for every test.
	 */
	@TempDir
	Path m_dir;
	String m_codebase;
	DAssetManager m_assets = new DAssetManager();
	DLayout m_layout;
	RenviRen_2 m_comp = new RenviRen_2();

	// Installs the component with a code base holding Sitemapper.gif and drops it on a page at 10,20.
	@BeforeEach
	void installAndDrop() throws IOException {
		// Sitemapper.gif must be on the test class path; it is copied into the code base so the
		// picture can read its size.
		Files.copy(getClass().getResourceAsStream("/Sitemapper.gif"), m_dir.resolve("Sitemapper.gif"));
		// The code base ends with a separator because asset paths are built by appending file
		// names to it.
		m_codebase = m_dir + File.separator;
		DDrawPicture.setCodeBase(m_codebase);
		// The site info holds an apostrophe, quotes and a backslash so publishLocally can check
		// the escaping: It's "x" in C:\new is written as It\'s &QUOT;x&QUOT; in C:\\new.
		m_layout = new DLayout(new DSite("It's \"x\" in C:\\new"));
		m_comp.onInstall(m_assets, m_codebase);
		m_comp.onDrop(m_layout, new DRect(10, 20, 10, 20), 1);
	}

	boolean held(String file){
		return m_assets.GetFileNumber(m_codebase + file) > 0;
	}

	String page() throws IOException {
		return Files.readString(m_dir.resolve("Sitemapper.html"));
	}

	@Test
	void installAnswersName(){
		assertEquals("Site Mapper", new RenviRen_2().onInstall(m_assets, m_codebase));
	}

	@Test
	void dropPlacesPictureSizedToImage(){
		DDrawPicture pic = m_layout.getObjects().get(0);
		DRect r = pic.getPositionRect();
		// Sitemapper.gif is 40 wide and 30 high.
		assertEquals(List.of(10, 20, 50, 50), List.of(r.getLeft(), r.getTop(), r.getRight(), r.getBottom()));
		assertEquals(m_codebase + "Sitemapper.gif", pic.getImageFile());
		assertTrue(held("Sitemapper.gif") && held("Sitemapper.class") && held("Sitemapper.zip"));

		// With flag 0 the drop adds no picture, even to a layout that has no site.
		DLayout other = new DLayout(null);
		new RenviRen_2().onDrop(other, new DRect(0, 0, 0, 0), 0);
		assertTrue(other.getObjects().isEmpty());
	}

	@Test
	void imageProperty(){
		CStringArray names = new CStringArray(), types = new CStringArray();
		m_comp.onInspect(names, types);
		assertEquals(List.of("Image"), names);
		assertEquals(List.of("Image"), types);
		int old = m_assets.GetFileNumber(m_codebase + "Sitemapper.gif");
		assertEquals(Integer.toString(old), m_comp.PropertyListener("Image", "", 1, 0, null));

		// Setting Image with flag 0 to another asset number repoints the picture and releases the
		// old gif, whose count of 1 drops to 0.
		int other = m_assets.AddAsset(m_codebase + "other.gif", "Image", "/");
		assertEquals("", m_comp.PropertyListener("Image", Integer.toString(other), 0, 0, null));
		assertEquals(m_codebase + "other.gif", m_layout.getObjects().get(0).getImageFile());
		assertFalse(held("Sitemapper.gif"));
		assertEquals("", m_comp.PropertyListener("Width", "", 1, 0, null));
	}

	@Test
	void publishLocally() throws IOException {
		m_comp.onPublish(m_assets, 0);
		m_comp.onPublish(m_assets, 0);
		String html = page();
		assertTrue(html.contains("<APPLET CODE=\"Sitemapper.class\" CODEBASE=\"file:///" + m_codebase + "\""));
		assertTrue(html.contains("<param name=\"source_file\" value=\"It\\'s &QUOT;x&QUOT; in C:\\\\new\">"));
		DDrawPicture pic = m_layout.getObjects().get(0);
		assertEquals("<a href =\"JavaScript:go();\" target=\"_self\">", pic.getHTMLBefore());
		assertEquals("</a>", pic.getHTMLAfter());
		assertTrue(m_layout.getHTMLBefore().contains("function go(){"));
		assertTrue(m_layout.getHTMLBefore().contains("window.open('" + m_codebase + "Sitemapper.html',"));
		// The page was held once over both publishes, so deleting the component releases it.
		m_comp.onFinalize();
		assertFalse(held("Sitemapper.html"));
	}

	@Test
	void publishForServer() throws IOException {
		// In context 2 an asset's location is its folder "/" plus its file name, and the applet
		// tag has no CODEBASE.
		m_comp.onPublish(m_assets, 2);
		assertFalse(page().contains("CODEBASE"));
		assertTrue(m_layout.getHTMLBefore().contains("window.open('/Sitemapper.html',"));
	}

	@Test
	void publishWhenPageCannotBeOpened() throws IOException {
		// A folder at the page's path makes DFile.Open fail, and publish then adds no page asset.
		Files.createDirectory(m_dir.resolve("Sitemapper.html"));
		m_comp.onPublish(m_assets, 0);
		assertFalse(held("Sitemapper.html"));
	}

	@Test
	void publishWidensOlderComponent(){
		// Cutting idApplet to 12 entries makes publish release the old applet asset, add the class
		// file again at index 0 and the page at index 12.
		int[] old = m_comp.idApplet;
		m_comp.idApplet = Arrays.copyOf(old, 12);
		m_comp.onPublish(m_assets, 0);
		assertEquals(13, m_comp.idApplet.length);
		assertEquals("", m_assets.GetAssetLocation(old[0], 0, 1));
		assertEquals(m_comp.idApplet[0], m_assets.GetFileNumber(m_codebase + "Sitemapper.class"));
		assertEquals(m_comp.idApplet[12], m_assets.GetFileNumber(m_codebase + "Sitemapper.html"));
	}

	@Test
	void deleteCopyThenOriginal(){
		// Deleting the copy leaves both files held, so onCopy adds a use to each asset the
		// original holds.
		m_comp.onPublish(m_assets, 0);
		RenviRen_2 copy = (RenviRen_2) m_comp.copy();
		copy.onCopy();
		copy.onFinalize();
		assertTrue(held("Sitemapper.gif") && held("Sitemapper.html"));
		m_comp.onFinalize();
		assertFalse(held("Sitemapper.gif") || held("Sitemapper.html"));
	}

	@Test
	void getLocationRewritesPath(){
		// Spaces become underscores, "C:" becomes "C|", backslashes become slashes, and ".//"
		// collapses to "./".
		assertEquals("/my_site/a_b.gif", m_comp.getLocation(m_assets.AddAsset("/my site/a b.gif", "Image", "/")));
		assertEquals("C|/My_Site/a.gif", m_comp.getLocation(m_assets.AddAsset("C:\\My Site\\a.gif", "Image", "/")));
		assertEquals("./img/a.gif", m_comp.getLocation(m_assets.AddAsset(".//img/a.gif", "Image", "/")));
	}
}
