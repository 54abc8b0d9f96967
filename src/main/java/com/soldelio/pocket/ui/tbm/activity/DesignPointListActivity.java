/*
 * Lists the design points of one route, kept as JSON in a single stored record looked up by the
 * route's client id and the type "dgcl_sjzx". checkIntent reads the route and looks that record
 * up. initData inserts an empty record when none exists, so later reads and writes have a row to
 * use. onReloadData parses the record into Metrics and shows them as one page. The create button
 * starts point import; a successful result with request code 169 triggers a reload, and an event
 * with code 174 that carries a list of Metrics overwrites the record's JSON.
 */
package com.soldelio.pocket.ui.tbm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.domain.metrics.Metrics;
import com.soldelio.pocket.domain.metrics.MetricsParser;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.PointImportActivity;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.tbm.adapter.DesignPointAdapter;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.widget.MenuCreateView;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 设计测点列表
 */
public class DesignPointListActivity extends BaseRecyclerViewDBActivity<Metrics> {

    private CommonJsonDataDao dao;
    private Route route;
    private CommonJsonData pointRecord;
    private List<Metrics> designPoints;

    /**
     * Opens the list for one route, which travels as a parcelable under the extra key that
     * checkIntent reads.
     */
    public static void start(Context context, Route route) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .setTarget(DesignPointListActivity.class)
                .intent);
    }


    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        this.dao = PocketHub.getEntityDao(activity).commonJsonDataDao;
        this.route = (Route) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        // Null when the route has no record yet; initData creates one in that case.
        this.pointRecord = CommonJsonQueries.findFirstByKeyAndOwner(dao, this.route.clientId, "dgcl_sjzx");
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initData() {
        super.initData();
        if (this.pointRecord == null) {
            // 没有记录时为当前线路新建一条空的设计测点数据
            Route route = this.route;
            CommonJsonData result = new CommonJsonData();
            // A fresh random UUID becomes the client id, and the record carries the route's client
            // id and the "dgcl_sjzx" type that checkIntent looks up by.
            result.clientId = UUID.randomUUID().toString();
            result.routeClientId = route.clientId;
            result.monitorItemType = "dgcl_sjzx";
            result.name = "";
            result.valueStringOne = "";
            result.jsonString = "";
            result.local = Boolean.TRUE;
            result.updateDate = new Date();
            // Creation and update times share the same Date instance.
            result.createDate = result.updateDate;
            this.pointRecord = result;
            // insert returns the new row id, which is kept so later insertOrReplace calls write to
            // this row.
            this.pointRecord.id = dao.insert(pointRecord);
        }
    }

    @Override
    public final void initViews() {
        super.initViews();

        // The title is the display name registered for the "dgcl_sjzx" item type.
        final String title = MonitorItemNames.getName("dgcl_sjzx");
        setTitleText(title);

        MenuCreateView menuCreateView;
        menuCreateView = new MenuCreateView(activity);
        menuCreateView.getIvMore().setVisibility(View.GONE);
        menuCreateView.getIvUpload().setVisibility(View.GONE);
        menuCreateView.getIvCreate().setVisibility(View.VISIBLE);
        menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Shows a hint toast, then opens the point import screen.
                ToastUtils.showLong(R.string.toast_dg_sjzxfg);
                PointImportActivity.start(activity);
            }
        });

        titleBar.setRightView(menuCreateView);
        titleBar.getCenterTextView().setText(this.title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void onReloadData() {
        try {
            this.refreshing = true;
            // A failure here is caught and logged, and the list shown keeps its earlier content.
            this.designPoints = MetricsParser.fromEntity(pointRecord);
            handlePageData(ListHelper.toPageData(this.designPoints));
            updateTitleCount();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final BaseRecyclerAdapter<Metrics> createAdapter() {
        return new DesignPointAdapter(activity, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 169 reloads; every other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 169) {
            onReloadData();
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Only event code 174 is handled, and its data is cast unchecked to a list of Metrics.
        if (event.code == 174) {
            List<Metrics> metrics = (List<Metrics>) event.data;
            if (metrics != null) {
                // The metrics are copied into a new ArrayList, serialized, and written over the
                // record's JSON; a null payload writes nothing. The list on screen is not reloaded
                // here.
                pointRecord.jsonString = JsonUtil.toJson(Lists.newArrayList(metrics));
                dao.insertOrReplace(pointRecord);
            }
        }
    }
}
