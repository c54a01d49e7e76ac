/*
 * Shifts an image inside each visible RecyclerView row up or down as the list scrolls, which gives
 * a parallax effect. The constructor reads the largest shift, in pixels, from a dimension resource
 * into a static field. onScrolled then walks the visible adapter positions and handles only the
 * rows whose view holder implements ParallaxInterface. For each such row it moves the holder's
 * image by an amount proportional to the row's vertical position in the list. The layout manager
 * must be a LinearLayoutManager, because it is cast to one.
 */
package nl.elteren.loyalty4g.app.cleancode.parallax;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import nl.elteren.loyalty4g.app.R;

public class ParallaxScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Static and shared by every instance, so each constructor call overwrites it with the current
     * resource value.
     */
    public static int MAX_OFFSET;

    public interface ParallaxInterface {
        ImageView getParallaxImage();
    }

    public ParallaxScrollListener(Context context) {
        MAX_OFFSET = context.getResources().getDimensionPixelSize(R.dimen.PARALLAX_OFFSET);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        // A negative first position means no item is visible, so there is nothing to shift.
        if (firstPos < 0) {
            return;
        }
        View viewItem;

        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        for(int adapterPosition = firstPos; adapterPosition <= lastPos; adapterPosition++) {
            viewItem = llm.findViewByPosition(adapterPosition);
            if(recyclerView.getChildViewHolder(viewItem) instanceof ParallaxInterface) {
                ImageView imageView = ((ParallaxInterface) recyclerView.getChildViewHolder(viewItem)).getParallaxImage();
                // Fraction of the list height times MAX_OFFSET, negated; e.g. a row at y=500 in a
                // 1000-pixel list with MAX_OFFSET 100 gives -50, and a row at y=0 gives 0.
                float offsetY = ((viewItem.getY() / recyclerView.getHeight()) * MAX_OFFSET) * -1;
                Matrix matrix = new Matrix(imageView.getImageMatrix());
                // setTranslate resets the copied matrix to a pure translation, so earlier values
                // of the image matrix are not kept.
                matrix.setTranslate(0,offsetY);
                imageView.setImageMatrix(matrix);
                // Requests a redraw so the new matrix shows at once.
                imageView.invalidate();
            }
        }
    }
}
