/*
 * Binds the activity's background ImageView after the superclass binder has bound the inherited
 * views, and clears it again on unbind.
 */
package nl.elteren.loyalty4g.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class CustomerCardActivity$$ViewBinder<T extends CustomerCardActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks this view, so a missing id fails at bind time.
    view = finder.findRequiredView(source, R.id.customer_card_background, "field 'background'");
    target.background = finder.castView(view, R.id.customer_card_background, "field 'background'");
  }

  @Override public void unbind(final T target) {
    super.unbind(target);

    target.background = null;
  }
}
