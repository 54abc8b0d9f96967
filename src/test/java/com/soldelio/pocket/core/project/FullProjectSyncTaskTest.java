/*
 * Signs a user in against a local backend and creates two projects on the server. It then seeds
 * the local table with one of them twice, one row the server lacks, and none for the other. After
 * FullProjectSyncTask runs, the local table must hold exactly the server's projects, one row each.
 * The group and route of a project added by the sync must be stored under the keys the project
 * list queries.
 */
package com.soldelio.pocket.core.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The project sync's reconcile rules: one local row per project the server has, rows the server
 * lacks removed, and each project's group and route stored under the keys the project list reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PocketHub.class)
public class FullProjectSyncTaskTest {

    /**
     * Runs whatever the test's outcome, so a failed assertion still leaves the shared account
     * state signed out.
     */
    @After
    public void signOut() {
        ProjectTestSupport.signOut();
    }

    @Test
    public void localProjectsFollowTheServerWithTheirGroupsAndRoutes() throws Exception {
        // Signs in without the upload feature.
        ProjectTestSupport.signIn(false);
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = PocketHub.getEntityDao(app);
        ProjectTree kept = ProjectTestSupport.createOnServer("Pier survey", "2");
        // The same server project is inserted twice; the sync must leave one row for it.
        dao.projectEntityDao.insert(ProjectQueries.toProjectEntity(kept.project));
        dao.projectEntityDao.insert(ProjectQueries.toProjectEntity(kept.project));
        ProjectInfo gone = new ProjectInfo();
        gone.clientId = "gone";
        gone.projectName = "Withdrawn";
        // This project exists only on the device, so the sync must remove it.
        dao.projectEntityDao.insert(ProjectQueries.toProjectEntity(gone));
        // Created after the local seeding, so it exists only on the server and the sync must add
        // it locally.
        ProjectTree added = ProjectTestSupport.createOnServer("Shaft", "7");

        // call() returns an untyped result, hence the cast.
        List<ProjectEntity> synced = (List<ProjectEntity>) new FullProjectSyncTask(app, AccountHelper.getUserId()).call();

        // Two rows remain: the kept project once and the added one, with the duplicate and "gone"
        // removed.
        assertEquals(2, synced.size());
        assertEquals(1, ProjectQueries.queryProjectsByKey(dao.projectEntityDao, kept.project.clientId).size());
        assertEquals(1, ProjectQueries.queryProjectsByKey(dao.projectEntityDao, added.project.clientId).size());
        assertTrue(ProjectQueries.queryProjectsByKey(dao.projectEntityDao, "gone").isEmpty());
        // The project's group is stored with the project client id as its name and "-1" as its
        // parent. Its description holds the server group's client id.
        List<Group> groups = GroupUtils.queryByNameAndParent(dao.groupDao, added.project.clientId, "-1");
        assertEquals(1, groups.size());
        assertEquals(added.group.clientId, groups.get(0).description);
        // The route is found under the group key held in the description and matches the server's
        // route.
        assertEquals(added.route.clientId, RouteQueries.queryRoutesByGroup(dao.routeDao, groups.get(0).description).get(0).clientId);
    }
}
