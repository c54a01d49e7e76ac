/*
 * Connects PersonalDetailsActivity_v2 to its layout: bind looks up each required view by id, casts
 * it into the matching activity field and wires callbacks, and unbind clears those fields again.
 * Seven text fields get a watcher that calls changeMade on every text change, and the
 * date-of-birth view gets a click handler that calls pickDate. The ids and field names here match
 * the @Bind, @OnTextChanged and @OnClick annotations on the activity, which reads these fields
 * once its layout is set. Binding and unbinding both run the parent binder first, so the base
 * activity's views are handled too.
 */
package nl.elteren.loyalty4g.app.cleancode.Profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import customviews.LoyaltyEditText;
import customviews.LoyaltyTextView;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class PersonalDetailsActivity_v2$$ViewBinder<T extends PersonalDetailsActivity_v2> extends LoyaltyActivity$$ViewBinder<T> {
    /**
     * finder resolves each id against source; target is final because the anonymous listeners
     * below keep a reference to it and call back into it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the
        // description string names the field and method in that failure message.
        view = (View) finder.findRequiredView(source, R.id.surname, "field 'surName' and method 'changeMade'");
        // castView fails with the given description if the view is not of the field's type; the
        // watcher below is added through the plain View reference, cast to TextView.
        target.surName = (LoyaltyEditText) finder.castView(view, R.id.surname, "field 'surName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText calls the activity makes while loading
                // the profile, so each of these watchers marks the form as changed.
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.lastname, "field 'lastName' and method 'changeMade'");
        target.lastName = (LoyaltyEditText) finder.castView(view, R.id.lastname, "field 'lastName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        // dob receives a click handler rather than a text watcher, so it is not one of the fields
        // that call changeMade.
        view = (View) finder.findRequiredView(source, R.id.date_of_birth, "field 'dob' and method 'pickDate'");
        target.dob = (LoyaltyTextView) finder.castView(view, R.id.date_of_birth, "field 'dob'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so rapid taps do not call pickDate several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.pickDate(clickedView);
            }
        });
        // Postal code, house number, address, phone and city follow the same pattern as the name
        // fields: find, cast, then a watcher calling changeMade.
        view = (View) finder.findRequiredView(source, R.id.postal_code, "field 'postalCode' and method 'changeMade'");
        target.postalCode = (LoyaltyEditText) finder.castView(view, R.id.postal_code, "field 'postalCode'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.address_number, "field 'addressNumber' and method 'changeMade'");
        target.addressNumber = (LoyaltyEditText) finder.castView(view, R.id.address_number, "field 'addressNumber'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address' and method 'changeMade'");
        target.address = (LoyaltyEditText) finder.castView(view, R.id.address, "field 'address'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'changeMade'");
        target.phoneNumber = (LoyaltyEditText) finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        view = (View) finder.findRequiredView(source, R.id.city, "field 'city' and method 'changeMade'");
        target.city = (LoyaltyEditText) finder.castView(view, R.id.city, "field 'city'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.changeMade();
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        // The remaining four views are bound as fields only, with no callbacks attached.
        view = (View) finder.findRequiredView(source, R.id.contact_picture, "field 'contactPicture'");
        target.contactPicture = (ImageView) finder.castView(view, R.id.contact_picture, "field 'contactPicture'");
        view = (View) finder.findRequiredView(source, R.id.busy_circle, "field 'busyCircle'");
        target.busyCircle = (ProgressBar) finder.castView(view, R.id.busy_circle, "field 'busyCircle'");
        view = (View) finder.findRequiredView(source, R.id.gender_spinner, "field 'genderSpinner'");
        target.genderSpinner = (Spinner) finder.castView(view, R.id.gender_spinner, "field 'genderSpinner'");
        view = (View) finder.findRequiredView(source, R.id.country_spinner, "field 'countrySpinner'");
        target.countrySpinner = (Spinner) finder.castView(view, R.id.country_spinner, "field 'countrySpinner'");
    }

    /**
     * Nulls every field set in bind, so the activity no longer references the views; reading them
     * afterwards gives null.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.surName = null;
        target.lastName = null;
        target.dob = null;
        target.postalCode = null;
        target.addressNumber = null;
        target.address = null;
        target.phoneNumber = null;
        target.city = null;
        target.contactPicture = null;
        target.busyCircle = null;
        target.genderSpinner = null;
        target.countrySpinner = null;
    }
}
