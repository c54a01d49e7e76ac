// Stand-in for the media router: besides the device's own default route, discovery finds one stand-in cast device that runs the receiver apps asked for.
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

    private static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";
    private static MediaRouter instance;

    private final Context context;
    private final RouteInfo defaultRoute = new RouteInfo(Collections.<String>emptyList(), new Bundle());
    private final RouteInfo castRoute = new RouteInfo(new ArrayList<String>(), new Bundle());
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute = defaultRoute;

    private MediaRouter(Context context)
    {
        this.context = context;
        castRoute.extras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID", "stand-in-cast-device");
    }

    /** One router per application. */
    public static synchronized MediaRouter getInstance(Context context)
    {
        // The support library throws when this is called off the main thread; this stub allows any
        // thread.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance = new MediaRouter(context.getApplicationContext());
        }
        return instance;
    }

    /** Discovery lets the cast device offer the cast categories (receiver apps) that the selector asks for. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags)
    {
        callbacks.put(callback, selector);
        if ((flags & CALLBACK_FLAG_REQUEST_DISCOVERY) != 0)
        {
            // Discovery here adds the asked cast categories at once and never removes them, while
            // the support library finds routes asynchronously through route providers.
            for (String category : selector.controlCategories)
            {
                if (category.startsWith(CAST_CATEGORY) && !castRoute.controlCategories.contains(category))
                {
                    castRoute.controlCategories.add(category);
                }
            }
        }
    }

    public List<RouteInfo> getRoutes()
    {
        List<RouteInfo> routes = new ArrayList<>();
        routes.add(defaultRoute);
        if (!castRoute.controlCategories.isEmpty())
        {
            routes.add(castRoute);
        }
        return routes;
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
        // Callbacks run before selectRoute returns, while the support library posts them through a
        // handler.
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

        public boolean isDefault()
        {
            return this == instance.defaultRoute;
        }

        public boolean matchesSelector(MediaRouteSelector selector)
        {
            return selector.matches(controlCategories);
        }

        public void select()
        {
            instance.selectRoute(this);
        }
    }
}
