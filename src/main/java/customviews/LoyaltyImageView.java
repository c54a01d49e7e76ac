/*
 * Image view that shows a bitmap named by a token, fetched from injected ClientConfigurations. The
 * shorter constructors delegate to the three-argument one, which injects, reads the image token
 * attribute and applies it. setImageByToken can be called later to swap the image.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyImageView extends ImageView {

    public LoyaltyImageView(Context context) {
        this(context, null);
    }

    @Inject
    ClientConfigurations configurations;

    public LoyaltyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoyaltyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout editor skips injection and token lookup, leaving the XML image as is.
        if (isInEditMode()) return;
        LoyaltyApplication.getComponent().inject(this);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LoyaltyImageView, defStyle, 0);
        String imageToken = a.getString(0);
        a.recycle();

        // Passing a null token when the attribute is absent clears the image rather than leaving
        // an XML src in place.
        setImageByToken(imageToken);
    }

    /**
     * Needs configurations already injected, so it works only after construction outside edit
     * mode. A null token clears the image via resource id 0, and any other token shows the bitmap
     * from getMedia.
     */
    public void setImageByToken(String token) {
        if (token == null) {
            setImageResource(0);
        } else {
            setImageBitmap(configurations.getMedia(token));
        }
    }
}
