// Stand-in for the media router: no cast device is found here, so the only route is the device's own default route.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter
{
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static MediaRouter instance;

    private final RouteInfo defaultRoute = new RouteInfo(Collections.<String>emptyList(), new Bundle());
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute = defaultRoute;

    private MediaRouter()
    {
    }

    public static synchronized MediaRouter getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MediaRouter();
        }
        return instance;
    }

    /** Discovery finds nothing here, so the flags change nothing. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags)
    {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback)
    {
        callbacks.remove(callback);
    }

    public RouteInfo getDefaultRoute()
    {
        return defaultRoute;
    }

    /**
     * Makes the route the selected one and tells each callback whose selector matches the route
     * that was left or the route that was taken.
     */
    public void selectRoute(RouteInfo route)
    {
        if (route == selectedRoute)
        {
            return;
        }
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<>(callbacks.entrySet()))
        {
            if (entry.getValue().matches(previous.controlCategories))
            {
                entry.getKey().onRouteUnselected(this, previous);
            }
        }
        for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<>(callbacks.entrySet()))
        {
            if (entry.getValue().matches(route.controlCategories))
            {
                entry.getKey().onRouteSelected(this, route);
            }
        }
    }

    public abstract static class Callback
    {
        public void onRouteSelected(MediaRouter router, RouteInfo route)
        {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route)
        {
        }
    }

    public static final class RouteInfo
    {
        private final List<String> controlCategories;
        private final Bundle extras;

        private RouteInfo(List<String> controlCategories, Bundle extras)
        {
            this.controlCategories = controlCategories;
            this.extras = extras;
        }

        public Bundle getExtras()
        {
            return extras;
        }
    }
}
