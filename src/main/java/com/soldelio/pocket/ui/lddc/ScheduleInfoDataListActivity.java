/*
 * Lists locally stored progress-point records and lets the user import, delete, upload or open the
 * images of each one. Rows are CommonJsonData entries in a greenDAO table, selected by the fixed
 * dataKey and dataType pair and shown newest first. Imports arrive as typed event 174, posted by
 * ScheduleInfoImportActivity. Each ImageInfo it carries is stamped with the current department and
 * saved as a new local row. The department comes from a PrefStore cache read in checkIntent, or is
 * fetched and cached in initData, and import is refused until it is known.
 */
package com.soldelio.pocket.ui.lddc;

import com.google.common.base.Strings;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.lddc.adapter.ScheduleInfoAdapter;
import com.soldelio.pocket.util.IdGenerator;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuCreateView;
import com.soldelio.web.sdk.model2.IdName;
import com.soldelio.web.sdk.model.image.ImageInfo;
import com.soldelio.web.sdk.service.AuthService;
import com.soldelio.web.sdk.service.LddcDataService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleInfoDataListActivity extends BaseRecyclerViewDBActivity implements
        ItemActionListener2 {

    /**
     * Set in checkIntent and written into monitorItemType on every imported row. onReloadData
     * filters on it together with dataKey, so both values must match for a row to appear.
     */
    protected String dataType;

    protected CommonJsonDataDao dao;
    protected List<CommonJsonData> scheduleInfos;

    protected SharedPreferences prefs;
    /**
     * Persists the department JSON under prefKey, so later launches can skip the network request
     * in initData.
     */
    protected PrefStore cacheStore;

    /**
     * Written into routeClientId of each imported row and used as the query filter. Changing it
     * would hide every row saved under the old value.
     */
    private String dataKey="lddc_1559023534";

    /**
     * Stays null until it is parsed from the cache or returned by the server. The create button
     * and the import event handler both read it.
     */
    IdName deptInfo;

    MenuCreateView menuView;

    String prefKey = "pref_u_de_c_p_";

    LddcDataService lddcDataService;

    private AuthService authService;

    /**
     * Deletes only after the user confirms, by primary key, then refreshes the list. Dismissing
     * the dialog leaves the row in place.
     */
    @Override
    public void confirmDelete(Object item) {
        final CommonJsonData it = (CommonJsonData) item;
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses the IdGenerator id assigned at import, which is the primary key,
                        // not clientId.
                        dao.deleteByKey(it.id);
                        startRefreshing();
                    }
                })
                .show();
    }

    /**
     * Holds the record parsed by the latest uploadItem call. The dialog callback reads it when the
     * positive button is pressed, so a later call replaces it.
     */
    ImageInfo pointInfo;

    /**
     * Checks connectivity, parses the stored JSON and asks for confirmation. It then posts the
     * point's code and number with the raw JSON. On server success the row's local flag is
     * cleared, saved and the list refreshed. On an HTTP or server failure it shows a toast and the
     * row stays local. Exceptions thrown before the request is sent are logged.
     */
    @Override
    public void uploadItem(Object item) {
        final CommonJsonData entity = (CommonJsonData) item;
        try {
            // Returns before any dialog appears, so nothing is sent while offline.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                return;
            }
            pointInfo =  JsonUtil.fromJsonAs(entity.jsonString,
                    ImageInfo.class);

            if (pointInfo==null) {
                ToastUtils.showLong(getString(R.string.exception));
            }
            MaterialDialogs.createConfirmDialog(getContext())
                    .content("上传后，测点不可再编辑，不能上传、修改照片")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showProgress("上传中");
                            // Sends the stored jsonString as it is, not a re-serialised pointInfo.
                            lddcDataService.postApiLddcPoint(pointInfo.code
                                    ,pointInfo.number, entity.jsonString)
                            .enqueue(new Callback<ApiResponse<Void>>() {
                                @Override
                                public void onResponse(Call<ApiResponse<Void>> call,
                                                       Response<ApiResponse<Void>> response) {
                                    if (response.isSuccessful()) {
                                        ApiResponse<Void> apiResponse = response.body();
                                        if (apiResponse.isSuccess()) {
                                            // Once local is false, openImages refuses this row.
                                            entity.local=false;
                                            dao.update(entity);
                                            startRefreshing();
                                        } else {
                                            ToastUtils.showShort(apiResponse.message);
                                        }

                                    } else {
                                        ToastUtils.showShort(R.string.req_msg_failed);
                                    }
                                    // Reached on both server branches; onFailure dismisses the
                                    // progress dialog separately.
                                    dismissProgress();
                                }

                                @Override
                                public void onFailure(Call<ApiResponse<Void>> call, Throwable t) {
                                    dismissProgress();
                                    ToastUtils.showShort(R.string.req_msg_failed);
                                }
                            });

                        }
                    })
                    .show();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
    /**
     * Opens the image screen only for rows still marked local. It passes clientId, the same value
     * stored as relationId in the record's JSON at import, which is how images are linked to the
     * record.
     */
    @Override
    public void openImages(Object item) {
        final CommonJsonData entity = (CommonJsonData) item;

        try {
            if (entity!=null&&entity.local) {
                ScheduleImageActivity.start(activity, entity.clientId);
            } else {
                ToastUtils.showLong(R.string.toast_lddc_ysccdbyzbj);
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(
                builder
                        .setTarget(ScheduleInfoDataListActivity.class)
                        .intent);
    }


    /**
     * Prepares the data type, DAO, preferences and cached department before delegating to the
     * superclass. Any exception is logged, and the superclass result is still returned.
     */
    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        try {
            dataType="lddc_wygcjdxx";

            dao = PocketHub.getEntityDao(activity).commonJsonDataDao;
            scheduleInfos = Lists.newArrayList();
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            cacheStore=new PrefStore(activity);

            String deptJson=cacheStore.get(prefKey);
            // An empty or missing cache leaves deptInfo null, which makes initData fetch it from
            // the server.
            if (!Strings.isNullOrEmpty(deptJson)) {
                deptInfo= JsonUtil.fromJsonAs(deptJson,IdName.class);
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
        return super.checkIntent(savedInstanceState);
    }

    /**
     * Wires the title bar: the create icon leads to import, the more icon is hidden and the back
     * view finishes. Also creates both service clients that later callbacks use.
     */
    @Override
    public void initViews() {
        super.initViews();
        menuView = new MenuCreateView(activity);
        menuView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // Import is blocked here because the event handler copies the department id and
                // name into every imported record.
                if(deptInfo==null){
                    ToastUtils.showLong("部门信息不全，不能导入进度信息");
                }else{
                    // The imported items come back through event 174, not through
                    // onActivityResult.
                    ScheduleInfoImportActivity.start(activity);
                }

            }
        });
        menuView.getIvMore().setVisibility(View.GONE);

        setTitleText(getString(R.string.title_lddc_wygcjdxx));
        titleBar.setRightView(menuView);
        titleBar.getCenterTextView().setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                finish();
            }
        });

        lddcDataService = ApiServices.createLddcDataService();

        authService=ApiServices.createAuthService();
    }

    /**
     * Requests the user's department only when none was cached. A successful reply is kept in the
     * field and cached as JSON. A failed request is ignored, so deptInfo stays null and import
     * stays blocked until the next launch.
     */
    @Override
    public void initData() {
        super.initData();
        if(deptInfo==null){
            authService.getUserDeptList()
                    .enqueue(new Callback<ApiResponse<IdName>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdName>> call, Response<ApiResponse<IdName>> response) {
                    if (response.isSuccessful()) {
                        ApiResponse<IdName>  apiResponse = response.body();
                        if (apiResponse.isSuccess()) {
                            deptInfo=apiResponse.data;
                            cacheStore.put(prefKey,JsonUtil.toJson(deptInfo));
                        }
                    }

                }
                @Override
                public void onFailure(Call<ApiResponse<IdName>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Queries the rows matching dataKey and dataType, sorted by createDate descending. The whole
     * result is wrapped as a single page via ListHelper.toPage, and then the title count is
     * updated. Errors are logged and the list is left as it was.
     */
    @Override
    public void onReloadData() {

        try {
            QueryBuilder<CommonJsonData> builder = dao.queryBuilder()
                    .where(CommonJsonDataDao.Properties.routeClientId.eq(dataKey),
                            CommonJsonDataDao.Properties.monitorItemType.eq(dataType))
                    .orderDesc(CommonJsonDataDao.Properties.createDate);


            handlePageData(ListHelper
                    .toPage(builder.build()
                            .list()));
            updateTitleCount();
        } catch (Exception e) {
            Log2.logException(e);
        }

    }



    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new ScheduleInfoAdapter(getContext(), this);
    }

    @Override
    public void onItemClick(Object item, int position) {

    }

    @Override
    public void onItemSelected(Object item) {

    }


    @Override
    public void onItemSwipe(Object item) {

    }

    @Override
    public void onItemMore(Object item) { }

    /**
     * Handles only code 174, whose data is the list of ImageInfo posted by the import screen's
     * confirm button. Each item becomes a new local row, and then the list reloads. Other codes
     * are ignored.
     */
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        CommonJsonData entity;
        switch (event.code) {
            case 174:
                List<ImageInfo> pis = (List<ImageInfo>) event.data;

                if (pis != null) {

                    for (ImageInfo info : pis) {
                        // The department fields are set before serialisation so that they are
                        // saved inside the JSON. unitName and deptName both receive the department
                        // name.
                        info.unitName = deptInfo.name;
                        info.deptId = deptInfo.id;
                        info.deptName = deptInfo.name;
                        entity = new CommonJsonData();
                        // Two identifiers per row: id is the primary key used for delete, and
                        // clientId is the link used for images.
                        entity.clientId = UUID.randomUUID().toString();
                        entity.id = IdGenerator.nextId();
                        entity.routeClientId = dataKey;
                        entity.monitorItemType=dataType;
                        // All three dates share one instant. createDate alone drives the display
                        // order.
                        entity.createDate = new Date();
                        entity.dataCreateDate=entity.createDate;
                        entity.updateDate=entity.createDate;
                        entity.local = true;
                        // Joins pointName, two spaces and the formatted number, using an empty
                        // string when the formatter returns null. For example, pointName P1 with a
                        // formatter result of 12 gives "P1  12".
                        entity.name=info.pointName+"  "+ Strings.nullToEmpty(NumberFormatter.format(info.number));
                        //保存图片的关联ID
                        info.relationId=entity.clientId;
                        // Serialised after relationId is set, so the stored JSON carries the link
                        // to clientId.
                        entity.jsonString= JsonUtil.toJson(info);
                        // insertOrReplace overwrites an existing row that has the same key instead
                        // of failing.
                        dao.insertOrReplace(entity);
                    }
                }
                // Runs even when the event carried no list, which simply re-reads the table.
                onReloadData();
                break;
        }

    }
}
