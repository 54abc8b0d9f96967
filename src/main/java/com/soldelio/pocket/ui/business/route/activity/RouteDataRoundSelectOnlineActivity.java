/*
 * Lists the survey rounds of one route fetched from the server, and returns the round the user
 * taps. onPostCreate starts loadData. loadData requests the rounds off the main thread, turns the
 * untyped page items into RouteRound objects through toRounds, and fills the list and the tip line
 * on the main thread. The rounds field keeps the same order as the list labels, so onItemClick
 * maps a tapped position straight to a round and sends its clientId back as the activity result.
 * Every subscription goes into one CompositeDisposable, which onDestroy clears.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.route.GetFiveRouteDataRounds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线选择测量轮数据 online
 */
public class RouteDataRoundSelectOnlineActivity extends DialogFragmentActivity {
    @BindView(android.R.id.empty)
    TextView emptyView;

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.pb_loading)
    ProgressBar progressBarLoading;


    @BindView(R.id.tv_tips)
    TextView tv_tips;
    private ProjectEntity project;
    private Route route;
    /**
     * Sent with route.clientId as the second argument of the rounds request.
     */
    String monitorItemType;
    Context context;


    /**
     * Raw page items from the latest response; onNext checks them for null or empty before
     * deciding to show the no-data text.
     */
    List<Object> items;
    /**
     * Starts empty so a tap before any load fails the bounds check in onItemClick; each onNext
     * replaces it, even with an empty list.
     */
    List<RouteRound> rounds = new ArrayList<>();
    /**
     * Shared by every loadData call, so a refresh adds a new subscription instead of replacing the
     * old one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The extra keys used here must match the ones onCreate reads back; changing one side alone
     * leaves project, route or monitorItemType null.
     */
    public static Intent newIntent(Context context, ProjectEntity project,Route route,String monitorItemType)
    {
        final IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(RouteDataRoundSelectOnlineActivity.class).putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("MONITOR_ITEM_TYPE" ,monitorItemType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and swallowed, so the activity still opens and
        // onPostCreate still calls loadData.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_key_value_list);
            ButterKnife.bind(this);
            // Kept for the ArrayAdapter built inside the anonymous Observer, where this refers to
            // the observer, not the activity.
            context = this;
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            project = getIntentExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE") ;

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {

                actionBar.setTitle(this.getString(R.string.cloud_data));
                // The two strings are joined with no separator between them.
                actionBar.setSubtitle(this.getString(R.string.field_name_survey) + this.getString(R.string.field_name_round));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views are bound and route and monitorItemType are read
        // before the request starts.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Disposes any request still running so that no callback touches views after the activity
        // is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu resource is shared; refresh and apply are made visible here.
        this.getMenuInflater().inflate(R.menu.activity_station_survey, menu);
        MenuItem refreshItem = menu.findItem(R.id.m_refresh);
        refreshItem.setVisible(true);
        MenuItem applyItem = menu.findItem(R.id.m_apply);
        applyItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    this.onBackPressed();
                    return true;
                }
                case R.id.m_refresh:{
                    // Runs the whole request again; the list is rebuilt only when the new response
                    // has rounds.
                    this.loadData();
                    return true;
                }
                case R.id.m_apply: {
                    return true;
                }
                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            Log2.logException(e);
            return true;
        }
    }

    /**
     * route must be non-null, because route.clientId is read directly. The request runs on the io
     * scheduler and results arrive on the main thread.
     */
    private void loadData() {

        // The spinner is hidden again only in onComplete or onError.
        progressBarLoading.setVisibility(View.VISIBLE);
        new GetFiveRouteDataRounds(route.clientId,monitorItemType).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public final void onNext(Object o) {
                        // The response data is cast to PageResult, so its items are taken as the
                        // page's rows.
                        ApiResponse resultApiResponse = (ApiResponse) o;
                        items = ((PageResult) resultApiResponse.data).items;
                        rounds = toRounds(items);
                        if (!rounds.isEmpty()) {
                            List<String> labels = new ArrayList<>();
                            for (RouteRound round : rounds) {
                                // Falls back to the creation date, so a round with a null
                                // roundName is listed by its createDate.
                                labels.add(round.roundName != null ? round.roundName : round.createDate);
                            }
                            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            // For example, with 3 rounds the tip reads the cloud, survey and round
                            // strings, a space, then recent_size_time formatted with 3.
                            tv_tips.setText(getString(R.string.cloud) + getString(R.string.field_name_survey) + getString(R.string.field_name_round) + " " + getString(R.string.recent_size_time, rounds.size()));
                        }
                        // Only a list that is already showing is swapped for the no-data text, for
                        // example after a refresh. On a first empty load, the views stay as the
                        // layout left them.
                        if ((items == null||items.size() ==0) && listView.getVisibility() == View.VISIBLE) {


                                    // onNext already runs on the main thread through observeOn, so
                                    // runOnUiThread runs this Runnable at once.
                                    RouteDataRoundSelectOnlineActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            emptyView.setText(RouteDataRoundSelectOnlineActivity.this.getString(R.string.no_data));
                                            emptyView.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            tv_tips.setText(RouteDataRoundSelectOnlineActivity.this.getString(R.string.cloud)+ RouteDataRoundSelectOnlineActivity.this.getString(R.string.field_name_survey) + RouteDataRoundSelectOnlineActivity.this.getString(R.string.field_name_round) + " " + RouteDataRoundSelectOnlineActivity.this.getString(R.string.recent_size_time, 0));

                                        }
                                    });

                        }
                    }

                    @Override
                    public final void onSubscribe(Disposable d) {
                        // Registered so onDestroy can dispose the request.
                        disposables.add(d);
                    }

                    @Override
                    public final void onComplete() {

                        progressBarLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // The error text goes into emptyView and the spinner is hidden; the list
                        // and tip line keep what they showed before.
                        Log2.logException(e);

                        emptyView.setText(R.string.exception);
                        progressBarLoading.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The picked round goes back to the station list under ROUTE_DATA_ROUND_CLIENT_ID (request 124).
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The labels were built from rounds in the same order, so a valid position indexes rounds
        // directly; out-of-range taps are ignored.
        if (position < 0 || position >= rounds.size()) {
            return;
        }
        // Only the round's clientId is returned; the caller reads it from the
        // ROUTE_DATA_ROUND_CLIENT_ID extra.
        setResult(RESULT_OK, new Intent().putExtra("ROUTE_DATA_ROUND_CLIENT_ID", rounds.get(position).clientId));
        finish();
    }

    /**
     * The page items arrive untyped (the request's element type is Object); each is read as a round.
     */
    static List<RouteRound> toRounds(List<Object> items) {
        List<RouteRound> result = new ArrayList<>();
        // A null list gives an empty result, which onNext treats as no rounds.
        if (items != null) {
            Gson gson = new Gson();
            for (Object item : items) {
                // Each item is turned into a JSON tree and read back as RouteRound, so the
                // conversion works whatever map or object type the item has, as long as its field
                // names match.
                result.add(gson.fromJson(gson.toJsonTree(item), RouteRound.class));
            }
        }
        return result;
    }
}
