/*
 * Lists the JSON observation records saved for one monitoring round under a fixed GPS monitor-item
 * type, and opens the record screen to create or edit them. checkIntent pins the type before the
 * base class reads the intent. initViews builds the title bar with a create button and a popup of
 * two round-level actions. initData opens the create screen at once when the round has no records.
 * Items can be uploaded through a confirm dialog and GpsStationUploadTask, or exported by wrapping
 * converted MonitorRecords in a DataResponse envelope written as JSON to a file in the export
 * directory. An event with code 149 reloads the list.
 */
package com.soldelio.pocket.ui.gps;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.DataResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.domain.model.ModelEntry;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.common.CommonJsonDataAdapter;
import com.soldelio.pocket.ui.common.CommonJsonDataRoundListActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.util.FileOpener;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.widget.MenuCreateView;
import com.soldelio.web.sdk.model2.MonitorRecord;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

public class GPSKZDWYRoundListActivity extends CommonJsonDataRoundListActivity
{

    MenuCreateView menuCreateView;

    /**
     * The ids are boxed Longs, so they resolve to the Serializable overload of putExtra, and a
     * null id is stored as a null extra rather than failing here.
     */
    public static void launch(Context context,Long routeId,Long roundId)
    {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(GPSKZDWYRoundListActivity.class).intent
                .putExtra("ROUTE_DATA_ROUND", roundId)
                .putExtra("ROUTE", routeId));

    }

    @Override
    public final boolean checkIntent(Bundle extras)
    {
        // The type is a constant rather than an intent extra, so every list opened through launch
        // shows the same item type; both assignments must precede the super call.
        monitorItemType = "gps_wygcjlb";
        // The round list base reads the type as projectId (as the levelling list sets it).
        projectId = monitorItemType;
        return super.checkIntent(extras);
    }


    @Override
    public final void initViews()
    {
        super.initViews();


        // The menu view becomes the title bar's right view further down; its create button and its
        // "more" button each get a debounced listener so rapid taps fire once.
        menuCreateView = new MenuCreateView(activity);

        menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {

                // No item id is passed, so the record screen opens without the "ID" extra; route
                // and currentRound are dereferenced here without a null check.
                GPSKZDWYViewActivity.launch(activity, route.id,currentRound.id,monitorItemType);
            }
        });
        // The "more" button is made visible and opens a pop-up sheet with two round-level actions
        // and a cancel entry.
        menuCreateView.getIvMore().setVisibility(View.VISIBLE);
        menuCreateView.getIvMore().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {

                com.hmy.popwindow.PopWindow.Builder popWindowBuilder = new com.hmy.popwindow.PopWindow.Builder(activity);
                popWindowBuilder.setStyle(com.hmy.popwindow.PopWindow.PopWindowStyle.PopUp);
                popWindowBuilder
                        .addItemAction(
                                new com.hmy.popwindow.PopItemAction(
                                        R.string.upload, new com.hmy.popwindow.PopItemAction.OnClickListener() {
                                    @Override
                                    public final void onClick() {
                                        // Nothing happens while no round is loaded, because both
                                        // actions work on currentRound.
                                        if (currentRound == null) {
                                            return;
                                        }
                                        // When the permission check returns false the action stops
                                        // without showing anything further from this handler.
                                        if (!PermissionChecker.checkPermission(preferences, activity)) {
                                            return;
                                        }
                                        showExportDialog();
                                    }
                                }))
                        .addItemAction(
                                new com.hmy.popwindow.PopItemAction(
                                        R.string.export, new com.hmy.popwindow.PopItemAction.OnClickListener() {
                                    @Override
                                    public final void onClick() {
                                        if (currentRound == null) {
                                            return;
                                        }
                                        showUploadDialog();
                                    }
                                }))
                        .addItemAction(new com.hmy.popwindow.PopItemAction(com.hmy.popwindow.PopItemAction.PopItemStyle.Cancel))
                        .create().show();
            }
        });


        // The centre text shows the title set just above, and the subtitle shows the display name
        // that MonitorItemNames gives for the fixed type.
        setTitleText(getString(R.string.title_gps_kzdwy));
        titleBar.setRightView(menuCreateView);

        titleBar.getCenterTextView().setText(this.title);
        titleBar.getCenterSubTextView().setText(MonitorItemNames.getName(monitorItemType));

        // The left title-bar view closes this list instead of relying on the system back handling.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                finish();
            }
        });

    }

    @Override
    public final void initData()
    {
        super.initData();
        // Records are looked up by the current round's name and the item type; if a non-null empty
        // list comes back, the create screen opens immediately, while a null result or any
        // exception (for example a missing round) just leaves the list shown and logs the error.
        try {
            List<CommonJsonData> storeyDataList= CommonJsonQueries.listByKeyAndOwner(dataDao,
                    currentRound.name,monitorItemType);

            if(storeyDataList!=null&&storeyDataList.size()==0)
            {

                GPSKZDWYViewActivity.launch(activity, route.id, currentRound.id, monitorItemType);

            }
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final BaseRecyclerAdapter createAdapter()
    {
        // The adapter is given this activity so that item clicks, selection, upload and export
        // calls come back to the overrides below.
        return new CommonJsonDataAdapter(getContext(), this);
    }

    @Override
    public final void onItemClick(Object item, int position)
    {
        // A null item is ignored; any other item is assumed to be a CommonJsonData and the cast
        // throws otherwise.
        CommonJsonData data = (CommonJsonData) item;
        if (data == null)
        {
            return;
        }
        try
        {
            if(monitorItemType.equals("gps_wygcjlb"))
            {
                // Passing data.id as the item id makes the record screen open on this existing
                // record instead of a new one.
                GPSKZDWYViewActivity.launchWithItem(activity,
                        route.id,
                        currentRound.id,
                        monitorItemType,
                        data.id);
            }
        } catch (Exception e)
        {
            Log2.logException(e);
        }
    }

    @Override
    public final boolean onItemLongClick(Object item, int position)
    {
        // The returned value tells the list whether the long press was consumed.
        return checkRecord();
    }

    private boolean checkRecord()
    {
        try
        {
            if (selectedItem ==null)
            {
                return false;
            }
        } catch (Exception e)
        {
            Log2.logException(e);
        }
        return false;
    }

    @Override
    public final void onItemSelect(Object item, int position)
    {

    }

    @Override
    public final void onItemEdit(Object item)
    {

    }

    @Override
    public final void uploadItem(Object item)
    {
        final CommonJsonData commonJsonData=(CommonJsonData) item;
        // Upload is refused with a toast when there is no connection, before any permission check
        // or dialog.
        if (!NetworkUtils.isConnected())
        {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }

        if (PermissionChecker.checkPermission(preferences, activity))
        {
            // After confirmation a one-item list is uploaded under the current round's name.
            MaterialDialogs.createConfirmDialog(getContext())
                    .content(getString(R.string.upload) + getString(R.string.station))
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                        {
                            new GpsStationUploadTask(activity, currentRound.name, Lists.newArrayList(
                                    commonJsonData))
                            {
                                @Override
                                public final void onSuccess(Object data) throws Exception
                                {
                                    super.onSuccess(data);
                                    // The task result is read as a Boolean: true shows the success
                                    // toast, false the failure toast, and the list reloads in both
                                    // cases so upload state is refreshed; on an exception only a
                                    // toast is shown and no reload happens.
                                    if ((Boolean) data)
                                    {
                                        ToastUtils.showLong(R.string.toast_upload_ok);
                                    } else
                                    {
                                        ToastUtils.showLong(R.string.toast_upload_lost);
                                    }
                                    onReloadData();
                                }

                                @Override
                                public final void onException(Exception e) throws RuntimeException
                                {
                                    super.onException(e);
                                    ToastUtils.showLong(R.string.toast_upload_exception);
                                }
                            }.startUpload();
                        }
                    })
                    .show();
        }

    }

    @Override
    public final void exportItem(Object item)
    {
        CommonJsonData commonJsonData=(CommonJsonData)item;

        // A null item or one with no JSON text is rejected with a toast before any file is
        // created.
        if (commonJsonData == null|| Strings.isNullOrEmpty(commonJsonData.jsonString))
        {
            ToastUtils.showLong( "观测数据异常");
            return;
        }
        // The output file is named from the route name, the export directory and the current
        // round, so the route and round must be loaded.
        String outputDir = ExportPaths.getOutputDirectory(activity);
        File out = ExportPaths
                .createOutputFile(route.name, outputDir, currentRound);
        MonitorRecord record= CommonJsonQueries.toUploadData(commonJsonData);
        // Wraps the single record in the same envelope as the batch path: a list plus the model id
        // and gpsStationVersion.
        DataResponse<MonitorRecord> dataResponse = new DataResponse<>(
                Lists.newArrayList(record),
                ModelEntry.modelId,
                ModelEntry.gpsStationVersion);
        // The whole envelope is serialized to JSON and written as text; the dialog then reports
        // the directory and offers to open the written file.
        FileUtils.writeText(out.getAbsolutePath(), JsonUtil.toJson(dataResponse));
        MaterialDialogs.createConfirmDialog(activity)
                .title(getString(R.string.share_to))
                .content(getString(R.string.route_data_round_export_ok) + outputDir)
                .positiveText(getString(R.string.share_to))
                .onPositive(
                        new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public final void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which)
                            {
                                // The file is opened by the path captured before the dialog was
                                // shown.
                                FileOpener.openFile(activity, out.getPath());
                            }
                        }).show();
    }


    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Bundle extras)
    {
        // Only RESULT_OK results reach the base class; any exception from its handling is logged
        // and swallowed so the list stays open.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        try
        {
            super.handleActivityResult(requestCode, resultCode, extras);
        } catch (Exception e)
        {
            Log2.logException(e);
        }
    }


    @Override
    public final void onExportSelected()
    {
        // All selected items go to the task as one batch under the current round's name; like the
        // single-item path it reloads after a Boolean result but not after an exception.
        new GpsStationUploadTask(activity, currentRound.name, selectedItems)
        {
            @Override
            public final void onSuccess(Object data) throws Exception
            {
                super.onSuccess(data);
                if ((Boolean) data)
                {
                    ToastUtils.showLong(R.string.toast_upload_ok);
                } else
                {
                    ToastUtils.showLong("上传异常");
                }
                onReloadData();
            }

            @Override
            public final void onException(Exception e) throws RuntimeException
            {
                super.onException(e);
                ToastUtils.showLong("上传异常");
            }
        }.startUpload();
    }


    @Override
    public final boolean onUploadSelected()
    {
        // Returns true only once the JSON file has been written; any exception along the way is
        // logged, shown in a danger dialog, and leaves the result false.
        boolean written=false;
        try {

            String outputDir = ExportPaths.getOutputDirectory(activity);
            File out = ExportPaths
                    .createOutputFile(route.name, outputDir, currentRound);
            List<MonitorRecord> monitorRecordList = Lists.newArrayList();
            for (CommonJsonData item : selectedItems) {
                // Items with no JSON text are skipped, so with three selected and one empty the
                // file holds two records; if every item is empty a file with an empty list is
                // still written.
                if(Strings.isNullOrEmpty(item.jsonString)){
                    continue;
                }
                MonitorRecord record = CommonJsonQueries.toUploadData(item);
                monitorRecordList.add(record);
            }
            DataResponse<MonitorRecord> dataResponse = new DataResponse<>(
                    monitorRecordList, ModelEntry.modelId, ModelEntry.gpsStationVersion);
            String jsonData=JsonUtil.toJson(dataResponse);

            FileUtils.writeText(out.getAbsolutePath(), jsonData);
            written=true;
        } catch (Exception e) {
            Log2.logException(e);
            ConfirmDangerDialog.show(
                    (FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                    getString(R.string.route_data_round_export_lost)
            );
        }
        return written;
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event)
    {
        // Only code 149 is handled here, by reloading the list; other code events are ignored.
        if(event.code==149)
        {
            onReloadData();
        }
    }
}
