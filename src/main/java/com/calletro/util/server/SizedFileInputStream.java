package com.calletro.util.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Class SizedFileInputStream.
 */
class SizedFileInputStream extends FileInputStream {

	/** The server. */
	final InternalWebServer server;

	/** The file length. */
	final long fileLength;

	/**
	 * Instantiates a new sized file input stream.
	 * 
	 * @param server
	 *            the server
	 * @param f
	 *            the f
	 * @param fileLength
	 *            the file length
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	SizedFileInputStream(InternalWebServer server, final File f, final long fileLength) throws FileNotFoundException {
		super(f);
		this.server = server;
		this.fileLength = fileLength;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.FileInputStream#available()
	 */
	@Override
	public int available() throws IOException {
		// Always reports the length given at construction, not the bytes left after reads. Lengths
		// above Integer.MAX_VALUE do not fit in the int cast.
		return (int) fileLength;
	}
}
