/*
 * Builds an adjustment record for one project and route when the fragment's view is created and
 * sends it to the server; remoteMode picks the path. In remote mode it fetches the route's
 * adjustment, converts the first item and pushes an update only when the server flags it as new or
 * its station ids differ from the route item keys. Otherwise it takes the newest local record for
 * the project and route, or creates one, and stamps dates and joined id lists on it. It then asks
 * the server about the selected ids, saves the record locally and posts it as a create request.
 * Callers set projectId, routeId, routeRound and the item lists before the view exists. In the
 * menu, apply runs connectivity and selection checks guarded by submitting, and back posts event
 * code 43.
 */
package com.soldelio.pocket.ui.adjustment.detail;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.adjustment.AdjustmentConverter;
import com.soldelio.pocket.database.greendao.dao.AdjustmentDao;
import com.soldelio.pocket.database.greendao.entity.Adjustment;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.web.sdk.adjust.CreateAdjustmentRequest;
import com.soldelio.web.sdk.adjust.GetAdjustFileClientIdsRequest;
import com.soldelio.web.sdk.adjust.GetAdjustmentRequest;
import com.soldelio.web.sdk.adjust.UpdateAdjustmentRequest;
import com.soldelio.web.sdk.model.export.EntityRecord;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 检核Fragment
 **/

public final class AdjustmentDetailFragment extends BaseTipsRecyclerFragment<Adjustment> {
    /**
     * The record being prepared; it stays null in remote mode when the server returns no items.
     */
    Adjustment currentAdjustment;
    public Integer projectId;
    public String routeId;
    /**
     * Only its name is read, and it is copied into the record's reason, so it must be non-null
     * wherever that copy runs.
     */
    public RouteDataRound routeRound;
    /**
     * The keys of these pairs are joined with commas into the record's operator field.
     */
    public ArrayList<ParcelablePair> routeItems;
    /**
     * The keys of these pairs become selectedIds and are joined into attachmentPath.
     */
    public ArrayList<ParcelablePair> selectedItems;
    /**
     * Remote mode fills an ArrayList here. Local mode holds a Guava transformed view over
     * routeItems, which follows later changes to that list.
     */
    List<String> appliedIds;
    private Disposable loadDisposable;
    private List<String> selectedIds;
    /**
     * Selected ids not removed by the server's id query; it starts as a copy of selectedIds.
     */
    private List<String> remainingIds;

    /**
     * Guards the apply action against re-entry; every path out of the apply case leaves it false.
     */
    private Boolean submitting = Boolean.FALSE;
    public Boolean remoteMode = Boolean.FALSE;

    public String monitorItemType;

    /**
     * Set to true when the create request returns a response and to false when it fails.
     */
    private boolean uploadSucceeded = Boolean.FALSE;
    /**
     * True once the server's id query has answered, or when nothing is selected; false after that
     * query fails.
     */
    private boolean syncDone = Boolean.FALSE;
    private AdjustmentDao adjustmentDao;

