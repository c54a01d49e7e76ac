/*
 * Binds RegisterActivity's button, four input fields and terms text, and hooks debounced clicks on
 * the register and close buttons to onRegister and onClose. It also reads the minimum password
 * length from an integer resource. unbind nulls the view fields after the base binder's own
 * cleanup.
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

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the listener, so a missing register_do_register id
    // fails once, with a message naming both uses.
    view = finder.findRequiredView(source, R.id.register_do_register, "field 'registerButton' and method 'onRegister'");
    target.registerButton = finder.castView(view, R.id.register_do_register, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onRegister();
      }
    });
    target.firstName = finder.castView(finder.findRequiredView(source, R.id.register_first_name, "field 'firstName'"), R.id.register_first_name, "field 'firstName'");
    target.lastName = finder.castView(finder.findRequiredView(source, R.id.register_last_name, "field 'lastName'"), R.id.register_last_name, "field 'lastName'");
    target.email = finder.castView(finder.findRequiredView(source, R.id.register_email, "field 'email'"), R.id.register_email, "field 'email'");
    target.password = finder.castView(finder.findRequiredView(source, R.id.register_password, "field 'password'"), R.id.register_password, "field 'password'");
    target.termsAndConditions = finder.castView(finder.findRequiredView(source, R.id.register_terms_and_conditions, "field 'termsAndConditions'"), R.id.register_terms_and_conditions, "field 'termsAndConditions'");
    // The close button has only a listener and no field.
    view = finder.findRequiredView(source, R.id.register_close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClose();
      }
    });
    // Read through the source's Context because it is a resource value, not a view; the register
    // text watcher compares the trimmed password length against it.
    target.minPasswordLength = finder.getContext(source).getResources().getInteger(R.integer.min_password_length);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // minPasswordLength is not reset, because it is a primitive copied from resources and holds no
    // view reference.
    target.registerButton = null;
    target.firstName = null;
    target.lastName = null;
    target.email = null;
    target.password = null;
    target.termsAndConditions = null;
  }
}
