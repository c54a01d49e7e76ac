/*
 * Image view that, once setWidth has given a nonzero width, measures itself at exactly that width
 * with a 16:9 height, ignoring the parent's measure specs. While the width is 0 it measures like a
 * plain ImageView.
 */
package customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageView16x9 extends ImageView {
    int width;

    public ImageView16x9(Context context) {
        super(context);
    }

    public ImageView16x9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView16x9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Divides before multiplying, so the height is rounded down in steps of 9. For
            // example, width 100 gives 100/16 = 6, then 54 rather than 56.
            int height = width / 16 * 9;
            setMeasuredDimension(width, height);
        }
    }
}
