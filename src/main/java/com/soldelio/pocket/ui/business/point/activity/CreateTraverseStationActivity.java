/*
 * Creates a survey station for a route round from points the user picks. One of three static
 * launchers starts it for a result, putting the route, round, monitor item type and a station type
 * (1, 2 or 3) into the intent. checkIntent reads these extras and the DAOs, and initViews shows a
 * PointPickFragment whose pick limit depends on the type. When event 49 arrives with the picked
 * pairs, the first pair becomes the station and the rest become its points. The station gets a
 * name unique within the round and is stored, the round's station count is refreshed, each point
 * is stored in order, and the new station id is returned as STATION_ID.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.point.fragment.PointPickFragment;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 支导线 测站记录创建页面
 */
public class CreateTraverseStationActivity extends BlankPagerActivity {

    private ProjectEntity projectEntity;
    private String monitorItemType;
    private Route route;
    private RouteDataRound routeDataRound;
    private SurveyStationDao surveyStationDao;
    private SurveyStationPointDao surveyStationPointDao;
    private RoutePointDao routePointDao;
    private RouteDataRoundDao routeDataRoundDao;
    /**
     * Read from STATION_TYPE in checkIntent. Types 2 and 3 cap the pick at three points; types 1
     * and 3 store the station with owner survey_point, type 2 with left_right_station.
     */
    private int stationType = 1;//1、3 测点 2、左右
    private PointPickFragment pointFragment;
    /**
     * Pairs from the last event 49. The first entry is the station itself and is removed before
     * the points are stored.
     */
    ArrayList<ParcelablePair> pairs;
    /**
     * Row ids of the station points inserted for the new station, in pick order.
     */
    private List<Long> pointIds;


