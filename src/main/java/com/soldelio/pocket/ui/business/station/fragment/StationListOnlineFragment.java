/*
 * Lists a round's survey stations fetched from the server, using a recycler list with a refresh
 * menu item and a floating button. `initViews` reads the route, picks a field label from
 * `roundType` and sets up the title bar. `finishLoading` requests the stations for
 * `routeDataRound.name` and rebuilds `pairs` as (`clientId`, `stationName`) for the adapter. A tap
 * maps the row back to its `StationRecord`, requests a view URL and opens it in a web screen. A
 * long press offers one dialog entry that opens device registration for the station. Every
 * subscription goes into `disposables`, which is cleared with the view, and `roundType` and
 * `routeDataRound` must be set before these methods run.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import com.google.common.base.Strings;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.base.callback.BaseListAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.adjustment.activity.AdjustmentActivity;
import com.soldelio.pocket.ui.auto.RegisterDeviceActivity;
import com.soldelio.pocket.ui.base.view.RadioAdapter;
import com.soldelio.pocket.ui.widget.WebActivity;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.export.UrlData;
import com.soldelio.web.sdk.route.GetRouteViewSurveyStationDataUrl;
import com.soldelio.web.sdk.route.GetSurveyStation;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class StationListOnlineFragment extends BaseTipsRecyclerFragment {

    public Route route;
    public RouteDataRound routeDataRound;
    public ProjectEntity project;
    public String roundType;


    private ArrayList<ParcelablePair> pairs;
    private List<StationRecord> onlineItems;


    /**
     * This list is reused across long presses; it is cleared and refilled each time the menu
     * opens.
     */
    private List<ParcelablePair> menuPairs;
    private ParcelablePair selectedPair;
    /**
     * The dialog entry whose key, parsed as an integer, is matched against the clicked view id.
     */
    private ParcelablePair refreshPair;
    private MenuItem adjustmentMenuItem;
    /**
     * Kept from `createAdapter` so that `showItemMenu` can read the pair at a position.
     */
    RadioAdapter radioAdapter;
    private final int listType = 6;
    private String fieldName;
    /**
     * Collects every request so that they can all be disposed at once in `onDestroyView`.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public final void onItemClick(Object item, int position) {
        super.onItemClick((ParcelablePair) item, position);

        try {

            if (position > pairs.size() || position < 0) {
                return;
            }

            // The key is the station's `clientId`, as set when the pairs were built.
            String stationId = pairs.get(position).key;


            StationRecord stationRecord = null;
            for (StationRecord record : onlineItems) {
                if (record.clientId.equals(stationId)) {
                    stationRecord = record;
                    break;
                }
            }

            if (stationRecord == null) {
                return;
            }

            final StationRecord foundRecord = stationRecord;
            // The record is held in a final local so the observer can read the station name when
            // the URL arrives.
            new GetRouteViewSurveyStationDataUrl(foundRecord.clientId).toObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {

                @Override
                public final void onNext(Object o) {
                    ApiResponse observedResponse = (ApiResponse) o;
                    // With no data or an empty URL, nothing opens and no message is shown.
                    if (observedResponse.data == null || Strings.isNullOrEmpty(((UrlData) observedResponse.data).url)) {
                        return;
                    }

                    Intent intent = WebActivity.createIntent(context, project, getString(R.string.survey_data), foundRecord.stationName, ((UrlData) observedResponse.data).url);
                    // Started from the host activity with request code 118, so the result goes to
                    // the activity.
                    getActivity().startActivityForResult(intent, 118);


                }

                @Override
                public final void onError(Throwable e) {
                    Log2.logException(e);
                    // Unlike the URL-present check, a failed request gives the user a long toast.
                    ToastUtils.showLong(getString(R.string.exception));
                }

                @Override
                public final void onComplete() {


                }

                @Override
                public final void onSubscribe(io.reactivex.disposables.Disposable d) {
                    disposables.add(d);
                }
            });
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void onItemLongClick(Object item, int position) {
        showItemMenu(position);
    }

    @Override
    protected final void initViews(View rootView) {
        try {
            super.initViews(rootView);
            route = (Route) getParcelableExtra2("com.soldelio.pocket.standard.extra.ROUTE");

            // For example, key "6" becomes 6 in `onSelection` and is compared with the id of the
            // view that was clicked.
            refreshPair = ParcelablePair.of("6", getString(R.string.list_function_auto_monitor));

            // Traverse and toolbox round types label their data as surveys
            if (roundType.equals("closed_traverse") || roundType.equals("connecting_traverse") || roundType.equals("ren_yi_she_zhan_kong_zhi")
                    || roundType.equals("dgcl_tie_lu_d_x_c_l") || roundType.equals("lian_xi_ce_liang_shiuping") || roundType.equals("lian_xi_ce_liang_shiuping_2")
                    || roundType.equals("lian_xi_ce_liang_gaocheng") || roundType.equals("method_of_round") || roundType.equals("multi_observation_number_angle")
                    || roundType.equals("traverse")) {
                // Any other round type, including an unknown one, falls to the round label in the
                // else branch.
                fieldName = getString(R.string.field_name_survey);
            } else {
                fieldName = getString(R.string.field_name_round);
            }

            setTitle2(getString(R.string.station_list));
            // The left button finishes the whole host activity instead of only popping this
            // fragment.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    getActivity().finish();
                }
            });

            titleBar.getCenterTextView().setText(this.title);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        // Marks this load as a refresh for the base class.
        isRefresh = true;

        new GetSurveyStation(routeDataRound.name).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {

            @Override
            public final void onNext(Object o) {
                ApiResponse observedResponse = (ApiResponse) o;
                onlineItems = ((PageResult) observedResponse.data).items;

                // The list is cleared rather than replaced, so a refresh does not append
                // duplicates to the stations shown before.
                if (pairs == null) {
                    pairs = Lists.newArrayList();
                }
                pairs.clear();
                for (StationRecord fileRecord : onlineItems) {
                    pairs.add(ParcelablePair.of(fileRecord.clientId, fileRecord.stationName));
                }
                // The pairs are handed to the base list, which drives the adapter and the empty or
                // tips state.
                onDataLoaded(ListHelper.toResult(pairs));

                updateTitle();
            }

            @Override
            public final void onError(Throwable e) {
                // Failures are only logged; the list keeps its earlier contents.
                Log2.logException(e);
            }

            @Override
            public final void onComplete() {

            }

            @Override
            public final void onSubscribe(io.reactivex.disposables.Disposable d) {
                disposables.add(d);
            }

        });

    }

    @Override
    public final BaseListAdapter<ParcelablePair> createAdapter() {
        // The adapter is stored in a field as well as returned.
        return radioAdapter = new RadioAdapter(context);
    }

    private boolean showItemMenu(int position) {
        // A null pair or a pair without a key yields false and no dialog.
        selectedPair = radioAdapter.getItem(position);
        if (selectedPair == null) {
            return false;
        }
        if (selectedPair.key == null) {
            return false;
        }

        try {
            if (menuPairs == null) {
                menuPairs = new ArrayList<>();
            } else {
                menuPairs.clear();
            }

            // The menu always holds exactly the single refresh entry, so the size check after it
            // never returns early.
            menuPairs.add(refreshPair);

            if (menuPairs.size() == 0) {
                return false;
            }

            MaterialDialogs.createPairDialog(context, menuPairs).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public final void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                    try {
                        // A key that does not parse as a number is caught and logged, and the
                        // dialog then does nothing.
                        if (view.getId() == Integer.valueOf(refreshPair.key)) {
                            // Passes the long-pressed station's id and name along with the route.
                            Intent intent = RegisterDeviceActivity.newIntent(context, route, selectedPair.key, selectedPair.value);
                            getActivity().startActivityForResult(intent, 118);
                        }
                    } catch (NumberFormatException ex) {
                        Log2.logException(ex);
                    }
                }
            }).show();

        } catch (Exception ex) {
            Log2.logException(ex);
        }


        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pit_route, menu);
        menu.findItem(R.id.m_refresh).setVisible(true);

        // The adjustment item starts hidden, and nothing shown here makes it visible.
        adjustmentMenuItem = menu.findItem(R.id.m_adjustment).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_adjustment: {
                // Opens adjustment for this round with the boolean argument false, using request
                // code 2.
                Intent intent = AdjustmentActivity.newIntent(context, project, route, routeDataRound, Boolean.FALSE, roundType);
                getActivity().startActivityForResult(intent, 2);

                return true;
            }
            case R.id.m_refresh: {
                // Refresh reuses the load path, so pairs are cleared and rebuilt from the new
                // response.
                finishLoading();
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // `clear` disposes pending requests but leaves the container usable if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }

    @OnClick(R.id.fab)
    public void onClick() {
        // Posts event code 13, the same code the file list's button posts.
        EventPoster.postCode(13);
    }
}
