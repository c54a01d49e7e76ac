/*
 * Links the views of one coupon row to a CouponsAndVouchersViewHolder. bind finds each required
 * view by id in the source, casts it to the type of the target field and stores it. unbind sets
 * the same five fields back to null. The quoted field names are descriptions passed to ButterKnife
 * for its messages.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import nl.elteren.loyalty4g.app.R;

public class CouponsAndVouchersViewHolder$$ViewBinder<T extends CouponsAndVouchersViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.imageView = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.time_left, "field 'timeLeft'");
    target.timeLeftView = finder.castView(view, R.id.time_left, "field 'timeLeft'");
    view = finder.findRequiredView(source, R.id.open_coupon, "field 'openCoupon'");
    target.openCouponView = finder.castView(view, R.id.open_coupon, "field 'openCoupon'");
    // The image id is looked up a second time, so transitingViews is a one-element list holding
    // the same view that was stored in imageView.
    view = finder.findRequiredView(source, R.id.image, "field 'transitingViews'");
    target.transitingViews = Finder.listOf(view);
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.titleView = null;
    target.timeLeftView = null;
    target.openCouponView = null;
    target.transitingViews = null;
  }
}
