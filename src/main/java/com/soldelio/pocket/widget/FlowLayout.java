/*
 * A ViewGroup that places children left to right and wraps to a new row when the next child would
 * pass the right edge. onMeasure measures each visible child and simulates the wrapping to find
 * the total height. onLayout repeats the same wrapping with the measured sizes to position the
 * children. The spacing between children and between rows comes from attributes and defaults to 4
 * dp.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.pocket.R;

public class FlowLayout extends ViewGroup {

    private float verticalSpacing;
    private float horizontalSpacing;

    public FlowLayout(Context context) {
        super(context);
        readAttributes(null);
    }

    @SuppressWarnings("unused")
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Reads the vertical and horizontal spacing between children from the attributes.
     */
    private void readAttributes(AttributeSet attributeSet) {
        Context c = getContext();
        // 4 dp converted to pixels, for example 8 px at density 2.0.
        int defaultSpacing = (int) (4 * getResources().getDisplayMetrics().density);

        final int verticalSpacing;
        final int horizontalSpacing;

        if (attributeSet != null) {
            TypedArray a = c.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, 0, 0);

            // Index 3 is the vertical spacing and index 2 the horizontal spacing.
            // getDimensionPixelOffset truncates each to an int.
            verticalSpacing = a.getDimensionPixelOffset(3, defaultSpacing);
            horizontalSpacing = a.getDimensionPixelOffset(2, defaultSpacing);

            a.recycle();
        } else {
            verticalSpacing = defaultSpacing;
            horizontalSpacing = defaultSpacing;
        }

        setVerticalSpacing(verticalSpacing);
        setHorizontalSpacing(horizontalSpacing);
    }

    public void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a desired size of 0, an EXACTLY or AT_MOST spec gives the spec's size, while
        // UNSPECIFIED gives 0, which puts every child on its own row.
        int widthSize = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int rightLimit = widthSize - paddingRight;

        int xPos = paddingLeft;
        int yPos = paddingTop;
        int rowHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            ViewGroup.LayoutParams param = child.getLayoutParams();

            // Each child's specs come from the parent's specs minus the padding, combined with the
            // child's LayoutParams.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, param.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, param.height);

            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int potentialNextPos = xPos + childWidth;

            // The wrap test ignores the spacing after the child. For a 300 px width with no
            // padding and 8 px spacing, two 100 px children end at 100 and 208; a third would
            // reach 316 > 300, so it wraps.
            if (potentialNextPos > rightLimit) {
                // After a wrap the child starts at the left padding, and the next x is just past
                // it plus the spacing.
                xPos = (int) (paddingLeft + childWidth + horizontalSpacing);
                // The compound assignment truncates the float spacing. Each new row starts below
                // the finished row's height plus the vertical spacing.
                yPos += rowHeight + verticalSpacing;
                rowHeight = childHeight;
            } else {
                xPos = (int) (potentialNextPos + horizontalSpacing);
            }
            // A row is as tall as its tallest child.
            rowHeight = Math.max(childHeight, rowHeight);
        }

        // The last row's height is added here, because the loop adds a row's height only when it
        // wraps. resolveSize then limits the total to the spec.
        int totalHeight = yPos + rowHeight + paddingBottom;
        setMeasuredDimension(widthSize, resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = this.getChildCount();
       
        if (childCount <= 0)
            return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        

        // A single child is placed at the top-left padding without any wrap test.
        if (childCount == 1) {
            View c = getChildAt(0);
            c.layout(paddingLeft, paddingTop, paddingLeft + c.getMeasuredWidth(), paddingTop + c.getMeasuredHeight());
            return;
        }

        
        // The view's own width. Adding paddingRight to a child's right edge below gives the same
        // limit as width - paddingRight in onMeasure.
        int rightLimit = r - l;
        int paddingRight = getPaddingRight();

        
        int xPos = paddingLeft;
        int rowHeight = 0;

       
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int potentialNextPos = xPos + childWidth + paddingRight;

            if (potentialNextPos > rightLimit) {
                xPos = paddingLeft;
                // paddingTop is reused as the top of the current row.
                paddingTop += verticalSpacing + rowHeight;
                rowHeight = childHeight;
            }
            rowHeight = Math.max(childHeight, rowHeight);

            child.layout(xPos, paddingTop, xPos + childWidth, paddingTop + childHeight);
            // Moves x past the child plus the spacing, truncated to an int by the compound
            // assignment.
            xPos += childWidth + horizontalSpacing;
        }
    }
}
