/*
 * Static helpers for total-station measurement records. They convert between StationPoint,
 * TotalStationRecordEntity and TotalStationRecord, and build greenDAO queries keyed by station
 * code (surveyStationClientId), point id and round index (surveyTime). The cleanup, removal and
 * copy methods delete or write records first and then act on the point table. The two methods that
 * remove points finish by recounting the station's points into station.level and updating the
 * station row. RouteSyncTask uses queryByStation to index a station's existing records before
 * merging remote ones.
 */
package com.soldelio.pocket.core.sync;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.measure.face.FaceState;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.dao.DaoSession;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.Record;
import com.soldelio.pocket.model.totalstation.StationPoint;
import com.soldelio.pocket.model.totalstation.TotalStationRecord;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

public final class TotalStationRecordHelper {

    /**
     * 从一个点生成一条记录
     */
    public static TotalStationRecordEntity fromModel(StationPoint point) {

        // A null point yields null instead of an empty record.
        if (point == null) {
            return null;
        }

        // Builds an unsaved record from one measured point. The measured horizontal angle,
        // vertical angle and slope distance fill the face-left and raw columns. The face-right
        // angles are derived with TotalStationHelper.toOppositeBearing and getComplementAngle, and
        // the slope distance is reused for face right. No clientId, station or round index is set
        // here.
        TotalStationRecordEntity entity = new TotalStationRecordEntity();

        entity.reflectorKey = point.remarkKey;
        entity.reflectorValue = point.remarkValue;
        // the measuring screens key a reflector as "target:prism", the study's remark pair
        entity.tag = point.remarkKey + ":" + point.remarkValue;

        entity.leftHorizontalAngle = point.horizontalAngle;
        entity.leftVerticalAngle = point.verticalAngle;
        entity.leftSlopeDistance = point.slopeDistance;

        entity.rightHorizontalAngle = TotalStationHelper.toOppositeBearing(point.horizontalAngle);
        entity.rightVerticalAngle = TotalStationHelper.getComplementAngle(point.verticalAngle);
        entity.rightSlopeDistance = point.slopeDistance;

        entity.rawHorizontalAngle = point.horizontalAngle;
        entity.rawVerticalAngle = point.verticalAngle;

        entity.pointId = point.pointId;
        entity.pointName = point.pointName;

        entity.edmType = "";
        entity.instrumentBrand = "";
        entity.instrumentType = "";

        return entity;
    }

    /**
     * 转换到模型
     */
    public static TotalStationRecord copyToModel(final TotalStationRecord model,
                                                 final TotalStationRecordEntity entity) {

        // 1.基本信息
        // 1.1 基本信息
        model.name = entity.clientId;
        // The passed model is filled in place and returned; its name takes the entity's clientId
        // and its code takes the entity's pointName.
        model.instrumentBrand = entity.instrumentBrand;
        model.reflectorKey = entity.reflectorKey;
        model.reflectorValue = entity.reflectorValue;
        model.pointId = entity.pointId;
        model.code = entity.pointName;
        model.id = entity.id;
        // surveyTime is an Integer turned into text; a null round index makes toString throw
        // NullPointerException.
        model.surveyTime = entity.surveyTime.toString();
        // 1.2 未测原因
        model.reasonKey = entity.reasonKey;
        model.reasonValue = entity.reasonValue;

        // 2. 左镜
        Record leftRecord = new Record();

        // Each face gets a new Record built from the matching left* or right* columns, tagged with
        // FaceState.Left or Right and timed by that face's create date.
        leftRecord.north = entity.leftN;
        leftRecord.east = entity.leftE;
        leftRecord.height = entity.leftZ;

        leftRecord.slopeDistance = entity.leftSlopeDistance;
        leftRecord.horizontalDistance = entity.leftHorizontalDistance;
        leftRecord.horizontalAngle = entity.leftHorizontalAngle;
        leftRecord.verticalAngle = entity.leftVerticalAngle;

        leftRecord.type = FaceState.Left;
        leftRecord.time = entity.leftCreateDate;

        model.leftRecord = leftRecord;

        // 3. 右镜
        Record rightRecord = new Record();

        rightRecord.north = entity.rightN;
        rightRecord.east = entity.rightE;
        rightRecord.height = entity.rightZ;

        rightRecord.slopeDistance = entity.rightSlopeDistance;
        rightRecord.horizontalDistance = entity.rightHorizontalDistance;
        rightRecord.horizontalAngle = entity.rightHorizontalAngle;
        rightRecord.verticalAngle = entity.rightVerticalAngle;

        rightRecord.type = FaceState.Right;
        rightRecord.time = entity.rightCreateDate;

        model.rightRecord = rightRecord;

        return model;
    }

