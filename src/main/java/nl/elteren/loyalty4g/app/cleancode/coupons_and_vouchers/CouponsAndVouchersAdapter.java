/*
 * Shows a list of user coupons in a RecyclerView. Each row is inflated from the
 * coupons_and_vouchers_item layout and wrapped in a CouponsAndVouchersViewHolder, which forwards
 * row taps to the click listener given at construction. onBindViewHolder fills in the image, the
 * title and a remaining-time label, and colors the open button by whether the coupon has expired.
 * The adapter keeps the caller's list reference, so setItems and removeItem change that list and
 * then notify the RecyclerView. Strings and colors come from fields that the application component
 * injects in the constructor.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import general.Helpers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.retrofit.AllCouponsRequest;
import nl.elteren.loyalty4g.app.cleancode.utils.TimeUtils;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class CouponsAndVouchersAdapter extends RecyclerView.Adapter<CouponsAndVouchersViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so both share one
     * list.
     */
    private List<AllCouponsRequest.UserCoupon> items = new ArrayList<>();

    @Inject
    ApplicationStrings applicationStrings;
    @Inject
    ClientConfigurations clientConfigurations;

    final private Context context;
    private final IRecyclerViewHolderClickListener<CouponsAndVouchersViewHolder> clickListener;


    CouponsAndVouchersAdapter(Context context, List<AllCouponsRequest.UserCoupon> items,
                              IRecyclerViewHolderClickListener<CouponsAndVouchersViewHolder> clickListener) {
        // Injection runs inside the constructor, so applicationStrings and clientConfigurations
        // are set before any onBindViewHolder call reads them.
        LoyaltyApplication.getComponent().inject(this);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CouponsAndVouchersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupons_and_vouchers_item, parent, false);
        return new CouponsAndVouchersViewHolder(v, clickListener);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(CouponsAndVouchersViewHolder holder, int position) {
        final AllCouponsRequest.UserCoupon coupon = items.get(position);

        Helpers.loadImage(coupon.getMedia(), holder.imageView);
        holder.titleView.setText(coupon.getTitle());

        // Subtracts the current time from the coupon's end time, both in the same units. Zero or
        // less takes the expired branch: an end time equal to now gives 0 and shows the expired
        // text.
        long timeLeft = coupon.getEndTime() - System.currentTimeMillis();
        if(timeLeft <= 0){
            holder.openCouponView.setBackgroundColor(clientConfigurations.getColor("coupon_button_color_not_ok",0xFFE01E1E));
            holder.timeLeftView.setText(applicationStrings.getString("COUPON_V3_EXPIRED"));
        } else {
            holder.openCouponView.setBackgroundColor(clientConfigurations.getColor("coupon_button_color_ok",0xFF000000));
            // The localized template receives the result of TimeUtils.relativeTimeInDays for the
            // remaining time as its one format argument.
            holder.timeLeftView.setText(String.format(applicationStrings.getString("COUPON_V3_TIME_LEFT"),TimeUtils.relativeTimeInDays(timeLeft)));
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unused")
    public void setItems(List<AllCouponsRequest.UserCoupon> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the entry from the shared list and notifies only that position, so only that row is
     * removed rather than the whole list being rebound. An out-of-range position throws from
     * List.remove before any notification is sent.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

}