    @Override
    public final BaseRecyclerAdapter<Adjustment> createAdapter() {
        return new BaseRecyclerAdapter<Adjustment>(getContext(), 0) {
        };
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // If the DAO cannot be obtained, the error is only logged and adjustmentDao stays
            // null; the local path in onViewCreated then fails inside its own try, and that is
            // logged too.
            adjustmentDao = PocketHub.getEntityDao(getContext()).adjustmentDao;
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The branch is chosen only here, so remoteMode must be set before the view is created.
        if (remoteMode) {
            try {
                // With no connection nothing is loaded, and currentAdjustment stays unset.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    return;
                }
                // The route item keys in order; joined with commas, they are compared with the
                // server record's station ids.
                appliedIds = new ArrayList<>();
                if (routeItems != null) {
                    for (ParcelablePair p : routeItems) {
                        appliedIds.add(p.key);
                    }
                }
                GetAdjustmentRequest request = new GetAdjustmentRequest(projectId, routeId, true);
                // Fetched on an io thread and delivered on the main thread; the Disposable is kept
                // so onDestroyView can cancel it.
                request.toObservable()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ApiResponse<PageResult<EntityRecord>>>() {
                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                                ToastUtils.showLong(e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                loadDisposable = d;
                            }

                            @Override
                            public void onNext(ApiResponse<PageResult<EntityRecord>> response) {
                                if (response.isSuccess()) {
                                    // A failed response or an empty page changes nothing.
                                    if (response.data.items == null || response.data.items.size() == 0) {
                                        return;
                                    } else {
                                        // Only the first item is used, whatever the page size.
                                        currentAdjustment = AdjustmentConverter.fromRemote(response.data.items.get(0));
                                        // The update fires when the server flags the record as new
                                        // or its stored ids differ from the joined keys. For
                                        // example, keys a and b give "a,b": a stored "a" triggers
                                        // an update, while a stored "a,b" with createNew false
                                        // does not.
                                        if (response.data.items.get(0).createNew || !Objects.equals(response.data.items.get(0).surveyStationClientIds, TextUtils.join(",", appliedIds))) {

                                            currentAdjustment.operator = TextUtils.join(",", appliedIds);
                                            currentAdjustment.reason = routeRound.name;
                                            // The update runs on an io thread, and its observer
                                            // only logs errors, so the screen is not told whether
                                            // it succeeded.
                                            UpdateAdjustmentRequest updateRequest = new UpdateAdjustmentRequest(AdjustmentConverter.toRemote(currentAdjustment));
                                            updateRequest.toObservable()
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .subscribe(new Observer<Object>() {

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Log2.logException(e);
                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }

                                                        @Override
                                                        public void onNext(Object response) {
                                                        }

                                                        @Override
                                                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                                        }

                                                    });
                                        }
                                    }



                                }
                            }
                        });

            } catch (Exception e) {
                Log2.logException(e);
            }
        } else {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                return;
            }
            try {
                // Matches the Status column against projectId and the Code column against routeId,
                // sorts by BeginDate newest first, and takes the first row, or null when none
                // match.
                currentAdjustment = Iterables.getFirst(adjustmentDao.queryBuilder()
                        .where(AdjustmentDao.Properties.Status.eq(projectId),
                                AdjustmentDao.Properties.Code.eq(routeId))
                        .orderDesc(AdjustmentDao.Properties.BeginDate).build().list(), null);

                // A new record gets a random UUID as title, projectId as status and routeId as
                // both code and note, matching the query above so the next lookup finds it.
                if (currentAdjustment == null) {
                    currentAdjustment = new Adjustment();
                    currentAdjustment.title = UUID.randomUUID().toString();
                    currentAdjustment.status = projectId;
                    currentAdjustment.code = routeId;
                    currentAdjustment.note = routeId;
                }

                // Begin and end share one timestamp, so each run moves this record to the top of
                // the descending BeginDate order.
                currentAdjustment.beginDate = new Date();
                currentAdjustment.endDate = currentAdjustment.beginDate;
                currentAdjustment.reason = routeRound.name;

                // With no route items, operator is cleared to null rather than kept from an
                // earlier save.
                if (routeItems != null && routeItems.size() > 0) {
                    appliedIds = Lists.transform(routeItems, new Function<ParcelablePair, String>() {
                        @Override
                        public String apply(ParcelablePair s) {
                            return s.key;
                        }
                    });
                    currentAdjustment.operator = TextUtils.join(",", appliedIds);
                } else {
                    currentAdjustment.operator = null;
                }

                if (selectedItems != null && selectedItems.size() > 0) {
                    selectedIds = Lists.transform(selectedItems, new Function<ParcelablePair, String>() {
                        @Override
                        public String apply(ParcelablePair s) {
                            return s.key;
                        }
                    });
                    // A mutable copy, so the removeAll below works on its own list and not on the
                    // transformed view.
                    remainingIds = new ArrayList<>(selectedIds);
                    currentAdjustment.attachmentPath = TextUtils.join(",", selectedIds);
                    // This id query and the create request below run independently; the create is
                    // sent without waiting for this answer.
                    GetAdjustFileClientIdsRequest request = new GetAdjustFileClientIdsRequest(selectedIds);
                    request.toObservable()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new Observer<ApiResponse<PageResult<String>>>() {
                                @Override
                                public void onError(Throwable e) {
                                    Log2.logException(e);
                                    syncDone = false;
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                }

                                @Override
                                public void onNext(ApiResponse<PageResult<String>> response) {
                                    // Removes each id the server returned. For example, selected
                                    // x, y and z with y returned leave x and z.
                                    remainingIds.removeAll(response.data.items);
                                    syncDone = true;
                                }
                            });
                } else {
                    // Nothing selected counts as already synced, with an empty remaining list.
                    currentAdjustment.attachmentPath = null;
                    remainingIds = Lists.newArrayList();
                    syncDone = true;
                }
                // greenDAO returns the row id; storing it back makes the next save replace the
                // same row instead of adding a new one.
                currentAdjustment.id = adjustmentDao.insertOrReplace(currentAdjustment);

                // The record is converted after the local save, so the id just assigned is already
                // set on it.
                CreateAdjustmentRequest createRequest = new CreateAdjustmentRequest(Collections.singletonList(AdjustmentConverter.toRemote(currentAdjustment)));
                createRequest.toObservable()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Observer<Object>() {

                            @Override
                            public void onError(Throwable e) {
                                uploadSucceeded = false;
                                Log2.logException(e);
                            }

                            @Override
                            public void onNext(Object response) {
                                uploadSucceeded = true;
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {

                            }

                        });
            } catch (Exception e) {
                Log2.logException(e);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Only the remote load keeps a Disposable; disposing it stops its callbacks from reaching
        // a fragment whose view is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_adjustment, menu);
        try {
            // findItem returns null if the menu lacks an id; the resulting exception is logged,
            // and the inflated menu still shows.
            menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.m_back).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_apply: {
                try {
                    // A second tap while a pass is under way only shows the processing toast.
                    if (submitting) {
                        ToastUtils.showLong(getContext().getString(R.string.ui_processing));
                        return true;
                    }
                    // Remote mode needs only a connection. Offline mode first needs at least one
                    // selected id, and those exist only when the local path of onViewCreated saw a
                    // non-empty selectedItems.
                    if (remoteMode) {
                        submitting = Boolean.TRUE;
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                            submitting = Boolean.FALSE;
                            return true;
                        }
                    }
                    // 离线模式
                    else {
                        {
                            if (selectedIds != null && (selectedIds.size() != 0 || selectedIds.size() != 0)) {
                                submitting = Boolean.TRUE;
                                if (!NetworkUtils.isConnected()) {
                                    ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                                    submitting = Boolean.FALSE;
                                    return true;
                                }
                            } else {
                                // The toast text is three strings run together with no separator.
                                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.calc) + getString(R.string.data));
                                return true;
                            }
                        }
                    }

                    // Reached once the checks pass; clearing the flag lets apply be tapped again.
                    submitting = Boolean.FALSE;
                } catch (Exception e) {
                    Log2.logException(e);
                    submitting = Boolean.FALSE;
                }

                return true;
            }
            case R.id.m_back:
                // Leaving is signalled through the event poster with code 43 rather than by
                // finishing anything here.
                EventPoster.postCode(43);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        // Only Activity.RESULT_OK is handled. Cancelled dialogs are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Request code 118 becomes event code 37 with no data.
            case 118:
                EventPoster.postCodeWithData(37, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void getMessage(EventMessages.StickyEvent e) {
    }
}
