/*
 * Wires the login page of the adapter. Each of the two buttons is found by id, stored in its field
 * and given a click listener that forwards to the adapter's matching handler. The debouncing
 * listener suppresses rapid repeat clicks, so one tap starts one activity.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;

public class TourAndLoginActivity$TourAndLoginAdapter$$ViewBinder<T extends TourAndLoginActivity.TourAndLoginAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tour_and_login_do_register, "field 'registerButton' and method 'onRegister'");
    target.registerButton = finder.castView(view, R.id.tour_and_login_do_register, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onRegisterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tour_and_login_do_login, "field 'loginButton' and method 'onLogin'");
    target.loginButton = finder.castView(view, R.id.tour_and_login_do_login, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onLoginClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.registerButton = null;
    target.loginButton = null;
  }
}
