/*
 * Screen tests for ProjectListActivity as it is reached through the main screen's function grid.
 * openFromGrid signs in, marks the agreement as confirmed, discards the activity the main screen
 * started by itself, and clicks a grid cell by its position. shown reads the row count from the
 * list's adapter, and createLevelProject drives the create screen from the list's create button.
 * The third test syncs from the test server twice to check that a deleted project is not brought
 * back while another type's project stays out of the list.
 */
package com.soldelio.pocket.ui.business.project;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.domain.level.LevelProject;
import com.soldelio.pocket.ui.business.project.activity.ProjectListActivity;
import com.soldelio.pocket.ui.level.CreateLevelChangGuiProjectActivity;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;
import com.soldelio.pocket.ui.main.MainActivity;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model.export.ProjectTree;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The project list for a type as the main screen's function grid opens it: a levelling project made
 * from the list opens its line list; the user's projects come down from the server, and a deleted
 * one goes from the server and the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class, qualifiers = "h1400dp")
public class ProjectListScreensTest {

    @After
    public void signOut() {
        // JUnit runs this after every test, pairing with the signIn inside openFromGrid.
        ProjectTestSupport.signOut();
    }

    /** The project list the grid item at the given place opens, for a signed-in user. */
    static ProjectListActivity openFromGrid(int item) throws Exception {
        ProjectTestSupport.signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is stored with commit, which writes synchronously, and only after the main
        // screen was set up, so that screen has already started its agreement screen.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("PREF_AGREEMENT_CONFIRM", true).commit();
        idle();
        shadowOf(main).getNextStartedActivity(); // the agreement the main screen opened itself
        GridView grid = main.findViewById(R.id.function_grid_view);
        // getChildAt only reaches cells the GridView has created as children, so the positions the
        // tests pass (1, 2 and 4) depend on the grid's order and on the tall h1400dp screen.
        grid.getChildAt(item).performClick();
        return next(main, ProjectListActivity.class);
    }

    static int shown(ProjectListActivity list) {
        // Reads getDataCount from the list's adapter instead of counting child views, so the count
        // does not depend on the RecyclerView having been measured and laid out.
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) list.findViewById(R.id.swipe_target)).getAdapter()).getDataCount();
    }

    /** Makes a levelling project through the list's create button, as a user names and submits it. */
    static void createLevelProject(ProjectListActivity list, String name) throws Exception {
        list.findViewById(R.id.iv_create).performClick();
        CreateLevelChangGuiProjectActivity create = next(list, CreateLevelChangGuiProjectActivity.class);
        ((EditText) create.findViewById(R.id.et_项目名称)).setText(name);
        create.findViewById(R.id.btn_submit_bottom).performClick();
        // The create screen finishes itself after the submit; only after that, and after idle, is
        // the list expected to show the new project.
        ProjectTestSupport.waitFor(create::isFinishing);
        idle();
    }

    @Test
    public void levelProjectMadeFromTheListOpensItsLines() throws Exception {
        ProjectListActivity list = openFromGrid(4); // 水准测量, type 11
        createLevelProject(list, "Benchmarks A");

        DaoSession session = PocketHub.getEntityDao(list);
        // Filters by projectType "11", the type grid position 4 opens, so projects of other types
        // in the database do not count.
        List<ProjectEntity> projects = session.projectEntityDao.queryBuilder()
                .where(com.soldelio.pocket.database.greendao.dao.ProjectEntityDao.Properties.projectType.eq("11")).list();
        assertEquals(1, projects.size());
        assertEquals(1, shown(list));
        // Creating the project from the list also started its line list, whose title bar carries
        // the project name as its centre sub-text.
        LevelSurveyLineActivity lines = next(list, LevelSurveyLineActivity.class);
        assertEquals("Benchmarks A", lines.titleBar.getCenterSubTextView().getText().toString());
    }

    @Test
    public void anEditedLevelProjectKeepsItsNewObserver() throws Exception {
        ProjectListActivity list = openFromGrid(4); // 水准测量, type 11
        createLevelProject(list, "Benchmarks B");
        shadowOf(list).getNextStartedActivity(); // the line list the new project opened
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // The RecyclerView gets no layout pass of its own here, so it is measured and laid out by
        // hand at 1000 by 2000 pixels to create child rows that can be searched.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Rows are matched by their tv_title text, and the edit button is clicked only in the row
        // titled Benchmarks B.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "Benchmarks B".contentEquals(title.getText())) rows.getChildAt(i).findViewById(R.id.iv_edit).performClick();
        }
        CreateLevelChangGuiProjectActivity edit = next(list, CreateLevelChangGuiProjectActivity.class);
        ((EditText) edit.findViewById(R.id.et_观测员)).setText("Wang");
        edit.findViewById(R.id.btn_submit_bottom).performClick();
        idle();

        DaoSession session = PocketHub.getEntityDao(list);
        // greenDAO's unique() gives the single project with this name and throws if more than one
        // matches.
        ProjectEntity project = session.projectEntityDao.queryBuilder()
                .where(com.soldelio.pocket.database.greendao.dao.ProjectEntityDao.Properties.projectName.eq("Benchmarks B")).unique();
        // the other cases of this class count the projects of the shared database
        session.projectEntityDao.delete(project);
        assertTrue(edit.isFinishing());
        // The observer is read back by parsing the project's stored jsonString as a LevelProject.
        assertEquals("Wang", ((LevelProject) JsonUtil.fromJson(project.jsonString, LevelProject.class)).observer);
    }

    @Test
    public void projectsComeDownFromTheServerAndADeletedOneGoesFromBoth() throws Exception {
        // The two type 7 projects and one type 9 project are put on the test server after the list
        // opened, so nothing is shown until the download.
        ProjectListActivity list = openFromGrid(2); // type 7
        ProjectTree kept = ProjectTestSupport.createOnServer("Tunnel", "7");
        ProjectTree gone = ProjectTestSupport.createOnServer("Shaft", "7");
        ProjectTestSupport.createOnServer("Other type", "9");
        assertEquals(0, shown(list));

        list.findViewById(R.id.iv_download).performClick();
        // Two rows, not three: the type 9 project on the server is not listed here.
        ProjectTestSupport.waitFor(() -> shown(list) == 2);

        DaoSession session = PocketHub.getEntityDao(list);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null && "Shaft".contentEquals(title.getText())) row.findViewById(R.id.iv_delete).performClick();
        }
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ProjectTestSupport.waitFor(() -> shown(list) == 1);

        // The one row left must be the kept project, matched by client id.
        assertEquals(kept.project.clientId, ((ProjectEntity) ((BaseRecyclerAdapter<?>) ((RecyclerView)
                list.findViewById(R.id.swipe_target)).getAdapter()).getItem(0)).clientId);
        // synced again: the deleted project stays gone, the other type's project stays out of this list
        list.findViewById(R.id.iv_download).performClick();
        // The check waits for two stored projects; with one shown and no stored project carrying
        // the deleted one's client id, the second sync did not bring the deleted project back.
        ProjectTestSupport.waitFor(() -> session.projectEntityDao.loadAll().size() == 2);
        assertEquals(1, shown(list));
        for (ProjectEntity project : session.projectEntityDao.loadAll()) {
            assertTrue(!gone.project.clientId.equals(project.clientId));
        }
    }
}
