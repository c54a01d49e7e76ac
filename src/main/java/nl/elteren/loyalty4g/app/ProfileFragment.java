package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import general.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;
import nl.elteren.loyalty4g.app.profile.BrandsActivity;
import nl.elteren.loyalty4g.app.profile.InterestsActivity;
import nl.elteren.loyalty4g.app.profile.PersonalDetailsActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.caching.SimpleHTTPCache;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

/**
 * This class represents the profile screen of the application. it shows a menu with profile details,
 * user points and et cetera.
 */
public class ProfileFragment extends LoyaltyFragment {
	/**
	 * Holds the fragment made by the latest newInstance call; each call replaces it.
	 */
	private static ProfileFragment instance;
	private ImageView contactPicture;
	private ProgressBar busyCircle;
	private TextView pointsAmount;
	private boolean isMerchant;
	private TextView teampointsAmount;
	private TextView teampointsText;
	private TextView pointsText;
	private TextView pincodeValue;
	@Inject SharedPreferences preferences;

	/**
	 * Injection runs in the constructor, so preferences is set before onCreateView and the pincode
	 * listener read it.
	 */
	public ProfileFragment() {
		LoyaltyApplication.getComponent().inject(this);
	}

	public static ProfileFragment newInstance() {
		instance = new ProfileFragment();
		
		return instance;
	}

