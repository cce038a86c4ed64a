/*
 * Reads an InputStream fully into a byte array, 8 KiB at a time.
 */
package org.brironor.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtil {
	private static void copy(final InputStream input, final OutputStream output) throws IOException {
		final byte[] buffer = new byte[8192];

		int len;
		while((len=input.read(buffer))!=-1)
			output.write(buffer, 0, len);
		output.flush();
	}

	/**
	 * Reads until end of stream and leaves the stream open; the caller must close it.
	 */
	public static final byte[] readAll(final InputStream input) throws IOException {
		final ByteArrayOutputStream output=new ByteArrayOutputStream(8192);
		copy(input,output);
		return output.toByteArray();
	}
}
