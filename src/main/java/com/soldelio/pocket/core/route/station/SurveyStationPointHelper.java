/*
 * Stores the points of survey stations through greenDAO, copies them to new stations, renumbers
 * them, and converts them to pairs, drag-tag items and upload models. As fillPoint and toWebModel
 * map them, name is the point's own client id, extra the round client id, remark the owning
 * station's client id, stationCode the point id, code the point name and sequence its order. The
 * queries filter on the DAO properties for station client id, point id or round client id, and
 * most sort by point order.
 */
package com.soldelio.pocket.core.route.station;

import android.support.annotation.NonNull;

import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.web.sdk.model.export.PointRecord;
import com.soldelio.web.sdk.model.upload.RoutePoint2;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class SurveyStationPointHelper {

    /**
     * Fills the given target in place and returns that same instance.
     */
    public static SurveyStationPoint fillPoint(@NonNull SurveyStationPoint target, @NonNull PointRecord value){
        target.name=value.clientId;
        target.extra =value.routeDataRoundClientId;
        target.stationCode =value.pointId;
        target.code =value.pointName;
        target.sequence =value.pointOrder;
        target.remark=value.surveyStationClientId;
        return target;
    }

    public static ArrayList<ParcelablePair> toPairs(List<SurveyStationPoint> groups) {
        ArrayList<ParcelablePair> results = new ArrayList<ParcelablePair>();
        for (SurveyStationPoint group : groups) {
            // Each pair is the point id with the point name, in list order.
            results.add(ParcelablePair.of(group.stationCode, group.code));
        }
        return results;
    }

    public static List<DragItem> toTagItems(List<SurveyStationPoint> groups) {
        List<DragItem> results = Lists.newArrayList();
        // A null or empty list gives an empty result. position is each point's index in the given
        // order.
        if (groups != null && groups.size() > 0) {
            int index = 0;
            for (SurveyStationPoint group : groups) {
                DefaultTagItem item = new DefaultTagItem();
                item.tagId = group.stationCode;
                item.position = index;
                item.label = group.code;
                results.add(item);
                index++;
            }
        }
        return results;
    }


    public static List<SurveyStationPoint> findPoints(SurveyStationPointDao dao, String surveyStationClientId) {
        return dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.eq(surveyStationClientId))
                .orderAsc(SurveyStationPointDao.Properties.pointOrder)
                .build().list();
    }

    public static List<SurveyStationPoint> findPointsByIds(SurveyStationPointDao dao, @NonNull List<String> stationIds) {
        // An IN query across several stations; points of different stations are mixed, sorted only
        // by order.
        return dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.in(stationIds))
                .orderAsc(SurveyStationPointDao.Properties.pointOrder)
                .build().list();
    }

    public static SurveyStationPoint findFirstPoint(SurveyStationPointDao dao, String stationPointClientId) {
        // No sort is applied, so among points sharing a point id the first row the database
        // returns is used.
        return Iterables.getFirst(dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.pointId.eq(stationPointClientId)).build().list(), null);
    }

    public static List<SurveyStationPoint> findPointsOrdered(SurveyStationPointDao dao, String routeDataRoundClientId) {
        return dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId))
                .orderAsc(SurveyStationPointDao.Properties.surveyStationClientId,SurveyStationPointDao.Properties.pointOrder)
                .build().list();
    }

    public static SurveyStationPoint findClosurePoint(SurveyStationPointDao dao, String stationCode) {
        return Iterables.getFirst(dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.eq(stationCode), SurveyStationPointDao.Properties.pointId.like("%_closure%")).build().list(), null);
    }



    /**
     * Each copy gets a new UUID as its own id, the given round id in extra and the new station's
     * code in remark. Rows are inserted one by one, so a failure returns FALSE with the earlier
     * copies kept.
     */
    public static Boolean copyPoints(SurveyStationPointDao dao,final String oldCode, String extra, String remark) {
        // 复制测站点到新测站
        try {
            final List<SurveyStationPoint> points = findPoints(dao, oldCode);
            for (SurveyStationPoint item : points) {
                SurveyStationPoint value = new SurveyStationPoint();
                value.extra = extra;
                value.remark = remark;
                value.sequence = item.sequence;
                value.code = item.code;
                value.stationCode = item.stationCode;
                value.name = UUID.randomUUID().toString();
                dao.insert(value);
            }
        }catch (Exception ex){
            return Boolean.FALSE;
        }
        return  Boolean.TRUE;
    }

    public static SurveyStationPoint findFirstPrimary(@NonNull List<SurveyStationPoint> points){
        // Returns the first point whose sequence is 1, or null for an empty list or when none is
        // 1.
        if (points.size() == 0){
            return null;
        }
        for(SurveyStationPoint point : points){
            if (point.sequence.equals(1)) {
                return point;
            }
        }
        return null;
    }

    /**
     * Numbers points from 1 in the list's order, so [7, 3, 9] becomes 1, 2, 3. The caller must
     * sort the list first, and all rows are saved in one transaction.
     */
    public static void renumberPoints(@NonNull SurveyStationPointDao dao, @NonNull List<SurveyStationPoint> points){
        int sequence = 1;
        for(SurveyStationPoint point :points){
            point.sequence=sequence++;
        }
        dao.insertOrReplaceInTx(points);
    }

    public static long countPoints(SurveyStationPointDao dao,String stationClientId) {

        return dao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.eq(stationClientId))
                .buildCount().count();
    }

    public static RoutePoint2 toWebModel(SurveyStationPoint entity) {
        // Maps the same fields as fillPoint in reverse.
        RoutePoint2.Builder builder = new RoutePoint2.Builder((byte) 0);
        builder.clientId=entity.name;
        builder.routeDataRoundClientId =entity.extra;
        builder.pointId =entity.stationCode;
        builder.pointName =entity.code;
        builder.pointOrder =entity.sequence;
        builder.surveyStationClientId=entity.remark;
        return new RoutePoint2(builder, (byte) 0);
    }
}
