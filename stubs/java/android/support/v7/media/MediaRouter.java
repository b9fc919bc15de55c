/*
 * Stand-in for the support library's mediarouter-v7 MediaRouter (not served). Its routes are the
 * default route (the phone itself) and the Cast devices of the DIAL data (stubs.CastDevices):
 * a callback added for a Cast category hears, on the main looper, of each Cast route added.
 * Selecting a route tells the callbacks which route was unselected and which selected.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import stubs.CastDevices;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouter {

    private static MediaRouter _instance;

    private final RouteInfo _defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", null);
    private final List<Callback> _callbacks = new ArrayList<Callback>();
    private final List<RouteInfo> _castRoutes = new ArrayList<RouteInfo>();
    private RouteInfo _selectedRoute = _defaultRoute;

    private MediaRouter() {
        for (int i : CastDevices.indexes()) {
            RouteInfo route = new RouteInfo(CastDevices.get(i, "id"), CastDevices.get(i, "name"), CastDevices.get(i, "model"));
            // the key CastDevice.getFromBundle reads
            route._extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE", route._name);
            _castRoutes.add(route);
        }
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (_instance == null) {
            _instance = new MediaRouter();
        }
        return _instance;
    }

    public void addCallback(MediaRouteSelector selector, final Callback callback, int flags) {
        if (_callbacks.contains(callback)) {
            return;
        }
        _callbacks.add(callback);
        for (String category : selector.getControlCategories()) {
            if (category.startsWith("com.google.android.gms.cast.CATEGORY_CAST")) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < _castRoutes.size() && _callbacks.contains(callback); i++) {
                            callback.onRouteAdded(MediaRouter.this, _castRoutes.get(i));
                        }
                    }
                });
                return;
            }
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
