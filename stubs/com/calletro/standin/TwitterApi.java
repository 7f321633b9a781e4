/*
 * The Twitter REST API part of the stand-in server (see StandInServer), as twitter4j calls it
 * through its configurable URLs: the OAuth 1.0a token exchange (a sign-in service, not rebuilt:
 * any consumer key and signature is accepted and every login signs in the data's user), tweets
 * with or without an image, search and user and list timelines. Users, lists and the first tweets
 * come from stubs/server-data/twitter/data.json; posted tweets are kept in memory and found by
 * later searches.
 */
package com.calletro.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the Twitter endpoints from one data set held in memory, unlike Twitter itself: no
 * signature, consumer key or oauth_verifier is checked, the token secrets it hands out are random
 * and never kept, and every access token belongs to the data's user.
 */
final class TwitterApi {
    private static final Gson GSON = new Gson();

    private final StandInServer server;
    private String me;
    private Map<String, Map<String, Object>> users;
    private Map<String, List<String>> lists;
    /** Tweets, newest first: id, user id, text, creation time and media URL (or null). */
    private final List<Map<String, Object>> tweets = new ArrayList<Map<String, Object>>();
    /** The callback URL of each request token. */
    private final Map<String, String> callbacks = new LinkedHashMap<String, String>();

    TwitterApi(StandInServer server) {
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    private synchronized void load(HttpExchange ex) throws IOException {
        if (users != null) {
            return;
        }
        Map<String, Object> data = GSON.fromJson(server.dataText(ex, "twitter/data.json", null),
                new TypeToken<Map<String, Object>>() { }.getType());
        me = (String) data.get("me");
        users = (Map<String, Map<String, Object>>) data.get("users");
        lists = (Map<String, List<String>>) data.get("lists");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        for (Map<String, Object> tweet : (List<Map<String, Object>>) data.get("tweets")) {
            try {
                tweets.add(tweet(((Number) tweet.get("id")).longValue(), (String) tweet.get("user"), (String) tweet.get("text"),
                        iso.parse((String) tweet.get("created")), null));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<String, Object> tweet(long id, String user, String text, Date created, String mediaUrl) {
        Map<String, Object> tweet = new LinkedHashMap<String, Object>();
        tweet.put("id", id);
        tweet.put("user", user);
        tweet.put("text", text);
        tweet.put("created", created);
        tweet.put("media", mediaUrl);
        return tweet;
    }

    private static String twitterDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private Map<String, Object> userJson(HttpExchange ex, String id) {
        Map<String, Object> user = new LinkedHashMap<String, Object>(users.get(id));
        user.put("id", Long.parseLong(id));
        user.put("id_str", id);
        user.put("profile_image_url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/twitter/avatars/" + id + "_normal.png");
        return user;
    }

    /** A tweet as the REST API gives it, with its image as a media entity. */
    private Map<String, Object> statusJson(HttpExchange ex, Map<String, Object> tweet) {
        Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("id", tweet.get("id"));
        status.put("id_str", String.valueOf(tweet.get("id")));
        status.put("created_at", twitterDate((Date) tweet.get("created")));
        status.put("text", tweet.get("text"));
        status.put("user", userJson(ex, (String) tweet.get("user")));
        // Retweet count and the retweeted and favorited flags are fixed at 0 and false, unlike
        // Twitter, which reports each tweet's real counts and the signed-in user's own flags.
        status.put("retweet_count", 0);
        status.put("retweeted", false);
        status.put("favorited", false);
        Map<String, Object> entities = new LinkedHashMap<String, Object>();
        entities.put("hashtags", new ArrayList<Object>());
        entities.put("urls", new ArrayList<Object>());
        entities.put("user_mentions", new ArrayList<Object>());
        if (tweet.get("media") != null) {
            Map<String, Object> media = new LinkedHashMap<String, Object>();
            media.put("id", tweet.get("id"));
            media.put("media_url", tweet.get("media"));
            media.put("media_url_https", tweet.get("media"));
            media.put("url", tweet.get("media"));
            media.put("display_url", tweet.get("media"));
            media.put("expanded_url", tweet.get("media"));
            media.put("type", "photo");
            // Indices are always 0,0 and only a medium size of 600 by 400 is given, whatever the
            // image; Twitter gives the link's place in the text and several sizes.
            media.put("indices", new int[]{0, 0});
            Map<String, Object> medium = new LinkedHashMap<String, Object>();
            medium.put("w", 600);
            medium.put("h", 400);
            medium.put("resize", "fit");
            Map<String, Object> sizes = new LinkedHashMap<String, Object>();
            sizes.put("medium", medium);
            media.put("sizes", sizes);
            List<Object> mediaList = new ArrayList<Object>();
            mediaList.add(media);
            entities.put("media", mediaList);
        }
        status.put("entities", entities);
        return status;
    }

    private List<Map<String, Object>> statusesJson(HttpExchange ex, List<Map<String, Object>> found) {
        List<Map<String, Object>> statuses = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tweet : found) {
            statuses.add(statusJson(ex, tweet));
        }
        return statuses;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        StandInServer.send(ex, 404, "application/json; charset=utf-8",
                "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendForm(HttpExchange ex, String form) throws IOException {
        StandInServer.send(ex, 200, "text/plain; charset=utf-8", form.getBytes(StandardCharsets.UTF_8));
    }

    /** POST oauth/request_token: a new request token, remembering the callback URL the app sent. */
    synchronized void requestToken(HttpExchange ex, Matcher path) throws IOException {
        String token = "rt-" + UUID.randomUUID();
        String callback = StandInServer.params(ex).get("oauth_callback");
        callbacks.put(token, callback != null ? callback : "oob");
        sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
    }

    /** GET oauth/authenticate: the user authorizes at once; back to the callback with a verifier. */
    synchronized void authenticate(HttpExchange ex, Matcher path) throws IOException {
        String token = StandInServer.params(ex).get("oauth_token");
        if (!callbacks.containsKey(token)) {
            notFound(ex);
            return;
        }
        ex.getResponseHeaders().set("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=v-" + UUID.randomUUID());
        StandInServer.send(ex, 302, "text/plain", new byte[0]);
    }

    /** POST oauth/access_token: the user's access token for a known request token. */
    synchronized void accessToken(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        Matcher token = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(authorization == null ? "" : authorization);
        // Only the request token is checked and used up; the oauth_verifier that authenticate put
        // in the callback URL is never read, whereas Twitter rejects an access_token request
        // without the matching verifier.
        if (!token.find() || callbacks.remove(URLDecoder.decode(token.group(1), "UTF-8")) == null) {
            StandInServer.send(ex, 401, "text/plain", "Invalid request token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendForm(ex, "oauth_token=" + me + "-" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID()
                + "&user_id=" + me + "&screen_name=" + users.get(me).get("screen_name"));
    }

    /** POST statuses/update(_with_media).json: the user's new tweet; an image part becomes its media. */
    synchronized void update(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        long id = tweets.isEmpty() ? 1 : ((Number) tweets.get(0).get("id")).longValue() + 1;
        String media = path.group(1) != null ? "http://" + ex.getRequestHeaders().getFirst("Host") + "/twitter/media/" + id + ".png" : null;
        Map<String, Object> tweet = tweet(id, me, params.get("status"), new Date(), media);
        tweets.add(0, tweet);
        StandInServer.sendJson(ex, 200, statusJson(ex, tweet));
    }

    /** GET search/tweets.json: the tweets holding any of the "OR"-joined terms, newer than since_id. */
    synchronized void search(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        String q = params.get("q") == null ? "" : params.get("q");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tweet : tweets) {
            // Each OR-joined term matches as a case-insensitive substring of the text; Twitter
            // parses a full query language of words, phrases and operators, so other queries give
            // other results here.
            for (String term : q.split(" OR ")) {
                if (!term.trim().isEmpty() && ((String) tweet.get("text")).toLowerCase(Locale.US).contains(term.trim().toLowerCase(Locale.US))) {
                    found.add(tweet);
                    break;
                }
            }
        }
        found = page(found, params);
        Map<String, Object> metadata = new LinkedHashMap<String, Object>();
        metadata.put("completed_in", 0.01);
        metadata.put("max_id", found.isEmpty() ? 0 : found.get(0).get("id"));
        metadata.put("since_id", params.containsKey("since_id") ? Long.parseLong(params.get("since_id")) : 0);
        metadata.put("count", found.size());
        metadata.put("query", q);
        metadata.put("refresh_url", "?q=" + q);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("statuses", statusesJson(ex, found));
        result.put("search_metadata", metadata);
        StandInServer.sendJson(ex, 200, result);
    }

    /** GET statuses/user_timeline.json: a user's tweets by screen_name. */
    synchronized void userTimeline(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        // Only screen_name is read; a user_id, which Twitter also accepts for this timeline, is
        // ignored and the request gets the 404 reply.
        String userId = userIdOf(params.get("screen_name"));
        if (userId == null) {
            notFound(ex);
            return;
        }
        List<String> authors = new ArrayList<String>();
        authors.add(userId);
        StandInServer.sendJson(ex, 200, statusesJson(ex, page(byAuthors(tweets, authors), params)));
    }

    /** GET lists/statuses.json: the tweets of a list's members, the list named by owner_screen_name and slug. */
    synchronized void listTimeline(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        // The list is looked up only by owner_screen_name and slug; a list_id, which Twitter also
        // accepts, is not read here.
        List<String> members = lists.get(params.get("owner_screen_name") + "/" + params.get("slug"));
        if (members == null) {
            notFound(ex);
            return;
        }
        StandInServer.sendJson(ex, 200, statusesJson(ex, page(byAuthors(tweets, members), params)));
    }

    /** GET users/show.json (user_id or screen_name) and account/verify_credentials.json (the user). */
    synchronized void user(HttpExchange ex, Matcher path) throws IOException {
        load(ex);
        Map<String, String> params = StandInServer.params(ex);
        String id = path.group(1).startsWith("account") ? me
                : params.containsKey("user_id") ? params.get("user_id") : userIdOf(params.get("screen_name"));
        if (id == null || !users.containsKey(id)) {
            notFound(ex);
            return;
        }
        StandInServer.sendJson(ex, 200, userJson(ex, id));
    }

    private String userIdOf(String screenName) {
        for (Map.Entry<String, Map<String, Object>> user : users.entrySet()) {
            if (user.getValue().get("screen_name").equals(screenName)) {
                return user.getKey();
            }
        }
        return null;
    }

    private static List<Map<String, Object>> byAuthors(List<Map<String, Object>> found, List<String> authors) {
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tweet : found) {
            if (authors.contains(tweet.get("user"))) {
                kept.add(tweet);
            }
        }
        return kept;
    }

    /** The tweets newer than since_id and not newer than max_id, at most count of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> params) {
        long since = params.containsKey("since_id") ? Long.parseLong(params.get("since_id")) : 0;
        long max = params.containsKey("max_id") ? Long.parseLong(params.get("max_id")) : Long.MAX_VALUE;
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tweet : all) {
            long id = ((Number) tweet.get("id")).longValue();
            if (id > since && id <= max && kept.size() < count) {
                kept.add(tweet);
            }
        }
        return kept;
    }
}
