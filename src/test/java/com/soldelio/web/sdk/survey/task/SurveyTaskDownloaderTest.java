/*
 * Checks that SurveyTaskDownloader makes the local survey-task rows for one project match the
 * server's list: it updates kept tasks, inserts new ones, deletes missing ones and stores a
 * duplicated entry only once. Each test builds server-side JSON with task() and local rows with
 * local(), runs the downloader, and then queries the DAO.
 */
package com.soldelio.web.sdk.survey.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.SurveyTaskDao;
import com.soldelio.pocket.database.greendao.entity.SurveyTask;
import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloading a project's survey tasks brings the local rows in line with the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTaskDownloaderTest {

    /**
     * Builds a task as the server stores it, always in project proj-7, with a route id derived
     * from the client id (t-new gives route-t-new).
     */
    private static JsonObject task(String clientId, String name) {
        JsonObject task = new JsonObject();
        task.addProperty("task_client_id", clientId);
        task.addProperty("task_name", name);
        task.addProperty("group_client_id", "proj-7");
        task.addProperty("task_route_client_id", "route-" + clientId);
        return task;
    }

    /**
     * Builds a local row with no route id, so a kept task only gets its route from the download.
     */
    private static SurveyTask local(String clientId, String name) {
        SurveyTask task = new SurveyTask();
        task.taskClientId = clientId;
        task.taskName = name;
        task.groupClientId = "proj-7";
        return task;
    }

    /**
     * Before the call, the local rows are t-keep and t-gone and the server lists t-keep and t-new.
     * The expected result is t-keep renamed, t-new added and t-gone removed, which leaves two
     * rows.
     */
    @Test
    public void addsNewUpdatesKeptAndDeletesRemovedTasks() throws Exception {
        BackendServer server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        Application app = RuntimeEnvironment.getApplication();
        SurveyTaskDao dao = PocketHub.getEntityDao(app).surveyTaskDao;
        dao.insert(local("t-keep", "old name"));
        dao.insert(local("t-gone", "dropped"));
        server.store.add("v1/survey_task", task("t-keep", "new name"));
        server.store.add("v1/survey_task", task("t-new", "added"));

        // call() runs synchronously, so the DAO can be queried right after it.
        new SurveyTaskDownloader(app, "proj-7").call();

        Map<String, String> names = new HashMap<>();
        // Only proj-7 rows are collected, keyed by client id. A leftover t-gone row would make the
        // size 3.
        for (SurveyTask task : dao.queryBuilder().where(SurveyTaskDao.Properties.GroupClientId.eq("proj-7")).list())
            names.put(task.taskClientId, task.taskName);
        assertEquals(2, names.size());
        assertEquals("new name", names.get("t-keep"));
        assertEquals("added", names.get("t-new"));
    }

    @Test
    public void aTaskListedTwiceByTheServerIsStoredOnce() throws Exception {
        BackendServer server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        Application app = RuntimeEnvironment.getApplication();
        SurveyTaskDao dao = PocketHub.getEntityDao(app).surveyTaskDao;
        server.store.add("v1/survey_task", task("t-twice", "listed"));
        server.store.add("v1/survey_task", task("t-twice", "listed"));

        new SurveyTaskDownloader(app, "proj-7").call();

        // Counted across all projects, so a second copy stored anywhere would fail the test.
        assertEquals(1, dao.queryBuilder().where(SurveyTaskDao.Properties.TaskClientId.eq("t-twice")).count());
    }
}
