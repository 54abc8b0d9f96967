/*
 * Holds reusable ButterKnife actions and one setter, each applied to every view of a bound list
 * through ButterKnife.apply. They cover enabling, visibility, clickability, clearing text and
 * select-all-on-focus.
 */
package com.soldelio.pocket.util;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * ButterKnife actions and setters applied to lists of views.
 */
public final class ViewUtils2 {

    public static final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(View view, Boolean value, int index) {
            // Boolean.TRUE.equals makes a null value disable the view instead of throwing on
            // unboxing.
            view.setEnabled(Boolean.TRUE.equals(value));
        }
    };

    public static final ButterKnife.Action<View> ENABLE = (view, index) -> view.setEnabled(true);
    public static final ButterKnife.Action<View> DISABLE = (view, index) -> view.setEnabled(false);
    public static final ButterKnife.Action<View> VISIBLE = (view, index) -> view.setVisibility(View.VISIBLE);
    /**
     * SHOW is the same instance as VISIBLE, so either name has the same effect.
     */
    public static final ButterKnife.Action<View> SHOW = VISIBLE;
    /**
     * INVISIBLE keeps the view's space in the layout, while GONE below frees it.
     */
    public static final ButterKnife.Action<View> INVISIBLE = (view, index) -> view.setVisibility(View.INVISIBLE);
    public static final ButterKnife.Action<View> GONE = (view, index) -> view.setVisibility(View.GONE);
    /**
     * HIDE is the same instance as GONE.
     */
    public static final ButterKnife.Action<View> HIDE = GONE;
    /** Makes the buttons enabled and clickable. */
    public static final ButterKnife.Action<View> BUTTON_ACTION = (view, index) -> {
        view.setEnabled(true);
        view.setClickable(true);
    };
    /**
     * Typed to TextView, so it applies to lists of TextView or its subclasses such as EditText,
     * not to plain Views.
     */
    public static final ButterKnife.Action<TextView> CLEAR_TEXT = (view, index) -> view.setText("");
    public static final ButterKnife.Action<TextView> SELECT_ALL_ON_FOCUS =
            (view, index) -> view.setSelectAllOnFocus(true);
}
