/*
 * Holds the views of one coupon row and reports taps on the row. The constructor binds the
 * annotated fields through ButterKnife. It then registers a click handler on the whole row that
 * passes this holder to the supplied listener.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;

public class CouponsAndVouchersViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.image)
    ImageView imageView;
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.time_left)
    TextView timeLeftView;
    @Bind(R.id.open_coupon)
    TextView openCouponView;

    /**
     * Uses the same image id as imageView, so this list holds that one image view.
     */
    @Bind(R.id.image)
    List<View> transitingViews;

    public CouponsAndVouchersViewHolder(View itemView, final IRecyclerViewHolderClickListener<CouponsAndVouchersViewHolder> clickListener) {
        super(itemView);
        // Binding happens in the constructor, before the adapter's onBindViewHolder sets the
        // contents of these fields.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                clickListener.onClick(CouponsAndVouchersViewHolder.this);
            }
        });
    }
}
