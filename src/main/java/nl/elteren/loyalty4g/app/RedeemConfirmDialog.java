/*
 * Shows a confirmation popup for redeeming a reward and, on confirm, posts the redemption to the
 * backend. onCreateView rebuilds the reward item from a JSON string argument, fills in the title,
 * image and a localized description, and wires up the close and confirm buttons. The confirm path
 * shows a wait dialog and posts a RedeemRequest. Errors go to Helpers.handleErrorCode; on success
 * it stores the new point total in the cached profile, shows a success notice and fetches coupons,
 * vouchers and redeemed items again.
 */
package nl.elteren.loyalty4g.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import java.util.regex.Pattern;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyDialogFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetAllCoupons;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetCouponWithType;
import nl.elteren.loyalty4g.backend.objects.redeem.GetRewardListRequest;
import nl.elteren.loyalty4g.backend.objects.redeem.RedeemRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a dialog which asks for confirmation whether someone really wants to redeem something.
 */
public class RedeemConfirmDialog extends LoyaltyDialogFragment {

	/**
	 * Argument key for the reward item, stored as a JSON string that onCreateView parses into a
	 * GetRewardListRequest.Item.
	 */
	public final static String ITEM = "item";
	/**
	 * Argument key for the store id, read with a default of 0 when it is absent.
	 */
	public final static String STORE_ID = "store_id";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.redeem_confirm_popup, container, false);

		// Removes the dialog's title bar so only the custom layout shows.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		Helpers.setBackground(view.findViewById(R.id.root_layout), mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
		
		Bundle bundle = getArguments();

		// Extract all needed information from the arguments.
		final GetRewardListRequest.Item item;

		// If the item JSON cannot be parsed the method returns null, so no custom view is shown.
		try {
			item = new GetRewardListRequest.Item(new JSONObject(bundle.getString(ITEM)));
		} catch (JSONException e) {
			return null;
		}
		
		final int storeId = bundle.getInt(STORE_ID, 0);
		
		ImageView back = (ImageView) view.findViewById(R.id.close);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
		
		ImageView image = (ImageView) view.findViewById(R.id.image);
		Helpers.loadImage(item.loyaltyRewardMedia, image);
		int primaryColor = mClientConf.getColor("standard_blue");

		// Set the title
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTextColor(primaryColor);
		
		// Set the confirmation title
		TextView about_to_redeem = (TextView) view.findViewById(R.id.about_to_redeem);
		about_to_redeem.setTextColor(primaryColor);
		
		// Fill the message.
		TextView redeem_description = (TextView) view.findViewById(R.id.redeem_description);
		redeem_description.setTextColor(primaryColor);
		
		title.setText(item.title);
		about_to_redeem.setText(mStrings.getString("REDEEM_TITLE_CONFIRM"));
		String localizedDescription = mStrings.getString("REDEEM_DESCRIPTION_CONFIRM");
		// The localized text uses "%@" placeholders, and each one is swapped in turn for "%s" so
		// String.format can fill them. For example, "Redeem %@ for %@ points?" becomes "Redeem %s
		// for %s points?", and with the title "Coffee" and 250 points it reads "Redeem Coffee for
		// 250 points?".
		while( localizedDescription.contains("%@") )
			localizedDescription = localizedDescription.replaceFirst(Pattern.quote("%@"), "%s");
		
		redeem_description.setText(String.format(localizedDescription, item.title, Integer.toString(item.loyaltyPoints)));

		// Fill the button and set it's properties.
		Button confirmButton = (Button) view.findViewById(R.id.confirm);
		confirmButton.setText(mStrings.getString("REDEEM_CONFIRM_BUTTON"));
		confirmButton.setBackgroundColor(mClientConf.getColor("standard_blue"));
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The wait dialog stays up until postData reports back through onUpdated or
				// onError, and each of these dismisses it.
				final ProgressDialog dialog = Helpers.showWaitDialog(getActivity(), null, mStrings.getString("REDEEMING_ITEM"));
				
				final RedeemRequest request = new RedeemRequest(item.id, storeId);
				
				mComm.postData(request, new Comm.UpdateListener() {

					@Override
					public void onUpdated() {
						dialog.dismiss();
						
						// A false result is treated as success below. The listener passed here
						// closes this popup and goes back a screen when its dialog button is
						// pressed.
						if (!Helpers.handleErrorCode(getContext(), mStrings, request, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Just close the dialog
								dismiss();
								
								// Go back to the previous screen.
								getActivity().onBackPressed();
							}
							
						})) {
							// No error, so update the points of the user
							mComm.getProfileInfo().mPoints = request.newUserPoints;
							
							String title;
							String description;
							
							title = mStrings.getString("REDEEM_OK_TITLE");
							description = mStrings.getString("REDEEM_OK_DESCRIPTION");
							
							// Fire off the signal that the operation has
							// finished.
							Helpers.simpleNotification(getActivity(), title, description, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Close the dialog.
									dismiss();
								}
								
							});

							// Grab all coupons and vouchers again.
							CouponsAndVouchers cav = new CouponsAndVouchers();
							// These three fetches pass null listeners, so this dialog neither
							// waits for nor reacts to their results.
							mComm.getCouponsAndVouchers(cav, null);
							
							// Also grab the redeemed items.
							GetCouponWithType redemedItems = new GetCouponWithType("REDEEMED");
							mComm.getData(redemedItems, null);
							
							// And get all coupons too.
							GetAllCoupons coupons = new GetAllCoupons();
							mComm.getAllCoupons(coupons, null);
						}
					}

					@Override
					public void onError(String message) {
						Helpers.simpleNotification(getActivity(), mStrings.getString("GENERAL_ERROR_TITLE"), message, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dismiss();
							}
						});
						// Going back happens right after the error notice is shown, without
						// waiting for its button.
						dialog.dismiss();
						
						// Go back to the previous screen.
						getActivity().onBackPressed();
					}
					
				});
			}
		});

		return view;
	}

}
