/*
 * Holds back page swipes unless the allowIntercept flag is set, so finger moves reach child views
 * by default. Once the pager is dragging or settling, it handles touches as a normal ViewPager.
 * The page listener keeps scrollState current, and replayDown makes the next event first feed a
 * fake down to the pager. Nothing in this class sets either flag to true.
 */
package com.soldelio.pocket.ui.media;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 空闲状态下，每次按下时重置拦截标志，只有 allowIntercept 为 true 时才拦截滑动事件。
 */
public class PreviewerViewPager extends ViewPager {

    boolean allowIntercept = false;
    boolean replayDown = false;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public PreviewerViewPager(Context context) {
        this(context, null);
    }

    public PreviewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PageScrollListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A swipe that has already started is left to ViewPager, so it is never cut off partway.
        if (this.scrollState != SCROLL_STATE_IDLE) {
            return super.onInterceptTouchEvent(ev);
        }
        if (replayDown) {
            int action = ev.getAction();
            // The fake down resets ViewPager's drag tracking to this point. The real action is
            // restored afterwards so later handlers see the event unchanged.
            ev.setAction(MotionEvent.ACTION_DOWN);
            super.onInterceptTouchEvent(ev);
            ev.setAction(action);
            replayDown = false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            allowIntercept = false;
        }
        // While swipes are not allowed, moves skip super, so the pager never starts a drag; downs
        // and ups still reach it.
        boolean intercept = action == MotionEvent.ACTION_MOVE && !allowIntercept ? false : super.onInterceptTouchEvent(ev);
        return (allowIntercept && intercept);
    }

    final class PageScrollListener extends SimpleOnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }
}