    /**
     * 更新测站点测回数据
     * 包括删除无用的数据
     */
    public static void cleanupStationPoints(@NonNull final SurveyStationDao stationDao,
                                            @NonNull final SurveyStationPointDao pointDao,
                                            @NonNull final TotalStationRecordEntityDao recordDao,
                                            @NonNull SurveyStation station) {

        // Round 1 records of the station, keyed by pointId; duplicate point ids make uniqueIndex
        // throw, and nothing in this method catches it.
        final Map<String, TotalStationRecordEntity> recordMap

                = Maps.uniqueIndex(queryByStationAndIndex(recordDao, station.code, 1),
                new Function() {
                    @Override
                    public Object apply(Object o) {
                        return ((TotalStationRecordEntity) o).pointId;
                    }
                });

        List<SurveyStationPoint> pointList = SurveyStationPointHelper.findPoints(pointDao, station.code);

        // When the station has a primary point, every point whose stationCode contains the
        // primary's stationCode, the primary included, is filtered out and so never removed. With
        // primary code "P1", both "P1" and "P12" are kept.
        final SurveyStationPoint primaryPoint = SurveyStationPointHelper.findFirstPrimary(pointList);

        if (primaryPoint != null) {
            pointList = ImmutableList.copyOf(FluentIterable.from(pointList).filter(

                    new Predicate() {
                        @Override
                        public boolean apply(Object o) {
                            SurveyStationPoint point = (SurveyStationPoint) o;
                            return point != null && !point.stationCode.contains(primaryPoint.stationCode);
                        }
                    }
            ).toList());
        }

        List<String> removePointIds = Lists.newArrayList();

        for (SurveyStationPoint point : pointList) {
            // A point's stationCode is compared with the records' pointId; a point with no round 1
            // record is always marked for removal.
            TotalStationRecordEntity record = recordMap.get(point.stationCode);

            if (record == null) {
                removePointIds.add(point.stationCode);
            } else {

                // station.unit holds the remote record display value written by RouteSyncTask and
                // decides which face-left values count as measured: "1" checks angles and slope
                // distance, "2" horizontal angle and horizontal distance, and "3" the N, E and Z
                // coordinates. A record is removed only when all of them are null, and any other
                // value removes none. A null unit makes the String switch throw.
                switch (station.unit) {
                    case "1":
                        if (record.leftHorizontalAngle == null
                                && record.leftVerticalAngle == null
                                && record.leftSlopeDistance == null) {
                            removePointIds.add(record.pointId);
                        }
                        break;
                    case "2":
                        if (record.leftHorizontalAngle == null
                                && record.leftHorizontalDistance == null) {
                            removePointIds.add(record.pointId);
                        }
                        break;
                    case "3":
                        if (record.leftN == null
                                && record.leftE == null
                                && record.leftZ == null) {
                            removePointIds.add(record.pointId);
                        }
                        break;
                    default:
                        break;
                }

            }
        }

        // Records are deleted before the points, and for every round of the listed points, not
        // only round 1.
        recordDao.deleteInTx(queryByStationAndPointNames(recordDao, station.code, removePointIds));

        String stationCode = station.code;
        // The collected ids are matched against the point table's pointId column within this
        // station; the ordering has no effect on what is deleted.
        pointDao.deleteInTx(pointDao.queryBuilder()
                .where(SurveyStationPointDao.Properties.surveyStationClientId.eq(stationCode),
                        SurveyStationPointDao.Properties.pointId.in(removePointIds))
                .orderAsc(SurveyStationPointDao.Properties.pointOrder)
                .build().list());


        // The station's point count is recomputed from the rows left after deletion and narrowed
        // from long to int before the station row is updated.
        station.level = (int) SurveyStationPointHelper.countPoints(pointDao, station.code);
        stationDao.update(station);
    }

    /**
     * 从测站中删除点，连带的测回数据全部删除
     */
    public static void removePoint(@NonNull final SurveyStationDao stationDao,
                                   @NonNull final SurveyStationPointDao pointDao,
                                   @NonNull final TotalStationRecordEntityDao recordDao,
                                   @NonNull SurveyStation station,
                                   @NonNull SurveyStationPoint point) {

        // Deletes every record of this station, in any round, whose pointId equals the point's
        // stationCode. It then deletes the point row itself and refreshes station.level the same
        // way as cleanupStationPoints.
        recordDao.deleteInTx(queryByStationAndPointNames(recordDao, station.code, Lists.newArrayList(new String[]{point.stationCode})));

        pointDao.delete(point);

        station.level = (int) SurveyStationPointHelper.countPoints(pointDao, station.code);
        stationDao.update(station);
    }

