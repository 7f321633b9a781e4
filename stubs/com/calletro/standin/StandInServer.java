/*
 * Stand-in for the servers the app talks to: the content server (CMS), the plugin configuration and
 * localization services, Atom feeds and the identity service (AIS). It is a small HTTP server (JDK
 * com.sun.net.httpserver) that serves its content from the data files in stubs/server-data, whose
 * paths mirror the request paths, and computes what the identity service must compute: new device
 * UUIDs, sessions, device tags and device updates; it refuses every purchase verification. The
 * app reaches it through its own server settings (assets/modularapp.properties). Further servers
 * are added as routes and data files.
 * The Melrerel push server (MelrerelApi) answers the push SDK's device calls.
 * Facebook's Graph API (GraphApi) is served over HTTPS, the Facebook SDK's only scheme, on the next
 * port, with the certificate in stubs/server-data/standin-tls.p12; Twitter's REST API (TwitterApi)
 * over HTTP. The stars server (timelines, their feeds and feed entries) serves its data files under
 * stars/, filters entries by time and counts inline question answers. routeClients points those
 * SDKs at the stand-in through their own settings.
 */
package com.calletro.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
    /** The challenges the user's actions named, and the points they earned. */
    private final Set<String> doneArns = new HashSet<String>();
    private int userPoints;
    /** The stars server's inline question answers: counts by question, then by answer id. */
    private final Map<String, Map<String, Integer>> answerCounts = new ConcurrentHashMap<String, Map<String, Integer>>();
    private HttpServer server;
    private HttpsServer tlsServer;
    private final GraphApi graph = new GraphApi(this);
    private final TwitterApi twitter = new TwitterApi(this);
    private final MelrerelApi melrerel;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        this.melrerel = new MelrerelApi(dataDir);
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
        route("GET", ".*/devices/([^/]+)\\.json", (ex, m) -> { Map<String, Object> d = knownDevice(ex, m.group(1)); if (d != null) sendJson(ex, 200, d); });
        // The Melrerel push server (MelrerelApi).
        route("PUT", ".*/api/v3/device", melrerel::device);
        route("GET", ".*/api/v3/device/(\\d+)", melrerel::show);
        // A preroll tag redirects to the ad server's answer (resolved by the app's RedirectTrackerTask).
        route("GET", ".*/ads/preroll_tag", (ex, m) -> {
            ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + "/ads/preroll.xml");
            send(ex, 302, "text/plain", new byte[0]);
        });
        // Purchase verification: no store purchase is ever accepted.
        route("POST", ".*/accounts/[^/]+/purchases\\.json", (ex, m) -> sendJson(ex, 403,
                Collections.singletonMap("error", "purchase not verified")));
        // The achievements server: the user's center, and actions that earn points and win badges.
        route("GET", ".*/achievements/achievement_center\\.json", (ex, m) -> sendJson(ex, 200, achievementCenter(ex)));
        route("POST", ".*/achievements/actions\\.json", this::achievementAction);
        // The stars server: a feed's entries posted after "since", and inline question answers.
        route("GET", ".*/stars/timelines/[^/]+/feeds/[^/]+/entries\\.json", this::feedEntries);
        route("POST", ".*/stars/timelines/([^/]+)/questions/([^/]+)/answers\\.json", this::postAnswer);
        // Facebook's Graph API (versioned paths, over HTTPS).
        route("GET", "/v\\d+\\.\\d+/([^/]+)/feed", graph::feed);
        route("POST", "/v\\d+\\.\\d+/([^/]+)/(feed|photos)", graph::publish);
        route("POST", "/v\\d+\\.\\d+/([^/]+)/comments", graph::comment);
        route("POST", "/v\\d+\\.\\d+/([^/]+)/likes", graph::like);
        route("DELETE", "/v\\d+\\.\\d+/([^/]+)/likes", graph::like);
        route("GET", "/v\\d+\\.\\d+/([^/]+)/friends", graph::friends);
        route("GET", "/v\\d+\\.\\d+/([^/]+)", graph::object);
        // Twitter's REST API (twitter4j's URLs set by routeClients).
        route("POST", "/twitter/oauth/request_token", twitter::requestToken);
        route("GET", "/twitter/oauth/authenticate", twitter::authenticate);
        route("POST", "/twitter/oauth/access_token", twitter::accessToken);
        route("POST", "/twitter/1\\.1/statuses/update(_with_media)?\\.json", twitter::update);
        route("GET", "/twitter/1\\.1/search/tweets\\.json", twitter::search);
        route("GET", "/twitter/1\\.1/statuses/user_timeline\\.json", twitter::userTimeline);
        route("GET", "/twitter/1\\.1/lists/statuses\\.json", twitter::listTimeline);
        route("GET", "/twitter/1\\.1/(users/show|account/verify_credentials)\\.json", twitter::user);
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
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port == 0 ? 0 : port + 1), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext(dataDir, true)));
        tlsServer.createContext("/", this::dispatch);
        tlsServer.start();
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
    }

    /** The HTTPS port (the Graph API's). */
    public int getTlsPort() {
        return tlsServer.getAddress().getPort();
    }

    /**
     * The stand-in's TLS context: with its key for the server, or trusting its certificate for
     * clients.
     */
    static SSLContext sslContext(File dataDir, boolean server) throws IOException {
        try {
            char[] password = "standin".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(new File(dataDir, "standin-tls.p12"));
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            if (server) {
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore, password);
                context.init(keys.getKeyManagers(), null, null);
            } else {
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(keyStore);
                context.init(null, trust.getTrustManagers(), null);
            }
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Points the served SDKs of this process at a stand-in on the port (runs and tests call it;
     * the app's code is left as it is): the Facebook SDK's Graph domain (its URLs are
     * "https://graph." + domain, so the domain's "graph.stand-in@" part is mere user info before
     * localhost), HTTPS trust in the stand-in's certificate, and twitter4j's URLs, which twitter4j
     * reads from system properties.
     */
    public static void routeClients(File dataDir, int port) throws IOException {
        com.facebook.FacebookSdk.setFacebookDomain("stand-in@localhost:" + (port + 1));
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext(dataDir, false).getSocketFactory());
        String twitter = "http://localhost:" + port + "/twitter/";
        System.setProperty("twitter4j.restBaseURL", twitter + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", twitter + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", twitter + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "oauth/access_token");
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
        send(ex, 200, name.endsWith(".xml") ? "application/atom+xml; charset=utf-8"
                        : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                dataText(ex, name, date).getBytes(StandardCharsets.UTF_8));
    }

    /** A data file's text with the replacements sendDataFile makes. */
    String dataText(HttpExchange ex, String name, String date) throws IOException {
        File file = new File(dataDir, name);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .replace("{{base}}", (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host"));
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
        return out.toString();
    }

    // The achievements server.

    /** The center's data file with each achievement done once an action named its challenge (arn). */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> achievementCenter(HttpExchange ex) throws IOException {
        Map<String, Object> center = GSON.fromJson(new String(Files.readAllBytes(
                new File(dataDir, "achievements/achievement_center.json").toPath()), StandardCharsets.UTF_8)
                .replace("{{base}}", "http://" + ex.getRequestHeaders().getFirst("Host")), Map.class);
        boolean allBadges = true;
        Map<String, Object> vip = null;
        for (Map<String, Object> achievement : (List<Map<String, Object>>) center.get("achievements")) {
            if ("achievements".equals(achievement.get("type"))) {
                vip = achievement;
            } else {
                achievement.put("done", doneArns.contains(achievement.get("arn")));
                allBadges &= doneArns.contains(achievement.get("arn"));
            }
        }
        if (vip != null) {
            vip.put("done", allBadges);
        }
        return center;
    }

    /** Adds the action's points to the user's and answers with the achievements it completed. */
    @SuppressWarnings("unchecked")
    private synchronized void achievementAction(HttpExchange ex, Matcher path) throws IOException {
        Map<String, String> params = params(ex);
        List<String> before = doneIds(ex);
        doneArns.add(params.get("arn"));
        List<String> achieved = doneIds(ex);
        achieved.removeAll(before);
        userPoints += Integer.parseInt(params.containsKey("points") && !params.get("points").isEmpty() ? params.get("points") : "0");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("points", params.get("points"));
        answer.put("user_points", String.valueOf(userPoints));
        answer.put("achieved", achieved);
        sendJson(ex, 200, answer);
    }

    @SuppressWarnings("unchecked")
    private List<String> doneIds(HttpExchange ex) throws IOException {
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> achievement : (List<Map<String, Object>>) achievementCenter(ex).get("achievements")) {
            if (Boolean.TRUE.equals(achievement.get("done"))) {
                ids.add((String) achievement.get("id"));
            }
        }
        return ids;
    }

    // The stars server.

    /** The feed's entries data file, less the entries posted at or before "since" (epoch seconds). */
    @SuppressWarnings("unchecked")
    private void feedEntries(HttpExchange ex, Matcher path) throws IOException {
        String name = path.group().substring(path.group().indexOf("stars/"));
        if (!new File(dataDir, name).isFile()) {
            sendDataFile(ex, name, null);
            return;
        }
        Map<String, String> params = params(ex);
        long since = params.containsKey("since") ? Long.parseLong(params.get("since")) : 0;
        List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> entry : (List<Map<String, Object>>) GSON.fromJson(dataText(ex, name, null), List.class)) {
            if (((Number) entry.get("timestamp")).longValue() > since) {
                entries.add(entry);
            }
        }
        sendJson(ex, 200, entries);
    }

    /** Counts the posted answer and answers with the question's counts. */
    private synchronized void postAnswer(HttpExchange ex, Matcher path) throws IOException {
        String answerId = params(ex).get("answer_id");
        Map<String, Integer> counts = answerCounts.get(path.group(2));
        if (counts == null) {
            counts = new LinkedHashMap<String, Integer>();
            answerCounts.put(path.group(2), counts);
        }
        counts.put(answerId, counts.containsKey(answerId) ? counts.get(answerId) + 1 : 1);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("question_id", path.group(2));
        answer.put("answer_id", answerId);
        answer.put("answers", counts);
        sendJson(ex, 201, answer);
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

    static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("error", message);
        return error;
    }

    /** The query parameters and the form body's fields. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        // The Facebook SDK marks its GETs gzip too, with no body.
        if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")) && body.length > 0) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (type != null && type.startsWith("multipart/form-data")) {
            decodeMultipart(text, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            decodeForm(new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim(), params);
        }
        return params;
    }

    /** The fields of a multipart body (read as ISO-8859-1); a file part's value is its bytes so read. */
    private static void decodeMultipart(String body, String boundary, Map<String, String> into) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher field = name.matcher(headersEnd < 0 ? "" : part.substring(0, headersEnd));
            if (field.find()) {
                String value = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
                into.put(field.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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

    static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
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
