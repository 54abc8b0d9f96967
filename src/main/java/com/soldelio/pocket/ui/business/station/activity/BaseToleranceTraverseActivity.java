/*
 * Lets the user pick a three-level traverse standard (a level-1 type, a level-2 class and an
 * instrument precision) for a set of stations, then stamps each station with a tolerance report
 * and a required survey-time count. checkIntent reads the intent extras and the last saved choice
 * from the default SharedPreferences, whose four keys subclasses supply through abstract hooks
 * that must run before those reads. initViews and initInputMethod restore that choice into the
 * three text rows and open the first picker still unset. Each picker answers through
 * onActivityResult, where a new upper choice clears the levels below and opens the next picker.
 * saveSurvey turns the class and precision keys into tolerances via buildTraverseParams, writes
 * each found station, deletes its records above the station's grade, stores the choice and returns
 * the station ids.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.model.totalstation.AccuracyReport;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model.upload.SurveyType;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses supply only the four preference keys; all non-abstract methods here are final or
 * private, so the three pickers, the tolerance table and the save behave the same for every
 * subclass.
 */
public abstract class BaseToleranceTraverseActivity extends BaseInputActivity
{

    protected TextView surveyTypeText; // 第一级（测量等级）
    protected ImageView surveyTypeIcon; // 第一级 选择图标
    protected TextView surveyClassText; // 第二级
    protected ImageView surveyClassIcon; // 第二级 选择图标
    protected TextView precisionText; // 第三级（仪器精度）
    protected ImageView precisionIcon; // 第三级 选择图标
    protected TextView submitButton; // 底部提交按钮

    /**
     * These ids go to SurveyStationHelper.findStationsByIds when saving and are put back unchanged
     * into the result intent under the same extra name they arrived with.
     */
    protected ArrayList<String> stationClients; // 待设置标准的测站
    protected SurveyStationDao stationDao;
    protected TotalStationRecordEntityDao recordDao;

    /**
     * The type and class pickers are cached and reused, and onActivityResult nulls the class and
     * precision ones so they are rebuilt with new options; showPrecisionDialog replaces
     * precisionDialog on every call regardless.
     */
    protected PairPickerDialog surveyTypeDialog;
    protected PairPickerDialog surveyClassDialog;
    protected PairPickerDialog precisionDialog;

    /**
     * Filled by initInputMethod with the five level-1 keys; each value is the decimal string of a
     * level-2 array resource id, parsed back into classIndex whenever a level-1 key is chosen.
     */
    protected List<ParcelablePair> classOptions; // 任务类别列表
    /**
     * Options handed to the precision picker, in resource order; null until filterPrecisionOptions
     * first runs, which happens on restore in initViews or after a class is picked.
     */
    protected LinkedHashMap<String, ParcelablePair> filteredPrecisions;
    /**
     * Every precision pair from whichever precision array filterPrecisionOptions last read, before
     * the class-based cut is applied.
     */
    protected ImmutableMap<String, ParcelablePair> precisionOptions;

    // 持久化测量等级参数
    protected SharedPreferences prefs;
    /** traverse setting params */
    protected SurveyType traverseParams;

    /**
     * Holds the latest picker choice; each onActivityResult case reads it right after setting it,
     * so it carries nothing from one call to the next.
     */
    protected ParcelablePair dialogResult;
    protected String classKey; // 当前第一级选中的key
    protected String classLabel; // 当前第一级选中的label
    /**
     * The four saved* fields start from SharedPreferences in checkIntent, are overwritten by each
     * picker result, and reach storage again only through saveSurvey.
     */
    protected String savedClassKey; // 当前第二级选中的key
    protected String savedClassLabel; // 当前第二级选中的label
    protected String savedPrecisionKey; // 当前仪器精度选中的key
    protected String savedPrecisionLabel; // 当前仪器精度选中的label
    protected String monitorItemType; // 任务类型
    protected int typeIndex = 0;
    /**
     * Taken from classOptions and passed to the class picker as its option source; a stale value
     * is why the class picker is nulled when level 1 changes.
     */
    protected int classIndex = 0; // 第二级选项的数组资源id
    protected int precisionIndex = 0;

    /**
     * Final with constant initializers, so they are constant expressions and can serve as case
     * labels in onActivityResult; each picker reports back under its own code.
     */
    protected final int REQUEST_SURVEY_TYPE = 1022;
    protected final int REQUEST_SURVEY_CLASS = 1023;
    protected final int REQUEST_PRECISION = 1024;

