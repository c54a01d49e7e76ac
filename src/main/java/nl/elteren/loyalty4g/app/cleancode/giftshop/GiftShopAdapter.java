/*
 * Shows reward items with their image, title, discount text and points cost, and dims the cost of
 * any item the user cannot afford. items stays null until update supplies a list together with a
 * new point balance. Row taps go to the shared listener, and getItem lets the activity look up the
 * tapped item by position.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import general.Helpers;

import java.util.ArrayList;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.IRecyclerViewHolderClickListener;
import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

public class GiftShopAdapter extends RecyclerView.Adapter<GiftShopViewHolder> {
    private int points;
    private ArrayList<GetRewardRequest.Item> items;

    @Inject
    ApplicationStrings applicationStrings;

    private final IRecyclerViewHolderClickListener<GiftShopViewHolder> clickListener;

    public GiftShopAdapter(int points, IRecyclerViewHolderClickListener<GiftShopViewHolder> listener) {
        this.points = points;
        clickListener = listener;

        LoyaltyApplication.getComponent().inject(this);
    }

    @Override
    public GiftShopViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.gift_shop_item, parent, false);

        return new GiftShopViewHolder(itemView, clickListener);
    }

    @Override
    public void onBindViewHolder(GiftShopViewHolder holder, int position) {
        GetRewardRequest.Item item = items.get(position);

        Helpers.loadImage(item.getLoyaltyMedia(), holder.imageView);
        holder.titleView.setText(item.title);
        holder.discountView.setText(item.getDiscountText(applicationStrings));

        holder.pointsCostView.setText(item.getPointsCostText(applicationStrings));

        // The cost is shown at 30% opacity when the balance is below the price. With 100 points,
        // an item costing 150 is dimmed and one costing 100 is shown at full opacity.
        holder.pointsCostView.setAlpha(points < item.loyaltyPoints ? 0.3F : 1F);
    }

    @Override
    public int getItemCount() {
        // Treating null as empty lets the list show zero rows before the first update arrives.
        return items == null ? 0 : items.size();
    }

    public void update(int points, ArrayList<GetRewardRequest.Item> items) {
        this.points = points;
        // Keeps the given list reference and rebinds every row, since both the balance and the
        // items may have changed.
        this.items = items;
        notifyDataSetChanged();
    }

    public GetRewardRequest.Item getItem(int index) {
        return items.get(index);
    }
}
