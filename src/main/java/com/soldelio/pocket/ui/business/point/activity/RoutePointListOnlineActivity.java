/*
 * Shows the survey points stored on the server for one route and monitor item type, and lets the
 * user delete them. onReloadData fetches the list off the main thread and turns each point into a
 * pair of client id and point name for a RadioAdapter. A long press records the pair in
 * selectedPoint and opens a one-item menu. Choosing delete opens a confirmation with request code
 * 113, and a confirmed result in onActivityResult sends the remote delete, then drops the pair
 * from the adapter and from pointPairs.
 */
package com.soldelio.pocket.ui.business.point.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.base.view.RadioAdapter;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.route.DeleteSurveyPoint;
import com.soldelio.web.sdk.route.GetSurveyPointList;
import com.soldelio.web.sdk.model.export.SurveyPoint;
import com.google.common.collect.Lists;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutePointListOnlineActivity extends BaseRecyclerViewDBActivity {

    /**
     * Route id from the ROUTE string extra, sent with the list request.
     */
    private String routeId;
    String monitorItemType;


    @Override
    public final boolean checkIntent(final Bundle savedInstanceState) {
        routeId = getStringExtra("ROUTE");
        monitorItemType = getIntent()
                .getStringExtra("MONITOR_ITEM_TYPE");
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.cloud) + getString(R.string.point_manage));
            titleBar.getCenterTextView().setText(title);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            // The key "113" is parsed back to an int in the menu callback and compared with the
            // clicked view's id. 113 is also the confirmation's request code.
            deleteItem = ParcelablePair.of(
                    "113",
                    getString(R.string.list_function_common_delete));
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * Last page of points from the server. pointPairs holds the pairs built from it and is kept in
     * step with deletions.
     */
    private List<SurveyPoint> remotePoints;
    private ArrayList<ParcelablePair> pointPairs;
    private ParcelablePair deleteItem;
    /**
     * Set by a long press and read when the confirmation returns; it is cleared after a successful
     * delete.
     */
    private ParcelablePair selectedPoint;

    @Override
    public final void onReloadData() {
        super.onReloadData();
        refreshing = true;
        // pointPairs is replaced before each request, so a reload never appends to the previous
        // list.
        pointPairs = Lists.newArrayList();
        new GetSurveyPointList(
                routeId, monitorItemType).toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response data is taken as a PageResult whose items are SurveyPoint
                        // objects.
                        ApiResponse pageResultApiResponse = (ApiResponse) o;
                        remotePoints = ((PageResult) pageResultApiResponse.data).items;
                        // With no items nothing is passed to the page, so the list and title count
                        // stay as they were.
                        if (remotePoints != null) {
                            for (SurveyPoint point : remotePoints) {
                                pointPairs.add(ParcelablePair.of(
                                        point.clientId, point.pointName));
                            }
                            handlePageData(ListHelper.toPage(pointPairs));
                            updateTitleCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log2.logException(e);
                        // On error the pairs built so far, empty on a fresh reload, are still
                        // shown and counted.
                        handlePageData(ListHelper.toPage(pointPairs));
                        updateTitleCount();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Only an OK result with request code 113, the delete confirmation, acts here; every other
     * result is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Bundle data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 113) {
            // No request is made offline; the user is told, and selectedPoint stays set.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(
                        getString(R.string.network_no_internet_connecting));
                return;
            }
            new DeleteSurveyPoint(
                    selectedPoint.key).toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            Log2.logException(e);
                            ToastUtils.showLong(
                                    getString(R.string.delete) + getString(R.string.lost));
                        }

                        @Override
                        public void onNext(Object o) {
                            ApiResponse booleanApiResponse = (ApiResponse) o;
                            // The data flag is true when the server deleted the point. False shows
                            // the same failure toast as an error does.
                            if ((Boolean) booleanApiResponse.data) {
                                ToastUtils.showLong(
                                        getString(R.string.delete) + getString(R.string.success));
                                adapter.removeItem(selectedPoint);
                                // Removes only the first pair with the same client id, keeping
                                // pointPairs matched with the adapter for later pages and counts.
                                Iterator<ParcelablePair> iterator = pointPairs.iterator();
                                while (iterator.hasNext()) {
                                    ParcelablePair next = iterator.next();
                                    if (next.key.equals(selectedPoint.key)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                // Selection is cleared once its point is gone.
                                selectedPoint = null;
                                selectedPosition = 0;
                                updateTitleCount();
                            } else {
                                ToastUtils.showLong(
                                        getString(R.string.delete) + getString(R.string.lost));
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }
                    });
        }
    }

    /**
     * Built on the first long press and reused after that; it holds only the delete entry.
     */
    private List<ParcelablePair> menuItems;
    private int selectedPosition = 0;

    @Override
    public final BaseRecyclerAdapter<ParcelablePair> createAdapter() {
        return new RadioAdapter(activity);
    }

    @Override
    public final boolean onItemLongClick(Object o, int position) {
        return showItemMenu((ParcelablePair) o, position);
    }

    /**
     * Returns false, leaving the long press unhandled, when the pair or its key is null. Otherwise
     * it returns true, even if building the dialog failed and was only logged.
     */
    private boolean showItemMenu(ParcelablePair assetsInspection,
                                 int position) {
        selectedPoint = assetsInspection;

        if (selectedPoint == null || selectedPoint.key == null) return false;
        selectedPosition = position;

        try {
            if (menuItems == null) {
                menuItems = new ArrayList<>();
                menuItems.add(deleteItem);
            }


            MaterialDialogs
                    .createPairDialog(getContext(),
                            menuItems).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // Only the delete entry reacts. The confirmation text is the point name
                    // followed by a question mark.
                    if (view.getId() == Integer.valueOf(deleteItem.key)) {
                        ConfirmDialog.show(
                                RoutePointListOnlineActivity.this,
                                113,
                                getString(R.string.delete),
                                selectedPoint.value + getString(
                                        R.string.question_mark));
                    }
                }
            }).show();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return true;
    }
}
