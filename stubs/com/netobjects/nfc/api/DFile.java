// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public class DFile
{
	Writer m_out;

	public String GetPathChar(){return File.separator;}

	// Only mode 4097 (create, or empty, and write) is used; answers false when the file can't be opened.
	public boolean Open(String path, int mode){
		try {
			m_out = Files.newBufferedWriter(Path.of(path));
			return true;
		} catch (IOException e){
			return false;
		}
	}

	// A count of -1 writes the whole text.
	public void WriteString(String text, int count){
		try {
			m_out.write(text, 0, count < 0 ? text.length() : count);
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void Close(){
		try {
			m_out.close();
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
