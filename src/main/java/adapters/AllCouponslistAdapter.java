/*
 * Binds a list of UserCoupon objects to list rows, one row per coupon, each with an icon, a title
 * and a fixed arrow. A row is styled once, when it is first inflated: its background, arrow image
 * and text colour are set, and its child views are cached in a ViewHolder stored as the view's
 * tag. Later binds of a reused row only refresh the icon and the title. The constructor stores the
 * caller's list itself, so the row count always follows that list's current size.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.objects.couponsvouchers.UserCoupon;
import nl.sterrenburg.app.R;

public class AllCouponslistAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<UserCoupon> coupons;
    private final Drawable background;
    private final int textColor;
    private final Bitmap arrowIcon;

    public AllCouponslistAdapter(Context context, ArrayList<UserCoupon> coupons, Drawable background, int textColor, Bitmap arrowIcon) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.coupons = coupons;
        this.background = background;
        this.textColor = textColor;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public UserCoupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Styling that is the same for all rows is applied only on this branch, so a reused view
        // keeps it without being styled again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupons_vouchers_list_item, parent, false);

            holder = new ViewHolder();
            Helpers.setBackground(convertView.findViewById(R.id.root_layout), background);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            ((ImageView) convertView.findViewById(R.id.arrow)).setImageBitmap(arrowIcon);

            holder.text.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            // A reused view came from the inflate branch above, so its tag is always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        UserCoupon coupon = coupons.get(position);

        // The icon is reloaded on every bind because a reused row may still show the image of the
        // coupon it last displayed.
        Helpers.loadImage(coupon.media, holder.icon);

        // Coupons of type "discount" take the title from loyaltyCoupon. Others use loyaltyReward
        // only when it is present. If neither applies, the text is cleared on this bind.
        if (coupon.userCouponType.equals("discount")) {
            // userCouponType must not be null, because equals is called on it. A "discount" coupon
            // must also carry a loyaltyCoupon.
            holder.text.setText(coupon.loyaltyCoupon.getTitle());
        } else if (coupon.loyaltyReward != null) {
            holder.text.setText(coupon.loyaltyReward.getTitle());
        } else {
            holder.text.setText("");
        }

        return convertView;
    }

    /**
     * Caches the row's child views so a reused row needs no findViewById lookups.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView text;
    }
}
