package com.soldelio.pocket.ui.displacementdeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.Utils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.inclinometer.InclinometerDataConverter;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.InclinometerData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.displacementdeep.jtm.JtmInclinometerDataActivity;
import com.soldelio.pocket.ui.displacementdeep.jtm.JtmInclinometerDataActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * The inclinometer screen as the project list opens it for a round: the round's stored readings
 * are listed, and one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class InclinometerDataActivityTest {

    @Test
    public void listsTheReadingsOfTheRound() {
        Application app = RuntimeEnvironment.getApplication();
        // Utils.init gives the utility library the Application before the screen uses it.
        Utils.init(app);
        DaoSession session = PocketHub.getEntityDao(app);
        Route route = new Route();
        route.name = "route-1";
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = "round-1";
        round.roundNo = 1;
        session.routeDataRoundDao.insert(round);
        // Each reading points at the round by its name through routeDataRoundClientId. The screen
        // lists readings by that link.
        for (String hole : new String[]{"CX1", "CX2"}) {
            InclinometerData data = new InclinometerData();
            data.holeName = hole;
            data.fileName = hole + ".txt";
            data.surveyDate = new Date();
            data.routeDataRoundClientId = "round-1";
            session.inclinometerDataDao.insert(data);
        }

        // A bare activity stands in for the project list. start only launches an intent, which the
        // test takes back and builds the screen from.
        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        InclinometerDataActivity.start(projects, route, round);
        Intent started = shadowOf(projects).getNextStartedActivity();
        InclinometerDataActivity screen = Robolectric.buildActivity(InclinometerDataActivity.class, started).setup().get();
        // Idling lets the screen's posted loading run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());

        // A RecyclerView creates row views only on layout. Measuring it and laying it out in a 480
        // by 800 box gives row 0 a view to tap.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the stored rows and the adapter drop from 2 to 1. So the delete reaches the
        // database as well as the list.
        assertEquals(1, InclinometerDataConverter.queryByRoute(session.inclinometerDataDao, "round-1").size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The screen as the project list opens it for a new round with no readings. */
    private static InclinometerDataActivity openEmptyRound(String name) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        DaoSession session = PocketHub.getEntityDao(app);
        Route route = new Route();
        session.routeDao.insert(route);
        RouteDataRound round = new RouteDataRound();
        round.name = name;
        round.roundNo = 1;
        session.routeDataRoundDao.insert(round);

        Activity projects = Robolectric.buildActivity(Activity.class).setup().get();
        InclinometerDataActivity.start(projects, route, round);
        InclinometerDataActivity screen = Robolectric.buildActivity(InclinometerDataActivity.class,
                shadowOf(projects).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the first probe type (the JTM probe) in the picker an empty round offers. */
    private static void pickProbe() {
        // The dialog's list has no rows to tap until it is measured and laid out, as above.
        RecyclerView types = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        types.measure(0, 0);
        types.layout(0, 0, 480, 800);
        types.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A round with no readings offers the probe types; the JTM probe without a USB device only says so. */
    @Test
    public void emptyRoundOffersTheProbeAndSaysWhenNoUsbDeviceIsThere() {
        InclinometerDataActivity screen = openEmptyRound("round-empty");
        pickProbe();
        assertEquals(screen.getString(R.string.inclinometer_read_no_usb_device), ShadowToast.getTextOfLatestToast());
        // With no USB device present, a toast is shown and no reading screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theReadingsAreListedAsTheReadingScreenCloses() throws Exception {
        InclinometerDataActivity screen = openEmptyRound("round-read");
        // the probe, plugged in, stands behind the serial port the screen finds on the USB device
        ((InclinometerDataFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).serialPort
                = JtmInclinometerDataActivityTest.probe();
        pickProbe();
        // The pick starts the reading screen for a result. readAll runs that screen, and
        // receiveResult hands its result code and intent back as if it had closed.
        Intent reading = shadowOf(screen).getNextStartedActivityForResult().intent;
        JtmInclinometerDataActivity jtm = JtmInclinometerDataActivityTest.readAll(reading);
        shadowOf(screen).receiveResult(reading, shadowOf(jtm).getResultCode(), shadowOf(jtm).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The two points read from the probe now show as two rows.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
