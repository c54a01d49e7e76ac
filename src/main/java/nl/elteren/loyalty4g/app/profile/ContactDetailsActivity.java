/*
 * Shows one store's name, address, opening schedule and picture. The store is chosen by the
 * STORE_INDEX extra from the client information's store list. The location, phone, mail, web and
 * facebook images become actions, each building an Intent from the store's fields. The map opens
 * MapsActivity with the coordinates and name, phone opens the dialer, and mail opens a chooser for
 * a mailto address. Web and facebook open their URLs for viewing.
 */
package nl.elteren.loyalty4g.app.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import general.Helpers;

import nl.elteren.loyalty4g.app.MapsActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;

public class ContactDetailsActivity extends LoyaltyActivity
{
	/**
	 * Intent extra key holding a position in clientStores. ContactActivity sets it from the tapped
	 * row.
	 */
	public static final String STORE_INDEX = "store_index";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_details);

		// Get the backend manager and make sure it's initialized.
		final Comm comm = Comm.getInstance(this);
		Intent incommingIntent = getIntent();
		// Defaults to -1 when the extra is absent. The value goes straight to clientStores.get, so
		// callers must pass a valid position.
		final int storeIndex = incommingIntent.getIntExtra(STORE_INDEX, -1);
		// Uses the no-argument getClientInformation, so it reads what is already cached and
		// requests no refresh, unlike ContactActivity.
		final ClientInformation.ClientStore store = comm.getClientInformation().clientStores.get(storeIndex);
		ClientConfigurations clientConfigurations = comm.getClientConfigurations();
		// Used only to build the opening-hours schedule below.
		ApplicationStrings applicationStrings = comm.getApplicationStrings();
		
		getSupportActionBar().setTitle(getString("CONTACT_TITLE_LABEL"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		LinearLayout background = (LinearLayout) findViewById(R.id.background);
		LinearLayout detailsBackground = (LinearLayout) findViewById(R.id.details_background);
		TextView nameTextView = (TextView) findViewById(R.id.name);
		TextView addressTextView = (TextView) findViewById(R.id.address);
		TextView timesOpenTextView = (TextView) findViewById(R.id.times_open);
		ImageView productImage = (ImageView) findViewById(R.id.image);
		ImageView mapImage = (ImageView) findViewById(R.id.map);
		ImageView phoneImage = (ImageView) findViewById(R.id.phone);
		ImageView mailImage = (ImageView) findViewById(R.id.mail);
		ImageView webImage = (ImageView) findViewById(R.id.web);
		ImageView facebookImage = (ImageView) findViewById(R.id.facebook);

		// Action icons come from the client configuration by name, not from app resources.
		mapImage.setImageBitmap(clientConfigurations.getMedia("contact_location"));
		phoneImage.setImageBitmap(clientConfigurations.getMedia("contact_phone"));
		mailImage.setImageBitmap(clientConfigurations.getMedia("contact_email"));
		webImage.setImageBitmap(clientConfigurations.getMedia("contact_web"));

		Helpers.setBackground(background, clientConfigurations.getMediaAsDrawable(getResources(), "generic_background_image"));
		detailsBackground.setBackgroundColor(clientConfigurations.getColor("contact_detail_color"));

		// Set the name text.
		nameTextView.setText(store.name);
		nameTextView.setTextColor(clientConfigurations.getColor("contact_detail_header_text_color"));
		addressTextView.setText(store.address);
		addressTextView.setTextColor(clientConfigurations.getColor("contact_detail_text_color"));

		// Set the schedule.
		Helpers.setupSchedule(this, store, applicationStrings, clientConfigurations, timesOpenTextView, (LinearLayout) findViewById(R.id.day_column), (LinearLayout) findViewById(R.id.times_column), "contact_detail_text_color");

		// Load the image.
		Helpers.loadImage(store.storePicture, productImage);

		mapImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Start map.
				Intent intent = new Intent(ContactDetailsActivity.this, MapsActivity.class);
				// The coordinates travel as separate double extras named lat and long, with the
				// store name as the marker text.
				intent.putExtra("lat", store.location.getLatitude());
				intent.putExtra("long", store.location.getLongitude());
				intent.putExtra("marker_text", store.name);
				startActivity(intent);
			}
		});

		phoneImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only fills the dialer with the tel: number. The user still places
				// the call.
				intent.setData(Uri.parse("tel:" + store.phone));
				startActivity(intent);
			}
		});

		mailImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// ACTION_SENDTO with a mailto URI restricts the choice to apps that handle that
				// scheme. The recipient is the store's email.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", store.email, null));
				// The chooser title is fixed text and is not taken from the application strings.
				startActivity(Intent.createChooser(emailIntent, "Send email..."));
			}
		});

		webImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The store's websiteURL is parsed as is and handed to whichever app handles
				// ACTION_VIEW for it.
				intent.setData(Uri.parse(store.websiteURL));
				startActivity(intent);
			}
		});

		facebookImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Same pattern as the web button, using facebookURL instead.
				intent.setData(Uri.parse(store.facebookURL));
				startActivity(intent);
			}
		});
	}
}
