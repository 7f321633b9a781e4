/*
 * Stand-in for the servers the app talks to: the content server (CMS), the plugin configuration and
 * localization services, Atom feeds and the identity service (AIS). It is a small HTTP server (JDK
 * com.sun.net.httpserver) that serves its content from the data files in stubs/server-data, whose
 * paths mirror the request paths, and computes what the identity service must compute: new device
 * UUIDs, sessions, device tags and device updates. The app reaches it through its own server
 * settings (assets/modularapp.properties). Further servers are added as routes and data files.
 */
package com.calletro.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The port of the run command and of the app's settings. */
    public static final int DEFAULT_PORT = 18080;

    /** Answers one request whose path matched a route; the matcher holds the path's groups. */
    private interface Handler {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private static final Pattern TODAY = Pattern.compile("\\{\\{today([+-]\\d+)\\}\\}");
    private static final Pattern DEVICE_FIELD = Pattern.compile("device\\[(\\w+)\\]");
    private static final Gson GSON = new Gson();

    private final File dataDir;
    private final List<Object[]> routes = new ArrayList<Object[]>();
    /** The identity service's devices by UUID: their fields, tags and sessions. */
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<String, Map<String, Object>>();
    private HttpServer server;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        // The plugin configuration and localization services answer every app build and store alike.
        alias(".*/zapp/accounts/[^/]+/apps/.+/plugin_configurations/plugin_configurations\\.json",
                "zapp/plugin_configurations.json");
        alias(".*/zapp/accounts/[^/]+/apps/.+/localizations/([^/]+)\\.json", "zapp/localizations/$1.json");
        route("GET", ".*/programs_guide\\.json", this::programsGuide);
        // The identity service.
        route("POST", ".*/devices\\.json", this::createDevice);
        route("POST", ".*/devices/([^/]+)/sessions\\.json", this::createSession);
        route("PUT", ".*/devices/([^/]+)/tags/([^/]+)\\.json", this::putTag);
        route("DELETE", ".*/devices/([^/]+)/tags/([^/]+)\\.json", this::deleteTag);
        route("PUT", ".*/devices/([^/]+)\\.json", this::updateDevice);
        // Any image is one placeholder picture.
        route("GET", ".*\\.(png|jpg|jpeg|gif)", (ex, m) -> send(ex, 200, "image/png",
                Files.readAllBytes(new File(dataDir, "placeholder.png").toPath())));
    }

    /** Adds a route; routes are tried in the order added, before the data files. */
    private void route(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    /** Serves the data file named by the replacement (with $1.. groups of the path) for a GET. */
    private void alias(String pathRegex, final String dataFile) {
        route("GET", pathRegex, (ex, m) -> sendDataFile(ex, m.replaceFirst(dataFile), null));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
                    ((Handler) route[2]).handle(ex, m);
                    return;
                }
            }
            if ("GET".equals(ex.getRequestMethod())) {
                sendDataFile(ex, path.substring(1), null);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * A programs guide: its data file for the day asked ("date", or the day of "from_date"), or no
     * programs past the first page.
     */
    private void programsGuide(HttpExchange ex, Matcher path) throws IOException {
        Map<String, String> params = params(ex);
        if (Integer.parseInt(params.containsKey("page") ? params.get("page") : "1") > 1) {
            send(ex, 200, "application/json; charset=utf-8", "{\"programs_guide\":{\"programs\":[]}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String day = params.containsKey("date") ? params.get("date")
                : params.containsKey("from_date") ? params.get("from_date").substring(0, 10) : null;
        sendDataFile(ex, path.group().substring(1), day);
    }

    /**
     * Sends a data file with "{{base}}" replaced by this server's address as the app reached it and
     * "{{today+N}}" by the date N days from today (yyyy-MM-dd, UTC), "{{date}}" by the given day
     * (today when null); 404 when there is none.
     */
    private void sendDataFile(HttpExchange ex, String name, String date) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
            send(ex, 404, "text/plain", ("no data file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{{base}}", "http://" + ex.getRequestHeaders().getFirst("Host"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        text = text.replace("{{date}}", date != null ? date : day.format(new Date()));
        Matcher m = TODAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long offset = Long.parseLong(m.group(1).replace("+", "")) * 24 * 3600 * 1000;
            m.appendReplacement(out, day.format(new Date(System.currentTimeMillis() + offset)));
        }
        m.appendTail(out);
        send(ex, 200, name.endsWith(".xml") ? "application/atom+xml; charset=utf-8" : "application/json; charset=utf-8",
                out.toString().getBytes(StandardCharsets.UTF_8));
    }

    // The identity service.

    /** A new device with a new UUID, from the posted device fields (bucket id and the like). */
    private void createDevice(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = new LinkedHashMap<String, Object>();
        setFields(device, params(ex));
        String uuid = UUID.randomUUID().toString();
        device.put("uuid", uuid);
        device.put("tags", new ArrayList<String>());
        devices.put(uuid, device);
        sendJson(ex, 201, device);
    }

    /** A new session of a known device; 403 for a device the service does not know. */
    private void createSession(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = devices.get(path.group(1));
        if (device == null) {
            sendJson(ex, 403, error("unknown device"));
            return;
        }
        Map<String, Object> session = new LinkedHashMap<String, Object>();
        session.put("id", UUID.randomUUID().toString());
        session.put("uuid", path.group(1));
        session.put("started_at", System.currentTimeMillis() / 1000);
        device.put("session_id", session.get("id"));
        sendJson(ex, 201, session);
    }

    @SuppressWarnings("unchecked")
    private void putTag(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = knownDevice(ex, path.group(1));
        if (device != null) {
            List<String> tags = (List<String>) device.get("tags");
            if (!tags.contains(path.group(2))) {
                tags.add(path.group(2));
            }
            sendJson(ex, 200, device);
        }
    }

    private void deleteTag(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = knownDevice(ex, path.group(1));
        if (device != null) {
            ((List<?>) device.get("tags")).remove(path.group(2));
            sendJson(ex, 200, device);
        }
    }

    /** Sets the device fields sent (push registration id, last uses). */
    private void updateDevice(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = knownDevice(ex, path.group(1));
        if (device != null) {
            setFields(device, params(ex));
            sendJson(ex, 200, device);
        }
    }

    /** Sets each parameter on the device, "device[field]" under its field name. */
    private static void setFields(Map<String, Object> device, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            Matcher field = DEVICE_FIELD.matcher(param.getKey());
            device.put(field.matches() ? field.group(1) : param.getKey(), param.getValue());
        }
    }

    /** The device, or null after answering 404. */
    private Map<String, Object> knownDevice(HttpExchange ex, String uuid) throws IOException {
        Map<String, Object> device = devices.get(uuid);
        if (device == null) {
            sendJson(ex, 404, error("unknown device " + uuid));
        }
        return device;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("error", message);
        return error;
    }

    /** The query parameters and the form body's fields. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        decodeForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim(), params);
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Runs the stand-in until the process ends: [port [data folder]], by default 18080 and stubs/server-data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server-data"));
        server.start(port);
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + "/");
    }
}
