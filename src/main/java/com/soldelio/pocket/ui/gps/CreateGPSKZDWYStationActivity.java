/*
 * Lets the user create or edit one GPS station-period record (period number, start and end time,
 * antenna heights before and after, antenna measuring position) and store it as a section inside a
 * JSON model held in a CommonJsonData row. checkIntent reads the extras and DAO handles first.
 * initViews then binds the form and wires a shared time picker, a position picker and the submit
 * handler, and initInputMethod pre-fills the form when a position was passed. On submit the row is
 * loaded by entityId, its JSON is parsed into a ModelEntry, and the section is appended or
 * replaced at the position. The JSON is then written back, event code 149 is posted and the screen
 * closes.
 */
package com.soldelio.pocket.ui.gps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.model.ModelBase;
import com.soldelio.pocket.domain.model.ModelEntry;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.Date;

public class CreateGPSKZDWYStationActivity extends BaseInputActivity {

    /**
     * The id handed to start or startAtPosition travels under this key, and checkIntent reads it
     * back into entityId, the primary key of the CommonJsonData row the station is saved into.
     */
    private final static String EXTRA_NAME = "ID";

    /**
     * Create mode: no position extra is put, so position stays -1 and submitting appends a new
     * section.
     */
    public static void start(Context context, Long routeDataRoundId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(CreateGPSKZDWYStationActivity.class)
                .putSerializable(EXTRA_NAME, routeDataRoundId).intent);
    }

    /**
     * Edit mode: position is the index of the existing section to load into the form and to
     * overwrite on submit.
     */
    public static void startAtPosition(Context context, Long routeDataRoundId, int position) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(CreateGPSKZDWYStationActivity.class)
                .putSerializable(EXTRA_NAME, routeDataRoundId)
                .putInt(POSITION_EXTRA_NAME, position)
                .intent);
    }

    private Long routeDataRoundId;
    private Long routeId;
    private String monitorItemType;
    private RouteDataRoundDao routeDataRoundDao;
    private TextView submitButton;
    private EditText stationPeriodInput;    // 站时段号
    private EditText antennaHeightBefore;   // 天线高测前
    private EditText antennaHeightAfter;    // 天线高测后
    private TextView antennaPositionText;   // 天线位置
    private LinearLayout antennaPositionLayout; // 天线位置弹出框

    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    /**
     * Filled by the picker or by initInputMethod. Submit does not read these; it takes the saved
     * times from the text of startTimeText and endTimeText.
     */
    private Date startDate = null;
    private Date endDate = null;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Set by whichever time row was tapped just before the shared picker opens; onTimeSelect reads
     * it to decide which date and label receive the picked value.
     */
    private Boolean isSelectingStart = false;    // 监听时间选择器点哪个
    private PairPickerDialog positionDialog;

    private com.bigkoo.pickerview.TimePickerView timePicker;

    private CommonJsonDataDao commonJsonDataDao;
    private Long entityId;

    /**
     * In create mode a new object is made on each submit. In edit mode this is the section object
     * that initInputMethod took from the stored JSON.
     */
    private ModelBase.ModelSection currentStation;


    /**
     * -1 means create; any other value is an index into the stored model's sections list.
     */
    private int position = -1;
    private static final String POSITION_EXTRA_NAME = "POSITION";
    private SurveyStationDao surveyStationDao;

    /**
     * Exceptions from reading extras or DAOs are only logged, and super's result is returned
     * either way, so any field not yet assigned keeps its default (position -1, others null).
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        try {
            // 监测项
            monitorItemType = getStringExtra("MONITOR_ITEM_TYPE");
            routeId = getLongExtra("ROUTE");
            routeDataRoundId = getLongExtra("ROUTE_DATA_ROUND");
            entityId = getLongExtra(EXTRA_NAME);
            // The -1 default is what puts the screen in create mode when started through start().
            position = getIntent().getIntExtra(POSITION_EXTRA_NAME, -1);
            surveyStationDao = PocketHub.getEntityDao(this).surveyStationDao;
            routeDataRoundDao = PocketHub.getEntityDao(this).routeDataRoundDao;
            commonJsonDataDao = PocketHub.getEntityDao(this).commonJsonDataDao;
        } catch (Exception e) {
            Log2.logException(e);
        }
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gps_station_create;
    }

    @Override
    public final void initViews() {
        try {

            stationPeriodInput = (EditText) findViewById(R.id.et_站时段号);
            startTimeLayout = (LinearLayout) findViewById(R.id.ll_开始时间);
            startTimeText = (TextView) findViewById(R.id.tv_开始时间);

            endTimeLayout = (LinearLayout) findViewById(R.id.ll_结束时间);
            endTimeText = (TextView) findViewById(R.id.tv_结束时间);

            antennaHeightBefore = (EditText) findViewById(R.id.et_天线高测前);
            antennaHeightAfter = (EditText) findViewById(R.id.et_天线高测后);
            antennaPositionText = (TextView) findViewById(R.id.tv_天线高测量位置);
            antennaPositionLayout = (LinearLayout) findViewById(R.id.ll_天线高测量位置);

            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);

            titleBar.getCenterTextView().setText("");
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    onBackPressed();
                }
            });

            // 天线高测量位置的选择框, 结果以请求码 115 返回
            positionDialog = new PairPickerDialog(this, 115, R.array.txgclwz);

            // 开始时间和结束时间共用的选择器
            com.bigkoo.pickerview.TimePickerView.Builder pickerBuilder = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                // Single listener for both rows: the flag set by the last tapped row picks whether
                // the date goes to the start or end field and label.
                @Override
                public void onTimeSelect(Date date) {
                    if (isSelectingStart) {
                        startDate = date;
                        startTimeText.setText(DateTimes.formatDateTime(date));
                    } else {
                        endDate = date;
                        endTimeText.setText(DateTimes.formatDateTime(date));
                    }
                }
            });
            // All six boolean flags are true, so every column the picker offers is shown.
            pickerBuilder.setType(new boolean[]{true, true, true, true, true, true});
            // Turns off cyclic scrolling, so the wheels stop at their ends instead of wrapping
            // round.
            pickerBuilder.isCyclic(false);
            timePicker = pickerBuilder.build();

            startTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    isSelectingStart = true;
                    // The picker is reset to the current time on every open, even in edit mode,
                    // rather than showing the previously chosen date.
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show(v);
                }
            });
            endTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    KeyboardUtils.hideSoftInput(activity);
                    isSelectingStart = false;
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show(v);
                }
            });
            antennaPositionLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Passes the current label as the preselected choice with an empty value; the
                    // picked pair comes back through onActivityResult under request code 115.
                    positionDialog.show(ParcelablePair.of(antennaPositionText.getText().toString(), ""));
                }
            });

            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        KeyboardUtils.showSoftInput(v);
                        // The station period is the only required field; with it blank the user
                        // gets a prompt and nothing is saved.
                        if (Strings.isNullOrEmpty(stationPeriodInput.getText().toString().trim())) {
                            AlertDialogs.showDialog(activity, getString(R.string.confirm_prompt_title), "请输入站时段号");
                            return;
                        }
                        Date now = new Date();
                        if (position == -1) {
                            currentStation = new ModelBase.ModelSection();
                            // On a fresh object this sets createTime to now. Edit mode never
                            // reaches here, so the stored createTime is kept.
                            if (currentStation.createTime == null) {
                                currentStation.createTime = DateTimes.formatDefault(now);
                            }
                            currentStation.updateTime = DateTimes.formatDefault(now);
                        } else {
                            // Edit mode relies on initInputMethod having set currentStation. If it
                            // did not, the exception is caught below and the failure toast is
                            // shown.
                            currentStation.updateTime = DateTimes.formatDefault(now);
                        }
                        currentStation.stationPeriod = stationPeriodInput.getText().toString().trim();

                        // Non-empty text is re-formatted through DateTimes.formatParsedNow; empty
                        // text is stored as an empty string, not null.
                        if (!Strings.isNullOrEmpty(startTimeText.getText().toString().trim())) {
                            currentStation.startTime = DateTimes.formatParsedNow(startTimeText.getText().toString().trim());
                        } else {
                            currentStation.startTime = startTimeText.getText().toString().trim();
                        }

                        if (!Strings.isNullOrEmpty(endTimeText.getText().toString().trim())) {
                            currentStation.endTime = DateTimes.formatParsedNow(endTimeText.getText().toString().trim());
                        } else {
                            currentStation.endTime = endTimeText.getText().toString().trim();
                        }

                        // Guava's tryParse yields null for text it cannot parse (e.g. "1.5m"), so
                        // such input is stored as null. Empty input skips the assignment, so in
                        // edit mode clearing the box keeps the old value.
                        if (!Strings.isNullOrEmpty(antennaHeightBefore.getText().toString().trim())) {
                            currentStation.antennaHeightBefore = com.google.common.primitives.Doubles.tryParse(antennaHeightBefore.getText().toString().trim());
                        }
                        if (!Strings.isNullOrEmpty(antennaHeightAfter.getText().toString().trim())) {
                            currentStation.antennaHeightAfter = com.google.common.primitives.Doubles.tryParse(antennaHeightAfter.getText().toString().trim());
                        }
                        // As with the heights, an empty label leaves any earlier antennaPosition
                        // untouched.
                        if (!Strings.isNullOrEmpty(antennaPositionText.getText().toString())) {
                            currentStation.antennaPosition = antennaPositionText.getText().toString();
                        }
                        // A missing row or empty JSON goes to the failure toast below and the
                        // screen stays open.
                        CommonJsonData commonJsonData = commonJsonDataDao.load(entityId);
                        if (commonJsonData != null && !Strings.isNullOrEmpty(commonJsonData.jsonString)) {
                            // The section is written into the JSON only when both model id and
                            // version match. With a different version the row is saved back
                            // unchanged; with a different model id nothing is saved. Both cases
                            // still post the event and finish.
                            if (commonJsonData.modelId.equals(ModelEntry.modelId)) {
                                if (commonJsonData.modelVersion == ModelEntry.gpsStationVersion) {
                                    ModelBase modelBase = (ModelBase) JsonUtil.fromJson(commonJsonData.jsonString, ModelEntry.class);
                                    if (modelBase != null) {
                                        // With no sections list yet, a one-item list is created no
                                        // matter what position holds.
                                        if (modelBase.sections == null) {
                                            modelBase.sections = Lists.newArrayList(new ModelBase.ModelSection[]{currentStation});
                                        } else {
                                            // E.g. with three stored sections, position 2 replaces
                                            // the third entry, while position -1 appends a fourth.
                                            if (position != -1) {
                                                modelBase.sections.set(position, currentStation);
                                            } else {
                                                modelBase.sections.add(currentStation);
                                            }
                                        }
                                    }
                                    commonJsonData.jsonString = JsonUtil.toJson(modelBase);
                                }
                                commonJsonDataDao.insertOrReplace(commonJsonData);
                            }
                            // Event 149 is posted only after the save step, then the keyboard is
                            // hidden and the activity closes.
                            EventPoster.postBoundCode(149);
                            KeyboardUtils.hideSoftInput(activity);
                            finish();
                        } else {
                            ToastUtils.showLong(R.string.req_msg_failed);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(R.string.req_msg_failed);
                    }

                }
            });

            // Puts the cursor in the required station period box as soon as the form appears.
            stationPeriodInput.requestFocus();
            KeyboardUtils.showSoftInput(stationPeriodInput);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(R.string.req_msg_failed);
        }
    }

    /**
     * Runs super first, then pre-fills the form in edit mode only. It writes to the views bound in
     * initViews, so those must already be bound.
     */
    @Override
    public final void initInputMethod() {
        super.initInputMethod();
        try {
            if (position != -1) {
                CommonJsonData commonJsonData = commonJsonDataDao.load(entityId);
                // Without a stored row or JSON there is nothing to edit; the user sees the failure
                // toast and the form stays empty.
                if (commonJsonData == null || Strings.isNullOrEmpty(commonJsonData.jsonString)) {
                    ToastUtils.showLong(R.string.req_msg_failed);
                    return;
                }
                // 模板
                if (commonJsonData.modelId.equals(ModelEntry.modelId)) {
                    // Only a row of the matching model id and station version is loaded; otherwise
                    // the form stays empty and currentStation stays unset.
                    if (commonJsonData.modelVersion == ModelEntry.gpsStationVersion) {
                        ModelBase modelBase = (ModelBase) JsonUtil.fromJson(commonJsonData.jsonString, ModelEntry.class);
                        if (modelBase != null && modelBase.sections != null) {
                            // An index at or past the list size also leaves the form empty and
                            // currentStation unset, so a later submit fails into the catch.
                            if (position < modelBase.sections.size()) {
                                ModelBase.ModelSection modelSection = modelBase.sections.get(position);
                                // Holds the same object taken from the parsed list, so submit
                                // edits it in place and then sets it back at the same index.
                                currentStation = modelSection;
                                stationPeriodInput.setText(Strings.nullToEmpty(modelSection.stationPeriod));

                                if (!Strings.isNullOrEmpty(modelSection.startTime)) {
                                    startTimeText.setText(DateTimes.formatParsedDateTime(Strings.nullToEmpty(modelSection.startTime)));
                                    // startDate is parsed alongside the display text so the field
                                    // matches what is shown.
                                    startDate = DateTimes.parseDate(Strings.nullToEmpty(modelSection.startTime), "");
                                }

                                if (!Strings.isNullOrEmpty(modelSection.endTime)) {
                                    endTimeText.setText(DateTimes.formatParsedDateTime(Strings.nullToEmpty(modelSection.endTime)));
                                    endDate = DateTimes.parseDate(Strings.nullToEmpty(modelSection.endTime), "");
                                }

                                // Heights are turned back into text through NumberFormatter for
                                // display.
                                antennaHeightBefore.setText(NumberFormatter.format(modelSection.antennaHeightBefore));
                                antennaHeightAfter.setText(NumberFormatter.format(modelSection.antennaHeightAfter));
                                antennaPositionText.setText(Strings.nullToEmpty(modelSection.antennaPosition));
                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    // 天线位置返回
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only a confirmed choice is handled; a cancelled picker leaves the current label as it
        // was.
        if (RESULT_OK == resultCode) {
            try {
                switch (requestCode) {
                    // 115 is the request code the antenna position dialog was built with in
                    // initViews.
                    case 115:
                        ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                        if (pair != null) {
                            // pair.value becomes the label, which submit stores as
                            // antennaPosition; any exception in this block is dropped without
                            // logging.
                            antennaPositionText.setText(pair.value);
                        }
                        break;
                }
            } catch (Exception ex) {
            }
        }
    }
}
