/*
 * Downloads one project's groups from the server and reconciles the local Group table with them.
 * The constructor stores the project id and looks up the GroupDao through PocketHub, and call()
 * runs syncGroups with both. The remote records are indexed by clientId and the project's local
 * rows by description, which GroupUtils.toGroup fills from the remote clientId. Matched records
 * update their local row, unmatched ones are inserted, and then local rows with no remote
 * counterpart are deleted. The public static helpers perform the same single-row delete, insert
 * and update against a GroupDao supplied by the caller.
 */
package com.soldelio.pocket.core.group;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.group.GetGroupCall;
import com.soldelio.web.sdk.model.export.ProjectRecord;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public final class GroupSyncTask extends AsyncTaskDialog {

    protected GroupSyncTask(Context context, String projectId) {
        super(context);
        this.projectId = projectId;
        this.dao = PocketHub.getEntityDao(context).groupDao;
    }

    @Override
    public final Object call() throws Exception {
        return syncGroups();
    }

    /**
     * Deletes each row whose clientId column equals the key, one delete per row. If nothing
     * matches, nothing happens.
     */
    private void removeGroupsByName(String clientKey) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        List<Group> groups = qb.where(GroupDao.Properties.clientId.eq(clientKey)).build().list();
        for (Group group : groups) {
            dao.delete(group);
        }
    }


    /**
     * Same as the instance helper but works on the caller's DAO, so it can be used without a task.
     */
    public static void deleteGroupsByName(GroupDao dao, String clientKey) {
        QueryBuilder<Group> qb = dao.queryBuilder();
        List<Group> groups = qb.where(GroupDao.Properties.clientId.eq(clientKey)).build().list();
        for (Group group : groups) {
            dao.delete(group);
        }
    }

    public static void insertGroup(GroupDao dao, ProjectRecord remote) {
        dao.insert(GroupUtils.toGroup(remote));
    }

    /**
     * Copies the id of the first local row with the same clientId onto the converted entity, so
     * update() overwrites that row. With no match nothing is written, because there is no insert
     * fallback.
     */
    public static void updateGroup(GroupDao dao, ProjectRecord remote) {
        Group local = GroupUtils.toGroup(remote);
        QueryBuilder<Group> qb = dao.queryBuilder();
        List<Group> groups = qb.where(GroupDao.Properties.clientId.eq(remote.clientId)).build().list();
        if (groups != null && !groups.isEmpty()) {
            local.id = groups.get(0).id;
            dao.update(local);
        }
    }

    /**
     * The dialog base class handles the failure first, then it is logged.
     */
    @Override
    public final void onException(Exception e) throws RuntimeException {
        super.onException(e);
        Log2.logException(e);
    }

    private String projectId;
    private GroupDao dao;

    /**
     * Always returns null. All work happens through the DAO as a side effect.
     */
    private ProjectRecord syncGroups() throws Exception {
        try {
            // blockingFirst waits for the first emission of the call. A failed request or a null
            // data/items here throws and ends up in the catch below.
            ApiResponse<PageResult<ProjectRecord>> apiResponse = new GetGroupCall(projectId).call().blockingFirst();
            PageResult<ProjectRecord> apiResult = apiResponse.data;
            List<ProjectRecord> remoteGroups = apiResult.items;

            // The first record for each clientId wins and later duplicates are ignored. For
            // example, [a(v1), a(v2)] keeps a(v1). LinkedHashMap keeps server order.
            Map<String, ProjectRecord> remoteGroupKeyedByClientKeyMap = new LinkedHashMap<>();
            for (ProjectRecord remoteGroup : remoteGroups) {
                if (!remoteGroupKeyedByClientKeyMap.containsKey(remoteGroup.clientId)) {
                    remoteGroupKeyedByClientKeyMap.put(remoteGroup.clientId, remoteGroup);
                }
            }

            QueryBuilder<Group> localQuery = dao.queryBuilder();
            // Only rows whose projectClientId equals this task's project id are reconciled. Other
            // projects' rows are never touched here.
            List<Group> localGroups = localQuery.where(GroupDao.Properties.projectClientId.eq(projectId)).build().list();

            Map<String, Group> localGroupKeyedByClientKeyMap = new LinkedHashMap<>();
            for (Group localGroup : localGroups) {
                if (!localGroupKeyedByClientKeyMap.containsKey(localGroup.description)) {
                    localGroupKeyedByClientKeyMap.put(localGroup.description, localGroup);
                }
            }

            // 1) 包含的更新
            for (ProjectRecord remoteGroup : remoteGroups) {
                // The loop runs over the raw remote list, not the de-duplicated map, so a
                // duplicated clientId is written once per occurrence.
                if (localGroupKeyedByClientKeyMap.containsKey(remoteGroup.clientId)) {
                    Group local = GroupUtils.toGroup(remoteGroup);
                    QueryBuilder<Group> qb = dao.queryBuilder();
                    List<Group> groups = qb.where(GroupDao.Properties.clientId.eq(remoteGroup.clientId)).build().list();
                    if (groups != null && !groups.isEmpty()) {
                        local.id = groups.get(0).id;
                        dao.update(local);
                    }
                } else {
                    Group local = GroupUtils.toGroup(remoteGroup);
                    dao.insert(local);
                }
            }

            // 3) 删除不包含的项目
            for (Group localGroup : localGroups) {
                // Runs once per stale local row, and each run deletes every row sharing that key.
                if (remoteGroupKeyedByClientKeyMap.containsKey(localGroup.description) == false) {
                    removeGroupsByName(localGroup.description);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so call() completes normally. Writes made
            // before the failure stay in the database.
            Log2.logException(e);
        }

        return null;
    }
}
