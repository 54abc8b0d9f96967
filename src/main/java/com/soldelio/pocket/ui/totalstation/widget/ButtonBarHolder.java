/*
 * Holds the add, append and delete point buttons and the bar that contains them, with a chainable
 * setter for each button's enabled state and one that hides the bar.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

public final class ButtonBarHolder {
    public Button btnAddPoint;
    public Button btnAppendPoint;
    public Button btnDeletePoint;
    private LinearLayout llButton;

    /**
     * All four ids must exist in the view. The buttons are public, so callers may also change them
     * directly.
     */
    public ButtonBarHolder(View view) {
        this.llButton = (LinearLayout) view.findViewById(R.id.ll_button);
        this.btnAddPoint = (Button) view.findViewById(R.id.btn_add_point);
        this.btnAppendPoint = (Button) view.findViewById(R.id.btn_append_point);
        this.btnDeletePoint = (Button) view.findViewById(R.id.btn_delete_point);
    }

    public final ButtonBarHolder setAppendPointEnabled(final boolean enabled) {
        this.btnAppendPoint.setEnabled(enabled);

        return this;
    }

    public final ButtonBarHolder setAddPointEnabled(final boolean enabled) {
        this.btnAddPoint.setEnabled(enabled);

        return this;
    }

    public final ButtonBarHolder setDeletePointEnabled(final boolean enabled) {
        this.btnDeletePoint.setEnabled(enabled);

        return this;
    }

    /**
     * Hiding the container removes all three buttons at once, whatever their enabled state.
     */
    public final ButtonBarHolder hideButtonBar() {
        this.llButton.setVisibility(View.GONE);

        return this;
    }
}
