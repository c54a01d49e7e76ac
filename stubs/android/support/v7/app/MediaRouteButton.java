// Stand-in for the media router's MediaRouteButton: a plain button (its word from the layout) for choosing a cast route; a click chooses the first route the selector matches.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaRouteButton extends Button
{
    private MediaRouteSelector routeSelector;

    public MediaRouteButton(Context context)
    {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setRouteSelector(MediaRouteSelector selector)
    {
        routeSelector = selector;
    }

    /** In place of the route chooser dialog: takes the first route that fits, as a user would with one device in reach. */
    @Override
    public boolean performClick()
    {
        super.performClick();
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(getContext()).getRoutes())
        {
            if (routeSelector != null && !route.isDefault() && route.matchesSelector(routeSelector))
            {
                route.select();
                return true;
            }
        }
        return false;
    }
}
