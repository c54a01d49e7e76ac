/*
 * A CoordinatorLayout behavior that slides a vertically scrolling header up out of view once the
 * nested content has scrolled past the header's height, and slides it back when scrolling
 * reverses. onNestedPreScroll adds each vertical delta to scrollOffset, then calls hideHeader or
 * showHeader. The hiding and showing flags are shared with the animation listeners so that the
 * same animation is not started twice while it runs. Cancelling a running animation on a direction
 * change makes its listener start the opposite animation.
 */
package nl.elteren.loyalty4g.app.cleancode.utils;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * A Custom {@link android.support.design.widget.CoordinatorLayout.Behavior} which hides a View when it scrolls up,
 * and shows the view again when it scrolls down.
 */
public class QuickReturnHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * One shared interpolator is used for both the hide and the show animations.
     */
    private static final FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Running sum of dy since the last direction change; it is reset to 0 whenever its sign
     * disagrees with the incoming dy.
     */
    private int scrollOffset;
    /**
     * True from the start of a show animation until it ends or is cancelled.
     */
    private boolean showing;
    /**
     * True from the start of a hide animation until it ends or is cancelled.
     */
    private boolean hiding;

    public QuickReturnHeaderBehavior() {
        super();
    }

    public QuickReturnHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical scrolls are accepted; returning false means this behavior gets no further
        // nested scroll calls for that gesture.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        // Cancel the current animation if we change directions
        if ((scrollOffset > 0 && dy < 0) || (scrollOffset < 0 && dy > 0)) {
            // Cancelling fires onAnimationCancel on the running animation. For example, reversing
            // mid-hide turns into a show, so the header comes back.
            ViewPropertyAnimator anim = child.animate();
            anim.cancel();
            scrollOffset = 0;
        }

        // With a header 80 px high, dy values of 30, 30 and 30 give an offset of 90, which exceeds
        // 80, so the header hides.
        scrollOffset += dy;
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            hideHeader(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing) {
            showHeader(child);
        }

    }

    private void hideHeader(final View header) {
        hiding = true;
        // Moves the header up by exactly its own height.
        ViewPropertyAnimator animator = header.animate().translationY(-header.getHeight()).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
                // GONE is set only at the end, so showHeader's visibility condition holds only
                // after a full hide.
                header.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hiding = false;
                // A cancelled hide shows the header again, unless a show is already running.
                if (!showing) {
                    showHeader(header);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void showHeader(final View header) {
        showing = true;
        ViewPropertyAnimator animator = header.animate().translationY(0).setInterpolator(interpolator).setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The header is made visible at the start, so it can be seen while it slides down.
                header.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showing = false;
                // A cancelled show hides the header, unless a hide is already running.
                if (!hiding) {
                    hideHeader(header);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
