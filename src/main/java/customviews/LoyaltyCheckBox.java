/*
 * Check box whose label, text colour and button tint are resolved from XML token attributes
 * through injected ApplicationStrings and ClientConfigurations. Each constructor runs
 * applyAttributes, which injects the fields through the application component before reading the
 * attributes that depend on them.
 */
package customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyCheckBox extends AppCompatCheckBox {

    /**
     * Only the two- and three-argument constructors check edit mode. This one
     * always injects.
     */
    public LoyaltyCheckBox(Context context) {
        super(context, null);
        applyAttributes(null, 0);

    }

    @Inject
    ClientConfigurations configurations;

    @Inject
    ApplicationStrings strings;

    public LoyaltyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops before injection in the layout editor, so the preview shows only the plain check
        // box.
        if (isInEditMode()) return;

        applyAttributes(attrs, 0);
    }

    public LoyaltyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) return;

        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // Injection comes first because the lookups below use configurations and strings.
        LoyaltyApplication.getComponent().inject(this);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LoyaltyCheckBox, defStyle, 0);
        // Indices in the LoyaltyCheckBox styleable: 0 tint token, 1 text colour token, 2 text
        // token.
        String textToken = a.getString(2);
        String textColorToken = a.getString(1);
        String tintColorToken = a.getString(0);
        a.recycle();
        // A text token is mandatory; omitting it in XML makes inflation throw
        // IllegalArgumentException.
        if (textToken == null) {
            throw new IllegalArgumentException("No token supplied for LoyaltyTextView!");
        }
        // The tint is applied only inside this branch, so it depends on a text-colour token being
        // present. The tint token is read only here.
        if (textColorToken != null) {
            setTextColor(configurations.getColor(textColorToken));
            int thumbColor = configurations.getColor(tintColorToken);
            // Unchecked and checked states map to the same colour, so the button keeps one tint
            // whichever state it is in.
            int[][] states = new int[][]  {new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};
            int colors[] = {thumbColor, thumbColor};
            setSupportButtonTintList(new ColorStateList(states, colors));
        }
        setText(strings.getString(textToken));
    }

}
