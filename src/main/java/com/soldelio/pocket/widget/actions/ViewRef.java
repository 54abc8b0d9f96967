/*
 * Mutable holder for a single View reference that can be reassigned.
 */
package com.soldelio.pocket.widget.actions;

import android.view.View;

public class ViewRef {

    public View view;

    public ViewRef(View view) {
        this.view = view;
    }
}
