/*
 * Lists one route's cloud rounds for a single monitor type and turns taps and long presses into
 * server requests, download tasks and new screens. onReloadData loads the rounds into routeRounds
 * and builds pairItems, one row per round keyed by its clientId with the formatted creation time
 * as text. A tap resolves selectedRound from the row key and, by monitorItemType, sends a view-URL
 * or terminal-check request whose package-level observer opens the next screen. A long press
 * stores selected and offers template, copy-to-local, share and delete actions. Delete first opens
 * a confirmation whose result comes back through handleResult, which sends the clear request and
 * lets RoundDeleteObserver update the list and title. Those observers read and change this
 * activity's fields directly, so the selection fields must still describe the chosen round when a
 * reply arrives.
 */
package com.soldelio.pocket.ui.business.route.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.anchor.AnchorDownloadTask;
import com.soldelio.pocket.core.inclinometer.DownloadTask;
import com.soldelio.pocket.core.property.PropertyKeyValueDownloadTask;
import com.soldelio.pocket.core.transfer.RouteDownloadTask;
import com.soldelio.pocket.core.survey.SurveyDownloadTask;
import com.soldelio.pocket.core.sync.RouteSyncTask;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.base.view.RadioAdapter;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.web.sdk.anchor.GetAnchorDataViewUrlRequest;
import com.soldelio.web.sdk.model2.RouteRound;
import com.soldelio.web.sdk.model.export.AuthResult;
import com.soldelio.web.sdk.propertykeyvalue.GetPropertyKeyValueDataViewUrl;
import com.soldelio.web.sdk.route.CheckRouteDataRoundTerminal;
import com.soldelio.web.sdk.route.ClearRouteDataRound;
import com.soldelio.web.sdk.route.CreateRoundShare;
import com.soldelio.web.sdk.route.GetRouteDataRounds;
import com.soldelio.web.sdk.station.TotalStationRecordFlagCreate;
import com.soldelio.web.sdk.route.GetRouteViewSurveyStationDataUrl;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 线上轮次列表
 */
public class RouteDataRoundOnlineActivity extends BaseRecyclerViewDBActivity<ParcelablePair> {

    /**
     * Created in createAdapter. RoundDeleteObserver removes rows from it and RoundTitleUpdater
     * reads its count.
     */
    RadioAdapter adapter;

    /**
     * Monitor type from the MONITOR_ITEM_TYPE extra. It selects the request sent on tap, the
     * actions in the long-press menu and the task used to copy a round to local. The equals calls
     * on it sit inside try blocks, so a null value is only logged there.
     */
    String monitorItemType;

    /**
     * One pair per server round, keyed by the round's clientId with the formatted creation time as
     * text. It is created on the first successful load, cleared and refilled on each reload, and
     * trimmed by RoundDeleteObserver after a delete.
     */
    ArrayList<ParcelablePair> pairItems;

    /**
     * Row from the last long press. showActionMenu assigns it before its null check, and the
     * share, copy, template and delete actions all read its key later, so it must not change
     * between opening the menu and confirming a delete.
     */
    ParcelablePair selected;

    ProjectEntity project;

    Route route;

    /**
     * Actions offered for the current long press; the list is reused and cleared on each call.
     */
    private List<ParcelablePair> menuItems;

    /**
     * Rounds from the last load; onItemClick searches it for the tapped row's clientId.
     */
    private List<RouteRound> routeRounds;

    /**
     * Round resolved by the last tap. The view-URL and terminal observers read it when their
     * replies arrive, which is after onItemClick has returned.
     */
    RouteRound selectedRound = null;

    /**
     * Guards onItemClick: while it is true, a tap only shows the processing toast. It is set
     * before dispatching and reset in the finally block once the request has been subscribed.
     */
    private Boolean processing = false;

    /**
     * Position of the last long-pressed row; RoundDeleteObserver sets it back to 0 after a delete.
     */
    int selectedPosition = 0;

    /**
     * Action codes. Delete, share, local and template become the menu pair keys as strings.
     * typeDeleteConfirm is the request code of the delete confirmation checked in onResult.
     */
    private final int typeDelete = 1;
    private final int typeShare = 2;
    private final int typeDeleteConfirm = 3;
    private final int typeCode4 = 4;
    private final int typeLocal = 5;
    private final int typeTemplate = 6;

