package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import nl.elteren.loyalty4g.app.R;

/**
 * Snaps the item nearest the list center into the exact center when scrolling stops. It can also
 * fade and shrink items as they move away from the center.
 */
public class CenterLockListener extends RecyclerView.OnScrollListener {

    private final float centerX;
    private int selectedPosition = -1;
    private final boolean scaleItems;
    private final OnItemCenteredListener listener;

    public CenterLockListener(@NonNull RecyclerView recyclerView, @NonNull OnItemCenteredListener listener, boolean scaleItems) {
        this.listener = listener;
        // The width is read once, at construction, so the list must already be laid out. Integer
        // division rounds down, e.g. a width of 1081 gives 540.
        this.centerX = recyclerView.getWidth() / 2;
        this.scaleItems = scaleItems;
        // Calculate initial maximum padding (item will be fully centered when scrolling to first or last position)
        int maxPaddingInPx = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.header_footer_height);
        // Set recycler view padding
        recyclerView.setPadding(maxPaddingInPx, 0, maxPaddingInPx, 0);
    }

    public CenterLockListener(@NonNull RecyclerView recyclerView, @NonNull OnItemCenteredListener listener) {
        this(recyclerView, listener, false);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only act when the scroll state actually changes
        if (centerX == 0 || selectedPosition == newState) {
            return;
        }
        // Leaving the idle state (0) reports that no item is centered any more.
        if (selectedPosition == 0) {
            listener.onNoItemCentered();
        }
        selectedPosition = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            Pair<View, Integer> centeredItemAndPosition = findCenteredItem(layoutManager);
            // A null result means a visible position had no view; a null first means no visible
            // items.
            if (centeredItemAndPosition == null || centeredItemAndPosition.first == null) {
                return;
            }
            View centeredItem = centeredItemAndPosition.first;
            int position = centeredItemAndPosition.second;
            listener.onItemCentered(position);
            // Animate item to center (might be different than initially centered position)
            int itemCenterXOrY;
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                itemCenterXOrY = (centeredItem.getLeft() + centeredItem.getRight()) / 2;
            } else {
                itemCenterXOrY = (centeredItem.getTop() + centeredItem.getBottom()) / 2;
            }
            // A positive offset means the item lies past the center, and scrolling by it moves the
            // item back onto the center.
            int itemOffsetFromCenter = (int) (itemCenterXOrY - centerOf(layoutManager));
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(itemOffsetFromCenter, 0);
            } else {
                recyclerView.smoothScrollBy(0, itemOffsetFromCenter);
            }
        }
    }

    /**
     * Only horizontal positions are used. Positions with no laid-out view holder are skipped.
     */
    public void doAlphaAndScale(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            View itemView = viewHolder.itemView;
            int left = recyclerView.getLayoutManager().getDecoratedLeft(viewHolder.itemView);
            float maxDistance = centerX;
            float stretchRange = 0.5f;
            float distance = Math.abs(left - centerX + (itemView.getWidth() / 2));
            // ratio 0 = centered; 1 = one view off screen
            float ratio = distance / maxDistance;
            // Example with centerX 540: a centered item has ratio 0, giving scale 1.0 and alpha
            // 1.0. An item 270 px off has ratio 0.5, stretchedRatio 1, giving scale 0.9 and alpha
            // 0.5. Anything farther stays clamped at 0.9 and 0.5.
            float stretchedRatio = ratio / stretchRange;

            float assumedMinScale = .9f;

            // minimum scale is the "resting scale"
            float scale = Math.max(assumedMinScale, (1 - assumedMinScale) * (1 - stretchedRatio) + assumedMinScale);

            float alpha = Math.max(0.5f, (1 - stretchedRatio) * 0.5f + 0.5f);

            itemView.setAlpha(alpha);
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            itemView.invalidate();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (scaleItems) {
            // Loops over every adapter position; off-screen ones have no holder and are skipped.
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                doAlphaAndScale(recyclerView, i);
            }
        }
        super.onScrolled(recyclerView, dx, dy);
    }

    public interface OnItemCenteredListener {
        void onItemCentered(int position);
        void onNoItemCentered();
    }

    // Gets the first item that is centered or first with center between left and right
    private Pair<View, Integer> findCenteredItem(LinearLayoutManager layoutManager) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // minDist starts at 0, so the i == firstVisible check forces the first item to become the
        // initial best.
        int minDist = 0;
        int minDistPos = -1;
        View minDistItem = null;
        int itemCenterXOrY;
        // Find the view with the center closest to the recycler view center
        for (int i = firstVisible; i <= lastVisible; i++) {
            View child = layoutManager.findViewByPosition(i);
            // Empty view found, abort
            if (child == null) {
                return null;
            }
            // Calculate x center of each view
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                itemCenterXOrY = (child.getLeft() + child.getRight()) / 2;
            } else {
                itemCenterXOrY = (child.getTop() + child.getBottom()) / 2;
            }
            // Calculate distance to measured center
            int dist = (int) Math.abs(centerOf(layoutManager) - itemCenterXOrY);
            // If distance to measured center is not greater than distance found so far, this view is center
            if (dist <= minDist || i == firstVisible) {
                minDistPos = i;
                minDistItem = child;
                minDist = dist;
            }
            // If distance becomes greater than distance to measured center, previous view contained measured center
            else if (dist > minDist) {
                break;
            }
        }
        // When the loop does not run, this returns (null, -1).
        return new Pair<>(minDistItem, minDistPos);
    }

    // Center along the scrolling axis: half the width when horizontal, half the height when vertical
    private float centerOf(LinearLayoutManager layoutManager) {
        if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return centerX;
        }
        return layoutManager.getHeight() / 2;
    }
}
