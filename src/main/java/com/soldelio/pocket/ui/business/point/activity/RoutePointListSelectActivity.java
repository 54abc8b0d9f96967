/*
 * Lets the user tick route points of one route and monitor item type, and hands the ticked list
 * back by event. checkIntent reads the route code and item type, gets the DAOs and resolves the
 * route. onReloadData loads that route's points from the local database into a
 * RoutePointSelectAdapter, which reports each tick and untick through onSelected and onDeselected.
 * The confirm button posts event 175 with selectedPoints and then leaves through onBackPressed,
 * which always finishes with RESULT_OK.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemSelectListener;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route2.RoutePointSelectAdapter;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.google.common.collect.Lists;

import java.util.List;

public class RoutePointListSelectActivity extends BaseRecyclerViewDBActivity<RoutePoint>
        implements ItemSelectListener {

    /**
     * Starts with request code 168; route is the route code, looked up in checkIntent.
     */
    public static void startRoutePointSelect(final FragmentActivity activity,
                                             String route,
                                             @NonNull String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder
                .putString("ROUTE", route)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .setTarget(RoutePointListSelectActivity.class).intent,
                168);
    }

    private String routeId;
    private RouteDao routeDao;
    private RoutePointDao routePointDao;
    private RouteDataRoundDao routeDataRoundDao;
    private SurveyStationPointDao surveyStationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;
    private SurveyStationDao surveyStationDao;
    private String monitorItemType;
    private Route route;
    private List<RoutePoint> pointList;

    @Override
    public final boolean checkIntent(final Bundle savedInstanceState) {
        routeId = getStringExtra("ROUTE");
        monitorItemType = getIntent()
                .getStringExtra("MONITOR_ITEM_TYPE");
        routeDao = PocketHub.getEntityDao
                (activity).routeDao;
        routePointDao = PocketHub.getEntityDao
                (activity).routePointDao;
        routeDataRoundDao = PocketHub.getEntityDao
                (activity).routeDataRoundDao;
        surveyStationPointDao = PocketHub.getEntityDao
                (activity).surveyStationPointDao;
        surveyStationDao = PocketHub.getEntityDao
                (activity).surveyStationDao;
        totalStationRecordDao = PocketHub.getEntityDao
                (activity).totalStationRecordEntityDao;

        monitorItemType = getIntent()
                .getStringExtra("MONITOR_ITEM_TYPE");

        // onReloadData reads route.clientId, so the code must match a stored route.
        route = RouteQueries.queryFirstRouteByCode(routeDao, routeId);
        // Created here, before the adapter can report any selection.
        selectedPoints = Lists.newArrayList();

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.select_please));
            confirmView = new MenuConfirmView(activity);
            confirmView.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Posts event 175 with the current selection list, in the order points were
                    // ticked, and then finishes.
                    EventPoster.postTypedWithData(175,
                            selectedPoints);
                    RoutePointListSelectActivity.this.onBackPressed();
                }
            });
            titleBar.setRightView(confirmView);
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    MenuConfirmView confirmView;

    @Override
    public final void onReloadData() {
        refreshing = true;
        // Points are read synchronously from the local database, using the route's clientId and
        // the item type.
        pointList = RoutePointHelper.loadRoutePointsByPair(routePointDao,
                route.clientId, monitorItemType);
        handlePageData(ListHelper.toPage(pointList));
        updateTitleCount();
    }

    @Override
    public final BaseRecyclerAdapter<RoutePoint> createAdapter() {
        return new RoutePointSelectAdapter(activity, this);
    }

    private List<RoutePoint> selectedPoints;

    /**
     * Called by the adapter when a point is ticked. Points are appended, so the list keeps tick
     * order.
     */
    @Override
    public final void onSelected(Object o) {
        RoutePoint routePoint = (RoutePoint) o;
        selectedPoints.add(routePoint);
    }

    /**
     * Removes one matching entry, found by RoutePoint.equals.
     */
    @Override
    public final void onDeselected(Object o) {
        RoutePoint routePoint = (RoutePoint) o;
        selectedPoints.remove(routePoint);
    }

    /**
     * Back, the title bar's left view and the confirm button all finish with RESULT_OK and no
     * data. The ticked points reach the caller only through event 175.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
