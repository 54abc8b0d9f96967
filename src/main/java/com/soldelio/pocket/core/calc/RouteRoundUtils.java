/*
 * Static helpers for RouteDataRound rows in greenDAO. They query rounds by route and monitor item
 * type, look a round up by client id and find the round before a given one. They also delete a
 * round with its attached files and stations, build a new local round, and convert to and from the
 * web RouteRound DTO. toDto and toRoundEntity map the same fields in opposite directions: name and
 * clientId, code and roundName, location and routeClientId, description and monitorItemType,
 * roundNo and stationCount. A change to one mapping usually needs the same change in the other.
 * Every helper takes its DAOs as arguments and keeps no state.
 */
package com.soldelio.pocket.core.calc;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Attachment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.web.sdk.model2.RouteRound;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

public final class RouteRoundUtils {

    /**
     * Returns all rounds of one route and item type, newest createDate first, or an empty list
     * when none match.
     */
    public static List<RouteDataRound> findRounds(final RouteDataRoundDao routeDataRoundDao, final String routeClientId,
                                                    final String monitorItemType){
        return routeDataRoundDao.queryBuilder().where(RouteDataRoundDao.Properties.routeClientId.eq(routeClientId),
                RouteDataRoundDao.Properties.monitorItemType.eq(monitorItemType))
                .orderDesc(RouteDataRoundDao.Properties.createDate)
                .build()
                .list();
    }

    /**
     * Counts the rounds of the route and item type whose local flag equals filterFinished; the
     * ordering does not affect the count.
     */
    public static Long countRounds(final RouteDataRoundDao routeDataRoundDao, final String routeClientId,
                                         final String monitorItemType, final Boolean filterFinished){
        return routeDataRoundDao.queryBuilder().where(RouteDataRoundDao.Properties.routeClientId.eq(routeClientId),
                RouteDataRoundDao.Properties.monitorItemType.eq(monitorItemType),
                RouteDataRoundDao.Properties.local.eq(filterFinished))
                .orderDesc(RouteDataRoundDao.Properties.createDate)
                .buildCount()
                .count();
    }

    /**
     * Finds the round created just before the given one, among rounds with local true on the same
     * route and item type. For example, with the ascending list [A, B, C] and roundClientId
     * matching B, it returns A. It returns null when the id is unknown or fewer than two rounds
     * match.
     */
    public static RouteDataRound findPreviousRound(final RouteDataRoundDao routeDataRoundDao, final String roundClientId){
        RouteDataRound round = findRoundById(routeDataRoundDao, roundClientId);
        if(round == null)
            return null;

        // The round's location and description serve as route client id and monitor item type, the
        // same fields createRound fills from its routeName and monitorItemType arguments.
        List<RouteDataRound> rounds = routeDataRoundDao.queryBuilder().where(RouteDataRoundDao.Properties.routeClientId.eq(round.location),
                RouteDataRoundDao.Properties.monitorItemType.eq(round.description),
                RouteDataRoundDao.Properties.local.eq(true))
                .orderAsc(RouteDataRoundDao.Properties.createDate)
                .build()
                .list();

        if(rounds.size() < 2)
            return null;

        // If the round is first in the list or absent from it, null is returned.
        for(int i=0; i<rounds.size(); i++){
            // The check i > 0 means the first round, which has no predecessor, never reads index
            // -1.
            if(rounds.get(i).name.equals(roundClientId) && i > 0){
                return rounds.get(i-1);
            }
        }

        return null;
    }

    public static RouteDataRound findRoundById(final RouteDataRoundDao routeDataRoundDao, final String roundClientId){
        // unique() returns null when no row matches and throws when more than one row has this id.
        return routeDataRoundDao.queryBuilder().where(RouteDataRoundDao.Properties.clientId.eq(roundClientId)).build().unique();
    }

    public static RouteDataRound findFirstRound(final RouteDataRoundDao routeDataRoundDao, final String routeClientId,
                                                final String monitorItemType){
        // Because of orderDesc this is the newest round, not the oldest; getFirst yields null for
        // an empty list.
        return Iterables.getFirst(routeDataRoundDao.queryBuilder().where(RouteDataRoundDao.Properties.routeClientId.eq(routeClientId),
                RouteDataRoundDao.Properties.monitorItemType.eq(monitorItemType))
                .orderDesc(RouteDataRoundDao.Properties.createDate)
                .build()
                .list(), null);

    }

    /**
     * Deletes the round's attachments, type 30 keyed by round.name, removing each file from disk
     * before its row, and then deletes the round. Any exception is logged and swallowed, so
     * deletions done before it stay done and the caller is not told.
     */
    public static void deleteRound(final RouteDataRoundDao routeDataRoundDao, final AttachmentDao attachmentDao, RouteDataRound round){

        try {
            List<Attachment> attachments =
                    AttachmentQueries.queryByTypeAndKey(attachmentDao, 30, round.name);

            for(Attachment attachment : attachments){
                FileUtils.deleteFile(attachment.filePath);
                attachmentDao.delete(attachment);
            }

            routeDataRoundDao.delete(round);
        }catch (Exception e){
            Log2.logException(e);
        }
    }

