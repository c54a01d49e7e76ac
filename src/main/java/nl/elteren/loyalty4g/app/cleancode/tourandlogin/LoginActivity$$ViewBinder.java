/*
 * Binds LoginActivity's views and click handlers through ButterKnife once the base binder has
 * handled LoyaltyActivity's own bindings, and clears the view fields again on unbind. The order is
 * super first, then for each view: look it up, cast and store it, then attach a debounced listener
 * that forwards the click to the activity method.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception that names this description string if the layout lacks
    // the id, so the login layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.login_do_login, "field 'loginButton' and method 'onLogin'");
    target.loginButton = finder.castView(view, R.id.login_do_login, "field 'loginButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogin();
      }
    });
    target.email = finder.castView(finder.findRequiredView(source, R.id.login_email, "field 'email'"), R.id.login_email, "field 'email'");
    target.password = finder.castView(finder.findRequiredView(source, R.id.login_password, "field 'password'"), R.id.login_password, "field 'password'");
    target.termsAndConditions = finder.castView(finder.findRequiredView(source, R.id.login_terms_and_conditions, "field 'termsAndConditions'"), R.id.login_terms_and_conditions, "field 'termsAndConditions'");
    // resetPassword is stored as a plain View with no cast, which matches its declared type.
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'resetPassword'");
    target.resetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetPassword();
      }
    });
    // The close button gets only a listener and no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.login_close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClose();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.loginButton = null;
    target.email = null;
    target.password = null;
    target.termsAndConditions = null;
    target.resetPassword = null;
  }
}