    /**
     * 开辟新测站
     */
    public static void startSurveyStation(Activity activity,
                                          Route route,
                                          RouteDataRound
                                                  routeDataRound,
                                          String monitorItemType) {
        // Request code 97 is shared with startLeftRightStation; only the STATION_TYPE extra
        // differs between the two launchers.
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(CreateTraverseStationActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound).intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("STATION_TYPE", 1), 97);
    }
    /**
     * 开辟新测站-左右
     */
    public static void startLeftRightStation(Activity activity,
                                             Route route,
                                             RouteDataRound
                                                     routeDataRound,
                                             String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        // Same as startSurveyStation but with station type 2, which caps the pick at three points
        // and marks the station left_right_station.
        activity.startActivityForResult(builder.setTarget(CreateTraverseStationActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound).intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("STATION_TYPE", 2), 97);
    }


    /**
     * 开辟新测站
     */
    public static void startCpiiiStation(Activity activity,
                                         Route route,
                                         RouteDataRound
                                                 routeDataRound,
                                         String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        // Uses request code 140 rather than 97, so the caller can tell this result apart. Type 3
        // caps the pick at three points but stores the station with the same owner as type 1.
        activity.startActivityForResult(builder.setTarget(CreateTraverseStationActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound).intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("STATION_TYPE", 3), 140);
    }


    /**
     * Reads the launch extras into fields and fetches the four DAOs before the base check runs, so
     * initViews and the event handler can rely on them.
     */
    @Override
    public final boolean checkIntent(final Bundle savedInstanceState) {
        projectEntity = getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataRound = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        stationType = getIntExtra("STATION_TYPE");
        surveyStationDao = PocketHub.getEntityDao
                (activity).surveyStationDao;
        surveyStationPointDao = PocketHub.getEntityDao
                (activity).surveyStationPointDao;
        routePointDao = PocketHub.getEntityDao
                (activity).routePointDao;
        routeDataRoundDao = PocketHub.getEntityDao
                (activity).routeDataRoundDao;
        return super.checkIntent(savedInstanceState);
    }

    /**
     * Builds the pick page: every route point for this route and item type starts in the waiting
     * list, and the picked list starts empty. Any exception, including a null monitorItemType
     * reaching the equals calls, is only logged, and the page is left without the fragment.
     */
    @Override
    public final void initViews() {
        try {
            super.initViews();
            // Default limit. Traverse item types and the CPIII-style types each swap in their own
            // configured limit, but the limit is used only when stationType is neither 2 nor 3.
            int limitNumber = getResources().getInteger(R.integer.picked);
            // 限制
            if (monitorItemType.equals("connecting_traverse") ||
                    monitorItemType.equals("traverse") || monitorItemType.equals("closed_traverse")) {
                limitNumber = getResources().getInteger(R.integer.limited_point_picked_dao_xian);

            } else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi") ||
                    monitorItemType.equals("dgcl_tie_lu_d_x_c_l") || monitorItemType.equals("cpiii_survey")) {
                limitNumber = getResources().getInteger(R.integer.limited_point_picked_cpiii);
            }
            List<DragItem> items = RoutePointHelper.toTagItems(
                    RoutePointHelper.loadRoutePointsByPair(routePointDao,
                            route.clientId, monitorItemType));
            pointFragment = new PointPickFragment();
            pointFragment.routeKey = monitorItemType;
            pointFragment.route = route;
            pointFragment.routePointDao = routePointDao;
            pointFragment.pickedItems = Lists.newArrayList();
            pointFragment.waitingItems = items;
            pointFragment.setTitle2(getString(R.string.select_please));
            if (stationType == 2 || stationType == 3) {
                pointFragment.maxPick = 3;
                pointFragment.alreadySelectedText = getString(R.string.station_traverse_already_selected);
            } else {
                pointFragment.maxPick = limitNumber;
                pointFragment.alreadySelectedText = getString(R.string.station_traverse_station_point);
            }
            showFragment(R.id.container,
                    pointFragment);
        } catch (Exception ex) {
            Log2.logException(ex);
        }

    }

    int pendingCount = 0;


    /**
     * Handles only event code 49, whose data is the list of picked pairs. Any failure while
     * building or saving is logged and shown as a create-failed toast, and the activity stays
     * open.
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        if (event.code == 49) {
            try {
                pairs = ((ArrayList<ParcelablePair>) event.data);
                // At least three pairs are needed: one for the station and at least two points.
                if (pairs == null || pairs.size() < 3) {
                    ToastUtils.showLong(
                            getString(R.string.station_point_less_than_three));
                    return;
                }
                // Guava's uniqueIndex throws IllegalArgumentException when two pairs share a key,
                // and NullPointerException for a null key. The map is discarded, so this step only
                // rejects such input, which ends in the catch below.
                Maps.uniqueIndex(pairs, new com.google.common.base.Function<ParcelablePair, String>() {
                    @Override
                    public String apply(ParcelablePair input) {
                        return input.key;
                    }
                });
                // The first pair describes the station: its value becomes both the name and the
                // photo, and its key becomes the address.
                String photoName = pairs.get(0).value;
                String stationName = pairs.get(0).value;
                String address = pairs.get(0).key;
                // When this round already has stations under this name, or under it followed by "_"
                // and a number, a suffix "_n" is added, where n is one more than the largest suffix
                // in use (the name itself counts as 0). For example, existing "A" and "A_2" give 0
                // and 2, so the new name is "A_3".
                List<SurveyStation> surveyStations = SurveyStationHelper.findStations
                        (surveyStationDao, routeDataRound.name);
                List<Integer> sequenceIndexList = new ArrayList<>();
                for (SurveyStation existing : surveyStations) {
                    if (stationName.equals(existing.name)) {
                        sequenceIndexList.add(0);
                    } else if (existing.name != null) {
                            // Only names of the form stationName_digits count. For "A", the name
                            // "A_2" adds 2, while "A_x" and "AB" add nothing.
                            String prefix = stationName + "_";
                            String tail = existing.name.startsWith(prefix)
                                    ? existing.name.substring(prefix.length()) : "";
                            if (tail.matches("\\d+")) {
                                int newSequence = Integer
                                        .parseInt(tail);
                                sequenceIndexList.add(newSequence);
                            }
                    }
                }
                // Sorting and then reversing puts the largest suffix first. When nothing matched,
                // the picked name is kept as it is.
                if (sequenceIndexList.size() > 0) {
                    Collections.sort(sequenceIndexList);
                    Collections.reverse(sequenceIndexList);
                    int newSequence = sequenceIndexList.get(0) + 1;
                    stationName = stationName + "_" + newSequence;

                }
                // Level starts as the number of point pairs, so 4 pairs give 3. It is recounted
                // from the stored points further down.
                SurveyStation station = SurveyStationHelper.createStation();
                station.level = pairs.size() - 1;
                // grade comes from preferences: key station_survey_times_cpiii for the two
                // CPIII-style types, station_survey_times otherwise, each with a Config fallback.
                if (monitorItemType.equals("cpiii_survey") || monitorItemType.equals("ren_yi_she_zhan_kong_zhi")) {
                    station.grade = PreferenceManager.getDefaultSharedPreferences(this).getInt("station_survey_times_cpiii", Config.pageSize);
                } else {
                    station.grade = PreferenceManager.getDefaultSharedPreferences(this).getInt("station_survey_times", Config.retryCount);
                }
                station.unit = "2";//默认站制
                station.name = stationName;
                station.photo = photoName;
                station.address = address;
                if (stationType == 1 || stationType == 3) {
                    station.owner = "survey_point";
                } else if (stationType == 2) {//左右
                    station.owner = "left_right_station";
                }
                // The round name in remark ties the station to its round; findStations and
                // countStations above are queried with that same name.
                station.remark = routeDataRound.name;
                station.category = AccountHelper.getUser().getId();
                // insertOrReplace returns the row id. It is stored back so the station can be
                // reloaded and its id returned to the caller.
                station.id = surveyStationDao.insertOrReplace(station);
                // roundNo is set to the count countStations reports for this round name. The count
                // is taken after the insert, so it includes the new station.
                routeDataRound.roundNo = (int) SurveyStationHelper.countStations(surveyStationDao, routeDataRound.name);
                routeDataRoundDao.update(
                        routeDataRound);
                // Drops the station pair so the loop sees only points; this changes the list the
                // event carried.
                pairs.remove(0);
                int sequence = 1;
                pointIds = new ArrayList<>();
                // Each point gets a random UUID name, its pair key as stationCode, its value as
                // code and a 1-based sequence in pick order. Its extra and remark link it to the
                // round name and to the station code.
                for (ParcelablePair pair : pairs) {
                    SurveyStationPoint surveyStationPoint = new SurveyStationPoint();
                    surveyStationPoint.name = UUID.randomUUID().toString();
                    surveyStationPoint.stationCode = pair.key;
                    surveyStationPoint.code = pair.value;
                    surveyStationPoint.sequence = sequence;
                    surveyStationPoint.extra = station.remark;
                    surveyStationPoint.remark = station.code;
                    long pointId = surveyStationPointDao.insertOrReplace(surveyStationPoint);
                    pointIds.add(pointId);
                    sequence++;
                }
                // Reloads the station and sets level to the number of points counted under its
                // code, replacing the first estimate.
                if (pointIds.size() > 0) {
                    station = surveyStationDao.load(station.id);
                    station.level = (int) SurveyStationPointHelper.countPoints(surveyStationPointDao, station.code);
                    surveyStationDao.insertOrReplace(
                            station);
                }
                // The caller receives the new station's row id under STATION_ID with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("STATION_ID", station.id);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception ex) {
                Log2.logException(ex);
                ToastUtils.showLong(getString(R.string.operate_create_lost));
            }
        }
    }
}
