/*
 * Shows the profile's favorite store with its address, opening schedule and contact actions, and
 * lets the user confirm or change it. onCreate reads two intent flags and looks up the favorite
 * store id in the client's store list. If the store is missing, it hands off to the store picker
 * and stops. Otherwise it fills the views with store data plus colors and media from the client
 * configuration, then wires click listeners that build intents from selectedStore. The button
 * resets a stored discount check date and finishes, first opening the picker when this is not the
 * onboarding flow.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.MapsActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;

public class FavoriteStoreDetailActivity extends LoyaltyActivity {

    /**
     * True when launched with the is_first_time extra. It hides the up arrow, picks the onboarding
     * button title, and stops the button from reopening the picker.
     */
    private boolean isFirstTime;
    /**
     * Resolved once in onCreate and read later by every click listener. onCreate returns before
     * any listener is set if it stays null.
     */
    private ClientInformation.ClientStore selectedStore;
    /**
     * Set only by the presence of the store_changed extra, whatever value it holds.
     */
    private boolean storeChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store_details);
        isFirstTime = getIntent().getBooleanExtra("is_first_time", false);
        if(!isFirstTime) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if(getIntent().hasExtra("store_changed"))
            storeChanged = true;
        // Linear scan of the client's stores for the profile's favorite store id, and the first
        // match wins. The profile must have mFavoriteStore set.
        ArrayList<ClientInformation.ClientStore> allStores = mComm.getClientInformation().clientStores;
        int storeID = mComm.getProfileInfo().mFavoriteStore.id;
        for (ClientInformation.ClientStore s : allStores) {
            if (s.id == storeID) {
                selectedStore = s;
                break;
            }
        }
        // A favourite that is no longer listed is picked again.
        if (selectedStore == null) {
            startActivity(new Intent(this, SelectFavoriteStoreActivity.class));
            // finish() plus return keeps the rest of onCreate from reading a null selectedStore.
            // It also removes this screen, so going back from the picker does not land here.
            finish();
            return;
        }

        getSupportActionBar().setTitle(getString("ONBOARD_STORE_SELECTION_TITLE"));

        ScrollView background = (ScrollView) findViewById(R.id.background);
        LinearLayout detailBackground = (LinearLayout) findViewById(R.id.details_background);

        TextView name = (TextView) findViewById(R.id.name);
        TextView address = (TextView) findViewById(R.id.address);
        TextView timesOpen = (TextView) findViewById(R.id.times_open);
        TextView zipCity = (TextView) findViewById(R.id.zip_city);

        ImageView map = (ImageView) findViewById(R.id.map);
        ImageView phone = (ImageView) findViewById(R.id.phone);
        ImageView mail =  (ImageView) findViewById(R.id.mail);
        ImageView web = (ImageView) findViewById(R.id.web);
        ImageView facebook = (ImageView) findViewById(R.id.facebook);
        ImageView storePicture = (ImageView)findViewById(R.id.image);
        if(storeChanged) {


        }
        Helpers.loadImage(selectedStore.storePicture, storePicture);
        Button setStoreButton = (Button) findViewById(R.id.selectStoreButton);


        Helpers.setBackground(background, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));

        map.setImageBitmap(mClientConf.getMedia("contact_location"));
        phone.setImageBitmap(mClientConf.getMedia("contact_phone"));
        mail.setImageBitmap(mClientConf.getMedia("contact_email"));
        web.setImageBitmap(mClientConf.getMedia("contact_web"));
        facebook.setImageBitmap(mClientConf.getMedia("contact_facebook"));

        name.setText(selectedStore.name);
        name.setTextColor(mClientConf.getColor("store_list_section_text_color"));
        detailBackground.setBackgroundColor(mClientConf.getColor("contact_detail_color"));
        address.setText(selectedStore.address);
        address.setTextColor(mClientConf.getColor("onboard_list_store_data_color"));
        // Zip code and city are joined with a comma and a space, so zip Z and city C display as
        // "Z, C".
        zipCity.setText(selectedStore.zipCode + ", " + selectedStore.city);
        zipCity.setTextColor(mClientConf.getColor("onboard_list_store_data_color"));
        LinearLayout dayColumnLayout = (LinearLayout) findViewById(R.id.day_column);
        LinearLayout timeColumnLayout = (LinearLayout) findViewById(R.id.times_column);

        // Passes the store, the timesOpen label and the two column layouts. The last argument is
        // the colour key name, the same one used for the address lines.
        Helpers.setupSchedule(this, selectedStore, mStrings, mClientConf, timesOpen, dayColumnLayout, timeColumnLayout, "onboard_list_store_data_color");

        setStoreButton.setTextColor(mClientConf.getColor("set_store_button_text_color"));
        setStoreButton.setBackgroundColor(mClientConf.getColor("set_store_button_background_color"));
        // Outside onboarding the button reads as a change action, because clicking it then opens
        // the picker again.
        if(!isFirstTime)
            setStoreButton.setText(mStrings.getString("CHANGE_FAVORITE_STORE_BUTTON_TITLE"));
        else
            setStoreButton.setText(mStrings.getString("ONBOARD_SET_STORE_BUTTON_TITLE"));

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FavoriteStoreDetailActivity.this, MapsActivity.class);
                // Coordinates come from the store's location object and go to MapsActivity as
                // double extras named lat and long, with the store name as the marker label.
                intent.putExtra("lat", selectedStore.location.getLatitude());
                intent.putExtra("long", selectedStore.location.getLongitude());
                intent.putExtra("marker_text", selectedStore.name);
                startActivity(intent);
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + selectedStore.phone));
                startActivity(intent);

            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", selectedStore.email, null));
                startActivity(Intent.createChooser(Email, "Send email..."));
            }
        });

        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(selectedStore.websiteURL));
                startActivity(intent);
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty facebookURL shows an error notification instead of launching a view
                // intent.
                if( selectedStore.facebookURL
                        .equals( "" ) ) {
                    Helpers.simpleNotification(FavoriteStoreDetailActivity.this, mStrings.getString("GENERAL_ERROR_TITLE"), mStrings.getString("FACEBOOK_PAGE_ERROR"));
                } else {
                    final Intent facebookIntent =
                            new Intent( Intent.ACTION_VIEW );
                    facebookIntent.setData( Uri.parse( selectedStore.facebookURL ) );
                    startActivity( facebookIntent );
                }
            }
        });

        setStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During onboarding the activity just finishes. Otherwise the picker is started
                // before this screen finishes, so the user lands on it.
                if(!isFirstTime)
                    startActivity(new Intent(FavoriteStoreDetailActivity.this, SelectFavoriteStoreActivity.class));
                // Both paths write 0 to discount_check_date in the app-wide shared preferences.
                // apply() writes asynchronously.
                LoyaltyApplication.getSharedPreferences().edit().putLong("discount_check_date", 0).apply();
                FavoriteStoreDetailActivity.this.finish();
            }
        });

    }
}
