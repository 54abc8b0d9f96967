/*
 * Syncs one team's projects, their groups and those groups' routes from the server into the local
 * greenDAO tables, matched by clientId at every level. sync runs three phases in order: projects
 * by team, groups by the returned project clientIds, and routes by the returned group clientIds.
 * Each phase waits on a blocking request, removes local duplicates, updates or inserts what the
 * server lists and deletes what it no longer lists. A failure returns the projects written so far.
 * The inherited enabled flag stays true from the start of a run until an exit clears it, turning
 * away overlapping runs.
 */
package com.soldelio.pocket.core.project;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteSyncTask;
import com.soldelio.pocket.core.group.GroupSyncTask;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.group.GetGroupCall;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectRecord;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.soldelio.web.sdk.project.GetTeamProjectList;
import com.soldelio.web.sdk.route.GetRouteByGroup;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 获取工程的异步任务Task
 * 带进度对话框
 */
public class ProjectSyncTask extends AsyncTaskDialog {
    private ProjectEntityDao projectDao;
    private GroupDao groupDao;
    private RouteDao routeDao;
    /**
     * Projects written by the project phase, with ids. It is cleared at each run's start and
     * returned from every exit after the project request succeeds.
     */
    private List<ProjectEntity> results;
    /**
     * Team id: sent with the project request, stamped as teamId on each remote project, and used
     * to read local projects by code.
     */
    private String queryKey;

    public ProjectSyncTask(Context context, String queryKey) {
        super(context);
        this.projectDao = PocketHub.getEntityDao(context).projectEntityDao;
        this.groupDao = PocketHub.getEntityDao(context).groupDao;
        this.routeDao = PocketHub.getEntityDao(context).routeDao;
        this.queryKey = queryKey;
        this.results = Lists.newArrayList();
    }

    /**
     * Shows the downloading message before start() and returns this for chaining.
     */
    public final ProjectSyncTask showAndRun() {
        showMessage(R.string.task_downing);
        start();
        return this;
    }

    @Override
    public void onError(Exception error) throws RuntimeException {
        // Clearing enabled after a reported failure lets a later run pass the busy check in sync.
        super.onError(error);
        enabled = false;
        Log2.logException(error);
    }

    @Override
    public Object call() throws Exception {
        return sync();
    }

