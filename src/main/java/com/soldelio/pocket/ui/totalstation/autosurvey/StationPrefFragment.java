/*
 * Settings screen for a single survey station, built on StationSurveySettingsBase. initViews runs
 * both base setups and then binds the station-method row, the display-mode row, the tolerance
 * button and the two station-coordinate buttons. It disables the method row for the four traverse
 * survey types and calls reloadStation to fill the tolerance text. The tolerance button is enabled
 * only for four multi-angle survey types, whose tolerance is read from JSON in station.attachment.
 * The handlers open a pair picker (request 5), a coordinate editor (136), the multi-angle
 * tolerance activity (6) and a delete confirmation (134).
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.base.Strings;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.totalstation.activity.PointXYZEditActivity;
import com.soldelio.pocket.ui.totalstation.activity.ToleranceMultiAngelActivity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;
import com.google.common.collect.Lists;

public final class StationPrefFragment extends StationSurveySettingsBase {

    @Override
    public final void initViews(View rootView) {
        try {
            super.initViews(rootView);
            super.initViews3(rootView);
            this.layoutDetail = (LinearLayout) rootView.findViewById(R.id.ll_station_method);
            // Tapping the station-method row opens the pair picker through saveSurveyTimes.
            this.layoutDetail.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    saveSurveyTimes();
                }
            });
            this.textDetail = (TextView) rootView.findViewById(R.id.tv_station_method);

            this.layoutTop = (LinearLayout) rootView.findViewById(R.id.ll_record_display);
            this.layoutTop.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    showDisplayModeDialog();
                }
            });
            this.textPairName = (TextView) rootView.findViewById(R.id.tv_record_display);

            this.btnActionExtra = (Button) rootView.findViewById(R.id.btn_setting_tolerance);
            this.btnActionExtra.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    notifyDataChanged();
                }
            });

            // This button opens the coordinate editor through removeLastRecords.
            this.btnSetCoordinates = (Button) rootView.findViewById(R.id.btn_set_station_coordinate);
            this.btnSetCoordinates.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    removeLastRecords();
                }
            });

            this.btnEditStation = (Button) rootView.findViewById(R.id.btn_delete_station_coordinate);

            this.btnEditStation.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // Nothing is deleted here; the confirmation only shows a dialog with request
                    // code 134, and the answer comes back as a dialog result.
                    ConfirmDialog.show(StationPrefFragment.this.getActivity(), 134, getString(R.string.confirm_prompt_title), getString(R.string.delete) + getString(R.string.measure_station_coordinate));
                }
            });

            // The display text is set only when station.unit is set; the value of the entry mapped
            // from the unit becomes the text.
            if (!Strings.isNullOrEmpty(station.unit)) {
                textPairName.setText(super.displayModes.get(station.unit).value);
            }

            // Each of these four survey types locks the station-method row; every other type
            // leaves it enabled.
            if (surveyType.equals("connecting_traverse")
                    || surveyType.equals("dgcl_tie_lu_d_x_c_l")
                    || surveyType.equals("closed_traverse")
                    || surveyType.equals("traverse")
                    ) {
                this.layoutDetail.setEnabled(false);
            } else {
                this.layoutDetail.setEnabled(true);
            }

            // This runs after all views are looked up, because reloadStation uses btnActionExtra
            // and textTolerance.
            reloadStation();

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    final void saveSurveyTimes() {
        // The picker is created on the first tap and reused afterwards.
        if (secondDialog == null) {
            this.secondDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), 5, pointTypes);
        }
        // The station's owner is preselected when set; otherwise the picker opens with nothing
        // selected.
        if (Strings.isNullOrEmpty(station.owner)) {
            secondDialog.showSelected(null);
        } else {
            secondDialog.showSelected(ParcelablePair.of(this.station.owner, null));
        }
    }

    public final void removeLastRecords() {

        // The editor receives the station address and photo plus x, y, z and sourceX, each
        // formatted as text.
        Intent intent = PointXYZEditActivity.createIntent(context, station.address, station.photo,
                NumberFormatter.format(station.x),
                NumberFormatter.format(station.y),
                NumberFormatter.format(station.z),
                NumberFormatter.format(station.sourceX)
        );

        getActivity().startActivityForResult(intent, 136);
    }

    public final void notifyDataChanged() {

        // The tolerance activity gets a one-element list holding this station's code.
        Intent intent = ToleranceMultiAngelActivity.createIntent(context, Lists.newArrayList(station.code), surveyType);
        getActivity().startActivityForResult(intent, 6);
    }

    @Override
    protected final void reloadStation() {
        try {
            // Only these four survey types have a tolerance to show; any other type disables the
            // button and clears the text.
            if (surveyType.equals("multi_observation_number_angle")
                    || surveyType.equals("ren_yi_she_zhan_kong_zhi")
                    || surveyType.equals("lian_xi_ce_liang_shiuping")
                    || surveyType.equals("lian_xi_ce_liang_shiuping_2")
                    ) {
                this.btnActionExtra.setEnabled(true);
                if (Strings.isNullOrEmpty(station.attachment)) {
                    textTolerance.setText(getString(R.string.not) + getString(R.string.settings));
                } else if (Strings.isNullOrEmpty(station.attachment)) {
                    return;
                } else {
                    // If parsing gives null or the setting has no toleranceValue, the previous
                    // text stays.
                    ToleranceSetting toleranceSetting = (ToleranceSetting) JsonUtil.fromJson(station.attachment, ToleranceSetting.class);
                    if (toleranceSetting != null && toleranceSetting.toleranceValue != null) {
                        textTolerance.setText(toleranceSetting.toleranceValue);
                    }
                }
            } else {
                this.btnActionExtra.setEnabled(false);
                textTolerance.setText("");
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final int loadData() {
        // This layout is the resource for this screen.
        return R.layout.fragment_totalstation_pref;
    }
}