	/**
	 * onCreateView is the first place when a view needs to start up. this method
	 * inflates the layout and puts it on the view. also, it puts a lot of listeners on the menu
	 * elements to make the app reactive and intuitive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// isMerchant is only set here, and onResume relies on it, so onResume must not run before
		// this view is created.
		ProfileInfo pi = mComm.getProfileInfo();
		isMerchant = pi.isMerchant();

		// Depending on the settings a different layout file needs to be parsed.
		if( Constants.USES_TEAMPOINTS ) {
			// The team layout must hold the teampoints views looked up below. The plain layout is
			// only used when team points are off.
			super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_profileteam);
		} else {
			super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_profile);
		}

		// Show the description for the amount of points the user currently have.
		pointsText = (TextView) mView.findViewById(R.id.points_text);
		pointsText.setText(mStrings.getString("POINTS_DESCRIPTION"));

		// If team points are used, show the amount of team points the user has here.
		if( Constants.USES_TEAMPOINTS && mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_OWNER)
				|| Constants.USES_TEAMPOINTS && mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER) ) {
			
			// Show them the amount of points the user has and the titles having those points.
			teampointsText = (TextView) mView.findViewById(R.id.teampoints_text);
			// These two fields are only assigned in this branch. They stay null for users who are
			// neither shop owner nor reseller.
			teampointsAmount = (TextView) mView.findViewById(R.id.teampoints_amount);
			teampointsText.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
			teampointsAmount.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
			teampointsText.setText(mStrings.getString("STORE_POINTS_DESCRIPTION"));
			teampointsAmount.setText(String.valueOf(pi.mStorePoints));
			teampointsText.setVisibility(View.VISIBLE);
			teampointsAmount.setVisibility(View.VISIBLE);

			// Define a short string for the points description.
			pointsText.setText(mStrings.getString("CONTRIBUTED_POINTS_DESCRIPTION"));
		}
		
		// Extract the fields from the layout into different fields using Butterknife.
		ButterKnife.bind(this, mView);
		
		// Set up the logout button.
		Button logoutButton = (Button) mView.findViewById(R.id.logout_button);
		// This button logs the user out. For merchants it is made visible further down.
		logoutButton.setText(mStrings.getString("LOGOUT_LABEL"));
		logoutButton.setTextColor(getResources().getColor(R.color.white));
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token, the cached profile and the HTTP cache are all cleared, so the next
				// login does not get the previous account's data.
				Comm.setAccessToken(null);
				
				// clear cached profileinfo
				mComm.setProfileInfo(null);
				
				// Also clear the HTTP cache.
				SimpleHTTPCache.clear();
				
				Helpers.callFacebookLogout(getActivity());
				
				Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
				// CLEAR_TASK with NEW_TASK drops the whole back stack, so Back cannot return to
				// screens of the logged-out user.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				getActivity().finish();
			}
		});

		// Get the basic layout views.
		View details = mView.findViewById(R.id.personal_details);
		View account = mView.findViewById(R.id.account);
		View interests = mView.findViewById(R.id.interests);
		View brands = mView.findViewById(R.id.brands);
		View pincode = mView.findViewById(R.id.set_pincode);
		pincode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entered value is stored as-is under "pincode", and the label is refreshed at
				// once.
				Helpers.GetInputDialog(getContext(), "Pincode", "Voer pincode in om uit Scan&Safe te geraken", true, new Helpers.OnInputListener() {
					@Override
					public void onInput(String value) {
						preferences.edit().putString("pincode", value).apply();
						
						updatePincodeLabel();
					}
				});
			}
		});

		// These config switches run first. The merchant check below may hide the same rows again,
		// whatever the switches say.
		if( Constants.HAS_NO_INTERESTS )
			interests.setVisibility(View.GONE);
		
		if( Constants.HAS_NO_BRAND )
			brands.setVisibility(View.GONE);
		
		// If the user is a merchant, hide the buttons for interests and brands and show the logout button.
		if( isMerchant ) {
			interests.setVisibility(View.GONE);
			brands.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		} else {		// Otherwise hide the pincode option.
			// The pincode row is shown to merchants only.
			pincode.setVisibility(View.GONE);
		}

		// Setup the contact picture that when pressed, opens the image menu to
		// choose a custom picture from.
		contactPicture = (ImageView) mView.findViewById(R.id.contact_picture);
		// This is the default avatar. It is replaced further down when the profile has a picture.
		contactPicture.setImageBitmap(mClientConf.getMedia("avatar_image"));
		contactPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picked image comes back in onActivityResult.
				getPictureFromGallery(1);
			}
		});

		// Setup the busy circle showing that media still is loading (wait a
		// second).
		busyCircle = (ProgressBar) mView.findViewById(R.id.busy_circle);

		// Fill every button with same attributes.
		Bitmap forwardArrow = mClientConf.getMedia("forward_arrow");
		((ImageView) details.findViewById(R.id.arrow)).setImageBitmap(forwardArrow);
		((ImageView) account.findViewById(R.id.arrow)).setImageBitmap(forwardArrow);
		((ImageView) interests.findViewById(R.id.arrow)).setImageBitmap(forwardArrow);
		((ImageView) brands.findViewById(R.id.arrow)).setImageBitmap(forwardArrow);
		((ImageView) pincode.findViewById(R.id.arrow)).setImageBitmap(forwardArrow);
		
		// Set the icon for every button.
		((ImageView) details.findViewById(R.id.icon)).setImageBitmap(mClientConf
				.getMedia("profile_detail_image"));
		((ImageView) account.findViewById(R.id.icon)).setImageBitmap(mClientConf
				.getMedia("profile_account_image"));
		((ImageView) interests.findViewById(R.id.icon)).setImageBitmap(mClientConf
				.getMedia("profile_interests_image"));
		((ImageView) brands.findViewById(R.id.icon)).setImageBitmap(mClientConf
				.getMedia("profile_brands_image"));
		((ImageView) pincode.findViewById(R.id.icon)).setImageBitmap(mClientConf
				.getMedia("profile_pin_code_image"));

		// Set the TextView for every button.
		TextView detailsLabel = (TextView) details.findViewById(R.id.value);
		detailsLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		TextView accountLabel = (TextView) account.findViewById(R.id.value);
		accountLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		TextView interestsLabel = (TextView) interests.findViewById(R.id.value);
		interestsLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		TextView brandsLabel = (TextView) brands.findViewById(R.id.value);
		TextView pincodeLabel = (TextView) pincode.findViewById(R.id.value);
		// pincodeValue must be assigned before updatePincodeLabel runs, because that method writes
		// to it.
		pincodeValue = pincodeLabel;
		updatePincodeLabel();
		
		// Set every text label for every TextView
		detailsLabel.setText(mStrings.getString("PERSONAL_DETAILS"));
		detailsLabel.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		accountLabel.setText(mStrings.getString("ACCOUNT"));
		accountLabel.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		interestsLabel.setText(mStrings.getString("INTERESTS"));
		interestsLabel.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		brandsLabel.setText(mStrings.getString("BRANDS"));
		brandsLabel.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		pincodeLabel.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

		// Every button has an onclicklistener using the same listener as
		// described below.
		details.setOnClickListener(menuClickListener);
		account.setOnClickListener(menuClickListener);
		interests.setOnClickListener(menuClickListener);
		brands.setOnClickListener(menuClickListener);

		// Load the background for every button
		BitmapDrawable detailsBackground = mClientConf.getMediaAsDrawable(getResources(),
				"collect_points_cell_image");
		Helpers.setBackground(details, detailsBackground);
		Helpers.setBackground(account, detailsBackground);
		Helpers.setBackground(interests, detailsBackground);
		Helpers.setBackground(brands, detailsBackground);
		Helpers.setBackground(pincode, detailsBackground);

		// Fill the background of the points bar.
		LinearLayout points_background = (LinearLayout) mView
				.findViewById(R.id.points_background);
		pointsAmount = (TextView) mView.findViewById(R.id.points_amount);
		TextView changePicture = (TextView) mView.findViewById(R.id.change_picture);
		changePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPictureFromGallery(1);
			}
		});
		Helpers.setBackground(points_background,
				mClientConf.getMediaAsDrawable(getResources(), "grey_bar_image"));

		// Set the colors of the different layout components.
		pointsAmount.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		pointsText.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		changePicture.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
		changePicture.setText(mStrings.getString("CHANGE_PICTURE"));

		// Fill the points amount.
		pointsAmount.setText(String.valueOf(pi.mPoints));

		// Load the avatar.
		if (pi.mPicture != null) {
			Helpers.loadImage(pi.mPicture, contactPicture);
		}
		
		// For merchants this runs last, so it overrides the points text set earlier. The amount is
		// hidden and the text fills the bar with the role instead.
		if (isMerchant) {
			pointsAmount.setVisibility(View.GONE);
			pointsText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pointsText.setGravity(Gravity.CENTER);
			pointsText.setText("Role: " + pi.getGroupAsRole(mStrings));
		}

		return mView;
	}

	/**
	 * Writes the label from the stored pincode. For example "1234" gives "Pincode(1234)", and a
	 * missing or empty value gives just "Pincode". Needs pincodeValue to be set first.
	 */
	private void updatePincodeLabel() {
		String code = preferences.getString("pincode", "");
		pincodeValue.setText("Pincode" + (code.length() > 0 ? "("+code+")" : ""));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points are re-read on every resume, because other screens can change them; a redeem
		// writes mPoints, for example. Merchants never show points.
		if (!isMerchant) {
			ProfileInfo pi = mComm.getProfileInfo();
			pointsAmount.setText(String.valueOf(pi.mPoints));
		} else {
			// Merchants get the logout button from the merchant activity.
			((MerchantActivity) getActivity()).showLogout();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled pick does nothing, and requestCode is not
		// checked.
		if (resultCode == Activity.RESULT_OK) {
			// Data = path to disk image
			final Uri uri = data.getData();
			try {
				// Both server callbacks hide the spinner again.
				busyCircle.setVisibility(View.VISIBLE);

				// Get the full size image
				final Bitmap bitmap = Helpers.decodeUri(getActivity().getContentResolver(), uri);

				// Write the bitmap to a bytearray.
				ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
				// PNG is lossless, so Android ignores the quality value of 100.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);

				// Get the bytearray from the bitmap.
				byte[] b = byteArrayBitmapStream.toByteArray();

				// Create a base64 encoded string from the bytearray.
				String image64 = Base64.encodeToString(b, Base64.DEFAULT);
				
				ProfileUpdateRequest request = new ProfileUpdateRequest();
				// Base64.DEFAULT output has line breaks inside it, and the server receives it with
				// them.
				request.mPicture = image64;

				mComm.postData(request, new Comm.UpdateListener() {

					@Override
					public void onUpdated() {
						busyCircle.setVisibility(View.GONE);
						// The new picture is shown only after the server has accepted it.
						contactPicture.setImageBitmap(bitmap);
						
						// Also make sure that the up to date contact picture is updated everywhere.
						mComm.getProfileInfo(true, null);
					}

					@Override
					public void onError(String message) {
						busyCircle.setVisibility(View.GONE);
					}

				});
			} catch (FileNotFoundException e) {
				busyCircle.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is an anonymous class which is the onclicklistener for all the
	 * buttons.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		// Views with an id not listed here do nothing.
		@Override
		public void onClick(View v) {
			// Open the screen that belongs to the pressed menu item.
			switch (v.getId()) {
			case R.id.personal_details:
				startActivity(new Intent(getActivity(), PersonalDetailsActivity.class));
				break;
			case R.id.account:
				startActivity(new Intent(getActivity(), AccountDetailsActivity.class));
				break;
			case R.id.interests:
				startActivity(new Intent(getActivity(), InterestsActivity.class));
				break;
			case R.id.brands:
				startActivity(new Intent(getActivity(), BrandsActivity.class));
				break;
			}
		}
	};
}
