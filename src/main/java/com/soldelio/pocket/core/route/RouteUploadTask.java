/*
 * Sends locally recorded route data rounds and their anchor readings to the server, then deletes
 * them locally once the server accepts both. For each round it creates the round remotely; if that
 * succeeds, it converts the round's RouteData rows to ColorValueRecord and posts them in one
 * request. On success the local anchors and round are removed. On failure the remote round is
 * cleared, so no half-uploaded round remains. The task returns true only when every round went
 * through.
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
import com.soldelio.web.sdk.anchor.CreateAnchorDataRequest;
import com.soldelio.web.sdk.model.upload.ColorValueRecord;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

// return false if failed.
public class RouteUploadTask extends AsyncTaskDialog<Boolean> {

  private List<RouteDataRound> rounds;
  private RouteDataDao routeDao;
  /**
   * Passed to RouteRoundUtils.toDtoWithFlag for each round; nothing in this class changes it after
   * its initial true.
   */
  private Boolean succeeded = true;
  private RouteDataRoundDao routeRoundDao;

  @Override public Boolean call() throws Exception {
    return this.uploadRounds();
  }

  protected RouteUploadTask(@NonNull Context context, @NonNull List<RouteDataRound> routeRounds) {
    super(context);
    this.routeRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
    this.routeDao = PocketHub.getEntityDao(context).routeDataDao;
    this.rounds = routeRounds;
  }

  public final RouteUploadTask startUpload() {
    super.showMessage(getString(R.string.uploading));
    this.execute();
    return this;
  }

  @Override
  public void onException(Exception e) throws RuntimeException {
    super.onException(e);
  }

  /**
   * Clears a round on the server and returns the server's answer. Any error is logged and reported
   * as false, so the rollback never throws.
   */
  private static Boolean removeRemoteRoute(String groupId) {
    try {
      return new ClearRouteDataRound(groupId).observe().blockingFirst().data;
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    return false;
  }

  private Boolean uploadRounds() throws Exception {
    Boolean result = true;
    boolean allUploaded = true;
    try {
      for (RouteDataRound round : this.rounds) {
        // Step 1, upload
        RouteRound rr = RouteRoundUtils.toDtoWithFlag(round, this.succeeded);
        try {
          // A thrown error from the create request counts as a refusal, the same as a false
          // answer.
          result = new CreateRouteDataRoundTerminal(rr).observe().blockingFirst().data;
        } catch (Exception e) {
          result = false;
          LogUtils.logException(e);
        }
        if (result) {
          // Step 2, upload anchors by round
          List<RouteData> routeDataList =
              RouteDataQueries.findRouteDataByGroup(this.routeDao, round.name);
          // Lists.transform returns lazy views, so each row is converted only when the request
          // reads the list; the size() check below does not convert.
          List<AnchorData> localAnchors = Lists.transform(routeDataList, new Function<RouteData, AnchorData>() {
            @Override
            public AnchorData apply(RouteData input) {
              return AnchorConverter.toAnchorData(input);
            }
          });

          List<ColorValueRecord> remoteAnchors = Lists.transform(localAnchors, new Function<AnchorData, ColorValueRecord>() {
            @Override
            public ColorValueRecord apply(AnchorData input) {
              return AnchorConverter.toRemoteAnchor(input);
            }
          });
          // A round with no anchors skips this request and keeps result true, so it is deleted
          // locally after the round upload alone.
          if (remoteAnchors.size() > 0) {
            try {
              result =
                  new CreateAnchorDataRequest(remoteAnchors).observe().blockingFirst().data;
            } catch (Exception e) {
              result = false;
              LogUtils.logException(e);
            }
          }
          if (result) {
            // Rows are queried again for deletion rather than reusing the view above. Both the
            // round's anchors and the round are removed in transactions.
            this.routeDao.deleteInTx(RouteDataQueries.findRouteDataByGroup(this.routeDao, round.name));
            this.routeRoundDao.deleteByKeyInTx(new Long[]{round.id});
          } else {
            // Only reached after the round itself was accepted, so the clear undoes that creation;
            // its result is ignored.
            removeRemoteRoute(round.name); // rollback
          }
        }
        // A round that failed at the first step is neither rolled back nor deleted and stays
        // local, and the loop continues with the next round.
        allUploaded &= result;
      }
    } catch (Exception e) {
      // An exception outside the per-request catches, such as a database error, stops the
      // remaining rounds and makes the result false.
      LogUtils.logException(e);
      result = false;
    }
    return allUploaded && result;
  }
}
