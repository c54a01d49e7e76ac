// Stand-in for the Maps API's GoogleMap: no map is drawn here; it keeps the markers and the camera position it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);

    GoogleMap()
    {
    }

    /** Without a drawn map there is nothing to animate, so the camera is where the move ends. */
    public void animateCamera(CameraUpdate update)
    {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition()
    {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear()
    {
        markers.clear();
    }
}
