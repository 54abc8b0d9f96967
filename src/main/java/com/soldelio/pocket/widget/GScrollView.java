/*
 * A ScrollView that turns off over-scroll effects in both constructors and can hold an
 * OnScrollChangeListener. onScrollChanged passes straight through to ScrollView.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class GScrollView extends ScrollView {

    private OnScrollChangeListener scrollChangeListener;

    public GScrollView(Context context) {
        super(context);
        // 关闭滚动到边缘时的越界效果
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public GScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same as the one-argument constructor: no edge effect appears when the scroll reaches
        // either end.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt) {
        super.onScrollChanged(x, y, oldl, oldt);
    }

    /**
     * 监听scrollY的值变化
     */
    public interface OnScrollChangeListener {
    }

    /**
     * Stores the listener and replaces any earlier one. The interface declares no methods.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }
}
