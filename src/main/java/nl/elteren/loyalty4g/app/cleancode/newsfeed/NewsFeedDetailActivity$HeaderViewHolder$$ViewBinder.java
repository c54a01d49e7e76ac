/*
 * Binds the detail header's image pager and its page indicator into a
 * NewsFeedDetailActivity.HeaderViewHolder, and clears both on unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class NewsFeedDetailActivity$HeaderViewHolder$$ViewBinder<T extends NewsFeedDetailActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.banner_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
    // The quoted name only appears in the error raised when the view is missing. The value itself
    // is stored in pageIndicator.
    target.pageIndicator = finder.castView(view, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pageIndicator = null;
  }
}
