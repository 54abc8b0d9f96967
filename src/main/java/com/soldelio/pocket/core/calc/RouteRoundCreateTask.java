/*
 * Creates a new route data round on a background task behind a progress dialog, and in some cases
 * a first survey station for it. startCreating sets a message and calls execute; the task's call
 * then runs createRoundAndStation. That method increments the round index, has buildRound store a
 * round stamped with the current time and a random UUID name, and then uses the round type string
 * to decide whether to stop there. A station is inserted only when the device is offline and the
 * type is in none of the listed groups, after which roundNo is raised and the round saved again.
 */
package com.soldelio.pocket.core.calc;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;

import java.util.Date;
import java.util.UUID;

/**
 * 新建路线轮次
 */
public class RouteRoundCreateTask extends AsyncTaskDialog<RouteDataRound> {

    private String roundName;
    private String remark;
    /**
     * Incremented once in createRoundAndStation before becoming the new round's pointCount, so 4
     * passed in gives pointCount 5.
     */
    private Integer roundIndex;
    private RouteDataRoundDao roundDao;
    private SurveyStationDao stationDao;
    private SurveyStationPointDao stationPointDao;
    /**
     * Must be non-null: buildRound and createRoundAndStation call equals on it directly.
     */
    String roundType;

    @Override
    public RouteDataRound call() throws Exception {
        return createRoundAndStation();
    }

    /**
     * The message is set before execute so it shows while call runs; returning this lets the
     * caller keep the task.
     */
    public final RouteRoundCreateTask startCreating() {
        this.showMessage("正在创建...");
        this.execute();
        return this;
    }
    public RouteRoundCreateTask(Context context, Integer roundIndex, String roundName, String roundType) {
        super(context);
        this.roundName = roundName;
        this.roundType = roundType;
        this.remark = remark;
        this.roundIndex = roundIndex;
        // The three DAOs are fetched once here and reused by the background call.
        roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        stationDao = PocketHub.getEntityDao(context).surveyStationDao;
        stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
    }

    /**
     * 生成轮次Round
     */
    private RouteDataRound buildRound(Integer pointCount){
        RouteDataRound round = null;

        try {
            round = new RouteDataRound();
            // The random name is what a station created below stores in its remark, tying that
            // station to this round.
            round.name = UUID.randomUUID().toString();
            round.startTime = new Date();
            // endTime starts equal to startTime; the list adapter shows endTime as a relative
            // span, so a new round reads as just made.
            round.endTime = round.startTime;
            round.pointCount = pointCount;
            round.description = roundType;
            // The adapter shows code as the row title, so rows are titled by their creation time.
            round.code = DateTimes.formatDate(round.startTime, "yyyy-MM-dd HH:mm:ss");
            round.owner = remark;
            round.location = roundName;
            // Listed types start at roundNo 0, which the adapter treats as no subtitle; other
            // types keep the entity's default roundNo.
            if (roundType.equals("multi_observation_number_angle") || roundType.equals
                    ("ren_yi_she_zhan_kong_zhi") || roundType.equals("lian_xi_ce_liang_shiuping") || roundType.equals
                    ("lian_xi_ce_liang_shiuping_2") || roundType.equals("lian_xi_ce_liang_gaocheng")
                    || roundType.equals("traverse") || roundType.equals("closed_traverse") ||
                    roundType.equals("connecting_traverse") ||
                    roundType.equals("TunnelSurround-02") || roundType.equals("cpiii_survey") ||
                    roundType.equals("GB50479-2009-01") || roundType.equals("method_of_round")
                    || roundType.equals("GB50479-2009-11") ||
                    roundType.equals("GB50479-2009-04")) {
                round.roundNo = 0;
            }
            // The returned value becomes the round id. If anything throws, null is returned.
            round.id = this.roundDao.insertOrReplace(round);
        } catch (Exception e) {
            Log2.logException(e);
            round = null;
        }

        return round;
    }

    /**
     * The base dialog handles the failure first, then it is logged.
     */
    @Override
    public void onError(Exception e) throws RuntimeException {
        super.onError(e);
        Log2.logException(e);
    }

    /**
     * 创建轮次；离线时为部分类型创建第一个测站
     */
    private RouteDataRound createRoundAndStation() throws Exception {

        // A null roundIndex throws here, outside buildRound's catch, so the exception leaves
        // createRoundAndStation.
        this.roundIndex++;
        RouteDataRound round = this.buildRound(roundIndex);

        // buildRound returns null after logging a failed insert, and the task result is then null.
        if (round == null) {
            return null;
        }
        // Types in this group get only the round, online or offline.
        if (roundType.equals("GB50479-2009-99") || roundType.equals("GB50479-2009-04") || roundType.equals
                ("GB50479-2009-11") || roundType.equals("multi_observation_number_angle")
                || roundType.equals("closed_traverse") || roundType.equals("dgcl_tie_lu_d_x_c_l") ||
                roundType.equals("traverse") || roundType.equals("connecting_traverse") || roundType.equals
                ("GB50479-2009-01") || roundType.equals("GB50479-2009-03")) {
            return round;
        }

        // Online, every remaining type also gets only the round; stations are made here only when
        // offline.
        if (NetworkUtils.isConnected()) {
            return round;
        } else {
            // Of these offline types, only method_of_round is not already returned by the group
            // above.
            if (roundType.equals("closed_traverse") || roundType.equals("dgcl_tie_lu_d_x_c_l") || roundType.equals("traverse") || roundType
                    .equals("connecting_traverse") || roundType.equals("multi_observation_number_angle") ||
                    this.roundType.equals("method_of_round"))
                return round;

            try {
                // The station's remark holds the round's UUID name and its category holds remark,
                // linking the station to the new round.
                SurveyStation station = SurveyStationHelper.createStation();
                station.level = 0;
                station.grade = 0;
                station.name = "第 1测站";
                station.remark = round.name;
                station.unit = "1";
                station.category = remark;

                this.stationDao.insertOrReplace(station);

                // A type set to 0 in buildRound, such as ren_yi_she_zhan_kong_zhi, is saved again
                // with roundNo 1; if roundNo was never set, unboxing throws, and the catch logs it
                // with the station already inserted and the round as first saved.
                round.roundNo = round.roundNo + 1;
                this.roundDao.insertOrReplace(round);
            } catch (Exception e) {
                Log2.logException(e);
            }
        }
        return round;
    }
}
