/*
 * Lists the water-level readings of the current round for a fixed route and handles the row
 * actions. initArguments sets the selection key and route id before the base class loads the route
 * points. loadItems pairs each route point with its stored RouteData or with an empty placeholder.
 * createAdapter hands this fragment to WaterLevelAdapter as the listener for row clicks, delete
 * and upload, and editing and uploading go ahead only while RouteDataMapper.isEnabled accepts the
 * record.
 */
package com.soldelio.pocket.ui.water;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.core.pit.PitUploadTask;
import com.soldelio.pocket.core.sync3.RouteDataMapper;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.pocket.ui.survey.BaseRouteDataListFragment;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 水位数据列表界面
 */
public final class WaterLevelListFragment extends BaseRouteDataListFragment implements ItemActionListener2 {

    @Override
    public final void onItemClick(Object object, int position) {
        // A record that isn't enabled opens no editor; the user only gets a toast saying uploaded
        // data can't be edited.
        WaterLevelData waterLevelData = (WaterLevelData)object;
        if (RouteDataMapper.isEnabled(waterLevelData)) {
            CreateWaterLevelDataActivity.start(context, route, currentRound, waterLevelData);
        } else {
            ToastUtils.showLong("已上传数据，不可再编辑");
        }
    }

    @Override
    public final void confirmDelete(Object o) {
        WaterLevelData data = (WaterLevelData) o;
        // dataKey is set from the record name before delegating, so the base deletion targets this
        // point's data.
        this.dataKey = data.name;

        super.confirmDelete(data);
    }

    @Override
    public final void uploadData(Object o1) {
        WaterLevelData data = (WaterLevelData) o1;

        // Without a network connection nothing else is checked: a toast is shown and the method
        // returns.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }

        // When the permission check fails, the method ends without showing anything of its own.
        if (PermissionChecker.checkPermission(preferences, context)) {
            if (RouteDataMapper.isEnabled(data)) {
                MaterialDialogs.createConfirmDialog(getContext())
                        .content(getString(R.string.upload) + getString(R.string.survey_data))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The task receives a list holding only currentRound, so it
                                // uploads the whole round rather than just the tapped record.
                                new PitUploadTask(getActivity(), Lists.newArrayList(currentRound)).startUpload();
                            }
                        }).show();
            } else {
                // 已经上传成功的数据，不能再次上传
                ConfirmDangerDialog.show(getActivity(), -1, getString(R.string.confirm_prompt_title),
                        getString(R.string.no_for_upload_data));

            }
        }
    }

    /**
     * These are set before super.initArguments(), which loads the route points of routeId.
     */
    @Override
    public final void initArguments(Bundle bundle) {
        this.selectedKey = "water_level";
        this.routeId = "GB50479-2009-11";
        super.initArguments(bundle);
    }

    @Override
    public final List<WaterLevelData> loadItems() {
        List<WaterLevelData> list = Lists.newArrayList();

        // 将来源于线路的点位，与当前次数中的数据结合在一起
        for (RoutePoint routePoint : (List<RoutePoint>) routePointList) {
            // currentRouteData is a shared field reassigned on each pass, so after the loop it
            // holds the lookup result for the last route point, which may be null.
            currentRouteData = (RouteData) routeDataByKey.get(routePoint.name);
            if (currentRouteData != null) {
                list.add(RouteDataMapper.toWaterLevelData(currentRouteData));
            } else {
                // 补充一个空数据
                WaterLevelData.Builder builder = WaterLevelData.builder();
                // A point with no stored data still gets a row. Its type becomes the sensor code
                // shown as the title, its name the sensor name, and it takes the round code, so
                // the list has exactly one row per route point, in routePointList order.
                builder.sensorCode = routePoint.type;
                builder.sensorName = routePoint.name;
                builder.code = currentRound.code;
                list.add(builder.build());
            }

        }

        return list;
    }

    @Override
    public final BaseRecyclerAdapter<WaterLevelData> createAdapter() {
        // Passing this as the listener routes the adapter's delete, upload and refresh callbacks
        // back to this fragment's ItemActionListener2 methods.
        return new WaterLevelAdapter(context, this);
    }

}
