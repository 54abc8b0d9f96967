/*
 * A ListView that places a floating panel beside the scrollbar thumb and reports which row lies at
 * the thumb's centre. It registers itself as the list's real scroll listener, stores the caller's
 * listener separately and forwards both callbacks to it. onScroll computes the thumb's centre,
 * finds the row that crosses it, notifies OnPositionChangedListener when that position changes,
 * and lays out the panel. awakenScrollBars shows the panel with a fade-in and schedules
 * hideRunnable to fade it out, and the fade-out's end hides the panel. The panel is not attached
 * as a child, so dispatchDraw draws it explicitly.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soldelio.pocket.R;

/**
 * ListView that allows custom panel for showing current position when
 * scrolling a list. It may be useful, for example, for showing letter of
 * alphabet when scrolling artists, or address book contacts.
 *
 */
public class ExtendedListView extends ListView implements AbsListView.OnScrollListener {

    //滚动监听器
    private OnScrollListener scrollListener = null;
    //自定义展示VIEW
    private View scrollBarPanel = null;
    /**
     * The panel's top in pixels, set in onScroll and reused by onLayout, so a relayout keeps the
     * panel where the last scroll placed it.
     */
    private int panelTop = 0;
    /**
     * The adapter position last reported. It starts at -1, so the first matching row always
     * triggers the listener.
     */
    private int highlightedPosition = -1;
    private Animation fadeInAnimation = null;
    private Animation fadeOutAnimation = null;

    private OnPositionChangedListener positionListener;

