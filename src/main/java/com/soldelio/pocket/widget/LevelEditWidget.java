package com.soldelio.pocket.widget;

import android.widget.EditText;

/**
 * An input of a levelling record and its place (index) in the input order.
 */
public class LevelEditWidget {

    public final EditText editText;
    public final EditText valueView;
    public Integer index = 0;

    public LevelEditWidget(EditText editText) {
        this.editText = editText;
        this.valueView = editText;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
