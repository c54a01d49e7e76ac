/*
 * Connects the reward detail screen's layout to GiftShopItemActivity. bind first lets the base
 * activity binder handle inherited views, then finds each required view by id, casts it into the
 * activity's fields, and routes clicks on the claim view to claim(). unbind mirrors this by
 * clearing the same fields after the base unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class GiftShopItemActivity$$ViewBinder<T extends GiftShopItemActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with a message built from the quoted description if the layout lacks
    // the id, and castView likewise names the field when the view has the wrong type. The layout
    // ids and the activity's field types must therefore stay in step.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.imageView = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.descriptionView = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.points_cost, "field 'pointsCost'");
    target.pointsCostButton = finder.castView(view, R.id.points_cost, "field 'pointsCost'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discountView = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.title_availability, "field 'availabilityTitle'");
    target.availabilityTitleView = finder.castView(view, R.id.title_availability, "field 'availabilityTitle'");
    view = finder.findRequiredView(source, R.id.available_coupons, "field 'availableCoupons'");
    target.availableCouponsView = finder.castView(view, R.id.available_coupons, "field 'availableCoupons'");
    view = finder.findRequiredView(source, R.id.not_enough_points_layout, "field 'notEnoughPoints'");
    target.notEnoughPointsView = finder.castView(view, R.id.not_enough_points_layout, "field 'notEnoughPoints'");
    // textLayout is kept as a plain View because the activity only animates its alpha.
    view = finder.findRequiredView(source, R.id.text_layout, "field 'textLayout'");
    target.textLayout = view;
    // The claim view is used only for its click and is stored in no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_gift_shop_claim, "method 'claim'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.claim();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.imageView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.pointsCostButton = null;
    target.discountView = null;
    target.availabilityTitleView = null;
    target.availableCouponsView = null;
    target.notEnoughPointsView = null;
    target.textLayout = null;
  }
}
