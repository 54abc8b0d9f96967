/*
 * Drives a form for creating or editing a leveling project: it builds a LevelProject model, shows
 * it in the form's views, lets the user change choice fields through picker dialogs, and saves the
 * result. checkIntent must run first, since it opens the DAOs and creates levelProject. In edit
 * mode it parses levelProject from the stored entity's JSON; otherwise it starts from default
 * choice pairs and remembered preference values. initViews then binds the views, copies the model
 * into them and wires each choice row to a PairPickerDialog whose result comes back through
 * onDialogResult under that dialog's request code. saveProject validates the form and copies it
 * back into the model. It then either updates the local entity or creates the project on the
 * server and stores the returned project, group and route locally.
 */
package com.soldelio.pocket.ui.level.base;

import com.google.common.base.Strings;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.domain.level.LevelProject;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.web.sdk.project.CreateProject;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;
import com.google.common.primitives.Doubles;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.UUID;

/**
 * getLayoutId and onDialogResult are final, so every subclass shares this layout and this
 * dialog-result handling; subclasses build on the fields and protected helpers below.
 */
public abstract class CreateLevelBaseProjectActivity extends BaseInputActivity{
    /**
     * The three DAOs are set in checkIntent and used only by saveProject: project rows in edit
     * mode, and project, group and route rows after a successful server create.
     */
    protected ProjectEntityDao projectDao;
    protected GroupDao groupDao;
    protected RouteDao routeDao;


    /**
     * All view fields stay null until initViews looks them up, so nothing that touches a view may
     * run before it.
     */
    protected EditText projectNameEdit;
    protected TextView levelGradeText;
    protected EditText unitEdit;
    protected EditText observerEdit;
    protected EditText recorderEdit;
    protected LinearLayout directionSunLayout;
    protected TextView directionText;
    protected TextView sunDirectionText;
    protected View directionDivider;
    protected LinearLayout temperatureCloudLayout;
    protected EditText temperatureEdit;
    protected TextView cloudText;
    protected View temperatureCloudDivider;
    protected LinearLayout windLayout;
    protected TextView windDirectionText;
    protected TextView windSpeedText;
    protected View windDivider;
    protected TextView weatherText;
    protected TextView imagingText;
    protected TextView roadSoilText;
    protected EditText instrumentModelEdit;
    protected EditText instrumentNumberEdit;
    protected TextView submitButton;

    /**
     * Each choice row has an icon and a text view, and initViews gives both the same click action.
     */
    protected ImageView levelGradeIcon;
    protected ImageView directionIcon;
    protected ImageView sunDirectionIcon;
    protected ImageView cloudIcon;
    protected ImageView windDirectionIcon;
    protected ImageView windSpeedIcon;
    protected ImageView weatherIcon;
    protected ImageView imagingIcon;
    protected ImageView roadSoilIcon;


    // data
    protected ParcelablePair instrumentPair, levelGradePair, directionPair, sunDirectionPair, imagingPair, cloudPair;
    /**
     * Every pair except instrumentPair is used in checkIntent, where its key and value become the
     * starting id/name of a new project's matching choice field.
     */
    protected ParcelablePair windDirectionPair, weatherPair, windSpeedPair, roadSoilPair;
    /**
     * Model behind the form: initViews reads it into the views and saveProject writes it back. In
     * edit mode it stays null if the entity is missing or has an empty projectKey, and then
     * initViews fails at its first read and shows the initialization toast.
     */
    protected LevelProject levelProject;
    protected SharedPreferences prefs;
    // states
    protected Long projectId;
    /**
     * In edit mode this is the row loaded by ID; for a new project saveProject replaces it with a
     * fresh entity before the server call.
     */
    protected ProjectEntity project;
    /**
     * Mirrors whether the six optional views are GONE; only hideOptionalFields and
     * showOptionalFields change it. saveProject reads it to decide whether to blank the hidden
     * values.
     */
    protected boolean optionalFieldsHidden = false;
    /**
     * teamName comes from the "TEAM" extra. ownerId and ownerName are copied into projectType and
     * projectTypeName of a newly created entity.
     */
    protected String teamName, ownerId, ownerName;
    /**
     * Read from the boolean "EDIT" extra and defaults to false. It picks the edit or create path
     * in checkIntent, initViews and saveProject.
     */
    protected boolean isEdit;

