package customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width comes from the spec and the height follows the drawable's aspect ratio, e.g. width 300
     * with a 200x100 drawable gives height 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
        Drawable d = getDrawable();

        if (d != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Get the width of the drawable
            int dWidth = d.getIntrinsicWidth();

            if (dWidth > 0) {// Only scale when the drawable reports a width
                // Calculate the height given the width
                int height = width * d.getIntrinsicHeight() / dWidth;
                // Finally, it's time to call setMeasuredDimension(x, y);
                setMeasuredDimension(width, height);
            } else {
                // A drawable reporting width 0 or -1 gives no ratio, so normal measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
