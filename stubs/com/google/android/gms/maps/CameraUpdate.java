// Stand-in for the Maps API's CameraUpdate: a camera move for GoogleMap to make.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate
{
    final CameraPosition position;

    CameraUpdate(CameraPosition position)
    {
        this.position = position;
    }
}
