/*
 * Stand-in for the support library's mediarouter-v7 MediaRouter (not served). No cast device is
 * reachable here, so only the default route (the phone itself) exists: discovery finds no route.
 * Selecting a route tells the callbacks which route was unselected and which selected.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {

    private static MediaRouter _instance;

    private final RouteInfo _defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", null);
    private final List<Callback> _callbacks = new ArrayList<Callback>();
    private RouteInfo _selectedRoute = _defaultRoute;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (_instance == null) {
            _instance = new MediaRouter();
        }
        return _instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!_callbacks.contains(callback)) {
            _callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        _callbacks.remove(callback);
    }

    public RouteInfo getDefaultRoute() {
        return _defaultRoute;
    }

    public void selectRoute(RouteInfo route) {
        if (route == _selectedRoute) {
            return;
        }
        RouteInfo old = _selectedRoute;
        _selectedRoute = route;
        for (Callback callback : new ArrayList<Callback>(_callbacks)) {
            if (old != _defaultRoute) {
                callback.onRouteUnselected(this, old);
            }
            if (route != _defaultRoute) {
                callback.onRouteSelected(this, route);
            }
        }
    }

    public static class RouteInfo {
        private final String _id;
        private final String _name;
        private final String _description;
        private final Bundle _extras = new Bundle();

        RouteInfo(String id, String name, String description) {
            _id = id;
            _name = name;
            _description = description;
        }

        public String getId() {
            return _id;
        }

        public String getName() {
            return _name;
        }

        public String getDescription() {
            return _description;
        }

        public Bundle getExtras() {
            return _extras;
        }

        @Override
        public String toString() {
            return "RouteInfo{" + _id + ", " + _name + "}";
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }
}