    /**
     * Empty until the subclass hooks in checkIntent assign them; the same four keys are used to
     * read the saved choice here and to write it in saveSurvey.
     */
    protected String prefKeyClass = "";
    protected String prefKeyClassLabel = "";
    protected String prefKeyPrecision = "";
    protected String prefKeyPrecisionLabel = "";

    /**
     * Everything is read before super.checkIntent runs. The four init*PrefKey hooks must come
     * before the prefs reads, because the key fields start empty and the reads would otherwise all
     * use the empty key.
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // getStringExtra gives null when the extra is absent; buildTraverseParams copies this
        // value as the survey type and looks up its display name from it.
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        stationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        recordDao = PocketHub.getEntityDao(activity).totalStationRecordEntityDao;
        stationClients = getIntent().getStringArrayListExtra("STATION_CLIENT_STRING");
        // One SurveyType serves the whole screen: buildTraverseParams overwrites its fields in
        // place on each call.
        traverseParams = new SurveyType();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // 子类在此设置各偏好项的key
        initClassPrefKey();
        initClassLabelPrefKey();
        initPrecisionPrefKey();
        initPrecisionLabelPrefKey();

        // getString falls back to an empty string when nothing was saved under a key, so a first
        // visit starts with all four fields empty, which the isNullOrEmpty checks below treat as
        // unset.
        savedClassKey = prefs.getString(prefKeyClass, "");
        savedClassLabel = prefs.getString(prefKeyClassLabel, "");
        savedPrecisionKey = prefs.getString(prefKeyPrecision, "");
        savedPrecisionLabel = prefs.getString(prefKeyPrecisionLabel, "");
        return super.checkIntent(savedInstanceState);
    }

    /**
     * Puts the bottom submit button back in its normal state: shown, and tappable when enabled.
     */
    protected final void restoreBottomButton(boolean enabled) {
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setEnabled(enabled);
    }

