/*
 * Serializes a value with Java object streams and returns the bytes as Base64 without line breaks,
 * for string preferences; the stream is closed before the bytes are read so buffered data is
 * flushed.
 */
package com.melrerel.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns serializable values (lists) into strings for the preferences.
 */
public class ObjectSerializer {

	public static String serialize(Serializable value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
}
