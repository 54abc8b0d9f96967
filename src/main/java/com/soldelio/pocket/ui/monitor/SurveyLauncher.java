/*
 * Opens the survey screen for one round, chosen by the monitor item type code. Inspection forms
 * and station files are started for a result with request code 114. Pit data, inclinometer data
 * and the station list are started through their own start methods. Any code not listed opens
 * nothing.
 */
package com.soldelio.pocket.ui.monitor;

import android.app.Activity;

import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.business.station.activity.StationFileListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.displacementdeep.InclinometerDataActivity;
import com.soldelio.pocket.ui.inspect.InspectViewActivity;
import com.soldelio.pocket.ui.widget.PitDataActivity;

/**
 * Opens the survey screen of a monitor item type for one round, as the round list does: the
 * inspection forms, the pit data lists, the station files, the inclinometer data or the station
 * list. Types with no survey screen open nothing.
 */
final class SurveyLauncher {

    private SurveyLauncher() {
    }

    static void launch(Activity activity, ProjectEntity project, Route route, String monitorItemType, RouteDataRound round) {
        // A switch on a String throws NullPointerException for null, so monitorItemType must be
        // set. A code that matches no case falls through to the default and opens nothing.
        switch (monitorItemType) {
            case "GB50479-2009-99":
                // Request code 114 is shared by the two screens that are opened for a result, so
                // the caller's onActivityResult can recognise their return.
                activity.startActivityForResult(InspectViewActivity.newIntent(activity, route, round, monitorItemType), 114);
                break;
            case "GB50479-2009-04":
            case "GB50479-2009-11":
                // Both of these codes open the same pit data screen.
                PitDataActivity.start(activity, route, round, monitorItemType);
                break;
            case "GB50479-2009-02":
                activity.startActivityForResult(StationFileListActivity.createIntent(activity, project, route, round, monitorItemType, true), 114);
                break;
            case "GB50479-2009-03":
                InclinometerDataActivity.start(activity, route, round);
                break;
            case "GB50479-2009-01":
            case "TunnelSurround-01":
            case "TunnelSurround-02":
            case "cpiii_survey":
            case "multi_observation_number_angle":
            case "traverse":
            case "lian_xi_ce_liang_gaocheng":
            case "lian_xi_ce_liang_shiuping":
            case "lian_xi_ce_liang_shiuping_2":
            case "ren_yi_she_zhan_kong_zhi":
            case "closed_traverse":
            case "connecting_traverse":
                // All twelve of the codes above share the station list screen.
                StationListActivity.start(activity, project, route, round, monitorItemType, true);
                break;
            default:
                break;
        }
    }
}
