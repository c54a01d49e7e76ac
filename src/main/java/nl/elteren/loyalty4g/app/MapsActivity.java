/*
 * Shows a map centred on a position passed in the intent, with one titled marker whose info window
 * opens right away. onCreate reads the title and coordinates. updateMap then either waits for the
 * map fragment to hand over its GoogleMap or, once the map is cached, redraws the marker directly,
 * and onResume repeats this step.
 */
package nl.elteren.loyalty4g.app;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

/**
 * MapsActivity shows the user a Google map with a pin on the given location, labelled with the given text.
 */
public class MapsActivity
        extends
            LoyaltyActivity
{
    // Constants.
    public static final String MARKER_TEXT = "marker_text";
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "long";

    String markerText;
    LatLng markerPosition;

    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        Comm comm = Comm.getInstance(this);
        comm.getClientConfigurations();
        ApplicationStrings mStrings = comm.getApplicationStrings();
        mHeaderText.setText(mStrings.getString("CONTACT_TITLE_LABEL"));

        Intent intent = getIntent();

        markerText = intent.getStringExtra(MARKER_TEXT);

        // Missing extras default to 0.0, so an intent without coordinates puts the marker at
        // latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra(LATITUDE, 0.0);
        double longitude = getIntent().getDoubleExtra(LONGITUDE, 0.0);
        markerPosition = new LatLng(latitude, longitude);

        updateMap();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        updateMap();
    }

    private void updateMap()
    {
        // onCreate and onResume both run this before the map arrives, so getMapAsync can be
        // requested twice; each callback stores the map and draws the marker, and the clear in
        // showMarker leaves only one marker.
        if (googleMap == null)
        {
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            mapFragment.getMapAsync(new OnMapReadyCallback()
            {
                @Override
                public void onMapReady(GoogleMap googleMap)
                {
                    MapsActivity.this.googleMap = googleMap;

                    showMarker();
                }
            });
        }
        else
        {
            showMarker();
        }
    }

    private void showMarker()
    {
        // Zoom level 13 around the marker, reached with an animated camera move.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(markerPosition, 13);

        googleMap.animateCamera(cameraUpdate);

        // adding marker
        MarkerOptions marker = new MarkerOptions().position(markerPosition).title(markerText);

        // Each call clears earlier markers before adding the new one.
        googleMap.clear();
        Marker actualMarker = googleMap.addMarker(marker);

        // Opens the info window with the marker text at once instead of waiting for a tap.
        actualMarker.showInfoWindow();
    }
}
