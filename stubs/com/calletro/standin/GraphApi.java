/*
 * The Facebook Graph API part of the stand-in server (see StandInServer): users and their friends,
 * feeds, and posts with their likes and comments, loaded from stubs/server-data/graph and kept in
 * memory, so that posts, likes and comments that the app sends show in what it loads next. Any
 * access token is accepted; "me" is the data's user, whom the Facebook login stand-in signs in.
 */
package com.calletro.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;

final class GraphApi {
    private static final Gson GSON = new Gson();

    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger(100);
    private String me;
    private Map<String, Map<String, Object>> users;
    /** Each feed's posts, newest first, by owner id; and every post by id. */
    private final Map<String, List<Map<String, Object>>> feeds = new LinkedHashMap<String, List<Map<String, Object>>>();
    private final Map<String, Map<String, Object>> posts = new LinkedHashMap<String, Map<String, Object>>();

    GraphApi(StandInServer server) {
        this.server = server;
    }

    /** Reads the data files at the first request. */
    @SuppressWarnings("unchecked")
    private synchronized void load(HttpExchange ex) throws IOException {
        if (users != null) {
            return;
        }
        Map<String, Object> userData = GSON.fromJson(server.dataText(ex, "graph/users.json", null),
                new TypeToken<Map<String, Object>>() { }.getType());
        me = (String) userData.get("me");
        users = (Map<String, Map<String, Object>>) userData.get("users");
        Map<String, List<Map<String, Object>>> feedData = GSON.fromJson(server.dataText(ex, "graph/feeds.json", null),
                new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        for (Map.Entry<String, List<Map<String, Object>>> feed : feedData.entrySet()) {
            List<Map<String, Object>> list = feed(feed.getKey());
            for (Map<String, Object> data : feed.getValue()) {
                Map<String, Object> post = new LinkedHashMap<String, Object>(data);
                post.put("from", user((String) data.get("from")));
                List<Map<String, Object>> likes = new ArrayList<Map<String, Object>>();
                for (Object liker : (List<Object>) data.get("likes")) {
                    likes.add(user((String) liker));
                }
                post.put("likes", edge(likes));
                List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> comment : (List<Map<String, Object>>) data.get("comments")) {
                    Map<String, Object> c = new LinkedHashMap<String, Object>(comment);
                    c.put("from", user((String) comment.get("from")));
                    comments.add(c);
                }
                post.put("comments", edge(comments));
                list.add(post);
                posts.put((String) post.get("id"), post);
            }
        }
    }

    private String id(String pathId) {
        return "me".equals(pathId) ? me : pathId;
    }

    private List<Map<String, Object>> feed(String owner) {
        List<Map<String, Object>> feed = feeds.get(owner);
        if (feed == null) {
            feed = new ArrayList<Map<String, Object>>();
            feeds.put(owner, feed);
        }
        return feed;
    }