    /**
     * Every id looked up in initViews must exist in this layout.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_traverse_station_setting;
    }

    /**
     * Wires the three clickable rows and the submit button, then restores the level-1 choice and,
     * when both a class and a precision were saved, the lower levels too. All of it runs in one
     * try block: an exception is logged and toasted, and any view after the failing step stays
     * unwired.
     */
    @Override
    public final void initViews() {
        try
        {
            super.initViews();
            surveyTypeText = findViewById(R.id.tv_survey_type);
            surveyTypeIcon = findViewById(R.id.iv_survey_type);
            // The text and icon of each row share one handler. DebouncingOnClickListener ignores a
            // click that arrives before the previous one has been fully handled, so a double tap
            // does not stack two pickers.
            surveyTypeText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showSurveyTypeDialog();
                }
            });
            surveyTypeIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showSurveyTypeDialog();
                }
            });

            surveyClassText = findViewById(R.id.tv_survey_class);
            surveyClassIcon = findViewById(R.id.iv_survey_class);
            surveyClassText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showSurveyClassDialog();
                }
            });
            surveyClassIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showSurveyClassDialog();
                }
            });

            precisionText = findViewById(R.id.tv_instrument_precision);
            precisionIcon = findViewById(R.id.iv_instrument_precision);
            precisionText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showPrecisionDialog();
                }
            });
            precisionIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    showPrecisionDialog();
                }
            });
            // The button is left enabled even with nothing chosen, because saveSurvey checks
            // levels 2 and 3 itself and toasts what is missing.
            submitButton = findViewById(R.id.btn_submit_bottom);
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    saveSurvey();
                }
            });

            restoreBottomButton(true);
            submitButton.setEnabled(true);
            // Maps each level-1 key to its display label; used here only to turn the chosen or
            // derived classKey into classLabel.
            ImmutableMap<String, ParcelablePair> surveyType = ResourcePairs.getPairMap(this, R.array.traverse_type);
            // When either saved key is null or empty, nothing is restored. The precision picker stays
            // disabled, and only a level-1 default is chosen: railway when prefKeyClass is
            // "pref_traverse_class_tl", subway otherwise. classKey is replaced only when it is also
            // null or empty.
            if (Strings.isNullOrEmpty(savedClassKey) || Strings.isNullOrEmpty(savedPrecisionKey)) {
                precisionText.setEnabled(false);
                precisionIcon.setEnabled(false);
                if (Strings.isNullOrEmpty(classKey)) {
                    if (prefKeyClass.equalsIgnoreCase("pref_traverse_class_tl")) {
                        classKey = "traverse_class_railway";
                    } else {
                        classKey = "traverse_class_subway";
                    }
                    if (surveyType != null && surveyType.containsKey(classKey)) {
                        classLabel = surveyType.get(classKey).value;
                    }
                }
            } else {
                // Level 1 is not stored, so it is derived from the saved level-2 key by substring,
                // railway first: traverse_class_railway_rank_1 gives railway,
                // traverse_class_subway_2 gives subway, and any key matching none of the four
                // named stems falls through to cs.
                if (savedClassKey.contains("traverse_class_railway"))
                {
                    classKey = "traverse_class_railway";
                }
                else if (savedClassKey.contains("traverse_class_subway"))
                {
                    classKey = "traverse_class_subway";
                }
                else if (savedClassKey.contains("traverse_class_sl"))
                {
                    classKey = "traverse_class_sl";
                }
                else if (savedClassKey.contains("traverse_class_gc"))
                {
                    classKey = "traverse_class_gc";
                }
                else
                {
                    classKey = "traverse_class_cs";
                }
                // A derived key missing from the map leaves classLabel as it was, which is null on
                // a fresh screen.
                if (surveyType != null && surveyType.containsKey(classKey)) {
                    classLabel = surveyType.get(classKey).value;
                }
                // The level-2 and precision labels are shown exactly as stored; only the level-1
                // label is looked up again from the resource map.
                surveyTypeText.setText(classLabel);
                surveyClassText.setText(savedClassLabel);
                precisionText.setText(savedPrecisionLabel);
                precisionText.setEnabled(true);
                precisionIcon.setEnabled(true);
                // Filling traverseParams and filteredPrecisions here lets the precision picker
                // open with its option list right away, since filteredPrecisions is otherwise set
                // only after a class pick.
                buildTraverseParams();
                filterPrecisionOptions();
            }

            // The back arrow in the title bar behaves like the system back key.
            titleBar.getCenterTextView().setText(getString(R.string.measure_station_setting));
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    onBackPressed();
                }
            });
        }
        catch (Exception e) {
            // Only logged and toasted; the activity stays open with whatever was wired before the
            // failure.
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Builds the level-1 to level-2 table, resolves classIndex for the current classKey, then
     * opens the first picker that is still unset, as the comment below traces.
     */
    @Override
    public final void initInputMethod() {
        super.initInputMethod();
        // Rebuilt on each call. The resource ids are passed to ParcelablePair.of as strings, so
        // they must be parsed back before use.
        classOptions = Lists.newArrayList();
        classOptions.add(ParcelablePair.of("traverse_class_gc",
                String.valueOf(R.array.traverse_type_gc)));
        classOptions.add(ParcelablePair.of("traverse_class_cs",
                String.valueOf(R.array.traverse_type_cs)));
        classOptions.add(ParcelablePair.of("traverse_class_railway",
                String.valueOf(R.array.traverse_type_railway)));
        classOptions.add(ParcelablePair.of("traverse_class_subway",
                String.valueOf(R.array.traverse_type_subway)));
        classOptions.add(ParcelablePair.of("traverse_class_sl",
                String.valueOf(R.array.traverse_type_sl)));
        // Iterables.find returns the null default when no pair's key equals classKey, so classKey
        // must hold one of the five keys above at this point; initViews leaves it non-empty on
        // both of its branches.
        ParcelablePair pair = (ParcelablePair) Iterables.find(classOptions, new Predicate() {
            @Override
            public boolean apply(Object object) {
                return ((ParcelablePair) object).key.equals(classKey);
            }
        }, null);
        // Turns the stored string back into the int resource id:
        // String.valueOf(R.array.traverse_type_cs) parses back to R.array.traverse_type_cs, which
        // the class picker then loads.
        classIndex = Integer.valueOf(pair.value);
        // The three levels are checked in order. Text is filled in for each level that passes, and
        // the picker opens for the first null or empty level.
        if (Strings.isNullOrEmpty(classKey)) {
            showSurveyTypeDialog();
        } else {
            surveyTypeText.setText(classLabel);
            if (Strings.isNullOrEmpty(savedClassLabel)) {
                showSurveyClassDialog();
            } else {
                surveyClassText.setText(savedClassLabel);
                if (Strings.isNullOrEmpty(savedPrecisionKey)) {
                    precisionText.setEnabled(true);
                    precisionIcon.setEnabled(true);
                    showPrecisionDialog();
                } else {
                    precisionText.setText(savedPrecisionLabel);
                }
            }
        }
    }

    /**
     * Validates levels 2 and 3 and turns them into traverseParams. For each found station it then
     * updates the grade and attachment, prunes the station's records and stores the choice. On
     * success it returns RESULT_OK with the station ids and finishes.
     */
    final void saveSurvey() {
        try {
            // Saving needs level 2 and level 3. The first of these that is null or empty stops the save
            // with a toast, and no station or preference is touched.
            if (Strings.isNullOrEmpty(savedClassKey) || Strings.isNullOrEmpty(savedClassLabel)) {
                ToastUtils.showLong(getString(R.string.field_survey_class) + getString(R.string.is_null));
                return;
            }

            if (Strings.isNullOrEmpty(savedPrecisionKey) || Strings.isNullOrEmpty(savedPrecisionLabel)) {
                ToastUtils.showLong(getString(R.string.instrument_precision) + getString(R.string.is_null));
                return;
            }

            // Rebuilt from the current keys, so the save uses no tolerances left over from a
            // restore or an earlier choice.
            buildTraverseParams();
            // time stays null when the class and precision pair has no leaf in the
            // buildTraverseParams table; traverse_class_subway_2 with
            // instrument_precision_subway_iii sets no time, for example, so the save stops here
            // with the precision toast.
            if (traverseParams.surveyTimeStandard == null) {
                ToastUtils.showLong(getString(R.string.instrument_precision) + getString(R.string.is_null));
                return;
            }
            // Iterates whatever stations findStationsByIds returns for stationClients. With an
            // empty result nothing is written and no preference is stored, yet the activity still
            // returns RESULT_OK.
            for (SurveyStation surveyStation : SurveyStationHelper.findStationsByIds(stationDao, stationClients))
            {
                // The same JSON of traverseParams goes into every station's attachment, carrying
                // the tolerance report and survey-time standard with the station row.
                String json = JsonUtil.toJson(traverseParams);

                // These records are fetched before the grade changes, and the pruning below
                // compares them with the grade just written.
                List<TotalStationRecordEntity> deletes = TotalStationRecordHelper.queryByStation(this.recordDao,
                        surveyStation.code);

                // Two rules apply to each station. The grade is overwritten only when the owner is
                // null or empty, or when the owner is none of the four connect_survey values; because
                // && binds tighter than ||, those four inequalities group together. reSurveytimes
                // is read from the standard, not from the station, so the preference below stores
                // the standard even when a connected-survey station keeps its own grade.
                int reSurveytimes = traverseParams.surveyTimeStandard;
                // 联测测站不修改测回数
                if (Strings.isNullOrEmpty(surveyStation.owner) || !surveyStation.owner.equals("connect_survey_ground")
                        && !surveyStation.owner.equals("connect_survey_ground2")
                        && !surveyStation.owner.equals("connect_survey_underground")
                        && !surveyStation.owner.equals("connect_survey_underground2"))
                    surveyStation.grade = traverseParams.surveyTimeStandard;
                surveyStation.attachment = json;
                // insertOrReplace writes the whole station row, so the new grade and attachment
                // land in a single write.
                stationDao.insertOrReplace(surveyStation); // 同步到测站表

                // Records whose surveyTime exceeds the station's grade are dropped: with grade 4,
                // records of survey time 5 and 6 are deleted while 1 to 4 stay. For a
                // connected-survey station the comparison uses the grade the station kept, not the
                // new standard.
                List<TotalStationRecordEntity> to_remove = Lists.newArrayList();
                for	(TotalStationRecordEntity record : deletes){
                    if (record.surveyTime > surveyStation.grade){
                        to_remove.add(record);
                    }
                }
                // deleteInTx removes the whole batch for this station in one transaction.
                recordDao.deleteInTx(to_remove);
                deletes.removeAll(to_remove);

                // This sits inside the loop, so the same values are rewritten once per station,
                // and apply queues the write without blocking. checkIntent reads the four string
                // keys on the next visit; station_survey_times is not read anywhere in this class.
                prefs.edit()
                        .putString(prefKeyClass, savedClassKey)
                        .putString(prefKeyClassLabel, savedClassLabel)
                        .putString(prefKeyPrecision, savedPrecisionKey)
                        .putString(prefKeyPrecisionLabel, savedPrecisionLabel)
                        .putInt("station_survey_times", reSurveytimes)
                        .apply();
            }

            // Hands the caller back the same id list it passed in.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("STATION_CLIENT_STRING", stationClients);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // Only logged: no toast is shown and the activity stays open, so a failure partway
            // through can leave some stations written and others not.
            Log2.logException(e);
        }
    }

    /**
     * A new dialog is built on each call from the current filteredPrecisions, so a class change
     * needs no cache reset here. The saved precision is preselected only when its key is
     * non-empty.
     */
    protected final void showPrecisionDialog() {
        precisionDialog = new PairPickerDialog(this, REQUEST_PRECISION,
                this.filteredPrecisions);
        if (!Strings.isNullOrEmpty(this.savedPrecisionKey)) {
            precisionDialog.setSelected(ParcelablePair.of(savedPrecisionKey, savedPrecisionLabel));
        } else {
            precisionDialog.setSelected(null);
        }
    }

    /**
     * Built lazily from classIndex and then reused; the REQUEST_SURVEY_TYPE handler nulls it so
     * that the next call picks up the new level-2 array.
     */
    protected final void showSurveyClassDialog() {
        if (this.surveyClassDialog == null) {
            this.surveyClassDialog = new PairPickerDialog(this, REQUEST_SURVEY_CLASS,
                    classIndex);
        }
        // Marks the current level-2 choice, or clears the mark when none is set, as happens right
        // after a new level-1 pick.
        if (!Strings.isNullOrEmpty(savedClassKey)) {
            surveyClassDialog.setSelected(ParcelablePair.of(savedClassKey, savedClassLabel));
        } else {
            surveyClassDialog.setSelected(null);
        }
    }

    /**
     * Built once from the fixed level-1 array. Nothing in this class resets it, so later calls
     * only refresh which pair is marked.
     */
    protected final void showSurveyTypeDialog() {
        if (this.surveyTypeDialog == null) {
            this.surveyTypeDialog = new PairPickerDialog(this, REQUEST_SURVEY_TYPE,
                    R.array.traverse_type);
        }
        if (!Strings.isNullOrEmpty(classKey)) {
            surveyTypeDialog.setSelected(ParcelablePair.of(classKey, classLabel));
        } else {
            surveyTypeDialog.setSelected(null);
        }
    }

    /**
     * Receives each picker's choice under its request code. A choice at one level resets every
     * level below and opens the next picker by clicking its row, so picking level 1 walks the user
     * through all three in turn. Nothing here touches SharedPreferences.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle bundle) {
        // A dismissed or cancelled picker returns early and leaves every field as it was.
        if (RESULT_OK != resultCode) return;
        try {
            switch (requestCode)
            {
                case REQUEST_SURVEY_TYPE:
                {
                    dialogResult = SingleChoiceDialog.getSelectedChoice(bundle);
                    classKey = dialogResult.key;
                    classLabel = dialogResult.value;
                    surveyTypeText.setText(classLabel);

                    // Same lookup as in initInputMethod: it finds the level-2 array for the new
                    // classKey, which must be one of the five keys in classOptions.
                    ParcelablePair classKeyPair = (ParcelablePair) Iterables.find(classOptions, new Predicate() {
                        @Override
                        public boolean apply(Object object) {
                            return ((ParcelablePair) object).key.equals(classKey);
                        }
                    }, null);
                    classIndex = Integer.valueOf(classKeyPair.value);

                    // The old class and precision belong to the previous level 1, so both are
                    // blanked, and saveSurvey refuses to save until they are picked again.
                    savedClassKey = "";
                    savedClassLabel = "";
                    savedPrecisionLabel = "";
                    savedPrecisionKey = "";

                    // Dropping both dialogs forces rebuilds: the class picker needs the new
                    // classIndex and the precision picker new options.
                    surveyClassDialog = null;
                    precisionDialog = null;
                    surveyClassText.setText(savedClassLabel);
                    precisionText.setText(savedPrecisionLabel);
                    // Precision stays disabled until a class is chosen, since its option list
                    // depends on the class.
                    precisionText.setEnabled(false);
                    precisionIcon.setEnabled(false);
                    // performClick runs the row's listener, chaining straight into the class
                    // picker.
                    surveyClassText.performClick();
                    break;
                }
                case REQUEST_SURVEY_CLASS:
                {
                    dialogResult = SingleChoiceDialog.getSelectedChoice(bundle);
                    savedClassKey = dialogResult.key;
                    savedClassLabel = dialogResult.value;
                    // This must run before the precision picker opens below, because that picker
                    // is built from filteredPrecisions.
                    filterPrecisionOptions();
                    precisionDialog = null;
                    surveyClassText.setText(savedClassLabel);
                    // A precision chosen for the previous class may be missing from the new set,
                    // so it is cleared: instrument_precision_60 is offered for traverse_class_sl_5
                    // but not for traverse_class_sl_4.
                    savedPrecisionLabel = "";
                    savedPrecisionKey = "";
                    precisionText.setText(savedPrecisionLabel);
                    precisionText.setEnabled(true);
                    precisionIcon.setEnabled(true);
                    // Opens the precision picker at once, completing the chain.
                    precisionText.performClick();
                    break;
                }
                // The last step only records the choice; nothing is stored until the submit button
                // runs saveSurvey.
                case REQUEST_PRECISION:
                {
                    dialogResult = SingleChoiceDialog.getSelectedChoice(bundle);
                    savedPrecisionKey = dialogResult.key;
                    savedPrecisionLabel = dialogResult.value;
                    precisionText.setText(dialogResult.value);
                    break;
                }
            }
        } catch (Exception e) {
            // Errors in any case are logged and shown as a generic toast; fields assigned before
            // the failure keep their new values.
            Log2.logException(e);
            ToastUtils.showLong(R.string.exception);
        }
    }

    /**
     * Rebuilds precisionOptions and filteredPrecisions from savedClassKey, which must be non-null;
     * checkIntent reads it with an empty default. Subway level 2 gets its own full array, other
     * classes get a subset of the general array, and a class key in neither case list ends up with
     * an empty map.
     */
    private void filterPrecisionOptions() {
        if (savedClassKey.equals("traverse_class_subway_2")) {
            precisionOptions = ResourcePairs.getPairMap(this, R.array.instrument_precision_subway);
            // A LinkedHashMap keeps the options in the order the resource array lists them.
            filteredPrecisions = new LinkedHashMap<>();
            Iterator iterator = precisionOptions.keySet().iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                filteredPrecisions.put(entry, precisionOptions.get(entry));
            }
        } else {
            precisionOptions = ResourcePairs.getPairMap(this, R.array.instrument_precision);
            filteredPrecisions = new LinkedHashMap<>();
            Iterator iterator = precisionOptions.keySet().iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                // The class is tested once per entry; an entry is kept only if its key is in the
                // allowed list of the class's group.
                switch (savedClassKey)
                {
                    // These classes allow the 05, 10 and 20 precisions; traverse_class_gc_3, for
                    // example, offers those three in array order.
                    case "traverse_class_railway_2":
                    case "traverse_class_railway_3":
                    case "traverse_class_railway_4":
                    case "traverse_class_gc_3":
                    case "traverse_class_gc_4":
                    case "traverse_class_sl_2":
                    case "traverse_class_sl_3":
                    case "traverse_class_sl_4":
                    case "traverse_class_cs_3":
                    case "traverse_class_cs_4":
                    {
                        if (entry.equals("instrument_precision_05")
                                || entry.equals("instrument_precision_10")
                                || entry.equals("instrument_precision_20"))
                        {
                            filteredPrecisions.put(entry, precisionOptions.get(entry));
                        }
                        break;
                    }
                    // These classes also allow instrument_precision_60, so traverse_class_sl_5
                    // offers four entries where traverse_class_sl_4 offers three.
                    case "traverse_class_railway_rank_1":
                    case "traverse_class_railway_rank_2":
                    case "traverse_class_gc_rank_1":
                    case "traverse_class_gc_rank_2":
                    case "traverse_class_gc_rank_3":
                    case "traverse_class_sl_5":
                    case "traverse_class_cs_rank_1":
                    case "traverse_class_cs_rank_2":
                    case "traverse_class_cs_rank_3":
                    {
                        if (entry.equals("instrument_precision_05")
                                || entry.equals("instrument_precision_10")
                                || entry.equals("instrument_precision_20")
                                || entry.equals("instrument_precision_60"))
                        {
                            filteredPrecisions.put(entry, precisionOptions.get(entry));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills traverseParams from monitorItemType and the current class and precision keys. The
     * outer switch picks the class and the inner one the precision; each leaf sets tolerances on a
     * fresh AccuracyReport plus a required survey-time count. A pair with no leaf leaves the
     * report as newly built and time null, which saveSurvey rejects. Both keys must be non-null,
     * because a switch on a null String throws.
     */
    private void buildTraverseParams() {
        traverseParams.surveyType = monitorItemType;
        // The display name comes from MonitorItemNames for the task type passed in the intent.
        traverseParams.surveyTypeName = MonitorItemNames.getName(monitorItemType);
        traverseParams.surveyClass = savedClassKey;
        traverseParams.surveyClassName = savedClassLabel;
        // A new report on each call keeps values set for an earlier class or precision out of this
        // one.
        AccuracyReport report = new AccuracyReport();
        // Boxed so that a missing match can be told apart from a count: it stays null unless a
        // leaf assigns it.
        Integer time = null;

        switch (savedClassKey)
        {
            // Only 05 and 10 have leaves here, needing 6 and 9 survey times; any other precision
            // key leaves time null.
            case "traverse_class_railway_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 3;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 4;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 9;
                        break;
                }
                break;
            // 05, 10 and 20 need 4, 6 and 10 survey times; the 20 leaf loosens misclosure to 8 and
            // distanceDiff to 5.
            case "traverse_class_railway_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 3;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 4;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 10;
                        break;
                }
                break;
            // Same three precisions as the class above with fewer survey times, 3, 4 and 6; the 20
            // leaf raises distanceDiff to 10 and distanceDiffBetweenSurveyTime to 15.
            case "traverse_class_railway_4":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 3;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 4;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 3;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                }
                break;
            // All three precisions need 2 survey times and share misclosure 12 and horizontalDiff
            // 18. Only distanceDiff grows, 2, 5 then 10, and distanceDiffBetweenSurveyTime is 1000
            // for 05 and 10 but 15 for 20.
            case "traverse_class_railway_rank_1":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 1000;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 1000;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                }
                break;
            // Like rank 1 but with 1 survey time for 05, 10 and 20, plus a 60 leaf that needs 3,
            // with misclosure 18 and horizontalDiffMisclosureBetweenSurveyTime 24.
            case "traverse_class_railway_rank_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 1000;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 1000;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 1000;
                        report.horizontalDiffInOneSurveyTime = 1000;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 20;
                        report.distanceDiffBetweenSurveyTime = 30;
                        report.distanceDsc = 1;
                        time = 3;
                        break;
                }
                break;
            // Keys here come from the subway precision array that filterPrecisionOptions loads for
            // this class; subway_i and subway_ii need 4 and 6 survey times.
            case "traverse_class_subway_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_subway_i":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 3;
                        report.distanceDiffBetweenSurveyTime = 4;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_subway_ii":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 4;
                        report.distanceDiffBetweenSurveyTime = 6;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                    // This leaf only sets report fields to null and assigns no time, so saveSurvey
                    // stops at its null check for this pair.
                    case "instrument_precision_subway_iii":
                        report.misclosure = null;
                        report.horizontalDiffInOneSurveyTime = null;
                        report.horizontalDiffMisclosureBetweenSurveyTime = null;
                        report.horizontalDiffBetweenSurveyTime = null;
                        report.horizontalDiffInOneSurveyTime = null;
                        break;
                }
                break;
            // Only 05 and 10 have leaves, needing 6 and 9; unlike the railway classes,
            // horizontalDsc varies with precision, 2 then 4.
            case "traverse_class_sl_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 2;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 3;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 4;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 2;
                        report.distanceDiffBetweenSurveyTime = 3;
                        report.distanceDsc = 1;
                        time = 9;
                        break;
                }
                break;
            // 05, 10 and 20 need 4, 6 and 9 survey times, with horizontalDsc rising 2, 4 and 6.
            case "traverse_class_sl_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 2;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 3;
                        report.distanceDiff = 3;
                        report.distanceDiffBetweenSurveyTime = 5;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 4;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 3;
                        report.distanceDiffBetweenSurveyTime = 5;
                        time = 6;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 6;
                        report.misclosure = 6;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 3;
                        report.distanceDiffBetweenSurveyTime = 5;
                        report.distanceDsc = 1;
                        time = 9;
                        break;
                }
                break;
            // Per precision, the angular limits match the class above, but the distance limits are
            // 5 and 7 and the survey times 2, 4 and 6.
            case "traverse_class_sl_4":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 2;
                        report.misclosure = 4;
                        report.horizontalDiff = 6;
                        report.horizontalDiffInOneSurveyTime = 6;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 3;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 4;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 6;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                }
                break;
            // The only sl class with a 60 leaf, which needs 6 survey times; 05, 10 and 20 need 1,
            // 2 and 4, and 05 uses horizontalDsc 4 here rather than 2.
            case "traverse_class_sl_5":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                        report.horizontalDsc = 4;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_10":
                        report.horizontalDsc = 4;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 6;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 12;
                        report.misclosure = 18;
                        report.horizontalDiff = 24;
                        report.horizontalDiffInOneSurveyTime = 24;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                }
                break;
            // 05 and 10 fall through to one shared leaf needing 8 survey times; 20 needs 12.
            case "traverse_class_cs_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 8;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 12;
                        break;
                }
                break;
            // Same limits as traverse_class_cs_3 with lower counts: 4 for 05 and 10, 6 for 20.
            case "traverse_class_cs_4":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                }
                break;
            // The shared 05/10 leaf and the 20 leaf set identical values with time 2; the 60 leaf
            // needs 4, with misclosure 18 and horizontalDiff 1000.
            case "traverse_class_cs_rank_1":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 1000;
                        report.horizontalDiffInOneSurveyTime = 1000;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                }
                break;
            // Same limits as rank 1 with counts 1, 1 and 3.
            case "traverse_class_cs_rank_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 1000;
                        report.horizontalDiffInOneSurveyTime = 1000;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 3;
                        break;
                }
                break;
            // Again the same limits, with counts 1, 1 and 2, so among the cs ranks only the 60
            // leaf separates rank 2 from rank 3.
            case "traverse_class_cs_rank_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 1000;
                        report.horizontalDiffInOneSurveyTime = 1000;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                }
                break;
            // Same limits as traverse_class_cs_3, with 6 survey times for 05 and 10 and 10 for 20.
            case "traverse_class_gc_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 10;
                        break;
                }
                break;
            // Every value here matches traverse_class_cs_4: 4 survey times for 05 and 10, 6 for
            // 20.
            case "traverse_class_gc_4":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 5;
                        report.distanceDiffBetweenSurveyTime = 7;
                        report.distanceDsc = 1;
                        time = 6;
                        break;
                }
                break;
            // Across the gc ranks the distance limits are 10 and 15. Here the 05/10 and 20 leaves
            // set identical values with time 2, and 60 needs 4 with horizontalDiff 1000.
            case "traverse_class_gc_rank_1":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 12;
                        report.horizontalDiff = 18;
                        report.horizontalDiffInOneSurveyTime = 18;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 12;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 1000;
                        report.horizontalDiffInOneSurveyTime = 1000;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 4;
                        break;
                }
                break;
            // Unlike rank 1, the 05/10 and 20 leaves differ, misclosure 6 against 8; both need 1
            // survey time, and 60 needs 3 with horizontalDiff 24.
            case "traverse_class_gc_rank_2":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 24;
                        report.horizontalDiffInOneSurveyTime = 24;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 3;
                        break;
                }
                break;
            // Same values as rank 2, except that the 60 leaf needs 2 survey times instead of 3.
            case "traverse_class_gc_rank_3":
                switch (savedPrecisionKey)
                {
                    case "instrument_precision_05":
                    case "instrument_precision_10":
                        report.horizontalDsc = 3;
                        report.misclosure = 6;
                        report.horizontalDiff = 9;
                        report.horizontalDiffInOneSurveyTime = 9;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 6;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_20":
                        report.horizontalDsc = 3;
                        report.misclosure = 8;
                        report.horizontalDiff = 13;
                        report.horizontalDiffInOneSurveyTime = 13;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 9;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 1;
                        break;
                    case "instrument_precision_60":
                        report.horizontalDsc = 3;
                        report.misclosure = 18;
                        report.horizontalDiff = 24;
                        report.horizontalDiffInOneSurveyTime = 24;
                        report.horizontalDiffMisclosureBetweenSurveyTime = 24;
                        report.distanceDiff = 10;
                        report.distanceDiffBetweenSurveyTime = 15;
                        report.distanceDsc = 1;
                        time = 2;
                        break;
                }
                break;
            // Any other class key, including the bare level-1 keys or an empty string, yields an
            // empty report and a null time.
            default:
                break;
        }
        // Both fields are replaced on every call, so a failed match also wipes a standard built
        // earlier.
        traverseParams.surveyTimeStandard = time;
        traverseParams.tolerance = report;
    }

    /**
     * Each hook must assign its matching prefKey field; checkIntent calls all four before reading
     * preferences, and saveSurvey writes under the same keys. initViews compares prefKeyClass with
     * pref_traverse_class_tl to choose the railway default.
     */
    protected abstract void initClassPrefKey();

    protected abstract void initClassLabelPrefKey();

    protected abstract void initPrecisionPrefKey();

    protected abstract void initPrecisionLabelPrefKey();
}
