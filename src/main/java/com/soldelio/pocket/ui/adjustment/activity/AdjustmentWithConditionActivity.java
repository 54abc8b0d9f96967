/*
 * Shows the adjustment conditions of one adjustment and drives creating, editing, deleting and
 * submitting them. In online mode it works against the server through RxJava requests, and
 * otherwise against local greenDAO tables. onCreate reads the intent extras and DAOs, then
 * onPostCreate resolves the adjustment, after which loadConditions fills adjustConditions. The
 * create button gathers survey points into conditionPairs before opening the condition editor with
 * request 114, and a long-press offers editing with request 115. Dialog results 113 and 118 delete
 * a condition or close the screen. The processing flag, checked through isBusy, keeps the create
 * and adjust actions from overlapping.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.collect.Iterables;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.BackgroundTask;
import com.soldelio.pocket.core.adjustment.AdjustConditionAdapter;
import com.soldelio.web.sdk.model.export.ConnectionLine;
import com.soldelio.pocket.core.adjustment.AdjustConditionUtil;
import com.soldelio.pocket.core.adjustment.AdjustmentConverter;
import com.soldelio.pocket.core.attachment.AttachmentUploadTask;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.AdjustConditionDao;
import com.soldelio.pocket.database.greendao.dao.AdjustmentDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.TemplateSelector;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model.export.EntityRecord;
import com.soldelio.web.sdk.model.export.PointRecord;
import com.soldelio.web.sdk.adjust.CreateAdjustmentRequest;
import com.soldelio.web.sdk.adjust.DeleteAdjustmentRequest;
import com.soldelio.web.sdk.adjust.DeleteClientAdjustmentsRequest;
import com.soldelio.web.sdk.adjust.GetAdjustFileClientIdsRequest;
import com.soldelio.web.sdk.adjust.GetAdjustmentRequest;
import com.soldelio.web.sdk.adjust.GetClientAdjustmentRequest;
import com.soldelio.web.sdk.adjust.PushAdjustmentRequest;
import com.soldelio.web.sdk.adjust.UpdateAdjustmentRequest;
import com.soldelio.web.sdk.station.SurveyStationPointGetListByClientIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the selection, the resolved adjustment and the upload progress in fields that both UI
 * callbacks and background callbacks read and write; the ONLINE extra read in onCreate fixes which
 * data source every action uses.
 */
public class AdjustmentWithConditionActivity extends BlankPagerActivity {
    Context context;
    /**
     * Conditions of the current adjustment: replaced wholesale by loadConditions and prepended to
     * when the editor returns a new one; stays null until a load succeeds.
     */
    private List<AdjustCondition> adjustConditions;
    @BindView(R.id.adjust_condition_list_view)
    ListView adjust_condition_list_view;
    @BindView(android.R.id.empty)
    TextView emptyView;
    @BindView(R.id.btn_create_condition)
    Button btn_create_condition;
    @BindView(R.id.btn_adjust)
    Button btn_adjust;

    AdjustConditionAdapter conditionAdapter;
    /**
     * Row chosen by the last click or long-press; the delete result (113) and the edit intent both
     * act on it, and a completed delete clears it.
     */
    AdjustCondition selectedCondition;
    /**
     * Adjustment being worked on, taken from the server in online mode or from the newest stored
     * row offline; its title keys the condition queries, and whether operator or attachmentPath is
     * set picks the create, edit and upload path.
     */
    Adjustment adjustment;
    /**
     * Round whose name becomes the adjustment reason online and which is handed to the attachment
     * upload.
     */
    RouteDataRound routeRound;

    private AdjustmentDao adjustmentDao;
    private AdjustConditionDao adjustConditionDao;
    private SurveyStationDao surveyStationDao;
    private SurveyStationPointDao surveyStationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;

    private ProjectEntity project;
    /**
     * Survey points offered to the condition editor as (id, label) pairs; rebuilt on every create
     * press and passed again by the online edit intent, so it is null until the first create
     * press.
     */
    private ArrayList<ParcelablePair> conditionPairs;
    /**
     * Long-press menu entries, built on the first long-press and then reused.
     */
    private List<ParcelablePair> functionPairs;
    private ParcelablePair deleteFunction;
    private ParcelablePair updateFunction;

