/*
 * Downloads each listed route's data round from the server into the local database, then fetches
 * its attachments, and clears the server copy once the attachments arrive. The task runs as an
 * AsyncTaskDialog whose call() walks routeIds in order using blocking requests. If a route throws,
 * the result becomes false and the loop moves on to the next route. If attachments fail, that
 * round is deleted locally and the method returns false at once.
 */
package com.soldelio.pocket.core.transfer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.AttachmentDownloader;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.DeleteSurveyDataFileList;
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.soldelio.web.sdk.model2.RouteRound;

import java.util.List;

public class RouteDownloadTask extends AsyncTaskDialog<Boolean> {
    private List<String> routeIds;
    private RouteDataRoundDao routeDao;
    private AttachmentDao attachmentDao;

    public RouteDownloadTask(@NonNull Context context, @NonNull List<String> routeIds) {
        super(context);

        routeDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
        this.routeIds = routeIds;
    }

    /**
     * Sets the downloading message, then starts the task; it returns this so the caller can keep a
     * reference.
     */
    public final RouteDownloadTask startWithDialog() {
        showMessage(getString(R.string.downloading));
        execute();
        return this;
    }

    @Override
    public void onError(Exception ex) throws RuntimeException {
        super.onError(ex);
    }

    @Override
    public Boolean call() throws Exception {
        return downloadRoutes();
    }

    /**
     * 最终结果指示
     */
    private Boolean downloadRoutes() throws Exception {
        // Starts as true and turns false on any route that throws; an attachment failure returns
        // false directly instead.
        Boolean finalResult = true;
        for (String routeId : routeIds) {
            RouteDataRound round = null;
            try {
                // blockingFirst waits for the first response, and a null data payload skips the
                // route without changing the result.
                RouteRound response = new GetRouteDataRound(routeId).execute()
                        .blockingFirst().data;
                if (response != null) {
                    // map to entity
                    round = RouteRoundUtils.toRoundEntity(response);

                    // check if existed
                    RouteDataRound persist =
                            RouteRoundUtils.findRoundById(routeDao, response.clientId);
                    if (persist != null) {
                        // Reusing the stored primary key makes insertOrReplace overwrite the
                        // existing row instead of adding a second copy of the round.
                        round.id = persist.id;
                    }

                    routeDao.insertOrReplace(round);

                    // download attachments
                    boolean http =
                            AttachmentDownloader.downloadAttachments(context, attachmentDao, round);
                    if (http) {
                        // clear
                        new ClearRouteDataRound(routeId).execute().blockingFirst();
                        // The server copy is cleared, so the local round is kept from here on.
                        round = null;

                        new DeleteSurveyDataFileList(routeId).execute().blockingFirst();
                    } else {
                        // Removes the round just saved, with attachmentDao passed as well, so no
                        // partial copy remains; routes after this one are never attempted.
                        RouteRoundUtils.deleteRound(routeDao, attachmentDao, round);

                        return false;
                    }
                }
            } catch (Exception e) {
                // Example: if ClearRouteDataRound throws, round is still set and is deleted below.
                // If DeleteSurveyDataFileList throws, round is already null and the local copy
                // stays.
                finalResult = false;
                Log2.logException(e);

                // delete local if encounter error
                if (round != null) {
                    RouteRoundUtils.deleteRound(routeDao, attachmentDao, round);
                }
            }
        }

        return finalResult;
    }
}
