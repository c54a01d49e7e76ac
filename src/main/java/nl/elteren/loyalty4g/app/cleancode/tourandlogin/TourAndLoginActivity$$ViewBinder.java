/*
 * Connects TourAndLoginActivity's fields to its layout. bind first lets the parent binder fill the
 * inherited fields, then finds the pager and its dot indicator by id and reads the dialog padding
 * in pixels. unbind clears the two view references after the parent's.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class TourAndLoginActivity$$ViewBinder<T extends TourAndLoginActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
    target.inkPageIndicator = finder.castView(view, R.id.ink_pager_indicator, "field 'inkPageIndicator'");
    // Read once from resources at bind time; unbind leaves this int as it is.
    target.alertDialogPadding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.alert_dialog_padding);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.inkPageIndicator = null;
  }
}
