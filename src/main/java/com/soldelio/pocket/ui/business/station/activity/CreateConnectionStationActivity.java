/*
 * Hosts a point-picker fragment and turns the points the user picks into connection survey
 * stations in the database. Code-51 events carry the settings: if the name is set and no station
 * with it exists at the round location, the picker fragment is shown. A code-52 event with the
 * picked "left:right" pairs then runs createStations. That method finds or creates the two route
 * points keyed by stationName plus suffixA and suffixB, and inserts ground and/or underground
 * stations with four linked station points each. It then updates the round's station count and
 * returns the new station codes to the caller. Pressing back asks for confirmation; request code
 * 55 ends the screen as cancelled.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.SurveyItem;
import com.soldelio.pocket.ui.business.point.fragment.ConnectionSurveyPointPickerFragment;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 创建上下站 - 点数据选择器
 */
public class CreateConnectionStationActivity extends BlankPagerActivity {
    /**
     * The route taken from the intent. Its clientId scopes the route points that are loaded and
     * created.
     */
    private Route route;
    private SurveyStation station;
    private ConnectionSurveyPointPickerFragment pointPickerFragment;
    /**
     * Settings from the last code 51, 178 or 183 event. createStations reads its name, type,
     * level, count, maxCount, unitLabel and ratio.
     */
    private SurveyItem stationConfig;

    private SurveyStationDao surveyStationDao;
    private RouteDataRoundDao routeDataRoundDao;
    private RoutePointDao routePointDao;
    private SurveyStationPointDao surveyStationPointDao;

    /**
     * The round being built. Its name tags every created station and station point, its location
     * is used for the duplicate check on code 51, and roundNo is rewritten after creation.
     */
    private RouteDataRound routeDataRound;

    /**
     * The base of every key and station name created; it is set from the settings event, with an
     * upper-cased abbreviation in front on code 183.
     */
    private String stationName;
    private String monitorType;

    private String suffixA = "_A";
    private String suffixB = "_B";

    /**
     * Marks ground (上) versus underground (下) in generated station names.
     */
    private String suffixUp = "_上";
    private String suffixDown = "_下";

    private String undergroundName = "";
    private String groundName = "";

