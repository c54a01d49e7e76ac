/*
 * Connects the claim screen's layout to the activity. bind looks up each required view by id,
 * stores it in the matching field of the target and wires the claim button's click to
 * redeemReward. unbind clears those fields again, and both first delegate to the base activity
 * binder so inherited views are handled as well.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class GiftShopClaimActivity$$ViewBinder<T extends GiftShopClaimActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted text only names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.activity_gift_shop_claim_location_spinner, "field 'locationSpinner'");
    target.locationSpinner = finder.castView(view, R.id.activity_gift_shop_claim_location_spinner, "field 'locationSpinner'");
    view = finder.findRequiredView(source, R.id.activity_gift_shop_claim_claim_button, "field 'claimButton' and method 'onClaim'");
    target.claimButton = finder.castView(view, R.id.activity_gift_shop_claim_claim_button, "field 'claimButton'");
    // The debouncing listener drops clicks that arrive before a previous click's handling has been
    // released on the main thread, damping double taps that would send two redeem requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.redeemReward();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_gift_shop_claim_terms_and_conditions, "field 'termsAndConditions'");
    target.termsAndConditionsView = finder.castView(view, R.id.activity_gift_shop_claim_terms_and_conditions, "field 'termsAndConditions'");
    view = finder.findRequiredView(source, R.id.choose_location_layout, "field 'chooseLocationLayout'");
    target.chooseLocationLayout = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.locationSpinner = null;
    target.claimButton = null;
    target.termsAndConditionsView = null;
    target.chooseLocationLayout = null;
  }
}
