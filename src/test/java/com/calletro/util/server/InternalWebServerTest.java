/*
 * Checks InternalWebServer serving a temporary folder over HTTP on localhost: a whole file, byte
 * ranges, a name with a plus sign, a folder listing, and paths that are refused or missing. Each
 * test gets a fresh folder holding media/clip.txt with the ten bytes 0123456789, plus a server
 * started on it before the test and stopped after. get opens a connection to the server's actual
 * port, and body reads whichever stream the status code leaves readable.
 */
package com.calletro.util.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/** Local files served over HTTP on this machine. */
public class InternalWebServerTest {

    @Rule
    public final TemporaryFolder root = new TemporaryFolder();

    private InternalWebServer server;

    @Before
    public void startServer() throws Exception {
        File media = root.newFolder("media");
        Files.write(new File(media, "clip.txt").toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port; getListeningPort reports the one chosen.
        server = new InternalWebServer("localhost", 0, root.getRoot());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL("http://localhost:" + server.getListeningPort() + path).openConnection();
    }

    private static String body(HttpURLConnection connection) throws Exception {
        // For a status of 400 or more, getInputStream throws, so the error stream is read instead.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void servesAFile() throws Exception {
        HttpURLConnection connection = get("/media/clip.txt");
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/plain", connection.getContentType());
        assertEquals("0123456789", body(connection));
    }

    @Test
    public void servesTheAskedByteRange() throws Exception {
        HttpURLConnection connection = get("/media/clip.txt");
        // bytes=2-5 includes both ends, so it covers offsets 2 to 5, four bytes "2345". The total
        // length after the slash is 10.
        connection.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 2-5/10", connection.getHeaderField("Content-Range"));
        assertEquals("2345", body(connection));
    }

    @Test
    public void servesTheLastBytesForASuffixRange() throws Exception {
        HttpURLConnection connection = get("/media/clip.txt");
        // A suffix range asks for the last n bytes. With 10 bytes and n = 3, that is offsets 7 to
        // 9.
        connection.setRequestProperty("Range", "bytes=-3");
        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 7-9/10", connection.getHeaderField("Content-Range"));
        assertEquals("789", body(connection));
    }

    @Test
    public void servesAFileWithAPlusInItsName() throws Exception {
        Files.write(root.newFile("a+b.txt").toPath(), "plus".getBytes(StandardCharsets.UTF_8));
        // The plus sign must reach the file system as a literal plus, not be turned into a space
        // as form encoding would.
        assertEquals("plus", body(get("/a+b.txt")));
    }

    @Test
    public void listsAFolderAndRefusesPathsOutOfTheRoot() throws Exception {
        assertEquals(true, body(get("/")).contains("<a href=\"/media/\">media/</a>"));
        // Dot-dot segments that climb above the root are refused with 403. A path inside the root
        // that does not exist gets 404.
        assertEquals(403, get("/media/../../etc/passwd").getResponseCode());
        assertEquals(404, get("/media/none.txt").getResponseCode());
    }
}
