/*
 * Shows one partner's details from a Partners.Item passed as a serializable intent extra under
 * PARTNER_ITEM, which PartnerActivity supplies. onCreate fills the name, address, image and
 * schedule views, colours them from client configuration keys, and sets the contact icons through
 * loadMedia. Each icon gets a listener that builds an intent from the same final partnerItem when
 * tapped.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import general.Helpers;

import nl.elteren.loyalty4g.app.MapsActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.Partners;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class PartnerDetailsActivity extends LoyaltyActivity {

    /**
     * Extra key shared with the list screen. The value stored under it must be a Serializable
     * Partners.Item, or the cast in onCreate throws.
     */
    public static final String PARTNER_ITEM = "partner_item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);
        // Declared final so the anonymous click listeners can capture it. A launch without the
        // extra leaves it null, and the first field access below throws.
        final Partners.Item partnerItem = (Partners.Item)getIntent().getSerializableExtra(PARTNER_ITEM);

        getSupportActionBar().setTitle(getString("CONTACT_TITLE_LABEL"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout background = (LinearLayout) findViewById(R.id.background);
        LinearLayout detailBackground = (LinearLayout) findViewById(R.id.details_background);

        TextView name = (TextView) findViewById(R.id.name);
        TextView address = (TextView) findViewById(R.id.address);
        TextView zipCity = (TextView) findViewById(R.id.zip_city);

        TextView timesOpen = (TextView) findViewById(R.id.times_open);
        ImageView image = (ImageView)findViewById(R.id.image);
        ImageView map = (ImageView) findViewById(R.id.map);
        ImageView phone = (ImageView) findViewById(R.id.phone);
        ImageView mail = (ImageView) findViewById(R.id.mail);
        ImageView web = (ImageView) findViewById(R.id.web);
        ImageView facebook = (ImageView) findViewById(R.id.facebook);

        // Glide loads the image asynchronously into the view, tied to this activity's lifecycle.
        Glide.with(this).load(partnerItem.getImage()).into(image);
        name.setText(partnerItem.name);
        address.setText(partnerItem.address);
        // Zip code and city are joined by a single space, so zip Z and city C show as "Z C".
        zipCity.setText(partnerItem.zipCode + " " + partnerItem.city);
        LinearLayout dayColumnLayout = (LinearLayout) findViewById(R.id.day_column);
        LinearLayout timeColumnLayout = (LinearLayout) findViewById(R.id.times_column);

        // This setupSchedule variant takes the raw schedule and the prettyScheduleAndroid text
        // separately rather than the whole item, with contact_detail_text_color as the colour key.
        Helpers.setupSchedule(this, partnerItem.schedule, partnerItem.prettyScheduleAndroid, mStrings, mClientConf, timesOpen, dayColumnLayout, timeColumnLayout, "contact_detail_text_color");

        detailBackground.setBackgroundColor(getColor("contact_detail_color"));
        name.setTextColor(getColor("contact_detail_header_text_color"));

        address.setTextColor(getColor("contact_detail_text_color"));
        zipCity.setTextColor(getColor("contact_detail_text_color"));

        timesOpen.setTextColor(getColor("contact_detail_text_color"));

        map.setImageBitmap(loadMedia("contact_location"));
        phone.setImageBitmap(loadMedia("contact_phone"));
        mail.setImageBitmap(loadMedia("contact_email"));
        web.setImageBitmap(loadMedia("contact_web"));
        facebook.setImageBitmap(loadMedia("contact_facebook"));

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PartnerDetailsActivity.this, MapsActivity.class);
                // Latitude and longitude arrive as strings and are parsed on each tap. A value
                // that is not a number throws NumberFormatException at that moment, not when the
                // screen opens.
                intent.putExtra("lat", Double.parseDouble(partnerItem.latitude));
                intent.putExtra("long", Double.parseDouble(partnerItem.longitude));
                intent.putExtra("marker_text", partnerItem.name);
                startActivity(intent);
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number prefilled but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + partnerItem.phone));
                startActivity(intent);

            }
        });

        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", partnerItem.email, null));
                startActivity(Intent.createChooser(Email, "Send email..."));
            }
        });

        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(partnerItem.websiteUrl));
                startActivity(intent);
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // facebookPageUrl is parsed as given and handed to any app that can view it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(partnerItem.facebookPageUrl));
                startActivity(intent);
            }
        });
    }

    /**
     * Shorthand that looks up a contact icon bitmap by media key in the injected client
     * configurations.
     */
    private Bitmap loadMedia(String messageWithMedia) {
        return clientConfigurations.getMedia(messageWithMedia);
    }
}
