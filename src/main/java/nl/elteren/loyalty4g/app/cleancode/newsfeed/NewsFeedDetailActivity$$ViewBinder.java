/*
 * Binds NewsFeedDetailActivity's own views after the LoyaltyActivity binder has bound the
 * inherited ones: the list, the transition image and text, and the banner header. unbind clears
 * them, again after the parent binder has run.
 */
package nl.elteren.loyalty4g.app.cleancode.newsfeed;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class NewsFeedDetailActivity$$ViewBinder<T extends NewsFeedDetailActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.transition_image, "field 'transitionImage'");
    target.transitionImage = finder.castView(view, R.id.transition_image, "field 'transitionImage'");
    view = finder.findRequiredView(source, R.id.transition_text, "field 'transitionText'");
    target.transitionText = finder.castView(view, R.id.transition_text, "field 'transitionText'");
    view = finder.findRequiredView(source, R.id.banner_header, "field 'bannerHeader'");
    // No cast is needed because bannerHeader is declared as a plain View.
    target.bannerHeader = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.transitionImage = null;
    target.transitionText = null;
    target.bannerHeader = null;
  }
}
