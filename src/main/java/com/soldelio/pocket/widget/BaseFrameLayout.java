/*
 * A FrameLayout base class that passes constructor attributes to an overridable initAttributes
 * hook and offers string resource shortcuts through the view's context.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 父容器 -- FrameLayout
 */

public class BaseFrameLayout extends FrameLayout {


    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BaseFrameLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    /**
     * Called from the constructors before a subclass's constructor body and field initializers
     * run, with null when the view is built from code.
     */
    protected void initAttributes(AttributeSet attrs) {
    }

    public final String getStringRes(int res) {
        return getContext().getString(res);
    }

    public final String getStringFormatted(int res, Object... formatArgs) {
        return getContext().getString(res, formatArgs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
