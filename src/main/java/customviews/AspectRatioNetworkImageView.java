package customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class AspectRatioNetworkImageView extends NetworkImageView {
    public AspectRatioNetworkImageView(Context context) {
        super(context);
    }

    public AspectRatioNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same ratio rule as AspectRatioImageView: width from the spec, height scaled by the drawable,
     * e.g. width 600 with a 400x300 drawable gives 450.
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
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // With no drawable set yet, the view measures the usual way.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
