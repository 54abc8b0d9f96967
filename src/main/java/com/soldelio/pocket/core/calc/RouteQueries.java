/*
 * Reads Route rows from the greenDAO RouteDao by group or client id, and converts between the
 * stored Route entity and the web SDK's RouteInfo. The two converters copy fields one for one,
 * convert the creation time through DateTimes and blank pType in both directions. Both return null
 * for null input and also when any copy step throws, so callers must check the result.
 */
package com.soldelio.pocket.core.calc;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.web.sdk.model.export.RouteInfo;
import com.google.common.collect.Iterables;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 路线查询
 */
public final class RouteQueries {
    public static List<Route> queryRoutesByGroup(RouteDao dao, String groupCode){

        return dao.queryBuilder().where(RouteDao.Properties.groupClientId.eq(groupCode))
                .build().list();
    }

    /**
     * Matches any route whose groupClientId is one of codeList, in a single query.
     */
    public static List<Route> queryRoutesByGroups(RouteDao dao, List<String> codeList){
        return dao.queryBuilder().where(RouteDao.Properties.groupClientId.in(codeList))
                .build().list();
    }

    public static List<Route> queryRoutesByCode(RouteDao dao, String code){
        return dao.queryBuilder().where(RouteDao.Properties.clientId.eq(code))
                .build().list();
    }

    /**
     * Runs the same unordered clientId query as queryRoutesByCode, so when several rows share a
     * code the one returned is whichever the database lists first; an empty result gives null.
     */
    public static Route queryFirstRouteByCode(RouteDao dao, String code){
        List<Route> list = dao.queryBuilder().where(RouteDao.Properties.clientId.eq(code)).build().list();
        return Iterables.getFirst(list, null);
    }

    public static Route toRoute(RouteInfo sdkRoute) {
        if (sdkRoute == null) {
            return null;
        }
        Route route = new Route();
        try {
            route.clientId = sdkRoute.clientId;
            route.name = sdkRoute.name;
            // Stored field names differ from the SDK ones: creator goes to cjr, createTime to
            // cjsj, sortOrder to xh.
            route.cjr = sdkRoute.creator;
            // If parsing the createTime text throws, the catch below discards the whole route, not
            // just this field.
            route.cjsj = DateTimes.parseDefaultDate(sdkRoute.createTime);
            route.xh = sdkRoute.sortOrder;
            route.parentClientId = sdkRoute.parentClientId;
            route.groupClientId = sdkRoute.groupClientId;
            route.innerCode = sdkRoute.innerCode;
            route.type = sdkRoute.type;
            route.funItem = sdkRoute.funItem;
            route.modelCode = sdkRoute.modelCode;
            route.monitorItemType = sdkRoute.monitorItemType;
            route.pType = "";
            // Routes built from SDK data are marked non-local; RouteSyncTask leaves out local
            // routes when it decides what the server list may update or delete.
            route.local = false;
        } catch (Exception e) {
            e.printStackTrace();
            route = null;
        }
        return route;
    }

    public static RouteInfo toSdkRoute(Route route) {
        if (route == null) {
            return null;
        }

        RouteInfo sdkRoute = new RouteInfo();

        try {
            sdkRoute.clientId = route.clientId;
            sdkRoute.name = route.name;
            sdkRoute.creator = route.cjr;
            sdkRoute.createTime = DateTimes.formatDateOrEmpty(route.cjsj);
            sdkRoute.sortOrder = route.xh;
            sdkRoute.parentClientId = route.parentClientId;
            sdkRoute.groupClientId = route.groupClientId;
            sdkRoute.innerCode = route.innerCode;
            sdkRoute.type = route.type;
            sdkRoute.funItem = route.funItem;
            sdkRoute.modelCode = route.modelCode;
            sdkRoute.monitorItemType = route.monitorItemType;
            // pType is blanked here as on the way in, so a stored value never reaches the SDK
            // model.
            sdkRoute.pType = "";
        } catch (Exception e) {
            e.printStackTrace();
            sdkRoute = null;
        }

        return sdkRoute;
    }
}
