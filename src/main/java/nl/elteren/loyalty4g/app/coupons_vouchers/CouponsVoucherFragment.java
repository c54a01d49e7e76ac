/*
 * Shows the detail screen for one coupon. newInstance turns the coupon into JSON and stores it,
 * with an icon URL, in the fragment arguments. onCreate parses both back into fields, and
 * onActivityCreated reads those fields to fill the views of the layout named in onCreateView.
 * onActivityCreated sets the colours, discount badge, title, description, images, validity text
 * and redeem code. It also draws the redeem code as a QR image once the view has its size. item
 * must be rebuilt in onCreate before onActivityCreated dereferences it.
 */
package nl.elteren.loyalty4g.app.coupons_vouchers;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import general.Helpers;

import java.util.regex.Pattern;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetCouponWithType;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsVoucherFragment extends LoyaltyFragment {

	/**
	 * Argument keys: ITEM holds the coupon as JSON text so it can travel in a Bundle, and ICON
	 * holds the icon URL.
	 */
	public static final String ITEM = "item";
	public static final String ICON = "icon";

	private GetCouponWithType.Item item;
	private String iconUrl;

	/**
	 * Data goes through arguments rather than constructor parameters, so the framework can
	 * recreate the fragment and onCreate can rebuild the coupon from coupon.toJSON().
	 */
	public static CouponsVoucherFragment newInstance(GetCouponWithType.Item coupon, String icon) {
		CouponsVoucherFragment f = new CouponsVoucherFragment();

		Bundle bundle = new Bundle();
		bundle.putString(ITEM, coupon.toJSON());
		bundle.putString(ICON, icon);

		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);

		Bundle iBundle = getArguments();
		if (iBundle != null){
			try {
				// Parses the JSON written by newInstance; a JSONException is only printed, and
				// iconUrl is then not read because it follows in the same try.
				item = new GetCouponWithType.Item(new JSONObject(iBundle.getString(ITEM)));
				iconUrl = iBundle.getString(ICON);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);

		// Every colour comes from client configuration keys; the header background uses the key
		// for redeemed coupons.
		int textColor = mClientConf.getColor("coupon_detail_text_color");
		int color = mClientConf.getColor("coupon_header_text_color");
		int headerColor = mClientConf.getColor("coupon_type_redeemed_color");
		int couponCodeTextColor = mClientConf.getColor("coupon_code_text_color");

		final TextView discount = (TextView) mView.findViewById(R.id.discount);;
		LinearLayout header = (LinearLayout) mView.findViewById(R.id.header);
		TextView title = (TextView) mView.findViewById(R.id.title);
		title.setTextColor(color);
		ImageView image = (ImageView) mView.findViewById(R.id.image);
		TextView description = (TextView) mView.findViewById(R.id.description);;
		description.setTextColor(textColor);
		TextView validUntil = (TextView) mView.findViewById(R.id.valid_until);;
		validUntil.setTextColor(textColor);
		TextView redeemCode = (TextView) mView.findViewById(R.id.redeem_code);;
		redeemCode.setTextColor(couponCodeTextColor);
		final ImageView qrCode = (ImageView) mView.findViewById(R.id.qr_code);
		final ImageView icon = (ImageView) mView.findViewById(R.id.icon);

		// Posted so it runs after layout, when qrCode has real dimensions; the smaller side sets a
		// square size, e.g. 300x240 gives 240. Any exception from generation is printed and leaves
		// the image empty.
		qrCode.post(new Runnable() {
			@Override
			public void run() {
				try {
					int size = qrCode.getWidth() < qrCode.getHeight() ? qrCode.getWidth() : qrCode.getHeight();
					Bitmap bitmap = Helpers.generateQRCode(size, item.redeemCode, Color.WHITE, Color.BLACK);
					qrCode.setImageBitmap(bitmap);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		header.setBackgroundColor(headerColor);

		// The badge appears only when a percentage exists; intValue drops any fraction, so 12.5
		// would show "12%". Without a percentage, GONE removes the badge from the layout entirely.
		if (item.discountPercentage != null) {
			Drawable d = mClientConf.getMediaAsDrawable(getResources(), "wall_discount_spot_odd");
			Helpers.setBackground(discount, d);
			discount.setText(Integer.toString(item.discountPercentage.intValue()) + "%");
		}
		else
			discount.setVisibility(View.GONE);

		title.setText(item.title);
		description.setText(item.description);

		// Each image loads only when its URL is present; otherwise the ImageView keeps what the
		// layout gives it.
		if (item.image != null) {
			Helpers.loadImage(item.image, image);
		}
		if (iconUrl != null) {
			Helpers.loadImage(iconUrl, icon);
		}

		// storageKey must be non-null here. EVENT coupons fill two "%@" slots in order, validFrom
		// first and then validUntil; Pattern.quote is needed because replaceFirst treats its first
		// argument as a regex.
		if (item.storageKey.equals("EVENT")) {
			String dates = mStrings.getString("COUPON_INVITE_DATES_LABEL");
			dates = dates.replaceFirst(Pattern.quote("%@"), Helpers.formatDate(item.validFrom))
					.replaceFirst(Pattern.quote("%@"), Helpers.formatDate(item.validUntil));
			validUntil.setText(dates);
		}
		else {
			// Other coupons show only the end date; replace substitutes every "%@" in the label.
			validUntil.setText(
					mStrings.getString("COUPON_VALID_UNTIL_DATE_LABEL").replace("%@", Helpers.formatDate(item.validUntil))
			);
		}

		redeemCode.setBackgroundColor(mClientConf.getColor("standard_blue"));
		redeemCode.setText(item.redeemCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		// Hands this layout id to the base class, whose view onActivityCreated later searches
		// through mView.
		return super.onCreateView(inflater, container, saveInstanceState, R.layout.coupons_and_vouchers_discounts_item);
	}
}
