/*
 * Wraps the rotate left and rotate right buttons, with chainable listener and enabled setters, a
 * reset that enables both, and a way to fire the right button from code.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;

import com.soldelio.pocket.R;

public final class RotateButtonsHolder {

    /**
     * The fields are private, so all access goes through the methods below.
     */
    private Button btnRotateToLeft;
    private Button btnRotateToRight;

    public RotateButtonsHolder(View view) {
        this.btnRotateToLeft = (Button) view.findViewById(R.id.btn_rotate_to_left);
        this.btnRotateToRight = (Button) view.findViewById(R.id.btn_rotate_to_right);
    }

    public final RotateButtonsHolder setRotateToLeftClickListener(final View.OnClickListener listener) {
        btnRotateToLeft.setOnClickListener(listener);

        return this;
    }

    public final RotateButtonsHolder setRotateToRightClickListener(final View.OnClickListener listener) {
        btnRotateToRight.setOnClickListener(listener);

        return this;
    }

    public final RotateButtonsHolder setRotateToLeftEnabled(final boolean enabled) {
        btnRotateToLeft.setEnabled(enabled);

        return this;
    }


    public final RotateButtonsHolder setRotateToRightEnabled(final boolean enabled) {
        btnRotateToRight.setEnabled(enabled);

        return this;
    }

    public final void clickRotateToRight() {
        // performClick runs the listener set through setRotateToRightClickListener as if the
        // button were tapped, so that listener must be set first for this to do anything.
        btnRotateToRight.performClick();
    }

    /** After a cancelled measurement both rotate buttons can be used again. */
    public final RotateButtonsHolder reset() {
        btnRotateToLeft.setEnabled(true);
        btnRotateToRight.setEnabled(true);

        return this;
    }
}
