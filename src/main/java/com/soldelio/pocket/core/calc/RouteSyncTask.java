/*
 * Brings the stored routes of one group in line with the server on a background dialog task.
 * syncRoutes blocks until the group's route request first emits, then indexes remote routes and
 * non-local stored routes by clientId. It updates stored routes the server also lists, inserts
 * those the device lacks, and deletes stored non-local routes the server no longer lists. The
 * static helpers perform single inserts, updates or deletes without running a task.
 */
package com.soldelio.pocket.core.calc;

import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.route.GetRouteByGroup;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public final class RouteSyncTask extends AsyncTaskDialog {

    private RouteDao routeDao;
    /**
     * Used both as the group passed to the route request and as the groupClientId filter for
     * stored routes, so both sides cover the same group.
     */
    private String   projectId;

    @Override
    public final Object call() throws Exception {

        return syncRoutes();

    }

    private Boolean syncRoutes() throws Exception {
        try {
            // blockingFirst makes the task's thread wait for the first emission; the casts assume
            // an ApiResponse whose data is a PageResult.
            List<RouteInfo> remoteRoutes = ((PageResult) ((ApiResponse) new GetRouteByGroup(projectId)
                    .observe()
                    .blockingFirst())
                    .data)
                    .items;

            // A null item list returns null, not false, so callers can see three outcomes: true,
            // false after an exception, or null here.
            if (remoteRoutes == null) {
                return null;
            }

            Map<String, RouteInfo> remoteRoutesMap = new LinkedHashMap<>();

            // The first occurrence wins: if the server lists one clientId twice, only the first
            // RouteInfo is kept for the deletion check below.
            for (RouteInfo routeInfo : remoteRoutes) {
                if (!remoteRoutesMap.containsKey(routeInfo.clientId)) {
                    remoteRoutesMap.put(routeInfo.clientId, routeInfo);
                }
            }

            List<Route> localRoutes = RouteQueries.queryRoutesByGroup(routeDao, projectId);

            // Local routes are dropped so the server list neither updates nor deletes them.
            Iterables.removeIf(localRoutes, new Predicate<Route>() {
                @Override
                public boolean apply(Route route) {
                    return route.local;
                }
            });

            Map<String, Route> localRoutesMap = new LinkedHashMap<>();

            for (Route route : localRoutes) {
                if (!localRoutesMap.containsKey(route.clientId)) {
                    localRoutesMap.put(route.clientId, route);
                }
            }

            // The raw remote list is walked, so a duplicated clientId already stored is updated
            // twice with the last one winning, and a new duplicated clientId is inserted twice.
            for (RouteInfo routeInfo : remoteRoutes) {
                if (localRoutesMap.containsKey(routeInfo.clientId)) {
                    // toRoute builds a fresh entity; the id of the first stored row with this
                    // clientId is copied so update targets that row, and other rows sharing the
                    // clientId stay as they are.
                    Route updateRoute = RouteQueries.toRoute(routeInfo);
                    List<Route> list = routeDao.queryBuilder().
                            where(RouteDao.Properties.clientId.eq(routeInfo.clientId)).build().list();
                    if (list != null && !list.isEmpty()) {
                        updateRoute.id = list.get(0).id;
                        routeDao.update(updateRoute);
                    }
                }
                else {
                    Route route = RouteQueries.toRoute(routeInfo);
                    routeDao.insert(route);
                }
            }

            // Deletes every stored row with that clientId, not only the entry kept in
            // localRoutesMap.
            for (Route route : localRoutes) {
                if (!remoteRoutesMap.containsKey(route.clientId)) {
                    deleteRoutesByCode(route.clientId);
                }
            }

        } catch (Exception e) {
            // Any failure is logged and reported as false; writes already made are not undone
            // here.
            Log2.logException(e);
            return false;
        }

        return true;
    }

    @Override
    public final void onError(Exception e) throws RuntimeException {
        super.onError(e);
        Log2.logException(e);
    }

    /**
     * 根据路线代码删除路线
     * @param code 路线代码
     */
    private void deleteRoutesByCode(String code){
        List<Route> routes = routeDao.queryBuilder().where(RouteDao.Properties.clientId.eq(code)).build().list();
        for (Route route : routes) {
            routeDao.delete(route);
        }
    }

    /**
     * Performs the same delete as the private helper, for any DAO and without a task.
     */
    public static void deleteRoutes(RouteDao dao, String code){
        List<Route> delList =  dao.queryBuilder().where(RouteDao.Properties.clientId.eq(code)).build().list();;
        for (Route del : delList) {
            dao.delete(del);
        }
    }

    /**
     * Unlike the sync, this does not look for an existing row with the same clientId before
     * inserting.
     */
    public static void insertRoute(RouteDao dao, RouteInfo routeInfo){
        Route route = RouteQueries.toRoute(routeInfo);
        dao.insert(route);
    }

    /**
     * dao.update runs even when no stored route matches; the id is then whatever toRoute left.
     */
    public static void updateRoute(RouteDao dao, RouteInfo routeInfo){
        Route route = RouteQueries.toRoute(routeInfo);
        List<Route> list = dao.queryBuilder().where(RouteDao.Properties.clientId.eq(routeInfo.clientId))
                .build().list();
        if (list != null && !list.isEmpty()) {
            route.id = list.get(0).id;
        }
        dao.update(route);
    }

    /**
     * Hands a null context to the dialog base.
     */
    protected RouteSyncTask() {
        super(null);
    }
}
