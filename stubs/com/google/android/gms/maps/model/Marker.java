// Stand-in for the Maps API's Marker: a pin on the map, with its title shown in an info window on request.
package com.google.android.gms.maps.model;

public final class Marker
{
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options)
    {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition()
    {
        return position;
    }

    public String getTitle()
    {
        return title;
    }

    public void showInfoWindow()
    {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown()
    {
        return infoWindowShown;
    }
}
