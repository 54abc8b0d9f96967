/*
 * Shows the route points stored for one route and monitor item type, and lets the user create,
 * edit, delete, upload, download and import them. checkIntent loads the DAOs and the route from
 * the intent extras, initData caches the data rounds and survey station points, and onReloadData
 * reloads routePoints into the list. Deleting relies on that cache to refuse points that stations
 * still use. Upload, download, activity results and event-bus messages all end in onReloadData,
 * except the groundwater import event, which only writes new rows to the database.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointAdapter;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route2.RoutePointSyncTask;
import com.soldelio.pocket.core.route2.RoutePointUploadTask;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.PointImportActivity;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.soldelio.pocket.widget.MenuCreateView;
import com.soldelio.web.sdk.model.upload.GroundwaterData;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Acts as the list screen and as the adapter's item listener, so RoutePointAdapter sends its
 * delete and edit callbacks straight back into this activity.
 */
public class BaseRoutePointListActivity extends BaseRecyclerViewDBActivity implements ItemActionListener2 {

    MenuCreateView menuCreateView;
    /**
     * Taken from the "ROUTE" long extra in checkIntent and used there to load route; every later
     * query keys on route.clientId rather than on this id.
     */
    protected Long routeId;
    protected String monitorItemType;
    protected RouteDao routeDao;
    protected RoutePointDao routePointDao;
    protected RouteDataRoundDao routeDataRoundDao;
    protected SurveyStationDao surveyStationDao;
    protected SurveyStationPointDao surveyStationPointDao;
    protected TotalStationRecordEntityDao totalStationRecordDao;
    /**
     * Cache of station points built once in initData, plus one made-up entry per station with a
     * non-empty address; isUsedBySurveyStation scans it, and onReloadData does not rebuild it.
     */
    protected List<SurveyStationPoint> surveyStationPoints;
    /**
     * Loaded once, newest first, and only when route.clientId is not null; it supplies the round
     * names that select station points and stations.
     */
    protected List<RouteDataRound> routeDataRounds;
    protected Route route;
    /**
     * Replaced as a whole by each onReloadData call; delete and the groundwater import look up
     * existing points in it by name or type.
     */
    protected List<RoutePoint> routePoints;
    /**
     * Set back to false on every reload.
     */
    protected Boolean pending = false;
    protected SharedPreferences preferences;
    /**
     * Holds the task made by the latest upload menu click, so that handleResult can run it when
     * request code 54 returns.
     */
    protected RoutePointUploadTask uploadTask;

    /**
     * Left empty and final, so generic item actions from the adapter have no effect in this list.
     */
    @Override
    public final void onItemAction(Object item, int actionId) {

    }