    /**
     * Menu pairs built in initViews from the action codes; they are null until then.
     */
    private ParcelablePair deleteItem;
    private ParcelablePair shareItem;
    private ParcelablePair localItem;
    private ParcelablePair templateItem;

    /**
     * Returns false when the row has no key, and true once the dialog path has been reached.
     */
    @Override
    public final boolean onItemLongClick(ParcelablePair item,int position) {
        return showActionMenu(item, position);
    }

    /**
     * Bundles the project and route as parcelables under the REPOSITORY and ROUTE keys that
     * initViews reads back. The type goes under MONITOR_ITEM_TYPE, put on the built intent's own
     * extras.
     */
    public static Intent createIntent(Context context, ProjectEntity project, Route route, String type) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(RouteDataRoundOnlineActivity.class)

                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent.putExtra("MONITOR_ITEM_TYPE",type);
    }

    /**
     * Reads the extras, builds the four action pairs and sets the initial title. Any exception is
     * only logged, so fields assigned after the failing step stay null.
     */
    @Override
    public final void initViews() {
        try {
            super.initViews();

            this.project = this.getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            this.route = this.getExtra("com.soldelio.pocket.standard.extra.ROUTE");

            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

            // Keys are the codes turned into strings, e.g. typeDelete 1 becomes "1". onSelection
            // parses them back with Integer.valueOf to compare them with the clicked view's id.
            deleteItem = ParcelablePair.of(typeDelete + "", getString(R.string.list_function_round_delete));
            shareItem = ParcelablePair.of(typeShare + "", getString(R.string.list_function_round_share));

            localItem = ParcelablePair.of(typeLocal + "", getString(R.string.list_function_round_to_local));
            templateItem = ParcelablePair.of(typeTemplate + "", getString(R.string.list_function_set_to_template));

            // RoundTitleUpdater repeats this same three-string prefix when it adds the row count
            // after a delete.
            setTitleText(getString(R.string.cloud) + getString(R.string.list_function_request_survey_model) + getString(R.string.field_name_round));
            titleBar.getCenterTextView().setText(title);
            // The left title-bar view closes the screen; DebouncingOnClickListener drops clicks
            // that follow the first one too quickly.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    finish();
                }
            });

        } catch (Exception ex) {
            Log2.logException(ex);
        }

    }

    @Override
    public final void initData() {
        super.initData();
    }

    /**
     * Stores the RadioAdapter so the observers in this package can remove and count rows.
     */
    @Override
    public final BaseRecyclerAdapter<ParcelablePair> createAdapter() {
        adapter = new RadioAdapter(activity);
        return adapter;
    }

    /**
     * Fetches the rounds of route.clientId for monitorItemType on the io scheduler and handles the
     * reply on the main thread, where pairItems is rebuilt from scratch.
     */
    @Override
    public final void onReloadData() {
        super.onReloadData();

        refreshing = true;

        new GetRouteDataRounds(route.clientId,monitorItemType).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<PageResult<RouteRound>>>() {
            @Override
            public final void onError(Throwable ex) {
                // A failed load is only logged; pairItems and the shown list keep their previous
                // contents.
                Log2.logException(ex);
            }

            @Override
            public final void onNext(ApiResponse<PageResult<RouteRound>> resp) {
                PageResult<RouteRound> pageResult = resp.data;
                // routeRounds is replaced and pairItems is rebuilt from it below, so each pair key
                // has a matching round for onItemClick to find.
                routeRounds = pageResult.items;
                if (pairItems == null)
                    pairItems = Lists.newArrayList();
                pairItems.clear();
                for (RouteRound r : routeRounds) {
                    // The yyyy-MM-dd HH:mm:ss value (as rounds are uploaded and read back) is shown as yyyy年MM月dd日HH:mm, which drops
                    // the seconds. showActionMenu parses this display text back, so the two
                    // patterns must stay in step.
                    pairItems.add(ParcelablePair.of(r.clientId, DateTimes.formatDate(DateTimes.parseDate(r.createDate, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日HH:mm")));
                }
                // The rebuilt rows go to the base class through ListHelper.wrap, and
                // updateTitleCount runs afterwards.
                handlePageData(ListHelper.wrap(pairItems));

                updateTitleCount();
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and makes its refresh item visible.
        getMenuInflater().inflate(R.menu.activity_station_survey, menu);

        MenuItem refreshItem = menu.findItem(R.id.m_refresh);
        refreshItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes back like the back key, refresh reruns onReloadData, and anything else goes to
        // the base class.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.m_refresh:
                onReloadData();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle data) {
        // Only the delete confirmation, with request code typeDeleteConfirm, is handled. A non-OK result
        // or any other code is ignored.
        if (RESULT_OK != resultCode)
            return;
        if (requestCode == typeDeleteConfirm) {
            // When offline, only a toast is shown and no request is sent.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                return;
            }
            // selected.key is the clientId of the long-pressed round. RoundDeleteObserver updates
            // the adapter, pairItems and title when the server answers.
            new ClearRouteDataRound(selected.key).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RoundDeleteObserver(this));
        }

    }

    /**
     * Fills menuItems according to monitorItemType and the round's age, then shows them as a list
     * dialog. Template appears only for the thirteen listed types, copy-to-local for every type
     * but GB50479-2009-03, share always, and delete only within the allowed days.
     */
    private boolean showActionMenu(ParcelablePair item, int pos) {
        this.selected = item;
        // selected is stored before this check, so a null or keyless row also clears the previous
        // selection.
        if (this.selected == null || this.selected.key == null)
            return false;
        // The round's creation time is recovered by parsing the list text with the display
        // pattern, so it has minute precision.
        DateTime selectedTime = new DateTime(DateTimes.parseDate(selected.value, "yyyy年MM月dd日HH:mm"));
        selectedPosition = pos;
        try {
            if (menuItems == null)
                menuItems = new ArrayList<>();
            else
                menuItems.clear();
            if(monitorItemType.equals("GB50479-2009-01")||monitorItemType.equals("connecting_traverse")||monitorItemType.equals("traverse")||monitorItemType.equals("dgcl_tie_lu_d_x_c_l")||monitorItemType.equals("multi_observation_number_angle")||monitorItemType.equals("ren_yi_she_zhan_kong_zhi")||monitorItemType.equals("lian_xi_ce_liang_shiuping")||monitorItemType.equals("lian_xi_ce_liang_shiuping_2")||monitorItemType.equals("lian_xi_ce_liang_gaocheng")||monitorItemType.equals("cpiii_survey")||monitorItemType.equals("closed_traverse")||monitorItemType.equals("TunnelSurround-02")||monitorItemType.equals("TunnelSurround-01"))
                menuItems.add(templateItem);
            if(!monitorItemType.equals("GB50479-2009-03"))
                menuItems.add(localItem);
            menuItems.add(shareItem);
            // Delete is offered while creation time plus day_allowed_delete days is not before
            // now. With 3 allowed days, a round created 2 days ago reaches its limit 1 day ahead,
            // so delete shows. One created 4 days ago passed its limit 1 day ago, so delete is
            // hidden.
            if (!selectedTime.plusDays(getResources().getInteger(R.integer.day_allowed_delete)).isBefore(DateTime.now()))
                menuItems.add(deleteItem);
            if (menuItems.size() == 0)
                return false;
            MaterialDialogs.createPairDialog(getContext(), menuItems).itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public final void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    try {
                        // The clicked view's id is compared with each action key parsed to int.
                        // Delete only asks for confirmation here; the request itself is sent from
                        // onResult with typeDeleteConfirm.
                        if (itemView.getId() == Integer.valueOf(deleteItem.key)) {
                            ConfirmDialog.show(RouteDataRoundOnlineActivity.this, typeDeleteConfirm,
                                    getString(R.string.confirm_prompt_title),
                                    getString(R.string.delete) + selected.value + getString(R.string.field_name_round) + getString(R.string.survey_data) + getString(R.string.question_mark));

                        } else if (itemView.getId() == Integer.valueOf(shareItem.key)) {
                            // Asks the server for a share of the round. It copies the returned
                            // url, two spaces, the verification label, a colon and the auth code
                            // to the clipboard as one plain-text clip.
                            new CreateRoundShare(selected.key).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<AuthResult>>() {
                                @Override
                                public final void onError(Throwable ex) {
                                    Log2.logException(ex);
                                    ToastUtils.showLong(getString(R.string.create_other) + getString(R.string.share) + getString(R.string.exception));
                                }

                                @Override
                                public final void onNext(ApiResponse<AuthResult> resp) {
                                    // No data means no clip; the failure toast is shown instead.
                                    if (resp.data == null) {
                                        ToastUtils.showLong(getString(R.string.create_other) + getString(R.string.share) + getString(R.string.exception));
                                        return;
                                    }
                                    ClipboardManager cm = (ClipboardManager) RouteDataRoundOnlineActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setPrimaryClip(ClipData.newPlainText("text", resp.data.url + "  " + getString(R.string.verification) + getString(R.string.colon) + resp.data.authCode));
                                    ToastUtils.showLong(getString(R.string.share_url_copyed));
                                }

                                @Override
                                public final void onComplete() {
                                }

                                @Override
                                public final void onSubscribe(Disposable d) {
                                }
                            });
                        } else if (itemView.getId() == Integer.valueOf(localItem.key)) {

                            // Copy-to-local chooses its task by monitorItemType, and a type
                            // matching none of the branches does nothing. Each task gets a
                            // one-element list with selected.key. On success it shows a toast and
                            // leaves the screen through onBackPressed; on failure it shows a toast
                            // and logs.
                            if(monitorItemType.equals("GB50479-2009-01")||monitorItemType.equals("connecting_traverse")||monitorItemType.equals("traverse")||monitorItemType.equals("dgcl_tie_lu_d_x_c_l")||monitorItemType.equals("multi_observation_number_angle")||monitorItemType.equals("ren_yi_she_zhan_kong_zhi")||monitorItemType.equals("lian_xi_ce_liang_shiuping")||monitorItemType.equals("lian_xi_ce_liang_shiuping_2")||monitorItemType.equals("lian_xi_ce_liang_gaocheng")||monitorItemType.equals("cpiii_survey")||monitorItemType.equals("closed_traverse")||monitorItemType.equals("TunnelSurround-02")||monitorItemType.equals("TunnelSurround-01")){

                                // The thirteen types that get the template action are copied with
                                // RouteSyncTask; each of the other types below maps to one
                                // download task.
                                new RouteSyncTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        // Leaving through onBackPressed ends this list after a
                                        // successful copy, in each of the six task branches.
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                        Log2.logException(ex);
                                    }
                                }.execute();
                            }
                            else if(monitorItemType.equals("GB50479-2009-02"))
                            {
                                new RouteDownloadTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                        Log2.logException(ex);
                                    }
                                }.execute();
                            }
                            else if(monitorItemType.equals("GB50479-2009-04"))
                            {
                                new AnchorDownloadTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        Log2.logException(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                    }
                                }.execute();

                            }
                            else if(monitorItemType.equals("GB50479-2009-11"))
                            {
                                new SurveyDownloadTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                        Log2.logException(ex);
                                    }
                                }.execute();

                            }
                            else if(monitorItemType.equals("GB50479-2009-99"))
                            {
                                new PropertyKeyValueDownloadTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        Log2.logException(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                    }
                                }.execute();

                            }
                            else if(monitorItemType.equals("GB50479-2009-03"))
                            {

                                new DownloadTask(RouteDataRoundOnlineActivity.this.activity, Lists.newArrayList(selected.key)) {
                                    @Override
                                    public final void onSuccess(Boolean success) throws Exception {
                                        super.onSuccess(success);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.success));
                                        RouteDataRoundOnlineActivity.this.onBackPressed();
                                    }

                                    @Override
                                    public final void onFailure(Exception ex) throws RuntimeException {
                                        super.onFailure(ex);
                                        Log2.logException(ex);
                                        ToastUtils.showLong(getString(R.string.list_function_round_to_local) + getString(R.string.lost));
                                    }
                                }.execute();

                            }

                        } else if (itemView.getId() == Integer.valueOf(templateItem.key)) {
                            // Sends TotalStationRecordFlagCreate for the round. Only a data value
                            // of true shows the success toast; false or null data shows nothing,
                            // and an error shows the failure toast.
                            new TotalStationRecordFlagCreate(selected.key).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<Boolean>>() {
                                @Override
                                public final void onError(Throwable ex) {
                                    Log2.logException(ex);
                                    ToastUtils.showLong(getString(R.string.create) + getString(R.string.measure_station_template) + getString(R.string.exception));
                                }

                                @Override
                                public final void onNext(ApiResponse<Boolean> resp) {
                                    if (resp.data != null && resp.data.equals(true)) {
                                        ToastUtils.showLong(getString(R.string.create) + getString(R.string.measure_station_template) + getString(R.string.success));
                                    }
                                }

                                @Override
                                public final void onComplete() {
                                }

                                @Override
                                public final void onSubscribe(Disposable d) {
                                }
                            });
                        }
                    } catch (NumberFormatException ex) {
                        Log2.logException(ex);
                    }
                }
            }).show();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        // Also true when building the dialog threw, since that exception is only logged.
        return true;
    }

    /**
     * Finishes the screen when a typed event with code 13 arrives; other codes are ignored.
     */
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent eventInfo) {
        if (eventInfo.code == 13) {
            finish();
        } else if (eventInfo.code == 13) {
            finish();
        }
    }

    /**
     * Resolves the tapped row to selectedRound and sends the request that fits monitorItemType;
     * the reply observers then open the next screen.
     */
    @Override
    public final void onItemClick(ParcelablePair item, int position) {
        boolean locked = false;
        if (processing) {
            ToastUtils.showLong(getString(R.string.ui_processing));
            locked = true;
        }

        if (!locked) {
            processing = true;
            try {
                // Rejects negative positions and those past the list size before indexing
                // pairItems.
                if (position > pairItems.size() || position < 0)
                    return;
                String clientId = pairItems.get(position).key;
                // Looks up the row's clientId in routeRounds; the first match wins.
                for (RouteRound rnd : routeRounds) {
                    if (rnd.clientId.equals(clientId)) {
                        selectedRound = rnd;
                        break;
                    }
                }

                // Returning here still runs the finally block, so processing is reset.
                if (selectedRound == null) {
                    return;
                }
                // GB50479-2009-02 rounds have no tap action.
                if(monitorItemType.equals("GB50479-2009-02")) {

                }
                else if(monitorItemType.equals("GB50479-2009-99")) {

                    // The view-URL requests for this type and for the anchor and survey types each
                    // hand the reply to their own observer, which opens the page in WebActivity.
                    new GetPropertyKeyValueDataViewUrl(selectedRound.clientId).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PropertyViewUrlObserver(this));
                }
                else if(monitorItemType.equals("GB50479-2009-04")) {

                    new GetAnchorDataViewUrlRequest(selectedRound.clientId).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AnchorViewUrlObserver(this));
                }
                else if(monitorItemType.equals("GB50479-2009-01")||monitorItemType.equals("traverse")||monitorItemType.equals("dgcl_tie_lu_d_x_c_l")||monitorItemType.equals("connecting_traverse")||monitorItemType.equals("closed_traverse")||monitorItemType.equals("cpiii_survey")||monitorItemType.equals("ren_yi_she_zhan_kong_zhi")||monitorItemType.equals("lian_xi_ce_liang_gaocheng")||monitorItemType.equals("lian_xi_ce_liang_shiuping")||monitorItemType.equals("lian_xi_ce_liang_shiuping_2")||monitorItemType.equals("multi_observation_number_angle"))
                {
                    // The terminal check covers eleven types. The two TunnelSurround types, which
                    // do get the template and copy actions, match no branch here, so tapping them
                    // sends nothing.
                    new CheckRouteDataRoundTerminal(selectedRound.clientId).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RoundTerminalObserver(this));
                }
                else if(monitorItemType.equals("GB50479-2009-11"))
                {
                    new GetRouteViewSurveyStationDataUrl(selectedRound.clientId).call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SurveyViewUrlObserver(this));

                }
            } catch (Exception ex) {
                Log2.logException(ex);
            } finally {
                // Reset as soon as the request is subscribed; the reply arrives later on the main
                // thread.
                processing = false;
            }
        }
    }
}
