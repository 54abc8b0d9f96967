/*
 * Draws one circle per page in a row plus a filled highlight circle over the current page, and
 * listens to a ViewPager's page changes. Page callbacks update currentPage, selectedPage and the
 * scroll offset, which onDraw reads: with followScroll the highlight slides by the scroll
 * fraction, otherwise it jumps when a page is selected. The number of dots comes from setCount,
 * not from the pager, and every callback is passed on to an optional extra listener.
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
public class CirclePagerIndicator extends View implements PageIndicator {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageListener;

    private boolean centered;

    private float radius;

    private float spacing;

    private float selectedRadius;

    private boolean followScroll;

    private float positionOffset;

    private int currentPage;

    private int selectedPage;

    private int count;

    public CirclePagerIndicator(Context context) {
        this(context, null);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePagerIndicator);
        // The fallbacks give a centred row, a 10 px radius, 20 px spacing, a zero-width stroke and
        // no sliding highlight.
        centered = typedArray.getBoolean(0, true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(typedArray.getColor(1, 255));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(typedArray.getColor(8, 0x00000000));
        strokePaint.setStrokeWidth(typedArray.getDimension(9, 0.0f));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(typedArray.getColor(2, 255));
        radius = typedArray.getDimension(6, 10.0f);
        spacing = typedArray.getDimension(7, 20.0f);
        selectedRadius = typedArray.getDimension(4, 10.0f);
        followScroll = typedArray.getBoolean(3, false);
        // The selected circle is never smaller than the others, so it always covers the page
        // circle beneath it.
        if (selectedRadius < radius) {
            selectedRadius = radius;
        }

        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        int count = this.count;
        if (count == 0) {
            return;
        }
        // A stale page index past the count is pulled back to the last page, which moves the pager
        // and schedules a new draw instead of drawing now.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Each slot is one diameter plus the spacing wide, and drawLong is the vertical centre
        // shared by every circle.
        float itemWidth = radius * 2 + spacing;
        float drawLong = getHeight() / 2;
        // Centred start is half the width left after count diameters and count-1 gaps, plus one
        // radius to reach the first centre; with width 200, count 3, radius 10 and spacing 20 that
        // is (200-60-40)/2+10 = 60, so the centres sit at 60, 100 and 140.
        float drawStart = centered ? (width - (count << 1) * radius - (count - 1) * spacing) / 2.0f + radius : (paddingLeft + radius);
        // With a stroke, the fill shrinks by half the stroke width so the ring, drawn centred on
        // the outer radius, surrounds it; radius 10 with stroke 4 gives a fill radius of 8.
        final float pageFillRadius = strokePaint.getStrokeWidth() > 0 ? (radius - strokePaint.getStrokeWidth() / 2.0f) : radius;
        for (int i = 0; i < count; i++) {
            float dX = drawStart + i * itemWidth;
            // A fully transparent fill skips the draw call.
            if (fillPaint.getAlpha() > 0) {
                canvas.drawCircle(dX, drawLong, pageFillRadius, fillPaint);
            }
            // The ring is drawn only when a stroke width has shrunk the fill radius.
            if (pageFillRadius != radius) {
                canvas.drawCircle(dX, drawLong, radius, strokePaint);
            }
        }
        float dX;
        if (followScroll) {
            // With an itemWidth of 40, page 1 scrolled 0.5 toward page 2 gives 40 + 20 = 60,
            // halfway between the two circles.
            dX = currentPage * itemWidth + positionOffset * itemWidth;
        } else {
            dX = selectedPage * itemWidth;
        }
        // Drawn after the loop so it sits on top of the page circles.
        canvas.drawCircle(drawStart + dX, drawLong, selectedRadius, selectedPaint);
    }

    /**
     * Needs to be called before anything is drawn: a count of 0 makes onDraw draw nothing, and
     * onMeasure uses the count for its wrapped width.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Moves the pager and sets currentPage at once, so the highlight redraws without waiting for a
     * page callback.
     */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("indicator has not bind ViewPager");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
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
        // The position is wrapped by count, so a pager with more positions than dots maps onto
        // them (position 7 with 3 dots gives 1), and a count of 0 yields 0 instead of dividing by
        // zero.
        currentPage = count == 0 ? count : position % count;
        this.positionOffset = positionOffset;
        // Only a sliding highlight needs a redraw on each scroll step.
        if (followScroll) {
            invalidate();
        }
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = count == 0 ? count : position % count;
        selectedPage = count == 0 ? count : position % count;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // When the parent fixes the width, or no pager is set, the given size is used as it is.
        if (mode == MeasureSpec.EXACTLY || viewPager == null) {
            width = size;
        } else {
            int count = this.count;
            // Wrapped width is the padding, count diameters, the selected circle's extra radius on
            // each side and count-1 gaps; with 3 dots, radius 10, selected radius 12, spacing 20
            // and no padding that is 60 + 4 + 40 = 104.
            width = (int) (getPaddingLeft() + getPaddingRight() + (count << 1) * radius
                    + (selectedRadius - radius) * 2 + (count - 1) * spacing);
            if (mode == MeasureSpec.AT_MOST) {
                width = Math.min(width, size);
            }
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = size;
        } else {
            // Wrapped height fits one normal diameter, the vertical padding and one extra pixel.
            height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                height = Math.min(height, size);
            }
        }
        setMeasuredDimension(width, height);
    }

}
