// Stand-in for the Cast API's CastDevice: the receiver device behind a media route, found in the route's extras.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice
{
    static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";

    private final String deviceId;

    CastDevice(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /** Null when the extras name no cast device, as for a route that is not a cast device. */
    public static CastDevice getFromBundle(Bundle extras)
    {
        String deviceId = extras == null ? null : extras.getString(EXTRA_DEVICE_ID);
        return deviceId == null ? null : new CastDevice(deviceId);
    }
}
