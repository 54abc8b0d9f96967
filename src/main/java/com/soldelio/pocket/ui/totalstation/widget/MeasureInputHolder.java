/*
 * Plain lookup of the measurement entry fields: left and right, each for horizontal angle,
 * vertical angle, slope distance and horizontal distance, plus the four row containers. There is
 * no behaviour here. Screens read and write the public fields directly, so every id must exist in
 * the inflated view or the field is null.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.EditText;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.widget.MaskedEditText;

public final class MeasureInputHolder {
    /**
     * The four angle fields are MaskedEditText, while the four distance fields are plain EditText.
     */
    public MaskedEditText etLeftHorizontal;
    public MaskedEditText etRightHorizontal;
    public MaskedEditText etLeftVertical;
    public MaskedEditText etRightVertical;
    public EditText etLeftSlopeDistance;
    public EditText etRightSlopeDistance;
    public EditText etLeftHorizontalDistance;
    public EditText etRightHorizontalDistance;
    /**
     * Row containers are kept as plain View so a screen can change a whole row's visibility
     * instead of a single field's.
     */
    public View rlMeasureVertical;
    public View rlMeasureHorizontal;
    public View rlMeasureHorizontalDistance;
    public View rlMeasureSlopeDistance;

    public MeasureInputHolder(View view) {
        this.etLeftHorizontal = (MaskedEditText) view.findViewById(R.id.et_left_horizontal);
        this.etRightHorizontal = (MaskedEditText) view.findViewById(R.id.et_right_horizontal);
        this.etLeftVertical = (MaskedEditText) view.findViewById(R.id.et_left_vertical);
        this.etRightVertical = (MaskedEditText) view.findViewById(R.id.et_right_vertical);
        this.etLeftSlopeDistance = (EditText) view.findViewById(R.id.et_left_slope_distance);
        this.etRightSlopeDistance = (EditText) view.findViewById(R.id.et_right_slope_distance);
        this.etLeftHorizontalDistance = (EditText) view.findViewById(R.id.et_left_horizontal_distance);
        this.etRightHorizontalDistance = (EditText) view.findViewById(R.id.et_right_horizontal_distance);
        this.rlMeasureVertical = view.findViewById(R.id.rl_measure_vertical);
        this.rlMeasureHorizontal = view.findViewById(R.id.rl_measure_horizontal);
        this.rlMeasureHorizontalDistance = view.findViewById(R.id.rl_measure_horizontal_distance);
        this.rlMeasureSlopeDistance = view.findViewById(R.id.rl_measure_slope_distance);
    }
}
