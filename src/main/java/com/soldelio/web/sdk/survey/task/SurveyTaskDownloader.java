/*
 * Downloads the survey tasks of one group from the server and reconciles them with the local
 * database. The server records are fetched with a blocking call and deduplicated by taskClientId.
 * Local tasks of the same group are then either updated or inserted. Local tasks that no longer
 * appear on the server are deleted, and finally a route point sync is started for every fetched
 * record. startDownload shows a progress message and executes; the base class reaches the work
 * through call(), and failures go to onException, which logs them.
 */
package com.soldelio.web.sdk.survey.task;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointSyncTask;
import com.soldelio.pocket.database.greendao.dao.SurveyTaskDao;
import com.soldelio.pocket.database.greendao.entity.SurveyTask;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.level.task.SurveyTaskConverter;
import com.soldelio.web.sdk.model.export.TaskRecord;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class SurveyTaskDownloader extends AsyncTaskDialog {

    /**
     * The group id; it is used both as the server query id and as the local GroupClientId filter.
     */
    private String surveyTaskId;

    /**
     * Taken from the shared entity DAOs when the object is constructed, so every database step
     * below uses the same DAO.
     */
    private SurveyTaskDao surveyTaskDao;

    /**
     * 使用surveyTaskId同步下载任务到端
     * @param context
     * @param surveyTaskId
     */
    public SurveyTaskDownloader(Context context, String surveyTaskId) {
        super(context);
        this.surveyTaskId = surveyTaskId;
        this.surveyTaskDao = PocketHub.getEntityDao(context).surveyTaskDao;
    }

    /**
     * The message is shown before execute, and returning this lets callers chain further setup.
     */
    public final SurveyTaskDownloader startDownload() {
        this.showMessage(R.string.task_downing);
        this.execute();
        return this;
    }

    /**
     * Runs through call() and blocks on the network request. Exceptions are rethrown so they
     * reach onException; on success the result is null.
     */
    private TaskRecord syncSurveyTasks() throws Exception {

        try {
            // blockingFirst waits for the first response. If the server returns no items, nothing
            // is added and every local task in the group is deleted in step 3.
            List<TaskRecord> surveyTasks
                    = new SurveyTaskQuery(surveyTaskId).request().blockingFirst().data.items;

            // Keyed by taskClientId, keeping the first record seen. The add and update loop and
            // the removal check below use it.
            Map<String, TaskRecord> surveyTasksMap = new LinkedHashMap<>();
            for (TaskRecord st : surveyTasks) {
                if (surveyTasksMap.containsKey(st.taskClientId)) {
                    continue;
                }

                surveyTasksMap.put(st.taskClientId, st);
            }

            // Only tasks whose GroupClientId equals surveyTaskId are loaded, so tasks of other
            // groups are never considered for removal.
            List<SurveyTask> exist = QueryBuilder.internalCreate(surveyTaskDao)
                    .where(
                            SurveyTaskDao.Properties.GroupClientId.eq(surveyTaskId)
                    ).build().list();

            // Also keeps the first task per taskClientId; duplicate local rows are used only by
            // the deletion loop, which reads the unfiltered list.
            Map<String, SurveyTask> existMap = new LinkedHashMap<>();
            for (SurveyTask st : exist) {
                if (existMap.containsKey(st.taskClientId)) {
                    continue;
                }

                existMap.put(st.taskClientId, st);
            }

            // 1 添加新任务
            // 2 更新已有任务
            for (TaskRecord r : surveyTasksMap.values()) {

                // Update
                if (existMap.containsKey(r.taskClientId)) {
                    // The converted entity has no database id yet. It takes the id of the first
                    // row with the same taskClientId, found without a group filter, so the update
                    // overwrites that row.
                    SurveyTask u = SurveyTaskConverter.convert(r);
                    List<SurveyTask> existList = QueryBuilder.internalCreate(surveyTaskDao)
                            .where(SurveyTaskDao.Properties.TaskClientId.eq(r.taskClientId))
                            .build()
                            .list();
                    // If the lookup finds no row, the record is skipped and not inserted, because
                    // the continue runs either way.
                    if (existList != null && !existList.isEmpty()) {
                        u.id = existList.get(0).id;
                        surveyTaskDao.update(u);
                    }
                    continue;
                }

                // Reached only when no local task of this group has this taskClientId.
                SurveyTask entity = SurveyTaskConverter.convert(r);
                surveyTaskDao.insert(entity);
            }

            // 3 删除已经移除的任务
            for (SurveyTask st : exist) {

                // Example: the server returns A and B, and the local group holds A, B and C; only
                // C is removed.
                if (!surveyTasksMap.containsKey(st.taskClientId)) {
                    // deleteTask removes every row with that taskClientId, whatever its group.
                    this.deleteTask(st.taskClientId);
                }
            }

            // 4 同步当前分组的所有路线的信息
            for (TaskRecord r : surveyTasks) {
                // This loops over the raw server list, not the deduplicated map, so a record
                // repeated on the server starts one sync per copy.
                new RoutePointSyncTask(context, r.taskRouteClientId).execute();
            }

        } catch (Exception ex) {
            // The exception is rethrown unchanged so that it reaches onException through call().
            throw ex;
        }

        // Success carries no value; callers learn the outcome from whether onException ran.
        return null;
    }

    /**
     * Removes all local rows matching the id; if none match, nothing happens.
     */
    private void deleteTask(String taskClientId) {

        List<SurveyTask> assigns = QueryBuilder.internalCreate(surveyTaskDao)
                .where(
                        SurveyTaskDao.Properties.TaskClientId.eq(taskClientId)
                ).build().list();

        for (SurveyTask st : assigns) {
            surveyTaskDao.delete(st);
        }
    }

    @Override
    public void onException(Exception ex) throws RuntimeException {
        // The base handling runs first, and then the exception is logged.
        super.onException(ex);
        Log2.logException(ex);
    }

    @Override
    public Object call() throws Exception {
        // Every network and database step of the download runs from here.
        return this.syncSurveyTasks();
    }
}
