/*
 * Builds a share popup for one discount or news item, which arrives as a JSON string in the
 * fragment arguments along with a share type. The dialog shows the item's picture and title in
 * configured colors and strings, plus a free-text message field. Pressing the share button either
 * asks for an email address first (share type "email") or goes straight to postShare, which sends
 * a PostRequest through Comm carrying the typed message. On success the item's share count goes
 * up, any reward is shown and an OnShare event is posted on the application bus; every server
 * answer ends by dismissing the dialog.
 */
package nl.elteren.loyalty4g.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import general.Helpers;

import nl.elteren.loyalty4g.app.events.OnShare;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.social.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupDialog_v2 extends DialogFragment {
	/**
	 * Argument key whose value must be the item serialized as a JSON string; onCreateDialog parses
	 * it back into a DiscountAndNewsItem.
	 */
	public static final String ITEM = "item";
	/**
	 * Argument key for the share type; the value "email" triggers the address prompt, and any
	 * value is passed on unchanged in the post request.
	 */
	public static final String SHARE_TYPE = "share_type";
	
	private CallbackManager callbackManager;
	private String shareType;
	/**
	 * Kept as a field so postShare reads the message text at the moment of sending, not when the
	 * dialog is built.
	 */
	private EditText messageInput;

	public SharePopupDialog_v2() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.activity_share_popup_v2, null);
		// Read before the click listener that compares it with "email", so callers must set both
		// this argument and ITEM.
		shareType = getArguments().getString(SHARE_TYPE);
		
		final Comm comm = Comm.getInstance(getActivity());
		try {
			// The SDK is initialized only if nothing has done so yet, and with the application
			// context so no activity is held.
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
			}
			callbackManager = CallbackManager.Factory.create();
			// A malformed item string lands in the catch below and becomes an
			// IllegalArgumentException, so no dialog is created.
			JSONObject json = new JSONObject(getArguments().getString(ITEM));
			final DiscountsAndNews.DiscountAndNewsItem item = new DiscountsAndNews.DiscountAndNewsItem(json);
			final ClientConfigurations clientConfigurations = comm.getClientConfigurations();
			final ApplicationStrings applicationStrings = comm.getApplicationStrings();
			root.findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(android.R.color.white));
			messageInput = (EditText) root.findViewById(R.id.message);
			messageInput.setHint(applicationStrings.getString("SHARE_POPUP_MESSAGE_PLACEHOLDER"));
			int blue = clientConfigurations.getColor("standard_blue");
			TextView titleView = (TextView) root.findViewById(R.id.title);
			titleView.setText(applicationStrings.getString("SHARE_POPUP_TITLE"));
			titleView.setTextColor(blue);
			
			ImageView close = (ImageView) root.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			NetworkImageView picture = (NetworkImageView) root.findViewById(R.id.picture);
			picture.setImageUrl(item.wallContentMedia, comm.getImageLoader());
			TextView text = (TextView) root.findViewById(R.id.text);
			text.setText(item.title);
			text.setTextColor(blue);
			Button shareButton = (Button) root.findViewById(R.id.share_button);
			shareButton.setBackgroundColor(blue);
			shareButton.setTextColor(getResources().getColor(android.R.color.white));
			shareButton.setText(applicationStrings.getString("SHARE_POPUP_BUTTON_TEXT"));
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For email, postShare runs only from the input callback and only after
					// isValidEmail accepts the address; an invalid address shows an error
					// notification and leaves this dialog open. Other share types pass a null
					// email.
					if (shareType.equals("email")) {
						Helpers.GetInputDialog(getActivity(), applicationStrings.getString("SHARE_EMAIL_HEADER"), applicationStrings.getString("SHARE_EMAIL_MESSAGE"), new Helpers.OnInputListener() {
							@Override
							public void onInput(String input) {
								if (Helpers.isValidEmail(input)) {
									postShare(comm, applicationStrings, item, input);
								} else {
									Helpers.simpleNotification(getActivity(), null, applicationStrings.getString("EMAIL_ERROR_MESSAGE_1"));
								}
							}
						});
					} else {
						postShare(comm, applicationStrings, item, null);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("invalid JSON Object");
		}
		builder.setView(root);
		return builder.create();
	}
	
	private void postShare(final Comm comm, final ApplicationStrings applicationStrings, final DiscountsAndNews.DiscountAndNewsItem item, String email) {
		// Shown before the request starts; both listener callbacks dismiss it.
		final ProgressDialog progressDialog = Helpers.showWaitDialog(getActivity(), null, applicationStrings.getString("CONTENT_SHARING"));
		final PostRequest postRequest = new PostRequest(messageInput.getText().toString(), shareType, item.id, email);
		comm.postData(postRequest, new Comm.UpdateListener() {
			@Override
			public void onUpdated() {
				progressDialog.dismiss();
				// An errorCode of 0 is the success path; any other code shows a toast and skips
				// the count, reward and event.
				if (postRequest.errorCode == 0) {
					Toast.makeText(getActivity(), applicationStrings.getString("CONTENT_SHARED"), Toast.LENGTH_SHORT).show();
					// Increments the count on the item parsed for this dialog.
					item.shareCount++;
					RewardData rewardData = postRequest.getRewardData();
					// A reward notification appears only when the response carries reward data,
					// and the cast requires the host activity to be a LoyaltyActivity.
					if (rewardData != null) {
						((LoyaltyActivity)getActivity()).showRewardNotification(rewardData, null);
					}
					// Lets other bus subscribers react to a completed share.
					LoyaltyApplication.getBus().post(new OnShare());
				} else if (postRequest.errorCode == 22) {
					Toast.makeText(getActivity(), "delen mislukt", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Onbekende fout (" + postRequest.errorCode + ")", Toast.LENGTH_SHORT).show();
				}
				dismiss();
			}
			@Override
			public void onError(String error) {
				// On a transport error both dialogs close with no toast and no count change.
				progressDialog.dismiss();
				dismiss();
			}
		});
	}
}
