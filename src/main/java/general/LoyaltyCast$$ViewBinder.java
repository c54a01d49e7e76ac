/*
 * Connects the cast screen's layout to its activity. After the parent binder runs, it stores the
 * media route button in the target and wires the send view so that a debounced click calls
 * startPolling. Unbind clears only the button reference and leaves the click listener on the view.
 */
package general;

import android.support.v7.app.MediaRouteButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;
import nl.sterrenburg.app.R;

public class LoyaltyCast$$ViewBinder<T extends LoyaltyCast> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.media_route_button, "field 'mediaRouteButton'");
    target.mediaRouteButton = finder.castView(view, R.id.media_route_button, "field 'mediaRouteButton'");
    view = finder.findRequiredView(source, R.id.send, "method 'startPolling'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startPolling();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mediaRouteButton = null;
  }
}
