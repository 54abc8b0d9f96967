/*
 * Uploads locally stored route rounds and their property key-value items to the server one route
 * at a time, blocking on each request, and deletes the local rows of each route that goes through.
 * For each route the round is sent first; only if the server answers true are the route's property
 * items sent, and only if that also succeeds are the local property rows and the route row
 * deleted. When the server refuses the property items, a clear request for the route's name
 * follows. The task's Boolean result is true only if every route succeeded.
 */
package com.soldelio.pocket.core.inspect;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.export.PropertyItemMapper;
import com.soldelio.web.sdk.propertykeyvalue.CreatePropertyKeyValueItems;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.CreateRouteDataRoundTerminal;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.soldelio.web.sdk.model.upload.PropertyRecord;
import com.google.common.collect.Lists;

import java.util.List;

public class InspectUploadTask extends AsyncTaskDialog<Boolean> {

    /**
     * Rounds to upload, in the caller's order; the database row of each one is deleted once it and
     * its property items are accepted.
     */
    private List<RouteDataRound> routes;

    private RouteDataRoundDao routeDataRoundDao;

    private PropertyKeyValueItemDao propertyKeyValueItemDao;

    private Boolean uploadResult = true;

    @Override
    public Boolean call() throws Exception {
        return uploadRoutes();
    }

    public InspectUploadTask(@NonNull Context context, @NonNull List<RouteDataRound> routes) {
        super(context);
        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        propertyKeyValueItemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;
        this.routes = routes;
    }

    /**
     * Shows the uploading message before execute starts the work, and returns the task so calls
     * can be chained.
     */
    public final InspectUploadTask showAndUpload(){
        showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    /**
     * Sends a ClearRouteDataRound request for the given name and returns the server's answer, or
     * false when the request or the unboxing of its data throws; the exception is logged, not
     * rethrown.
     */
    private static Boolean isRouteUploaded(String clientId){
        boolean success;
        try {
            ClearRouteDataRound clearRouteDataRound = new ClearRouteDataRound(clientId);
            ApiResponse<Boolean> result = clearRouteDataRound.request().blockingFirst();
            success = result.data;
        } catch (Exception e) {
            // 记录错误
            Log2.logException(e);
            success = false;
        }
        return success;
    }

    private Boolean uploadRoutes() throws Exception{
        // success is reassigned for every route; the returned value is true only when every route
        // succeeded, and false after an abort.
        boolean success = true;
        boolean allUploaded = true;
        try{
            for (RouteDataRound route : routes) {
                // uploadResult starts true and nothing in this class changes it, so every round is
                // converted with the flag set to true.
                RouteRound round = RouteRoundUtils.toDtoWithFlag(route, uploadResult);
                try{
                    CreateRouteDataRoundTerminal create = new CreateRouteDataRoundTerminal(round);
                    ApiResponse<Boolean> result = create.request().blockingFirst();
                    // A null data field fails the unboxing here, and the catch below turns that
                    // into a failed route rather than an abort.
                    success = result.data;
                }catch (Exception e){
                    success = false;
                    // 记录错误
                    Log2.logException(e);
                }
                if (success) {
                    List<PropertyKeyValueItem> entities = PropertyQueries.findByValue(propertyKeyValueItemDao, route.name);
                    List<PropertyRecord> infos = Lists.transform(entities, new PropertyItemMapper.PropertyKeyValueToDto());
                    if (infos.size() > 0){
                        CreatePropertyKeyValueItems items = new CreatePropertyKeyValueItems(infos);
                        // Unlike the round request, this call and the unboxing below sit only
                        // inside the outer try, so an exception or null data here stops the loop
                        // and leaves the remaining routes unsent.
                        ApiResponse<Boolean> uploadResults =  items.request().blockingFirst();
                        success = uploadResults.data;
                    }
                    // 上传一切都很好
                    if (success){
                        // 将本地的配置信息删除
                        propertyKeyValueItemDao.deleteInTx(PropertyQueries.findByValue(propertyKeyValueItemDao, route.name));
                        routeDataRoundDao.deleteByKeyInTx(new Long[]{route.id});
                    }else{
                        // Reached only when the server refused the property items; the already
                        // accepted round is asked to be cleared by name, and the local rows are
                        // kept.
                        isRouteUploaded(route.name);
                    }
                }
                // Example: with three routes where only the second fails, allUploaded turns false
                // at the second route and stays false while the third is still uploaded.
                allUploaded &= success;
            }
        }
        catch (Exception exception){
            // 记录失败
            Log2.logException(exception);
            // 中断同步过程
            success = false;
        }
        return allUploaded && success;
    }
}
