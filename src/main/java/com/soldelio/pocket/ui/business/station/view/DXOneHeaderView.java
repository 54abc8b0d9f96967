/*
 * Inflates ref_half_dx_one into this LinearLayout and binds one direction point's widgets: a name
 * input, a survey trigger and X, Y, Z, H, V and Sd readouts. It adds no listeners or formatting.
 * The owning screen gets each widget through its getter, wires the survey trigger and writes the
 * readouts.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class DXOneHeaderView extends LinearLayout {
    private EditText directionPoint1Input;
    private TextView directionPoint1SurveyButton;
    private TextView directionPoint1XText;
    private TextView directionPoint1YText;
    private TextView directionPoint1ZText;
    private TextView directionPoint1HText;
    private TextView directionPoint1VText;
    private TextView directionPoint1SdText;

    public EditText getEt方向点1() {
        return directionPoint1Input;
    }

    public TextView getBtn方向点1Survey() {
        return directionPoint1SurveyButton;
    }

    public TextView getTv方向点1X() {
        return directionPoint1XText;
    }

    public TextView getTv方向点1Y() {
        return directionPoint1YText;
    }

    public TextView getTv方向点1Z() {
        return directionPoint1ZText;
    }

    public TextView getTv方向点1H() {
        return directionPoint1HText;
    }

    public TextView getTv方向点1V() {
        return directionPoint1VText;
    }

    public TextView getTv方向点1Sd() {
        return directionPoint1SdText;
    }

    public DXOneHeaderView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * The layout is attached with this view as root so its children become searchable by id;
     * findViews must follow the inflate call or every field stays null.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_half_dx_one, this, true);
        findViews();
    }

    public DXOneHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * findViewById returns null for an id absent from the inflated hierarchy and the cast passes
     * null through, so a getter can return null.
     */
    private void findViews() {
        directionPoint1Input = (EditText) findViewById(R.id.et_方向点1);
        directionPoint1SurveyButton = (TextView) findViewById(R.id.btn_方向点1_survey);
        directionPoint1XText = (TextView) findViewById(R.id.tv_方向点1_x);
        directionPoint1YText = (TextView) findViewById(R.id.tv_方向点1_y);
        directionPoint1ZText = (TextView) findViewById(R.id.tv_方向点1_z);
        directionPoint1HText = (TextView) findViewById(R.id.tv_方向点1_h);
        directionPoint1VText = (TextView) findViewById(R.id.tv_方向点1_v);
        directionPoint1SdText = (TextView) findViewById(R.id.tv_方向点1_sd);
    }
}
