/*
 * The Melrerel push server of the stand-in (StandInServer): the SDK's device calls, each a PUT of
 * one JSON object to /api/v3/device with the app's key in X_KEY. "device" names the device ("id",
 * given by the app configuration call, and "android_id"); one more key names the call. It keeps
 * each device's push token, tags, opt-outs, fields, activity reports and geofence reports; the app
 * configuration, app tags and geofence regions come from stubs/server-data/melrerel.
 */
package com.calletro.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

class MelrerelApi {

    private static final Gson GSON = new Gson();

    private final File dataDir;
    /** The devices by the id the app configuration gave them. */
    private final Map<Long, Map<String, Object>> devices = new ConcurrentHashMap<Long, Map<String, Object>>();

    MelrerelApi(File dataDir) {
        this.dataDir = dataDir;
    }

    /** One device call. */
    @SuppressWarnings("unchecked")
    synchronized void device(HttpExchange ex, Matcher path) throws IOException {
        String key = ex.getRequestHeaders().getFirst("X_KEY");
        if (key == null || key.isEmpty()) {
            StandInServer.sendJson(ex, 401, StandInServer.error("missing X_KEY"));
            return;
        }
        Map<String, Object> request = GSON.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> named = (Map<String, Object>) request.get("device");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", "ok");
        if (request.containsKey("app_conf")) {
            answer.putAll(data("app_conf.json"));
            answer.remove("app_tags");
            answer.put("id", register(named));
            StandInServer.sendJson(ex, 200, answer);
            return;
        }
        Map<String, Object> device = named == null ? null : devices.get(((Number) named.get("id")).longValue());
        if (device == null) {
            StandInServer.sendJson(ex, 404, StandInServer.error("unknown device"));
            return;
        }
        List<String> tags = (List<String>) device.get("tags");
        for (Map.Entry<String, Object> call : request.entrySet()) {
            Object value = call.getValue();
            switch (call.getKey()) {
                case "push_token":
                    device.put("push_token", value);
                    break;
                case "app_active":
                case "app_background":
                    device.put(call.getKey(), value);
                    break;
                case "opt_out":
                case "fields":
                    ((Map<String, Object>) device.get(call.getKey())).putAll((Map<String, Object>) value);
                    break;
                case "add_tags":
                    for (String tag : (List<String>) value) {
                        if (!tags.contains(tag)) {
                            tags.add(tag);
                        }
                    }
                    break;
                case "remove_tags":
                    tags.removeAll((List<String>) value);
                    break;
                case "device_tags":
                    answer.put("tags", tags);
                    break;
                case "app_tags":
                    answer.put("tags", data("app_conf.json").get("app_tags"));
                    break;
                case "geo_config":
                    answer.putAll(data("geo_config.json"));
                    break;
                case "geo_enter":
                case "geo_exit":
                    ((List<Object>) device.get("geo_reports")).add(value);
                    break;
                default:
                    break;
            }
        }
        StandInServer.sendJson(ex, 200, answer);
    }

    /** A device's state, for runs and tests: GET /api/v3/device/{id}. */
    synchronized void show(HttpExchange ex, Matcher path) throws IOException {
        Map<String, Object> device = devices.get(Long.parseLong(path.group(1)));
        StandInServer.sendJson(ex, device == null ? 404 : 200, device == null ? StandInServer.error("unknown device") : device);
    }

    /** The id of the device with this Android id: its own, or a new one. */
    private long register(Map<String, Object> named) {
        Object androidId = named == null ? null : named.get("android_id");
        for (Map.Entry<Long, Map<String, Object>> device : devices.entrySet()) {
            if (androidId != null && androidId.equals(device.getValue().get("android_id"))) {
                return device.getKey();
            }
        }
        long id = devices.size() + 1;
        Map<String, Object> device = new LinkedHashMap<String, Object>();
        device.put("id", id);
        device.put("android_id", androidId);
        device.put("tags", new ArrayList<String>());
        device.put("opt_out", new LinkedHashMap<String, Object>());
        device.put("fields", new LinkedHashMap<String, Object>());
        device.put("geo_reports", new ArrayList<Object>());
        devices.put(id, device);
        return id;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> data(String name) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, "melrerel/" + name).toPath()),
                StandardCharsets.UTF_8), Map.class);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
