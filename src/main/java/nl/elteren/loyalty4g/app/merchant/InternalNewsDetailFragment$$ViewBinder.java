/*
 * Attaches the four views of the news detail screen to the fragment and detaches them again. bind
 * first lets the parent binder attach its own views. It then looks up each view by id, fails with
 * the quoted field description if that view is absent, and casts it into the matching fragment
 * field. unbind clears the same four fields after the parent has cleared its own.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class InternalNewsDetailFragment$$ViewBinder<T extends InternalNewsDetailFragment> extends LoyaltyFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited fields are set before this class binds its
    // own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.internal_news_detail_header, "field 'header'");
    target.headerLayout = finder.castView(view, R.id.internal_news_detail_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.ageView = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.descriptionView = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields stops the fragment from keeping the old view tree reachable once it
    // has been unbound.
    target.headerLayout = null;
    target.ageView = null;
    target.titleView = null;
    target.descriptionView = null;
  }
}
