/*
 * Binds the optional home button, toolbar layout, toolbar and centred toolbar text from a source
 * into a LoyaltyActivity's fields, and clears them again on unbind. Each lookup uses
 * findOptionalView, so a layout without one of the ids leaves that field null instead of failing.
 * castView converts each view to the field's type.
 */
package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import customviews.LoyaltyTextView;

import nl.elteren.loyalty4g.app.R;

public class LoyaltyActivity$$ViewBinder<T extends LoyaltyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.home, null);
    target.homeButton = finder.castView(view, R.id.home, "field 'homeButton'");
    // The debounced click listener is attached only when the home view exists, and it forwards the
    // click to onHomeButtonClick.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onHomeButtonClick(clickedView);
        }
      });
    }
    view = finder.findOptionalView(source, R.id.toolbar_layout, null);
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.toolbar_center_text, null);
    target.toolbarCenterText = finder.castView(view, R.id.toolbar_center_text, "field 'toolbarCenterText'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.homeButton = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.toolbarCenterText = null;
  }
}
