/*
 * Attaches a news item row's views to a NewsFeedAdapter.NewsFeedViewHolder: the image and the
 * title text go into their own fields and also, in that order, into transitingViews, and unbind
 * nulls all three.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class NewsFeedAdapter$NewsFeedViewHolder$$ViewBinder<T extends NewsFeedAdapter.NewsFeedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    // The same two views are looked up again, giving a list ordered image first, then text.
    target.transitingViews = ButterKnife.Finder.listOf(
      finder.<View>findRequiredView(source, R.id.image, "field 'transitingViews'"),
      finder.<View>findRequiredView(source, R.id.text, "field 'transitingViews'"));
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.text = null;
    target.transitingViews = null;
  }
}
