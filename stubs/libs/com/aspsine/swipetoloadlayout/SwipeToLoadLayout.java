// Stand-in for SwipeToLoadLayout (aspsine): a layout around a scrolling target (child with id
// swipe_target) that refreshes when pulled down at the top and loads more when pulled up at the
// bottom, showing the load-more footer (id swipe_load_more_footer, or set in code) below the target.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int status = STATUS_DEFAULT;
    /** Pull distance: positive when the target is pulled down, negative when pulled up. */
    private int offset;
    private final int touchSlop;
    private final int refreshTriggerOffset;
    private float downY;
    private boolean dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fixed at 64 dp here, where the library lets a layout attribute or a setter choose the
        // distance a pull must reach to start a refresh.
        refreshTriggerOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the target and the footer are looked up; unlike the library, this stub has no refresh
     * header.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(idNamed("swipe_target"));
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        View inflatedFooter = findViewById(idNamed("swipe_load_more_footer"));
        if (inflatedFooter instanceof SwipeTrigger) {
            footer = inflatedFooter;
        }
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setLoadMoreFooterView(View view) {
        if (!(view instanceof SwipeLoadMoreTrigger) || !(view instanceof SwipeTrigger)) {
            throw new IllegalArgumentException("the footer must be a SwipeTrigger and a SwipeLoadMoreTrigger");
        }
        if (footer != null && footer != view) {
            removeView(footer);
        }
        if (view.getParent() != this) {
            footer = view;
            addView(view);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Moves the target at once, where the library scrolls over time, and keeps it at offset 0
     * while refreshing, so no header is ever shown as the library shows one.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (status != STATUS_DEFAULT) {
                return;
            }
            status = STATUS_REFRESHING;
            moveTo(0);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (status == STATUS_REFRESHING) {
            status = STATUS_DEFAULT;
            moveTo(0);
        }
    }

    /**
     * Jumps straight to the footer's position, with no scroll animation as in the library, and
     * runs the footer's steps back to back.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (status != STATUS_DEFAULT || loadMoreListener == null) {
                return;
            }
            status = STATUS_LOADING_MORE;
            SwipeTrigger trigger = footerTrigger();
            if (trigger != null) {
                trigger.onPrepare();
                trigger.onMove(-footerHeight(), false, true);
                trigger.onRelease();
                ((SwipeLoadMoreTrigger) footer).onLoadMore();
            }
            moveTo(-footerHeight());
            loadMoreListener.onLoadMore();
        } else if (status == STATUS_LOADING_MORE) {
            status = STATUS_DEFAULT;
            SwipeTrigger trigger = footerTrigger();
            if (trigger != null) {
                trigger.onComplete();
                trigger.onReset();
            }
            moveTo(0);
        }
    }

    private SwipeTrigger footerTrigger() {
        return footer instanceof SwipeTrigger ? (SwipeTrigger) footer : null;
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(),
                    top + offset + target.getMeasuredHeight());
        }
        if (footer != null) {
            footer.layout(left, bottom + offset, left + footer.getMeasuredWidth(),
                    bottom + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (status == STATUS_DEFAULT && target != null && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && refreshListener != null && !target.canScrollVertically(-1)) {
                        dragging = true;
                    } else if (dy < 0 && loadMoreListener != null && !target.canScrollVertically(1)) {
                        dragging = true;
                        SwipeTrigger trigger = footerTrigger();
                        if (trigger != null) {
                            trigger.onPrepare();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((event.getY() - downY) / 2);
                moveTo(pulled);
                SwipeTrigger trigger = footerTrigger();
                if (pulled < 0 && trigger != null) {
                    trigger.onMove(pulled, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshTriggerOffset) {
                    setRefreshing(true);
                } else if (offset < 0 && -offset >= footerHeight()) {
                    offset = 0;
                    setLoadingMore(true);
                } else {
                    if (offset < 0 && footerTrigger() != null) {
                        footerTrigger().onReset();
                    }
                    moveTo(0);
                }
                return true;
            default:
                return true;
        }
    }
}
