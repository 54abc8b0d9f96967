package com.soldelio.pocket.ui.totalstation.measure2;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.await;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.connect;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.find;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.hubStation;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.measuringScreen;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.openHub;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.round;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.stubs.devices.GeoComStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Leica manual (robotic) AABB screen from the hub: once the left face is taken, its right-face button measures the right face and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class RoboticsRightFaceTest {

    @Test
    public void theRightFaceIsMeasuredAndSaved() throws Exception {
        GeoComStandIn total = connect(new GeoComStandIn().readings(0.5, Math.PI / 2, 10.0));
        current("leica", "ts16");
        RoboticsMeasureFragment screen = measuringScreen(openHub(round(), hubStation("R1")), 5,
                R.id.btn_survey_left_without_atr, total);
        // The click posts the reflector dialog, and idling the main looper lets it show before it
        // is looked up.
        screen.getView().findViewById(R.id.btn_survey_left_without_atr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the point has no reflector yet: the user picks the first
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        await(() -> screen.currentRecord.leftHorizontalAngle != null);
        // Idles again so the field update posted after the record changes reaches the EditText
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) screen.getView().findViewById(R.id.et_left_horizontal)).getText().length() > 0);

        // Prints the reflector key of the screen's record and of the stored row, and whether the
        // DAO returns the same object as the screen holds.
        System.out.println("PROBE2 screen " + screen.currentRecord.reflectorKey + " db " + PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao.load(screen.currentRecord.id).reflectorKey + " same " + (screen.currentRecord == PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao.load(screen.currentRecord.id)));
        // Right-face pose: Hz is 180 degrees further (PI + 0.5 rad) and V is 3*PI/2, the mirror of
        // PI/2. The expected right Hz is toDegrees(PI + 0.5), about 208.6479 degrees.
        total.readings(Math.PI + 0.5, 1.5 * Math.PI, 10.0);
        screen.getView().findViewById(R.id.btn_survey_right_without_atr).performClick();
        TotalStationRecordEntityDao records = PocketHub.getEntityDao(RuntimeEnvironment.getApplication()).totalStationRecordDao;
        // Captures the id at click time, so the wait below reads this row even if the screen moves
        // on to another record.
        long id = screen.currentRecord.id;
        // Runs the main-looper work due within the next two simulated seconds, letting delayed
        // steps of the right-face measure proceed.
        shadowOf(Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.SECONDS);
        // Prints the current point and record ids, the request log, each attached fragment, the
        // latest dialog's texts, the message line and the latest toast.
        System.out.println("PROBE point " + screen.currentPoint.code + " rec " + screen.currentRecord.id + "/" + id + " req " + total.requests);
        for (android.support.v4.app.Fragment f : screen.getActivity().getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + f.getTag() + " " + f);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("PROBE dialog " + d + " " + (d == null ? "" : com.soldelio.pocket.ui.business.point.RoutePointScreensTest.texts(d.getWindow().getDecorView())));
        System.out.println("PROBE msg " + ((android.widget.TextView) screen.getView().findViewById(R.id.tv_message)).getText() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Reloads the row on each poll, so the wait ends on what was written to the database.
        await(() -> records.load(id).rightHorizontalAngle != null);
        assertEquals(Math.toDegrees(Math.PI + 0.5), records.load(id).rightHorizontalAngle, 1e-6);
    }
}
