package com.soldelio.pocket.core.route2;

import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.soldelio.web.sdk.model.export.TaskInfo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public final class RoutePointHelper {

    /**
     * 按测站查询测点,按排序号排序
     * @param routeName 测站名称
     */
    public static List<RoutePoint> loadRoutePointsByName(RoutePointDao routePointDao, String routeName) {
        return routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.routeClientId.eq(routeName))
                .orderAsc(RoutePointDao.Properties.xh)
                .build().list();
    }

    /**
     * 按 name 查询单个测点
     */
    public static RoutePoint loadFirstRoutePoint(RoutePointDao routePointDao, String code) {
        return Iterables.getFirst(routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.clientId.eq(code))
                .build().list(), null);
    }

    /**
     * 测站列表 -> 观测项
     * @param extraFive 观测项名称
     */
    public static List<RoutePoint> loadRoutePointsByPair(RoutePointDao routePointDao, String routeName, String extraFive) {
        return routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.routeClientId.eq(routeName),
                        RoutePointDao.Properties.monitorItemType.eq(extraFive))
                .orderAsc(RoutePointDao.Properties.xh)
                .build().list();
    }

    /**
     * 测站列表 -> 观测项
     * @param extraFive 观测项名称
     */
    public static long countRoutePointsByPair(RoutePointDao routePointDao, String routeName, String extraFive) {
        return routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.routeClientId.eq(routeName),
                        RoutePointDao.Properties.monitorItemType.eq(extraFive))
                .buildCount().count();
    }

    /**
     * @param errorType 监测项编号(业务点类型)
     */
    public static long countRoutePointsByTriple(RoutePointDao routePointDao, String routeName, String extraFive, String errorType) {
        return routePointDao.queryBuilder()
                .where(RoutePointDao.Properties.routeClientId.eq(routeName),
                        RoutePointDao.Properties.monitorItemType.eq(extraFive),
                        RoutePointDao.Properties.name.eq(errorType)
                )
                .buildCount().count();
    }

    public static RoutePoint fromRemoteRoutePoint(TaskInfo routePoint) {
        if (routePoint == null) {
            return null;
        }

        RoutePoint localRoutePoint = new RoutePoint();
        try {
            localRoutePoint.name = routePoint.clientId;

            localRoutePoint.code = routePoint.taskClientId;
            if (!Strings.isNullOrEmpty(routePoint.taskId)) {
                try {
                    localRoutePoint.routeId = Long.valueOf(routePoint.taskId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            localRoutePoint.type = routePoint.name;
            localRoutePoint.owner = routePoint.creator;
            localRoutePoint.recordTime = DateTimes.parseDefaultDate(routePoint.createTime);
            localRoutePoint.sortOrder = routePoint.sortOrder;

            localRoutePoint.remark = routePoint.parentClientId;
            localRoutePoint.location = routePoint.groupClientId;

            localRoutePoint.extraOne = routePoint.innerCode;
            localRoutePoint.extraTwo = routePoint.type;
            localRoutePoint.extraThree = routePoint.funItem;
            localRoutePoint.extraFive = routePoint.monitorItemType;
            localRoutePoint.extraFour = routePoint.modelCode;

            localRoutePoint.description = routePoint.groupId;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return localRoutePoint;
    }

    public static RoutePoint fromRemoteRoutePointSummary(SurveyPoint routePoint) {
        if (routePoint == null) {
            return null;
        }
        RoutePoint routePointModel = new RoutePoint();
        routePointModel.type = routePoint.pointName;
        routePointModel.name = routePoint.clientId;
        routePointModel.code = routePoint.routeClientId;
        routePointModel.owner = routePoint.creator;
        routePointModel.sortOrder = routePoint.sortOrder;
        routePointModel.extraFive = routePoint.monitorItemType;
        routePointModel.extraTwo = routePoint.type;
        if (routePoint.createTime != null) {
            routePointModel.recordTime = DateTimes.parseDefaultDate(routePoint.createTime);
        }

        routePointModel.longitude = routePoint.coordX;
        routePointModel.latitude = routePoint.coordY;
        routePointModel.altitude = routePoint.coordZ;

        routePointModel.visible = false;
        return routePointModel;
    }

    public static SurveyPoint toRemoteRoutePoint(RoutePoint localRoutePoint) {
        if (localRoutePoint == null) {
            return null;
        }
        SurveyPoint routePoint = new SurveyPoint();
        try {
            routePoint.clientId = localRoutePoint.name;
            routePoint.creator = localRoutePoint.owner;
            routePoint.createTime = DateTimes.formatDateOrEmpty(localRoutePoint.recordTime);

            routePoint.pointName = localRoutePoint.type;
            routePoint.routeClientId = localRoutePoint.code;
            routePoint.monitorItemType = localRoutePoint.extraFive;
            routePoint.sortOrder = localRoutePoint.sortOrder;
            routePoint.type = localRoutePoint.extraTwo;
            routePoint.coordX = localRoutePoint.longitude;
            routePoint.coordY = localRoutePoint.latitude;
            routePoint.coordZ = localRoutePoint.altitude;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return routePoint;
    }

    public static List<DragItem> toTagItems(List<RoutePoint> routePoints) {
        List<DragItem> tagItems = Lists.newArrayList();
        if (routePoints != null && routePoints.size() > 0) {
            int index = 0;
            for (RoutePoint routePoint : routePoints) {
                DefaultTagItem tagItem = new DefaultTagItem();
                tagItem.id = routePoint.name;
                tagItem.position = index;
                tagItem.flag = routePoint.type;
                // shown as the point's name; the survey-point form reads name and code
                tagItem.label = tagItem.name = routePoint.type;
                tagItem.code = routePoint.name;
                tagItems.add(tagItem);
                ++index;
            }
        }
        return tagItems;
    }

    public static ArrayList<ParcelablePair> toParcelablePairs(List<RoutePoint> routePoints) {
        if (routePoints == null) {
            return null;
        }
        ArrayList<ParcelablePair> pairs = new ArrayList<>();
        for (RoutePoint routePoint : routePoints) {
            pairs.add(ParcelablePair.of(routePoint.name, routePoint.type));
        }
        return pairs;
    }

    /**
     * 未找到时返回列表大小
     */
    public static int indexOfRoutePoint(List<RoutePoint> dataList, String flag) {
        Iterator<RoutePoint> iterator = dataList.iterator();
        int i = 0;
        while (iterator.hasNext() && !iterator.next().type.equals(flag)) {
            ++i;
        }
        return i;
    }

    public static LinkedHashMap<String, RoutePoint> mapByUuid(Collection<RoutePoint> routePoints) {
        LinkedHashMap<String, RoutePoint> map = new LinkedHashMap<>();
        for (RoutePoint routePoint : routePoints) {
            if (!map.containsKey(routePoint.name)) {
                map.put(routePoint.name, routePoint);
            }
        }
        return map;
    }

    public static LinkedHashMap<String, ParcelablePair> mapPairsByUuid(Collection<RoutePoint> routePoints) {
        LinkedHashMap<String, ParcelablePair> map = new LinkedHashMap<>();
        for (RoutePoint routePoint : routePoints) {
            if (!map.containsKey(routePoint.name)) {
                map.put(routePoint.name, ParcelablePair.of(routePoint.name, routePoint.type));
            }
        }
        return map;
    }

    public static RoutePoint createRoutePoint(RoutePointDao routePointDao, String routeName, String code, String pointType) {
        RoutePoint routePoint = new RoutePoint();
        routePoint.location = code;
        routePoint.code = code;
        routePoint.owner = AccountHelper.getUser().getId();
        routePoint.recordTime = new Date();
        routePoint.name = UUID.randomUUID().toString(); // 自动生成
        routePoint.code = code; // 测站名称
        routePoint.visible = true;
        routePoint.type = routeName; // 业务点的名称：自定义
        // 所属监测项
        routePoint.extraFive = pointType;
        // 排序：同一测站、监测项下已有点数 + 1
        routePoint.sortOrder = (int) (countRoutePointsByPair(routePointDao, code, pointType) + 1);

        long id = routePointDao.insertOrReplace(routePoint);
        routePoint.id = id;
        return routePoint;
    }
}
