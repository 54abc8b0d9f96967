/*
 * Holds greenDAO queries over PropertyKeyValueItem rows filtered by routeDataRoundClientId, one of
 * them also filtered by catalog; each call builds a fresh query and returns the full result list.
 */
package com.soldelio.pocket.core;

import android.support.annotation.NonNull;

import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 属性项查询方法
 */
public final class PropertyQueries {

    /**
     * 按 catalog 和 routeDataRoundClientId 查找属性项，按 createDate 排序
     */
    public static List<PropertyKeyValueItem> findByKeyAndValue(
            @NonNull PropertyKeyValueItemDao keyValueItemDao,
            String owner,
            String routeDataRoundClientId
    ) {
        // owner is matched against the catalog column, both conditions must hold, and rows come
        // oldest createDate first.
        return keyValueItemDao
                .queryBuilder()
                .where(
                        PropertyKeyValueItemDao.Properties.catalog.eq(owner),
                        PropertyKeyValueItemDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId)
                )
                .orderAsc(PropertyKeyValueItemDao.Properties.createDate).build()
                .list();
    }

    /**
     * Matches on routeDataRoundClientId alone and sets no sort order, so row order is left to the
     * database.
     */
    public static List<PropertyKeyValueItem> findByValue(
            PropertyKeyValueItemDao keyValueItemDao,
            String routeDataRoundClientId
    ) {
        return keyValueItemDao
                .queryBuilder()
                .where(
                        PropertyKeyValueItemDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId)
                )
                .build()
                .list();
    }
}
