/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable speed. smoothScrollToPosition
 * builds a LinearSmoothScroller that takes its direction from this manager and scales its
 * per-pixel timing by speedMultiplier.
 */
package nl.elteren.loyalty4g.app.cleancode.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * This layout manager provides a variable scroll speed method
 */
public class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /**
     * This scales milliseconds per pixel, so 2.0 makes scrolling take twice as long, and 0.5 makes
     * it twice as fast.
     */
    private final float speedMultiplier;

    public VariableScrollSpeedLinearLayoutManager(Context context, float speedMultiplier) {
        super(context);
        this.speedMultiplier = speedMultiplier;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Allow normal scroll but with adjusted speed
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer manager so the scroller knows which way the target
                // position lies.
                return VariableScrollSpeedLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The default time per pixel, multiplied by the factor.
                return super.calculateSpeedPerPixel(displayMetrics) * speedMultiplier;
            }

        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
