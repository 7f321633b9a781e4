package com.calletro.siren.util;

import com.calletro.siren.components.Entity;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.siren.request.SirenBaseRequest;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Siren hypermedia navigation: from an entity, follows a link or runs an action, then the next
 * steps (a list of RequestMetaData) on each answer; the listener gets the last answer's text.
 */
public class SirenUtil {

    /** Follows the entity's link of the given relation (GET with the params). */
    public static void navigateToLink(Entity entity, String name, Map params, List entities, AsyncTaskListener listener) {
        Entity.Link link = entity.getLink(name);
        if (link == null) {
            listener.handleException(new IllegalArgumentException("no link " + name));
            return;
        }
        request(link.href, HttpTask.ActionType.GET, params, entities, listener);
    }

    /** Runs the entity's action of the given name (its method, with the params as fields). */
    public static void doSirenAction(Entity entity, String name, Map params, List entities, AsyncTaskListener listener) {
        Entity.Action action = entity.getAction(name);
        if (action == null) {
            listener.handleException(new IllegalArgumentException("no action " + name));
            return;
        }
        HttpTask.ActionType method = action.method == null ? HttpTask.ActionType.GET
                : HttpTask.ActionType.valueOf(action.method.toUpperCase(Locale.US));
        request(action.href, method, params, entities, listener);
    }

    @SuppressWarnings("unchecked")
    private static void request(String url, HttpTask.ActionType method, Map params, List steps, AsyncTaskListener listener) {
        RequestMetaData next = steps == null || steps.isEmpty() ? new RequestMetaData(RequestMetaData.Type.BASE, null)
                : (RequestMetaData) steps.remove(0);
        new SirenBaseRequest(url, method, params,
                new RequestResultListener(listener, next, params, steps)).execute();
    }
}
