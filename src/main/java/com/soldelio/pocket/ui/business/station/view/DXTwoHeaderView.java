/*
 * Two-point form of the direction-point header: it inflates ref_half_dx_two and binds two matching
 * widget sets, each a name input, a survey trigger and X, Y, Z, H, V and Sd readouts. The point-1
 * getters have the same names as DXOneHeaderView's, but the two classes share no type beyond
 * LinearLayout, so a caller filling point 1 has to hold the concrete class. As in the one-point
 * header, all behavior is wired by the owning screen.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class DXTwoHeaderView extends LinearLayout {
    private EditText point1Input;
    private TextView point1SurveyButton;
    private TextView point1XText;
    private TextView point1YText;
    private TextView point1ZText;
    private TextView point1HText;
    private TextView point1VText;
    private TextView point1SdText;

    private EditText point2Input;
    private TextView point2SurveyButton;
    private TextView point2XText;
    private TextView point2YText;
    private TextView point2ZText;
    private TextView point2HText;
    private TextView point2VText;
    private TextView point2SdText;

    public EditText getEt方向点1() {
        return point1Input;
    }

    public TextView getBtn方向点1Survey() {
        return point1SurveyButton;
    }

    public TextView getTv方向点1X() {
        return point1XText;
    }

    public TextView getTv方向点1Y() {
        return point1YText;
    }

    public TextView getTv方向点1Z() {
        return point1ZText;
    }

    public TextView getTv方向点1H() {
        return point1HText;
    }

    public TextView getTv方向点1V() {
        return point1VText;
    }

    public TextView getTv方向点1Sd() {
        return point1SdText;
    }

    public EditText getEt方向点2() {
        return point2Input;
    }

    public TextView getBtn方向点2Survey() {
        return point2SurveyButton;
    }

    public TextView getTv方向点2X() {
        return point2XText;
    }

    public TextView getTv方向点2Y() {
        return point2YText;
    }

    public TextView getTv方向点2Z() {
        return point2ZText;
    }

    public TextView getTv方向点2H() {
        return point2HText;
    }

    public TextView getTv方向点2V() {
        return point2VText;
    }

    public TextView getTv方向点2Sd() {
        return point2SdText;
    }

    public DXTwoHeaderView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Attaching to this view as root puts both point sets into its hierarchy before findViews
     * looks them up.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_half_dx_two, this, true);
        findViews();
    }

    public DXTwoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * The point-1 ids are the same ones DXOneHeaderView binds, so code written against those ids
     * reads the same widgets in either layout; point 2 uses the matching 方向点2 ids.
     */
    private void findViews() {
        point1Input = (EditText) findViewById(R.id.et_方向点1);
        point1SurveyButton = (TextView) findViewById(R.id.btn_方向点1_survey);
        point1XText = (TextView) findViewById(R.id.tv_方向点1_x);
        point1YText = (TextView) findViewById(R.id.tv_方向点1_y);
        point1ZText = (TextView) findViewById(R.id.tv_方向点1_z);
        point1HText = (TextView) findViewById(R.id.tv_方向点1_h);
        point1VText = (TextView) findViewById(R.id.tv_方向点1_v);
        point1SdText = (TextView) findViewById(R.id.tv_方向点1_sd);

        // The point-2 fields mirror point 1 field for field, and each one is null if its id is
        // absent from the layout.
        point2Input = (EditText) findViewById(R.id.et_方向点2);
        point2SurveyButton = (TextView) findViewById(R.id.btn_方向点2_survey);
        point2XText = (TextView) findViewById(R.id.tv_方向点2_x);
        point2YText = (TextView) findViewById(R.id.tv_方向点2_y);
        point2ZText = (TextView) findViewById(R.id.tv_方向点2_z);
        point2HText = (TextView) findViewById(R.id.tv_方向点2_h);
        point2VText = (TextView) findViewById(R.id.tv_方向点2_v);
        point2SdText = (TextView) findViewById(R.id.tv_方向点2_sd);
    }
}
