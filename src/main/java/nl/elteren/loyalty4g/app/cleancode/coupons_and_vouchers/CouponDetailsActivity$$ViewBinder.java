/*
 * Copies the activity's views into its fields and wires the website button's click, as a
 * ButterKnife binder for CouponDetailsActivity. bind runs the parent binder first, then looks up
 * each view by resource id, casts it to its field's type and assigns it. Every lookup is required,
 * so the layout must contain each id or binding fails with the description string shown. unbind
 * calls the parent, then clears the same fields so the activity no longer holds its views.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

/**
 * The type parameter lets subclasses of CouponDetailsActivity reuse this binder, since every field
 * it sets is declared on CouponDetailsActivity.
 */
public class CouponDetailsActivity$$ViewBinder<T extends CouponDetailsActivity> extends LoyaltyActivity$$ViewBinder<T> {
  /**
   * The parent is bound first so the fields inherited from LoyaltyActivity are ready before this
   * class's own fields. The source is the object whose views are searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair of lines finds the view, which throws if the id is absent, then casts it to the
    // field's declared type. The quoted description appears in the error message.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.redeem_code, "field 'redeemCodeTextView'");
    target.redeemCodeTextView = finder.castView(view, R.id.redeem_code, "field 'redeemCodeTextView'");
    view = finder.findRequiredView(source, R.id.qr_layout, "field 'QRLayout'");
    target.QRLayout = finder.castView(view, R.id.qr_layout, "field 'QRLayout'");
    view = finder.findRequiredView(source, R.id.webshop_layout, "field 'webshopLayout'");
    target.webshopLayout = finder.castView(view, R.id.webshop_layout, "field 'webshopLayout'");
    view = finder.findRequiredView(source, R.id.webshop_redeem_code, "field 'webshopRedeemcode'");
    target.webshopRedeemCode = finder.castView(view, R.id.webshop_redeem_code, "field 'webshopRedeemcode'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'QRCode'");
    target.QRCode = finder.castView(view, R.id.qr_code, "field 'QRCode'");
    // priceLayout is a plain View, so the view found is assigned directly with no cast. The same
    // holds for timeLeftBar, titleLayout and detailsBackground.
    target.priceLayout = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.old_price_text, "field 'oldPriceText'");
    target.oldPriceText = finder.castView(view, R.id.old_price_text, "field 'oldPriceText'");
    view = finder.findRequiredView(source, R.id.your_price_text, "field 'yourPriceText'");
    target.yourPriceText = finder.castView(view, R.id.your_price_text, "field 'yourPriceText'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.old_price, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.your_price, "field 'yourPrice'");
    target.yourPrice = finder.castView(view, R.id.your_price, "field 'yourPrice'");
    view = finder.findRequiredView(source, R.id.redeem, "field 'redeemButton'");
    target.redeemButton = finder.castView(view, R.id.redeem, "field 'redeemButton'");
    view = finder.findRequiredView(source, R.id.clock, "field 'clock'");
    target.clock = finder.castView(view, R.id.clock, "field 'clock'");
    view = finder.findRequiredView(source, R.id.time_left, "field 'timeLeft'");
    target.timeLeft = finder.castView(view, R.id.time_left, "field 'timeLeft'");
    target.timeLeftBar = finder.findRequiredView(source, R.id.time_left_bar, "field 'timeLeftBar'");
    target.titleLayout = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.pickup_address_text, "field 'pickupAddressText'");
    target.pickupAddressText = finder.castView(view, R.id.pickup_address_text, "field 'pickupAddressText'");
    view = finder.findRequiredView(source, R.id.pickup_address, "field 'pickupAddress'");
    target.pickupAddress = finder.castView(view, R.id.pickup_address, "field 'pickupAddress'");
    view = finder.findRequiredView(source, R.id.about_the_coupon_text, "field 'aboutTheCouponText'");
    target.aboutTheCouponText = finder.castView(view, R.id.about_the_coupon_text, "field 'aboutTheCouponText'");
    view = finder.findRequiredView(source, R.id.about_the_coupon, "field 'aboutTheCoupon'");
    target.aboutTheCoupon = finder.castView(view, R.id.about_the_coupon, "field 'aboutTheCoupon'");
    view = finder.findRequiredView(source, R.id.opening_hours_text, "field 'openingHoursText'");
    target.openingHoursText = finder.castView(view, R.id.opening_hours_text, "field 'openingHoursText'");
    view = finder.findRequiredView(source, R.id.opening_hours, "field 'openingHours'");
    target.openingHours = finder.castView(view, R.id.opening_hours, "field 'openingHours'");
    view = finder.findRequiredView(source, R.id.conditions_text, "field 'conditionsText'");
    target.conditionsText = finder.castView(view, R.id.conditions_text, "field 'conditionsText'");
    view = finder.findRequiredView(source, R.id.conditions, "field 'conditions'");
    target.conditions = finder.castView(view, R.id.conditions, "field 'conditions'");
    view = finder.findRequiredView(source, R.id.about_the_supplier_text, "field 'aboutSupplierText'");
    target.aboutSupplierText = finder.castView(view, R.id.about_the_supplier_text, "field 'aboutSupplierText'");
    view = finder.findRequiredView(source, R.id.about_the_supplier, "field 'aboutSupplier'");
    target.aboutSupplier = finder.castView(view, R.id.about_the_supplier, "field 'aboutSupplier'");
    target.detailsBackground = finder.findRequiredView(source, R.id.details_background, "field 'detailsBackground'");
    // This view serves both a field and a click handler, so its description names both.
    view = finder.findRequiredView(source, R.id.coupon_vouchers_go_to_website_button, "field 'externalLinkButton' and method 'goToWebsite'");
    target.externalLinkButton = finder.castView(view, R.id.coupon_vouchers_go_to_website_button, "field 'externalLinkButton'");
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap opens
    // the link only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The click is forwarded to openExternalLink, which reads the URL from the coupon's
        // loyalty reward.
        target.openExternalLink();
      }
    });
  }

  /**
   * Clears the parent's fields first, then every field set in bind. The click listener stays
   * attached to the button.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.icon = null;
    target.title = null;
    target.image = null;
    target.redeemCodeTextView = null;
    target.QRLayout = null;
    target.webshopLayout = null;
    target.webshopRedeemCode = null;
    target.QRCode = null;
    target.priceLayout = null;
    target.oldPriceText = null;
    target.yourPriceText = null;
    target.oldPrice = null;
    target.yourPrice = null;
    target.redeemButton = null;
    target.clock = null;
    target.timeLeft = null;
    target.timeLeftBar = null;
    target.titleLayout = null;
    target.pickupAddressText = null;
    target.pickupAddress = null;
    target.aboutTheCouponText = null;
    target.aboutTheCoupon = null;
    target.openingHoursText = null;
    target.openingHours = null;
    target.conditionsText = null;
    target.conditions = null;
    target.aboutSupplierText = null;
    target.aboutSupplier = null;
    target.detailsBackground = null;
    target.externalLinkButton = null;
  }
}
