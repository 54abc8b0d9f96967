/*
 * Draws one short horizontal line per page and a second line over the current page, reading the
 * page count from the pager's adapter on each draw and measure. ViewPager callbacks store
 * currentPage, selectedPage and the scroll offset for onDraw; with followScroll the highlight
 * slides with the drag, otherwise it moves only when a page is selected. Every callback is
 * forwarded to an optional extra listener.
 */
package com.soldelio.pocket.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.soldelio.pocket.R;

@SuppressWarnings("UnusedDeclaration")
public class LinePagerIndicator extends View implements PageIndicator {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageListener;

    private boolean centered;

    private float lineWidth;

    private float gap;

    private float strokeWidth;

    private boolean followScroll;

    private float selectedStrokeWidth;

    private float positionOffset;

    private int currentPage;

    private int selectedPage;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinePagerIndicator);
        // The fallbacks give a centred row, 10 px lines, 5 px gaps, a zero stroke and a sliding
        // highlight, and the selected stroke matches the normal stroke unless it is set.
        centered = typedArray.getBoolean(0, true);
        lineWidth = typedArray.getDimension(7, 10.0f);
        gap = typedArray.getDimension(6, 5.0f);
        strokeWidth = typedArray.getDimension(3, 0.0f);
        selectedStrokeWidth = typedArray.getDimension(5, strokeWidth);
        linePaint.setColor(typedArray.getColor(1, 0));
        selectedPaint.setColor(typedArray.getColor(4, 0x0000FF00));
        followScroll = typedArray.getBoolean(2, true);
        typedArray.recycle();
        // The selected line is never thinner than the others, and onMeasure reads this width back
        // for the wrapped height.
        float stroke = selectedStrokeWidth > strokeWidth ? selectedStrokeWidth : strokeWidth;
        selectedPaint.setStrokeWidth(stroke);
        linePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // The count is read fresh from the adapter, so a data change shows on the next draw; the
        // pager needs an adapter by then.
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // A page index past the count is pulled back to the last page, which schedules a new draw
        // instead of drawing now.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        float lineInterval = lineWidth + gap;
        // Row width leaves out a trailing gap: 4 lines of 10 with gaps of 5 give 4 * 15 - 5 = 55.
        float dWith = count * lineInterval - gap;
        float dHeight = getPaddingTop();
        float dL = getPaddingLeft();
        float dR = getPaddingRight();
        // Moves to the vertical centre of the space between top and bottom padding.
        dHeight += (getHeight() - dHeight - getPaddingBottom()) / 2;
        // Centred start adds half the spare content width to the left padding; a width of 115 with
        // no padding and a 55 row starts at 30.
        float dSX = centered ? (dL + (getWidth() - dL - dR - dWith) / 2) : dL;

        for (int i = 0; i < count; i++) {
            float dX = dSX + i * lineInterval;
            canvas.drawLine(dX, dHeight, dX + lineWidth, dHeight, linePaint);
        }

        float selectedX;
        if (followScroll) {
            // Slides by the scroll fraction: page 1 at offset 0.4 with an interval of 15 gives 15
            // + 6 = 21 before the start is added.
            selectedX = currentPage * lineInterval + lineInterval * positionOffset;
        } else {
            selectedX = selectedPage * lineInterval;
        }
        selectedX += dSX;
        canvas.drawLine(selectedX, dHeight, selectedX + lineWidth, dHeight, selectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float result;
        float stroke = 0.0f;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY || viewPager == null) {
            result = size;
        } else {
            int cnt = viewPager.getAdapter().getCount();
            // Wrapped width matches onDraw's row width plus the horizontal padding.
            result = getPaddingLeft() + getPaddingRight()
                    + cnt * lineWidth + (cnt - 1) * gap;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        // Rounded up so a fractional size does not clip the last line.
        int width = (int) Math.ceil(result);
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            stroke = selectedPaint.getStrokeWidth();
            // Wrapped height is the thicker of the two strokes plus the vertical padding.
            result = stroke + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        int height = (int) Math.ceil(result);
        setMeasuredDimension(width, height);
    }

    public void setCurrentItem(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("indicator has not bind ViewPager");
        }
        viewPager.setCurrentItem(position);
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Positions are stored unwrapped here, unlike in the circle indicator, so onDraw's range
        // check compares them directly with the adapter count.
        currentPage = position;
        this.positionOffset = positionOffset;
        if (followScroll) {
            invalidate();
        }
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        selectedPage = position;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }
}
