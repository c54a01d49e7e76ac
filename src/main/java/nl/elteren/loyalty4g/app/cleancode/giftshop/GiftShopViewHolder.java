/*
 * Holds the views of one gift shop card in a RecyclerView list and reports taps. The constructor
 * binds the fields from itemView, then forwards every click on the whole row to the given listener
 * together with this holder, from which the listener can read the position and the bound views.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;

public class GiftShopViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.card_view)
    CardView cardView;

    @Bind(R.id.image)
    ImageView imageView;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.discount)
    TextView discountView;

    @Bind(R.id.points_cost)
    TextView pointsCostView;

    @Bind(R.id.gift_shop_item_info_layout)
    View infoLayout;

    /**
     * The list is ordered image first, then card view.
     */
    @Bind({R.id.image, R.id.card_view})
    List<View> transitingViews;

    public GiftShopViewHolder(final View itemView, final IRecyclerViewHolderClickListener<GiftShopViewHolder> listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(GiftShopViewHolder.this);
            }
        });
    }
}
