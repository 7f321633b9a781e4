/*
 * Answers HTTP requests from a folder on the device. serve checks the method and path and maps the
 * URI onto rootDir. A folder goes to listDirectory, unless it holds an index.html; a file goes to
 * serveFile, which sends either the whole file or one byte range parsed from the Range header.
 */
package com.calletro.util.server;

import com.calletro.util.internalserver.InternalHttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;

/**
 * Serves the files under a root folder over HTTP on this device: a folder answers with its
 * index.html or a listing of its folders and files, a file with its content (one byte range when
 * the request asks for it, for media players).
 */
public class InternalWebServer extends InternalHttpServer {

    private final File rootDir;

    public InternalWebServer(String hostname, int port, File rootDir) {
        super(hostname, port);
        this.rootDir = rootDir;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms) {
        // HEAD takes the same path as GET; every other method gets 400.
        if (method != Method.GET && method != Method.HEAD) {
            return new Response(Status.BAD_REQUEST, MIME_PLAINTEXT, "Only GET and HEAD are served.");
        }
        // Any URI containing "..", even inside a file name, is refused, to keep new File(rootDir,
        // uri) from stepping up out of rootDir.
        if (uri.contains("..")) {
            return new Response(Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden.");
        }
        File file = new File(rootDir, uri);
        if (file.isDirectory()) {
            File index = new File(file, "index.html");
            return index.isFile() ? serveFile(index, headers) : listDirectory(uri, file);
        }
        return file.isFile() ? serveFile(file, headers) : new Response(Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
    }

    private Response listDirectory(String uri, File dir) {
        // The trailing slash makes the links resolve inside this folder; for example, "/media"
        // lists "song.mp3" as "/media/song.mp3".
        String base = uri.endsWith("/") ? uri : uri + "/";
        StringBuilder html = new StringBuilder("<html><body><h1>").append(base).append("</h1><ul>");
        // Folders come first, then files, each group sorted by plain string order, so upper-case
        // names sort before lower-case ones.
        String[] dirs = dir.list(new DirectoryOnlyFilter(this));
        String[] files = dir.list(new FileOnlyFilter(this));
        Arrays.sort(dirs);
        Arrays.sort(files);
        for (String name : dirs) {
            html.append("<li><a href=\"").append(base).append(name).append("/\">").append(name).append("/</a></li>");
        }
        for (String name : files) {
            html.append("<li><a href=\"").append(base).append(name).append("\">").append(name).append("</a></li>");
        }
        return new Response(Status.OK, MIME_HTML, html.append("</ul></body></html>").toString());
    }

    private Response serveFile(File file, Map<String, String> headers) {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        if (mime == null) {
            mime = "application/octet-stream";
        }
        long fileLength = file.length();
        try {
            String range = headers.get("range");
            if (range != null && range.startsWith("bytes=")) {
                // A limit of -1 keeps the trailing empty string, so "500-" splits to ["500", ""]
                // and the open end is still seen.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                boolean suffix = bounds[0].isEmpty() && bounds.length > 1 && !bounds[1].isEmpty();
                // For a 1000-byte file: "-200" is a suffix, giving start 800 and end 999; "500-"
                // gives 500 to 999; "0-99" gives 0 to 99.
                long start = suffix ? Math.max(0, fileLength - Long.parseLong(bounds[1])) : bounds[0].isEmpty() ? 0 : Long.parseLong(bounds[0]);
                long end = !suffix && bounds.length > 1 && !bounds[1].isEmpty() ? Long.parseLong(bounds[1]) : fileLength - 1;
                // A start past the file, or an end before the start, gets 416 with the total
                // length. An empty file always lands here, because start 0 is not below length 0.
                if (start >= fileLength || end < start) {
                    Response response = new Response(Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                    response.addHeader("Content-Range", "bytes */" + fileLength);
                    return response;
                }
                // An end past the file is cut back to the last byte, so "0-5000" on a 1000-byte
                // file serves 0 to 999.
                end = Math.min(end, fileLength - 1);
                // The stream is sized to the range length, then skipped to start. For "100-199" on
                // 1000 bytes, that is 100 bytes from offset 100, with Content-Range "bytes
                // 100-199/1000".
                SizedFileInputStream data = new SizedFileInputStream(this, file, end - start + 1);
                data.skip(start);
                Response response = new Response(Status.PARTIAL_CONTENT, mime, data);
                response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            }
            // Without a "bytes=" Range header, the whole file goes with 200. Accept-Ranges tells
            // players they may ask for ranges later.
            Response response = new Response(Status.OK, mime, new SizedFileInputStream(this, file, fileLength));
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        } catch (IOException | NumberFormatException e) {
            return new Response(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Failed to read " + file.getName());
        }
    }
}
