/*
 * Opens the station list for a route round. It first finds the named round for the route in the
 * database, or creates and inserts one.
 */
package com.soldelio.pocket.ui.export;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;

public class StationLauncher {

    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully built instance.
     */
    private static volatile StationLauncher instance = null;

    private StationLauncher() {

    }

    public static StationLauncher getInstance() {
        if (instance == null) {
            synchronized (StationLauncher.class) {
                if (instance == null) {
                    instance = new StationLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the first round with this name for the route's clientId. If there is none, it
     * builds one for the current user with roundNo 0, inserts it and stores the returned row id on
     * it, so the caller gets a saved round either way.
     */
    public static RouteDataRound getOrCreateRound(Context context, Route route, @NonNull String roundName) {
        RouteDataRound round = RouteRoundUtils.findFirstRound(
                PocketHub.getEntityDao(context).routeDataRoundDao, route.clientId, roundName);
        if (round == null) {
            round = RouteRoundUtils.createRound(roundName, AccountHelper.getUser().getId(), route.clientId);
            round.roundNo = 0;
            round.id = PocketHub.getEntityDao(context).routeDataRoundDao.insert(round);
        }
        return round;
    }

    /**
     * Resolves the round before starting the list screen, so StationListActivity receives a round
     * that is already in the database; Boolean.TRUE is passed as the last argument.
     */
    public static void launchStation(FragmentActivity activity, ProjectEntity project
            , Route route, @NonNull String roundName) {
        RouteDataRound round = getOrCreateRound(activity, route, roundName);
        String category = "";
        "standard".equals(category);
        StationListActivity.start(activity, project, route, round, roundName,
                Boolean.TRUE);
    }
}
