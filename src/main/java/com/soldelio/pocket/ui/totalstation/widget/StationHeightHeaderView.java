/*
 * Header view that inflates the instrument height layout into itself and exposes its height field
 * and the auto prism height control through getters. Like the other header view it has only a
 * Context constructor and is created in code.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class StationHeightHeaderView extends RelativeLayout {

    public EditText getEtInstrumentHeightValue() {
        return etInstrumentHeight;
    }

    private EditText etInstrumentHeight;



    /**
     * Declared and cast as a TextView, so its getter returns a TextView despite the btn prefix.
     */
    private TextView btnAutoPrismHeight;

    public TextView getBtnAutoPrismHeight() {
        return btnAutoPrismHeight;
    }

    public StationHeightHeaderView(Context context) {
        super(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ref_instrument_height, this, true);

        this.etInstrumentHeight = (EditText) this.findViewById(R.id.et_instrument_height_value);
        this.btnAutoPrismHeight = (TextView) this.findViewById(R.id.btn_auto_prism_height);

    }
}
