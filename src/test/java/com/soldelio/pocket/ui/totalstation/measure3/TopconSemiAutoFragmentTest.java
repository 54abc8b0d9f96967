package com.soldelio.pocket.ui.totalstation.measure3;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.repeatTime;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubCode;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.point;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.station;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.surveyMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.instrument.InstrumentsActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateStudyActivity;
import com.soldelio.pocket.ui.totalstation.activity.CreateTotalStationDataActivity;
import com.soldelio.pocket.ui.totalstation.activity.MeasureDXActivity;
import com.soldelio.stubs.devices.SokkiaStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The Topcon semi-auto round from the hub measures the faces on the Sokkia stand-in and saves them (with a repeat time of 2, the mean of two readings) to the record the screen creates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class TopconSemiAutoFragmentTest {

    @Test
    public void theLeftFaceIsMeasuredAndSaved() throws Exception {
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(30.5, 90, 10.0));
        current("topcon", "gt-1001");
        CreateTotalStationDataActivity activity = openSemiAuto();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TopconSemiAutoFragment);

        assertEquals(30.5, leftFace(activity).leftHorizontalAngle, 1e-6);
        assertTrue(instrument.requests.contains("*ST3"));
    }

    @Test
    public void aRepeatTimeOfTwoStoresTheMeanOfTheTwoReadings() throws Exception {
        // after the first reading the instrument finds the target 2" and 0.6 mm further
        SokkiaStandIn instrument = connect(new SokkiaStandIn() {
            @Override
            protected String answer(String request) {
                String reply = super.answer(request);
                if (request.equals("*ST3")) {
                    readings(30.5 + 2 / 3600.0, 90, 10.0006);
                }
                return reply;
            }
        }.readings(30.5, 90, 10.0));
        current("topcon", "gt-1001");
        repeatTime("2");
        CreateTotalStationDataActivity activity = openSemiAuto();

        TotalStationRecordEntity stored = leftFace(activity);
        assertEquals(2, instrument.requests.stream().filter("*ST3"::equals).count());
        assertEquals(30.5 + 1 / 3600.0, stored.leftHorizontalAngle, 1e-6);
        assertEquals(10.0003, stored.leftSlopeDistance, 1e-9);
    }

    @Test
    public void afterTheStudyScreenIsOpenedAndLeftTheRoundStillStoresBothFaces() throws Exception {
        SokkiaStandIn instrument = connect(new SokkiaStandIn().readings(30.5, 90, 10.0));
        current("topcon", "gt-1001");
        MeasureDXActivity hub = openHub(round(), hubStation("R1"));
        // the hub's study button opens the study, which the user leaves with back
        hub.findViewById(R.id.btn_study_survey).performClick();
        ActivityController<CreateStudyActivity> study = Robolectric.buildActivity(CreateStudyActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        study.get().onBackPressed();
        study.pause().stop().destroy();
        CreateTotalStationDataActivity activity = openSemiAuto(hub);

        // the reflector set (*/PG) is read as done and the distance output read (*ST3)
        assertEquals(30.5, leftFace(activity).leftHorizontalAngle, 1e-6);
        assertTrue(instrument.requests.contains("*ST3"));
        // the user turns the telescope over; the right face is read with the reflector the record now has
        instrument.readings(210.5, 270, 10.0002);
        activity.findViewById(R.id.btn_survey_right).performClick();
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(activity).totalStationRecordDao;
        await(() -> stored(records).rightHorizontalAngle != null);
        assertEquals(210.5, stored(records).rightHorizontalAngle, 1e-6);
        assertEquals(10.0002, stored(records).rightSlopeDistance, 1e-9);
        assertEquals(30.5, stored(records).leftHorizontalAngle, 1e-6);
    }

    // The left face on the new record, which has no reflector: the user picks the first, it is set on the
    // instrument (*/PG), then the distance output read (*ST3); returns the record once it holds the face.
    private static TotalStationRecordEntity leftFace(CreateTotalStationDataActivity activity) throws Exception {
        activity.findViewById(R.id.btn_survey_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleChoiceDialog picker = (SingleChoiceDialog) activity.getSupportFragmentManager().findFragmentByTag("single_choice_dialog");
        picker.onClick(picker.getDialog(), 0);
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(activity).totalStationRecordDao;
        await(() -> stored(records) != null && stored(records).leftHorizontalAngle != null);
        return stored(records);
    }

    private static TotalStationRecordEntity stored(TotalStationRecordEntityDao records) {
        return TotalStationRecordHelper.queryUniqueRecord(records, hubCode(), "A", 1);
    }

    /** Opens the semi-auto ABBA round from the hub, once the screen has set the fine single distance mode. */
    private static CreateTotalStationDataActivity openSemiAuto() throws Exception {
        return openSemiAuto(openHub(round(), hubStation("R1")));
    }

    private static CreateTotalStationDataActivity openSemiAuto(MeasureDXActivity hub) throws Exception {
        // the connected GT-1001's methods: auto ABBA, auto AABB, semi-auto ABBA, ...
        surveyMenu(hub, 2);
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // the screen opens by setting the fine single distance mode
        TextView tip = activity.findViewById(R.id.tv_edm_set);
        String set = RuntimeEnvironment.getApplication().getString(R.string.measure_tip_set_it);
        await(() -> set.contentEquals(tip.getText()));
        return activity;
    }

    @Test
    public void withoutAnInstrumentLinkTheScreenSendsTheUserToTheInstrumentList() {
        // the app-wide link that the other tests leave connected is dropped
        PocketHub.getDeviceManager(RuntimeEnvironment.getApplication()).disconnect();
        SurveyStationPoint point = point("C", 1);
        current("topcon", "ms05");
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class,
                CreateTotalStationDataActivity.createTopconIntent(RuntimeEnvironment.getApplication(), new Route(), station(), point,
                        null, 1, "traverse", MeasureMode.SemiAuto, false)).setup().get();
        assertEquals(InstrumentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
