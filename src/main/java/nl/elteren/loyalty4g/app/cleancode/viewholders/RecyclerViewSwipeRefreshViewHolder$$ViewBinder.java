/*
 * Fills the view fields of a RecyclerViewSwipeRefreshViewHolder from a source view or activity,
 * and clears them again on unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.viewholders;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

/**
 * Generated binder to bind fields with butterknife
 */
public class RecyclerViewSwipeRefreshViewHolder$$ViewBinder<T extends RecyclerViewSwipeRefreshViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing; the quoted field name is used in that
        // error message.
        View view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        // No cast is needed here, because emptyLayout is declared as a plain View.
        target.emptyLayout = view;
        view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitle'");
        target.emptyTitle = finder.castView(view, R.id.empty_title, "field 'emptyTitle'");
        view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
        target.emptyMessage = finder.castView(view, R.id.empty_message, "field 'emptyMessage'");
        // findOptionalView is used here, so the layout does not have to contain quick_return_view.
        view = finder.findOptionalView(source, R.id.quick_return_view, null);
        target.quickReturnView = finder.castView(view, R.id.quick_return_view, "field 'quickReturnView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every reference stops the holder from keeping views alive after unbinding.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.emptyTitle = null;
        target.emptyMessage = null;
        target.quickReturnView = null;
    }

}
