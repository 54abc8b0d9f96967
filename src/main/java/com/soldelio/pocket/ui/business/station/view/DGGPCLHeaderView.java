/*
 * Inflates ref_dg_gpcl_header into this LinearLayout and binds its EDM and prism settings,
 * messages, ATR switch, reflector row, point-name input, action buttons and design-mileage and
 * deviation readouts, handing most of them out through getters for the screen to wire. Two pieces
 * of behavior live here. The ATR switch keeps atrOpen as the inverse of its checked state. The
 * plus and minus ring buttons rewrite the point name by stepping the number after the position
 * that ParseUtils.findNumberStart reports. The deviation setters push Double values through
 * NumberFormatter, while the mileage setter shows its string as given.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ParseUtils;
import com.google.common.base.Strings;
import com.google.common.primitives.Ints;

public class DGGPCLHeaderView extends LinearLayout {
    private LinearLayout edmPrismLayout;
    private TextView edmSetText;
    private TextView prismSetText;
    private LinearLayout layout1;
    private TextView edmTipText;
    private TextView messageText;

    public Switch closeAtrSwitch;
    private LinearLayout reflectorLayout;
    private TextView reflectorText;
    EditText pointNameInput;
    private TextView surveyButton;
    private TextView atrSearchButton;
    private TextView clcButton;
    private TextView saveButton;
    private TextView settingButton;
    private TextView controlButton;
    public TextView designMileageText;
    public TextView horizontalDeviationText;
    public TextView verticalDeviationText;
    private TextView addRingButton;
    private TextView subtractRingButton;

    // 是否启用ATR
    private boolean atrOpen = true;

    public LinearLayout getLlEdmPrism() {
        return edmPrismLayout;
    }

    public TextView getTvEdmSet() {
        return edmSetText;
    }

    public TextView getTvPrismSet() {
        return prismSetText;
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

    public LinearLayout getLlReflector() {
        return reflectorLayout;
    }

    public TextView getTvReflector() {
        return reflectorText;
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

    public TextView getBtnClc() {
        return clcButton;
    }

    public TextView getBtnSave() {
        return saveButton;
    }

    public TextView getBtnSetting() {
        return settingButton;
    }

    public TextView getBtnControl() {
        return controlButton;
    }

    public DGGPCLHeaderView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Starts at 1, and no code in this class assigns it again, so getSurveyPosition returns 1.
     */
    private int surveyPosition = 1;

    public int getSurveyPosition() {
        return surveyPosition;
    }

    /**
     * Inflating with this as root and attachToRoot true makes the layout's children children of
     * this view, which is why findViews, searching by id, has to come after it.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_dg_gpcl_header, this, true);
        findViews();
    }

    public DGGPCLHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void findViews() {
        edmPrismLayout = (LinearLayout) findViewById(R.id.ll_edm_prism);
        edmSetText = (TextView) findViewById(R.id.tv_edm_set);
        prismSetText = (TextView) findViewById(R.id.tv_prism_set);
        layout1 = (LinearLayout) findViewById(R.id.ll_1);
        edmTipText = (TextView) findViewById(R.id.tv_edm_tip);
        messageText = (TextView) findViewById(R.id.tv_message);
        closeAtrSwitch = (Switch) findViewById(R.id.switch_close_atr);
        reflectorLayout = (LinearLayout) findViewById(R.id.ll_reflector);
        reflectorText = (TextView) findViewById(R.id.tv_reflector);
        pointNameInput = (EditText) findViewById(R.id.et_点名);
        surveyButton = (TextView) findViewById(R.id.btn_survey);
        atrSearchButton = (TextView) findViewById(R.id.btn_atr_search);
        clcButton = (TextView) findViewById(R.id.btn_clc);
        saveButton = (TextView) findViewById(R.id.btn_save);
        settingButton = (TextView) findViewById(R.id.btn_setting);
        controlButton = (TextView) findViewById(R.id.btn_control);


        // Checked means ATR is closed, so atrOpen follows !isChecked: checking gives false and
        // unchecking gives true. The listener is attached after inflation, so only changes made
        // from now on reach atrOpen, which starts at true.
        closeAtrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    atrOpen = false;
                } else {
                    atrOpen = true;
                }
            }
        });

        designMileageText = (TextView) findViewById(R.id.tv_设计里程);
        horizontalDeviationText = (TextView) findViewById(R.id.tv_水平偏差);
        verticalDeviationText = (TextView) findViewById(R.id.tv_垂直偏差);

        addRingButton = (TextView) findViewById(R.id.iv_加环号);
        subtractRingButton = (TextView) findViewById(R.id.iv_减环号);
        // Butter Knife's debouncing listener drops taps that arrive before its posted re-enable
        // runs, so a quick double tap steps the ring number once.
        addRingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                incrementRingNumber();
            }
        });
        subtractRingButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Decrements with a floor of 1. Empty text gives "1" and "5" gives "4". "1" or "0"
                // gives "1" because results at or below zero are clamped. A string isNumeric
                // accepts but Ints.tryParse rejects, such as one beyond int range, gives "1".
                String pointName = pointNameInput.getText().toString().trim();
                String newPointName = "";
                Integer newNumber = 1;
                if (!Strings.isNullOrEmpty(pointName)) {
                    if (ParseUtils.isNumeric(pointName)) {
                        Integer parsed = Ints.tryParse(pointName);
                        newNumber = parsed != null ? parsed - 1 : 1;
                        if (newNumber <= 0) {
                            newNumber = 1;
                        }
                    } else {
                        // 不是纯数字
                        int index = ParseUtils.findNumberStart(pointName);
                        // Integer.MAX_VALUE from findNumberStart means no split point;
                        // newPointName then stays empty and the whole name is replaced by "1".
                        if (index != Integer.MAX_VALUE) {
                            // Everything up to and including index is kept as the prefix and the
                            // rest is parsed; if index sits on the '-' of "A-3", the prefix is
                            // "A-" and 3 becomes 2.
                            String numberString = pointName.substring(index + 1);
                            Integer number = Ints.tryParse(numberString);
                            newPointName = pointName.substring(0, index + 1);
                            if (number != null) {
                                newNumber = number;
                                // Unlike the pure-number branch there is no floor at 1 here: a
                                // suffix that parses to 0 stays 0.
                                if (number > 0) {
                                    newNumber = number - 1;
                                }
                            } else {
                                newNumber = 1;
                            }

                        }
                    }
                }
                // The Integer is appended in decimal, so "A-" and 2 give "A-2".
                String pointNameResult = newPointName + newNumber;
                pointNameInput.setText(pointNameResult);
            }
        });

    }

    /**
     * Public counterpart of the minus button with the same parsing, adding one instead. Empty text
     * gives "1" and "12" gives "13". A name with no split point (Integer.MAX_VALUE) is replaced by
     * "1".
     */
    public final void incrementRingNumber() {
        String pointName = pointNameInput.getText().toString().trim();
        String newPointName = "";
        Integer newNumber = 1;
        if (!Strings.isNullOrEmpty(pointName)) {
            if (ParseUtils.isNumeric(pointName)) {
                Integer parsed = Ints.tryParse(pointName);
                newNumber = parsed != null ? parsed + 1 : 1;
            } else {
                // 不是纯数字
                int index = ParseUtils.findNumberStart(pointName);
                if (index != Integer.MAX_VALUE) {
                    String numberString = pointName.substring(index + 1);
                    Integer number = Ints.tryParse(numberString);
                    newPointName = pointName.substring(0, index + 1);
                    // A parseable suffix gets one added; an unparseable one restarts at 1 behind
                    // the kept prefix.
                    if (number != null) {
                        newNumber = number + 1;
                    } else {
                        newNumber = 1;
                    }

                }
            }
        }
        String pointNameResult = newPointName + newNumber;
        pointNameInput.setText(pointNameResult);
    }

    public void setTv设计里程(String s) {
        designMileageText.setText(s);
    }

    /**
     * Both deviation readouts go through NumberFormatter, so they share one number format.
     */
    public void setTv水平偏差(Double d) {
        horizontalDeviationText.setText(NumberFormatter.format(d));
    }

    public void setTv垂直偏差(Double d) {
        verticalDeviationText.setText(NumberFormatter.format(d));
    }
}
