/*
 * EditText whose hint and text colour come from XML token attributes, resolved through injected
 * ApplicationStrings and ClientConfigurations. The shorter constructors delegate to the
 * three-argument one: the one-argument form passes null attributes, and the two-argument form
 * supplies the platform editTextStyle so standard edit-text styling still applies.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyEditText extends EditText{

    public LoyaltyEditText(Context context) {
        this(context, null);
    }

    public LoyaltyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Inject
    ClientConfigurations configurations;

    @Inject
    ApplicationStrings strings;

    public LoyaltyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor gets a plain EditText with no injection or token lookup.
        if (isInEditMode()) return;

        LoyaltyApplication.getComponent().inject(this);

        // Index 0 is the hint token and index 1 the text colour token in the LoyaltyEditText
        // styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.LoyaltyEditText, defStyle, 0);
        String hintToken = a.getString(0);
        String textColorToken = a.getString(1);
        a.recycle();
        // A hint token is required; without one, construction throws IllegalArgumentException.
        if (hintToken == null) {
            throw new IllegalArgumentException("No token supplied for LoyaltyEditText!");
        }
        if (textColorToken != null) {
            // The colour lookup is given the app's black colour resource as its fallback, used
            // when the token has no configured colour.
            setTextColor(configurations.getColor(textColorToken, ContextCompat.getColor(context, nl.sterrenburg.app.R.color.black)));
        }
        setHint(strings.getString(hintToken));
    }

}
