/*
 * Binds the title and detail text views of the detail list's header row into
 * NewsFeedDetailAdapter.HeaderViewHolder, and unbind nulls both. Each lookup raises an error
 * naming the field if its id is missing from the row.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class NewsFeedDetailAdapter$HeaderViewHolder$$ViewBinder<T extends NewsFeedDetailAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.detail_text, "field 'detailText'");
    target.detailText = finder.castView(view, R.id.detail_text, "field 'detailText'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.detailText = null;
  }
}
