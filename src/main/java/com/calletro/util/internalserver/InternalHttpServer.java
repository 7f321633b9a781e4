/*
 * Serves HTTP requests to a subclass's serve(). start binds the socket and starts a daemon
 * acceptor thread. By default asyncRunner gives each runnable its own daemon thread. stop closes
 * the socket and waits for the acceptor to end. Within a session, header names are lowercased, and
 * the query and any url-encoded form body merge into one parameter map. A request's temp files
 * last only until it is answered.
 */
package com.calletro.util.internalserver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A small embedded HTTP/1.1 server. A SocketAcceptor thread accepts connections and runs each on
 * the async runner as an HTTPSession, which reads requests one after another (keep-alive), hands
 * each to serve() and writes its Response. Request bodies go to temporary files of the session's
 * TempFileManager; url-encoded form bodies are also decoded into the parameters.
 */
public abstract class InternalHttpServer {

    public static final String MIME_PLAINTEXT = "text/plain";
    public static final String MIME_HTML = "text/html";
    /** The parameter that holds the path of a request body that is not a url-encoded form. */
    public static final String BODY_FILE_PARAM = "content";

    public enum Method {
        GET, PUT, POST, DELETE, HEAD
    }

    /** Runs one connection's session. */
    public interface AsyncRunner {
        void exec(Runnable code);
    }

    /** Temporary files of one request, deleted when it is answered. */
    public interface TempFileManager {
        File createTempFile() throws IOException;

        void clear();
    }

    public interface TempFileManagerFactory {
        TempFileManager create();
    }

    private final String hostname;
    private final int myPort;
    ServerSocket serverSocket;
    private Thread myThread;
    /**
     * Each exec starts a new daemon thread, so open sessions do not keep the process alive.
     */
    AsyncRunner asyncRunner = new AsyncRunner() {
        @Override
        public void exec(Runnable code) {
            Thread thread = new Thread(code, "InternalHttpServer session");
            thread.setDaemon(true);
            thread.start();
        }
    };
    /**
     * Each call returns a fresh DefaultTempFileManager, so sessions never share temp files.
     */
    TempFileManagerFactory tempFileManagerFactory = new TempFileManagerFactory() {
        @Override
        public TempFileManager create() {
            return new DefaultTempFileManager();
        }
    };

    /** hostname null: every interface; port 0: any free port (see getListeningPort). */
    public InternalHttpServer(String hostname, int port) {
        this.hostname = hostname;
        this.myPort = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(hostname == null ? new InetSocketAddress(myPort) : new InetSocketAddress(hostname, myPort));
        myThread = new Thread(new SocketAcceptor(this), "InternalHttpServer");
        // As a daemon, the acceptor does not keep the JVM running once the other threads have
        // ended.
        myThread.setDaemon(true);
        myThread.start();
    }

    public void stop() {
        // Closing the socket makes a thread blocked in accept on it return with an exception. join
        // then waits for the acceptor thread to finish.
        safeClose(serverSocket);
        try {
            myThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. stop then returns without waiting any
            // longer.
            Thread.currentThread().interrupt();
        }
    }

    public int getListeningPort() {
        // Returns -1 before start. After start it returns the bound port, which is the chosen free
        // port when 0 was given.
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** Answers one request; uri is decoded and without its query, which is in parms. */
    public abstract Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms);

