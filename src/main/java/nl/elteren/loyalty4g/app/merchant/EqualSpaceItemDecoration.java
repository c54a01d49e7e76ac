/*
 * Gives every RecyclerView item the same horizontal gap on each side, leaving the top and bottom
 * offsets untouched. Neighbours are therefore 2 × space apart: space 8 gives 16 px between items
 * and 8 px at the edges.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public EqualSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
