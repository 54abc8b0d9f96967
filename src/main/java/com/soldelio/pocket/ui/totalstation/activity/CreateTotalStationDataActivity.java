/*
 * Hosts the measurement screen for one survey station and picks which measurement fragment to
 * show. The three static factories build the launching Intent, and they differ only in the brand
 * string they store. initViews reads those extras and loads any existing record from the database.
 * It then chooses a fragment from the measure mode and brand and shows it in R.id.container.
 * Afterwards, coded event messages from the fragments swap in other fragments or re-post codes as
 * sticky events. Those handlers share observationOrder, measureFragment, semiAutoFragment and the
 * last event code with initViews and onBackPressed.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.device.SensorDeviceModel;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.totalstation.SurveyInfo;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseAutoSurveyFragment;
import com.soldelio.pocket.ui.totalstation.autosurvey.BaseSemiAutoMeasureFragment;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdHandbookFragment;
import com.soldelio.pocket.ui.totalstation.closure.TraverseReportBuilder;
import com.soldelio.pocket.ui.totalstation.measure2.DistanceSurveyFragment;
import com.soldelio.pocket.ui.totalstation.measure2.LeicaAutoSurveyFragment;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.pocket.ui.totalstation.measure2.RoboticsMeasureFragment;
import com.soldelio.pocket.ui.totalstation.measure2.StudyFragment;
import com.soldelio.pocket.ui.totalstation.measure2.TotalStationMeasureFragment3;
import com.soldelio.pocket.ui.totalstation.measure2.VerticalLineDistanceFragment;
import com.soldelio.pocket.ui.totalstation.measure3.DialMeasureFragment;
import com.soldelio.pocket.ui.totalstation.measure3.TopconAutoSurveyFragment;
import com.soldelio.pocket.ui.totalstation.measure3.TopconSemiAutoFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.base.Strings;

public class CreateTotalStationDataActivity extends BlankPagerActivity {

    /**
     * Read from the INSTRUMENT_BRAND extra, so it is one of "leica", "sokkia" or "topcon" when the
     * activity is started through the factories below. Both initViews and onShowMessageEvent
     * switch on it, so it must be set before any event arrives.
     */
    private String instrumentBrand;
    private SurveyStation surveyStation;
    private SurveyStationPoint surveyStationPoint;
    private SurveyStationDao surveyStationDao;
    /**
     * Assigned only in the leica branch of initViews, by parsing the lower-cased instrument model
     * code. For any other brand it stays null, including when it is handed to fragments from
     * onShowMessageEvent.
     */
    TsDeviceModel instrument;


    private Route route;
    /**
     * Taken from the current entity's instrumentModel, then trimmed and lower-cased before it is
     * parsed into a device model. It is also passed to the fragments.
     */
    private String instrumentSerial;

    /**
     * Stays null unless the launching TotalStationRecord carried a non-null recordId. Fragments
     * then get a null currentRecord.
     */
    private TotalStationRecordEntity recordEntity;
    private TotalStationRecordEntityDao recordEntityDao;
    private SurveyStationPointDao surveyStationPointDao;

    /**
     * Passed to the manual, semi-auto and handbook fragments as roundIndex. The automatic Leica
     * survey started from initViews ignores it and always begins at round 1.
     */
    private int surveyTimeIndex = 0;

    /**
     * Builds the launch Intent for a Leica instrument; the brand string "leica" decides which
     * branch initViews and the event handler take. MeasureMode is stored as a Serializable and
     * read back with getSerializableExtra, and parcelableExtra is read back by getParcelableExtra
     * in initViews.
     */
    public static Intent createLeicaIntent(Context context, Route route, SurveyStation surveyStation,
                                           SurveyStationPoint targetStation, TotalStationRecord parcelableExtra,
                                           Integer surveyTimeIndex, String monitorItemType, MeasureMode measureMode,
                                           boolean supportAtr) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // The first three extras go through IntentBuilder.putExtra. The chain then steps into the
        // builder's intent field, so the remaining calls are plain Intent.putExtra calls, and the
        // Intent itself is what is returned.
        return builder.setTarget(CreateTotalStationDataActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT", targetStation)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("SURVEY_TIME_INDEX", surveyTimeIndex)
                .putExtra("MEASURE_MODE", measureMode)
                .putExtra("INSTRUMENT_BRAND", "leica")
                .putExtra("SUPPORT_ATR", supportAtr)
                .putExtra("TOTAL_STATION_RECORD", parcelableExtra)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    /**
     * Same extras as the Leica factory but with brand "sokkia". In both initViews and
     * onShowMessageEvent the sokkia case only breaks, so no fragment is shown for this brand.
     */
    public static Intent createSokkiaIntent(Context context, Route route, SurveyStation surveyStation,
                                            SurveyStationPoint targetStation, TotalStationRecord parcelableExtra,
                                            Integer surveyTimeIndex, String monitorItemType, MeasureMode measureMode,
                                            boolean supportAtr) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateTotalStationDataActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT", targetStation)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("SURVEY_TIME_INDEX", surveyTimeIndex)
                .putExtra("MEASURE_MODE", measureMode)
                .putExtra("INSTRUMENT_BRAND", "sokkia")
                .putExtra("SUPPORT_ATR", supportAtr)
                .putExtra("TOTAL_STATION_RECORD", parcelableExtra)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    /**
     * Same extras as the Leica factory but with brand "topcon". For this brand initViews handles
     * only the manual and semi-auto modes; any other measure mode shows nothing.
     */
    public static Intent createTopconIntent(Context context, Route route, SurveyStation surveyStation,
                                            SurveyStationPoint targetStation, TotalStationRecord parcelableExtra,
                                            Integer surveyTimeIndex, String monitorItemType, MeasureMode measureMode,
                                            boolean supportAtr) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateTotalStationDataActivity.class)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation)
                .putExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT", targetStation)
                .putExtra("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("SURVEY_TIME_INDEX", surveyTimeIndex)
                .putExtra("MEASURE_MODE", measureMode)
                .putExtra("INSTRUMENT_BRAND", "topcon")
                .putExtra("SUPPORT_ATR", supportAtr)
                .putExtra("TOTAL_STATION_RECORD", parcelableExtra)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    /**
     * A required extra: when it is null or empty, initViews shows a toast and returns before any
     * fragment is created.
     */
    private String monitorItemType;

    /**
     * Cast from the MEASURE_MODE extra. It chooses the fragment in initViews, and code 58 reads it
     * again to recompute observationOrder.
     */
    MeasureMode measureMode;
    /**
     * Set only when the measure mode is HandBook. That mode needs no instrument, so its fragment
     * is built without reading the instrument model.
     */
    HvsdHandbookFragment handBookFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping for as long as this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Declared final, so subclasses cannot replace this setup. The base class's initViews runs
     * first. Any exception thrown inside the try is logged and reported with the generic
     * initialize_exception toast, and the activity stays open with whatever was already shown. For
     * example, a null brand makes the String switch throw NullPointerException, which lands in
     * that catch.
     */
    @Override
    public final void initViews() {

        try {
            super.initViews();

            TraverseReportBuilder.loadReportTemplates(activity);

            // All three DAOs come from the same entity DAO holder for this activity. The event
            // handler later uses surveyStationDao to reload the station.
            recordEntityDao = PocketHub.getEntityDao(activity).totalStationRecordEntityDao;
            surveyStationPointDao = PocketHub.getEntityDao(activity).surveyStationPointDao;
            surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
            route = (Route) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");

            surveyStation = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            surveyStationPoint = (SurveyStationPoint) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION_POINT");
            // Read through the base class helper; the factories stored it under the same key as an
            // Integer.
            surveyTimeIndex = getIntExtra("SURVEY_TIME_INDEX");

            instrumentBrand = getStringExtra("INSTRUMENT_BRAND");
            // Defaults to false when the extra is absent, which overrides the field's initial
            // true.
            supportAtr = getIntent().getBooleanExtra("SUPPORT_ATR", false);

            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

            // Nothing is shown when the type is missing, because every fragment below needs it as
            // surveyType.
            if(Strings.isNullOrEmpty(monitorItemType)){
                ToastUtils.showLong(R.string.initialize_exception_monitor_item_type);
                return;
            }

            measureMode = (MeasureMode) getIntent().getSerializableExtra("MEASURE_MODE");

            // An existing record is loaded by id only when both the record and its id are present,
            // so a new measurement starts with recordEntity null.
            TotalStationRecord totalStationRecord = getIntent().getParcelableExtra("TOTAL_STATION_RECORD");
            if (totalStationRecord != null && totalStationRecord.recordId != null) {
                recordEntity = recordEntityDao.load(totalStationRecord.recordId);
            }

            // Handbook entry is handled before the instrument model is checked, so it works even
            // when no instrument model is configured.
            if (measureMode.equals(MeasureMode.HandBook)) {
                handBookFragment = new HvsdHandbookFragment();
                handBookFragment.setRoute(route);
                handBookFragment.station = surveyStation;

                handBookFragment.roundIndex = surveyTimeIndex;

                handBookFragment.currentPoint = surveyStationPoint;
                handBookFragment.currentRecord = recordEntity;
                handBookFragment.surveyType = monitorItemType;
                handBookFragment.setTitle2(getString(R.string.text_survey_data));
                showFragment(R.id.container, handBookFragment);
            } else {

                // For every mode other than HandBook, an empty model string makes initViews return
                // silently: no toast and no fragment.
                instrumentSerial = PocketHub.getCurrentEntity().instrumentModel;

                if (Strings.isNullOrEmpty(instrumentSerial)) {
                    return;
                }

                instrumentSerial = instrumentSerial.trim().toLowerCase();

                // A Java switch on a null String throws NullPointerException; that is caught below
                // and shown as the initialize_exception toast.
                switch (instrumentBrand) {
                    case "leica":

                        instrument = TsDeviceModel.fromCode(instrumentSerial);

                        // The three manual variants share one fragment and differ only in
                        // observationOrder. AABB sets it to 1 and ABBA to 0. Plain Manual keeps
                        // the field's current value, which is 1 unless an earlier branch changed
                        // it.
                        if (measureMode.equals(MeasureMode.Manual) || measureMode.equals(MeasureMode.ManualAABB) || measureMode.equals(MeasureMode.ManualABBA)) {
                            RoboticsMeasureFragment fragment = new RoboticsMeasureFragment();
                            fragment.setRoute(route);
                            fragment.station = surveyStation;
                            fragment.roundIndex = surveyTimeIndex;
                            fragment.currentPoint = surveyStationPoint;
                            fragment.instrumentModel = instrument;
                            fragment.currentRecord = recordEntity;
                            fragment.surveyType = monitorItemType;
                            fragment.instrumentBrand = instrumentBrand;
                            fragment.instrumentSerial = instrumentSerial;
                            fragment.setSupportAtr(supportAtr);

                            if (measureMode.equals(MeasureMode.ManualAABB)) {
                                observationOrder = 1;
                            } else if (measureMode.equals(MeasureMode.ManualABBA)) {
                                observationOrder = 0;
                            }

                            fragment.setObservationOrder(observationOrder);

                            showFragment(R.id.container, fragment);
                        } else if (measureMode.equals(MeasureMode.AngleAndDistance) || measureMode.equals(MeasureMode.AngleAndDistanceAABB) || measureMode.equals(MeasureMode.AngleAndDistanceABBA)) {
                            // Angle-and-distance modes use the same field wiring as manual mode.
                            // The order is passed through setSurveyMode instead of
                            // setObservationOrder.
                            LineDistFragment measureFragment = new LineDistFragment();
                            measureFragment.setRoute(route);
                            measureFragment.station = surveyStation;
                            measureFragment.roundIndex = surveyTimeIndex;
                            measureFragment.currentPoint = surveyStationPoint;
                            measureFragment.instrumentModel = instrument;
                            measureFragment.currentRecord = recordEntity;
                            measureFragment.surveyType = monitorItemType;
                            measureFragment.instrumentBrand = instrumentBrand;
                            measureFragment.instrumentSerial = instrumentSerial;
                            measureFragment.setSupportAtr(supportAtr);

                            if (measureMode.equals(MeasureMode.AngleAndDistanceAABB)) {
                                observationOrder = 1;
                            } else if (measureMode.equals(MeasureMode.AngleAndDistanceABBA)) {
                                observationOrder = 0;
                            }

                            // Same mapping as above: AngleAndDistanceAABB gives 1,
                            // AngleAndDistanceABBA gives 0, and plain AngleAndDistance keeps the
                            // previous value.
                            measureFragment.setSurveyMode(observationOrder);

                            showFragment(R.id.container, measureFragment);
                        } else if (measureMode.equals(MeasureMode.SemiAuto) || measureMode.equals(MeasureMode.SemiAutoAABB) || measureMode.equals(MeasureMode.SemiAutoABBA)) {
                            // Stored in the semiAutoFragment field rather than a local so that a
                            // later code 50 event can reuse it instead of building a new one.
                            semiAutoFragment = new TotalStationMeasureFragment3();
                            semiAutoFragment.station = surveyStation;
                            semiAutoFragment.setRoute(route);
                            semiAutoFragment.roundIndex = surveyTimeIndex;
                            ((TotalStationMeasureFragment3) semiAutoFragment).stationModel = instrument;
                            semiAutoFragment.currentPoint = surveyStationPoint;
                            semiAutoFragment.currentRecord = recordEntity;
                            semiAutoFragment.surveyType = monitorItemType;
                            semiAutoFragment.instrumentBrand = instrumentBrand;
                            semiAutoFragment.instrumentSerial = instrumentSerial;
                            semiAutoFragment.setSupportAtr(supportAtr);

                            // stations of a connection survey
                            if (surveyStation != null && (surveyStation.owner.equalsIgnoreCase("connect_survey_underground")
                                    || surveyStation.owner.equalsIgnoreCase("connect_survey_ground")
                                    || surveyStation.owner.equalsIgnoreCase("connect_survey_underground2")
                                    || surveyStation.owner.equalsIgnoreCase("connect_survey_ground2"))) {
                                semiAutoFragment.enableConnectSurvey();
                            }

                            // SemiAutoAABB gives 1 and SemiAutoABBA gives 0; plain SemiAuto keeps
                            // the current field value. The result is handed over through
                            // setCurrentIndex.
                            if (measureMode.equals(MeasureMode.SemiAutoAABB)) {
                                observationOrder = 1;
                            } else if (measureMode.equals(MeasureMode.SemiAutoABBA)) {
                                observationOrder = 0;
                            }

                            semiAutoFragment.setCurrentIndex(observationOrder);
                            showFragment(R.id.container, semiAutoFragment);

                        } else if (measureMode.equals(MeasureMode.SemiAutoWithoutGeoCOM)) {
                            // Uses the manual fragment with withoutGeoCom set. Unlike the manual
                            // branch, it calls neither setSupportAtr nor setObservationOrder.
                            RoboticsMeasureFragment roboticsMeasureFragment = new RoboticsMeasureFragment();
                            roboticsMeasureFragment.setRoute(route);
                            roboticsMeasureFragment.station = surveyStation;
                            roboticsMeasureFragment.roundIndex = surveyTimeIndex;
                            roboticsMeasureFragment.currentPoint = surveyStationPoint;
                            roboticsMeasureFragment.instrumentModel = instrument;
                            roboticsMeasureFragment.currentRecord = recordEntity;
                            roboticsMeasureFragment.surveyType = monitorItemType;
                            roboticsMeasureFragment.instrumentBrand = instrumentBrand;
                            roboticsMeasureFragment.instrumentSerial = instrumentSerial;
                            roboticsMeasureFragment.withoutGeoCom = true;
                            showFragment(R.id.container, roboticsMeasureFragment);
                        } else if (measureMode.equals(MeasureMode.Polar)) {
                            // polar mode shows no fragment
                        } else if (measureMode.equals(MeasureMode.Study)) {
                            // Needs a non-null surveyStation, since its id is dereferenced
                            // directly; a null station ends in the catch block's toast.
                            StudyFragment studyFragment = new StudyFragment();
                            studyFragment.setStationId(surveyStation.id);
                            studyFragment.instrumentType = instrument;
                            showFragment(R.id.container, studyFragment);
                        } else if (measureMode.equals(MeasureMode.Auto) || measureMode.equals(MeasureMode.AutoABBA) || measureMode.equals(MeasureMode.AutoAABB)) {

                            // Assigned to the measureFragment field, so onBackPressed and a later
                            // code 42 event work on this same instance.
                            measureFragment = new LeicaAutoSurveyFragment();

                            measureFragment.station = surveyStation;
                            measureFragment.surveyType = monitorItemType;
                            measureFragment.setIndex(observationOrder);
                            ((LeicaAutoSurveyFragment) measureFragment).instrumentModel = instrument;
                            // The automatic survey always starts at the first point, survey time 1 and the
                            // left face, whatever SURVEY_TIME_INDEX was passed in.
                            measureFragment.pointIndex = 0;
                            measureFragment.roundIndex = 1;
                            measureFragment.setDirection(FaceState.Left);

                            // This chain overrides the setIndex(observationOrder) call above:
                            // AutoABBA gives 0, while AutoAABB and plain Auto both give 1.
                            if (measureMode.equals(MeasureMode.AutoABBA)) {
                                measureFragment.setIndex(0);
                            } else if (measureMode.equals(MeasureMode.AutoAABB)) {
                                measureFragment.setIndex(1);
                            } else if (measureMode.equals(MeasureMode.Auto)) {
                                measureFragment.setIndex(1);
                            }

                            showFragment(R.id.container, measureFragment);
                        }
                        break;
                    case "sokkia":
                        break;
                    case "topcon":


                        // The Topcon branch parses the same lower-cased model string into a
                        // SensorDeviceModel rather than a TsDeviceModel. The instrument field
                        // therefore stays null.
                        SensorDeviceModel sensor = SensorDeviceModel.fromCode(instrumentSerial);

                        if (measureMode.equals(MeasureMode.Manual) || measureMode.equals(MeasureMode.ManualAABB) || measureMode.equals(MeasureMode.ManualABBA)) {
                            // Same order mapping as the Leica manual branch: ManualAABB gives 1,
                            // ManualABBA gives 0, and plain Manual keeps the current value. The
                            // brand string is fixed to "topcon" here.
                            DialMeasureFragment dialMeasureFragment = new DialMeasureFragment();
                            dialMeasureFragment.setRoute(route);
                            dialMeasureFragment.station = surveyStation;
                            dialMeasureFragment.roundIndex = surveyTimeIndex;
                            dialMeasureFragment.currentPoint = surveyStationPoint;
                            dialMeasureFragment.currentRecord = recordEntity;
                            dialMeasureFragment.surveyType = monitorItemType;
                            dialMeasureFragment.model = sensor;
                            dialMeasureFragment.instrumentBrand = "topcon";
                            dialMeasureFragment.instrumentSerial = instrumentSerial;

                            if (measureMode.equals(MeasureMode.ManualAABB)) {
                                observationOrder = 1;
                            } else if (measureMode.equals(MeasureMode.ManualABBA)) {
                                observationOrder = 0;
                            }

                            dialMeasureFragment.setObservationOrder(observationOrder);

                            showFragment(R.id.container, dialMeasureFragment);
                        } else if (measureMode.equals(MeasureMode.SemiAuto) || measureMode.equals(MeasureMode.SemiAutoAABB) || measureMode.equals(MeasureMode.SemiAutoABBA)) {
                            // Kept in semiAutoFragment so the Topcon cases for codes 50, 56 and 57
                            // show this same instance again. Unlike the Leica branch, no ATR flag
                            // or connection-survey check is applied.
                            semiAutoFragment = new TopconSemiAutoFragment();
                            semiAutoFragment.setRoute(route);
                            semiAutoFragment.station = surveyStation;
                            semiAutoFragment.roundIndex = surveyTimeIndex;
                            semiAutoFragment.currentPoint = surveyStationPoint;
                            semiAutoFragment.currentRecord = recordEntity;
                            semiAutoFragment.surveyType = monitorItemType;

                            ((TopconSemiAutoFragment) semiAutoFragment).model = sensor;
                            semiAutoFragment.instrumentBrand = "topcon";
                            semiAutoFragment.instrumentSerial = instrumentSerial;
                            if (measureMode.equals(MeasureMode.SemiAutoAABB)) {
                                observationOrder = 1;
                            } else if (measureMode.equals(MeasureMode.SemiAutoABBA)) {
                                observationOrder = 0;
                            }
                            // SemiAutoAABB gives 1 and SemiAutoABBA gives 0; otherwise the field
                            // keeps its value.
                            semiAutoFragment.setCurrentIndex(observationOrder);
                            showFragment(R.id.container, semiAutoFragment);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any setup failure, such as a null measure mode or station, ends here instead of
            // crashing the activity.
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Holds the code of the most recent event, starting at -1. onBackPressed compares it with 42
     * to decide whether back goes to the auto-survey fragment or finishes the activity.
     */
    private int messageCode = -1;

    /**
     * Passes dialog results to the current fragment through onDialogResult; nothing happens while
     * no fragment is set.
     */
    @Override
    public final void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        if (fragment != null) {
            fragment.onDialogResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes activity results straight to the current fragment, if one is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts at 1, the same value the AABB variants use. Plain modes inherit whatever the last
     * branch or event left here, because nothing resets it between branches.
     */
    private int observationOrder = 1;

    /**
     * The automatic-survey fragment. It is created by initViews in Auto modes or by a code 42
     * event, and onBackPressed reads it.
     */
    private BaseAutoSurveyFragment measureFragment;
    /**
     * The semi-auto fragment. initViews creates it, a Leica code 50 creates it lazily, and a Leica
     * code 56 clears it so the next code 50 builds a fresh one.
     */
    private BaseSemiAutoMeasureFragment semiAutoFragment;

    private boolean supportAtr = true;
    private boolean pendingFlag = true;

    /**
     * Handles fragment events by their numeric code and records the code first, so even a code
     * that matches no branch changes what onBackPressed does. A null event is ignored.
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent messageCode) {
        if (messageCode == null) return;

        this.messageCode = messageCode.code;


        // Codes 27 and 54 are only re-posted as sticky events with the same number; the shown
        // fragment does not change.
        if (messageCode.code == 27) {
            EventPoster.postSticky(27);
        } else if (messageCode.code == 42) {
            // Code 42 switches to the automatic survey. Leica always builds a new fragment, while
            // Topcon reuses the existing one when present.
            switch (instrumentBrand) {
                case "leica":
                    measureFragment = new LeicaAutoSurveyFragment();
                    measureFragment.station = surveyStation;
                    measureFragment.surveyType = monitorItemType;
                    measureFragment.setIndex(observationOrder);
                    ((LeicaAutoSurveyFragment) measureFragment).instrumentModel = instrument;

                    // A SurveyInfo payload places the new fragment: pointCount becomes pointIndex,
                    // stationCount becomes roundIndex, and settings becomes the face. roundCount
                    // replaces the observationOrder index set just above.
                    if (messageCode.data != null) {
                        SurveyInfo surveyInfo = (SurveyInfo) messageCode.data;
                        if (surveyInfo != null) {
                            measureFragment.pointIndex = surveyInfo.pointCount;
                            measureFragment.roundIndex = surveyInfo.stationCount;
                            measureFragment.setDirection(surveyInfo.settings);
                            measureFragment.setIndex(surveyInfo.roundCount);
                        }
                    }
                    showFragment(R.id.container, measureFragment);
                    break;
                case "sokkia":
                    break;
                case "topcon":
                    // The Topcon auto fragment is created only once per activity; later code 42
                    // events only move its position.
                    if (measureFragment == null) {
                        measureFragment = new TopconAutoSurveyFragment();
                        measureFragment.station = surveyStation;
                        measureFragment.surveyType = monitorItemType;
                        measureFragment.setIndex(observationOrder);
                        SensorDeviceModel sensor = SensorDeviceModel.fromCode(instrumentSerial);
                        ((TopconAutoSurveyFragment) measureFragment).model = sensor;
                    }

                    // data has the form "roundIndex:surveyTimeIndex:face"
                    if (messageCode.data != null && !Strings.isNullOrEmpty(messageCode.data.toString())) {
                        // The colon-separated payload is parsed positionally: "3:2:x" gives
                        // pointIndex 3 and roundIndex 2, and the face comes from
                        // FaceState.fromCode("x"). Fewer than three parts or a non-numeric number
                        // throws, and nothing in this method catches it.
                        String[] array = messageCode.data.toString().split(":");
                        measureFragment.pointIndex = Integer.parseInt(array[0]);
                        measureFragment.roundIndex = Integer.parseInt(array[1]);
                        measureFragment.setDirection(FaceState.fromCode(array[2]));
                    }
                    showFragment(R.id.container, measureFragment);
                    break;
                default:
                    break;
            }
        } else if (messageCode.code == 50) {
            // Code 50 returns to semi-auto measurement and does nothing without a SurveyInfo
            // payload.
            if (messageCode.data == null) {
                return;
            }

            SurveyInfo surveyInfo = (SurveyInfo) messageCode.data;

            if (surveyInfo == null) {
                return;
            }

            switch (instrumentBrand) {
                case "leica":
                    // The fragment is built only when none exists. setCurrentIndex(roundCount) is
                    // therefore applied to a new fragment only; an existing one keeps its order
                    // but still receives the new point and round indexes below.
                    if (semiAutoFragment == null) {
                        semiAutoFragment = new TotalStationMeasureFragment3();
                        semiAutoFragment.station = surveyStation;
                        semiAutoFragment.setRoute(route);
                        semiAutoFragment.roundIndex = surveyTimeIndex;
                        ((TotalStationMeasureFragment3) semiAutoFragment).stationModel = instrument;
                        semiAutoFragment.currentPoint = surveyStationPoint;
                        semiAutoFragment.currentRecord = recordEntity;
                        semiAutoFragment.surveyType = monitorItemType;
                        semiAutoFragment.instrumentBrand = instrumentBrand;
                        semiAutoFragment.instrumentSerial = instrumentSerial;
                        semiAutoFragment.setSupportAtr(supportAtr);
                        semiAutoFragment.setCurrentIndex(surveyInfo.roundCount);
                    }
                    semiAutoFragment.pointIndex = surveyInfo.pointCount;
                    semiAutoFragment.roundIndex = surveyInfo.stationCount;

                    showFragment(R.id.container, semiAutoFragment);

                    // Re-posted only after the semi-auto fragment is shown, so the sticky code 50
                    // is there for that fragment to pick up.
                    EventPoster.postSticky(50);
                    break;
                case "sokkia":
                    break;
                case "topcon":
                    // Topcon shows whatever semiAutoFragment holds; it is set only when initViews
                    // ran a Topcon semi-auto mode.
                    showFragment(R.id.container, semiAutoFragment);
                    break;
                default:
                    break;
            }
        } else if (messageCode.code == 54) {
            // Code 54 is only forwarded as a sticky event, like code 27.
            EventPoster.postSticky(54);
        } else if (messageCode.code == 56) {
            // The station is reloaded by id so the next fragment sees what has been saved since
            // launch; this needs a non-null surveyStation.
            surveyStation = surveyStationDao.load(surveyStation.id);
            switch (instrumentBrand) {
                case "leica":
                    VerticalLineDistanceFragment lineDistFragment = new VerticalLineDistanceFragment();
                    lineDistFragment.setSurveyStation(surveyStation);
                    lineDistFragment.instrumentType = instrument;
                    lineDistFragment.setTitle2(getString(R.string.field_connection_vertical_line_distance) + getString(R.string.survey));
                    lineDistFragment.setSubTitle("");
                    showFragment(R.id.container, lineDistFragment);
                    // Clearing the semi-auto fragment makes the next Leica code 50 create and
                    // configure a new TotalStationMeasureFragment3 instead of showing the old one.
                    if (semiAutoFragment != null) {
                        semiAutoFragment = null;
                    }
                    break;
                case "sokkia":
                    break;
                case "topcon":
                    showFragment(R.id.container, semiAutoFragment);
                    break;
                default:
                    break;
            }
        } else if (messageCode.code == 57) {

            // Code 57 opens a distance survey on the freshly reloaded station.
            surveyStation = surveyStationDao.load(surveyStation.id);
            switch (instrumentBrand) {
                case "leica":
                    DistanceSurveyFragment fragment = new DistanceSurveyFragment();
                    fragment.station = surveyStation;
                    fragment.surveyType = monitorItemType;
                    fragment.setCurrentIndex(observationOrder);
                    fragment.setSupportAtr(supportAtr);
                    fragment.instrumentModel = instrument;
                    // The target point comes from the event payload, not from the launching extra,
                    // so the sender must attach a SurveyStationPoint.
                    fragment.currentPoint = (SurveyStationPoint) messageCode.data;
                    fragment.setTitle2(getString(R.string.field_distance_survey));
                    showFragment(R.id.container, fragment);
                    break;
                case "sokkia":
                    break;
                case "topcon":
                    showFragment(R.id.container, semiAutoFragment);
                    break;
                default:
                    break;
            }

        } else if (messageCode.code == 58) {
            // Code 58 opens the manual fragment for every brand, without checking instrumentBrand.
            // For non-Leica brands, instrument is null here.
            RoboticsMeasureFragment roboticsMeasureFragment = new RoboticsMeasureFragment();
            roboticsMeasureFragment.setRoute(route);
            roboticsMeasureFragment.station = surveyStation;
            roboticsMeasureFragment.roundIndex = surveyTimeIndex;
            roboticsMeasureFragment.currentPoint = surveyStationPoint;
            roboticsMeasureFragment.instrumentModel = instrument;
            roboticsMeasureFragment.currentRecord = recordEntity;
            roboticsMeasureFragment.surveyType = monitorItemType;
            roboticsMeasureFragment.instrumentBrand = instrumentBrand;
            roboticsMeasureFragment.instrumentSerial = instrumentSerial;
            roboticsMeasureFragment.setSupportAtr(supportAtr);

            // Recomputes observationOrder from the launch mode as the manual branch of initViews
            // does: ManualAABB gives 1, ManualABBA gives 0, and any other mode keeps the current
            // value.
            if (measureMode.equals(MeasureMode.ManualAABB)) {
                observationOrder = 1;
            } else if (measureMode.equals(MeasureMode.ManualABBA)) {
                observationOrder = 0;
            }

            roboticsMeasureFragment.setObservationOrder(observationOrder);

            showFragment(R.id.container, roboticsMeasureFragment);
        }
    }

    /**
     * Back finishes with RESULT_OK unless the last event was 42 and an auto-survey fragment
     * exists. In that case the fragment's onBackToSemi handles it and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        // messageCode is changed only by new events, so after a code 42 each back press keeps
        // going to onBackToSemi until another event arrives.
        if (messageCode == 42) {
            if (measureFragment != null) {
                measureFragment.onBackToSemi();
                return;
            }
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
