/*
 * Gets one device location from the fused location provider and passes it to a single listener.
 * init builds a shared client, starts connecting it and prepares a high-accuracy request repeating
 * every 5000 ms; onConnected then starts updates. The first fix disconnects a connected client,
 * clears the singleton and goes to the listener. Callers enter through getCurrentLocation so the
 * listener is set on the instance. A failed connection reports null instead.
 */
package utils;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class Location implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{
    private static Location instance = null;
    private static GoogleApiClient googleApiClient;

    private LocationRequest locationRequest;

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Disconnecting on the first fix makes this a one-shot request; clearing instance lets the
        // next init build a fresh client.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            instance = null;
        }

        if(listener != null)
            listener.onUpdate(location);
    }

    public interface OnNewLocationListener {
        void onUpdate(android.location.Location location);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    private OnNewLocationListener listener;

    public static void cancelGetCurrentLocation() {
        if (instance == null)
            return;
        // Dropped first, so a fix arriving before teardown is not delivered; an unconnected
        // instance is kept and can be reused by the next getCurrentLocation.
        instance.listener = null;

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            instance = null;
        }
    }

    public static void getCurrentLocation(Context context, OnNewLocationListener l) {
        init(context);
        instance.listener = l;
    }

    public static void init(Context context) {
        if(instance == null) {
            instance = new Location();
            instance.buildApiClient(context);
            googleApiClient.connect();
            instance.locationRequest = new LocationRequest();
            instance.locationRequest.setInterval(5000);
            instance.locationRequest.setFastestInterval(5000);
            instance.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    private synchronized void buildApiClient(Context context) {

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(instance)
                .addOnConnectionFailedListener(instance)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient, instance.locationRequest, instance);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only the current singleton is cleared; null tells the listener no position exists, which
        // doCheckIn turns into COULD_NOT_DETERMINE_POSITION.
        if (instance == this)
            instance = null;
        if (listener != null)
            listener.onUpdate(null);
    }
}
