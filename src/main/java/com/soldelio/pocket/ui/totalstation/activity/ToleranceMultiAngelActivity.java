/*
 * Edits one set of tolerance limits and applies it to a batch of survey stations given by their
 * client-id strings. checkIntent loads the stations and default preferences; initViews then picks
 * the preset, either from the first station's attachment JSON or, if it has none, from the last
 * remembered preset or the array's default pair. populateFields loads that preset's LimitSettings,
 * fills the inputs and lets the user edit them only for preset 3. The bottom button validates and
 * parses the inputs into the tolerance object and saves it to preferences. The title confirm
 * button writes the preset key, name and tolerance into every station's attachment and returns
 * RESULT_OK. Picking from the dialog with request 115 reselects the preset and fills the inputs
 * again.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.primitives.Ints;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.LimitSettings;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.totalstation.calc.ToleranceRepository;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.pocket.widget.TitleRightTextView;
import com.soldelio.web.sdk.model.upload.ToleranceSetting;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量测站限差
 */
public class ToleranceMultiAngelActivity extends BaseInputActivity {

    /**
     * The id list goes under "STATION_CLIENT_STRING" and the type under "MONITOR_ITEM_TYPE", the
     * two keys checkIntent reads.
     */
    public static Intent createIntent(Context context, ArrayList<String> stationClientStrings, String type) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(ToleranceMultiAngelActivity.class).intent
                .putStringArrayListExtra("STATION_CLIENT_STRING", stationClientStrings)
                .putExtra("MONITOR_ITEM_TYPE", type);
    }

    private SurveyStationDao stationDao;
    private List<SurveyStation> stations;
    private SurveyStation station;
    /**
     * Holds the raw ids as received, and they are echoed back unchanged in the result intent on
     * confirm.
     */
    private ArrayList stationClientStrings;

    /**
     * Must be non-null, since initViews and populateFields call equals on it without a null check.
     */
    String monitorItemType;
    @Override
    public boolean checkIntent(Bundle bundle) {
        stationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        stationClientStrings = getStringListParam("STATION_CLIENT_STRING");
        stations = SurveyStationHelper.findStationsByIds(stationDao, stationClientStrings);
        // prefs is assigned here, before initViews reads the remembered preset from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return super.checkIntent(bundle);
    }

    private TextView classesText;
    private LinearLayout toleranceLayout;
    EditText horizontalDistanceEdit;
    EditText horizontalSpj2cxcEdit;
    EditText horizontalBchglcEdit;
    EditText horizontalYch2chcEdit;
    EditText horizontalChjzhcEdit;
    EditText horizontalTfx2chcEdit;
    private CheckBox lmbCheckBox;
    EditText verticalDistanceEdit;
    EditText verticalCzjzbxcEdit;
    EditText verticalYchzbhcEdit;
    EditText verticalChjjzhcEdit;
    EditText verticalTfxzbhcEdit;
    EditText sdDistanceEdit;
    EditText sdChjzhcEdit;
    EditText sdZdjjljcEdit;
    private TextView submitButton;

    /**
     * Name and id of the chosen preset, where the id is a pair key from the array, parsed as an
     * int.
     */
    String selectedToleranceName;
    int selectedToleranceId;
    /**
     * This flag also drives the enabled state of the inputs in populateFields. Only populateFields
     * assigns it, from the selected preset each time the fields are loaded.
     */
    Boolean selectAllOnFocus = false;
    /**
     * Mirrors the check box through its listener, and is copied into horizontalLmb when the bottom
     * button saves.
     */
    Boolean lmbChecked=false;
    /**
     * 初始化视图
     */
    @Override
    public void initViews() {

        try {
            super.initViews();
            // setInputEnabled only calls initInputMethod, and it runs before any view below is
            // looked up.
            setInputEnabled(true);
            toleranceLayout = (LinearLayout) findViewById(R.id.ll_classes);
            classesText =  (TextView) findViewById(R.id.tv_classes);
            horizontalDistanceEdit = (EditText) findViewById(R.id.et_hor_dshc);
            horizontalSpj2cxcEdit = (EditText) findViewById(R.id.et_hor_spj2cxc);
            horizontalBchglcEdit = (EditText) findViewById(R.id.et_hor_bchglc);
            horizontalYch2chcEdit = (EditText) findViewById(R.id.et_hor_ych2chc);
            horizontalChjzhcEdit = (EditText) findViewById(R.id.et_hor_chjzhc);
            horizontalTfx2chcEdit = (EditText) findViewById(R.id.et_hor_tfx2chc);
            lmbCheckBox = (CheckBox) findViewById(R.id.cb_hor_lmb);
            verticalDistanceEdit = (EditText) findViewById(R.id.et_ver_dshc);
            verticalCzjzbxcEdit = (EditText) findViewById(R.id.et_ver_czjzbxc);
            verticalYchzbhcEdit = (EditText) findViewById(R.id.et_ver_ychzbhc);
            verticalChjjzhcEdit = (EditText) findViewById(R.id.et_ver_chjjzhc);
            verticalTfxzbhcEdit = (EditText) findViewById(R.id.et_ver_tfxzbhc);
            sdDistanceEdit = (EditText) findViewById(R.id.et_sd_dshc);
            sdChjzhcEdit = (EditText) findViewById(R.id.et_sd_chjzhc);
            sdZdjjljcEdit = (EditText) findViewById(R.id.et_sd_zdjjljc);
            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);

            // Covers the fourteen numeric inputs but not the check box, and selects all of their
            // text on focus.
            for (final EditText editText : Lists.newArrayList(new EditText[]{
                    horizontalDistanceEdit,
                    horizontalSpj2cxcEdit,
                    horizontalBchglcEdit,
                    horizontalYch2chcEdit,
                    horizontalChjzhcEdit,
                    horizontalTfx2chcEdit,
                    verticalDistanceEdit,
                    verticalCzjzbxcEdit,
                    verticalYchzbhcEdit,
                    verticalChjjzhcEdit,
                    verticalTfxzbhcEdit,
                    sdDistanceEdit,
                    sdChjzhcEdit,
                    sdZdjjljcEdit
                    })){
                editText.setSelectAllOnFocus(true);
                editText.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // A click also selects the whole text, but only while the current preset
                        // allows editing, that is, preset 3.
                        if(selectAllOnFocus){
                            editText.setSelection(0, editText.getText().length());
                        }
                    }
                });
            }

            /**
             * 限差选择
             */
            toleranceLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The dialog is created on first tap and then reused, so it keeps the
                    // itemArrayId it had at that moment; initViews has set that value by the time
                    // the user can tap.
                    if (toleranceDialog == null) {
                        toleranceDialog = new PairPickerDialog(ToleranceMultiAngelActivity.this, 115, itemArrayId);
                    }
                    // Passes the current id as the preselected key, so the dialog opens with the
                    // active preset marked.
                    toleranceDialog.show(ParcelablePair.of(String.valueOf(selectedToleranceId), null));
                }
            });
            /**
             * 额外的保存按钮
             */
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // Checks the inputs in order and stops at the first empty one with a
                        // toast, so nothing is parsed or saved until all fourteen have text.
                        if (Strings.isNullOrEmpty(horizontalDistanceEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_dshc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(horizontalSpj2cxcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_spj2cxc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(horizontalBchglcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_bchglc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(horizontalYch2chcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_ych2chc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(horizontalChjzhcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_chjzhc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(horizontalTfx2chcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_horizontal_tfx2chc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(verticalDistanceEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_vertical_dshc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(verticalCzjzbxcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_vertical_czjzbxc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(verticalYchzbhcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_vertical_ychzbhc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(verticalChjjzhcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_vertical_chjjzhc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(verticalTfxzbhcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_vertical_tfxzbhc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(sdDistanceEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_sd_dshc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(sdChjzhcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_sd_chjzhc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }
                        if (Strings.isNullOrEmpty(sdZdjjljcEdit.getText().toString().trim())) {
                            ToastUtils.showLong(getString(R.string.tolerance_sd_zdjjljc) + getString(R.string.can_not) + getString(R.string.is_null));
                            return;
                        }

                        KeyboardUtils.hideSoftInput(ToleranceMultiAngelActivity.this);

                        // populateFields normally leaves a loaded tolerance here, so this only
                        // creates one if none was loaded.
                        if (tolerance == null) {
                            tolerance = new LimitSettings();
                        }
                        // Ints.tryParse gives null for text that is not a plain integer, such as
                        // "2.5", and that null is what gets stored.
                        tolerance.horizontalDshc = Ints.tryParse(horizontalDistanceEdit.getText().toString());
                        tolerance.horizontalSpj2cxc = Ints.tryParse(horizontalSpj2cxcEdit.getText().toString());
                        tolerance.horizontalBchglc = Ints.tryParse(horizontalBchglcEdit.getText().toString());
                        tolerance.horizontalYch2chc = Ints.tryParse(horizontalYch2chcEdit.getText().toString());
                        tolerance.horizontalChjzhc = Ints.tryParse(horizontalChjzhcEdit.getText().toString());
                        tolerance.horizontalTfx2chc = Ints.tryParse(horizontalTfx2chcEdit.getText().toString());
                        tolerance.horizontalLmb = lmbChecked;

                        tolerance.verticalDshc = Ints.tryParse(verticalDistanceEdit.getText().toString());
                        tolerance.verticalCzjzbxc = Ints.tryParse(verticalCzjzbxcEdit.getText().toString());
                        tolerance.verticalYchzbhc = Ints.tryParse(verticalYchzbhcEdit.getText().toString());
                        tolerance.verticalChjjzhc = Ints.tryParse(verticalChjjzhcEdit.getText().toString());
                        tolerance.verticalTfxzbhc = Ints.tryParse(verticalTfxzbhcEdit.getText().toString());

                        tolerance.sdDshc = Ints.tryParse(sdDistanceEdit.getText().toString());
                        tolerance.sdChjzhc = Ints.tryParse(sdChjzhcEdit.getText().toString());
                        tolerance.sdZdjjljc = Ints.tryParse(sdZdjjljcEdit.getText().toString());

                        if (monitorItemType.equals("multi_observation_number_angle")) {

                        } else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi")) {

                        }else if (monitorItemType.equals("cpiii_survey")) {

                        }
                        // The JSON is always saved under this one key, whatever preset is
                        // selected, and stations are not touched here; only the confirm button
                        // writes them.
                        prefs.edit().putString("pref_multi_observation_tolerance_3", JsonUtil.toJson(tolerance)).apply();
                        ToastUtils.showLong(getString(R.string.operate_save_ok));
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }
                }
            });

            lmbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lmbChecked=isChecked;
                }
            });

            // With no ids the method returns here, so the confirm button, populateFields and the
            // title bar setup are all skipped.
            if (stationClientStrings == null || stationClientStrings.isEmpty()) {
                ToastUtils.showLong(getString(R.string.station) + getString(R.string.is_null));
                return;
            }
            // Only the first station's attachment decides which preset is shown, even though
            // confirm writes to every station.
            station = stations.get(0);
            submitButton.setText(getString(R.string.save) + getString(R.string.measure_station_tolerance));

            // Whatever the type, the picker and lookups use R.array.multi_observation_tolerance.
            if (monitorItemType.equals("multi_observation_number_angle")) {
                itemArrayId = R.array.multi_observation_tolerance;
            } else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi")) {
                itemArrayId = R.array.multi_observation_tolerance;
            }else if (monitorItemType.equals("cpiii_survey")) {
                itemArrayId = R.array.multi_observation_tolerance;
            } else {
                itemArrayId = R.array.multi_observation_tolerance;
            }

            // Without an attachment, the preference holds the id saved by the last confirm, and -1
            // means none has been saved yet.
            if (Strings.isNullOrEmpty(station.attachment)) {
                ParcelablePair item = null;
                int selected= prefs.getInt("pref_multi_observation_tolerance_selected",-1);
                if(selected!=-1){
                    item= ResourcePairs.findPairByKey(this, itemArrayId, selected);
                }else if (monitorItemType.equals("multi_observation_number_angle")) {
                    item= ResourcePairs.getPairFromArray(this, itemArrayId);
                } else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi")) {
                    item= ResourcePairs.getPairFromArray(this, itemArrayId);
                }else if (monitorItemType.equals("cpiii_survey")) {
                    item= ResourcePairs.getPairFromArray(this, itemArrayId);
                } else {
                    item= ResourcePairs.getPairFromArray(this, itemArrayId);
                }
                // If no pair is found, the id stays 0 and the name stays null.
                if (item != null) {
                    selectedToleranceId = Integer.valueOf(item.key);
                    selectedToleranceName = item.value;
                }
            } else {
                try {
                    // The attachment is the same ToleranceSetting JSON that the confirm button
                    // writes, so its key and name restore the earlier choice.
                    ToleranceSetting setting = JsonUtil.fromJsonAs(station.attachment, ToleranceSetting.class);
                    if (setting != null) {
                        // A null key or value keeps whatever the field already held, which is 0
                        // for the id and null for the name.
                        if (setting.toleranceKey != null) {
                            selectedToleranceId = Integer.valueOf(setting.toleranceKey);
                        }
                        if (setting.toleranceValue != null) {
                            selectedToleranceName = setting.toleranceValue;
                        }
                    }
                } catch (Exception e) {
                    // If the attachment cannot be parsed, the array's default pair is used, just
                    // as for a station without an attachment.
                    ParcelablePair item = ResourcePairs.getPairFromArray(this, itemArrayId);
                    selectedToleranceId = Integer.valueOf(item.key);
                    selectedToleranceName = item.value;
                }
            }

            // Confirm lives in the title bar and is separate from the bottom save button.
            TitleRightTextView addPointButton = new TitleRightTextView(activity);
            addPointButton.withText(getString(R.string.confirm)).onClick(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        ToleranceSetting setting = new ToleranceSetting();
                        setting.toleranceKey = String.valueOf(selectedToleranceId);
                        setting.toleranceValue = selectedToleranceName;
                        // Stores the tolerance object as it stands, so typed values reach it only
                        // after the bottom button has parsed them; otherwise the loaded preset
                        // values are stored.
                        setting.tolerance = tolerance;

                        // The same JSON goes to every station, and each is updated one at a time;
                        // this loop variable hides the field station.
                        for (SurveyStation station : stations) {
                            station.attachment = JsonUtil.toJson(setting);
                            stationDao.update(station);
                        }
                        KeyboardUtils.hideSoftInput(activity);

                        Intent intent = new Intent();
                        intent.putExtra("STATION_CLIENT_STRING", stationClientStrings);
                        // Remembers the preset so the next station opened without an attachment
                        // starts with it.
                        prefs.edit().putInt("pref_multi_observation_tolerance_selected", selectedToleranceId).apply();
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            /**
             * 初始化显示
             */
            populateFields();
            titleBar.getCenterTextView().setText(getString(R.string.tolerance) + getString(R.string.settings));
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.setRightView(addPointButton);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            classesText.setText(selectedToleranceName);

            // Moves focus to the preset row after setup.
            toleranceLayout.requestFocus();
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    PairPickerDialog toleranceDialog;
    LimitSettings tolerance;
    int itemArrayId;
    SharedPreferences prefs;
    /**
     * Loads limits for the selected preset, sets the edit flag and shows the values. For the three
     * named types the tolerance is reloaded; for any other type the previous object is kept and
     * the inputs stay disabled.
     */
    private void populateFields() {
        try {
            selectAllOnFocus = false;
            if (monitorItemType.equals("multi_observation_number_angle")) {
                tolerance = ToleranceRepository.loadTolerance(this, selectedToleranceId);
                // Only preset 3 is editable; for example, cpiii_survey with id 2 loads preset 2
                // and leaves every input disabled.
                if(selectedToleranceId == 3){
                    selectAllOnFocus = true;
                }
            }else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi")) {
                tolerance = ToleranceRepository.loadTolerance(this, selectedToleranceId);
                if(selectedToleranceId == 3){
                    selectAllOnFocus = true;
                }
            }else if (monitorItemType.equals("cpiii_survey")) {
                tolerance = ToleranceRepository.loadTolerance(this, selectedToleranceId);
                if(selectedToleranceId == 3){
                    selectAllOnFocus = true;
                }
            }
            // Enables or disables the inputs, the check box and the bottom button together, using
            // the same flag, so for any preset other than 3 the values can only be viewed.
            ButterKnife.apply(Lists.newArrayList(new TextView[]{
                    horizontalBchglcEdit,
                    horizontalChjzhcEdit,
                    horizontalDistanceEdit,
                    horizontalSpj2cxcEdit,
                    horizontalTfx2chcEdit,
                    horizontalYch2chcEdit,
                    lmbCheckBox,
                    verticalChjjzhcEdit,
                    verticalCzjzbxcEdit,
                    verticalDistanceEdit,
                    verticalTfxzbhcEdit,
                    verticalYchzbhcEdit,
                    sdChjzhcEdit,
                    sdDistanceEdit,
                    sdZdjjljcEdit,
                    submitButton}),
                    ViewUtils2.ENABLED,
                    selectAllOnFocus);

            // If the limits are missing or lack horizontalDshc or horizontalSpj2cxc, preset 1 is
            // loaded; its values are shown, but editing still follows the flag set above.
            if (tolerance == null || tolerance.horizontalDshc == null || tolerance.horizontalSpj2cxc == null) {
                tolerance = ToleranceRepository.loadTolerance(this, 1);
            }
            if (tolerance != null) {
                horizontalBchglcEdit.setText(NumberFormatter.format(tolerance.horizontalBchglc));
                horizontalTfx2chcEdit.setText(NumberFormatter.format(tolerance.horizontalTfx2chc));
                horizontalChjzhcEdit.setText(NumberFormatter.format(tolerance.horizontalChjzhc));
                horizontalYch2chcEdit.setText(NumberFormatter.format(tolerance.horizontalYch2chc));
                horizontalSpj2cxcEdit.setText(NumberFormatter.format(tolerance.horizontalSpj2cxc));
                horizontalDistanceEdit.setText(NumberFormatter.format(tolerance.horizontalDshc));
                if(tolerance.horizontalLmb!=null){
                    lmbCheckBox.setChecked(tolerance.horizontalLmb);
                }
                verticalTfxzbhcEdit.setText(NumberFormatter.format(tolerance.verticalTfxzbhc));
                verticalChjjzhcEdit.setText(NumberFormatter.format(tolerance.verticalChjjzhc));
                verticalYchzbhcEdit.setText(NumberFormatter.format(tolerance.verticalYchzbhc));
                verticalCzjzbxcEdit.setText(NumberFormatter.format(tolerance.verticalCzjzbxc));
                verticalDistanceEdit.setText(NumberFormatter.format(tolerance.verticalDshc));
                sdDistanceEdit.setText(NumberFormatter.format((tolerance.sdDshc)));
                sdChjzhcEdit.setText(NumberFormatter.format(tolerance.sdChjzhc));
                sdZdjjljcEdit.setText(NumberFormatter.format((tolerance.sdZdjjljc)));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        // Ignores cancelled dialogs, and only request 115, from the preset picker, is handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 115:
                ParcelablePair item = SingleChoiceDialog.getSelectedChoice(arguments);
                if (item == null) {
                    return;
                }
                // Parses the pair key as an int, the same way as when the preset is first
                // resolved.
                selectedToleranceId = Integer.valueOf(item.key);
                selectedToleranceName = item.value;
                classesText.setText(selectedToleranceName);
                // Replaces the tolerance object with the new preset's limits and updates whether
                // the inputs can be edited.
                populateFields();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tolerance;
    }

    /** The string list the caller put under this name. */
    private ArrayList<String> getStringListParam(String name) {
        return getIntent().getStringArrayListExtra(name);
    }

    /** Prepares the soft keyboard for the tolerance inputs. */
    private void setInputEnabled(boolean enabled) {
        // Passing false does nothing, so input can't be switched off through this method.
        if (enabled) {
            initInputMethod();
        }
    }
}
