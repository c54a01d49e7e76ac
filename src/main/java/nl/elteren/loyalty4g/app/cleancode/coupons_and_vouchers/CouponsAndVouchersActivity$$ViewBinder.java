/*
 * Binds the recycler_view id in the activity layout to CouponsAndVouchersActivity.recyclerView
 * after the LoyaltyActivity binder has run, failing if the id is absent. unbind clears that field
 * after the base unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class CouponsAndVouchersActivity$$ViewBinder<T extends nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing it releases the list view from the activity.
    target.recyclerView = null;
  }
}