    private final Handler handler = new Handler();
    /**
     * Starts the fade-out; the animation's end listener then sets the panel to GONE.
     */
    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            if (fadeOutAnimation != null) {
                scrollBarPanel.startAnimation(fadeOutAnimation);
            }
        }
    };

    /**
     * The measure specs from the last onMeasure, reused to remeasure the panel after the listener
     * changes its content in onScroll.
     */
    private int measuredWidthSpec;
    private int measuredHeightSpec;

    /**
     * 列表滚动位置改变的监听器
     */
    public static interface OnPositionChangedListener {
        void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);
    }

    public ExtendedListView(Context context) {
        this(context, null);
    }

    //类属性(列表的默认控件样式)
    public ExtendedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling super here bypasses the overriding setOnScrollListener below, so the list's
        // listener is this object while callers' listeners are stored in scrollListener.
        super.setOnScrollListener(this);

        //加载自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ExtendedListView);

        // Attribute index 0 is the panel layout, -1 when unset. Indexes 1 and 2 are the fade
        // animations, which default to in_animation and out_animation.
        int layoutId = a.getResourceId(0, -1);
        int fadeInAnimId = a.getResourceId(1, R.anim.in_animation);
        int fadeOutAnimId = a.getResourceId(2, R.anim.out_animation);
        a.recycle();

        if (layoutId != -1) {
            setScrollBarPanel(layoutId);
        }

        int fadeDuration = ViewConfiguration.getScrollBarFadeDuration();

        if (fadeInAnimId > 0) {
            fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
                    fadeInAnimId);
        }

        if (fadeOutAnimId > 0) {
            fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
                    fadeOutAnimId);
            // The fade-out length is taken from the system's scrollbar fade duration, which
            // overrides the duration in the animation resource.
            fadeOutAnimation.setDuration(fadeDuration);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the panel at the end of the fade keeps dispatchDraw from drawing it
                    // until the scrollbars wake again.
                    if (scrollBarPanel != null) {
                        scrollBarPanel.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /*
        滚动状态改变会调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    //滑动时候会调用 firstVisibleItem(第一个可见的位置索引) visibleItemCount(手机上可见Item的个数)  totalItemCount（列表Item总数）
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (positionListener != null) {
            // An empty list or a missing panel skips positioning, but the caller's listener is
            // still called below.
            if (scrollBarPanel != null && totalItemCount > 0) {

                //滚动条宽度
                int panelWidth = getVerticalScrollbarWidth();

                //滚动条滑块的高度
                int drawableHeight = Math
                        .round(((float) getMeasuredHeight() * computeVerticalScrollExtent())
                                / computeVerticalScrollRange());
                // The thumb's height is the view height scaled by extent over range. interval is
                // how far the thumb's top can travel.
                int interval = getMeasuredHeight() - drawableHeight;
                // For example, with height 1000, extent 100, range 500 and offset 200, the thumb
                // is 200 px and interval is 800. Then top = 800 * 200 / 400 = 400, and centreY =
                // 400 + 100 = 500 when 2 * panelWidth ≤ 200.
                int top = Math.round((float) interval * computeVerticalScrollOffset() / (computeVerticalScrollRange() - computeVerticalScrollExtent()));
                //滚动条滑块中心的y坐标
                int centerY = top + Math.max(drawableHeight, 2 * panelWidth) / 2;
                // Scans the visible children for the one whose vertical span strictly contains
                // centreY. The child index plus firstVisibleItem gives the adapter position.
                int childCount = this.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    if (v == null) {
                        continue;
                    }
                    if (centerY > v.getTop() && centerY < v.getBottom()) {
                        // The listener is called and the panel remeasured only when the position
                        // changes, because the listener may change the panel's content and size.
                        if (highlightedPosition != i + firstVisibleItem) {
                            highlightedPosition = i + firstVisibleItem;
                            positionListener.onPositionChanged(this, highlightedPosition,
                                    scrollBarPanel);
                            measureChild(scrollBarPanel, measuredWidthSpec,
                                    measuredHeightSpec);
                        }
                        break;
                    }
                }

                // Centres the panel vertically on the thumb and places it at the right edge, just
                // left of the scrollbar.
                panelTop = centerY - scrollBarPanel.getMeasuredHeight() / 2;
                int panelLeft = getMeasuredWidth()
                        - scrollBarPanel.getMeasuredWidth()
                        - getVerticalScrollbarWidth();

                //布置自定义滚动条布局
                scrollBarPanel.layout(panelLeft, panelTop, panelLeft
                                + scrollBarPanel.getMeasuredWidth(),
                        panelTop + scrollBarPanel.getMeasuredHeight());

            }
        }

        // Should we fire onScroll event?
        if (scrollListener != null) {
            // The caller's listener receives every scroll callback, after the panel has been
            // updated.
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setOnPositionChangedListener(
            OnPositionChangedListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // Leaves the list's own listener as this object and only stores the caller's listener for
        // forwarding.
        this.scrollListener = scrollListener;
    }

    public void setScrollBarPanel(View panel) {
        scrollBarPanel = panel;
        // A new panel starts hidden. requestLayout triggers onMeasure and onLayout to size and
        // place it.
        scrollBarPanel.setVisibility(GONE);
        requestLayout();
    }

    public void setScrollBarPanel(int layoutId) {
        // The panel is inflated with this list as parent so it gets layout params, but it is not
        // attached.
        setScrollBarPanel(LayoutInflater.from(getContext()).inflate(layoutId,
                this, false));
    }

    public View getScrollBarPanel() {
        return scrollBarPanel;
    }

    @Override
    protected boolean awakenScrollBars(int startDelay, boolean invalidate) {
        // The panel appears only when the framework actually wakes the scrollbars.
        boolean result = super.awakenScrollBars(startDelay, invalidate);
        if (result && scrollBarPanel != null) {
            // The fade-in starts only when the panel was hidden, so repeated wakes do not restart
            // it.
            if (scrollBarPanel.getVisibility() == GONE) {
                scrollBarPanel.setVisibility(VISIBLE);
                if (fadeInAnimation != null) {
                    scrollBarPanel.startAnimation(fadeInAnimation);
                }
            }

            // Removing any pending hide first keeps a single hide queued. Each wake moves the hide
            // to startDelay ms from now, on the same uptime clock that postAtTime uses.
            handler.removeCallbacks(hideRunnable);
            handler.postAtTime(hideRunnable, AnimationUtils.currentAnimationTimeMillis() + startDelay);
        }

        return result;
    }

    /**
     * 测量view的宽高(onScroll中会remeasure)
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The panel is measured only once an adapter is set, and the specs are saved for
        // remeasuring in onScroll.
        if (scrollBarPanel != null && getAdapter() != null) {
            measuredWidthSpec = widthMeasureSpec;
            measuredHeightSpec = heightMeasureSpec;
            measureChild(scrollBarPanel, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * View的layout函数，这个函数就是设置view好的布局的位置的地方
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The horizontal position is recomputed from the current widths. The vertical position
        // uses panelTop from the last onScroll, which is 0 before any scroll.
        if (scrollBarPanel != null) {

            //获取滚动条的当前布局位置

            int panelLeft = getMeasuredWidth()
                    - scrollBarPanel.getMeasuredWidth()
                    - getVerticalScrollbarWidth();
            //布置自定义滚动条布局
            scrollBarPanel.layout(panelLeft, panelTop, panelLeft
                            + scrollBarPanel.getMeasuredWidth(),
                    panelTop + scrollBarPanel.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBarPanel != null
                && scrollBarPanel.getVisibility() == VISIBLE) {
            // The panel is drawn after the rows, so it overlaps them. It also stays drawn during
            // the fade-out, since it becomes GONE only when the fade ends.
            drawChild(canvas, scrollBarPanel, getDrawingTime());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide, so it cannot run after the view is detached.
        handler.removeCallbacks(hideRunnable);
    }

}
