/*
 * Pulls route data rounds and their anchor readings from the server into the local database, one
 * round id at a time. For each id it fetches the round and stores it over any local row with the
 * same client id. It then merges the round's remote anchors into local RouteData rows keyed by
 * client id, and asks the server to delete those anchors and clear the round. The result is true
 * only if no id threw; a failed id is logged and the remaining ids still run.
 */
package com.soldelio.pocket.core.route;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.LogUtils;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.anchor.DeleteAnchorDataRequest;
import com.soldelio.web.sdk.anchor.GetAnchorDatasRequest;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

// return false if failed.
public class RouteDownloadTask extends AsyncTaskDialog<Boolean> {

  /**
   * Server-side round ids. Each is used both to fetch the round and, after saving, to clear it
   * remotely.
   */
  private List<String> routeIds;
  private RouteDataDao routeDao;
  private RouteDataRoundDao routeRoundDao;

  @Override public Boolean call() throws Exception {
    return this.downloadRoutes();
  }

  public RouteDownloadTask(@NonNull Context context, @NonNull List<String> ids) {
    super(context);
    this.routeRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
    this.routeDao = PocketHub.getEntityDao(context).routeDataDao;
    this.routeIds = ids;
  }

  /**
   * Shows the downloading message before starting, so it is visible while call runs; returns this
   * for chaining.
   */
  public final RouteDownloadTask startDownload() {
    super.showMessage(getString(R.string.downloading));
    this.execute();
    return this;
  }

  @Override
  public void onException(Exception e) throws RuntimeException {
    super.onException(e);
  }

  private Boolean downloadRoutes() throws Exception {
    // Stays true unless some id fails. An id whose round comes back null is skipped without
    // changing it.
    Boolean result = true;
    for (String routeId : this.routeIds) {
      try {
        RouteRound remoteRR =
            new GetRouteDataRound(routeId).observe().blockingFirst().data;
        if (remoteRR != null) {
          RouteDataRound rr = RouteRoundUtils.toRoundEntity(remoteRR);
          // Reusing the local primary key makes insertOrReplace overwrite the existing row instead
          // of adding a second round with the same client id.
          RouteDataRound localRR = RouteRoundUtils.findRoundById(this.routeRoundDao, remoteRR.clientId);
          if (localRR != null) {
            rr.id = localRR.id;
          }

          this.routeRoundDao.insertOrReplace(rr);
          // Handle the Anchor Data
          List<ColorReading> anchors = new GetAnchorDatasRequest(rr.name).observe().blockingFirst().data.items;
          if (anchors != null && anchors.size() > 0) {
            List<RouteData> localizedAnchors =
                RouteDataQueries.findRouteDataByGroup(routeDao, rr.name);
            // Guava's uniqueIndex throws if two local rows share a clientId. That fails this id
            // and skips the remote delete and clear.
            Map<String, RouteData> localRoutesMap =
                Maps.uniqueIndex(localizedAnchors, new Function<RouteData, String>() {
                  @Override public String apply(RouteData input) {
                    return input.clientId;
                  }
                });
            for (ColorReading anchor : anchors) {
              RouteData ra = localRoutesMap.get(anchor.routeDataClientId);
              // Both branches build a fresh row from the remote reading; a match only contributes
              // its id. The local row is therefore fully replaced, and its local flag becomes
              // false.
              if (ra == null) {
                AnchorData anchorData = AnchorConverter.fromRemoteAnchor(anchor);
                ra = new RouteData();
                AnchorConverter.copyToRouteData(ra, anchorData);
              } else {
                Long raID = ra.id;
                AnchorData anchorData = AnchorConverter.fromRemoteAnchor(anchor);
                ra = new RouteData();
                ra.id = raID;
                AnchorConverter.copyToRouteData(ra, anchorData);
              }
              this.routeDao.insertOrReplace(ra);
            }
            // Remote anchors are deleted only after every local write succeeded, so an earlier
            // exception leaves the server copy in place.
            new DeleteAnchorDataRequest(routeId).observe().blockingFirst();
          }

          // Runs whenever the round was found, even when it had no anchors.
          new ClearRouteDataRound(routeId).observe().blockingFirst();
        }
      } catch (Exception e) {
        result = false;
        LogUtils.logException(e);
      }
    }
    return result;
  }
}
