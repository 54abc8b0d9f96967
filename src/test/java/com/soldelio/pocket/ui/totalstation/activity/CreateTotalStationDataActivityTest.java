/*
 * Checks which fragment CreateTotalStationDataActivity puts in its container for a given selected
 * instrument and measure mode. The helper shown() builds the activity from an intent through its
 * full lifecycle and reads the fragment at R.id.container. Each group of assertions first sets the
 * current brand and model with current(...), then builds one intent per mode with the matching
 * create...Intent factory. The last case expects an empty container rather than any fragment type.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.current;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.point;
import static com.soldelio.pocket.ui.totalstation.MeasureTestSupport.station;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.measure.model.MeasureMode;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.ui.totalstation.autosurvey.HvsdHandbookFragment;
import com.soldelio.pocket.ui.totalstation.measure2.LineDistFragment;
import com.soldelio.pocket.ui.totalstation.measure2.RoboticsMeasureFragment;
import com.soldelio.pocket.ui.totalstation.measure3.DialMeasureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The data screen shows the measuring fragment that the instrument's brand and the mode ask for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class CreateTotalStationDataActivityTest {

    /**
     * setup() runs create, start and resume, so any fragment the activity adds is committed before
     * the lookup; when nothing was added the lookup returns null.
     */
    private static Fragment shown(Intent intent) {
        CreateTotalStationDataActivity activity = Robolectric.buildActivity(CreateTotalStationDataActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theFragmentFollowsTheBrandAndTheMeasureMode() {
        // One station and point A (index 1) are shared by every intent; only the Route is new for
        // each call.
        SurveyStation station = station();
        SurveyStationPoint point = point("A", 1);
        android.content.Context app = RuntimeEnvironment.getApplication();

        // The brand and model are set before the intents of each group are built and shown, so
        // every assertion in the group runs against that selection.
        current("leica", "ts16");
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.HandBook, true)) instanceof HvsdHandbookFragment);
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.ManualABBA, true)) instanceof RoboticsMeasureFragment);
        assertTrue(shown(CreateTotalStationDataActivity.createLeicaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.AngleAndDistanceAABB, true)) instanceof LineDistFragment);

        current("topcon", "ms05");
        assertTrue(shown(CreateTotalStationDataActivity.createTopconIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.Manual, false)) instanceof DialMeasureFragment);

        // For this brand with Manual mode the container holds no fragment, so the check is
        // assertNull rather than an instanceof test.
        current("sokkia", "net05");
        assertNull(shown(CreateTotalStationDataActivity.createSokkiaIntent(app, new Route(), station, point, null, 1,
                "traverse", MeasureMode.Manual, true)));
    }
}
