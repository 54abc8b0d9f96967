/*
 * A header offers a route point list, a storage permission request for export, and an upload
 * button. finishLoading is the single refresh path. It reloads the route points for route.clientId
 * and routeId, rebuilds routeDataList and routeDataByKey for selectedKey in currentRound, and only
 * then asks the subclass for rows. loadData, results 114 and 115, and a confirmed delete all go
 * through it. A delete runs through request 113, which removes the record whose clientId equals
 * dataKey.
 */
package com.soldelio.pocket.ui.survey;

import io.reactivex.Observer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.fragment.BaseRoundTipsFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.PointUploadExportHeaderView;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multiset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;


/**
 * Base list screen for the survey data of one route item. Subclasses supply the rows through
 * loadItems, and this class reloads the route points and the route data of selectedKey of the current
 * round before each refresh.
 */
public abstract class BaseRouteDataListFragment<T> extends BaseRoundTipsFragment<T> implements ItemActionListener2<T> {

    /**
     * Paired with route.clientId to load the route points, and used as the key for the subtitle
     * name.
     */
    protected String routeId;
    /**
     * Storage permissions requested by the export button on Android M and later.
     */
    protected String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Never assigned in this class; it must be set before an export tap on Android M or later.
     */
    protected RxPermissions permissionHelper;
    /**
     * Catalog value that filters the route data loaded and cleaned up below.
     */
    protected String selectedKey;
    /**
     * clientId of the record removed when request 113 is confirmed; it must name that record
     * before the delete dialog is accepted.
     */
    protected String dataKey;
    protected RouteDataDao routeDataDao;
    protected List<RouteData> routeDataList;
    /**
     * Route data for the current selection, indexed by pointClientId; each key may appear only
     * once.
     */
    protected ImmutableMap<String, RouteData> routeDataByKey;
    protected RouteData currentRouteData;
    protected RoutePointDao routePointDao;
    protected List<RoutePoint> routePointList;
    protected SharedPreferences preferences;

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);

        routeDataDao = PocketHub.getEntityDao(context).routeDataDao;
        routePointDao = PocketHub.getEntityDao(context).routePointDao;

        // Needs route to be set by this point; finishLoading loads the same list again on every
        // refresh.
        routePointList = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, routeId);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);

        setTitle2(getString(R.string.survey_data));
        setSubTitle(MonitorItemNames.getName(routeId));

        PointUploadExportHeaderView headerView = new PointUploadExportHeaderView(context);
        headerView.pointListButton.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        RoutePointListActivity.startRoutePointList(getActivity(), route.id, routeId, 52);
                    }
                });

        headerView.exportButton.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // A runtime request is made only on Android M and later; on older versions
                        // the tap has no effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Observer subscriber = new Observer() {
                                @Override
                                public void onNext(Object granted) {
                                    // For several permissions RxPermissions emits one Boolean,
                                    // which is true only when every listed permission is granted.
                                    if (!(Boolean) granted) {
                                        ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log2.logException(e);
                                    ToastUtils.showLong(getString(R.string.permission_tip_write_external_storage_exception));
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                }
                            };
                            permissionHelper.request(requiredPermissions)
                                    .subscribe(subscriber);
                        }
                    }
                }
        );

        headerView.uploadButton.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // not implemented
                    }
                }
        );

        showTopLayout(headerView);

        refreshTitle();
    }

    /**
     * Called by finishLoading after routePointList, routeDataList and routeDataByKey are rebuilt,
     * so implementations can read them. The returned list becomes the page.
     */
    protected abstract List<T> loadItems();

    @Override
    public void onItemUpdated(T entity) {
    }

    @Override
    public void onItemRemoved(T entity) {
    }

    @Override
    public void onItemDetail(T entity) {
    }

    @Override
    public void onItemRefresh(T entity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case 114:
                try {
                    finishLoading();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case 115:
                try {
                    finishLoading();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode)
            return;

        if (requestCode == 113) {
            try {
                RouteData routeData = RouteDataQueries.findFirstRouteDataByClientId(routeDataDao, dataKey);
                routeDataDao.delete(routeData);
                finishLoading();
            } catch (Exception e) {
                Log2.logException(e);
                return;
            }
        }
    }

    /**
     * Rebuilds routeDataList and routeDataByKey for the selectedKey rows of the current round,
     * keyed by pointClientId. If building the map throws, the rows that share a pointClientId are
     * cleaned up in storage, and then the list and map are built again.
     */
    private void removeDuplicateRouteData() {
        routeDataList = RouteDataQueries.findRouteData(routeDataDao, selectedKey, currentRound.name);
        try {
            // uniqueIndex throws on a repeated pointClientId, and that exception is what sends
            // control into the cleanup branch.
            routeDataByKey = Maps.uniqueIndex(routeDataList, new Function<RouteData, String>() {
                @Override
                public String apply(RouteData s) {
                    return s.pointClientId;
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.exception) + getString(R.string.survey_data) +
                    getString(R.string.ui_processing));

            // Collects each row's pointClientId so the multiset can count them. Example: ids A, B,
            // A, C, A give counts A=3, B=1, C=1, so duplicateIds holds only A.
            List<String> pointClientIds = Lists.transform(routeDataList,
                    new Function<RouteData, String>() {
                        @Override
                        public String apply(RouteData s) {
                            return s.pointClientId;
                        }
                    });

            List<String> duplicateIds = new ArrayList<>();

            HashMultiset<String> clientIdsFreq = HashMultiset.create(pointClientIds);
            Set<Multiset.Entry<String>> routeDataEntrySet = clientIdsFreq.entrySet();
            for (Multiset.Entry<String> entry : routeDataEntrySet) {
                if (entry.getCount() > 1) {
                    duplicateIds.add(entry.getElement());
                }
            }

            // keep the first entry by create date, delete the other duplicates
            for (String pointClientId : duplicateIds) {
                // Rows are sorted newest createDate first. Removing index 0 from the list spares
                // the newest row, and the rest are deleted in one transaction; for A above, the
                // two older rows go.
                List<RouteData> list = routeDataDao
                        .queryBuilder()
                        .where(RouteDataDao.Properties.catalog.eq(selectedKey),
                                RouteDataDao.Properties.routeDataRoundClientId.eq(currentRound.name),
                                RouteDataDao.Properties.pointClientId.eq(pointClientId))
                        .orderDesc(RouteDataDao.Properties.createDate)
                        .build().list();
                if (list != null && list.size() > 1) {
                    list.remove(0);
                }
                routeDataDao.deleteInTx(list);
            }

            //重新刷新routeDataList
            routeDataList = RouteDataQueries.findRouteData(routeDataDao, selectedKey, currentRound.name);
            // This second index has no guard here; if it throws, the exception reaches the catch
            // in finishLoading.
            routeDataByKey = Maps.uniqueIndex(routeDataList,
                    new Function<RouteData, String>() {
                        @Override
                        public String apply(RouteData input) {
                            return input.pointClientId;
                        }
                    });
        }
    }

    @Override
    protected void loadData() {
        finishLoading();
    }

    public final void finishLoading() {
        // The flag is set before the reload. Points must load before the data is cleaned, and both
        // before loadItems; any exception's text is shown as a toast.
        isRefresh = true;
        try {
            routePointList = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, routeId);
            removeDuplicateRouteData();

            handlePage(ListHelper.toPage(loadItems()));
            updateTitle();
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(e.toString());
        }
    }

    @Override
    public final void onItemLongClick(T entity, int position) {
        onItemClick(entity, position);
    }

    @Override
    public void confirmDelete(T entity) {
        MaterialDialogs.createDeleteDialog(getContext())
                .content(getString(R.string.delete) + getString(R.string.survey_data))
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        onDialogResult(113, Activity.RESULT_OK, null);
                    }
                })
                .show();
    }
}
