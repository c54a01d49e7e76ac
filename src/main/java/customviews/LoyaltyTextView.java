/*
 * TextView whose text and text colour come from XML token attributes, resolved through injected
 * ApplicationStrings and ClientConfigurations. The shorter constructors delegate to the
 * three-argument one, which injects and then applies both tokens. setTextByToken can later swap
 * the text using the same string lookup.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyTextView extends TextView {


    public LoyaltyTextView(Context context) {
        this(context, null);
    }

    @Inject
    ClientConfigurations configurations;

    @Inject
    ApplicationStrings strings;

    public LoyaltyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoyaltyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor no injection happens, and the view shows its plain XML text.
        if (isInEditMode()) return;

        LoyaltyApplication.getComponent().inject(this);

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.LoyaltyTextView, defStyle, 0);
        // Index 1 is the text token and index 0 the text colour token in the LoyaltyTextView
        // styleable.
        String textToken = a.getString(1);
        String textColorToken = a.getString(0);
        a.recycle();

        // Text is set from its token even when the attribute is absent, since setTextByToken
        // forwards a null token to getString.
        setTextByToken(textToken);
        if (textColorToken != null) {
            // Falls back to the app's black colour resource when the configured colour cannot be
            // resolved for the token.
            setTextColor(configurations.getColor(textColorToken, ContextCompat.getColor(context, nl.sterrenburg.app.R.color.black)));
        }
    }

    /**
     * Relies on strings being injected, so it can only be used after construction outside the
     * layout editor.
     */
    public void setTextByToken(String token) {
        setText(strings.getString(token));
    }
}
