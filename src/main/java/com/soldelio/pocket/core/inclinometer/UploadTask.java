/*
 * Uploads local rounds and their inclinometer readings to the server, then deletes what was
 * accepted from the local tables. call runs uploadRounds on the worker after startUpload shows the
 * uploading message. Rounds go one at a time with blocking calls: the round first, then all its
 * readings in one request, and local rows are deleted only after both succeed.
 */
package com.soldelio.pocket.core.inclinometer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.InclinometerDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.web.sdk.inclinometer.CreateInclinometerDataCall;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.upload.InclinometerFile;
import com.google.common.collect.Lists;

import java.util.List;

public class UploadTask extends AsyncTaskDialog<Boolean> {

    private Boolean uploadOk=true;
    private RouteDataRoundDao routeDao;
    private InclinometerDataDao inclinometerDao;
    private List<RouteDataRound> rounds;

    @Override
    public Boolean call() throws Exception {
        return uploadRounds();
    }

    public UploadTask(@NonNull Context context, @NonNull List<RouteDataRound> rounds) {
        super(context);
        routeDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        inclinometerDao = PocketHub.getEntityDao(context).inclinometerDataDao;
        this.rounds = rounds;
    }

    public final UploadTask startUpload() {
        showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    @Override
    public void onException(Exception exception) throws RuntimeException {
        super.onException(exception);
    }

    /**
     * Clears the round of that name on the server and returns the call's data; any exception is
     * logged and becomes false.
     */
    private static Boolean checkRouteExists(String routeId) {
        boolean data;
        try {
            data = new ClearRouteDataRound(routeId).observe().blockingFirst().data;
        } catch (Exception e) {
            Log2.logException(e);
            data = false;
        }
        return data;
    }

    /**
     * Returns true only if every round and its readings were accepted. A rejected round stays
     * local and the loop moves on, e.g. with three rounds and the second rejected, the first and
     * third are deleted locally and the result is false. An exception outside the inner try, such
     * as from the readings call or the deletes, ends the loop early.
     */
    private Boolean uploadRounds() throws Exception {
        Boolean flag = true;
        boolean allUploaded = true;
        try {
            for (RouteDataRound routeDataRound : rounds) {
               RouteRound routeRound = RouteRoundUtils.toDtoWithFlag(routeDataRound,uploadOk);

                try {
                    flag = new CreateRouteDataRoundTerminal(routeRound).observe().blockingFirst().data;
                } catch (Exception e) {
                    flag = false;
                    Log2.logException(e);
                }
                if (flag) {
                    /**
                     * 上传线路/测次数据成功，继续上传测斜文件数据
                     */
                    // 线路下的所有测斜
                    List<InclinometerFile> inclinometerFiles = Lists.transform(InclinometerDataConverter.queryByRoute(inclinometerDao, routeDataRound.name), new InclinometerFileFunction());

                    // Lists.transform gives a lazy view, so each file is built from its entity
                    // when the request reads it; the round's name is the key its readings are
                    // stored under.
                    if (inclinometerFiles.size() > 0)
                        flag = new CreateInclinometerDataCall(inclinometerFiles).observe().blockingFirst().data;

                    if (flag) {
                        //删除原始测斜数据包括父数据
                        inclinometerDao.deleteInTx(InclinometerDataConverter.queryByRoute(inclinometerDao,routeDataRound.name));
                        routeDao.deleteByKeyInTx(new Long[]{routeDataRound.id});
                    } else {
                        // When the readings are rejected, the round just created on the server is
                        // cleared again; the result is ignored and the local round and readings
                        // stay for a later upload.
                        checkRouteExists(routeDataRound.name);
                    }

                }
                allUploaded &= flag;
            }
        } catch (Exception e) {
            Log2.logException(e);
            flag = false;
        }
        return allUploaded && flag;
    }
}
