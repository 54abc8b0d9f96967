/*
 * Starts CreateProjectActivity for type 7 from a bare FragmentActivity host, submits once with a
 * blank name and once with a real one, and then checks what the local database holds.
 */
package com.soldelio.pocket.ui.business.project;

import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.idle;
import static com.soldelio.pocket.ui.business.point.RoutePointScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.project.ProjectTestSupport;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.business.project.activity.CreateProjectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Creating a project of a type as the project list opens the create screen: a blank name is
 * refused; a named project is made on the backend stand-in and stored with its group and route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class ProjectScreensTest {

    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void projectIsMadeOnTheServerAndStoredWithItsGroupAndRoute() throws Exception {
        ProjectTestSupport.signIn(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreateProjectActivity.startWithKey(host, "7");
        CreateProjectActivity create = next(host, CreateProjectActivity.class);
        DaoSession session = PocketHub.getEntityDao(create);

        ((EditText) create.findViewById(R.id.et_项目名称)).setText(" ");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(create.getString(R.string.repositories_name)));

        ((EditText) create.findViewById(R.id.et_项目名称)).setText("North pit");
        create.findViewById(R.id.btn_submit_bottom).performClick();
        // The screen finishes once the project is made, and the database is read only after that.
        ProjectTestSupport.waitFor(create::isFinishing);

        List<ProjectEntity> projects = session.projectEntityDao.loadAll();
        assertEquals(1, projects.size());
        assertEquals("North pit", projects.get(0).projectName);
        // The type key passed to startWithKey is stored as projectType.
        assertEquals("7", projects.get(0).projectType);
        assertTrue(projects.get(0).projectDate != null);
        assertEquals(1, session.groupDao.loadAll().size());
        List<Route> routes = session.routeDao.loadAll();
        assertEquals(1, routes.size());
        // A newly made project is stored with changeNo 1.
        assertEquals(1L, (long) projects.get(0).changeNo);
    }
}