    /**
     * Works like deleteRound but first also clears each station stored under round.name. For each
     * station it removes the points, then the total-station records, then the station row, then
     * its shared-preference entry, all keyed by station.code. Exceptions are logged and swallowed,
     * as in deleteRound.
     */
    public static void deleteRoundWithStations(final RouteDataRoundDao routeDataRoundDao,
                                               final SurveyStationDao stationDao,
                                               final SurveyStationPointDao surveyStationPointDao,
                                               final AttachmentDao attachmentDao,
                                          final TotalStationRecordEntityDao stationRecordDao,
                                          RouteDataRound round, final SharedPreferences sp){

        try {
            List<Attachment> attachments =
                    AttachmentQueries.queryByTypeAndKey(attachmentDao, 30, round.name);

            for(Attachment attachment : attachments){
                FileUtils.deleteFile(attachment.filePath);
                attachmentDao.delete(attachment);
            }

            List<SurveyStation> stations = SurveyStationHelper.findStations(stationDao, round.name);
            for(SurveyStation station : stations){
                List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.code);
                surveyStationPointDao.deleteInTx(points);

                List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStation(stationRecordDao, station.code);
                stationRecordDao.deleteInTx(records);

                stationDao.deleteInTx(new SurveyStation[]{station});

                // apply() writes the preference change asynchronously.
                sp.edit().remove("orientation_point_list_" + station.code).apply();
            }

            // The round row is deleted last, after everything that refers to it.
            routeDataRoundDao.delete(round);
        }catch (Exception e){
            Log2.logException(e);
        }
    }

    /**
     * Builds an unsaved round with a random UUID as its id and the start time, formatted to the
     * second, as its display code. The end time equals the start time and finished is true.
     * roundNo stays unset until stations are counted. routeName is stored in location, which
     * findPreviousRound reads as the route client id.
     */
    public static RouteDataRound createRound(String monitorItemType, String cjr, String routeName){
        RouteDataRound round = new RouteDataRound();
        round.name = UUID.randomUUID().toString();
        round.description = monitorItemType;
        round.startTime = new Date();
        round.code = DateTimes.formatDate(round.startTime, "yyyy-MM-dd HH:mm:ss");
        round.endTime = round.startTime;
        round.owner = cjr;
        round.location = routeName;
        round.finished = true;
        return round;
    }

    /**
     * Converts a downloaded round into an entity. It returns null for null input or when any step
     * throws, for example when a date string cannot be parsed.
     */
    public static RouteDataRound toRoundEntity(RouteRound routeRound){

        if(routeRound == null)
            return null;

        RouteDataRound round = new RouteDataRound();
        try {
            round.name = routeRound.clientId;
            round.code = routeRound.roundName;
            round.startTime = DateTimes.parseDefaultDate(routeRound.createDate);
            round.endTime = DateTimes.parseDefaultDate(routeRound.updateDate);
            round.owner = routeRound.cjr;
            round.location = routeRound.routeClientId;
            round.description = routeRound.monitorItemType;
            round.roundNo = routeRound.stationCount;
            round.finished = false;//远程下来,默认已上传
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return round;
    }

    public static RouteRound toDto(@NonNull RouteDataRound round){
        if(round == null){
            return null;
        }
        RouteRound dto = new RouteRound();
        try {
            dto.clientId = round.name;
            dto.roundName = round.code;
            dto.createDate = DateTimes.formatDateOrEmpty(round.startTime);
            dto.updateDate = DateTimes.formatDateOrEmpty(round.endTime);
            dto.cjr = round.owner;
            dto.routeClientId = round.location;
            dto.monitorItemType = round.description;
            dto.stationCount = round.roundNo;
            dto.jsonString = Strings.nullToEmpty(round.remark);
            dto.roundOrder = round.pointCount;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        dto.enabled = true;
        return dto;
    }

    public static RouteRound toDtoWithFlag(@NonNull RouteDataRound round, Boolean enabled){
        if(round == null){
            return null;
        }
        // When toDto returns null the flag is skipped and null is returned.
        RouteRound dto = toDto(round);
        if(dto != null)
            dto.enabled = enabled;

        return dto;
    }

    /**
     * Maps each round's id to a pair of id and display code. The map keeps the newest-first order
     * of findRounds, since LinkedHashMap iterates in insertion order.
     */
    public static LinkedHashMap<String, ParcelablePair> mapRounds(final RouteDataRoundDao routeDataRoundDao,
                                                                  final String routeClientId,
                                                                 final String monitorItemType){
        List<RouteDataRound> roundList = findRounds(routeDataRoundDao, routeClientId, monitorItemType);
        LinkedHashMap<String, ParcelablePair> map = new LinkedHashMap<>();
        for(RouteDataRound round : roundList){
            map.put(round.name, ParcelablePair.of(round.name, round.code));
        }
        return map;
    }
}