    /**
     * Close errors are swallowed so that a cleanup path can go on to close the remaining streams.
     */
    static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Splits on '&' and on the first '=' of each pair, then URL-decodes both sides as UTF-8. A
     * later duplicate name overwrites the earlier value. Example: "a=1&b&&c=x%3Dy" gives a→"1",
     * b→"" and c→"x=y", and the empty pair between "&&" is skipped. A bad %-escape throws
     * IllegalArgumentException.
     */
    static void decodeParams(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static class DefaultTempFileManager implements TempFileManager {
        /**
         * clear deletes every file and then empties the list, even when a delete fails.
         */
        private final List<File> files = new ArrayList<File>();

        @Override
        public File createTempFile() throws IOException {
            // A null suffix gives the default ".tmp", and the file is created in the platform's
            // temp directory.
            File file = File.createTempFile("InternalHttpServer-", null);
            files.add(file);
            return file;
        }

        @Override
        public void clear() {
            for (File file : files) {
                file.delete();
            }
            files.clear();
        }
    }

    public enum Status {
        OK(200, "OK"), PARTIAL_CONTENT(206, "Partial Content"), BAD_REQUEST(400, "Bad Request"),
        FORBIDDEN(403, "Forbidden"), NOT_FOUND(404, "Not Found"),
        RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"), INTERNAL_ERROR(500, "Internal Server Error");

        final int code;
        final String description;

        Status(int code, String description) {
            this.code = code;
            this.description = description;
        }
    }

    /**
     * An answer: status, mime type, headers and a body whose length is its stream's available().
     */
    public static class Response {
        final Status status;
        final String mimeType;
        final InputStream data;
        /**
         * Adding a name again replaces its value. These headers are written after the fixed
         * Content-Type, Date and Content-Length lines.
         */
        final Map<String, String> headers = new HashMap<String, String>();

        public Response(Status status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(Status status, String mimeType, String text) {
            // The text is encoded as UTF-8; no charset is added to the mime type here.
            this(status, mimeType, new ByteArrayInputStream(bytes(text)));
        }

        private static byte[] bytes(String text) {
            try {
                return text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        void send(OutputStream out, boolean withBody) throws IOException {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
            // responses can be sent from several session threads.
            SimpleDateFormat format = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // available() is exact for the ByteArrayInputStream the text constructor builds. HEAD
            // answers still advertise this length, even though they omit the body.
            long length = data == null ? 0 : data.available();
            PrintWriter pw = new PrintWriter(out);
            pw.print("HTTP/1.1 " + status.code + " " + status.description + "\r\n");
            pw.print("Content-Type: " + mimeType + "\r\n");
            pw.print("Date: " + format.format(new Date()) + "\r\n");
            pw.print("Content-Length: " + length + "\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                pw.print(header.getKey() + ": " + header.getValue() + "\r\n");
            }
            pw.print("\r\n");
            // The header text must be flushed through the writer before raw body bytes go straight
            // to out, or the bytes could arrive out of order.
            pw.flush();
            if (withBody && data != null) {
                byte[] buffer = new byte[16 * 1024];
                // Copies at most length bytes in 16 KiB chunks and stops early if the stream ends,
                // so the body never goes past the advertised Content-Length.
                while (length > 0) {
                    int read = data.read(buffer, 0, (int) Math.min(buffer.length, length));
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    length -= read;
                }
            }
            out.flush();
            // The body stream is closed after sending, so a Response can be sent only once.
            safeClose(data);
        }
    }

    /** One connection: reads its requests in turn and answers them. */
    public class HTTPSession {
        private final TempFileManager tempFileManager;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        public HTTPSession(TempFileManager tempFileManager, InputStream inputStream, OutputStream outputStream) {
            this.tempFileManager = tempFileManager;
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        /**
         * Answers the next request. At the end of the stream, on an error or when the client asks
         * to close, the connection (and so the socket) is closed.
         */
        public void execute() throws IOException {
            try {
                // Every case that should close the connection throws IOException, which reaches
                // the catch below that closes both streams.
                String requestLine = readLine();
                if (requestLine == null) {
                    throw new IOException("connection closed");
                }
                // "GET /a?x=1 HTTP/1.1" splits into method, target and version.
                String[] parts = requestLine.split(" ");
                Map<String, String> headers = new HashMap<String, String>();
                // Headers end at a blank line or at the end of the stream. Names are trimmed and
                // lowercased, so later lookups use "content-length" and "connection". A repeated
                // header keeps its last value. A line whose colon is missing or comes first is
                // dropped.
                for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
                Method method;
                try {
                    // The name must match exactly, including case. Unknown methods such as
                    // OPTIONS, and lowercase names, are answered with 400.
                    method = Method.valueOf(parts[0]);
                } catch (RuntimeException e) {
                    new Response(Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad request").send(outputStream, true);
                    throw new IOException("bad request line: " + requestLine);
                }
                // A request line with only a method targets "/".
                String target = parts.length > 1 ? parts[1] : "/";
                int query = target.indexOf('?');
                Map<String, String> parms = new HashMap<String, String>();
                if (query >= 0) {
                    // Query parameters go into parms first, so a form-body field of the same name
                    // overwrites them.
                    decodeParams(target.substring(query + 1), parms);
                    target = target.substring(0, query);
                }
                // The body is consumed before serve, so the next request on a kept-alive
                // connection starts at the right byte.
                readBody(headers, parms);
                // A literal '+' in the path becomes %2B so that decoding keeps it as '+' rather
                // than a space. For example, "/a+b%20c" becomes "/a%2Bb%20c" and then "/a+b c".
                Response response = serve(URLDecoder.decode(target.replace("+", "%2B"), "UTF-8"), method, headers, parms);
                response.send(outputStream, method != Method.HEAD);
                // HTTP/1.0 or "Connection: close" ends the session after this answer. Otherwise
                // execute returns normally and the same connection can carry the next request.
                boolean http10 = parts.length > 2 && "HTTP/1.0".equals(parts[2]);
                if (http10 || "close".equalsIgnoreCase(headers.get("connection"))) {
                    throw new IOException("connection done");
                }
            } catch (IOException e) {
                safeClose(outputStream);
                safeClose(inputStream);
            } catch (IllegalArgumentException e) {
                try {
                    new Response(Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad request").send(outputStream, true);
                } catch (IOException ignored) {
                }
                safeClose(outputStream);
                safeClose(inputStream);
            } finally {
                // Runs on every path, so the request's temp files are deleted whether it was
                // answered or failed. A body file path passed to serve is valid only while serve
                // runs.
                tempFileManager.clear();
            }
        }

        private void readBody(Map<String, String> headers, Map<String, String> parms) throws IOException {
            // Only a positive Content-Length leads to a body being read; without one the request
            // is taken to have no body.
            long length = headers.containsKey("content-length") ? Long.parseLong(headers.get("content-length")) : 0;
            if (length <= 0) {
                return;
            }
            File file = tempFileManager.createTempFile();
            // The whole body goes to disk first, whatever its type, so large uploads are not held
            // in memory.
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                while (length > 0) {
                    int read = inputStream.read(buffer, 0, (int) Math.min(buffer.length, length));
                    // A stream that ends before length bytes aborts the request with IOException,
                    // which closes the connection.
                    if (read < 0) {
                        throw new IOException("body cut short");
                    }
                    out.write(buffer, 0, read);
                    length -= read;
                }
            } finally {
                out.close();
            }
            String type = headers.get("content-type");
            // startsWith also accepts a parameter suffix such as "; charset=UTF-8".
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(file), "UTF-8"));
                try {
                    StringBuilder form = new StringBuilder();
                    // Lines are joined with no separator, so line breaks inside the form are
                    // dropped before decoding.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        form.append(line);
                    }
                    decodeParams(form.toString(), parms);
                } finally {
                    reader.close();
                }
            } else {
                // For other content types, such as a JSON upload, serve receives the file's path,
                // not its bytes.
                parms.put(BODY_FILE_PARAM, file.getAbsolutePath());
            }
        }

        /** A header line in ISO-8859-1, without its CRLF; null at the end of the stream. */
        private String readLine() throws IOException {
            StringBuilder line = new StringBuilder();
            int c;
            // Reads byte by byte with no buffer, so nothing past the line is taken from the
            // stream. readBody relies on this to start at the first body byte.
            while ((c = inputStream.read()) >= 0) {
                if (c == '\n') {
                    int end = line.length();
                    // A bare LF also ends a line; only a CR directly before it is removed.
                    return end > 0 && line.charAt(end - 1) == '\r' ? line.substring(0, end - 1) : line.toString();
                }
                line.append((char) c);
            }
            // A last line without an LF is still returned; null comes only when no byte was read.
            return line.length() == 0 ? null : line.toString();
        }
    }
}
