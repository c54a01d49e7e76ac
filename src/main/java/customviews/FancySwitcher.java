/*
 * Draws a two-option horizontal switch: a background rectangle, a highlight block one half-width
 * wide that slides between the halves, and one label centred in each half. onTouchEvent drives the
 * shared offset field, following the finger while dragging and animating it to 0 or width/2 on
 * release, where it also updates selectedIndex and notifies the listener. onSizeChanged stores the
 * size and calls calculateLayout, which picks one text size that fits both labels and fixes their
 * positions. onDraw then paints purely from offset, selectedIndex and those precomputed values.
 * setText only stores a label, and positions are recomputed only in calculateLayout.
 */
package customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import nl.elteren.loyalty4g.app.R;

public class FancySwitcher extends ViewGroup {
    private TextPaint textPaint;
    private int backgroundColor;
    private int switchColor;
    private int selectedTextColor = Color.WHITE;
    private int unselectedTextColor = Color.BLACK;
    private float sidePadding;
    private float textPadding;
    private SelectionChangeListener listener;
    private String firstText = "Option 1";
    private String secondText = "Option 2";

    /**
     * Horizontal shift of the highlight in pixels: 0 shows the first option, width/2 the second.
     * The touch handler and the animator write it, and onDraw reads it.
     */
    private float offset = 0;
    private int width;
    private int height;
    private int selectedIndex = 0;
    private int firstTextX;
    private int secondTextX;
    private int textBaseline;
    private Paint paint;
    /**
     * Finger x and offset captured on ACTION_DOWN, so each ACTION_MOVE places the highlight
     * relative to where the gesture began rather than jumping to the finger.
     */
    float touchStartX;
    float startOffset;

    public void setSelectionChangedListener(SelectionChangeListener listener) {
        this.listener = listener;
    }

    public interface SelectionChangeListener {
        void onChanged(int selectedIndex);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
    }

    public void setSelectedTextColor(@ColorInt int color) {
        selectedTextColor = color;
    }

    public void setUnselectedTextColor(@ColorInt int color) {
        unselectedTextColor = color;
    }

    public void setSwitchColor(@ColorInt int color) {
        switchColor = color;
    }

    public void setText(int index, String text) {
        switch (index) {
            case 0:firstText = text;
                break;
            case 1:secondText = text;
                break;
            default: throw new IllegalArgumentException("More than 2 items not yet supported");
        }
    }