    private int stationType = 1;
    private String notice = "";

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Reads the extras the start methods put, then takes the four DAOs from the shared entity
        // DAO holder before deferring to the base check.
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        stationType = getIntExtra("TYPE");
        routeDataRound = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        monitorType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        routePointDao = PocketHub.getEntityDao(context).routePointDao;
        surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            // The loading indicator stays visible until a settings event leads to the picker
            // fragment being shown.
            setLoadingVisible(true);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            // The event code selects the step. 51 carries settings and opens the picker, 52
            // carries the picked pairs, and 178 and 183 carry settings from the two station
            // variants. Any exception is logged and swallowed.
            if (event.code == 51) {
                // settings received: check for an existing station, then let the user pick points
                stationConfig = (SurveyItem) event.data;

                // An empty name would produce keys such as "_A", so only a toast is shown and the
                // flow stops here.
                if (null == stationConfig || Strings.isNullOrEmpty(stationConfig.name)) {
                    ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.is_null));
                } else {
                    stationName = stationConfig.name;
                    // A station already stored with this name at the round's location blocks
                    // creation before any point is picked.
                    List<SurveyStation> stations = SurveyStationHelper.findStationsByKeys(surveyStationDao, routeDataRound.location, stationName);
                    if (stations != null && stations.size() > 0) {
                        ToastUtils.showLong(getString(R.string.station) + getString(R.string.existed));
                    } else {
                        pointPickerFragment = new ConnectionSurveyPointPickerFragment();
                        pointPickerFragment.setTitle2(getString(R.string.select_please));
                        pointPickerFragment.route = route;
                        // station is passed to the picker as it is; no shown code assigns it.
                        pointPickerFragment.surveyStation = station;
                        pointPickerFragment.monitorType = monitorType;

                        String title = PrefKeys.createStationActivity;

                        showFragment(R.id.container, pointPickerFragment);
                    }
                }
            } else if (event.code == 52) {
                // points picked: create the stations
                if (event.data == null) {
                    return;
                }

                List<String> createdCodes = Lists.newArrayList();
                List<String> pickedPairs = (List<String>) event.data;
                // Existing route points for this route and monitor type; createStations looks for
                // the A and B keys among them before creating any.
                List<RoutePoint> points = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorType);

                createStations(pickedPairs, createdCodes, points);

            } else if (event.code == 178) {
                // Stores the settings and takes stationName from the bare name, without opening
                // the picker.
                stationConfig = (SurveyItem) event.data;

                if (null == stationConfig || Strings.isNullOrEmpty(stationConfig.name)) {
                    ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.is_null));
                } else {
                    stationName = stationConfig.name;

                    Lists.newArrayList();
                    RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorType);
                }
            } else if (event.code == 183) {
                stationConfig = (SurveyItem) event.data;

                if (null == stationConfig || Strings.isNullOrEmpty(stationConfig.name)) {
                    ToastUtils.showLong(getString(R.string.cenote_name) + getString(R.string.is_null));
                } else {
                    // The upper-cased abbreviation goes in front of the name, e.g. "a" and "2"
                    // give "A2", matching the prefix CreateConnectionStation2Activity builds.
                    stationName = stationConfig.abbreviation.toUpperCase() + stationConfig.name;

                    Lists.newArrayList();
                    RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorType);

                }
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * pickedPairs needs at least four "left:right" entries: [0] and [1] feed the ground station,
     * [2] and [3] the underground one. Fewer entries or a missing colon throws out of the loop
     * before the round is updated.
     */
    private void createStations(List<String> pickedPairs, List<String> createdCodes, List<RoutePoint> points) {

        // Picks the index range. A positive level creates only that index; otherwise indices run
        // from 1 to type. For example, type 3 and level 0 give 1, 2 and 3, while level 2 gives
        // just 2.
        int firstIndex = stationConfig.type;
        int lastIndex = stationConfig.type;

        if (stationConfig.level > 0) {
            firstIndex = stationConfig.level;
            lastIndex = stationConfig.level;
        } else {
            firstIndex = 1;
        }

        final String keyA = stationName + suffixA;
        final String keyB = stationName + suffixB;

        // Iterables.find returns the null default when no point has this type, which the creation
        // below relies on.
        RoutePoint pointA = Iterables.find(points, new Predicate<RoutePoint>() {
            @Override
            public boolean apply(RoutePoint input) {
                return input.type.equals(keyA);
            }
        }, null);

        RoutePoint pointB = Iterables.find(points, new Predicate<RoutePoint>() {
            @Override
            public boolean apply(RoutePoint input) {
                return input.type.equals(keyB);
            }
        }, null);

        // Missing A or B route points are created now, so both are non-null when the station
        // points reference them.
        if (null == pointA) {
            pointA = RoutePointHelper.createRoutePoint(routePointDao, keyA, route.clientId, monitorType);
        }

        if (null == pointB) {
            pointB = RoutePointHelper.createRoutePoint(routePointDao, keyB, route.clientId, monitorType);
        }

        // Names of stations that already exist are collected here and shown in one toast after the
        // loop.
        String stationExist = "";

        // one ground and one underground station for each index
        for (int i = firstIndex; i <= lastIndex; i++) {
            // Element [1] of the picked pairs supplies the text after the colon, e.g. stationName
            // "A2", i=1, maxCount 1 and pair "x:P1" give "A2_1_上1_P1". The underground name uses
            // element [2] the same way.
            groundName = stationName + "_" + i + suffixUp + stationConfig.maxCount + "_" + pickedPairs.get(1).split(":")[1];
            undergroundName = stationName + "_" + i + suffixDown + stationConfig.maxCount + "_" + pickedPairs.get(2).split(":")[1];

            // unitLabel chooses which stations to create: containing "地下站" skips the ground
            // station, and containing "地上站" skips the underground one. The default "上下站" contains
            // neither, so both are created.
            if (!stationConfig.unitLabel.contains("地下站")) {
                // Duplicates are checked per round name and station name, and an existing one is
                // reported instead of being replaced.
                List<SurveyStation> stations = SurveyStationHelper.findStationsByKeyPair(surveyStationDao, routeDataRound.name, groundName);
                if (stations != null && stations.size() > 0) {
                    stationExist += "\r\n" + groundName;
                } else {
                    SurveyStation station = SurveyStationHelper.createStation();
                    station.category = AccountHelper.getUser().getId();
                    station.level = 4;
                    station.grade = stationConfig.count;
                    station.name = groundName;
                    station.remark = routeDataRound.name;

                    station.unit = "2";

                    // 地上站的监测类型
                    station.owner = "connect_survey_ground";

                    station.photo = groundName;
                    station.address = pickedPairs.get(1).split(":")[0];

                    if (stationConfig.ratio != null) {
                        station.ratio = stationConfig.ratio;
                    }

                    // The id comes back from the insert, so station.id is set before the station
                    // points are linked.
                    station.id = surveyStationDao.insertOrReplace(station);

                    createdCodes.add(station.code);

                    // Writes four ordered station points, each linked to the station by remark =
                    // station.code and to the round by extra. The order is pair [0], point A,
                    // point B, then a closure copy of pair [0] marked "_closure" and "(闭)".
                    SurveyStationPoint stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pickedPairs.get(0).split(":")[0];
                    stationPoint.code = pickedPairs.get(0).split(":")[1];
                    stationPoint.sequence = 1;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pointA.name;
                    stationPoint.code = pointA.type;
                    stationPoint.sequence = 2;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pointB.name;
                    stationPoint.code = pointB.type;
                    stationPoint.sequence = 3;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pickedPairs.get(0).split(":")[0] + "_closure";
                    stationPoint.code = pickedPairs.get(0).split(":")[1] + "(闭)";
                    stationPoint.sequence = 4;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);
                }
            }

            if (!stationConfig.unitLabel.contains("地上站")) {
                List<SurveyStation> stations = SurveyStationHelper.findStationsByKeyPair(surveyStationDao, routeDataRound.name, undergroundName);
                if (stations != null && stations.size() > 0) {
                    stationExist += "\r\n" + undergroundName;
                } else {
                    SurveyStation station = SurveyStationHelper.createStation();
                    station.category = AccountHelper.getUser().getId();
                    station.level = 4;
                    station.grade = stationConfig.count;
                    station.name = undergroundName;

                    station.unit = "2";

                    // 地下站的监测类型
                    station.owner = "connect_survey_underground";

                    station.remark = routeDataRound.name;
                    station.photo = undergroundName;
                    station.address = pickedPairs.get(2).split(":")[0];

                    if (stationConfig.ratio != null) {
                        station.ratio = stationConfig.ratio;
                    }

                    station.id = surveyStationDao.insertOrReplace(station);

                    createdCodes.add(station.code);

                    // The underground sequence takes pair [3] and visits point B before point A,
                    // the reverse of the ground station, then ends with a closure copy of pair
                    // [3].
                    SurveyStationPoint stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pickedPairs.get(3).split(":")[0];
                    stationPoint.code = pickedPairs.get(3).split(":")[1];
                    stationPoint.sequence = 1;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pointB.name;
                    stationPoint.code = pointB.type;
                    stationPoint.sequence = 2;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pointA.name;
                    stationPoint.code = pointA.type;
                    stationPoint.sequence = 3;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);

                    stationPoint = new SurveyStationPoint();
                    stationPoint.name = UUID.randomUUID().toString();
                    stationPoint.stationCode = pickedPairs.get(3).split(":")[0] + "_closure";
                    stationPoint.code = pickedPairs.get(3).split(":")[1] + "(闭)";
                    stationPoint.sequence = 4;
                    stationPoint.extra = routeDataRound.name;
                    stationPoint.remark = station.code;

                    surveyStationPointDao.insertOrReplace(stationPoint);
                }
            }
        }

        // The count is taken after the loop, so roundNo includes the stations just inserted for
        // this round name.
        long count = SurveyStationHelper.countStations(surveyStationDao, routeDataRound.name);

        routeDataRound.roundNo = (int) count;

        routeDataRoundDao.insertOrReplace(routeDataRound);

        if (stationExist.trim().length() > 0) {
            ToastUtils.showLong(getString(R.string.existed) + stationExist);
        }

        // The activity returns only when at least one station was created. It sends their codes in
        // an ArrayList extra; when everything already existed it stays open behind the toast.
        if (createdCodes.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("STATION_CLIENT_STRING", new ArrayList<>(createdCodes));
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Any non-OK result is ignored, including a dismissed confirmation.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 55 is the request code of the discard dialog from onBackPressed; confirming it ends the
        // screen as cancelled. All other results go to the current fragment.
        if (requestCode == 55) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            fragment.onDialogResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the discard confirmation handled in
        // onActivityResult.
        ConfirmDialog.show(CreateConnectionStationActivity.this, 55, getString(R.string.confirm_prompt_title), getString(R.string.discard_create));
    }

}
