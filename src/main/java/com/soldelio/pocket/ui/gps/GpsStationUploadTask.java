/*
 * Uploads one route round and then its GPS station records, while a progress dialog is shown.
 * startUpload shows the uploading message and calls execute, which leads to call() and
 * uploadRound. uploadRound finds the round and sends it with CreateRouteDataRoundTerminal,
 * stopping with false unless the server returns true. It then gathers the stations, sends them all
 * in one CreateCommonJsonList request and, on success, clears their local flag in a single
 * transaction.
 */
package com.soldelio.pocket.ui.gps;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.commonjson.CreateCommonJsonList;
import com.soldelio.web.sdk.commonjson.DeleteCommonJsonList;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

public class GpsStationUploadTask extends AsyncTaskDialog {
    protected String routeUuid;
    private String routeId;
    private CommonJsonDataDao jsonDao;
    private List<CommonJsonData> stations;
    private RouteDataRoundDao roundDao;
    private boolean deleteOnFail;
    private Context callerContext;

    public GpsStationUploadTask(Context context,
                                String idOrUuid,
                                List<CommonJsonData> stations) {
        super(context);
        this.callerContext = context;
        this.jsonDao = PocketHub.getEntityDao(context).commonJsonDataDao;
        this.roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        // This one string serves as the round lookup key, the route key for the station query and
        // the id for the delete request.
        this.routeId = idOrUuid;
        this.stations = stations;
        deleteOnFail = false;
    }

    public final GpsStationUploadTask startUpload() {
        this.showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    @Override
    public Object call() throws Exception {
        return uploadRound();
    }

    private Boolean uploadRound() throws Exception {
        try {
            // A round missing from the local database ends the upload with false before any
            // network call is made.
            RouteDataRound round = RouteRoundUtils.findRoundById(roundDao, this.routeId);
            if (round == null) return false;
            RouteRound request = RouteRoundUtils.toDto(round);

            // blockingFirst waits on the calling thread for the server's first response.
            ApiResponse first = (ApiResponse) new CreateRouteDataRoundTerminal(request).call().blockingFirst();
            Boolean roundCreated = (Boolean) first.data;
            // A null data value throws when it is unboxed, is caught below and gives false.
            if (!roundCreated) {
                return false;
            }
            if (this.stations == null || this.stations.isEmpty() && this.routeUuid != null) {
                // Records are fetched from the database by route id and uuid; if none are found
                // the result is true, because the round alone has been uploaded.
                this.stations = CommonJsonQueries.listEnabled(jsonDao, routeId, this.routeUuid);
                if (this.stations == null || this.stations.size() == 0)
                    return true;
            }

            // Lists.transform returns a lazy view, so each record is converted only when the
            // request reads it.
            List uploadList = Lists.transform(stations, new Function() {
                @Override
                public Object apply(Object input) {
                    return CommonJsonQueries.toUploadData((CommonJsonData) input);
                }
            });

            CreateCommonJsonList createCommonJsonList = new CreateCommonJsonList(uploadList);
            ApiResponse firstOrError = (ApiResponse) createCommonJsonList.call().blockingFirst();
            Boolean listCreated = (Boolean) firstOrError.data;
            if (listCreated) {
                for (CommonJsonData s : stations) {
                    // Clearing local marks each record as uploaded, which undoes the local = true
                    // the edit form sets on save; updateInTx writes all of them in one
                    // transaction.
                    s.local = false;
                }
                jsonDao.updateInTx(stations);
            }
            return listCreated;
        } catch (Exception e) {
            Log2.logException(e);
            // After any failure the error is logged; when deleteOnFail is set, a delete request
            // for routeId is also sent, and the result is false either way.
            if (deleteOnFail) {
                DeleteCommonJsonList request = new DeleteCommonJsonList(routeId);
                request.call().blockingFirst();
            }
        }
        return false;
    }
}
