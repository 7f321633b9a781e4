/*
 * Reads a stream to its end and returns the decoded text. Both public overloads wrap the stream in
 * an InputStreamReader and share the private read loop, and none of them closes the stream.
 */
package com.calletro.util.commonsio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Reading a whole stream into a string; the platform's default charset unless one is named.
 */
public class IOUtils {

    public static String toString(InputStream input) throws IOException {
        return toString(new InputStreamReader(input, Charset.defaultCharset()));
    }

    public static String toString(InputStream input, String charsetName) throws IOException {
        return toString(new InputStreamReader(input, charsetName));
    }

    private static String toString(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Only the count each read reports is appended, since a chunk can be shorter than 4096. An
        // empty stream gives "".
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }
}
