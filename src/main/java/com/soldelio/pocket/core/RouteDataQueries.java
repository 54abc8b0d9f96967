/*
 * Builds greenDAO queries over RouteData rows: lists, counts and single-row lookups keyed by round
 * client id, with optional catalog, point name and point client id filters. Every call builds a
 * new query. The lists sort by createDate ascending. The first-row lookups sort by pointName and
 * return null when nothing matches.
 */
package com.soldelio.pocket.core;

import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.google.common.collect.Iterables;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 路测数据查询方法
 */
public final class RouteDataQueries {

    /**
     * 按 catalog 和 routeDataRoundClientId 查找数据，按 createDate 排序
     */
    public static List<RouteData> findRouteData(
            RouteDataDao routeDataDao,
            String owner,
            String routeDataRoundClientId
    ) {
        // owner is compared with the catalog column, and both filters are combined with AND.
        return routeDataDao
                .queryBuilder()
                .where(
                        RouteDataDao.Properties.catalog.eq(owner),
                        RouteDataDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId)
                )
                .orderAsc(RouteDataDao.Properties.createDate).build()
                .list();
    }

    /**
     * Same as findRouteData without the catalog filter, so rows of every catalog in the round are
     * returned.
     */
    public static List<RouteData> findRouteDataByGroup(
            RouteDataDao routeDataDao,
            String routeDataRoundClientId
    ) {
        return routeDataDao
                .queryBuilder()
                .where(
                        RouteDataDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId)
                )
                .orderAsc(RouteDataDao.Properties.createDate).build()
                .list();
    }


    /**
     * Counts the round's rows across all catalogs; the ordering clause does not change a count.
     */
    public static long countRouteDataByGroup(
            RouteDataDao routeDataDao,
            String routeDataRoundClientId
    ) {
        return routeDataDao
                .queryBuilder()
                .where(
                        RouteDataDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId)
                )
                .orderAsc(RouteDataDao.Properties.createDate).buildCount()
                .count();
    }

    /**
     * The last two arguments are compared with pointName and pointClientId, in that order; swapping
     * them changes which columns they meet.
     */
    public static long countRouteDataMatch(
            RouteDataDao routeDataDao,
            String owner,
            String routeDataRoundClientId,
            String pointName,
            String pointClientId
    ) {
        // All four equality conditions must hold; a result of 0 means no row has this point in
        // this round and catalog.
        return routeDataDao
                .queryBuilder()
                .where(
                        RouteDataDao.Properties.catalog.eq(owner),
                        RouteDataDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId),
                        RouteDataDao.Properties.pointName.eq(pointName),
                        RouteDataDao. Properties.pointClientId.eq(pointClientId)
                )
                .orderAsc(RouteDataDao.Properties.createDate).buildCount()
                .count();
    }
    /**
     * 按 catalog、routeDataRoundClientId、pointName 和 pointClientId 查找单条 routeData
     */
    public static RouteData findFirstRouteData(
            RouteDataDao routeDataDao,
            String owner,
            String routeDataRoundClientId,
            String pointName,
            String pointClientId
   ) {
        // Iterables.getFirst returns the first element of the loaded list, or null when it is
        // empty; the whole match list is loaded before one row is picked.
        return Iterables.getFirst(
                routeDataDao
                .queryBuilder()
                .where(
                        RouteDataDao.Properties.catalog.eq(owner),
                        RouteDataDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId),
                        RouteDataDao.Properties.pointName.eq(pointName),
                        RouteDataDao. Properties.pointClientId.eq(pointClientId)
                )
                .orderAsc(RouteDataDao.Properties.pointName).build()
                .list(), null
        );
    }

    /**
     * 按 clientId 查找单条 routeData
     */
    public static RouteData findFirstRouteDataByClientId(
            RouteDataDao routeDataDao,
             String clientId
    ) {
        // clientId is compared with the clientId property here, not with pointClientId.
        return Iterables.getFirst(
                routeDataDao
                        .queryBuilder()
                        .where(
                                RouteDataDao.Properties.clientId.eq(clientId)
                        )
                        .orderAsc(RouteDataDao.Properties.pointName).build()
                        .list(), null
        );
    }

}
