/*
 * Provides the screen for entering two water level readings for one route point in one route data
 * round, and stores them as a RouteData row tagged "water_level". The start helper packs the
 * route, round and WaterLevelData into extras, checkIntent unpacks them and finds any saved row,
 * and initViews wires the views, loads the route's point list and looks up the previous round's
 * values. After that, saveRecord validates and writes the row, and moveToPrevious or moveToNext
 * calls loadPointAt, which resets the per-point state and loads history again. The listeners and
 * these methods all share pointName, pointCode, routeData, newRecord, historyData, historyLoaded,
 * dirty and currentIndex.
 */
package com.soldelio.pocket.ui.water;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.RouteDataQueries;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.sync3.RouteDataMapper;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.WaterLevelData;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.export.RouteButtonStates;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.Handlers;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuRefreshView;
import com.soldelio.web.sdk.waterlevel.WaterLevelFetcher;
import com.soldelio.web.sdk.model.export.WaterLevelRecord;
import com.google.common.primitives.Doubles;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The base class runs checkIntent before initViews, so the DAOs, labels and intent data are ready
 * when the views are bound and filled.
 */
public class CreateWaterLevelDataActivity extends BaseInputActivity {
    private LinearLayout reasonLayout;
    private TextView reasonTextView;
    private TextView tipsTextView;
    /**
     * Text typed into the first input is copied into the second by the first input's change
     * listener, so the second input starts each edit as a copy of the first.
     */
    EditText waterLevelOneInput, waterLevelTwoInput;
    private LinearLayout lastRoundLayout;
    private TextView lastOneTextView, lastTwoTextView;
    TextView diffOneTextView, diffTwoTextView;
    Button noChangeButton;
    private Button saveButton;
    private Button preSurveyTimeButton, preButton, nextSurveyTimeButton, nextButton;

    private RouteDataDao routeDataDao;
    private RouteDataRoundDao routeDataRoundDao;
    private RoutePointDao routePointDao;
    String changeLabel;
    private String speedLabel, lastRoundLabel;
    private String invalidValueMessage;

    PairPickerDialog reasonDialog;
    /**
     * Reason codes "0" and "3" are the only ones that keep the inputs editable and that saveRecord
     * stores numbers for; any other code saves both values as null.
     */
    String reasonCode, reasonText;
    private ParcelablePair defaultReason;

    private Route route;
    private WaterLevelData waterLevelData;
    private RouteData routeData;
    private RouteDataRound routeDataRound;
    private List<RoutePoint> routePoints;

    private String pointName, pointCode;
    WaterLevelData historyData;
    /**
     * newRecord is true when no RouteData row exists yet for the current point in this round; it
     * decides whether reasons and inputs come from routeData or from defaults.
     */
    Boolean newRecord = false,
            historyLoaded = false;
    protected int currentIndex = -1;
    private String emptyText = "";
    /**
     * dirty is set by every text change, including text set by code, so each place that fills the
     * inputs resets it afterwards.
     */
    Boolean dirty = false;
    private MenuRefreshView refreshView;

