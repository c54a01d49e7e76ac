/*
 * Lists coupon and voucher categories as rows with an icon, a name, a fixed arrow, and a badge
 * that counts the user's coupons of that type. Background, arrow, text colour and badge background
 * are set once, when a row is inflated, and cached in a ViewHolder. The icon, the name, and the
 * badge's number and visibility are rebound on every call to getView.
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

import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;
import nl.sterrenburg.app.R;

public class CouponsAndVoucherslistAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Kept by reference, so the row count follows the caller's list.
     */
    private final ArrayList<CouponsAndVouchers.Item> items;
    private final Drawable background;
    private final int textColor;
    private final Bitmap arrowIcon;
    private Drawable notificationBackground;

    public CouponsAndVoucherslistAdapter(Context context, ArrayList<CouponsAndVouchers.Item> items, Drawable background, int textColor, Bitmap arrowIcon, Drawable notificationBackground) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.background = background;
        this.textColor = textColor;
        this.arrowIcon = arrowIcon;
        this.notificationBackground = notificationBackground;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CouponsAndVouchers.Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupons_vouchers_list_item, parent, false);

            holder = new ViewHolder();
            Helpers.setBackground(convertView.findViewById(R.id.root_layout), background);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.notification = (TextView) convertView.findViewById(R.id.notification);
            // The badge background is the same for every row, so it is set once here and not on
            // each bind.
            Helpers.setBackground(holder.notification, notificationBackground);
            ((ImageView) convertView.findViewById(R.id.arrow)).setImageBitmap(arrowIcon);

            holder.text.setTextColor(textColor);

            convertView.setTag(holder);
        } else {
            // The tag was set on the inflate branch, so the cast holds for every view this adapter
            // returns.
            holder = (ViewHolder) convertView.getTag();
        }

        CouponsAndVouchers.Item item = items.get(position);

        // Reloaded on every bind so a reused row does not keep the previous category's icon.
        Helpers.loadImage(item.loyaltyCouponIconMedia, holder.icon);
        holder.text.setText(item.name);

        // A count of 2 shows a badge reading "2", and a count of 0 or less hides it. Both branches
        // set the visibility because the view may be reused from a row that had a badge.
        if (item.userCouponCountForType > 0) {
            holder.notification.setText(Integer.toString(item.userCouponCountForType));
            holder.notification.setVisibility(View.VISIBLE);
        } else {
            holder.notification.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's icon, name and badge views.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView notification;
    }
}