    /**
     * 从源测站第一测回的记录复制目标测站各点的基本信息，失败时删除目标测站的记录
     */
    public static Boolean copyRecordsToStation(
            @NonNull SurveyStationPointDao stationPointDao,
            @NonNull TotalStationRecordEntityDao recordDao,
            @NonNull SurveyStation sourceStation,
            @NonNull SurveyStation targetStation) {

        // Any exception is logged, and all of the target station's records, not only those written
        // by this call, are deleted before returning false.
        try {

            // The target's points come from findPointsByIds with the target station's code as the
            // only id.
            List<SurveyStationPoint> points =
                    SurveyStationPointHelper.findPointsByIds(stationPointDao, Lists.newArrayList(new String[]{targetStation.code}));


            List<TotalStationRecordEntity> copiedEntities
                    = queryByStationAndIndex(recordDao, sourceStation.code, 1);

            // A source with no round 1 records writes nothing and counts as success.
            if (copiedEntities == null || copiedEntities.size() == 0) {
                return Boolean.TRUE;
            }

            // Duplicate point ids among the source records make uniqueIndex throw, which ends in
            // the catch branch.
            final Map<String, TotalStationRecordEntity> copiedEntityMap = Maps.uniqueIndex(copiedEntities,
                    new Function() {
                        @Override
                        public Object apply(Object o) {
                            return ((TotalStationRecordEntity) o).pointId;
                        }
                    });

            if (points != null && points.size() > 0) {
                for (SurveyStationPoint point : points) {
                    TotalStationRecordEntity copiedEntity
                            = copiedEntityMap.get(point.stationCode);
                    if (copiedEntity != null) {
                        // Each target point with a matching source record gets a new round 1
                        // record with a fresh random clientId. Reflector, instrument brand, EDM
                        // type and not-measured reason are copied, while angles, distances and
                        // coordinates stay empty.
                        TotalStationRecordEntity recordEntity = new TotalStationRecordEntity();

                        recordEntity.clientId = UUID.randomUUID().toString();
                        recordEntity.surveyTime = 1;
                        recordEntity.surveyStationClientId = targetStation.code;
                        recordEntity.pointId = point.stationCode;
                        recordEntity.pointName = point.code;

                        recordEntity.reflectorKey = copiedEntity.reflectorKey;
                        recordEntity.reflectorValue = copiedEntity.reflectorValue;

                        recordEntity.instrumentBrand = copiedEntity.instrumentBrand;
                        recordEntity.edmType = copiedEntity.edmType;

                        recordEntity.reasonKey = copiedEntity.reasonKey;
                        recordEntity.reasonValue = copiedEntity.reasonValue;

                        recordDao.insertOrReplace(recordEntity);
                    }
                }
            }
        } catch (Exception ex) {

            Log2.logException(ex);

            if (targetStation != null) {
                deleteByStation(recordDao, targetStation.code);
            }
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Creates an unsaved record with a random clientId and the default not-measured reason.
     */
    public static TotalStationRecordEntity createEntity(Context context) {
        TotalStationRecordEntity model = new TotalStationRecordEntity();

        model.clientId = UUID.randomUUID().toString();

        // The reason pair is loaded from the resource array once and cached in the static
        // StationRecordConverter.pair, which is shared with the converter. When the lookup returns
        // null, it is retried on the next call and the reason fields stay unset.
        if (StationRecordConverter.pair == null) {
            StationRecordConverter.pair = ResourcePairs.getPairFromArray(context, R.array.total_station_record_reason);
        }
        if (StationRecordConverter.pair != null) {
            model.reasonKey = StationRecordConverter.pair.key;
            model.reasonValue = StationRecordConverter.pair.value;
        }

        return model;
    }

    /**
     * Returns one point's records at one station, keyed by round index in ascending round order.
     * Rows with the same surveyTime collapse to the last one read, placed at the first one's
     * position; for example, rounds 1, 1, 2 give {1: second row, 2: third row}.
     */
    public static LinkedHashMap<Integer, TotalStationRecordEntity> queryMapByStation(final TotalStationRecordEntityDao
                                                                                              dao,
                                                                                      String stationCode, String pointCode) {

        LinkedHashMap<Integer, TotalStationRecordEntity> recordMap
                = new LinkedHashMap<>();

        // A failing query is caught and swallowed, so callers get an empty map rather than an
        // exception.
        try {
            List<TotalStationRecordEntity> records = dao.queryBuilder()
                    .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(stationCode),
                            TotalStationRecordEntityDao.Properties.pointId.eq(pointCode))
                    .orderAsc(TotalStationRecordEntityDao.Properties.surveyTime)
                    .build().list();

            if (records != null && records.size() > 0) {
                for (TotalStationRecordEntity entity : records) {
                    recordMap.put(entity.surveyTime, entity);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回空结果
        }

        return recordMap;
    }

    /**
     * 查询一个测段的测量记录
     */
    public static List<TotalStationRecordEntity> queryByStation(final TotalStationRecordEntityDao dao,
                                                                 String station) {
        // Every round of the station, in ascending round order; RouteSyncTask indexes this list by
        // clientId.
        return dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station))
                .orderAsc(TotalStationRecordEntityDao.Properties.surveyTime)
                .build().list();
    }

    public static List<TotalStationRecordEntity> queryByStations(final TotalStationRecordEntityDao dao,
                                                                  Collection<String> stations) {
        // Same as queryByStation for several station codes at once, merged into one list ordered
        // by round index.
        return dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.in(stations))
                .orderAsc(TotalStationRecordEntityDao.Properties.surveyTime)
                .build().list();
    }

