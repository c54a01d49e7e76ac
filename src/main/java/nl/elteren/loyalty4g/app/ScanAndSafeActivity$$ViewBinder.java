/*
 * Binds the start-scanner button and the show-info checkbox of ScanAndSafeActivity to their fields
 * from the layout, after the parent binder has bound LoyaltyActivity's own views. unbind clears
 * both fields again after the parent's unbind.
 */
package nl.elteren.loyalty4g.app;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class ScanAndSafeActivity$$ViewBinder<T extends ScanAndSafeActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent, so the layout must contain both views.
    view = finder.findRequiredView(source, R.id.start_scanner, "field 'startScanner'");
    target.startScannerButton = finder.castView(view, R.id.start_scanner, "field 'startScanner'");
    view = finder.findRequiredView(source, R.id.show_info_checkbox, "field 'showInfo'");
    target.showInfoCheckBox = finder.castView(view, R.id.show_info_checkbox, "field 'showInfo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.startScannerButton = null;
    target.showInfoCheckBox = null;
  }
}
