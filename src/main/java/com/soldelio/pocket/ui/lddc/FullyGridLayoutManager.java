/*
 * A four-column vertical GridLayoutManager that computes its own measured size from a cell size
 * instead of taking it from the parent. For each adapter index, onMeasure may measure the view for
 * position 0 (margins included) and store that width and height in cellSize. It adds one cell
 * height per row, or one cell width per column when horizontal. Any dimension whose spec is
 * EXACTLY keeps the parent's size instead.
 */
package com.soldelio.pocket.ui.lddc;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the last measured cell's width and height, including margins. It persists across
     * onMeasure calls and starts at zero.
     */
    private int[] cellSize = new int[2];
    /**
     * A State owned by this manager, separate from the one passed to onMeasure. Its item count is
     * what gates measuring a cell.
     */
    final RecyclerView.State mState = new RecyclerView.State();

    /**
     * Four spans, vertical orientation, not reversed.
     */
    public FullyGridLayoutManager(Context context) {
        super(context, 4, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int childCount = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < childCount; i++) {
            int gridWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int gridHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            if (i < mState.getItemCount()) {
                try {
                    // Position 0 is measured for every index, so all cells are assumed to share
                    // the first item's size.
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        //得到itemView的layoutParams，其中保存了边距
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        //决定子View的measureSpec
                        view.measure(ViewGroup.getChildMeasureSpec(gridWidthMeasureSpec,
                                getPaddingLeft() + getPaddingRight(), lp.width),
                                ViewGroup.getChildMeasureSpec(gridHeightMeasureSpec,
                                        getPaddingTop() + getPaddingBottom(), lp.height));
                        int cellWidth = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                        int cellHeight = view.getMeasuredHeight() + lp.bottomMargin
                                + lp.topMargin;
                        cellSize[0] = cellWidth;
                        cellSize[1] = cellHeight;
                        // The measured view goes back to the recycler so normal layout can reuse
                        // it.
                        recycler.recycleView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // i % span == 0 marks the first item of each row, or column when horizontal. For
            // example, 10 items with span 4 hit i = 0, 4 and 8, giving three cell heights; the
            // width is one cell's width, set at i = 0.
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + cellSize[0];
                }
                if (i == 0) {
                    height = cellSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + cellSize[1];
                }
                if (i == 0) {
                    width = cellSize[0];
                }
            }
        }
        // Only EXACTLY takes the parent's size. AT_MOST and UNSPECIFIED both use the computed
        // totals, which are not clamped to the AT_MOST limit.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }
}
