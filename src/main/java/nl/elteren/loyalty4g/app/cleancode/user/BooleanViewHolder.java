/*
 * Holds one row's label text view and check mark image view, found in the row by ButterKnife at
 * construction so the adapter can fill them on each bind.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import customviews.LoyaltyImageView;
import customviews.LoyaltyTextView;

import nl.elteren.loyalty4g.app.R;

public class BooleanViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name)
    LoyaltyTextView nameView;

    @Bind(R.id.value)
    LoyaltyImageView valueView;

    /**
     * Constructor of BooleanViewHolder
     */
    public BooleanViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

}
