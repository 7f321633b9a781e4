/*
 * Stand-in for mediarouter-v7's MediaRouter (not served). It keeps the callbacks registered with
 * it and the routes known to it. This machine discovers no cast device by itself: addRoute stands
 * for a device being found, as discovery would report it.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;
    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1;

    private static MediaRouter instance;

    private final List<Callback> callbacks = new ArrayList<Callback>();
    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** A device offering the given control categories was found: the callbacks hear of its route. */
    public RouteInfo addRoute(String... categories) {
        RouteInfo route = new RouteInfo();
        Collections.addAll(route.categories, categories);
        routes.add(route);
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onRouteAdded(this, route);
        }
        return route;
    }

    /** True when a known route offers one of the selector's control categories. */
    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        for (RouteInfo route : routes) {
            for (String category : selector.getControlCategories()) {
                if (route.categories.contains(category)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class RouteInfo {
        final List<String> categories = new ArrayList<String>();
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }
    }
}
