/*
 * Linear layout manager whose smooth scroll moves at a fixed speed per pixel and, on reaching its
 * target, jumps back to the first item and scrolls to the last again, looping without end.
 * smoothScrollToPosition estimates the pixel distance and builds the inner scroller, whose timing
 * methods scale that distance linearly.
 */
package customviews;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class EndlessScrollingLinearLayoutManager extends LinearLayoutManager {
    public EndlessScrollingLinearLayoutManager(Context context) {
        super(context);
    }

    public EndlessScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public EndlessScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The distance is estimated from the first visible child: a child 200 px high at position
        // 0 with target 5 gives 1000 px, and when the target is that child itself, its offset from
        // the top is used instead. With no children, nothing scrolls.
        View v = recyclerView.getChildAt(0);
        if (v != null) {
            int duration = Math.abs(v.getHeight() * (recyclerView.getChildPosition(v) - position));
            if (duration == 0) {
                duration = (int)Math.abs(v.getY());
            }
            SmoothScroller scroller = new SmoothScroller(recyclerView, duration, 10000);
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    class SmoothScroller extends LinearSmoothScroller
    {

        private final float distance;
        private final float duration;
        private final RecyclerView recyclerView;

        public SmoothScroller(RecyclerView recyclerView, int distance, int duration)
        {
            super( recyclerView.getContext());
            this.recyclerView = recyclerView;
            this.distance = distance;
            // this.duration is speed per pixel times the distance, so calculateTimeForScrolling
            // works out to distance times speed per pixel: at 160 dpi that is 25 ms per pixel.
            this.duration = (int)( calculateSpeedPerPixel( recyclerView.getContext().getResources().getDisplayMetrics()) * Math.abs( distance ) );
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
        {
            return 4000f / displayMetrics.densityDpi;
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            int time = calculateTimeForDeceleration(distance);
            if (time > 0) {
                action.update(-dx, -dy, time, mLinearInterpolator);
            }

            //called when it reaches the target position: restart from the top to keep scrolling endlessly
            recyclerView.scrollToPosition(0);
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount()-1);


        }
        @Override
        protected int calculateTimeForDeceleration(int dx)
        {
            // Uses the plain linear time instead of the base class's longer deceleration time, so
            // the final approach keeps the same speed.
            return (int)Math.ceil( calculateTimeForScrolling(dx) );
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return EndlessScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }


        @Override
        protected int calculateTimeForScrolling( int distance )
        {
            return (int)( ( distance / this.distance ) * this.duration );
        }

    }
}
