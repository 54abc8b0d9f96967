/*
 * Shows the leveling survey lines of one measurement round and lets the user create, open, delete,
 * upload and export them. start passes a project key and a round id, and checkIntent turns them
 * into the round, project and route. onReloadData then lists every line of that round newest
 * first, and opens the create menu when there are none. New lines are inserted through lineDao and
 * open either a survey entry screen, chosen by their LevelKey mode, or the attachment screen;
 * currentRecord holds the line last created or opened. Upload and export act on the round's local
 * lines, in bulk from the More menu or one line at a time from adapter callbacks, and bus events
 * keep rows in step with other screens.
 */
package com.soldelio.pocket.ui.level;

import com.hmy.popwindow.PopItemAction;

import com.hmy.popwindow.PopWindow;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.DataResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.callback.ItemClickListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.file.FileUtils;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.levelsurvey.LevelSurveyUtils;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.core.level.MeasureConstants;
import com.soldelio.pocket.domain.level.LevelKey;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.LevelSurveyLineDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.LevelSurveyLine;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.attachment.activity.CreateAttachmentActivity;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBRoundActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.export.ExportPaths;
import com.soldelio.pocket.ui.level.adapter.LevelLineAdapter;
import com.soldelio.pocket.util.FileOpener;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.widget.MenuCreateView;
import com.soldelio.web.sdk.model2.StationRoute;
import com.soldelio.web.sdk.model.export.ExportRequest;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 水准数据线列表
 */
