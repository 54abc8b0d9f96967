/*
 * Downloads a project's route points and survey points, optionally narrowed to one route, and
 * merges both into the local RoutePoint table. Both lists are fetched before any write, and the
 * task stops if either is null. Each remote point then updates the local row with the same
 * clientId or is inserted as a new row, route points first and survey points second. A local point
 * is deleted only when its name appears in neither remote list and its visible flag is false.
 * call() returns the downloaded route point list, and a failure is logged and rethrown to the
 * caller.
 */
package com.soldelio.pocket.core.route2;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.route.GetRoutePoint;
import com.soldelio.web.sdk.route.GetSurveyPointList;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.soldelio.web.sdk.model.export.TaskInfo;
import com.google.common.collect.Lists;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class RoutePointSyncTask extends AsyncTaskDialog {
    @Override
    public Object call() throws Exception {
        return syncRoutePoints();
    }

    /**
     * Without a route id, routeId stays null and is passed as null to both requests and to the
     * local loader.
     */
    public RoutePointSyncTask(Context context, String projectId) {
        super(context);
        this.context4 = context;
        this.projectId = projectId;
        this.pointDao = PocketHub.getEntityDao(context).routePointDao;
    }

    public RoutePointSyncTask(Context context, String projectId, String routeId) {
        super(context);
        this.context4 = context;
        this.projectId = projectId;
        this.pointDao = PocketHub.getEntityDao(context).routePointDao;
        this.routeId = routeId;
    }

    /**
     * Shows the dialog with an empty message and returns this so the call can be chained before
     * execution.
     */
    public final RoutePointSyncTask showProgressDialog() {
        this.showMessage("");
        this.show();
        return this;
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
        Log2.logException(e);
    }

    private String projectId;
    private String routeId;
    private RoutePointDao pointDao;
    private Context context4;

    /**
     * Deletes every row whose clientId equals the key.
     */
    private void deleteRoutePointsByKey(String routeKey) {
        final List<RoutePoint> targets = pointDao
                .queryBuilder()
                .where(RoutePointDao.Properties.clientId.eq(routeKey))
                .build()
                .list();
        for (RoutePoint target : targets) {
            pointDao.delete(target);
        }
    }

    /**
     * Starts with an empty list, so a response that is not a success leaves nothing to insert from
     * the route point list.
     */
    private List<TaskInfo> syncRoutePoints() throws Exception {
        List<TaskInfo> remoteRoutePoints = Lists.newArrayList();
        try {
            ApiResponse<PageResult<TaskInfo>> apiResponse = new GetRoutePoint(projectId, routeId).call().blockingFirst();
            if (apiResponse.isSuccess()) {
                remoteRoutePoints = apiResponse.data.items;
            }

            // The survey point response's data is read directly. A missing body throws into the
            // catch and is rethrown.
            ApiResponse<PageResult<SurveyPoint>> surveyPointResponse =
                    new GetSurveyPointList(projectId, routeId)
                            .call().blockingFirst();
            final List<SurveyPoint> remoteSurveyPoints =
                    surveyPointResponse.data.items;

            // Both lists are checked before any database write, so a null list returns early and
            // changes nothing.
            if (remoteRoutePoints == null) {
                return null;
            }

            if (remoteSurveyPoints == null) {
                return null;
            }

            // The first point per clientId wins. This map is used only by the deletion check.
            Map<String, TaskInfo> remoteRouteKeyedByClientKeyMap = new LinkedHashMap<>();
            for (TaskInfo remoteRoutePoint : remoteRoutePoints) {
                if (!remoteRouteKeyedByClientKeyMap.containsKey(remoteRoutePoint.clientId)) {
                    remoteRouteKeyedByClientKeyMap.put(remoteRoutePoint.clientId, remoteRoutePoint);
                }
            }

            // 总线测点
            Map<String, SurveyPoint> remoteSurveyPointsById = new LinkedHashMap<>();
            for (SurveyPoint surveyPoint : remoteSurveyPoints) {
                if (!remoteSurveyPointsById.containsKey(surveyPoint.clientId)) {
                    remoteSurveyPointsById.put(surveyPoint.clientId, surveyPoint);
                }
            }

            // Loads the local points for this project and route pair. The same snapshot drives
            // both the update/insert decision and the deletion pass.
            List<RoutePoint> localRoutePoints = RoutePointHelper.loadRoutePointsByPair(pointDao, projectId, routeId);

            Map<String, RoutePoint> localRouteKeyedByClientKeyMap = RoutePointHelper.mapByUuid(localRoutePoints);

            // 1) 包含的更新, 插入新的测点
            for (TaskInfo remoteRoutePoint : remoteRoutePoints) {
                if (localRouteKeyedByClientKeyMap.containsKey(remoteRoutePoint.clientId)) {
                    // When a route was requested, its id overwrites monitorItemType before
                    // conversion, in both the update and the insert branch.
                    if (routeId != null) {
                        remoteRoutePoint.monitorItemType = routeId;
                    }
                    RoutePoint local = RoutePointHelper.fromRemoteRoutePoint(remoteRoutePoint);
                    // The first stored row with the same clientId provides the id that update()
                    // overwrites. If there is none, nothing is written.
                    RoutePoint localExists = RoutePointHelper.loadFirstRoutePoint(pointDao, remoteRoutePoint.clientId);
                    if (localExists != null) {
                        local.id = localExists.id;
                        pointDao.update(local);
                    }
                } else {
                    if (routeId != null) {
                        remoteRoutePoint.monitorItemType = routeId;
                    }
                    RoutePoint local = RoutePointHelper.fromRemoteRoutePoint(remoteRoutePoint);
                    pointDao.insert(local);
                }
            }

            // 更新总线测点
            for (SurveyPoint remoteSurveyPoint : remoteSurveyPoints) {
                // Survey points are matched against the same local snapshot as route points. A
                // survey point sharing a clientId with a route point therefore overwrites the row
                // just written for it.
                if (localRouteKeyedByClientKeyMap.containsKey(remoteSurveyPoint.clientId)) {
                    RoutePoint local = RoutePointHelper.fromRemoteRoutePointSummary(remoteSurveyPoint);
                    RoutePoint localExists = RoutePointHelper.loadFirstRoutePoint(pointDao, remoteSurveyPoint.clientId);
                    if (localExists != null) {
                        local.id = localExists.id;
                        pointDao.update(local);
                    }
                } else {
                    RoutePoint local = RoutePointHelper.fromRemoteRoutePointSummary(remoteSurveyPoint);
                    pointDao.insert(local);
                }
            }

            // 3) 删除不包含的项目
            for (RoutePoint localRoutePoint : localRoutePoints) {
                // 未上传的测点不能被删除.
                if (remoteRouteKeyedByClientKeyMap.containsKey(localRoutePoint.name) == false
                        && localRoutePoint.visible == false) {
                    // 总线测点未上传,不能被删除这等待上传后再删除.
                    if (remoteSurveyPointsById.containsKey(localRoutePoint.name) == false && localRoutePoint.visible == false) {
                        // Runs only when both checks pass. For example, a point named p1 that is
                        // still in the survey list but missing from the route list is kept, and so
                        // is any point whose visible flag is true.
                        deleteRoutePointsByKey(localRoutePoint.name);
                    }
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
            // Unlike the group sync, the exception is rethrown after logging, so call() fails and
            // the caller sees it.
            throw e;
        }

        return remoteRoutePoints;
    }
}
