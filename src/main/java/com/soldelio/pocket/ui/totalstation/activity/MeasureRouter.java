/*
 * Opens the measurement screen that matches a station's owner string, compared case-insensitively:
 * the four connect-survey owners open the planar connection survey screen, left_right_station
 * opens the left/right screen, and any other owner opens the default screen. The route, round,
 * station and monitor item type are passed on unchanged. The owner must be non-null, because
 * equalsIgnoreCase is called on it.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;

import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;

/**
 * 测站测量入口
 */
public final class MeasureRouter {

    /**
     * 根据测站类型 打开对应的类型测站测量
     * 1.根据站的类型打开不同的测站
     *
     * @param activity
     * @param route
     * @param dataRound
     * @param station
     * @param monitorItemType
     */
    public static void open(Activity activity, Route route, RouteDataRound dataRound, SurveyStation station,String monitorItemType) {
        /**
         * 根据测站类型打开不同的视图
         */
        if (station.owner.equalsIgnoreCase("connect_survey_underground")
                || station.owner.equalsIgnoreCase("connect_survey_ground")
                || station.owner.equalsIgnoreCase("connect_survey_underground2")
                || station.owner.equalsIgnoreCase("connect_survey_ground2")){
            //跳转到平面联系测量
            MeasurePMLXCLActivity.startMeasure(activity, route, dataRound, station,monitorItemType);
        }else if(station.owner.equalsIgnoreCase("left_right_station")){
            // Owner left_right_station, for example "LEFT_RIGHT_STATION", is matched here because
            // the comparison ignores case.
            MeasureDXLeftRightActivity.startMeasure(activity, route, dataRound, station,monitorItemType);
        }else{
            // Fallback for every owner not matched above, so a new owner value lands here unless a
            // branch is added for it.
            MeasureDXActivity.startMeasure(activity, route, dataRound, station,monitorItemType);
        }
    }


}
