/*
 * Shows the detail screen for a reward the user cannot redeem yet. newInstance stores the reward
 * as a JSON string in the fragment arguments. onCreateView inflates the unredeemable_item layout
 * through the base class, and onActivityCreated then parses the JSON into a
 * GetRewardListRequest.Item. It fills the header, cost, description and image views from that
 * item, with colours from mClientConf and texts from mStrings.
 */
package nl.elteren.loyalty4g.app.redeempoints;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.objects.redeem.GetRewardListRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UnredeemableItemFragment extends LoyaltyFragment {

	public static final String ITEM = "item";

	public static UnredeemableItemFragment newInstance(String json) {
		UnredeemableItemFragment f = new UnredeemableItemFragment();

		Bundle args = new Bundle();
		args.putString(ITEM, json);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Read from the cached profile, so this is the last fetched point total; no new request is
		// made here.
		int userPoints = mComm.getProfileInfo().mPoints;

		Bundle args = getArguments();
		GetRewardListRequest.Item item;
		try {
			// A malformed item string ends in an IllegalArgumentException instead of a half-filled
			// screen.
			item = new GetRewardListRequest.Item(new JSONObject(args.getString(ITEM)));
		} catch (JSONException e) {
			throw new IllegalArgumentException("No item in arguments!");
		}

		mHeaderText.setText(mStrings.getString("REDEEM_ITEM_DETAIL_TITLE"));

		TextView titleView = (TextView) mView.findViewById(R.id.redeem_header);
		titleView.setTextColor(mClientConf.getColor("redeem_list_item_header_text_color"));
		int color = mClientConf.getColor("redeem_list_color");
		titleView.setBackgroundColor(color);
		titleView.setText(item.title);

		TextView costView = (TextView) mView.findViewById(R.id.cost);
		costView.setTextColor(mClientConf.getColor("redeem_list_text_color"));
		// The first line puts the item's cost in place of %@. The second formats the shortfall:
		// for example, a 500-point reward and 320 user points give 180.
		costView.setText(mStrings.getString("REDEEM_ITEM_POINTS").replace("%@",
				Integer.toString(item.loyaltyPoints))
				+ "\n"
				+ String.format(mStrings.getString("POINTS_TO_GO_LABEL"),
						item.loyaltyPoints - userPoints));

		TextView descriptionView = (TextView) mView.findViewById(R.id.description);
		descriptionView.setTextColor(mClientConf.getColor("redeem_list_text_color"));
		// The item's description is used as a key into mStrings rather than being shown as is.
		descriptionView.setText(mStrings.getString(item.description));
		Linkify.addLinks(descriptionView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

		ImageView imageView = (ImageView) mView.findViewById(R.id.image);
		Helpers.loadImage(item.loyaltyRewardMedia, imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout id is handed to the base class; onActivityCreated later looks up its views in
		// mView.
		return super.onCreateView(inflater, container, savedInstanceState, R.layout.unredeemable_item);
	}
}
