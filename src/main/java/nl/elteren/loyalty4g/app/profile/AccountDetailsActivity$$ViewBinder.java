/*
 * Extends the parent view binder for AccountDetailsActivity. bind lets the parent bind its views
 * first, then fills the name-and-password layout, the app-settings header (cast to its view type)
 * and the app-sound row on the target. unbind clears the parent's views and then nulls these three
 * fields.
 */
package nl.elteren.loyalty4g.app.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

/**
 * AccountDetailsActivity specific ViewBinder
 *
 * Overrides LoyaltyActivity ViewBinder
 */
public class AccountDetailsActivity$$ViewBinder<T extends AccountDetailsActivity> extends LoyaltyActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView fails with the given field description when the layout lacks the id, so
        // every one of these ids must exist in the activity's layout.
        target.nameAndPasswordLayout = finder.findRequiredView(source, R.id.name_and_password_layout,
                "field 'nameAndPasswordLayout'");
        target.appSettingsHeader = finder.castView(finder.findRequiredView(source,
                R.id.app_settings_header, "field 'appSettingsHeader'"), R.id.app_settings_header,
                "field 'appSettingsHeader'");
        target.appSound = finder.findRequiredView(source, R.id.app_sound, "field 'appSound'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields after the parent unbinds drops this target's references to views of
        // the discarded layout.
        target.nameAndPasswordLayout = null;
        target.appSettingsHeader = null;
        target.appSound = null;
    }
}
