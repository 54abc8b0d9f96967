/*
 * Settings screen for a traverse station, built on StationSurveySettingsBase. After both base
 * setups it binds the survey-type label, a tolerance button that opens ToleranceTraverseActivity
 * for the station code and survey type, a user-tolerance button that stays disabled, and the
 * display-mode row. reloadStation then reads a SurveyType from JSON in station.attachment. It
 * shows the class name in the survey-type label and writes nine tolerance values as lines of
 * padded label, colon, number and unit: six horizontal values in seconds and three distance values
 * in millimetres.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.base.Strings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.business.station.activity.ToleranceTraverseActivity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.web.sdk.model.upload.SurveyType;

public final class TraversePrefFragment extends StationSurveySettingsBase {

    /**
     * Shows the survey class name read from the station attachment.
     */
    TextView surveyTypeText;

    Button userToleranceButton;

    @Override
    public final void initViews(View rootView) {
        try {
            super.initViews(rootView);
            super.initViews3(rootView);

            this.surveyTypeText = (TextView) rootView.findViewById(R.id.tv_survey_type);

            this.btnActionExtra = (Button) rootView.findViewById(R.id.btn_setting_tolerance);
            this.btnActionExtra.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    ToleranceTraverseActivity.startWithStationForRequest6(TraversePrefFragment.this.getActivity(), station.code, surveyType);
                }
            });
            this.userToleranceButton = (Button) rootView.findViewById(R.id.btn_user_tolerance);
            // This button is disabled at setup, and nothing in this class enables it again.
            this.userToleranceButton.setEnabled(false);

            this.layoutTop = (LinearLayout) rootView.findViewById(R.id.ll_record_display);
            this.layoutTop.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    showDisplayModeDialog();
                }
            });
            this.textPairName = (TextView) rootView.findViewById(R.id.tv_record_display);
            // The display text is set only when station.unit is set; the value of the entry mapped
            // from the unit becomes the label text.
            if (!Strings.isNullOrEmpty(station.unit)) {
                textPairName.setText(super.displayModes.get(station.unit).value);
            }

            // This runs last, because reloadStation uses btnActionExtra and surveyTypeText, which
            // are assigned above.
            this.reloadStation();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    protected final void reloadStation() {
        try {
            // For a traverse the tolerance button is always enabled, whatever the attachment
            // holds.
            this.btnActionExtra.setEnabled(true);
            // With no attachment the text combines the "not" and "settings" strings.
            if (Strings.isNullOrEmpty(station.attachment)) {
                textTolerance.setText(getString(R.string.not) + getString(R.string.settings));
            } else {
                SurveyType traverseSurveyType = (SurveyType) JsonUtil.fromJson(station.attachment, SurveyType.class);
                // If the attachment does not parse, the method returns and leaves the earlier
                // tolerance text and survey-type label in place.
                if (traverseSurveyType == null) {
                    return;
                }

                StringBuilder sb = new StringBuilder();

                // The label changes only when both the type name and the class name are present,
                // and it shows the class name.
                if (!Strings.isNullOrEmpty(traverseSurveyType.surveyTypeName) &&
                        !Strings.isNullOrEmpty(traverseSurveyType.surveyClassName)) {
                    this.surveyTypeText.setText(traverseSurveyType.surveyClassName);
                }

                // Without a tolerance block the builder stays empty, so the text below is cleared
                // to an empty string.
                if (traverseSurveyType.tolerance != null) {
                    // padEnd fills the label with the wide space to 14 characters so the colons
                    // line up. A 10-character label gets 4 fill characters, and a label of 14 or
                    // more characters is left as it is.
                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal重复读数差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.horizontalDsc));
                    // The six horizontal tolerances up to the 2C line between survey times are
                    // shown in seconds.
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");

                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal半测回归零差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.misclosure));
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");

                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal一测回内各方向2C互差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.horizontalDiffInOneSurveyTime));
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");


                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal归零后同一方向值各测回较差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.horizontalDiffBetweenSurveyTime));
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");

                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal2C),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.horizontalDiff));
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");


                    sb.append(Strings.padEnd(getString(R.string.tolerance_horizontal测回间同一个方向2C互差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.horizontalDiffMisclosureBetweenSurveyTime));
                    sb.append(getString(R.string.unit_second));
                    sb.append("\n");


                    // The three distance tolerances from here on are shown in millimetres.
                    sb.append(Strings.padEnd(getString(R.string.tolerance_distance重复读数差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.distanceDsc));
                    sb.append(getString(R.string.unit_mm));
                    sb.append("\n");

                    sb.append(Strings.padEnd(getString(R.string.tolerance_distance一测回中距离读数间较差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.distanceDiff));
                    sb.append(getString(R.string.unit_mm));
                    sb.append("\n");

                    sb.append(Strings.padEnd(getString(R.string.tolerance_distance距离读数单程各测回间较差),
                            14, '　'));
                    sb.append(getString(R.string.colon));
                    sb.append('　');
                    sb.append(NumberFormatter.formatNumber(traverseSurveyType.tolerance.distanceDiffBetweenSurveyTime));
                    sb.append(getString(R.string.unit_mm));
                    sb.append("\n");


                }
                // Every line, the last one included, ends with a newline.
                textTolerance.setText(sb.toString());
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final int loadData() {
        // This layout is the resource for the traverse screen.
        return R.layout.fragment_totalstation_traverse_pref;
    }
}
