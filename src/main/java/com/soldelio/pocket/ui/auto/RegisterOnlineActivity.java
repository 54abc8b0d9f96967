/*
 * Shows the devices bound to a route on the cloud service and lets the user register another
 * device through RegisterDeviceActivity. On start and on refresh, loadDevices fetches the route's
 * devices, turns each one into an address/id pair and fills the list. Tapping a row finds the
 * matching device and opens the registration screen. The create menu item runs two pickers in a
 * row: it fetches the route's survey rounds and shows them with request code 124, then fetches the
 * chosen round's stations and shows those with code 99, whose choice opens the registration
 * screen. Every return from that screen (code 118) reloads the devices; pairs is rebuilt by each
 * of the three loads, and all subscriptions share one CompositeDisposable.
 */
package com.soldelio.pocket.ui.auto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.view.RadioAdapter;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.web.sdk.monitor.GetDeviceListCall;
import com.soldelio.web.sdk.route.GetRouteDataRounds;
import com.soldelio.web.sdk.station.SurveyStationGetList;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.export.StationInfo;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.o;
import com.google.common.collect.q;
import com.google.common.collect.s;

import java.util.ArrayList;
import java.util.List;

public class RegisterOnlineActivity extends DialogFragmentActivity {
    Context context;
    /**
     * Items of the last device-list response; itemClick searches it by address to find the tapped
     * device.
     */
    List<StationInfo> devices;
    /**
     * Items of the last station-list response; the code 99 branch searches it by name for the
     * picked station.
     */
    List<StationRecord> stations;
    RadioAdapter adapter;
    /**
     * Key/value rows rebuilt by whichever load ran last: address/deviceId for devices, name/id for
     * stations, round id/formatted time for rounds.
     */
    ArrayList<ParcelablePair> pairs;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.pb_loading)
    ProgressBar progressBarLoading;
    @BindView(android.R.id.empty)
    TextView emptyView;
    @BindView(R.id.tv_tips)
    TextView tv_tips;

    /**
     * Read from the MONITOR_ITEM_TYPE intent extra and sent with the route id when survey rounds
     * are requested.
     */
    String monitorItemType;
    PairPickerDialog stationDialog;
    PairPickerDialog surveyDialog;
    private Route route;
    private StationInfo selectedDevice = null;
    /**
     * Set while itemClick runs so that a second click arriving during that call only shows a
     * toast.
     */
    private Boolean processing = false;
    private int index = 0;
    /**
     * Holds every request subscription so that onDestroy can dispose of all that are still
     * pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is only logged, so the activity stays open with whatever was
        // set up before the exception.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_key_value_list);
            ButterKnife.bind(this);
            this.context = this;

            ActionBar actionBar;
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // The route is needed later: loadDevices and the round request both read
            // route.routeId.
            route = (Route) getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.cloud_data));
                actionBar.setSubtitle(getString(R.string.field_name_survey) + getString(R.string.field_name_round));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            listView.setOnCreateContextMenuListener(this);
            // A zero cache colour hint is fully transparent, so the list background shows while
            // scrolling.
            listView.setCacheColorHint(0);
            listView.setDivider(null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has bound the views, because loadDevices touches the progress bar,
        // list and tip views.
        loadDevices();
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops late responses from updating views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_station_survey, menu);
        // Both items are forced visible here, whatever the menu resource declares.
        menu.findItem(R.id.m_refresh).setVisible(true);
        menu.findItem(R.id.m_create).setVisible(true);
        return true;
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A cancelled or dismissed picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            switch (requestCode) {
                case 99:
                    final ParcelablePair result1 = SingleChoiceDialog.getSelectedChoice(data);
                    if (result1 != null) {
                        // The predicate compares each station's name with the picked key, which
                        // works because the station picker was built from name keys.
                        StationRecord target = (StationRecord) q.e(this.stations, new Predicate() {
                            @Override
                            public boolean apply(Object input) {
                                return ((StationRecord) input).name.equals(result1.key);
                            }
                        });

                        if (target != null) {
                            // Code 118 makes onActivityResult reload the device list once
                            // registration returns.
                            startActivityForResult(RegisterDeviceActivity.newIntent(this.context, this.route, target.name, target.id), 118);
                        } else {
                            ToastUtils.showLong(getString(R.string.not_yet) + getString(R.string.station));
                        }
                    }
                    break;
                case 124:
                    ParcelablePair result2 = SingleChoiceDialog.getSelectedChoice(data);
                    if (result2 != null) {
                        // In the round picker each key is a round id, because the rounds were
                        // turned into pairs keyed by record.id.
                        String routeRoundId = result2.key;

                        progressBarLoading.setVisibility(View.VISIBLE);

                        SurveyStationGetList apiCall = new SurveyStationGetList(routeRoundId);
                        apiCall.asObservable().subscribeOn(Schedulers.b())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                    @Override
                                    public void onError(Throwable e) {
                                        Log2.logException(e);
                                        progressBarLoading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onComplete() {
                                        progressBarLoading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNext(Object value) {
                                        ApiResponse result = (ApiResponse) value;
                                        // The response's page items replace the stored station
                                        // list, which the code 99 branch reads later.
                                        stations = ((PageResult) result.data).items;
                                        if (stations == null || stations.size() == 0) {
                                            // With no stations the spinner is hidden and a toast
                                            // appears instead of a picker.
                                            progressBarLoading.setVisibility(View.GONE);

                                            ToastUtils.showLong(getString(R.string.cloud) + getString(R.string.not_yet) + getString(R.string.station));
                                            return;
                                        }

                                        // pairs is created on first use, then cleared and refilled
                                        // with one name/id pair per station.
                                        pairs = pairs == null ? Lists.newArrayList() : pairs;
                                        pairs.clear();
                                        for (StationRecord r : stations) {
                                            pairs.add(ParcelablePair.of(r.name, r.id));
                                        }

                                        // The station names become the picker's choices, so the
                                        // chosen key can be matched by name in the code 99 branch.
                                        o keys = s.a(pairs, new Function() {
                                            @Override
                                            public Object apply(Object input) {
                                                return ((ParcelablePair) input).key;
                                            }
                                        });
                                        // Code 99 sends the user's choice back to onDialogResult's
                                        // station branch.
                                        stationDialog = new PairPickerDialog(RegisterOnlineActivity.this, 99, keys);
                                        stationDialog.show(null);

                                        progressBarLoading.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposables.add(d);

                                    }
                                });
                    }
                    break;
                default:
                    // Other request codes go to DialogFragmentActivity's own handling.
                    super.onDialogResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads for code 118 whatever result code the registration screen returned.
        if (requestCode == 118) {
            loadDevices();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.m_refresh:
                loadDevices();
                return true;
            case R.id.m_create:
                // The spinner stays visible until onNext, onError or onComplete hides it.
                progressBarLoading.setVisibility(View.VISIBLE);
                // Rounds are asked for by route id and monitor item type; the reply opens the
                // first picker of the registration flow.
                GetRouteDataRounds apiCall2 = new GetRouteDataRounds(route.routeId, monitorItemType);
                apiCall2.asObservable().subscribeOn(Schedulers.b())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                                progressBarLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {
                                progressBarLoading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNext(Object value) {
                                ApiResponse r = (ApiResponse) value;
                                List<RouteRound> rounds = ((PageResult) r.data).items;
                                // An empty round list shows a toast and stops, so no picker opens.
                                if (rounds == null || rounds.size() == 0) {
                                    progressBarLoading.setVisibility(View.GONE);

                                    ToastUtils.showLong(getString(R.string.cloud) + getString(R.string.not_yet)
                                            + getString(R.string.field_name_survey) + getString(R.string.field_name_round));
                                    return;
                                }

                                // A createTime that cannot be parsed aborts building the picker;
                                // the error is only logged and onComplete later hides the spinner.
                                try {
                                    pairs = pairs == null ? Lists.newArrayList() : pairs;
                                    pairs.clear();
                                    for (RouteRound record : rounds) {
                                        // The pair key is the round id; the value is createTime
                                        // read as yyyyMMddHHmmss and rewritten in the display
                                        // pattern yyyy年MM月dd日HH:mm.
                                        pairs.add(ParcelablePair.of(record.id,
                                                DateTimes.formatDate(DateTimes.parseDate(record.createTime, "yyyyMMddHHmmss"), "yyyy年MM月dd日HH:mm")));
                                    }
                                    o keys = s.a(pairs, new Function() {
                                        @Override
                                        public Object apply(Object input) {
                                            return ((ParcelablePair) input).key;
                                        }
                                    });
                                    // Code 124 routes the chosen round back to onDialogResult,
                                    // which loads that round's stations.
                                    surveyDialog = new PairPickerDialog(RegisterOnlineActivity.this, 124, keys);
                                    surveyDialog.show(null);
                                    progressBarLoading.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    Log2.logException(e);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);

                            }
                        });
                // Returns at once; the round picker opens only when the asynchronous response
                // arrives.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadDevices() {
        // Shown at the start of each load and hidden again in onNext or onError.
        progressBarLoading.setVisibility(View.VISIBLE);

        GetDeviceListCall deviceListCall = new GetDeviceListCall(route.routeId);
        deviceListCall.asObservable()
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the empty view shows the exception text.
                        emptyView.setText(R.string.exception);
                        progressBarLoading.setVisibility(View.GONE);
                    }

                    // Nothing is needed here, because both onNext paths already hide the spinner.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object value) {
                        ApiResponse result = (ApiResponse) value;
                        devices = ((PageResult) result.data).items;
                        // A missing or empty device list hides the list, shows the empty view and
                        // puts a no-bound-device tip in the tips view.
                        if (devices == null || devices.size() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyView.setText(getString(R.string.no_data));
                                    emptyView.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    tv_tips.setText(getString(R.string.cloud) + getString(R.string.not_yet) + getString(R.string.measure_bind_device));
                                }
                            });

                            progressBarLoading.setVisibility(View.GONE);
                            return;
                        }

                        pairs = pairs == null ? Lists.newArrayList() : pairs;
                        pairs.clear();
                        for (StationInfo r : devices) {
                            // Key is the device address and value its deviceId; the address is
                            // shown in the row and later used by itemClick to find the device.
                            pairs.add(ParcelablePair.of(r.address, r.deviceId));
                        }

                        adapter = new RadioAdapter(context);
                        adapter.addAll(pairs);
                        // The ArrayAdapter draws the RadioAdapter's items; getView replaces the
                        // default text with the pair key, so each row shows the address.
                        listView.setAdapter(new ArrayAdapter<ParcelablePair>(context, android.R.layout.simple_list_item_1, adapter.getItems()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                TextView row = (TextView) super.getView(position, convertView, parent);
                                row.setText(getItem(position).key);
                                return row;
                            }
                        });
                        adapter.notifyDataSetChanged();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // The tip reports the device count through the total_size_number
                                // format string, for example 3 devices gives that string filled
                                // with 3.
                                tv_tips.setText(getString(R.string.cloud) + getString(R.string.measure_bind_device) + getString(R.string.total_size_number, devices.size()));
                            }
                        });

                        progressBarLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }
                });
    }

    @OnItemClick(R.id.list_view)
    void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click while an earlier click is still being handled only shows a processing toast.
        if (processing) {
            ToastUtils.showLong(context.getString(R.string.ui_processing));
            return;
        }
        processing = true;

        try {
            // Positions outside pairs return at once; finally still clears the processing flag.
            if (position > pairs.size() || position < 0) {
                return;
            }

            // The row key is an address, so the device is found by comparing addresses; the first
            // match wins.
            String deviceAddress = pairs.get(position).key;
            selectedDevice = null;

            for (StationInfo app : devices) {
                if (app.address.equals(deviceAddress)) {
                    selectedDevice = app;
                    break;
                }
            }
            // If no device has that address, nothing opens.
            if (selectedDevice == null) {
                return;
            }
            // Opens registration with the device's name and id; code 118 reloads the list on
            // return.
            startActivityForResult(RegisterDeviceActivity.newIntent(this, route, selectedDevice.name, selectedDevice.deviceId), 118);
        } catch (Exception e) {
            Log2.logException(e);
        } finally {
            // Runs on every path, including the early returns, so the guard never stays set after
            // the call.
            processing = false;
        }
    }
}
