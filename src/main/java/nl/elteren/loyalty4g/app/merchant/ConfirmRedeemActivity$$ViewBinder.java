/*
 * Binds the six views of the coupon redemption confirmation screen after super.bind has bound the
 * views inherited from LoyaltyActivity. Each lookup uses findRequiredView, so a layout without one
 * of these ids makes bind fail with a message built from the quoted field description. unbind
 * first lets the base binder clear its fields and then nulls these six.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import customviews.AspectRatioImageView;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class ConfirmRedeemActivity$$ViewBinder<T extends ConfirmRedeemActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The quoted descriptions only appear in error messages; 'title' and 'close' differ from the
    // field names titleView and closeButton.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.valid_until, "field 'validUntil'");
    target.validUntil = finder.castView(view, R.id.valid_until, "field 'validUntil'");
    view = finder.findRequiredView(source, R.id.close, "field 'close'");
    target.closeButton = finder.castView(view, R.id.close, "field 'close'");
    view = finder.findRequiredView(source, R.id.redeem, "field 'redeem'");
    target.redeemButton = finder.castView(view, R.id.redeem, "field 'redeem'");
    view = finder.findRequiredView(source, R.id.item_header, "field 'itemHeader'");
    target.itemHeader = finder.castView(view, R.id.item_header, "field 'itemHeader'");
  }

  @Override public void unbind(T target) {
    // Base views are cleared first, mirroring the order in which bind filled them.
    super.unbind(target);
    target.titleView = null;
    target.image = null;
    target.validUntil = null;
    target.closeButton = null;
    target.redeemButton = null;
    target.itemHeader = null;
  }
}