    /**
     * Returns only the projects updated or inserted in phase one; groups and routes are only
     * written to the database. Each server call waits through blockingFirst.
     */
    private List<ProjectEntity> sync() throws Exception {
        // While a run is in progress enabled is true, so an overlapping call shows a toast and
        // returns an empty list without touching the database.
        if (enabled) {
            ToastUtils.showLong(R.string.downloading);
            return Lists.newArrayList();
        }
        enabled = true;
        results.clear();

        List<ProjectInfo> remoteProjects = null;
        try {
            final GetTeamProjectList apiRequest = new GetTeamProjectList(queryKey);
            ApiResponse<PageResult<ProjectInfo>> response = apiRequest.execute().blockingFirst();
            // Failure of the first request returns an empty list before anything is written.
            if (!response.isSuccess()) {
                enabled = false;
                return Lists.newArrayList();
            }

            remoteProjects = response.data.items;
            // Every remote project is stamped with queryKey as its teamId before toProjectEntity
            // reads it below.
            for (ProjectInfo projectInfo : remoteProjects) {
                projectInfo.teamId = queryKey;
            }

            // Lists.transform returns a lazy view, so contains reads clientIds straight from
            // remoteProjects.
            final List<String> remoteClientIds = Lists.transform(remoteProjects, new Function<ProjectInfo, String>() {
                @Override
                public String apply(ProjectInfo projectInfo) {
                    return projectInfo.clientId;
                }
            });
            // 查询本地工程
            List<ProjectEntity> localProjectEntities = ProjectQueries.queryProjectsByCode(projectDao, queryKey);
            // Gathers the distinct non-empty clientIds while the loop deletes duplicates. For
            // example, rows [p, p, q] leave [p, q] here, and the second p row is deleted.
            List<String> localClientIds = Lists.newArrayList();

            // 清理本地重复工程记录
            for (ProjectEntity entity : localProjectEntities) {
                // Rows with a null or empty clientId are never counted as duplicates. The first
                // row per clientId is kept and later ones go to projectDao.delete.
                if (!Strings.isNullOrEmpty(entity.clientId)) {
                    if (!localClientIds.contains(entity.clientId)) {
                        localClientIds.add(entity.clientId);
                    } else {
                        projectDao.delete(entity);
                    }
                }
            }
            // 重新查询
            localProjectEntities = ProjectQueries.queryProjectsByCode(projectDao, queryKey);
            // Re-reading removes the deleted duplicates from the list; the transform is a live
            // view over the new list.
            localClientIds = Lists.transform(localProjectEntities, new Function<ProjectEntity, String>() {
                @Override
                public String apply(ProjectEntity entity) {
                    return entity.clientId;
                }
            });

            // 添加或刷新本地工程
            for (ProjectInfo projectInfo : remoteProjects) {
                // A stored clientId is refreshed: the converted remote data takes the id of the
                // first row with that clientId and replaces it through update. If no such row is
                // found, the project is skipped and not returned. With local [p, q] and remote [p,
                // r], p is updated, r inserted and q removed below.
                if (localClientIds.contains(projectInfo.clientId)) {
                    final ProjectEntity entity = ProjectQueries.toProjectEntity(projectInfo);
                    final List<ProjectEntity> entities = projectDao.queryBuilder().where(ProjectEntityDao.Properties.clientId.eq(projectInfo.clientId)).build().list();
                    if (entities != null && !entities.isEmpty()) {
                        entity.id = entities.get(0).id;
                        projectDao.update(entity);
                        results.add(entity);
                    }
                } else {
                    final ProjectEntity entity = ProjectQueries.toProjectEntity(projectInfo);
                    // New rows take the id projectDao.insert returns, so callers get entities with
                    // ids.
                    entity.id = projectDao.insert(entity);
                    results.add(entity);
                }
            }

            // remove local project which is not in server
            for (ProjectEntity entity : localProjectEntities) {
                // Stale projects are deleted by clientId, so every row with that clientId goes,
                // whatever its team. The list was read before the inserts, so rows added above are
                // not revisited.
                if (!remoteClientIds.contains(entity.clientId)) {
                    String clientId = entity.clientId;
                    List<ProjectEntity> entities = projectDao.queryBuilder().where(
                            ProjectEntityDao.Properties.clientId.eq(clientId)).build().list();
                    for (ProjectEntity pp : entities) {
                        projectDao.delete(pp);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in this phase ends the run with the projects collected so far, and rows
            // already written stay. enabled is reset by hand because this phase has no finally.
            Log2.logException(e);
            enabled = false;
            return results;
        }

        List<String> groupClientIds = null;
        try {
            List<String> projectClientIds = new ArrayList<>();

            // remoteProjects is set, since a failed response or any exception above has already
            // returned.
            for (ProjectInfo projectInfo : remoteProjects) {
                projectClientIds.add(projectInfo.clientId);
            }

            // No projects means no group request, so groupClientIds stays null and the route phase
            // is skipped too.
            if (projectClientIds.size() > 0) {
                final GetGroupCall call = new GetGroupCall(projectClientIds);
                final ApiResponse<PageResult<ProjectRecord>> response = call.execute().blockingFirst();
                if (!response.isSuccess()) {
                    enabled = false;
                    return results;
                }

                List<ProjectRecord> serverRecords = response.data.items;
                final List<String> remoteClientIds = Lists.transform(serverRecords, new Function<ProjectRecord, String>() {
                    @Override
                    public String apply(ProjectRecord input) {
                        return input.clientId;
                    }
                });

                // Local groups are keyed by their description, compared with each server record's
                // clientId. The first group per description is kept and later ones are deleted
                // before the fresh read.
                List<Group> localExistGroups = GroupUtils.queryByIds(groupDao, projectClientIds);
                List<String> localClientIds = Lists.newArrayList();

                for (Group g : localExistGroups) {
                    if (!Strings.isNullOrEmpty(g.description)) {
                        if (!localClientIds.contains(g.description)) {
                            localClientIds.add(g.description);
                        } else {
                            groupDao.delete(g);
                        }
                    }
                }

                // 再次查询
                localExistGroups = GroupUtils.queryByIds(groupDao, projectClientIds);
                localClientIds = Lists.transform(localExistGroups, new Function<Group, String>() {
                    @Override
                    public String apply(Group group) {
                        return group.description;
                    }
                });

                // insert or update
                for (ProjectRecord record : serverRecords) {
                    if (localClientIds.contains(record.clientId)) {
                        GroupSyncTask.updateGroup(groupDao, record);
                    } else {
                        GroupSyncTask.insertGroup(groupDao, record);
                    }
                }

                // delete
                for (Group group : localExistGroups) {
                    // Local groups whose description matches no server record are removed through
                    // GroupSyncTask.deleteGroupsByName.
                    if (!remoteClientIds.contains(group.description)) {
                        GroupSyncTask.deleteGroupsByName(groupDao, group.description);
                    }
                }

                // The server records' clientIds become the keys for both the route request and the
                // local route query.
                groupClientIds = Lists.transform(serverRecords, new Function<ProjectRecord, String>() {
                    @Override
                    public String apply(ProjectRecord input) {
                        return input.clientId;
                    }
                });
            }
        } catch (Exception e) {
            // A group failure still returns the project results; projects already written stay in
            // place.
            Log2.logException(e);
            enabled = false;
            return results;
        }

        routes:
        if (groupClientIds != null) {
            try {
                // An empty group list skips the route request and falls through to the normal
                // finish, which dismisses the dialog.
                if (groupClientIds.isEmpty()) break routes;

                final GetRouteByGroup apiRequest = new GetRouteByGroup(groupClientIds);
                final ApiResponse<PageResult<RouteInfo>> response = apiRequest.execute().blockingFirst();

                if (!response.isSuccess()) {
                    enabled = false;
                    return results;
                }

                final List<RouteInfo> serverRecords = response.data.items;
                final List<String> remoteClientIds = Lists.transform(serverRecords, new Function<RouteInfo, String>() {
                    @Override
                    public String apply(RouteInfo input) {
                        return input.clientId;
                    }
                });
                // Routes of the synced groups are pruned of duplicate clientIds with the
                // keep-first rule, then read again before the update-or-insert pass.
                List<Route> localRoutes = RouteQueries.queryRoutesByGroups(routeDao, groupClientIds);
                List<String> localClientIds = Lists.newArrayList();

                // clear repeated records
                for (Route route : localRoutes) {
                    if (!Strings.isNullOrEmpty(route.clientId)) {
                        if (!localClientIds.contains(route.clientId)) {
                            localClientIds.add(route.clientId);
                        } else {
                            routeDao.delete(route);
                        }
                    }
                }

                localRoutes = RouteQueries.queryRoutesByGroups(routeDao, groupClientIds);
                localClientIds = Lists.transform(localRoutes, new Function<Route, String>() {
                    @Override
                    public String apply(Route route) {
                        return route.clientId;
                    }
                });

                // insert or update
                for (RouteInfo routeInfo : serverRecords) {
                    if (localClientIds.contains(routeInfo.clientId)) {
                        RouteSyncTask.updateRoute(routeDao, routeInfo);
                    } else {
                        RouteSyncTask.insertRoute(routeDao, routeInfo);
                    }
                }

                // Local routes whose clientId the server no longer returns are removed via
                // RouteSyncTask.deleteRoutes.
                for (Route route : localRoutes) {
                    if (!remoteClientIds.contains(route.clientId)) {
                        RouteSyncTask.deleteRoutes(routeDao, route.clientId);
                    }
                }
            } catch (Exception e) {
                Log2.logException(e);
                return results;
            } finally {
                // This finally clears enabled on every route-phase exit, including the break and
                // the early returns.
                enabled = false;
            }
        }

        // Only runs that reach this point call dismissDialog; the early returns above leave the
        // dialog untouched.
        enabled = false;
        dismissDialog();
        enabled = false;
        return results;
    }
}
