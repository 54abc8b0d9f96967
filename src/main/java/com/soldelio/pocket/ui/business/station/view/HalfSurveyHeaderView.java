/*
 * Inflates ref_record_half_survey_2 and binds its EDM and prism settings, two dividers and two
 * inner layouts, the EDM tip and message texts, the ATR switch, the point-name input, the survey
 * and ATR search buttons and the reflector row, exposing each one only through a getter. It uses
 * the same ids as DGGPCLHeaderView's layout for the widgets both have, but it attaches no
 * listeners. Nothing here records the ATR switch state, so callers read or listen to the switch
 * themselves.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class HalfSurveyHeaderView extends LinearLayout {
    private LinearLayout edmPrismLayout;
    private TextView edmSetText;
    private TextView prismSetText;
    private View divider1;
    private LinearLayout layout1;
    private TextView edmTipText;
    private TextView messageText;

    private Switch closeAtrSwitch;
    private View divider2;
    private LinearLayout layout2;
    private EditText pointNameInput;
    private TextView surveyButton;
    private TextView atrSearchButton;
    private LinearLayout reflectorLayout;
    private TextView reflectorText;

    /**
     * The getters return the fields as bound, so any of them is null when the layout has no view
     * with that id.
     */
    public LinearLayout getLlEdmPrism() {
        return edmPrismLayout;
    }

    public TextView getTvEdmSet() {
        return edmSetText;
    }

    public TextView getTvPrismSet() {
        return prismSetText;
    }

    public View getViewDivider1() {
        return divider1;
    }

    public LinearLayout getLl1() {
        return layout1;
    }

    public TextView getTvEdmTip() {
        return edmTipText;
    }

    public TextView getTvMessage() {
        return messageText;
    }

    public Switch getSwitchCloseAtr() {
        return closeAtrSwitch;
    }

    public View getViewDivider2() {
        return divider2;
    }

    public LinearLayout getLl2() {
        return layout2;
    }

    public EditText getEt点名() {
        return pointNameInput;
    }

    public TextView getBtnSurvey() {
        return surveyButton;
    }

    public TextView getBtnAtrSearch() {
        return atrSearchButton;
    }

    public LinearLayout getLlReflector() {
        return reflectorLayout;
    }

    public TextView getTvReflector() {
        return reflectorText;
    }

    public HalfSurveyHeaderView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Inflation must finish before findViews, since the lookups search only the children attached
     * to this view.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_record_half_survey_2, this, true);
        findViews();
    }

    public HalfSurveyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void findViews() {
        edmPrismLayout = (LinearLayout) findViewById(R.id.ll_edm_prism);
        edmSetText = (TextView) findViewById(R.id.tv_edm_set);
        prismSetText = (TextView) findViewById(R.id.tv_prism_set);
        // The dividers are bound without a cast, so the layout may use any View type for them.
        divider1 = findViewById(R.id.view_divider_1);
        layout1 = (LinearLayout) findViewById(R.id.ll_1);
        edmTipText = (TextView) findViewById(R.id.tv_edm_tip);
        messageText = (TextView) findViewById(R.id.tv_message);
        closeAtrSwitch = (Switch) findViewById(R.id.switch_close_atr);
        divider2 = findViewById(R.id.view_divider_2);
        layout2 = (LinearLayout) findViewById(R.id.ll_2);
        pointNameInput = (EditText) findViewById(R.id.et_点名);
        surveyButton = (TextView) findViewById(R.id.btn_survey);
        atrSearchButton = (TextView) findViewById(R.id.btn_atr_search);

        // The reflector row and its text are bound last, but the lookups do not depend on order
        // once inflation is done.
        reflectorLayout = (LinearLayout) findViewById(R.id.ll_reflector);
        reflectorText = (TextView) findViewById(R.id.tv_reflector);
    }
}
