/*
 * A ScrollView with an elastic pull at its ends. When the view is at the top or bottom, dragging
 * moves the single child directly by a quarter of the finger's movement, and on release the child
 * animates back. The first move at an end records the child's bounds in originalRect, later moves
 * shift the child, and up or cancel restores those bounds and clears the rect. Every event is
 * still passed on to ScrollView.
 */
package com.soldelio.pocket.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {

    private float touchDownY;
    private View contentView;
    private Rect originalRect = new Rect();

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the first child once inflation is done. With no child, contentView stays null and
     * touches go straight to ScrollView.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;

            //手指抬起 状态重置
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An empty rect means no pull is in progress, so there is nothing to restore.
                if (!originalRect.isEmpty()) {
                    // The animation runs from the pulled top to the saved top over 200 ms while
                    // the layout below snaps the child home. For example, a pulled top of 50 and a
                    // saved top of 0 slide the child from 50 px down back to 0.
                    TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    ta.setDuration(200);
                    contentView.startAnimation(ta);
                    contentView.layout(originalRect.left,
                            originalRect.top,
                            originalRect.right,
                            originalRect.bottom);
                    // Clearing the rect ends the pull, so the next pull records fresh bounds.
                    originalRect.setEmpty();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                float deltaY = touchDownY - moveY;
                // The cast applies to deltaY before the division, so a 10.7 px move becomes 10 / 4
                // = 2 px. A finger moving up gives a positive value and moves the child up.
                int dy = (int) deltaY / 4;
                // Each move step is measured from the previous event, not from the original
                // touch-down point.
                touchDownY = moveY;

                //已滚动到顶部或底部时 直接移动内容视图
                int scrollTotalH = contentView.getMeasuredHeight() - getHeight();
                int scrollY = getScrollY();

                // The ends are detected by exact equality. For a 1500 px child in a 1000 px view
                // the bottom is at scrollY 500. If the child is shorter than the view,
                // scrollTotalH is negative and only 0 matches.
                boolean scrollToInset = (scrollY == 0 || scrollY == scrollTotalH);

                if (scrollToInset) {
                    // The first move at an end only records the bounds; shifting the child starts
                    // on the following move.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(),
                                contentView.getTop(),
                                contentView.getRight(),
                                contentView.getBottom()
                        );
                    } else {
                        int top = contentView.getTop() - dy;
                        int bottom = contentView.getBottom() - dy;
                        contentView.layout(contentView.getLeft(), top, contentView.getRight(), bottom);
                    }

                }
                break;
        }
        // ScrollView still handles every event, so normal scrolling continues alongside the shift.
        return super.onTouchEvent(event);
    }
}