    private String monitorItemType;
    /**
     * Set while a create or adjust action is in flight; isBusy refuses new presses until an exit
     * path, including the async callbacks, resets it.
     */
    private Boolean processing = false;
    /**
     * Once set by the attachment upload, later adjust presses skip the server checks and go
     * straight to uploading the attachments still pending.
     */
    private Boolean attachmentsChecked = false;
    /**
     * Set once the server copy of the adjustment has been reconciled with the local one in the
     * attachment upload.
     */
    private Boolean clientFetched = false;
    /**
     * Survey station client ids from the ROUTE_DATA_CLIENT_ID extra; their points become condition
     * choices, and joined with commas they are written to the server adjustment's operator.
     */
    ArrayList<String> routeDataClientIds;
    /**
     * Attachment ids from the ATTACHMENT_CLIENT_ID extra, checked against the server before any
     * upload.
     */
    private ArrayList<String> attachmentClientIds;
    private EntityRecord serverAdjustment;
    /**
     * Together with clientId, identifies the entity whose adjustment this screen shows: both go to
     * the server fetch, and offline they are matched against the stored status and code.
     */
    private Integer entityClass;
    private String clientId;
    /**
     * -1 until a row is clicked; reset to 0 after a delete.
     */
    int selectedPosition = -1;
    /**
     * Attachment ids still to upload: the ones the server did not report, shrunk after each
     * partial upload.
     */
    private List<String> uploadedAttachmentIds;

    private Boolean online = false;

