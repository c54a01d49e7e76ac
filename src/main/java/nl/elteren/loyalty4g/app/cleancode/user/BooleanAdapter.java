/*
 * Shows a list of name and yes/no pairs in a RecyclerView. Each row is inflated from the layout id
 * given to the constructor, its name is set through a text token, and a check mark image is shown
 * only for true values. The inflater is injected from the application component in the
 * constructor, so the adapter is ready once built.
 */
package nl.elteren.loyalty4g.app.cleancode.user;

import android.support.annotation.LayoutRes;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;

public class BooleanAdapter extends RecyclerView.Adapter<BooleanViewHolder> {

    @LayoutRes
    private final int layoutResId;
    private final List<Pair<String, Boolean>> items;

    @Inject
    LayoutInflater layoutInflater;

    /**
     * Constructor of BooleanAdapter
     */
    /* package */ BooleanAdapter(List<Pair<String, Boolean>> items, @LayoutRes int layoutResId) {
        super();

        this.items = items;
        this.layoutResId = layoutResId;

        LoyaltyApplication.getComponent().inject(this);
    }

    @Override
    public BooleanViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(layoutResId, viewGroup, false);
        return new BooleanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BooleanViewHolder viewHolder, int position) {
        Pair<String, Boolean> item = items.get(position);
        viewHolder.nameView.setTextByToken(item.first);
        // A false value passes null, which leaves no check mark; a null Boolean would throw on
        // unboxing here.
        viewHolder.valueView.setImageByToken(item.second ? "check_mark" : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
