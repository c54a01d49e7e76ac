/*
 * Shows a list of label and value string pairs in a RecyclerView, inflating each row from the
 * layout id passed to the constructor. The first string is a token resolved by the label view, and
 * the second is shown as plain text. The inflater is injected from the application component
 * during construction.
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

public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueViewHolder> {
    @Inject LayoutInflater layoutInflater;

    private final List<Pair<String, String>> items;

    @LayoutRes
    private final int layoutResId;

    /**
     * Constructor of KeyValueAdapter
     */
    /* package */ KeyValueAdapter(List<Pair<String, String>> items, @LayoutRes int layoutResId) {
        super();

        this.items = items;
        this.layoutResId = layoutResId;

        LoyaltyApplication.getComponent().inject(this);
    }

    @Override
    public KeyValueViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(layoutResId, viewGroup, false);
        return new KeyValueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeyValueViewHolder viewHolder, int position) {
        Pair<String, String> item = items.get(position);
        viewHolder.nameView.setTextByToken(item.first);
        // Set as it is; a null value shows empty text.
        viewHolder.valueView.setText(item.second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