public class LevelSurveyLineActivity extends BaseRecyclerViewDBRoundActivity
        implements ItemActionListener2,
        ItemClickListener2 {

    //===================================================
    // Constants   常量
    //===================================================
    private static final String g_PROJECT = "PROJECT";
    /**
     * Intent extra key for the round id. start writes it and checkIntent reads it back, so both
     * sides must use this constant, as with g_PROJECT above.
     */
    private static final String g_ROUND_ID = "ROUTE_DATA_ROUND";
    /**
     * Request code that onActivityResult handles by restarting uploadTask; other codes with an OK
     * result go on to the base class.
     */
    private static final int REQ_EXMAP = 163;

    //===================================================
    // Fields   字段
    //===================================================

    /**
     * 项目标识
     */
    private String projectKey;

    /**
     * 上传任务
     */
    UploadRoundTask uploadTask;

    /**
     * 偏好设置
     */
    private SharedPreferences preferences;

    /**
     * 项目对象
     */
    ProjectEntity project;

    /**
     * 创建菜单
     */
    MenuCreateView menuView;

    /**
     * 水准路线
     */
    LevelSurveyLineDao lineDao;

    /**
     * 采集路线对象
     */
    RouteDao routeDao;

    /**
     * 水准测站数据
     */
    LevelStationDataDao stationDao;

    /**
     * 当前水准路线
     */
    LevelSurveyLine currentRecord;

    /**
     * 工程对象
     */
    ProjectEntityDao projectDao;

    /**
     * 上传候选记录
     */
    List<LevelSurveyLine> uploadCandidates;

    /**
     * 候选记录名称列表
     */
    List<String> uploadItemNames;

    /**
     * 候选记录索引
     */
    Integer[] uploadChoices;

    /**
     * 已选中数据
     */
    protected List<LevelSurveyLine> selectedRecords;

    /**
     * 已选中索引
     */
    protected List<Integer> selectedIndexes;

    //===================================================
    // Methods   方法
    //===================================================

    public static void start(Context context, String projectId, String surveyLineRoundId) {
        // Builds the launch intent with the project key and round id as string extras. checkIntent
        // reads them back under the same keys, so the round id passed here must belong to an
        // existing round.
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = context;
        context.startActivity(intentBuilder.setTarget(LevelSurveyLineActivity.class)
                .putString(g_PROJECT, projectId)
                .putString(g_ROUND_ID, surveyLineRoundId).intent);
    }

    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        // The base check runs first, but its result is ignored; this method always returns true.
        super.checkIntent(savedInstanceState);
        projectKey = getBundleString(g_PROJECT);
        String routeDataRoundId = getBundleString(g_ROUND_ID);
        // All four DAOs come from the same entity holder. They are set here because the menu
        // handlers, onReloadData and the event handlers all use them later.
        projectDao = PocketHub.getEntityDao(activity).projectEntityDao;
        lineDao = PocketHub.getEntityDao(activity).levelSurveyLineDao;
        routeDao = PocketHub.getEntityDao(activity).routeDao;
        stationDao = PocketHub.getEntityDao(activity).levelStationDataDao;
        // The round is found by id through roundDao. Its location picks the route and its name
        // ties lines to this round, so the lookup has to find a round: both fields are read
        // straight away.
        currentRound = RouteRoundUtils.findRoundById(roundDao, routeDataRoundId);
        project = ProjectQueries.queryFirstProjectByKey(projectDao, projectKey);
        // In this file route is read only for its name, which goes into the export file name.
        route = RouteQueries.queryFirstRouteByCode(routeDao, currentRound.location);
        // selectedRecords is created once here. Each upload or export confirmation then clears it
        // and fills it again.
        selectedRecords = Lists.newArrayList();
        // This sets the inherited projectId to a fixed value. The project key from the intent
        // stays in projectKey.
        projectId = "leveling_surveying";
        // These preferences are passed to PermissionChecker.canUpload on both upload paths.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText(getString(R.string.title_level_szxllb));
        String subTitle = project.projectName;
        // The subtitle reads project.projectName, so the project key from the intent has to match
        // a stored project.
        setSubtitleText(subTitle);
        // The create and More buttons live in this custom view, which is placed on the right of
        // the title bar at the end of this method.
        menuView = new MenuCreateView(this);
        menuView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PopWindow.Builder popWindow = new PopWindow.Builder(LevelSurveyLineActivity.this.activity);
                popWindow.setStyle(PopWindow.PopWindowStyle.PopUp);
                // First create option: a survey line whose measuring mode the user picks from a
                // list before the line is stored.
                popWindow.addItemAction(new PopItemAction(R.string.function_level_create_dsxl, new PopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                MaterialDialogs.createColorPickerDialog(activity)
                                        .items(R.array.level_survey_line_create_type)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                                // The current formatted time goes into the line name
                                                // to help tell lines apart. For example, position 0
                                                // gives the route text, the time and
                                                // LINE_MODE_FIRST_LABEL in parentheses.
                                                String stime = DateTimes.nowFormatted();
                                                LevelKey levelKey = new LevelKey();
                                                LevelSurveyLine line = LevelSurveyUtils.createLevelSurveyLine();
                                                // readMethod marks the row as a survey line.
                                                // onItemClick(Object, int) and onItemExport branch
                                                // on this value.
                                                line.readMethod = MeasureConstants.LINE_TYPE_SURVEY;
                                                // New lines start at status 0. For attachment lines
                                                // this is the status that lets the click handlers
                                                // reopen the editor.
                                                line.status = 0;
                                                // Lines are tied to the round by its name.
                                                // onReloadData and the upload and export queries all
                                                // filter on this same value.
                                                line.routeDataRoundClientId = currentRound.name;
                                                // List positions 0, 1 and 2 map to the first, second
                                                // and LINE_MODE_DAN_CHENG modes. Each branch puts
                                                // the same label in the name and in the key's
                                                // secondKey.
                                                if (position == 0) {
                                                    line.name = getString(R.string.text_xian_lu) + stime + "(" + MeasureConstants.LINE_MODE_FIRST_LABEL + ")";
                                                    levelKey.firstKey = MeasureConstants.LINE_MODE_FIRST;
                                                    levelKey.secondKey = MeasureConstants.LINE_MODE_FIRST_LABEL;
                                                } else if (position == 1) {
                                                    line.name = getString(R.string.text_xian_lu) + stime + "(" + MeasureConstants.LINE_MODE_SECOND_LABEL + ")";
                                                    levelKey.firstKey = MeasureConstants.LINE_MODE_SECOND;
                                                    levelKey.secondKey = MeasureConstants.LINE_MODE_SECOND_LABEL;
                                                } else if (position == 2) {
                                                    line.name = getString(R.string.text_xian_lu) + stime + "(" + MeasureConstants.LINE_MODE_DAN_CHENG_LABEL + ")";
                                                    levelKey.firstKey = MeasureConstants.LINE_MODE_DAN_CHENG;
                                                    levelKey.secondKey = MeasureConstants.LINE_MODE_DAN_CHENG_LABEL;
                                                }
                                                // The mode key is stored as text in jsonString.
                                                // onItemClick(Object, int) parses it back with
                                                // JsonUtil.fromJsonAs to choose the same entry
                                                // screen again.
                                                line.jsonString = levelKey.toString();
                                                // insertOrReplace returns the row id. It is written
                                                // back so the in-memory line matches its database
                                                // row before it becomes currentRecord.
                                                line.id = LevelSurveyLineActivity.this.lineDao.insertOrReplace(line);
                                                currentRecord = line;
                                                // The list is reloaded before the entry screen
                                                // starts, so the new row is already listed when the
                                                // user comes back.
                                                onReloadData();
                                                // LINE_MODE_DAN_CHENG has its own entry screen and
                                                // the other modes share
                                                // CreateLevelRecordNewActivity. Both receive the
                                                // project key and the new line's clientId.
                                                if (levelKey.firstKey.equalsIgnoreCase(MeasureConstants.LINE_MODE_DAN_CHENG)) {
                                                    CreateLevelRecordNewDanChengActivity.launch(activity, projectKey, line.clientId);
                                                } else {
                                                    CreateLevelRecordNewActivity.launch(activity, projectKey, line.clientId);
                                                }
                                            }
                                        }).show();
                            }
                        }
                ));
                // Second create option: an attachment line. It skips the mode list and opens the
                // attachment screen directly with the new record.
                popWindow.addItemAction(new PopItemAction(R.string.function_level_create_wjxl, new PopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        LevelSurveyLine line = LevelSurveyUtils.createLevelSurveyLine();
                        line.readMethod = MeasureConstants.LINE_TYPE_ATTACHMENT;
                        line.status = 0;
                        // The name suffix is the row count before the reload plus one. For
                        // example, with 3 rows listed the new line ends in 4.
                        line.name = getString(R.string.text_level_xl)
                                + (adapter.getDataSize() + 1);
                        line.routeDataRoundClientId = currentRound.name;
                        line.id = LevelSurveyLineActivity.this.lineDao.insertOrReplace(line);
                        currentRecord = line;
                        onReloadData();
                        CreateAttachmentActivity.start(LevelSurveyLineActivity.this.activity, currentRecord);
                    }
                }));
                popWindow.addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel)).create().show();
            }
        });
        // The upload icon in the menu view is hidden; bulk upload is reached through the More menu
        // instead.
        menuView.getIvUpload().setVisibility(View.GONE);
        menuView.getIvMore().setVisibility(View.VISIBLE);
        menuView.getIvMore().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PopWindow.Builder popWindow = new PopWindow.Builder(LevelSurveyLineActivity.this.activity);
                popWindow.setStyle(PopWindow.PopWindowStyle.PopUp);
                // More menu upload: the user picks among the round's local lines, and the chosen
                // ones are sent in a single task.
                popWindow.addItemAction(new PopItemAction(R.string.upload, new PopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                // Without a round there is nothing to filter on, so the tap does
                                // nothing.
                                if (currentRound == null) {
                                    return;
                                }
                                //权限检查
                                boolean canUpload = PermissionChecker.canUpload(preferences, activity);
                                // When PermissionChecker refuses, the handler stops with no
                                // further feedback from this code.
                                if (!canUpload) {
                                    return;
                                }
                                final String roundId = currentRound.name;
                                // The candidates are lines of this round still flagged local,
                                // newest first. The dialog indices below are positions in this
                                // list.
                                uploadCandidates = lineDao.queryBuilder()
                                        .where(LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(roundId),
                                                LevelSurveyLineDao.Properties.local.eq(Boolean.TRUE))
                                        .orderDesc(LevelSurveyLineDao.Properties.createDate)
                                        .build().list();
                                // With nothing to upload, a notice dialog appears instead of the
                                // selection list.
                                if (uploadCandidates == null || uploadCandidates.isEmpty()) {
                                    ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                                            getString(R.string.no_for_upload_data));
                                    return;
                                }
                                // Lists.transform gives the candidates' names in the same order as
                                // uploadCandidates, so list position i in the dialog is candidate
                                // i.
                                uploadItemNames = Lists.transform(
                                        uploadCandidates,
                                        new Function() {
                                            @Override
                                            public Object apply(Object input) {
                                                LevelSurveyLine remoteRoute = (LevelSurveyLine) input;
                                                return remoteRoute.name;
                                            }
                                        });
                                // Every index is preselected. For example, three candidates give
                                // the choices 0, 1 and 2.
                                uploadChoices = new Integer[uploadItemNames.size()];
                                for (int i = 0; i < uploadItemNames.size(); i++) {
                                    uploadChoices[i] = i;
                                }
                                // selectedIndexes starts as the full selection, so confirming
                                // without touching the list uploads every candidate. The
                                // multi-choice callback replaces it on each change.
                                selectedIndexes = Lists.newArrayList(uploadChoices);
                                MaterialDialogs.createSelectDialog(getContext())
                                        .items(uploadItemNames)
                                        .itemsCallbackMultiChoice(uploadChoices, new MaterialDialog.ListCallbackMultiChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog materialDialog, Integer[] selections, CharSequence[] texts) {
                                                selectedIndexes = Arrays.asList(selections);
                                                return true;
                                            }
                                        })
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // The chosen indices are turned back into records
                                                // through the uploadCandidates field as it stands
                                                // when the user confirms.
                                                selectedRecords.clear();
                                                for (Integer selectedIndex : selectedIndexes) {
                                                    selectedRecords.add(uploadCandidates.get(selectedIndex));
                                                }
                                                if (selectedRecords.size() > 0) { //开始上传
                                                    // The task receives a copy of the selection because
                                                    // selectedRecords is cleared and reused on the next
                                                    // confirmation.
                                                    new UploadRoundTask(activity, currentRound,
                                                            Lists.newArrayList(selectedRecords)) {
                                                        @Override
                                                        public void onSuccess(Object uploadResultObject) throws Exception {
                                                            // The result is cast to Boolean and the base
                                                            // onSuccess runs before the toasts. True shows the
                                                            // success toast and false the other upload toast;
                                                            // either way the list reloads from the database.
                                                            Boolean uploadResult = (Boolean) uploadResultObject;
                                                            super.onSuccess(uploadResultObject);
                                                            if (uploadResult) { //成功 上传之后的UI下载全部重新获取数据
                                                                ToastUtils.showLong(R.string.toast_upload_ok);
                                                            } else {
                                                                ToastUtils.showLong(R.string.toast_upload_lost);
                                                            }
                                                            LevelSurveyLineActivity.this.onReloadData();
                                                        }

                                                        @Override
                                                        public void onFailure(Exception ex) throws
                                                                RuntimeException {
                                                            // Failures run the base handler and then show the
                                                            // upload-exception toast. The list is not reloaded
                                                            // on this path.
                                                            super.onFailure(ex);
                                                            ToastUtils.showLong(R.string.toast_upload_exception);
                                                        }
                                                    }.startUpload();
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                ));
                // More menu export: the same candidate selection as upload, but the chosen lines
                // are written to one file on the device.
                popWindow.addItemAction(new PopItemAction(R.string.export, new PopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (currentRound == null) {
                            return;
                        }
                        final String routeLocationId = currentRound.name;
                        uploadCandidates = lineDao.queryBuilder()
                                .where(LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(routeLocationId),
                                        LevelSurveyLineDao.Properties.local.eq(Boolean.TRUE))
                                .orderDesc(LevelSurveyLineDao.Properties.createDate)
                                .build().list();
                        // As with upload, an empty candidate list shows the notice dialog and
                        // stops.
                        if (uploadCandidates == null || uploadCandidates.isEmpty()) {
                            ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                                    getString(R.string.no_for_upload_data));
                            return;
                        }
                        uploadItemNames = Lists.transform(
                                uploadCandidates,
                                new Function() {
                                    @Override
                                    public Object apply(Object input) {
                                        LevelSurveyLine remoteRoute = (LevelSurveyLine) input;
                                        return remoteRoute.name;
                                    }
                                });
                        uploadChoices = new Integer[uploadItemNames.size()];
                        for (int i = 0; i < uploadItemNames.size(); i++) {
                            uploadChoices[i] = i;
                        }
                        // As in the upload dialog, confirming without changes exports every local
                        // line of the round.
                        selectedIndexes = Lists.newArrayList(uploadChoices);
                        MaterialDialogs.createSelectDialog(getContext())
                                .items(uploadItemNames)
                                .itemsCallbackMultiChoice(uploadChoices, new MaterialDialog.ListCallbackMultiChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog materialDialog, Integer[] selections, CharSequence[] texts) {
                                        selectedIndexes = Arrays.asList(selections);
                                        return true;
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        selectedRecords.clear();
                                        for (Integer selectedIndex : selectedIndexes) {
                                            selectedRecords.add(uploadCandidates.get(selectedIndex));
                                        }
                                        // If every box is cleared, nothing is written, but the
                                        // dialog still closes below.
                                        if (selectedRecords.size() > 0) {
                                            try {
                                                // The file name comes from the route name and the
                                                // current round, so all selected lines go into a
                                                // single file.
                                                String outputDirectory = ExportPaths.getOutputDirectory(getContext());
                                                final File exportFilePath = ExportPaths.createOutputFile(route.name, outputDirectory, currentRound);

                                                List<ExportRequest> toExport = Lists.newArrayList();
                                                // Each line becomes one request: the line converted
                                                // to a StationRoute, plus all its station rows found
                                                // by clientId and converted to survey points.
                                                for (LevelSurveyLine record : selectedRecords) {
                                                    //转换成远程路线对象
                                                    StationRoute stationRoute = LevelSurveyUtils.toRemoteLine(record);
                                                    //查询出水准站点
                                                    List<LevelStationData> localLevelStationDatas = LevelStationConverter.findAllByStation(stationDao, record.clientId);
                                                    //转换数组
                                                    List levelStationDatas = Lists.transform(localLevelStationDatas, LevelStationConverter::toSurveyPoint);
                                                    //转换成一个导出对象
                                                    ExportRequest.Builder builder = ExportRequest.newBuilder();
                                                    builder.surveyStation = stationRoute;
                                                    builder.levelStationData = levelStationDatas;
                                                    ExportRequest request = builder.build();
                                                    toExport.add(request);
                                                }
                                                // The requests are wrapped with the export type and
                                                // version constants, and the response's string form
                                                // is written as the file's text.
                                                DataResponse<ExportRequest> response = new DataResponse<>(toExport, ExportRequest.exportType, ExportRequest.version);
                                                FileUtils.writeText(exportFilePath.getAbsolutePath(), response.toString());
                                                // On success a dialog shows the output directory and
                                                // offers to open the written file through
                                                // FileOpener.
                                                MaterialDialogs.createConfirmDialog(activity)
                                                        .title(getString(R.string.share_to))
                                                        .content(getString(R.string.route_data_round_export_ok) + outputDirectory)
                                                        .positiveText(getString(R.string.share_to))
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                FileOpener.open(activity, exportFilePath.getPath());
                                                            }
                                                        })
                                                        .show();
                                            } catch (Exception e2) {
                                                // Any failure in conversion, file creation or
                                                // writing is logged and reported with the
                                                // export-failed dialog; no partial-success message
                                                // is shown.
                                                Log2.logException(e2);
                                                ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                                                        getString(R.string.route_data_round_export_lost));
                                            }

                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                }));
                popWindow.addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel))
                        .create().show();

            }
        });
        updateTitleBar();
        titleBar.setRightView(menuView);
        //handle left on touched event
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back view on the left of the title bar just closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        refreshing = true;
        try {
            // Every line of the round is listed, uploaded or not, newest first. A null query
            // result becomes an empty page rather than an error.
            final List<LevelSurveyLine> records = lineDao.queryBuilder()
                    .where(LevelSurveyLineDao.Properties.routeDataRoundClientId.eq(currentRound.name))
                    .orderDesc(LevelSurveyLineDao.Properties.createDate)
                    .build().list();
            handlePageData(ListHelper.toPage(records == null ? Lists.newArrayList() : records));
            updateTitleCount();
            // When the round has no lines, a tap on the create icon is simulated, so opening an
            // empty round goes straight to the create menu.
            if (adapter.getDataSize() == 0) {
                menuView.getIvCreate().performClick();
            }
        } catch (Exception e) {
            // Query or paging errors show the empty state and are logged.
            onLoadEmpty();
            Log2.logException(e);
        }
    }

    @Override
    public BaseRecyclerAdapter<LevelSurveyLine> createAdapter() {
        // The adapter gets this activity as both its action listener and its click listener, so
        // the item callbacks below receive its events.
        return new LevelLineAdapter(activity, this, this);
    }

    @Override
    public void onItemClick(Object item) {
        // A null item is ignored.
        LevelSurveyLine line = (LevelSurveyLine) item;
        if (line != null) {
            // Attachment lines at status 0 reopen the attachment screen; at any other status only
            // a toast is shown. Every other line, including one with no readMethod, opens its
            // station data list by row id.
            if (!Strings.isNullOrEmpty(line.readMethod) && line.readMethod.equals(MeasureConstants.LINE_TYPE_ATTACHMENT)) {
                if (line.status == 0) { //跳转到创建界面
                    currentRecord = line;
                    CreateAttachmentActivity.start(activity, currentRecord);
                } else {
                    ToastUtils.showLong(R.string.toast_clwjbzcyl);
                }
            } else {
                //跳转到水准测段工程
                LevelStationDataListActivity.start(activity, line.id);
            }
        }
    }

    /**
     * Editing entry for a row. currentRecord is set first, even for lines that are then refused.
     */
    public void onItemClick(Object object, int position) {
        LevelSurveyLine item = (LevelSurveyLine) object;
        currentRecord = item;
        // Lines no longer flagged local are treated as uploaded and only get a toast.
        if (!item.local) {
            ToastUtils.showLong(R.string.uploaded);
            return;
        }
        // A non-empty readMethod other than the survey type ends here: attachment lines follow the
        // status rule, and any other type is ignored silently. An empty readMethod goes on as a
        // survey line.
        if (!Strings.isNullOrEmpty(item.readMethod) && !item.readMethod.equals(MeasureConstants.LINE_TYPE_SURVEY)) {
            if (item.readMethod.equals(MeasureConstants.LINE_TYPE_ATTACHMENT)) {
                if (item.status == 0) {
                    CreateAttachmentActivity.start(activity, currentRecord);
                } else {
                    ToastUtils.showLong(R.string.toast_clwjbzcyl);
                }
            }
            return;
        }
        // Without a stored mode key the line opens the standard entry screen.
        if (Strings.isNullOrEmpty(currentRecord.jsonString)) {
            CreateLevelRecordNewActivity.launch(activity, projectKey, item.clientId);
            return;
        }
        // The stored key chooses the screen the same way as at creation, so LINE_MODE_DAN_CHENG
        // lines reopen in their own entry screen.
        LevelKey key = JsonUtil.fromJsonAs(currentRecord.jsonString, LevelKey.class);
        if (key.firstKey.equalsIgnoreCase(MeasureConstants.LINE_MODE_DAN_CHENG)) {
            CreateLevelRecordNewDanChengActivity.launch(activity, projectKey, item.clientId);
        } else {
            CreateLevelRecordNewActivity.launch(activity, projectKey, item.clientId);
        }
    }

    @Override
    public void onItemDelete(final Object item) {
        final LevelSurveyLine line = (LevelSurveyLine) item;
        // Deletion waits for confirmation. It then removes the database row and the adapter row
        // and updates the count without a full reload; errors are only logged.
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            lineDao.delete(line);
                            adapter.removeItem(line);
                            adapter.notifyDataSetChanged();
                            updateTitleCount();
                        } catch (Exception e) {
                            Log2.logException(e);
                        }
                    }
                })
                .show();
    }

    @Override
    public void onItemUpload(final Object item) {
        final LevelSurveyLine line = (LevelSurveyLine) item;
        // A missing connection shows a toast and stops here.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }
        //权限检查
        boolean canUpload = PermissionChecker.canUpload(preferences, activity);
        // The permission check runs after the network check, so offline users see only the
        // connection toast.
        if (!canUpload) {
            return;
        }
        // After confirmation only this line is uploaded, under the current round.
        MaterialDialogs.createConfirmDialog(getContext())
                .content(getString(R.string.upload) + getString(R.string.survey_data))
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new UploadRoundTask(LevelSurveyLineActivity.this.activity,
                                LevelSurveyLineActivity.this.currentRound,
                                Lists.newArrayList(line)) {
                            @Override
                            public void onSuccess(Object uploadResultObject) throws Exception {
                                Boolean uploadResult = (Boolean) uploadResultObject;
                                // As in the menu upload, the base onSuccess runs before the result
                                // toast.
                                super.onSuccess(uploadResultObject);
                                if (uploadResult) { //成功
                                    ToastUtils.showLong(R.string.toast_upload_ok);
                                } else {
                                    ToastUtils.showLong(R.string.toast_upload_lost);
                                }
                                // Unlike the menu upload, success here only redraws the rows; it
                                // does not query the database again.
                                LevelSurveyLineActivity.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Exception ex) throws
                                    RuntimeException {
                                super.onFailure(ex);
                                // The failure toast follows the base failure handler; the rows are
                                // not redrawn on this path.
                                ToastUtils.showLong(R.string.toast_upload_exception);
                            }
                        }.startUpload();
                    }
                })
                .show();
    }

    @Override
    public void onItemExport(Object item) {
        LevelSurveyLine record = (LevelSurveyLine) item;
        // Null records, records without a clientId and records without a readMethod are skipped
        // without feedback, and so are attachment lines below.
        if (record == null) {
            return;
        }
        if (Strings.isNullOrEmpty(record.clientId)) {
            return;
        }
        //类型不对返回
        if (Strings.isNullOrEmpty(record.readMethod)) {
            return;
        }
        if (record.readMethod.equals(MeasureConstants.LINE_TYPE_ATTACHMENT)) {
            return;
        }
        // File naming and request building match the menu export, but the request list has one
        // element.
        try {
            String outputDirectory = ExportPaths.getOutputDirectory(getContext());
            final File exportFilePath = ExportPaths.createOutputFile(route.name, outputDirectory, currentRound);
            //转换成远程路线对象
            StationRoute stationRoute = LevelSurveyUtils.toRemoteLine(record);
            //查询出水准站点
            List<LevelStationData> localLevelStationDatas = LevelStationConverter.findAllByStation(stationDao, record.clientId);
            //转换数组
            List levelStationDatas = Lists.transform(localLevelStationDatas, LevelStationConverter::toSurveyPoint);
            //转换成一个导出对象
            ExportRequest.Builder builder = ExportRequest.newBuilder();
            builder.surveyStation = stationRoute;
            builder.levelStationData = levelStationDatas;
            ExportRequest request = builder.build();
            List<ExportRequest> exportRequests = Lists.newArrayList(request);
            DataResponse<ExportRequest> response = new DataResponse<>(exportRequests, ExportRequest.exportType, ExportRequest.version);
            FileUtils.writeText(exportFilePath.getAbsolutePath(), response.toString());
            MaterialDialogs.createConfirmDialog(activity)
                    .title(getString(R.string.share_to))
                    .content(getString(R.string.route_data_round_export_ok) + outputDirectory)
                    .positiveText(getString(R.string.share_to))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FileOpener.open(activity, exportFilePath.getPath());
                        }
                    })
                    .show();
        } catch (Exception e) {
            Log2.logException(e);
            // Any failure is logged and shown with the same export-failed dialog as the bulk
            // export.
            ConfirmDangerDialog.show((FragmentActivity) activity, -1, getString(R.string.confirm_prompt_title),
                    getString(R.string.route_data_round_export_lost));
        }
    }

    public void onItemChecked(Object item, int position) {

    }

    public void onItemSwipe(Object item) {

    }

    public void onItemMore(Object item) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Results other than RESULT_OK are dropped for every request code, so the base class never
        // sees them.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQ_EXMAP:
                // Resumes the upload held in uploadTask once the screen opened with REQ_EXMAP
                // returns OK.
                uploadTask.startUpload();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // The base class handles the event first; the code check below adds this screen's own
        // reaction.
        super.onShowMessageEvent(event);
        try {
            // Event 154 sets the listed row for currentRecord to status 1, saves it and refreshes
            // the rows. For attachment lines this status makes both click handlers show a toast
            // instead of reopening the editor.
            if (event.code == 154) {
                // Iterables.find is given null as its default, so a currentRecord that is not in
                // the list yields null instead of an exception.
                LevelSurveyLine line = (LevelSurveyLine) Iterables.find(adapter.getItems(),
                        new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                // Rows are matched by row id, since the adapter item and
                                // currentRecord can be different objects for the same row.
                                return ((LevelSurveyLine) input).id.equals(currentRecord.id);
                            }
                        }, null);
                if (null != line) {
                    line.status = 1;
                }
                lineDao.update(line);
                adapter.notifyDataSetChanged();
                updateTitleCount();
            }
        } catch (Exception ex) {
            // Exceptions from the lookup, the update or the refresh are logged and the event is
            // otherwise dropped.
            Log2.logException(ex);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            // Event 158 carries a line id in data. Each listed line with that id is reloaded from
            // the database in place, then the rows are redrawn.
            if (event.code == 158) {
                List<LevelSurveyLine> lines = adapter.getItems();
                // An empty or missing list ends handling before any refresh.
                if (null == lines || lines.isEmpty()) {
                    return;
                }
                for (LevelSurveyLine line : lines) {
                    if (line.id.equals(event.data)) {
                        lineDao.refresh(line);
                    }
                }
                // The rows are redrawn only after every matching line has been refreshed, so one
                // redraw covers all changes.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

}
