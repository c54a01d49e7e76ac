/*
 * Holds one row's label view and plain value text view, found in the row by ButterKnife at
 * construction for the adapter to fill on each bind.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import customviews.LoyaltyTextView;

import nl.elteren.loyalty4g.app.R;

public class KeyValueViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name)
    LoyaltyTextView nameView;

    @Bind(R.id.value)
    TextView valueView;

    /**
     * Constructor of KeyValueViewHolder
     */
    public KeyValueViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

}
