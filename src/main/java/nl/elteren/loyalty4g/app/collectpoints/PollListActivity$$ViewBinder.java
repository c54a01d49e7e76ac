/*
 * Binds PollListActivity's rootLayout field to R.id.root_layout, after the base binder has done
 * its own binding, and clears it again on unbind.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class PollListActivity$$ViewBinder<T extends PollListActivity> extends LoyaltyActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      super.bind(finder, target, source);

      View view;
      // The description string names the field in the error raised when the view is missing.
      view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
      target.rootLayout = view;
    }

    @Override public void unbind(T target) {
      super.unbind(target);

      target.rootLayout = null;
    }
  }
