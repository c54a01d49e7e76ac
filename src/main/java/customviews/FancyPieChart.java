/*
 * Draws an animated pie chart on a black disc. setValues turns the values into whole-degree sweeps
 * summing to 360 and starts the animation: after 500 ms, a one-second animator runs from 0 to the
 * total, each frame calling setValue to move arcEnd and rebuild bounds and labels, then redrawing,
 * so the slices grow clockwise from the bottom. When that ends, labels become visible and a second
 * animator bounces their size and alpha up to full. Slice colors come from the client
 * configuration and repeat every four slices.
 */
package customviews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class FancyPieChart extends View {
    /**
     * Canvas arcs start at the positive x axis and run clockwise, so an offset of 90 degrees
     * starts the first slice at the bottom.
     */
    public static final int ROTATION_OFFSET = 90;
    private RectF outerBounds;
    private Paint paint;
    private int[] colors;
    private RectF pieBounds;
    /**
     * Sum of the values set by setValues, used as the animation's end point and as the scale in
     * setValue; before that it holds the attribute at index 3.
     */
    private int total;
    private int textColor = 0xffff0000;
    /**
     * Whole degrees per slice, in value order; the last entry absorbs rounding so the sum is
     * exactly 360.
     */
    private int[] sweeps;
    private float textSize = 0;

    /**
     * End of the visible sweep as an absolute angle, in the same frame as the offset, so a full
     * pie needs 450.
     */
    private int arcEnd = 360;
    private int[] values;
    ArrayList<TextPaintInfo> labels;
    private boolean labelsReady = false;

    private String prefix = "";
    private String suffix = "";
    private TextPaint textPaint;

    public FancyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs, defStyle);
    }

    public FancyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs, 0);
    }

    public FancyPieChart(Context context) {
        super(context);
        initFromAttributes(null, 0);
    }


    public int getColorItem(int item) {
        return colors[item];
    }

    public int[] getColors() {
        return colors;
    }

    private void initFromAttributes(AttributeSet attrs, int defStyle) {
        // The array has four entries, so getColorItem accepts 0 to 3 and onDraw wraps slice
        // indices with a modulo.
        colors = new int[4];
        ClientConfigurations cf = Comm.getInstance(getContext()).getClientConfigurations();
        colors[0] = cf.getColor(ClientConfigurations.ConfigNames.Poll.poll_answer_1_color);
        colors[1] = cf.getColor(ClientConfigurations.ConfigNames.Poll.poll_answer_2_color);
        colors[2] = cf.getColor(ClientConfigurations.ConfigNames.Poll.poll_answer_3_color);
        colors[3] = cf.getColor(ClientConfigurations.ConfigNames.Poll.poll_answer_4_color);


        // Attributes are read by index into R.styleable.FancyPieChart: 0 is the text color, 1 the
        // text size and 3 the initial total.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FancyPieChart, defStyle, 0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        total = a.getInteger(3, 0);
        textColor = a.getColor(0, textColor);
        textSize = a.getDimension(1, textSize);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));

        a.recycle();

        updateLayout();
    }


    private void updateLayout() {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setShadowLayer(5, 0, 0, Color.BLACK);

        // getWidth and getHeight are 0 until layout, so the bounds are empty when called from the
        // constructor and are only filled in by the setValue calls of the animation.
        outerBounds = new RectF(0, 0, getWidth(), getHeight());
        // The pie is 15 px shorter than the backdrop, leaving a strip of the black circle visible
        // below the slices.
        pieBounds = new RectF(0, 0, getWidth(), getHeight()-15);

        buildLabels();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);
        canvas.drawArc(outerBounds, 0, 360, true, paint);
        int sliceEnd = ROTATION_OFFSET;
        if (sweeps == null)
            return;
        // sliceEnd is the end angle of slice i and prev its start, both from ROTATION_OFFSET.
        int prev = ROTATION_OFFSET;
        // Worked case: with sweeps 120 and 240 and arcEnd 270, slice 0 draws from 90 to 210; slice
        // 1 would end at 450, beyond 270, so only 60 degrees from 210 are drawn and the loop
        // stops.
        for (int i = 0; i < sweeps.length; i++) {
            int arcLen;
            sliceEnd += sweeps[i];
            if (sliceEnd > arcEnd) {
                arcLen = arcEnd - prev;
            } else {
                arcLen = sweeps[i];
            }

            paint.setColor(colors[i % colors.length]);
            canvas.drawArc(pieBounds, prev, arcLen, true, paint);
            // Stopping here leaves later slices undrawn until the animation reaches them.
            if (sliceEnd > arcEnd) {
                break;
            }
            prev += sweeps[i];

            // Labels stay hidden while labelsReady is false, which covers the whole sweep
            // animation.
            if (labelsReady) {
                for (int j = 0, len = labels.size(); j < len; j++) {

                    TextPaintInfo tpi = labels.get(j);
                    canvas.drawText(tpi.text, tpi.position.x, tpi.position.y, textPaint);
                }
            }
        }
    }

    public void setValues(int... values) {
        setValues("", "", values);
    }

    /**
     * Replaces any earlier data and restarts the animation, which hides the labels again.
     */
    public void setValues(String prefix, String suffix, int... values) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.sweeps = new int[values.length];
        this.values = values;
        int total = 0;
        for (int i = 0; i < values.length; i++) {
            total += values[i];
        }
        int prev = 0;
        for (int i = 0; i < values.length - 1; i++) {

            // Each sweep is truncated after adding 0.0005 to the fraction, a nudge of 0.18
            // degrees; values 1, 1, 1 give 120 and 120, and the last slice gets 360 minus 240.
            float perc = (float) ((float) values[i] / (float) total + 0.0005);
            sweeps[i] = (int) (360 * perc);
            prev += sweeps[i];
        }
        sweeps[values.length - 1] = 360 - prev;
        this.total = total;
        startAnimation();
    }

    /**
     * A precomputed label: its text and the point where drawText places it.
     */
    class TextPaintInfo {
        Point position;
        String text;
    }

    /**
     * Rebuilt on every setValue call, after the bounds change; does nothing until setValues has
     * run.
     */
    private void buildLabels() {
        if (sweeps == null)
            return;

        labels = new ArrayList<>();
        int prev = ROTATION_OFFSET;
        for (int i = 0; i < sweeps.length; i++) {
            // Zero values get no label, and prev is not advanced for them.
            if (values[i] == 0)
                continue;
            TextPaintInfo tpi = new TextPaintInfo();
            prev += sweeps[i];

            // Labels sit on a circle whose radius is half the width divided by 1.2, around the
            // view centre, at each slice's middle angle: width 400 with a first slice from 90 to
            // 210 gives radius 166 at 150 degrees.
            int labelRadius = (int)((getWidth() / 2)/1.2f);
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            int midAngle = prev - sweeps[i] / 2;
            tpi.position = new Point();
            tpi.position.x = (int) (centerX + labelRadius * Math.cos(midAngle * Math.PI / 180f));
            tpi.position.y = (int) ( centerY + labelRadius * Math.sin(midAngle * Math.PI / 180f));
            tpi.text = prefix + values[i] + suffix;


            Rect bounds = new Rect();
            textPaint.getTextBounds(tpi.text, 0, tpi.text.length(), bounds);
            // A label more than three text heights above or below the centre is pulled one text
            // height toward it; x is then shifted left by half the text width to centre it.
            if(Math.abs(tpi.position.y - centerY) > bounds.height() * 3){
                if(tpi.position.y < centerY){
                    tpi.position.y += bounds.height();
                }else{
                    tpi.position.y -= bounds.height();
                }
            } else{
                textPaint.setColor(textColor);
            }

            tpi.position.x -= bounds.width()/2;
            labels.add(tpi);


        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Used when the parent leaves the size open or caps it above this; the value is in pixels.
        int defaultSize = 400;
        //Measure Width
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(defaultSize, widthSize);
        } else {
            //Be whatever you want
            width = defaultSize;
        }

        //Measure Height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(defaultSize, heightSize);
        } else {
            //Be whatever you want
            height = defaultSize;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    private void setValue(float value) {
       // Zero puts the end at the start angle, so nothing is drawn; otherwise the value maps
       // proportionally, e.g. total 3 and value 1.5 give 180 + 90 = 270.
       if(value == 0)
           arcEnd = ROTATION_OFFSET;
        else
            arcEnd = (int) (360f / total * value) + ROTATION_OFFSET;
        updateLayout();
    }


    private void startAnimation() {
        // Hides labels at once; they come back only when the sweep animation ends.
        labelsReady = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Animates in value units, not degrees; setValue converts each frame to an angle.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, total);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(1000);

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setValue((float) animation.getAnimatedValue());
                        invalidate();
                    }
                });

                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        labelsReady = true;
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
                        valueAnimator.setDuration(1000);
                        valueAnimator.setInterpolator(new BounceInterpolator());
                        // Scales the 0 to 255 alpha range onto the text size, so both reach full
                        // at the end.
                        final float tsize = textSize / 255f;
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int ivalue = (int) animation.getAnimatedValue();
                                textPaint.setTextSize(ivalue * tsize);
                                textPaint.setAlpha(ivalue);
                                invalidate();
                            }
                        });
                        valueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Sets the final size and opacity explicitly once the bounce
                                // finishes.
                                textPaint.setTextSize(textSize);
                                textPaint.setAlpha(255);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });



                        valueAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                valueAnimator.start();

            }
        }, 500);
    }
}