    /** The base binds this screen's views, so it inflates this screen's layout, not the blank one. */
    @Override
    public int getLayoutId() {
        return R.layout.activity_adjustment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything runs in one try, so a failure logs the exception and leaves the later fields
        // null instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_adjustment);
            // Binding must follow setContentView so the @BindView fields find their views.
            ButterKnife.bind(this);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            context = this;
            this.project = getExtraObject("com.soldelio.pocket.standard.extra.REPOSITORY");

            // All five DAOs come from the same PocketHub entity-DAO holder.
            this.adjustmentDao = PocketHub.getEntityDao(context).adjustmentDao;
            this.adjustConditionDao = PocketHub.getEntityDao(context).adjustConditionDao;
            this.surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
            this.surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
            this.totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;

            this.monitorItemType = this.getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            // ONLINE defaults to false, so without the extra the screen works on local data.
            this.online = this.getIntent().getBooleanExtra("ONLINE", false);

            ActionBar actionBar = this.getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(R.string.adjust_online);
                actionBar.setSubtitle(this.getString(R.string.adjust_condition) + this.getString(R.string.list));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            this.entityClass = getIntegerExtra("ENTITY_CLASS");
            this.clientId = getExtraString("ENTITY_CLIENT_ID");
            this.routeRound = getExtraObject("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            // The two id lists feed condition creation (route data) and the attachment upload
            // (attachments).
            this.routeDataClientIds = this.getIntent().getStringArrayListExtra("ROUTE_DATA_CLIENT_ID");
            this.attachmentClientIds = this.getIntent().getStringArrayListExtra("ATTACHMENT_CLIENT_ID");

            emptyView.setText(this.getString(R.string.not_yet) + this.getString(R.string.adjust_condition));

            // The pair keys double as request codes: 113 for the delete dialog result and 115 for
            // the edit activity result.
            deleteFunction = ParcelablePair.of("113", this.getString(R.string.list_function_adjust_condition_delete));
            updateFunction = ParcelablePair.of("115", this.getString(R.string.list_function_adjust_condition_update));
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * In online mode, fetches the server copy of this adjustment before loading conditions;
     * offline, reads the stored copy. Without a connection the method returns early, so
     * loadConditions is skipped and the list is not loaded.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (this.online) {
            try {
                // 检查网络连接
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                    return;
                }

                // The fetch runs on an io thread and its callbacks on the main thread, so fields
                // and views can be touched directly in onNext.
                new GetAdjustmentRequest(this.entityClass, this.clientId, true)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<PageResult<EntityRecord>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ApiResponse<PageResult<EntityRecord>> pageResultApiResponse) {
                        // A null body or an empty page leaves adjustment null and the conditions
                        // unloaded; otherwise only the first record is used.
                        if (null != pageResultApiResponse.data && pageResultApiResponse.data.items.size() != 0) {
                            adjustment = AdjustmentConverter.fromRemote(pageResultApiResponse.data.items.get(0));
                            loadConditions();

                            // When the server flags the record as new, or its station id list
                            // differs from this round's, operator gets the joined ids and reason
                            // the round name. Example: routeDataClientIds [A, B] joins to "A,B",
                            // so a stored "A" triggers the update while "A,B" does not.
                            if (pageResultApiResponse.data.items.get(0).createNew
                                    || !Objects.equals(pageResultApiResponse.data.items.get(0).surveyStationClientIds, TextUtils.join(",", routeDataClientIds))) {
                                adjustment.operator = TextUtils.join(",", routeDataClientIds);
                                adjustment.reason = routeRound.name;
                                // Unlike the fetch, this update sets no schedulers, shows a toast
                                // only on success, and just logs a failure.
                                new UpdateAdjustmentRequest(AdjustmentConverter.toRemote(adjustment))
                                        .toObservable()
                                        .subscribe(new Observer<ApiResponse<Boolean>>() {

                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                            }

                                            @Override
                                            public void onNext(ApiResponse<Boolean> response) {
                                                if (response.isSuccess()) {
                                                    ToastUtils.showLong("已经更新");
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                Log2.logException(throwable);
                                            }

                                            @Override
                                            public void onComplete() {
                                            }

                                        });
                            }
                        }
                    }

                    // Errors from the adjustment fetch are logged and shown in a toast.
                    @Override
                    public void onError(Throwable throwable) {
                        Log2.logException(throwable);
                        ToastUtils.showLong(getString(R.string.can_not) + getString(R.string.get) + getString(R.string.adjust_online));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (Exception ex) {
                Log2.logException(ex);
            }
        }

        if (!this.online) {
            // Offline, the adjustment is the stored one of this entity, kept in status and code.
            this.adjustment = Iterables.getFirst(adjustmentDao.queryBuilder().where(AdjustmentDao.Properties.Status.eq(entityClass),
                    AdjustmentDao.Properties.Code.eq(clientId)).orderDesc(AdjustmentDao.Properties.BeginDate).build().list(), null);
            this.loadConditions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a menu resource and makes only its refresh item visible, which reloads the
        // conditions.
        getMenuInflater().inflate(R.menu.fragment_pit_route, menu);
        MenuItem m_refresh = menu.findItem(R.id.m_refresh);
        m_refresh.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home both finishes the activity and calls onBackPressed.
                this.finish();
                onBackPressed();
                return true;
            case R.id.m_refresh:
                this.loadConditions();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        // 114 is the condition editor returning after a create; its CLIENT_ID extra names the new
        // condition.
        if (requestCode == 114) {
            if (null == data)
                return;

            String condition_clientId = data.getStringExtra("CLIENT_ID");

            if (this.online) {
                // 检查网络连接
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                    return;
                }

                // Looks the new condition up by its client id alone, with no adjustment title.
                new GetClientAdjustmentRequest(condition_clientId, null)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<PageResult<ConnectionLine>>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(ApiResponse<PageResult<ConnectionLine>> response) {
                                // An empty page adds nothing; otherwise only the first converted
                                // condition is kept.
                                if (null != response.data.items && response.data.items.size() > 0) {
                                    AdjustCondition adjustCondition = AdjustConditionUtil.convertFromRemote(response.data.items).get(0);
                                    // The new condition goes to the top (index 0). An empty list is
                                    // started if loadConditions has not filled it yet.
                                    if (null == adjustConditions) {
                                        adjustConditions = new ArrayList<>();
                                    }
                                    adjustConditions.add(0, adjustCondition);
                                    updateEmptyState(adjustConditions);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log2.logException(throwable);
                                ToastUtils.showLong(getString(R.string.can_not) + getString(R.string.get) + AdjustmentWithConditionActivity.this.getString(R.string.adjust_condition));
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                try {
                    // Offline the new row is read back from the local table by its client id; any
                    // failure in the lookup or the insert is logged and reported as a lost
                    // creation.
                    AdjustCondition adjustCondition = AdjustConditionUtil.queryFirst(this.adjustConditionDao, condition_clientId);
                    adjustConditions.add(0, adjustCondition);
                    updateEmptyState(adjustConditions);
                } catch (Exception ex) {
                    Log2.logException(ex);
                    ToastUtils.showLong(getString(R.string.list_function_adjust_condition_create) + getString(R.string.lost));
                }
            }
        } else if (requestCode == 115) {

            // 115 is the edit screen returning; this branch only locates the edited row among the
            // visible list children and reloads no data.
            int position = selectedPosition;

            try {
                final int wantedPosition = position;
                final int firstPosition = adjust_condition_list_view.getFirstVisiblePosition();
                // index of the selected row among the visible children
                final int wantedChild = wantedPosition - firstPosition;
                // Example: selectedPosition 7 with first visible position 5 gives child 2; a row
                // scrolled above the top, or the initial -1, gives a negative index and is
                // skipped.
                if (wantedChild >= 0) {
                    adjust_condition_list_view.getChildAt(wantedChild);
                }
            } catch (Exception ex) {
                Log2.logException(ex);
            }
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A negative dialog answer does nothing for any request code.
        if (RESULT_OK != resultCode) {
            return;
        }

        // 113 confirms deleting selectedCondition.
        if (requestCode == 113) {
            if (this.online) {
                // 检查网络连接
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                    return;
                }

                // Subscribed on io with no observeOn, so onNext runs off the main thread, which is
                // why the adapter change is posted through runOnUiThread; only a true response
                // removes the row.
                new DeleteClientAdjustmentsRequest(selectedCondition.clientId)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<ApiResponse<Boolean>>() {

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(ApiResponse<Boolean> response) {
                                if (response.data) {
                                    AdjustmentWithConditionActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            conditionAdapter.remove(selectedCondition);
                                            selectedCondition = null;
                                            // After a delete the selection falls back to index 0.
                                            selectedPosition = 0;
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log2.logException(throwable);
                                ToastUtils.showLong(AdjustmentWithConditionActivity.this.getString(R.string.can_not) + getString(R.string.delete));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                try {
                    // Offline the row leaves the table first; if that throws, the adapter keeps
                    // the row and the selection stays.
                    this.adjustConditionDao.delete(selectedCondition);
                    conditionAdapter.remove(selectedCondition);
                    selectedCondition = null;
                    selectedPosition = 0;
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
            }
        } else if (requestCode == 118) {
            EventPoster.postTypedWithData(37, null);
            this.finish();
        }
    }

    /**
     * Replaces adjustConditions with the conditions whose adjustment title matches, from the
     * server online or the local table offline, then refreshes the empty state. Online, a null
     * adjustment makes the title read throw, which the outer catch logs; request errors are only
     * logged.
     */
    private void loadConditions() {
        try {
            if (this.online) {
                new GetClientAdjustmentRequest(null, this.adjustment.title)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<PageResult<ConnectionLine>>>() {

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(ApiResponse<PageResult<ConnectionLine>> response) {
                                // The whole list is replaced, dropping any condition inserted at
                                // the top since the last load.
                                adjustConditions = AdjustConditionUtil.convertFromRemote(response.data.items);
                                updateEmptyState(adjustConditions);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log2.logException(throwable);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                if (null == this.adjustment)
                    return;

                // Offline, conditions are read from the local table by the adjustment's title.
                adjustConditions = AdjustConditionUtil.queryList(adjustConditionDao, this.adjustment.title);

                this.updateEmptyState(adjustConditions);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Records the tapped condition and its position for a later edit or delete; a null item leaves
     * selectedCondition null and the previous position unchanged.
     */
    @OnItemClick(R.id.adjust_condition_list_view)
    void itemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            selectedCondition = conditionAdapter.getItem(position);
            if (selectedCondition == null)
                return;

            if (view == null)
                return;

            this.selectedPosition = position;
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * The position is written before the null checks, so it changes even when the long-press is
     * refused with false; returning true consumes the long-press so no item click follows.
     */
    @OnItemLongClick(R.id.adjust_condition_list_view)
    boolean itemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        this.selectedPosition = position;

        selectedCondition = conditionAdapter.getItem(position);
        if (selectedCondition == null)
            return false;

        if (view == null)
            return false;

        this.selectedPosition = position;

        // The entries are added once, delete first and update second.
        if (null == this.functionPairs) {
            this.functionPairs = new ArrayList<>();
            this.functionPairs.add(this.deleteFunction);
            this.functionPairs.add(this.updateFunction);
        }

        MaterialDialogs.createPairDialog(activity, functionPairs)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The choice is identified by comparing the clicked row view's id with the
                        // numeric pair keys; which and text are not used.
                        int key = view.getId();

                        if (key != Integer.valueOf(AdjustmentWithConditionActivity.this.deleteFunction.key)
                                && key == Integer.valueOf(AdjustmentWithConditionActivity.this.updateFunction.key)) {
                            // The edit screen follows the same operator/attachmentPath split as
                            // creation. Both the online and the local edit return with 115.
                            // conditionPairs is only filled by btn_create_condition.
                            if (AdjustmentWithConditionActivity.this.adjustment.operator != null) {
                                startActivityForResult(CreateAdjustConditionActivity.newOnlineEditIntent(activity,
                                        selectedCondition.clientId, conditionPairs, online), 115);
                            } else if (AdjustmentWithConditionActivity.this.adjustment.attachmentPath != null) {
                                startActivityForResult(CreateAdjustConditionActivity.newEditIntent(activity,
                                        selectedCondition.clientId, adjustment.title), 115);
                            }
                        }
                    }
                })
                .show();
        return true;
    }

    /**
     * Builds conditionPairs from the points of routeDataClientIds, dropping closure points and
     * duplicates, then opens the editor; addedKeys serves only as a seen-set, and its values are
     * not read.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.btn_create_condition)
    void btn_create_condition() {
        if (this.isBusy())
            return;

        this.processing = true;

        Map addedKeys = new LinkedHashMap();
        // The list is reused between presses and emptied, so each press offers only the current
        // points.
        if (null == conditionPairs) {
            conditionPairs = new ArrayList<>();
        } else {
            conditionPairs.clear();
        }

        if (this.online) {
            // 检查网络连接
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                // Each early exit clears processing, or isBusy would refuse every later press.
                this.processing = false;
                return;
            }

            new SurveyStationPointGetListByClientIds(this.routeDataClientIds)
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse<PageResult<PointRecord>>>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(ApiResponse<PageResult<PointRecord>> response) {
                            for (PointRecord point : response.data.items) {

                                // Online, points are keyed by clientId with the point name as
                                // label; closure points (clientId containing _closure or name
                                // containing (闭)) and repeated clientIds are skipped. Example:
                                // records c1, c1, c2_closure yield one pair, for c1.
                                if (null != point.clientId
                                        && !point.clientId.contains("_closure")
                                        && !point.pointName.contains("(闭)")
                                        && !addedKeys.containsKey(point.clientId)) {
                                    conditionPairs.add(ParcelablePair.of(point.clientId, point.pointName));
                                    addedKeys.put(point.clientId, point.pointId);
                                }
                            }

                            startCreateCondition();
                            // processing is cleared once the editor has been started, and in
                            // onError.
                            processing = false;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log2.logException(throwable);
                            processing = false;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            try {
                List<SurveyStationPoint> points = SurveyStationPointHelper.findPointsByIds(this.surveyStationPointDao, this.routeDataClientIds);

                for (SurveyStationPoint point : points) {

                    // Offline the key is the point name and the label its code, closure detection
                    // is left to TotalStationHelper, and duplicates are judged by name rather than
                    // client id.
                    if (null != point.name && !TotalStationHelper.isClosurePoint(point)
                            && !addedKeys.containsKey(point.name)) {
                        this.conditionPairs.add(ParcelablePair.of(point.name, point.code));
                        addedKeys.put(point.name, point.stationCode);
                    }
                }

                startCreateCondition();
                this.processing = false;
            } catch (Exception ex) {
                Log2.logException(ex);
                this.processing = false;
            }
        }
    }

    /**
     * Picks the editor by adjustment kind: with an operator, the online create screen gets the
     * collected pairs; with only an attachmentPath, the local create screen gets just the title;
     * with neither, nothing opens. Both screens return with request 114.
     */
    private void startCreateCondition() {
        try {
            if (adjustment.operator != null) {
                // The online editor needs at least two points. Example: a single usable point
                // gives size 1, so the toast shows and nothing opens.
                if (this.conditionPairs.size() <= 1) {
                    ToastUtils.showLong(this.getString(R.string.survey_point) + this.getString(R.string.not_enough)
                            + this.getString(R.string.can_not) + this.getString(R.string.create));
                    return;
                }

                this.startActivityForResult(CreateAdjustConditionActivity.newOnlineCreateIntent(this,
                        (ArrayList<ParcelablePair>) this.conditionPairs, this.adjustment.title, this.online), 114);

            } else if (this.adjustment.attachmentPath != null) {
                this.startActivityForResult(CreateAdjustConditionActivity.newCreateIntent(this,
                        this.adjustment.title), 114);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Submits the adjustment. Online mode only checks connectivity before clearing processing at
     * the end. Offline, an adjustment with an operator is created and pushed on the server, while
     * one with an attachment path is reconciled with the server and its attachments uploaded; both
     * branches run on a BackgroundTask and clear processing themselves.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.btn_adjust)
    void btn_adjust() {
        if (this.isBusy())
            return;

        if (this.online) {
            this.processing = true;

            // 检查网络连接
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                this.processing = false;
                return;
            }
        } else {
            this.processing = true;
            // 上传
            if (null != this.adjustment.operator) {
                // 检查网络连接
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                    this.processing = false;
                    return;
                }

                new BackgroundTask() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            // Runs on the background task's thread, so blockingFirst waits for the
                            // create call; the push follows only a true result.
                            ApiResponse<Boolean> response = new CreateAdjustmentRequest(Collections.singletonList(AdjustmentConverter.toRemote(adjustment))).toObservable().blockingFirst();
                            if (response.data) {
                                // The report template is chosen from the MONITOR_ITEM_TYPE extra.
                                String templateCode = TemplateSelector.selectTemplate(monitorItemType);
                                PushAdjustmentRequest finish = new PushAdjustmentRequest(AdjustmentWithConditionActivity.this.adjustment.title, templateCode);

                                finish.toObservable()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<ApiResponse<Boolean>>() {

                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                            }

                                            @Override
                                            public void onNext(ApiResponse<Boolean> response) {
                                                // Whatever the push returns, the confirm dialog
                                                // opens with request 118, whose OK in onDialogResult
                                                // posts the event and finishes.
                                                ConfirmDialog.show(AdjustmentWithConditionActivity.this, 118,
                                                        AdjustmentWithConditionActivity.this.getString(R.string.confirm_prompt_title),
                                                        AdjustmentWithConditionActivity.this.getString(R.string.has_upload_to_server_view_report));
                                                processing = false;
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                Log2.logException(throwable);
                                                processing = false;
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            } else {
                                processing = false;
                            }
                        } catch (Exception ex) {
                            Log2.logException(ex);
                            processing = false;
                        }

                        return null;
                    }
                }.execute();

            } else if (null != this.adjustment.attachmentPath) {
                // 上传测量附件

                // 检查网络连接
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(this.getString(R.string.network_no_internet_connecting));
                    this.processing = false;
                    return;
                }

                try {
                    new BackgroundTask() {
                        @Override
                        public Object call() throws Exception {
                            try {
                            // If the server already holds a record for this entity under a
                            // different client id, that record is deleted and the local adjustment
                            // created in its place, and a failed delete skips the create; with no
                            // record at all, the local one is simply created.
                            if (!attachmentsChecked) {
                                ApiResponse<PageResult<EntityRecord>> pageResultApiResponse = new GetAdjustmentRequest(entityClass, clientId, false).toObservable().blockingFirst();
                                List<EntityRecord> serverRecords = pageResultApiResponse.data.items;
                                if (null != serverRecords && serverRecords.size() != 0) {
                                    serverAdjustment = serverRecords.get(0);

                                    if (!Objects.equals(serverAdjustment.clientId, adjustment.title)) {
                                        ApiResponse<Boolean> response = new DeleteAdjustmentRequest(serverAdjustment.clientId).toObservable().blockingFirst();
                                        if (response.data) {
                                            new CreateAdjustmentRequest(Collections.singletonList(AdjustmentConverter.toRemote(adjustment))).toObservable().blockingFirst();
                                        }
                                    }
                                } else {
                                    new CreateAdjustmentRequest(Collections.singletonList(AdjustmentConverter.toRemote(adjustment))).toObservable().blockingFirst();
                                }

                                AdjustmentWithConditionActivity.this.clientFetched = true;
                            }

                            // attachmentsChecked is set only here, after both checks, so an
                            // exception in either check repeats both on the next press.
                            if (!attachmentsChecked) {
                                // The server returns the attachment ids it already has, and the
                                // rest are queued. Example: attachments [a, b, c] with server
                                // reply [b] queue [a, c].
                                ApiResponse<PageResult<String>> allowIdsResponse = new GetAdjustFileClientIdsRequest(attachmentClientIds).toObservable().blockingFirst();
                                List<String> clientIds = allowIdsResponse.data.items;

                                uploadedAttachmentIds = new ArrayList<>(attachmentClientIds);
                                uploadedAttachmentIds.removeAll(clientIds);

                                attachmentsChecked = true;
                            }

                            // The upload task receives the pending ids and reports back, as a
                            // list, the ids it actually uploaded.
                            new AttachmentUploadTask(context, adjustment, routeRound, uploadedAttachmentIds) {

                                @Override
                                public final void onSuccess(Object uploaded) throws Exception {
                                    super.onSuccess(uploaded);
                                    List<String> result = (List<String>) uploaded;
                                    // Full success pushes the updated adjustment and, if the
                                    // server accepts it, opens the report web view with request
                                    // 118; a partial result removes the uploaded ids so the next
                                    // press retries only the rest. Example: pending [a, c] with
                                    // uploaded [a] leaves [c].
                                    if (result.containsAll(uploadedAttachmentIds)) {
                                        try {
                                            ApiResponse<Boolean> toResponse = new UpdateAdjustmentRequest(AdjustmentConverter.toRemote(adjustment)).toObservable().blockingFirst();
                                            if (toResponse.data) {
                                                AdjustmentWithConditionActivity.this.startActivityForResult(AdjustmentWebViewActivity.newIntent(context, adjustment), 118);
                                            }
                                        } catch (Exception ex) {
                                            Log2.logException(ex);
                                        }
                                    } else {
                                        uploadedAttachmentIds.removeAll(result);
                                        ToastUtils.showLong(getString(R.string.adjustment_attachment_upload_error));
                                    }

                                    // processing is cleared after both full and partial uploads,
                                    // whether or not the update call succeeded.
                                    processing = false;
                                }

                                @Override
                                public final void onFailure(Exception e) throws RuntimeException {
                                    super.onFailure(e);
                                    Log2.logException(e);
                                    ToastUtils.showLong(getString(R.string.adjustment_attachment_upload_error));

                                    processing = false;
                                }
                            }.execute();
                            } catch (Exception ex) {
                                Log2.logException(ex);
                                processing = false;
                            }

                            return null;
                        }
                    }.execute();
                } catch (Exception ex) {
                    Log2.logException(ex);
                    this.processing = false;
                }
            }
        }

        // Only the branches that handed work to a BackgroundTask keep processing set; online mode,
        // and an adjustment with neither operator nor attachment path, clear it here.
        if (this.online || (null == this.adjustment.operator && null == this.adjustment.attachmentPath)) {
            this.processing = false;
        }
    }

    /**
     * Posts to the UI thread because callers may run on io threads. A null or empty list hides the
     * list view and shows the empty text, and a non-empty list shows the list view and hides the
     * empty text.
     */
    private void updateEmptyState(List<AdjustCondition> adjustConditions) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adjustConditions == null || adjustConditions.size() <= 0) {
                    AdjustmentWithConditionActivity.this.adjust_condition_list_view.setVisibility(View.GONE);
                    AdjustmentWithConditionActivity.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    AdjustmentWithConditionActivity.this.adjust_condition_list_view.setVisibility(View.VISIBLE);
                    AdjustmentWithConditionActivity.this.emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports whether an action is in flight and, if so, shows a toast; it never sets the flag
     * itself.
     */
    private boolean isBusy() {
        if (this.processing) {
            ToastUtils.showLong(this.context.getString(R.string.ui_processing));
            return true;
        }
        return false;
    }
}