    /** A station's records of one round, the station given by its row id. */
    public static List<TotalStationRecordEntity> queryRecords(final TotalStationRecordEntityDao dao,
                                                              Long stationId, Integer index) {
        // The row id is resolved to a station through the DAO's session, and that station's code
        // then filters the records; an unknown id gives a new empty list.
        SurveyStation station = ((DaoSession) dao.getSession()).surveyStationDao.load(stationId);
        return station == null ? new ArrayList<TotalStationRecordEntity>() : queryByStationAndIndex(dao, station.code, index);
    }

    /**
     * 查询一个测段指定测回的测量记录
     */
    public static List<TotalStationRecordEntity> queryByStationAndIndex(final TotalStationRecordEntityDao dao,
                                                                         String station, Integer index) {
        // Records of one round at one station, earliest face-left measurement first.
        return dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station),
                        TotalStationRecordEntityDao.Properties.surveyTime.eq(index))
                .orderAsc(TotalStationRecordEntityDao.Properties.leftCreateDate)
                .build().list();
    }

    /**
     * 查询一个测段指定几个点的记录
     */
    public static List<TotalStationRecordEntity> queryByStationAndPointNames(final TotalStationRecordEntityDao dao,
                                                                              String station,
                                                                              Collection<String> pointNames) {
        // The given values are matched against the pointId column, across all rounds; the removal
        // paths above delete through this query.
        return dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station),
                        TotalStationRecordEntityDao.Properties.pointId.in(pointNames))
                .orderAsc(TotalStationRecordEntityDao.Properties.leftCreateDate)
                .build().list();
    }

    /**
     * 查询一个测段指定点和测回的测量记录，一般是取回测量记录的唯一记录
     */
    public static TotalStationRecordEntity queryUniqueRecord(final TotalStationRecordEntityDao dao,
                                                              String station, String pointId, Integer index) {
        // Returns the earliest face-left record for the station, point and round, or null when
        // none exists; extra matches are ignored.
        return Iterables.getFirst(dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station),
                        TotalStationRecordEntityDao.Properties.pointId.eq(pointId),
                        TotalStationRecordEntityDao.Properties.surveyTime.eq(index))
                .orderAsc(TotalStationRecordEntityDao.Properties.leftCreateDate)
                .build().list(), null);
    }

    public static TotalStationRecordEntity queryFirstByPoint(final TotalStationRecordEntityDao dao,
                                                              String pointId) {
        // Filters on the clientId column with the given value and returns the lowest-round match,
        // or null.
        return Iterables.getFirst(dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.clientId.eq(pointId))
                .orderAsc(TotalStationRecordEntityDao.Properties.surveyTime)
                .build().list(), null);
    }

    public static void deleteByStation(final TotalStationRecordEntityDao dao,
                                        String station) {
        // Deletes all records of the station, every round, in one greenDAO transaction;
        // copyRecordsToStation uses it to undo a failed copy.
        dao.deleteInTx(dao.queryBuilder()
                .where(TotalStationRecordEntityDao.Properties.surveyStationClientId.eq(station))
                .orderAsc(TotalStationRecordEntityDao.Properties.surveyTime)
                .build().list());
    }

    /**
     * 查找点，用名称，不含包含关系
     */
    public static StationPoint findByName(List<StationPoint> pointList, String name) {
        // A null or empty list returns null before the name is used.
        if (pointList == null || pointList.isEmpty()) {
            return null;
        }
        if (name.contains("")) {
            name = name.replace("", "");
        }

        final String file_key = name;

        // Returns the first point in list order whose pointName exactly equals the name, or null
        // when none matches; a point whose pointName is null makes equals throw.
        return Iterables.find(pointList, new Predicate() {
            @Override
            public boolean apply(Object o) {
                return ((StationPoint) o).pointName.equals(file_key);
            }
        }, null);
    }
}
