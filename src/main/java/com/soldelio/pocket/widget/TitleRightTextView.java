/*
 * A title-bar text action built in code, with centred white 15 sp text and 12 dp side padding.
 * setText, withText, setLabel and onClick all return this, so a caller can chain them.
 */
package com.soldelio.pocket.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Text action on the right of a title bar; the setters chain.
 */
public class TitleRightTextView extends TextView {

    public TitleRightTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Converts 12 dp to pixels, for example 24 px at density 2.0, with the cast dropping any
        // fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Overloads setText for String arguments only, returning this. TextView's other setText forms
     * still return void.
     */
    public TitleRightTextView setText(String text) {
        super.setText(text);
        return this;
    }

    public TitleRightTextView withText(String text) {
        return setText(text);
    }

    public TitleRightTextView setLabel(String text) {
        return setText(text);
    }

    public TitleRightTextView onClick(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }
}
