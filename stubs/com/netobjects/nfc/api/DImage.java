// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class DImage
{
	String m_file;

	public void setImageFile(String file){m_file=file;}

	// The image file's own width and height.
	public DSize getSize(){
		try {
			BufferedImage img = ImageIO.read(new File(m_file));
			return new DSize(img.getWidth(), img.getHeight());
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
