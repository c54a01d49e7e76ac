/*
 * Binds CustomerDetailActivity's seven display views and three clickable rows, calling the parent
 * binder first for inherited fields. The three rows are kept as plain Views, and each gets a click
 * listener that calls the matching activity method. unbind nulls only the fields set here.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class CustomerDetailActivity$$ViewBinder<T extends CustomerDetailActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup by id fails through findRequiredView if the layout lacks it, with the quoted
    // text naming the field in the message; castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.customer_detail_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.customer_detail_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.customer_detail_name, "field 'name'");
    target.name = finder.castView(view, R.id.customer_detail_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.customer_detail_last_seen_label, "field 'lastSeenLabel'");
    target.lastSeenLabel = finder.castView(view, R.id.customer_detail_last_seen_label, "field 'lastSeenLabel'");
    view = finder.findRequiredView(source, R.id.customer_detail_last_seen, "field 'lastSeen'");
    target.lastSeen = finder.castView(view, R.id.customer_detail_last_seen, "field 'lastSeen'");
    view = finder.findRequiredView(source, R.id.customer_detail_last_purchase_label, "field 'lastPurchaseLabel'");
    target.lastPurchaseLabel = finder.castView(view, R.id.customer_detail_last_purchase_label, "field 'lastPurchaseLabel'");
    view = finder.findRequiredView(source, R.id.customer_detail_last_purchase, "field 'lastPurchase'");
    target.lastPurchase = finder.castView(view, R.id.customer_detail_last_purchase, "field 'lastPurchase'");
    view = finder.findRequiredView(source, R.id.customer_detail_points, "field 'points'");
    target.points = finder.castView(view, R.id.customer_detail_points, "field 'points'");
    view = finder.findRequiredView(source, R.id.customer_detail_user_profile, "field 'userProfile' and method 'onUserProfileClicked'");
    // The row field is typed View, so it is assigned directly without a cast.
    target.userProfile = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in the same frame as one
    // already handled, so a burst of taps does not run doClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // target is final so the anonymous listener can call back into the activity when the row is
      // tapped.
      @Override public void doClick(View p0) {
        target.onUserProfileClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.customer_detail_user_interests, "field 'userInterests' and method 'onInterestsClicked'");
    target.userInterests = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInterestsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.customer_detail_user_interactions, "field 'userInteractions' and method 'onInteractionsClicked'");
    target.userInteractions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInteractionsClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears the fields only; the click listeners set in bind stay attached to their views.
    super.unbind(target);

    target.avatar = null;
    target.name = null;
    target.lastSeenLabel = null;
    target.lastSeen = null;
    target.lastPurchaseLabel = null;
    target.lastPurchase = null;
    target.points = null;
    target.userProfile = null;
    target.userInterests = null;
    target.userInteractions = null;
  }
}
