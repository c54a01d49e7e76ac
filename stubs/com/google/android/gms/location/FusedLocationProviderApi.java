// Stand-in for Play services' fused location provider: hands on the fixes of Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderApi
{
    /**
     * Listens to the enabled providers (GPS among them only when high accuracy is asked) at the
     * request's interval and passes their fixes on, on the main thread and no closer together than
     * the fastest interval, while the client stays connected. The first fix after the client
     * disconnects ends the updates instead.
     */
    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request,
            final LocationListener listener)
    {
        final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY)
        {
            providers.remove(LocationManager.GPS_PROVIDER);
        }
        final List<android.location.LocationListener> forwarders = new ArrayList<>();
        final long[] lastPassedOn = {Long.MIN_VALUE};
        for (String provider : providers)
        {
            android.location.LocationListener forwarder = new android.location.LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    if (!client.isConnected())
                    {
                        for (android.location.LocationListener each : forwarders)
                        {
                            manager.removeUpdates(each);
                        }
                        return;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (lastPassedOn[0] == Long.MIN_VALUE || now - lastPassedOn[0] >= request.getFastestInterval())
                    {
                        lastPassedOn[0] = now;
                        listener.onLocationChanged(location);
                    }
                }
            };
            forwarders.add(forwarder);
            manager.requestLocationUpdates(provider, request.getInterval(), 0, forwarder, Looper.getMainLooper());
        }
    }
}
