/*
 * Provides a key and value row inflated from widgets_key_value into this LinearLayout; callers set
 * text directly on the public keyView and valueView fields.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class KeyValueLinearLayout extends LinearLayout {

    public TextView keyView;
    public TextView valueView;

    public KeyValueLinearLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widgets_key_value, this, true);
        keyView = (TextView) findViewById(R.id.tv_key);
        valueView = (TextView) findViewById(R.id.tv_value);
    }
}