    /**
     * The extra keys must match the ones checkIntent reads back; the WaterLevelData goes straight
     * onto the intent as "water_level".
     */
    public static void start(Context context, Route route, RouteDataRound routeDataRound, WaterLevelData waterLevelData) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder
                .setTarget(CreateWaterLevelDataActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .intent.putExtra("water_level", waterLevelData));
    }

    @Override
    public final boolean checkIntent(Bundle bundle) {
        // The DAOs and labels are resolved here, before the base check, because initViews and the
        // listeners use them without any null checks.
        routeDataDao = PocketHub.getEntityDao(this).routeDataDao;
        routeDataRoundDao = PocketHub.getEntityDao(this).routeDataRoundDao;
        routePointDao = PocketHub.getEntityDao(this).routePointDao;
        changeLabel = getString(R.string.pit_change);
        speedLabel = getString(R.string.pit_speed);
        lastRoundLabel = getString(R.string.round_last_round);
        invalidValueMessage = getString(R.string.message_not_correct_value);
        route = (Route) getIntentParcelable("com.soldelio.pocket.standard.extra.ROUTE");
        waterLevelData = (WaterLevelData) getIntentParcelable("water_level");
        // The point name and code taken here are used together with the round name to look up
        // history and saved rows until navigation replaces them in loadPointAt.
        pointName = waterLevelData.sensorCode;
        pointCode = waterLevelData.sensorName;
        routeDataRound = (RouteDataRound) getIntentParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        // An existing row is found by treating the WaterLevelData name as the client id; with a
        // null name the lookup is skipped and the screen opens as a new record.
        if (waterLevelData.name != null) {
            routeData = RouteDataQueries.findFirstRouteDataByClientId(routeDataDao, waterLevelData.name);
        }
        if (routeData == null) {
            newRecord = true;
        } else {
            newRecord = false;
        }
        return super.checkIntent(bundle);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();
            setBackEnabled(true);

            reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
            reasonTextView = (TextView) findViewById(R.id.tv_reason);
            tipsTextView = (TextView) findViewById(R.id.tv_point_tips);
            waterLevelOneInput = (EditText) findViewById(R.id.et_water_level_one);
            waterLevelTwoInput = (EditText) findViewById(R.id.et_water_level_two);
            lastRoundLayout = (LinearLayout) findViewById(R.id.ll_last_round);
            lastOneTextView = (TextView) findViewById(R.id.tv_last_one);
            lastTwoTextView = (TextView) findViewById(R.id.tv_last_two);
            diffOneTextView = (TextView) findViewById(R.id.tv_diff_one);
            diffTwoTextView = (TextView) findViewById(R.id.tv_diff_two);
            noChangeButton = (Button) findViewById(R.id.btn_no_change);
            saveButton = (Button) findViewById(R.id.btn_save);
            preSurveyTimeButton = (Button) findViewById(R.id.btn_pre_survey_time);
            preButton = (Button) findViewById(R.id.btn_pre);
            nextSurveyTimeButton = (Button) findViewById(R.id.btn_next_survey_time);
            nextButton = (Button) findViewById(R.id.btn_next);
            reasonLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    try {
                        // Passing the current pair lets the picker show the reason already chosen;
                        // null opens it with nothing selected.
                        if (reasonCode != null) {
                            reasonDialog.show(ParcelablePair.of(reasonCode, reasonText));
                        } else {
                            reasonDialog.show(null);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });
            noChangeButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Copies the previous round's values into the inputs; each value
                                // is copied only when it is present, so a missing one leaves its
                                // input untouched.
                                if (historyData != null && historyData.level != null) {
                                    waterLevelOneInput.setText(NumberFormatter.format(historyData.level));
                                }
                                if (historyData != null && historyData.temperature != null) {
                                    waterLevelTwoInput.setText(NumberFormatter.format(historyData.temperature));
                                }
                            } catch (Exception e) {
                                Log2.logException(e);
                            }
                        }
                    });
                }
            });

            saveButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    saveRecord();
                }
            });

            preButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // When there are unsaved edits on an existing row, the user is asked first and
                    // request code 57 sends the answer to onDialogResult. A new record is saved
                    // without asking, and a failed save keeps the user on this point.
                    if (dirty) {
                        if (!newRecord) {
                            ConfirmDialog.show((FragmentActivity) activity,
                                    57,
                                    getString(R.string.confirm_confirm_title),
                                    getString(R.string.pit_data_changed_save));
                            return;
                        } else {
                            if (!saveRecord()) {
                                return;
                            }
                        }
                    }
                    CreateWaterLevelDataActivity.this.moveToPrevious();
                }
            });

            nextButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // Mirrors the previous button, but request code 56 routes the confirm answer
                    // to the next-point branch of onDialogResult.
                    if (dirty) {
                        if (!newRecord) {
                            ConfirmDialog.show((FragmentActivity) activity,
                                    56,
                                    getString(R.string.confirm_confirm_title),
                                    getString(R.string.pit_data_changed_save));
                            return;
                        } else {
                            if (!saveRecord()) {
                                return;
                            }
                        }
                    }
                    CreateWaterLevelDataActivity.this.moveToNext();
                }
            });

            // RxBinding emits the current text as soon as the subscription starts, so this runs
            // once during setup as well as on every edit.
            RxTextView.textChanges(waterLevelOneInput).subscribe(new Consumer<CharSequence>() {
                @Override
                public final void accept(CharSequence value) throws Exception {
                    // 计算变化量
                    {
                        // Example: input "12.5" with a history level of 12.0 shows the change
                        // label followed by the formatted 0.5. Text that does not parse, or a
                        // missing history level, shows the label with "-".
                        Double current = Doubles.tryParse(value.toString());
                        // 本轮
                        if (current == null || historyData == null || historyData.level == null) {
                            diffOneTextView.setText(changeLabel + "-");
                        } else {
                            diffOneTextView.setText(changeLabel + NumberFormatter.format(current - historyData.level));
                        }
                    }

                    // Setting the second input here fires the second listener, which recomputes
                    // the second difference against the history temperature.
                    waterLevelTwoInput.setText(value.toString());
                    dirty = true;
                }
            });

            RxTextView.textChanges(waterLevelTwoInput).subscribe(new Consumer<CharSequence>() {
                @Override
                public final void accept(CharSequence value) throws Exception {
                    // 计算变化量
                    {
                        Double current = Doubles.tryParse(value.toString());
                        // 本轮
                        if (current == null || historyData == null || historyData.temperature == null) {
                            diffTwoTextView.setText(changeLabel + "-");
                        } else {
                            diffTwoTextView.setText(changeLabel + NumberFormatter.format(current - historyData.temperature));
                        }
                    }
                    dirty = true;
                }
            });

            titleBar.getCenterTextView().setText(pointName);
            titleBar.getCenterSubTextView().setText(R.string.pit_water_level_title);


            // 右侧按钮
            refreshView = new MenuRefreshView(activity);
            refreshView.getImageView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The refresh icon loads history again for the current point, so a lookup that
                    // failed earlier can be retried.
                    loadHistory(routeDataRound.name, pointName);
                }
            });
            titleBar.setRightView(refreshView);

            // 选择原因
            reasonDialog = new PairPickerDialog(this, 115, R.array.water_point_reason);
            // The default reason comes from the same resource array the picker shows, and it is
            // applied to new records by updateReasonText.
            defaultReason = ResourcePairs.getPairFromArray(this, R.array.water_point_reason);
            updateReasonText();

            fillWaterLevelInputs();

            // 获取并加载点号
            routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, "GB50479-2009-11");
            // If the point name is not in the list, the resulting index controls how far
            // navigation can move; moveToPrevious only moves when the index is above zero.
            currentIndex = RoutePointHelper.indexOfRoutePoint(routePoints, pointName);
            RouteButtonStates.updateForCount(preButton, nextButton, currentIndex, routePoints.size());

            loadHistory(routeDataRound.name, pointName);
            fillWaterLevelInputs();

            // 加载历史数据
            loadHistory(routeDataRound.name, pointName);

            // The keyboard is shown after a short delay so the input can take focus once the
            // layout is up.
            DelayUtils.delay(200L, new DelayUtils.DelayCallback() {
                @Override
                public final void onDelay() {
                    KeyboardUtils.showSoftInput(waterLevelOneInput);
                }
            });
            // Filling the inputs above fires the text listeners and sets dirty, so it is cleared
            // here to treat the loaded values as unchanged.
            dirty = false;
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        try {
            switch (requestCode) {
                case 115: {
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }
                    ParcelablePair value = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (value != null) {
                        reasonCode = value.key;
                        reasonText = value.value;
                        reasonTextView.setText(reasonText);
                        // Any reason other than "0" or "3" disables and clears both inputs.
                        // Clearing them fires the text listeners and sets dirty, so the cleared
                        // state is saved when the user leaves.
                        if (reasonCode.equals("0") || reasonCode.equals("3")) {
                            // 允许输入
                            setInputsEnabled(true);
                        } else {
                            // 无需输入，清空输入框
                            setInputsEnabled(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    waterLevelOneInput.setText(emptyText);
                                    waterLevelTwoInput.setText(emptyText);
                                }
                            });
                        }
                    }
                }
                break;
                // Answer from the next-point confirm dialog. On OK the page moves only if the save
                // succeeds; any other result moves without saving and drops the edits.
                case 56: {
                    if (Activity.RESULT_OK == resultCode) {
                        if (saveRecord()) {
                            CreateWaterLevelDataActivity.this.moveToNext();
                        }
                    } else {
                        CreateWaterLevelDataActivity.this.moveToNext();
                    }
                }
                break;
                // Same as the next-point branch, but it moves to the previous point.
                case 57: {
                    if (Activity.RESULT_OK == resultCode) {
                        if (saveRecord()) {
                            CreateWaterLevelDataActivity.this.moveToPrevious();
                        }
                    } else {
                        CreateWaterLevelDataActivity.this.moveToPrevious();
                    }
                }
                break;
                // Only an OK result closes the page.
                case 34: {
                    if (Activity.RESULT_OK != resultCode) {
                        return;
                    }
                    finishPage();
                }
                break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits the page closes only when saveRecord succeeds, so invalid input keeps
        // the user on the screen with the error toast.
        if (dirty) {
            if (saveRecord()) {
                finishPage();
            }
        } else {
            finishPage();
        }
    }

    /**
     * The no-change button follows the inputs, so previous values cannot be copied in while the
     * chosen reason forbids input.
     */
    private void setInputsEnabled(Boolean editable) {
        waterLevelOneInput.setEnabled(editable);
        waterLevelTwoInput.setEnabled(editable);
        noChangeButton.setEnabled(editable);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_water_level_data_create;
    }

    final void moveToPrevious() {
        // At index 0 nothing happens. If loading the new point fails, the index is put back so it
        // still matches the point shown.
        if (currentIndex > 0) {
            currentIndex--;
            if (loadPointAt()) {
                // loadPointAt fills the inputs and fires the text listeners, so dirty is cleared
                // after it returns.
                dirty = false;

                waterLevelOneInput.requestFocus();
                final InputMethodManager manager = (InputMethodManager) waterLevelOneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is shown through a short delayed post, and only when the input
                // method manager reports it is not active.
                if (!manager.isActive()) {
                    Handlers.postDelayed(100L, new Runnable() {
                        @Override
                        public void run() {
                            manager.showSoftInput(waterLevelOneInput, 0);
                        }
                    });
                }
            } else {
                currentIndex++;
            }
        }
    }

    final void moveToNext() {
        // Example: with 5 points, index 4 is the last, so the check fails and nothing happens.
        // From index 3 it moves to 4 and goes back to 3 if loading fails.
        if (currentIndex < routePoints.size() - 1) {
            currentIndex++;
            if (loadPointAt()) {
                dirty = false;

                waterLevelOneInput.requestFocus();
                final InputMethodManager manager = (InputMethodManager) waterLevelOneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!manager.isActive()) {
                    Handlers.postDelayed(100L, new Runnable() {
                        @Override
                        public void run() {
                            manager.showSoftInput(waterLevelOneInput, 0);
                        }
                    });
                }
            } else {
                currentIndex--;
            }
        }
    }

    final void refreshHistoryViews() {
        try {
            // Posted to the UI thread because onComplete of the network request calls this from
            // the background scheduler.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    final String emptyLastRoundText = lastRoundLabel + "-";
                    final String emptyDiffText = changeLabel + "-";
                    if (historyLoaded) {
                        // historyData.unit is parsed with the pattern yyyyMMddHHmmss and shown as
                        // yyyy-MM-dd, followed by recordTime on a second line.
                        tipsTextView.setText(getString(R.string.pit_history_date) + DateTimes.formatDate(DateTimes.parseDate(historyData.unit, "yyyyMMddHHmmss"), "yyyy-MM-dd") + "\n" + getString(R.string.pit_history_status) + historyData.recordTime);
                        lastOneTextView.setText(lastRoundLabel + NumberFormatter.format(historyData.level));
                        {
                            // The differences are recomputed here because the history may arrive
                            // after the user has already typed, and the text listeners would not
                            // run again by themselves.
                            Double current = Doubles.tryParse(waterLevelOneInput.getText().toString());
                            // 本轮
                            if (current == null || historyData == null || historyData.level == null) {
                                diffOneTextView.setText(changeLabel + "-");
                            } else {
                                diffOneTextView.setText(changeLabel + NumberFormatter.format(current - historyData.level));
                            }
                        }
                        lastTwoTextView.setText(lastRoundLabel + NumberFormatter.format(historyData.temperature));
                        {
                            Double current = Doubles.tryParse(waterLevelTwoInput.getText().toString());
                            // 本轮
                            if (current == null || historyData == null || historyData.temperature == null) {
                                diffTwoTextView.setText(changeLabel + "-");
                            } else {
                                diffTwoTextView.setText(changeLabel + NumberFormatter.format(current - historyData.temperature));
                            }
                        }
                    } else {
                        // Without history every field shows its label followed by "-", so values
                        // from the point shown before do not stay on screen.
                        tipsTextView.setText(getString(R.string.pit_history_date) + "-\n" + getString(R.string.pit_history_status) + "-");
                        lastOneTextView.setText(emptyLastRoundText);
                        lastTwoTextView.setText(emptyLastRoundText);
                        diffOneTextView.setText(emptyDiffText);
                        diffTwoTextView.setText(emptyDiffText);
                    }
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void loadHistory(final String routeDataRoundKey, final String routePointKey) {
        try {
            // History is cleared and the no-change button disabled before the lookups, so old
            // values cannot be copied while a new lookup is running.
            historyLoaded = false;
            historyData = null;
            noChangeButton.setEnabled(false);
            // Only the round before the current one is searched; if there is none, the code goes
            // straight to the network path.
            RouteDataRound round = RouteRoundUtils.findPreviousRound(routeDataRoundDao, routeDataRoundKey);
            if (round != null) {
                // The local lookup matches the catalog, the previous round's name, the point key
                // and the current pointCode.
                RouteData remoteLogData = RouteDataQueries.findFirstRouteData(routeDataDao, "water_level", round.name, routePointKey, pointCode);
                if (remoteLogData != null) {
                    // 本地数据
                    historyData = RouteDataMapper.toWaterLevelData(remoteLogData);
                    {
                        historyLoaded = true;
                        noChangeButton.setEnabled(true);
                        refreshNavButtons();
                        refreshHistoryViews();
                    }
                }
            }
            // The network is used only when no local row was found; offline, the views are
            // refreshed in their empty state and the method returns.
            if (!historyLoaded) {
                // 网络数据
                if (!NetworkUtils.isConnected()) {
                    refreshNavButtons();
                    refreshHistoryViews();
                    return;
                }

                // The request runs on the IO scheduler with no observeOn, so onNext and onComplete
                // run off the UI thread.
                new WaterLevelFetcher(route.clientId, routePointKey)
                        .request()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Observer<ApiResponse<WaterLevelRecord>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ApiResponse<WaterLevelRecord> expenseItemApiResponse) {
                                // A response is used only when its point name matches the point
                                // that was requested; any other response leaves the history empty.
                                if (expenseItemApiResponse.data != null &&
                                        expenseItemApiResponse.data.pointName != null &&
                                        expenseItemApiResponse.data.pointName.equals(routePointKey)) {
                                    // This runs on the scheduler thread rather than the UI thread,
                                    // so field and view changes below are posted with runOnUiThread.
                                    // refreshHistoryViews and refreshNavButtons post their own
                                    // work as well.
                                    final WaterLevelData remoteData = RouteDataMapper.fromRemoteItem(expenseItemApiResponse.data);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The user may have moved to another point while the
                                            // request was running; then the result is dropped so
                                            // it cannot overwrite that point's history.
                                            if (!routePointKey.equals(pointName)) {
                                                return;
                                            }
                                            CreateWaterLevelDataActivity.this.historyData = remoteData;
                                            CreateWaterLevelDataActivity.this.historyLoaded = true;
                                            // A remote record with no remark, or with remark "0"
                                            // or "3", enables copying its values. Other remarks
                                            // leave the button disabled even though the history is
                                            // shown.
                                            if (CreateWaterLevelDataActivity.this.historyData == null ||
                                                    CreateWaterLevelDataActivity.this.historyData.remark == null ||
                                                    CreateWaterLevelDataActivity.this.historyData.remark.equals("0") ||
                                                    CreateWaterLevelDataActivity.this.historyData.remark.equals("3")) {
                                                noChangeButton.setEnabled(true);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                            }

                            @Override
                            public void onComplete() {
                                // These calls post their work to the UI thread after the runnable
                                // posted by onNext, so they see the history fields already set.
                                refreshNavButtons();
                                refreshHistoryViews();
                            }
                        });
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private boolean loadPointAt() {
        try {
            // The old point's history and labels are cleared first, so nothing from the previous
            // point stays shown while the new history loads.
            historyData = null;
            lastOneTextView.setText(emptyText);
            lastTwoTextView.setText(emptyText);
            diffOneTextView.setText(emptyText);
            diffTwoTextView.setText(emptyText);
            RoutePoint point = routePoints.get(currentIndex);
            if (point != null) {
                // From here on, the point's type is used as pointName and its name as pointCode,
                // both for the row lookup below and for later saves.
                pointName = point.type;
                pointCode = point.name;
                // This searches the current round, unlike loadHistory, which searches the previous
                // round.
                routeData = RouteDataQueries.findFirstRouteData(routeDataDao, "water_level", routeDataRound.name, point.type, point.name);
                if (routeData == null) {
                    waterLevelData = null;
                    newRecord = true;
                    setInputsEnabled(true);
                } else {
                    waterLevelData = RouteDataMapper.toWaterLevelData(routeData);
                    newRecord = false;
                    // For an existing row, whether the inputs are editable follows the stored
                    // remark, using the same "0" and "3" rule as the reason picker.
                    if (waterLevelData.remark.equals("0") || waterLevelData.remark.equals("3")) {
                        setInputsEnabled(true);
                    } else {
                        setInputsEnabled(false);
                    }
                }
                updateReasonText();
                fillWaterLevelInputs();
                // 加载历史数据
                loadHistory(routeDataRound.name, pointName);
            }
            return true;
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.exception));
            return false;
        }
    }

    private void updateReasonText() {
        try {
            // New records show the default reason from the resource array, and existing records
            // show the reason stored on routeData. An exception is only logged and leaves the
            // previous reason in place.
            if (newRecord) {
                reasonCode = defaultReason.key;
                reasonText = defaultReason.value;
            } else {
                reasonText = routeData.reasonValue;
                reasonCode = routeData.reasonKey;
            }
            reasonTextView.setText(reasonText);
        } catch (
                Exception e)

        {
            Log2.logException(e);
        }
    }

    final void refreshNavButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                RouteButtonStates.updateForList(preButton, nextButton, currentIndex, routePoints);
            }
        });
    }

    private void fillWaterLevelInputs() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // 显示数据
                if (!newRecord) {
                    // For an existing record, the inputs are filled from waterLevelData, which
                    // checkIntent or loadPointAt took from the saved row.
                    waterLevelOneInput.setText(NumberFormatter.format(waterLevelData.level));
                    waterLevelTwoInput.setText(NumberFormatter.format(waterLevelData.temperature));
                } else {
                    waterLevelOneInput.setText(emptyText);
                    waterLevelTwoInput.setText(emptyText);
                }
            }
        });
    }

    final boolean saveRecord() {
        try {
            Boolean isValid = true;

            // Validation applies only while the reason allows input. Empty text passes and "abc"
            // fails, and only the first failing input is reported.
            if (reasonCode.equals("0") || reasonCode.equals("3")) {
                // 以上格式有一项不是空并且不是数字，报错
                if (!waterLevelOneInput.getText().toString().trim().equals(emptyText) &&
                        Doubles.tryParse(waterLevelOneInput.getText().toString().trim()) == null) {
                    ToastUtils.showLong(getString(R.string.field_name_water_level_one) + invalidValueMessage);
                    isValid = false;
                } else {
                    if (!waterLevelTwoInput.getText().toString().trim().equals(emptyText) &&
                            Doubles.tryParse(waterLevelTwoInput.getText().toString().trim()) == null) {
                        ToastUtils.showLong(getString(R.string.field_name_water_level_two) + invalidValueMessage);
                        isValid = false;
                    }
                }
            }

            if (!isValid) {
                return false;
            }

            // 插入
            if (routeData == null) {
                // 如果不填写数据或者为空，不保存
                if ((waterLevelOneInput.getText().toString().trim().equals(emptyText)) &&
                        (waterLevelTwoInput.getText().toString().trim().equals(emptyText))) {
                    return true;
                }
                // 新建记录
                routeData = new RouteData();
                // A random UUID gives each new row its client id; the round name, point fields and
                // catalog are what the later lookups match on.
                routeData.clientId = UUID.randomUUID().toString();
                routeData.routeDataRoundClientId = routeDataRound.name;
                routeData.reasonValue = reasonText;
                routeData.reasonKey = reasonCode;
                routeData.pointName = pointName;
                routeData.pointClientId = pointCode;
                routeData.createDate = new Date();
                routeData.catalog = "water_level";
                routeData.keyOne = getString(R.string.field_name_water_level_one);
                routeData.keyTwo = getString(R.string.field_name_water_level_two);
            }

            // 更新
            routeData.reasonValue = reasonText; // 冗余
            routeData.reasonKey = reasonCode;
            if (reasonCode.equals("0") || reasonCode.equals("3")) {
                // tryParse turns blank text into null, so an empty input is stored as a null value
                // and not as zero.
                routeData.valueOne = Doubles.tryParse(waterLevelOneInput.getText().toString().trim());
                routeData.valueTwo = Doubles.tryParse(waterLevelTwoInput.getText().toString().trim());
            } else {
                routeData.valueOne = null;
                routeData.valueTwo = null;
            }

            // If a matching row already exists for this round and point but this object has no id
            // yet, its id is taken so insertOrReplace overwrites it and no second row is added.
            if (RouteDataQueries
                    .countRouteDataMatch(routeDataDao,
                            "water_level", routeDataRound.name, routeData.pointName, routeData.pointClientId)
                    > 0L && routeData.id == null) {
                RouteData existing = RouteDataQueries.findFirstRouteData(routeDataDao, "water_level",
                        routeDataRound.name, routeData.pointName, routeData.pointClientId);
                routeData.id = existing.id;
            }

            // insertOrReplace returns the row id, which is kept so the next save on this object
            // updates the same row.
            routeData.id = routeDataDao.insertOrReplace(routeData);

            // After a successful write the screen treats the point as an existing, unchanged
            // record, so a later navigation asks before saving again.
            newRecord = false;
            dirty = false;
            ToastUtils.showLong(R.string.operate_save_ok);

            return true;
        } catch (Exception e) {
            // A failure while writing is logged and shown as a toast, and false is returned so
            // callers neither navigate nor close the page.
            Log2.logException(e);
            ToastUtils.showLong(R.string.operate_save_lost);
            return false;
        }
    }
}
