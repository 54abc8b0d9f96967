package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubCode;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.show;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.device.TsDeviceModel;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.totalstation.StudyRecord;
import com.soldelio.pocket.ui.totalstation.activity.CreateStudyActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The Leica auto survey on a connected station: opening it sets the ATR mode (18005), its round after a study turns to each target and stores both faces (the mean of each face's readings), and a sight left unstudied keeps the round from starting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class LeicaAutoSurveyFragmentTest {

    /** Connects to the stand-in and opens the auto survey of a one-point station; returns its message line. */
    private static TextView open(GeoComStandIn instrument) throws Exception {
        connect(instrument);
        LeicaAutoSurveyFragment fragment = new LeicaAutoSurveyFragment();
        fragment.instrumentModel = TsDeviceModel.TS15;
        fragment.setDirection(FaceState.Left);
        return show(fragment, "A").findViewById(R.id.tv_message);
    }

    @Test
    public void openingSetsTheAtrModeOnTheInstrument() throws Exception {
        GeoComStandIn instrument = new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0);
        TextView message = open(instrument);
        String ok = RuntimeEnvironment.getApplication().getString(R.string.measure_total_station_atr_mode_set_ok);
        // a TS15 with a non-prism target: ATR off, the reply comes back to the screen
        await(() -> ok.contentEquals(message.getText()));
        assertTrue(instrument.requests.contains("%R1Q,18005:0"));
    }

    @Test
    public void theRoundAfterAStudyTurnsToEachTargetAndStoresItsFaces() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, 1.5, 12.0));
        current("leica", "ts16");
        // the automatic ABBA round with the default options (stop on an exceeded tolerance: the station has none stored)
        startRoundAfterStudy(instrument);

        // the instrument is turned to each target, A's closure A(闭) (A's direction) included, and both faces of each sight of round 1 are stored
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        await(() -> faces(records, "A") != null && faces(records, "B") != null && faces(records, "A_closure") != null);
        assertEquals(Math.toDegrees(0.5), faces(records, "A_closure").leftHorizontalAngle, 1e-4);
        assertEquals(Math.toDegrees(0.5) + 180, faces(records, "A_closure").rightHorizontalAngle, 1e-4);
        assertTrue(instrument.requests.stream().anyMatch(r -> r.startsWith("%R1Q,9027:")
                && Math.abs(Double.parseDouble(r.substring(10).split(",")[0]) - 1.5) < 1e-9));
        assertEquals(Math.toDegrees(0.5), faces(records, "A").leftHorizontalAngle, 1e-4);
        assertEquals(Math.toDegrees(0.5) + 180, faces(records, "A").rightHorizontalAngle, 1e-4);
        assertEquals(Math.toDegrees(1.5), faces(records, "B").leftHorizontalAngle, 1e-4);
        assertEquals(Math.toDegrees(1.5) + 180, faces(records, "B").rightHorizontalAngle, 1e-4);
    }

    @Test
    public void aRepeatTimeOfTwoStoresTheMeanOfTheTwoReadings() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, 1.5, 12.0));
        current("leica", "ts16");
        repeatTime("2");
        startRoundAfterStudy(instrument);

        // A's first left-face reading is taken on the target found (17017); the second (2008, 2108) finds it 2" and 0.6 mm further
        await(() -> instrument.requests.contains("%R1Q,17017:2")
                && instrument.requests.lastIndexOf("%R1Q,2008:1") > instrument.requests.indexOf("%R1Q,17017:2"));
        instrument.readings(instrument.hz + Math.toRadians(2 / 3600.0), instrument.v, 15.0006);
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        await(() -> faces(records, "A") != null);
        assertEquals(Math.toDegrees(0.5) + 1 / 3600.0, faces(records, "A").leftHorizontalAngle, 1e-6);
        assertEquals(15.0003, faces(records, "A").leftSlopeDistance, 1e-9);
        assertEquals(15.0006, faces(records, "A").rightSlopeDistance, 1e-9);
    }

    @Test
    public void aSightLeftUnstudiedKeepsTheRoundFromStarting() throws Exception {
        GeoComStandIn instrument = connect(new GeoComStandIn().readings(0.5, 1.5, 12.0));
        current("leica", "ts16");
        // the user leaves the study once A is studied: B has no direction to turn to
        Activity round = openRoundAfterStudy(instrument, false);

        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(round.getString(R.string.toast_xxsjbczhbwz), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(round.isFinishing());
    }

    /** Studies A (at the stand-in's readings) and, when both, B from the hub, then opens the automatic ABBA round. */
    private static Activity openRoundAfterStudy(GeoComStandIn instrument, boolean both) throws Exception {
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // the study from the hub: the instrument aimed at A, then at B; the user goes back to the hub
        hub.findViewById(R.id.btn_study_survey).performClick();
        Activity study = Robolectric.buildActivity(CreateStudyActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        study.findViewById(R.id.btn_survey).performClick();
        await(() -> studied(1));
        if (both) {
            instrument.readings(1.5, 1.6, 15.0);
            study.findViewById(R.id.btn_survey).performClick();
            await(() -> studied(2));
        }
        study.onBackPressed();

        surveyMenu(hub, 0);
        Activity round = Robolectric.buildActivity(CreateTotalStationDataActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return round;
    }

    /** Studies A and B from the hub, then starts the automatic ABBA round. */
    private static void startRoundAfterStudy(GeoComStandIn instrument) throws Exception {
        Activity round = openRoundAfterStudy(instrument, true);
        round.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static boolean studied(int count) {
        CommonJsonData row = CommonJsonQueries.findFirstByTypeCode(PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).commonJsonDao, hubCode());
        return row != null && JsonUtil.fromJsonAs(row.jsonString, StudyRecord.class).lines.stream().filter(l -> l.slopeDistance != null).count() == count;
    }

    /** The point's round-1 record once it holds both faces. */
    private static TotalStationRecordEntity faces(TotalStationRecordEntityDao records, String point) {
        TotalStationRecordEntity record = TotalStationRecordHelper.queryUniqueRecord(records, hubCode(), point, 1);
        return record == null || record.leftHorizontalAngle == null || record.rightHorizontalAngle == null ? null : record;
    }

    @Test
    public void aRefusedAtrModeShowsTheLeicaErrorText() throws Exception {
        GeoComStandIn instrument = new GeoComStandIn().failNext(18005, 5);
        TextView message = open(instrument);
        // RC 5 is "not implemented" in the Leica error map
        await(() -> "命令未实现".contentEquals(message.getText()));
    }
}
