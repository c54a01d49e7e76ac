/*
 * Callback that receives the clicked RecyclerView holder of type T.
 */
package nl.elteren.loyalty4g.app.cleancode;

import android.support.v7.widget.RecyclerView;

public interface IRecyclerViewHolderClickListener<T extends RecyclerView.ViewHolder> {
    public void onClick(T holder);
}
