/*
 * Button whose label, background colour and text colour come from token strings in XML attributes,
 * resolved through injected ApplicationStrings and ClientConfigurations. Every constructor funnels
 * into applyAttributes, which injects the fields through the application component before reading
 * the attributes that need them. setEnabled adds a fade so disabled buttons appear dimmed.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import general.Helpers;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyButton extends Button {

    public LoyaltyButton(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    @Inject
    ClientConfigurations configurations;

    @Inject
    ApplicationStrings strings;

    public LoyaltyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public LoyaltyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // In the layout editor nothing is injected or applied, and the button keeps its plain XML
        // appearance.
        if (isInEditMode()) return;
        LoyaltyApplication.getComponent().inject(this);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LoyaltyButton, defStyle, 0);
        // Indices in the LoyaltyButton styleable: 0 background token, 1 text colour token, 2 text
        // token. They are read before recycle, since the TypedArray must not be used afterwards.
        String textToken = a.getString(2);
        String bgToken = a.getString(0);
        String textColorToken = a.getString(1);
        a.recycle();

        // The background is replaced only when a token is given. A StateListDrawable uses the
        // first matching state, so the pressed grey entry must precede the empty catch-all entry
        // or it would never show.
        if (bgToken != null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(getContext(), nl.sterrenburg.app.R.color.grey)));
            background.addState(new int[] { }, new ColorDrawable(configurations.getColor(bgToken)));
            Helpers.setBackground(this, background);
        }
        if (textColorToken != null) {
            setTextColor(configurations.getColor(textColorToken));
        }
        // Text is set on every path, and textToken is passed to getString even when the attribute
        // is absent.
        setText(strings.getString(textToken));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Fades to alpha 0.2 when disabled and back to 1 when enabled over 500 ms, while the
        // enabled state itself changes immediately below.
        animate()
                .alpha(enabled ? 1f : 0.2f)
                .setDuration(500);
        super.setEnabled(enabled);
    }


}