    /**
     * Opens the DAOs, reads the intent extras and loads the choice pairs, then fills levelProject
     * before passing control to the base class. Edit mode loads the entity whose id is the "ID"
     * extra and parses its jsonString. Create mode makes a new model whose choice fields start
     * from the loaded pairs and whose text fields start from shared preferences.
     */
    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        this.projectDao = PocketHub.getEntityDao(activity).projectEntityDao;
        this.groupDao = PocketHub.getEntityDao(this).groupDao;
        this.routeDao = PocketHub.getEntityDao(activity).routeDao;

        this.isEdit = getIntent().getBooleanExtra("EDIT", false);
        this.teamName = this.getStringExtra("TEAM");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each pair holds the key and value that ResourcePairs.getPairFromArray returns for the
        // array. Create mode uses them as the initial selection of the matching field.
        instrumentPair = ResourcePairs.getPairFromArray(activity, R.array.instrument_水准仪);
        levelGradePair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_测量等级);
        directionPair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_测量方向);
        sunDirectionPair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_太阳方向);
        imagingPair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_成像);
        cloudPair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_云量);

        windDirectionPair = ResourcePairs.getPairFromArray(activity, R.array.common_风向);
        weatherPair = ResourcePairs.getPairFromArray(activity, R.array.common_天气);
        windSpeedPair = ResourcePairs.getPairFromArray(activity, R.array.common_风速);
        roadSoilPair = ResourcePairs.getPairFromArray(activity, R.array.survey_水准_道路土质);

        if(isEdit){
            // The "ID" extra is cast to Long, so it must have been put as a Long (or null). If no
            // row has that id, load returns null and the guard below leaves levelProject null.
            this.projectId = (Long) getIntent().getSerializableExtra("ID");
            this.project = this.projectDao.load(projectId);
            if(project != null && !Strings.isNullOrEmpty(project.projectKey)) {
                // Parsing runs only when the entity exists and carries a non-empty projectKey.
                levelProject = (LevelProject) JsonUtil.fromJson(project.jsonString, LevelProject.class);
            }
        } else {
            levelProject = LevelProject.create();
            // surveyTypeId is set to an empty string rather than left as it is, because
            // updateFieldVisibility calls equals on it and would throw on null.
            levelProject.surveyTypeId = "";
            levelProject.surveyTypeName = "";
            levelProject.gradeId = levelGradePair.key;
            levelProject.gradeName = levelGradePair.value;

            levelProject.directionId = directionPair.key;
            levelProject.directionName = directionPair.value;
            levelProject.sunDirectionId = sunDirectionPair.key;
            levelProject.sunDirectionName = sunDirectionPair.value;
            levelProject.imagingId = imagingPair.key;
            levelProject.imagingName = imagingPair.value;
            levelProject.cloudId = cloudPair.key;
            levelProject.cloudName = cloudPair.value;
            levelProject.windDirectionId = windDirectionPair.key;
            levelProject.windDirectionName = windDirectionPair.value;
            levelProject.windSpeedId = windSpeedPair.key;
            levelProject.windSpeedName = windSpeedPair.value;
            levelProject.weatherId = weatherPair.key;
            levelProject.weatherName = weatherPair.value;
            levelProject.roadSoilId = roadSoilPair.key;
            levelProject.roadSoilName =roadSoilPair.value;

            // These five values were remembered by the memo block at the end of saveProject under
            // the same keys. Each falls back to an empty string when nothing has been saved yet.
            levelProject.recorder = prefs.getString("pref_survey_jly", "");
            levelProject.observer = prefs.getString("pref_survey_gcy", "");
            levelProject.instrumentModel = prefs.getString("pref_instrument_szclyqxh", "");
            levelProject.instrumentNumber = prefs.getString("pref_instrument_szclyqbh", "");
            levelProject.surveyUnit = prefs.getString("pref_survey_cldw", "");
        }

        return super.checkIntent(savedInstanceState);
    }

    /**
     * Looks up every view, copies the model into them and wires the click handlers. All of it runs
     * in one try block, so any exception (for example a null levelProject) is logged and shown as
     * a toast, and the steps after the failing one are skipped.
     */
    @Override
    public void initViews() {
        try
        {
            super.initViews();
            projectNameEdit = (EditText) findViewById(R.id.et_项目名称);
            levelGradeText = (TextView) findViewById(R.id.tv_水准测量等级);
            unitEdit = (EditText) findViewById(R.id.et_测量单位);
            observerEdit = (EditText) findViewById(R.id.et_观测员);
            recorderEdit = (EditText) findViewById(R.id.et_记录员);
            directionSunLayout = (LinearLayout) findViewById(R.id.ll_测量方向_太阳方向);
            directionText = (TextView) findViewById(R.id.tv_测量方向);
            sunDirectionText = (TextView) findViewById(R.id.tv_太阳方向);
            directionDivider = findViewById(R.id.ll_view_divider_测量方向_太阳方向);
            temperatureCloudLayout = (LinearLayout) findViewById(R.id.ll_温度_云量);
            temperatureEdit = (EditText) findViewById(R.id.et_温度);
            cloudText = (TextView) findViewById(R.id.tv_云量);
            temperatureCloudDivider = findViewById(R.id.ll_温度_云量_view_divider);
            windLayout = (LinearLayout) findViewById(R.id.ll_风向_风速);
            windDirectionText = (TextView) findViewById(R.id.tv_风向);
            windSpeedText = (TextView) findViewById(R.id.tv_风速);
            windDivider = findViewById(R.id.ll_风向_风速_view_divider);
            weatherText = (TextView) findViewById(R.id.tv_天气);
            imagingText = (TextView) findViewById(R.id.tv_成像);
            roadSoilText = (TextView) findViewById(R.id.tv_道路土质);
            instrumentModelEdit = (EditText) findViewById(R.id.et_仪器型号);
            instrumentNumberEdit = (EditText) findViewById(R.id.et_仪器编号);
            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);
            levelGradeIcon = (ImageView) findViewById(R.id.iv_水准测量等级);
            directionIcon = (ImageView) findViewById(R.id.iv_测量方向);
            sunDirectionIcon = (ImageView) findViewById(R.id.iv_太阳方向);
            cloudIcon = (ImageView) findViewById(R.id.iv_云量);
            windDirectionIcon = (ImageView) findViewById(R.id.iv_风向);
            windSpeedIcon = (ImageView) findViewById(R.id.iv_风速);
            weatherIcon = (ImageView) findViewById(R.id.iv_天气);
            imagingIcon = (ImageView) findViewById(R.id.iv_成像);
            roadSoilIcon = (ImageView) findViewById(R.id.iv_道路土质);

            if(isEdit)
            {
                titleBar.getCenterTextView().setText("");
            } else {
                titleBar.getCenterTextView().setText("");
            }
            // DebouncingOnClickListener ignores a second click that arrives before the first one
            // has been handled, so a double tap does not run the action twice. The same listener
            // type is used for every handler below.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            this.levelGradeIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                }
            });
            // Strings.nullToEmpty turns a null name from parsed JSON into an empty string for
            // display.
            this.levelGradeText.setText(Strings.nullToEmpty(levelProject.gradeName));
            this.levelGradeText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                }
            });

            // Cloud, wind direction, weather, sun direction, imaging, road soil, direction and
            // wind speed each follow the same pattern: icon and text open the same show*Dialog,
            // and the text shows the current name.
            cloudIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showCloudDialog();
                }
            });
            cloudText.setText(Strings.nullToEmpty(levelProject.cloudName));
            cloudText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showCloudDialog();
                }
            });

            windDirectionText.setText(Strings.nullToEmpty(levelProject.windDirectionName));
            windDirectionText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWindDirectionDialog();
                }
            });
            windDirectionIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWindDirectionDialog();
                }
            });
            weatherIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWeatherDialog();
                }
            });
            weatherText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWeatherDialog();
                }
            });
            weatherText.setText(Strings.nullToEmpty(levelProject.weatherName));

            sunDirectionIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showSunDirectionDialog();
                }
            });
            sunDirectionText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showSunDirectionDialog();
                }
            });
            sunDirectionText.setText(Strings.nullToEmpty(levelProject.sunDirectionName));

            imagingIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showImagingDialog();
                }
            });
            imagingText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showImagingDialog();
                }
            });
            imagingText.setText(levelProject.imagingName);

            roadSoilIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showRoadSoilDialog();
                }
            });
            roadSoilText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showRoadSoilDialog();
                }
            });
            roadSoilText.setText(Strings.nullToEmpty(levelProject.roadSoilName));

            directionIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showDirectionDialog();
                }
            });
            directionText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showDirectionDialog();
                }
            });
            directionText.setText(Strings.nullToEmpty(levelProject.directionName));

            windSpeedIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWindSpeedDialog();
                }
            });
            windSpeedText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showWindSpeedDialog();
                }
            });
            windSpeedText.setText(Strings.nullToEmpty(levelProject.windSpeedName));
            observerEdit.setText(Strings.nullToEmpty(levelProject.observer));
            recorderEdit.setText(Strings.nullToEmpty(levelProject.recorder));
            instrumentModelEdit.setText(Strings.nullToEmpty(levelProject.instrumentModel));
            instrumentNumberEdit.setText(Strings.nullToEmpty(levelProject.instrumentNumber));
            unitEdit.setText(Strings.nullToEmpty(levelProject.surveyUnit));
            // temperature is a nullable Double, so it goes through NumberFormatter instead of a
            // plain setText.
            temperatureEdit.setText(NumberFormatter.format(levelProject.temperature));
            // This must run after the optional layouts and dividers are found, because it changes
            // their visibility. It also sets optionalFieldsHidden, which saveProject reads.
            updateFieldVisibility();
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    saveProject();
                }
            });
            // In edit mode the name is fixed and the grade controls are disabled, so the grade of
            // a saved project cannot be changed here. A new project gets the current date-time
            // from DateTimes.nowDateTime as its default name, and the grade controls are enabled.
            if(isEdit)
            {
                this.projectNameEdit.setText(project.projectName);
                this.projectNameEdit.setEnabled(false);
                // ButterKnife.apply runs the ViewUtils2.ENABLED setter on each listed view with
                // the given Boolean.
                ButterKnife.apply(Lists.newArrayList(new View[]{levelGradeIcon, levelGradeText}), ViewUtils2.ENABLED, Boolean.FALSE);
            } else {
                ButterKnife.apply(Lists.newArrayList(new View[]{levelGradeIcon, levelGradeText}), ViewUtils2.ENABLED, Boolean.TRUE);
                projectNameEdit.setText(DateTimes.nowDateTime());
            }
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Final, so every subclass uses this one layout; all the view ids looked up in initViews must
     * exist in it.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_level_station_create;
    }

    /**
     * Receives every picker result. Anything other than RESULT_OK, such as a cancelled dialog,
     * changes nothing. Codes 153 to 160 match the request codes the show*Dialog methods pass to
     * PairPickerDialog. Each case writes the chosen value to the row's text and the key and value
     * to the model's id/name fields. Each case has its own try block: if selected is null, the
     * first setText throws, the error is logged and neither the view nor the model changes.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ParcelablePair selected = SingleChoiceDialog.getSelectedChoice(data);
        switch (requestCode) {
            case 151:
                break;
            case 152:
                try {
                    // A grade change calls updateFieldVisibility again, because the optional rows
                    // are shown or hidden by grade.
                    levelGradeText.setText(selected.value);
                    levelProject.gradeId = selected.key;
                    levelProject.gradeName = selected.value;
                    updateFieldVisibility();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 153:
                try {
                    directionText.setText(selected.value);
                    levelProject.directionId = selected.key;
                    levelProject.directionName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 154:
                try {
                    sunDirectionText.setText(selected.value);
                    levelProject.sunDirectionId = selected.key;
                    levelProject.sunDirectionName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 155:
                try {
                    imagingText.setText(selected.value);
                    levelProject.imagingId = selected.key;
                    levelProject.imagingName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 156:
                try {
                    cloudText.setText(selected.value);
                    levelProject.cloudId = selected.key;
                    levelProject.cloudName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 157:
                try {
                    windDirectionText.setText(selected.value);
                    levelProject.windDirectionId = selected.key;
                    levelProject.windDirectionName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 158:
                try {
                    windSpeedText.setText(selected.value);
                    levelProject.windSpeedId = selected.key;
                    levelProject.windSpeedName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 159:
                try {
                    weatherText.setText(selected.value);
                    levelProject.weatherId = selected.key;
                    levelProject.weatherName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 160:
                try {
                    roadSoilText.setText(selected.value);
                    levelProject.roadSoilId = selected.key;
                    levelProject.roadSoilName = selected.value;
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            default:
                // Do nothing.
        }
    }


    /**
     * The survey type chooses which grade constants count. A primary survey shows the optional
     * rows for its four grade constants, and a secondary survey for its two. Any other grade of
     * that type hides them. If surveyTypeId matches neither type constant, nothing changes and
     * optionalFieldsHidden keeps its value, false at start. surveyTypeId must not be null, and
     * gradeId must not be null once a type matches, or equals throws.
     */
    private void updateFieldVisibility() {
        final String gradeId = levelProject.gradeId;
        if(levelProject.surveyTypeId.equals(MeasureConstants.PRIMARY_SURVEY_TYPE))
        {
            if(gradeId.equals(MeasureConstants.PRIMARY_FIRST_GRADE) || gradeId.equals(MeasureConstants.PRIMARY_SECOND_GRADE) ||
                    gradeId.equals(MeasureConstants.PRIMARY_THIRD_GRADE) || gradeId.equals(MeasureConstants.PRIMARY_FOURTH_GRADE)){
                showOptionalFields();
            } else {
                hideOptionalFields();
            }
        } else if(levelProject.surveyTypeId.equals(MeasureConstants.SECONDARY_SURVEY_TYPE))
        {
            if(gradeId.equals(MeasureConstants.SECONDARY_FIRST_GRADE)||
                    gradeId.equals(MeasureConstants.SECONDARY_SECOND_GRADE)){
                showOptionalFields();
            } else {
                hideOptionalFields();
            }
        }
    }

    /**
     * Hides the direction/sun, temperature/cloud and wind rows with their dividers, and sets the
     * flag in the same step so saveProject knows those values are not on screen.
     */
    private void hideOptionalFields() {
        ButterKnife.apply(Lists.newArrayList(new View[]{directionSunLayout, directionDivider, temperatureCloudLayout,
                temperatureCloudDivider, windLayout, windDivider}), ViewUtils2.GONE);
        optionalFieldsHidden = true;
    }

    /**
     * Reverses hideOptionalFields on the same six views and clears the flag, keeping view state
     * and flag in step.
     */
    private void showOptionalFields() {
        ButterKnife.apply(Lists.newArrayList(new View[]{directionSunLayout, directionDivider, temperatureCloudLayout,
                temperatureCloudDivider, windLayout, windDivider}), ViewUtils2.VISIBLE);
        optionalFieldsHidden = false;
    }

    /**
     * Each show*Dialog method opens a PairPickerDialog over one choice array, with the model's
     * current id/name pair preselected. The request code it passes is the case onDialogResult uses
     * for that field, so code and array must change together. The cast requires the host activity
     * to be a DialogFragmentActivity, or it throws ClassCastException.
     */
    protected final void showDirectionDialog(){
        final PairPickerDialog directionDialog = new PairPickerDialog(((DialogFragmentActivity)activity), 153,
                R.array.survey_水准_测量方向);
        directionDialog.show(ParcelablePair.of(levelProject.directionId, levelProject.directionName));
    }

    protected final void showSunDirectionDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 154,
                R.array.survey_水准_太阳方向);
        dialog.show(ParcelablePair.of(levelProject.sunDirectionId, levelProject.sunDirectionName));
    }

    protected final void showImagingDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 155,
                R.array.survey_水准_成像);
        dialog.show(ParcelablePair.of(levelProject.imagingId, levelProject.imagingName));
    }

    protected final void showCloudDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 156,
                R.array.survey_水准_云量);
        dialog.show(ParcelablePair.of(levelProject.cloudId, levelProject.cloudName));
    }

    protected final void showWindDirectionDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 157,
                R.array.common_风向);
        dialog.show(ParcelablePair.of(levelProject.windDirectionId, levelProject.windDirectionName));
    }

    protected final void showWindSpeedDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 158,
                R.array.common_风速);
        dialog.show(ParcelablePair.of(levelProject.windSpeedId, levelProject.windSpeedName));
    }

    protected final void showWeatherDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 159,
                R.array.common_天气);
        dialog.show(ParcelablePair.of(levelProject.weatherId, levelProject.weatherName));
    }

    protected final void showRoadSoilDialog(){
        final PairPickerDialog dialog = new PairPickerDialog(((DialogFragmentActivity)activity), 160,
                R.array.survey_水准_道路土质);
        dialog.show(ParcelablePair.of(levelProject.roadSoilId, levelProject.roadSoilName));
    }

    /**
     * Checks are made in a fixed order: empty name, name too long, then no network. The first that
     * fails shows a toast and nothing is saved. The network check applies in edit mode as well,
     * even though that path only writes locally. After the checks pass, the form is copied into
     * the model and the edit or create branch runs. Finally, the non-empty text values are
     * remembered in preferences.
     */
    protected final void saveProject() {
        try {
            if (Strings.isNullOrEmpty(projectNameEdit.getText().toString().trim())) {
                ToastUtils.showLong(this.getString(R.string.repositories_name) + this.getString(R.string.can_not) + this.getString(R.string.is_null));
            } else if (projectNameEdit.getText().toString().trim().length() > this.getResources()
                    .getInteger(R.integer.repo_length_limited)) {
                // The length is counted after trimming. For example, if repo_length_limited were
                // 20, a 21-character name is rejected here and a 20-character name passes.
                ToastUtils.showLong(this.getString(R.string.repositories_name) +
                        this.getString(R.string.length) + this.getString(R.string.can_not) +
                        this.getString(R.string.bigger) + this.getResources()
                        .getInteger(R.integer.repo_length_limited));
            } else if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
            } else {
                // The keyboard is hidden and the loading indicator shown before any work. The
                // indicator is dismissed on every exit from this point: the edit branch, onError,
                // onComplete or the outer catch.
                KeyboardUtils.hideSoftInput(activity);

                this.showDefaultLoading();
                levelProject.projectName = projectNameEdit.getText().toString().trim();
                levelProject.surveyUnit = unitEdit.getText().toString().trim();
                levelProject.observer = observerEdit.getText().toString().trim();
                levelProject.recorder = recorderEdit.getText().toString().trim();

                // Doubles.tryParse returns null instead of throwing on text it cannot parse. For
                // example, "12.5" becomes 12.5, while an empty field or "abc" becomes null.
                levelProject.temperature = Doubles.tryParse(temperatureEdit.getText().toString().trim());

                levelProject.instrumentModel= instrumentModelEdit.getText().toString().trim();
                levelProject.instrumentNumber = instrumentNumberEdit.getText().toString().trim();

                // name and projectName hold the same trimmed text. createTime is reset to now on
                // every save, edits included.
                levelProject.name = projectNameEdit.getText().toString().trim();
                levelProject.createTime = DateTimes.nowDateTime();
                levelProject.remark = "";

                // hidden rows are not recorded
                if(optionalFieldsHidden)
                {
                    // Only the values shown in the six hidden views are blanked: ids and names
                    // become empty strings and temperature becomes null. Imaging, weather and road
                    // soil are kept, since their rows are never hidden.
                    levelProject.directionId = "";
                    levelProject.directionName = "";
                    levelProject.sunDirectionId = "";
                    levelProject.sunDirectionName = "";
                    levelProject.cloudId = "";
                    levelProject.cloudName = "";
                    levelProject.windDirectionId = "";
                    levelProject.windDirectionName = "";
                    levelProject.windSpeedId = "";
                    levelProject.windSpeedName = "";
                    levelProject.temperature = null;
                }
                
                if(isEdit)
                {
                    // The edit path stores the model's toString() output as jsonString and updates
                    // the local row only. It makes no server call and closes the screen at once.
                    project.jsonString = levelProject.toString();
                    projectDao.update(project);
                    dismissLoading();
                    finish();
                } else {
                    // A new random UUID becomes the project key and is reused as clientId and
                    // projectCode, so all three match for a new project.
                    project = new ProjectEntity();
                    project.projectName = projectNameEdit.getText().toString().trim();
                    project.projectKey = UUID.randomUUID().toString();
                    project.clientId = project.projectKey;
                    project.enabled = Boolean.TRUE;
                    project.isPrivate = Boolean.FALSE;
                    project.projectType = ownerId;
                    project.projectTypeName = ownerName;

                    // This is a provisional date; after the server accepts the project it is
                    // replaced by info.projectTime, parsed as "yyyy-MM-dd HH:mm:ss".
                    project.projectDate = new Date();

                    project.projectCode = project.projectKey;
                    project.jsonString = levelProject.toString();
                    project.teamName = teamName;

                    // The entity is converted to the SDK's ProjectInfo. CreateProject then runs on
                    // an io thread, and its callbacks run on the main thread, so they can update
                    // views and finish the activity.
                    final ProjectInfo info = ProjectQueries.toSdkProject(project);
                    new CreateProject(info).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    // The result is cast to ApiResponse. If data is null, nothing
                                    // is stored and the screen stays open; onComplete still
                                    // removes the loading indicator.
                                    final ApiResponse result = (ApiResponse) o;
                                    try {
                                        if(result.data != null)
                                        {
                                            // data is treated as a ProjectTree carrying the
                                            // server's project, group and route. The server's
                                            // changeNo and the current user's id are copied onto
                                            // the entity before it is stored.
                                            final ProjectInfo remoteProject = ((ProjectTree) result.data).project;
                                            levelProject.projectKey = project.projectKey;

                                            project.userName = AccountHelper.getUser().getId();
                                            project.changeNo = remoteProject.changeNo;
                                            project.projectDate = DateTimes.parseDate(info.projectTime, "yyyy-MM-dd HH:mm:ss");
                                            // Rows with the same project key are deleted before
                                            // insertOrReplace, so at most one local row per key
                                            // remains. The group, matched by description, and the
                                            // route, matched by clientId, are replaced the same
                                            // way.
                                            projectDao.deleteInTx(ProjectQueries.queryProjectsByKey(projectDao, project.projectKey));
                                            projectDao.insertOrReplace(project);

                                            final Group group = GroupUtils.toGroup(((ProjectTree) result.data).group);
                                            groupDao.deleteInTx(GroupUtils.queryByName(groupDao, group.description));
                                            groupDao.insertOrReplace(group);
                                            final Route route = RouteQueries.toRoute(((ProjectTree) result.data).route);
                                            routeDao.deleteInTx(RouteQueries.queryRoutesByCode(routeDao, route.clientId));
                                            routeDao.insertOrReplace(route);
                                            levelProject.projectKey = project.projectKey;
                                            //广播
                                            EventPoster.postTypedWithData(151, project.id);
                                            // The screen closes only after the project, group and
                                            // route are stored and event 151 is posted with the
                                            // project's id.
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        // A failure while storing is only logged: the screen stays
                                        // open and onComplete removes the loading indicator.
                                        Log2.logException(e);
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    // A failed server call shows a message dialog and leaves the
                                    // form filled in, so the user can try again.
                                    Log2.logException(error);
                                    AlertDialogs.showMessageDialog(activity,
                                            getString(R.string.operate_create_lost));
                                    dismissLoading();
                                }

                                @Override
                                public void onComplete() {
                                    dismissLoading();
                                }
                            });
                }
                //备忘录
                try
                {
                    // This block runs right after the request is started, without waiting for its
                    // result, so the values are remembered even if the create later fails. Empty
                    // values are skipped, so clearing a field does not erase the remembered one.
                    // The keys are the ones checkIntent reads for a new project.
                    if(!Strings.isNullOrEmpty(levelProject.instrumentNumber)) {
                        prefs.edit().putString("pref_instrument_szclyqbh", levelProject.instrumentNumber).apply();
                    }
                    if(!Strings.isNullOrEmpty(levelProject.instrumentModel)) {
                        prefs.edit().putString("pref_instrument_szclyqxh", levelProject.instrumentModel).apply();
                    }
                    if(!Strings.isNullOrEmpty(levelProject.surveyUnit)) {
                        prefs.edit().putString("pref_survey_cldw", levelProject.surveyUnit).apply();
                    }
                    if(!Strings.isNullOrEmpty(levelProject.observer)) {
                        prefs.edit().putString("pref_survey_gcy", levelProject.observer).apply();
                    }
                    if(!Strings.isNullOrEmpty(levelProject.recorder)) {
                        prefs.edit().putString("pref_survey_jly", levelProject.recorder).apply();
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        } catch (Exception e) {
            // Catches failures in validation, in copying the form, in the local edit update or in
            // starting the request. Each is logged and shown as the create-failed toast, and the
            // loading indicator is dismissed.
            Log2.logException(e);
            ToastUtils.showLong(R.string.operate_create_lost);
            dismissLoading();
        }
    }
}
