package com.soldelio.pocket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One row of a settings list: its label (android:text) with an icon set in the layout.
 */
public class SettingItemView extends TextView {

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
