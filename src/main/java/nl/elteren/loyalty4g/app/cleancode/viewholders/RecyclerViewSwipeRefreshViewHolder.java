package nl.elteren.loyalty4g.app.cleancode.viewholders;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

/**
 * Standard layout for a { SwipeRefreshLayout } with embedded { RecyclerView }
 * Also used for viewing a { quick_return_view } on top and a { empty_layout } when there are no items in the  RecyclerView
 */
public class RecyclerViewSwipeRefreshViewHolder {

    /**
     * ButterKnife fills these fields; all but quickReturnView must exist in the layout.
     */
    @Bind(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    public RecyclerView recyclerView;
    @Bind(R.id.empty_layout)
    public View emptyLayout;
    @Bind(R.id.empty_title)
    public TextView emptyTitle;
    @Bind(R.id.empty_message)
    public TextView emptyMessage;
    @Nullable
    @Bind(R.id.quick_return_view)
    public FrameLayout quickReturnView;

    // Top padding of the recyclerView before any header view was set; -1 until first set.
    private int basePaddingTop = -1;

    public RecyclerViewSwipeRefreshViewHolder(SwipeRefreshLayout.OnRefreshListener listener, View view) {
        ButterKnife.bind(this, view);

        // Without a listener pull-to-refresh is turned off, not left without a handler.
        if (listener != null)
            this.swipeRefreshLayout.setOnRefreshListener(listener);
        else
            this.swipeRefreshLayout.setEnabled(false);
    }

    public RecyclerViewSwipeRefreshViewHolder(Activity activity) {
        ButterKnife.bind(this, activity);

        // The activity enables refresh only by implementing the listener itself.
        if (activity instanceof SwipeRefreshLayout.OnRefreshListener)
            this.swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) activity);
        else
            this.swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Toggle the visibility of the emptyLayout
     *
     * @param visible TRUE to show it, FALSE to hide it
     */
    public void showEmptyView(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null removes any header view and hides the container.
     */
    public void setQuickReturnView(@Nullable final View view) {
        if (view == null) {
            quickReturnView.removeAllViews();
            quickReturnView.setVisibility(View.GONE);
            if (basePaddingTop >= 0)
                recyclerView.setPadding(recyclerView.getPaddingLeft(), basePaddingTop,
                        recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        } else {
            quickReturnView.setVisibility(View.VISIBLE);
            quickReturnView.addView(view);
            if (basePaddingTop < 0)
                basePaddingTop = recyclerView.getPaddingTop();

            // Height is only known after layout, so the padding is set in a posted runnable.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Added to the original top padding, so the list sits just below the header.
                    if (view.getParent() != quickReturnView)
                        return;
                    recyclerView.setPadding(recyclerView.getPaddingLeft(),
                            basePaddingTop + view.getHeight(),
                            recyclerView.getPaddingRight(),
                            recyclerView.getPaddingBottom());
                }
            });
        }
    }
}