    /** A user's public fields: id, name and picture. */
    private Map<String, Object> user(String id) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", id);
        user.put("name", users.containsKey(id) ? users.get(id).get("name") : null);
        return user;
    }

    private static Map<String, Object> edge(List<Map<String, Object>> data) {
        Map<String, Object> edge = new LinkedHashMap<String, Object>();
        edge.put("data", data);
        return edge;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void notFound(HttpExchange ex, String id) throws IOException {
        Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", "Unsupported request: object " + id + " does not exist");
        error.put("type", "GraphMethodException");
        error.put("code", 100);
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("error", error);
        StandInServer.sendJson(ex, 400, body);
    }

    /** GET /vX.Y/{id}: a post with its likes and comments, or a user with the picture. */
    synchronized void object(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        String id = id(path.group(1));
        if (posts.containsKey(id)) {
            StandInServer.sendJson(ex, 200, posts.get(id));
        } else if (users.containsKey(id)) {
            Map<String, Object> user = user(id);
            Map<String, Object> picture = new LinkedHashMap<String, Object>();
            // The picture edge carries only a url built from the request's Host header, unlike the
            // Graph API, whose picture data also gives width, height and is_silhouette.
            picture.put("url", "https://" + ex.getRequestHeaders().getFirst("Host") + "/graph/pictures/" + id + ".png");
            Map<String, Object> pictureEdge = new LinkedHashMap<String, Object>();
            pictureEdge.put("data", picture);
            user.put("picture", pictureEdge);
            StandInServer.sendJson(ex, 200, user);
        } else {
            notFound(ex, id);
        }
    }

    /** GET /vX.Y/{id}/friends */
    @SuppressWarnings("unchecked")
    synchronized void friends(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        String id = id(path.group(1));
        List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
        if (users.containsKey(id)) {
            for (Object friend : (List<Object>) users.get(id).get("friends")) {
                friends.add(user((String) friend));
            }
        }
        // All listed friends are answered in one data list, without the summary with total_count
        // and the paging the Graph API adds to this edge.
        StandInServer.sendJson(ex, 200, edge(friends));
    }

    /** GET /vX.Y/{id}/feed: newest first, limited to "limit" posts when given. */
    synchronized void feed(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        List<Map<String, Object>> feed = feed(id(path.group(1)));
        String limit = StandInServer.params(ex).get("limit");
        // The feed is cut to limit posts, but no paging object or cursor is returned, unlike the
        // Graph API, so a client cannot fetch the posts past the first page.
        StandInServer.sendJson(ex, 200, edge(limit == null ? feed : feed.subList(0, Math.min(feed.size(), Integer.parseInt(limit)))));
    }

    /** POST /vX.Y/{id}/feed or /photos: a new post of the user on top of the feed. */
    synchronized void publish(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        String owner = id(path.group(1));
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        post.put("id", owner + "_" + ids.incrementAndGet());
        post.put("from", user(me));
        post.put("message", params.get("message"));
        post.put("created_time", now());
        for (String field : new String[]{"link", "picture", "description"}) {
            // For /photos, no uploaded image is read and only the message is kept, with link,
            // picture and description dropped, whereas the Graph API creates a photo from the
            // upload.
            if (params.get(field) != null && !params.get(field).isEmpty() && !"photos".equals(path.group(2))) {
                post.put(field, params.get(field));
            }
        }
        post.put("likes", edge(new ArrayList<Map<String, Object>>()));
        post.put("comments", edge(new ArrayList<Map<String, Object>>()));
        feed(owner).add(0, post);
        posts.put((String) post.get("id"), post);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", post.get("id"));
        StandInServer.sendJson(ex, 200, answer);
    }

    /** POST /vX.Y/{id}/comments: the user's comment on a post. */
    @SuppressWarnings("unchecked")
    synchronized void comment(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, Object> post = posts.get(path.group(1));
        if (post == null) {
            notFound(ex, path.group(1));
            return;
        }
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("id", path.group(1) + "_" + ids.incrementAndGet());
        comment.put("from", user(me));
        comment.put("message", StandInServer.params(ex).get("message"));
        comment.put("created_time", now());
        ((List<Map<String, Object>>) ((Map<String, Object>) post.get("comments")).get("data")).add(comment);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", comment.get("id"));
        StandInServer.sendJson(ex, 200, answer);
    }

    /** POST (or DELETE, or POST with method=delete) /vX.Y/{id}/likes: the user likes a post, or no longer. */
    @SuppressWarnings("unchecked")
    synchronized void like(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, Object> post = posts.get(path.group(1));
        if (post == null) {
            notFound(ex, path.group(1));
            return;
        }
        boolean unlike = "DELETE".equals(ex.getRequestMethod()) || "delete".equals(StandInServer.params(ex).get("method"));
        List<Map<String, Object>> likes = (List<Map<String, Object>>) ((Map<String, Object>) post.get("likes")).get("data");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (me.equals(likes.get(i).get("id"))) {
                likes.remove(i);
            }
        }
        if (!unlike) {
            likes.add(user(me));
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("success", true);
        StandInServer.sendJson(ex, 200, answer);
    }
}
