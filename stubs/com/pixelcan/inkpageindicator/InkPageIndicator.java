// Stand-in for InkPageIndicator: a row of dots, one per page of a ViewPager, with the current page's dot following the pager.
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener
{
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float dotGap;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public InkPageIndicator(Context context)
    {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The diameter, gap and both colours are fixed here and the layout's attributes are
        // ignored, unlike InkPageIndicator, which reads them from its XML attributes.
        float density = getResources().getDisplayMetrics().density;
        dotDiameter = 8 * density;
        dotGap = 12 * density;
        dotPaint.setColor(0x80FFFFFF);
        currentPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Unlike InkPageIndicator, which also listens to the adapter for data changes, this stub reads
     * the count at each measure and draw, so a new count gets no new layout on its own.
     */
    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getPageCount()
    {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private float getRowWidth(int pages)
    {
        return pages == 0 ? 0 : pages * dotDiameter + (pages - 1) * dotGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getPaddingLeft() + getPaddingRight() + (int) Math.ceil(getRowWidth(getPageCount()));
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(dotDiameter);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int pages = getPageCount();
        if (pages == 0)
        {
            return;
        }
        float radius = dotDiameter / 2;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft() + (innerWidth - getRowWidth(pages)) / 2;
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int page = 0; page < pages; page++)
        {
            canvas.drawCircle(left + radius + page * (dotDiameter + dotGap), centreY, radius, dotPaint);
        }
        // While the pager is dragged, the current dot slides towards the next page's dot.
        float position = Math.min(currentPage + pageOffset, pages - 1);
        // Only one circle at the blended position is drawn, unlike InkPageIndicator, which
        // animates an ink-like join between the two dots.
        canvas.drawCircle(left + radius + position * (dotDiameter + dotGap), centreY, radius, currentPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