    /**
     * Set on ACTION_MOVE once the finger has moved more than 5 px from the start. On release it
     * decides between snapping by position (drag) and by touch point (tap).
     */
    boolean dragging = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch event so the gesture always reaches this view's onTouchEvent.
        return true;
    }

    /**
     * The switcher positions no children; everything is painted in onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: with startOffset 0 and a touch down at x=100, moving to x=160 gives
                // newOffset 60.
                float newOffset = startOffset + event.getX()-touchStartX;
                dragging = Math.abs(newOffset - startOffset) > 5;
                // Clamps offset into [0, width/2] so the highlight never leaves the view. width/2
                // uses integer division, so a width of 401 gives 200.
                offset = newOffset < width/2 ? newOffset : width/2;
                if (offset < 0) offset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float toOffset;
                if (!dragging) {
                    // A tap selects the half containing the release point. With width 400,
                    // releasing at x=250 targets 200 (second option), and x=150 targets 0.
                    toOffset = event.getX() > width/2 ? width/2 : 0;
                } else {
                    // A drag snaps past the quarter mark. With width 400, offset 120 > 100 snaps
                    // to 200, and offset 80 snaps back to 0.
                    toOffset = offset > width/4 ? width/2 : 0;
                }

                // The selection follows the target offset, so the listener fires at release,
                // before the slide animation has finished.
                int selectedIndex = toOffset == 0 ? 0 : 1;
                if (this.selectedIndex != selectedIndex) {
                    this.selectedIndex = selectedIndex;
                    if (listener != null) listener.onChanged(this.selectedIndex);
                }
                // Slides from the current offset to the target over 200 ms. Each frame writes
                // offset and redraws, so taps and drags end in the same motion.
                ValueAnimator animator = ValueAnimator.ofFloat(offset, toOffset);
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        offset = (float) animator.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
                break;
            // Resets drag state for the new gesture; without it, the previous gesture's start
            // point would skew the next move.
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                startOffset = offset;
                dragging = false;
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true;
    }

    public FancySwitcher(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public FancySwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public FancySwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        // ViewGroup skips onDraw by default; this turns drawing on so the switch is painted at
        // all.
        setWillNotDraw(false);
        // Load attributes
        paint = new Paint();
        // Attributes are read by index within the FancySwitcher styleable. Missing values fall
        // back to white background, gray switch, zero paddings and the field defaults for text
        // colours.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.FancySwitcher, defStyle, 0);

        selectedTextColor = a.getColor(1, selectedTextColor);
        unselectedTextColor = a.getColor(7, unselectedTextColor);
        sidePadding= a.getDimension(3, 0);
        textPadding= a.getDimension(4, 0);
        backgroundColor = a.getColor(0, Color.WHITE);
        switchColor = a.getColor(2, Color.GRAY);

        // keep the default labels when no text attribute is given
        String first = a.getString(5);
        if (first != null) firstText = first;
        String second = a.getString(6);
        if (second != null) secondText = second;
        a.recycle();
        // textPaint is created here because calculateLayout uses it as soon as the first size
        // arrives.
        textPaint = new TextPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        calculateLayout();
    }

    private void calculateLayout() {
        // Measures at a reference size of 100 and scales linearly. Example: availableWidth 150 and
        // a label 300 px wide at size 100 give a size of 50.
        textPaint.setTextSize(100);
        // Each label gets half the width minus the side and text paddings on both of its edges.
        float availableWidth = width/2 - (2*sidePadding) - (2*textPadding);
        Rect bounds = new Rect();
        textPaint.getTextBounds(firstText, 0, firstText.length(), bounds);
        float scale1 = availableWidth/bounds.width() * 100;
        textPaint.getTextBounds(secondText, 0, secondText.length(), bounds);
        float scale2 = availableWidth/bounds.width() * 100;
        // Takes the smaller of the two sizes so both labels fit their half at one shared size.
        float scale = scale1 < scale2 ? scale1 : scale2;
        textPaint.setTextSize(scale);
        textPaint.setColor(selectedTextColor);
        textPaint.getTextBounds(firstText, 0, firstText.length(), bounds);
        // Centres each label horizontally in its own half; the second is shifted by width/2.
        firstTextX = (width/2 - bounds.width())/2;
        textPaint.getTextBounds(secondText, 0, secondText.length(), bounds);
        secondTextX = width/2+(width/2 - bounds.width())/2;
        // Places the baseline so the text is vertically centred. ascent is negative, so (descent +
        // ascent) / 2 is the offset from the baseline to the text's middle.
        textBaseline = (int)(height/2 - ((textPaint.descent() + textPaint.ascent()) / 2)) ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRect(0,0,width,height,paint);
        paint.setColor(switchColor);
        // The highlight covers the left half inset by sidePadding on all sides, shifted right by
        // offset.
        canvas.drawRect(sidePadding+offset, sidePadding, width/2+offset-sidePadding, height-sidePadding, paint);
        // Label colours follow selectedIndex, which changes only on release, not while dragging.
        textPaint.setColor(selectedIndex==0? selectedTextColor : unselectedTextColor);
        canvas.drawText(firstText, firstTextX, textBaseline, textPaint);
        textPaint.setColor(selectedIndex==1? selectedTextColor : unselectedTextColor);
        canvas.drawText(secondText, secondTextX, textBaseline, textPaint);
    }
}
