/*
 * Wires the banner row's views into a NewsFeedAdapter.BannerViewHolder: bind looks up the pager
 * and its page indicator in the inflated row and stores them on the holder, and unbind clears both
 * fields.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pixelcan.inkpageindicator.InkPageIndicator;

import nl.elteren.loyalty4g.app.R;

public class NewsFeedAdapter$BannerViewHolder$$ViewBinder<T extends NewsFeedAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field if the id is absent from the row,
    // and castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.banner_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.banner_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
    target.inkPageIndicator = finder.castView(view, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.inkPageIndicator = null;
  }
}
