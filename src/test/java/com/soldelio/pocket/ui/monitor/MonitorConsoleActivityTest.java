/*
 * Runs one end-to-end flow: it signs in, creates a project on the create screen keyed by type 2,
 * lists projects of that type, opens the project, and follows the console's upload tile to the
 * round list. next, imported from the route point tests, builds each screen from the intent its
 * caller started. The After hook signs out so the signed-in state does not reach other tests.
 */
package com.soldelio.pocket.ui.monitor;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.business.project.activity.CreateProjectActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A settlement project (type 2) from its project list opens the monitoring console with the tiles of
 * its item type, and the upload tile opens the round list of the project's route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class MonitorConsoleActivityTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void aSettlementProjectOpensItsConsoleAndTheRoundList() throws Exception {
        ProjectTestSupport.signIn(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The agreement is stored as accepted up front, since MainActivityTest shows an unaccepted
        // one diverts screen flows to the agreement screen.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        CreateProjectActivity.startWithKey(host, "2");
        CreateProjectActivity create = next(host, CreateProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText("Station yard");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        // Submitting saves the project and finishes the screen; waiting on isFinishing makes the
        // save complete before the list is opened.
        ProjectTestSupport.waitFor(create::isFinishing);

        ProjectListActivity.startForType(host, "2");
        ProjectListActivity projects = next(host, ProjectListActivity.class);
        // Exactly one project is listed: the one just created.
        assertEquals(1, projects.adapter.getItems().size());
        RecyclerView rows = projects.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        // Without measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rows.layout(0, 0, 1080, 1400);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        MonitorConsoleActivity console = next(projects, MonitorConsoleActivity.class);
        CommonConsoleFragment fragment = (CommonConsoleFragment)
                console.getSupportFragmentManager().findFragmentById(R.id.container);
        // assertSame checks that the fragment put its upload, cloud data and report tiles, in that
        // order, as the first child of rows ll_1, ll_2 and ll_3.
        assertSame(fragment.uploadFileView, ((LinearLayout) console.findViewById(R.id.ll_1)).getChildAt(0));
        assertSame(fragment.cloudDataView, ((LinearLayout) console.findViewById(R.id.ll_2)).getChildAt(0));
        assertSame(fragment.reportCalcView, ((LinearLayout) console.findViewById(R.id.ll_3)).getChildAt(0));

        fragment.uploadFileView.performClick();
        RouteDataRoundListActivity rounds = next(console, RouteDataRoundListActivity.class);
        // The round list receives the project, the route and the item type as intent extras.
        ProjectEntity project = rounds.getIntent().getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
        Route route = rounds.getIntent().getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        assertEquals("Station yard", project.projectName);
        // The parcel yields a new Route object, so it is compared with the only stored route by
        // clientId.
        assertEquals(PocketHub.getEntityDao(console).routeDao.loadAll().get(0).clientId, route.clientId);
        // Project type 2 yields this item type string, the same one the pit levelling test gives
        // its round.
        assertEquals("GB50479-2009-02", rounds.getIntent().getStringExtra("MONITOR_ITEM_TYPE"));
    }
}