    @Override
    public final void onItemDelete(Object item) {
        // The cast throws ClassCastException for any item that is not a RoutePoint; a null item
        // passes the cast and is skipped by the check below.
        final RoutePoint point = (RoutePoint) item;

        if (point != null) {
            // Looks the point up again in routePoints by name, using Objects.equals so null names
            // compare without throwing; the null default makes find return null instead of
            // throwing when nothing matches.
            final RoutePoint finalRoutePoint = Iterables.find(routePoints, new Predicate<RoutePoint>() {

                @Override
                public boolean apply(RoutePoint routePoint) {
                    return Objects.equals(routePoint.name, point.name);
                }
            }, null);


            if (finalRoutePoint != null) {

                //非本地点不能删除
                if (!finalRoutePoint.visible) {
                    // Only points with visible set to true can be deleted; others get a toast
                    // built from several string resources, and nothing is changed.
                    ToastUtils.showLong(getString(R.string.not_fei) +
                            getString(R.string.local) +
                            getString(R.string.comma) +
                            getString(R.string.can_not) +
                            getString(R.string.delete));
                    return;
                }

                //检查是否被测站使用
                if (isUsedBySurveyStation(finalRoutePoint)) {
                    // Only warns through the confirm dialog; no positive action is attached, so a
                    // point in use is never deleted on this path.
                    String pointPS = getString(R.string.survey_point) + finalRoutePoint.type +
                            getString(R.string.already_used_delete_station_point);

                    //提示已被使用
                    ConfirmDangerDialog.show(this, -1,
                            getString(R.string.confirm_prompt_title),
                            pointPS);
                } else {
                    String pointStr = getString(R.string.survey_point) + finalRoutePoint.type;

                    //提示删除
                    MaterialDialogs.createDeleteDialog(this)
                            .content(pointStr)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // A non-cancelable, indeterminate progress dialog stays up for
                                    // the short delay before the delete runs.
                                    final MaterialDialog progressDialog = new MaterialDialog.Builder(activity)
                                            .theme(Theme.LIGHT)
                                            .content(getString(R.string.deleting))
                                            .progress(true, 0)
                                            .cancelable(false)
                                            .progressIndeterminateStyle(false)
                                            .build();
                                    progressDialog.show();


                                    final Handler handler = new Handler();
                                    final Runnable runnable = new Runnable() {

                                        @Override
                                        public final void run() {
                                            // Deletes only if the progress dialog is still showing
                                            // when the delayed run fires, so a dismissed dialog
                                            // means nothing is removed.
                                            if (progressDialog.isShowing()) {

                                                routePointDao.delete(finalRoutePoint);
                                                routePoints.remove(finalRoutePoint);

                                                ToastUtils.showLong(getString(R.string.delete) + getString(R.string.success));
                                                progressDialog.dismiss();

                                                // The adapter drops the item that was passed in,
                                                // while the database row removed is the matching
                                                // entry from routePoints, which is also removed
                                                // from routePoints itself.
                                                adapter.removeItem(point);
                                                adapter.notifyDataSetChanged();

                                            }
                                        }
                                    };

                                    // Dismissing the progress dialog removes the pending runnable,
                                    // so the delete cannot fire after the dialog is gone.
                                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public final void onDismiss(DialogInterface dialog) {
                                            handler.removeCallbacks(runnable);
                                        }
                                    });

                                    // Runs the delete on this thread's looper about 500 ms after
                                    // the confirm button is pressed.
                                    handler.postDelayed(runnable, 500);

                                }
                            })
                            .build()
                            .show();


                }
            }
        }
    }

    @Override
    public final void onItemEdit(Object item) {

        final RoutePoint point = (RoutePoint) item;

        // Opens the create screen with the existing point, so the same screen handles editing.
        CreatePointActivity.startCreatePoint(this.activity, route, monitorItemType, point);
    }


    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {

        routeId = getLongExtra("ROUTE");
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        // The DAOs are all read from PocketHub's entity-DAO holder and are set before route is
        // loaded, because routeDao.load needs routeDao.
        routeDao = PocketHub.getEntityDao(activity).routeDao;
        routePointDao = PocketHub.getEntityDao(activity).routePointDao;
        routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
        surveyStationPointDao = PocketHub.getEntityDao(activity).surveyStationPointDao;
        surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        totalStationRecordDao = PocketHub.getEntityDao(activity).totalStationRecordEntityDao;

        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        // Loads the route by routeId; later methods dereference route without a null check.
        route = routeDao.load(routeId);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // The superclass's return value decides whether the activity goes on.
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            // Every view step runs inside one try, so any exception is logged and shown as an
            // initialization toast instead of crashing the screen.
            super.initViews();

            //设置TitleBar
            setTitleText(getString(R.string.point_manage));

            menuCreateView = new MenuCreateView(activity);
            // The title bar menu shows create and more; the upload icon is hidden because upload
            // is reached from the more popup.
            menuCreateView.getIvCreate().setVisibility(View.VISIBLE);
            menuCreateView.getIvUpload().setVisibility(View.GONE);
            menuCreateView.getIvMore().setVisibility(View.VISIBLE);


            menuCreateView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    try {
                        // Both branches open the same create popup, so empty and non-empty lists
                        // behave the same.
                        if (routePoints == null || routePoints.size() == 0) {

                            showCreatePopup();
                            return;
                        }
                        showCreatePopup();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });


            menuCreateView.getIvMore().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    PopWindow.Builder popBuilder = new PopWindow.Builder(BaseRoutePointListActivity.this.activity);

                    popBuilder.setStyle(PopWindow.PopWindowStyle.PopUp);
                    popBuilder.addItemAction(new PopItemAction(R.string.upload, new PopItemAction.OnClickListener() {
                        @Override
                        public final void onClick() {
                            // Upload stops here unless PermissionChecker.check passes for the
                            // stored preferences.
                            if (!PermissionChecker.check(preferences, activity)) {
                                return;
                            }

                            // A fresh upload task is made on each click and kept in uploadTask,
                            // because handleResult later runs this same instance for request code
                            // 54.
                            uploadTask = new RoutePointUploadTask(activity, route.clientId) {

                                @Override
                                public final void onSuccess(Object o) throws Exception {
                                    // The success result is cast to Boolean; true and false pick
                                    // different toasts, and the list reloads in both cases.
                                    Boolean uploaded = (Boolean) o;
                                    super.onSuccess(uploaded);
                                    if (uploaded) {
                                        ToastUtils.showLong(R.string.toast_upload_ok);
                                    } else {
                                        ToastUtils.showLong(R.string.toast_upload_lost);
                                    }
                                    BaseRoutePointListActivity.this.onReloadData();
                                }

                                @Override
                                public final void onError(Exception e) throws RuntimeException {
                                    // On error only a toast is shown; the list is not reloaded.
                                    super.onError(e);
                                    ToastUtils.showLong(R.string.toast_upload_exception);
                                }
                            };
                            // Opens the task's upload dialog; the upload itself is started from
                            // handleResult.
                            uploadTask.showUploadNewPointDialog();
                        }
                    })).addItemAction(new PopItemAction(R.string.download, new PopItemAction.OnClickListener() {
                        @Override
                        public final void onClick() {
                            // Download syncs the route's points from the server and reloads the
                            // list when it finishes.
                            downloadRoutePoints();
                        }
                    })).addItemAction(new PopItemAction(R.string.import_text, new PopItemAction.OnClickListener() {
                        @Override
                        public final void onClick() {
                        }
                    })).addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel)).create().show();
                }
            });


            // Places the menu in the title bar, hides the subtitle and makes the left view act as
            // back, which returns RESULT_OK.
            titleBar.setRightView(menuCreateView);
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Offers three ways to add points: the plain create screen, the create screen started with
     * request code 114, which onActivityResult answers with a reload, and the batch import screen.
     */
    protected final void showCreatePopup() {
        PopWindow.Builder popBuilder = new PopWindow.Builder(activity);

        popBuilder.setStyle(PopWindow.PopWindowStyle.PopUp);
        popBuilder.addItemAction(new PopItemAction(R.string.title_text_ddlr, new PopItemAction.OnClickListener() {
            @Override
            public final void onClick() {
                CreatePointActivity.startCreatePoint(BaseRoutePointListActivity.this.activity, route, monitorItemType);
            }
        })).addItemAction(new PopItemAction(R.string.title_text_ddzhlr, new PopItemAction.OnClickListener() {
            @Override
            public final void onClick() {
                CreatePointActivity.startCreatePoint(BaseRoutePointListActivity.this.activity, route, monitorItemType, 114);
            }
        })).addItemAction(new PopItemAction(R.string.title_text_pldrcj, new PopItemAction.OnClickListener() {
            @Override
            public final void onClick() {
                PointImportActivity.start(BaseRoutePointListActivity.this.activity);
            }
        })).addItemAction(new PopItemAction(PopItemAction.PopItemStyle.Cancel)).create().show();
    }

    @Override
    public final void initData() {
        // The superclass runs first; then the local caches are filled, and any exception, such as
        // a missing route, is only logged, which leaves the caches partly empty.
        super.initData();

        try {
            //根据路线和监测项类型读取本地数据
            if (routeDataRounds == null && route.clientId != null) {
                // Selects the rounds of this route and monitor item type, newest createDate first.
                routeDataRounds = QueryBuilder.internalCreate(routeDataRoundDao)
                        .where(RouteDataRoundDao.Properties.routeClientId.eq(route.clientId), RouteDataRoundDao.Properties.monitorItemType.eq(
                                monitorItemType))
                        .orderDesc(RouteDataRoundDao.Properties.createDate)
                        .build().list();
            }

            if (surveyStationPoints == null) {
                surveyStationPoints = new ArrayList<>();
                // Collects each round's station points in the order findPointsOrdered returns
                // them, keyed by the round's name.
                for (RouteDataRound round : routeDataRounds) {
                    surveyStationPoints.addAll(SurveyStationPointHelper.findPointsOrdered(surveyStationPointDao, round.name));
                }

                //测站
                List<SurveyStation> stations = QueryBuilder.internalCreate(surveyStationDao)
                        .where(SurveyStationDao.Properties.routeDataRoundClientId.in(Lists.transform(routeDataRounds, new Function<RouteDataRound, Object>() {
                            @Override
                            public final Object apply(RouteDataRound routeDataRound) {
                                return routeDataRound.name;
                            }
                        })))
                        .orderDesc(SurveyStationDao.Properties.createDate)
                        .build().list();
                // Each station with a non-empty address becomes a made-up station point with
                // stationCode set to the address and code set to the photo field, so
                // isUsedBySurveyStation also compares that field with point types.
                for (SurveyStation station : stations) {
                    if (!Strings.isNullOrEmpty(station.address)) {

                        SurveyStationPoint point = new SurveyStationPoint();
                        point.stationCode = station.address;
                        point.code = station.photo;
                        surveyStationPoints.add(point);
                    }
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final void onReloadData() {

        // Marks the list as refreshing and clears pending, then swaps in a freshly loaded
        // routePoints for this route clientId and monitor item type, and hands it to the list as a
        // single page.
        this.refreshing = true;
        this.pending = false;
        routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorItemType);
        handlePageData(ListHelper.toPageData(routePoints));

        // Refreshes the title's point count after the new list is in place.
        updateTitleCount();

    }

    @Override
    public final BaseRecyclerAdapter<RoutePoint> createAdapter() {
        // The adapter receives this activity as its listener, which is how onItemDelete and
        // onItemEdit are reached.
        return new RoutePointAdapter(activity, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; request codes 114, 137 and 169 all reload the
        // list, and 114 is the code used by the second create option.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 114:
                    onReloadData();
                    break;
                case 137:
                    onReloadData();
                    break;
                case 169:
                    onReloadData();
                    break;
            }
        }
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle bundle) {
        // Only RESULT_OK results are handled, and of those only request code 54 does anything.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case 54:
                try {
                    // Runs the task made by the latest upload click; exceptions are logged and
                    // then dropped, and the nested catch keeps a failure while logging from
                    // escaping.
                    uploadTask.execute();
                } catch (Exception e) {
                    try {
                        Log2.logException(e);
                    } catch (Exception ex) {
                        Log2.logException(ex);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, whether or not anything changed, before closing.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 是否被测点测站使用
     */
    private boolean isUsedBySurveyStation(final RoutePoint finalRoutePoint) {
        // Returns true on the first cached station point whose non-empty code equals the route
        // point's type, and false if none match or the cache is empty; entries with null or empty
        // codes are skipped.
        Boolean exist = false;
        for (SurveyStationPoint point : surveyStationPoints) {
            if (Strings.isNullOrEmpty(point.code)) {
                continue;
            }

            if (point.code.equals(finalRoutePoint.type)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    protected final void downloadRoutePoints(){
        // The sync task works on this route's clientId and monitor item type.
        final RoutePointSyncTask syncTask = new RoutePointSyncTask(activity, route.clientId, monitorItemType) {
            @Override
            public final void onFinally() throws RuntimeException {
                // Runs after success and after failure, so the list is reloaded from the database
                // either way.
                super.onFinally();
                BaseRoutePointListActivity.this.onReloadData();
            }

            @Override
            public final void onError(Exception e) throws RuntimeException {
                super.onError(e);
                // Adds a download-error toast after the task's own error handling.
                ToastUtils.showLong(R.string.error_down);
            }
        };
        syncTask.execute();
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Event code 168 reloads the list, and 177 opens the point import screen; other codes are
        // ignored.
        if (event.code == 168) {
            onReloadData();
        } else if (event.code == 177) {
            //点位导入
            PointImportActivity.start(activity);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        if (event.code == 174) {
            // Code 174 carries a list of groundwater entries in event.data; the unchecked cast
            // only fails when an element is read as an entry.
            List<GroundwaterData.GroundwaterEntry> groundwaterEntries = (List<GroundwaterData.GroundwaterEntry>) event.data;
            if (groundwaterEntries != null) {
                // Each entry becomes a new route point unless routePoints already has one of the
                // same type; the database rows are written here, but routePoints and the list view
                // are not reloaded.
                for (final GroundwaterData.GroundwaterEntry entry : groundwaterEntries) {

                    //过滤存在的数据
                    if (routePoints != null && routePoints.size() > 0) {
                        // Existing points are matched by type against the trimmed sampleName,
                        // ignoring case, while new points store it trimmed and upper-cased.
                        RoutePoint point = Iterables.find(routePoints, new Predicate<RoutePoint>() {
                            @Override
                            public boolean apply(RoutePoint routePoint) {
                                return routePoint.type.equalsIgnoreCase(entry.sampleName.trim());
                            }
                        }, null);
                        if (point != null) {

                            continue;
                        }
                    }

                    //新增点位
                    RoutePoint point = new RoutePoint();
                    // A random UUID becomes the point's name, the key that onItemDelete uses to
                    // find it.
                    point.name = UUID.randomUUID().toString();
                    point.type = entry.sampleName.trim().toUpperCase();
                    // location and code both take the route's clientId, and extraFive keeps the
                    // monitor item type.
                    point.location = route.clientId;
                    point.code = route.clientId;
                    point.owner = AccountHelper.getUser().getId();
                    point.recordTime = new Date();
                    point.extraFive = monitorItemType;
                    // Imported points are visible, so onItemDelete will allow them to be deleted.
                    point.visible = true;
                    // Coordinates are copied from the entry's second, third and fourth values.
                    point.longitude = entry.valueTwo;
                    point.latitude = entry.valueThree;
                    point.altitude = entry.valueFour;

                    //排序
                    long count = RoutePointHelper.countRoutePointsByPair(routePointDao, route.clientId, monitorItemType) + 1;
                    point.sortOrder = (int) count;

                    // insertOrReplace returns the row id, which is written back onto the new
                    // point.
                    point.id = routePointDao.insertOrReplace(point);
                }
            }
        }
    }

    /**
     * Left empty, so expanding an item does nothing in this list.
     */
    public final void onItemExpand(Object object) {

    }

    /**
     * Left empty, so collapsing an item does nothing in this list.
     */
    public final void onItemCollapse(Object object) {

    }


    /**
     * Left empty, so swiping an item does nothing; deletion goes through onItemDelete.
     */
    public final void onItemSwipe(Object object) {

    }
}
