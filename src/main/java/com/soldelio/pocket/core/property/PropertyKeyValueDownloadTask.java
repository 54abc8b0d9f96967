/*
 * Downloads the route rounds named by client id from the server, stores each one locally together
 * with its property key-value items, and then removes both from the server, blocking on every
 * request. Server records are matched to local rows by client id, so a repeated download replaces
 * rows instead of adding new ones. Each route is handled in its own try block, and the task's
 * Boolean result is false when any route throws. showAndDownload shows the downloading message
 * before starting the task.
 */
package com.soldelio.pocket.core.property;

import android.content.Context;
import android.support.annotation.NonNull;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.export.PropertyItemMapper;
import com.soldelio.web.sdk.propertykeyvalue.DeletePropertyKeyValueItem;
import com.soldelio.web.sdk.propertykeyvalue.GetPropertyKeyValueItem;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.GetRouteDataRound;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.PropertyInfo;
import com.google.common.base.Function;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class PropertyKeyValueDownloadTask extends AsyncTaskDialog<Boolean> {

    /**
     * Client ids of the routes to fetch; each one is used for the round request and for both
     * server-side delete requests.
     */
    private List<String> routeCodes;

    private RouteDataRoundDao routeDataRoundDao;

    private PropertyKeyValueItemDao propertyKeyValueItemDao;

    @Override
    public Boolean call() throws Exception {
        return downloadRoutes();
    }

    public PropertyKeyValueDownloadTask(@NonNull Context context, @NonNull List<String> routeCodes) {
        super(context);
        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        propertyKeyValueItemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;
        this.routeCodes = routeCodes;
    }

    public final PropertyKeyValueDownloadTask showAndDownload(){
        showMessage(getString(R.string.downloading));
        execute();
        return this;
    }

    @Override
    public void onException(Exception e) throws RuntimeException {
        super.onException(e);
    }

    // 逐条下载路线, 某一条失败时继续处理其余路线, 并返回 false
    private Boolean downloadRoutes() throws Exception {
        Boolean success = true;
        for (String clientId : routeCodes) {
            try {
                GetRouteDataRound getRouteDataRound = new GetRouteDataRound(clientId);
                ApiResponse<RouteRound> response = getRouteDataRound.request().blockingFirst();
                RouteRound dto = response.data;
                // A route for which the server returns no round is skipped without counting as a
                // failure and without any clear request.
                if (dto == null){
                    continue;
                }
                RouteDataRound round = RouteRoundUtils.toRoundEntity(dto);
                // Copying the local id lets insertOrReplace overwrite the existing row for this
                // clientId instead of inserting a second one.
                RouteDataRound local = RouteRoundUtils.findRoundById(routeDataRoundDao, dto.clientId);
                if (local != null){
                    round.id = local.id;
                }
                // 保存了路线
                routeDataRoundDao.insertOrReplace(round);
                // Property items are requested by the round's name, not by clientId; null data
                // here throws at itemsPage.items after the round is already saved, so the route is
                // marked failed and nothing is removed from the server.
                GetPropertyKeyValueItem itemsRequest = new GetPropertyKeyValueItem(round.name);
                ApiResponse<PageResult<PropertyInfo>> propertyItems = itemsRequest.request().blockingFirst();
                PageResult<PropertyInfo> itemsPage = propertyItems.data;
                List<PropertyInfo> propertyItemList = itemsPage.items;
                if (propertyItemList != null && propertyItemList.size() > 0) {
                    // 将数据复制到本地
                    List<PropertyKeyValueItem> localPropertyKeyValueItems = PropertyQueries.findByValue(propertyKeyValueItemDao, round.name);
                    // Guava's uniqueIndex throws if two local items share a clientId or one has a
                    // null clientId, which fails this route in the catch below.
                    Map<String, PropertyKeyValueItem> itemMaps = Maps.uniqueIndex(localPropertyKeyValueItems, new Function<PropertyKeyValueItem, String>() {
                        @Override
                        public String apply(PropertyKeyValueItem entity) {
                            return entity.clientId;
                        }
                    });
                    for (PropertyInfo entityItem : propertyItemList) {
                        // 查看是否有本地的?
                        PropertyKeyValueItem localItem = itemMaps.get(entityItem.clientId);
                        // Both branches build a fresh entity from the server item, and the row id
                        // is the only value taken from the local row.
                        PropertyKeyValueItem copy;
                        if (localItem == null){
                            copy = new PropertyKeyValueItem();
                            PropertyItemMapper.copyToEntity(copy, entityItem);
                        }
                        else{
                            copy = new PropertyKeyValueItem();
                            copy.id = localItem.id;
                            PropertyItemMapper.copyToEntity(copy, entityItem);
                        }
                        // Items are written one at a time; the server's items are deleted only
                        // after the whole list is stored, and only when the server returned at
                        // least one.
                        propertyKeyValueItemDao.insertOrReplace(copy);
                    }
                    // 删除服务器上的属性数据
                    new DeletePropertyKeyValueItem(clientId).request().blockingFirst();
                }
                // 清除服务器上的路线数据
                new ClearRouteDataRound(clientId).request().blockingFirst();
            } catch (Exception e) {
                // Any exception, including one from a clear request after the local save, makes
                // the result false, but the loop goes on to the next route.
                success = false;
                // 记录错误
                Log2.logException(e);
            }
        }
        return success;
    }
}
