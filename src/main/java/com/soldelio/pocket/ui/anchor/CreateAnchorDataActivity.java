/*
 * Edits one survey round's anchor readings for one route point, eight numeric fields, saving them
 * in the local database through RouteDataDao and stepping through the route's points in order.
 * checkIntent reads the route, round and starting anchor from the intent and looks up any stored
 * record; initViews then binds the fields, fills them and loads history for the point. History
 * comes from the same point in the previous local round, or else from a remote request when a
 * network is connected, and is kept in loadedAnchor, which the diff labels and the no-change
 * button read. Each text change sets modified, and save, back and prev/next navigation check it
 * before leaving a point. The status code decides whether readings are editable and kept: only "0"
 * and "3" accept values.
 */
package com.soldelio.pocket.ui.anchor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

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
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.core.route.AnchorConverter;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.export.RouteButtonStates;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuRefreshView;
import com.soldelio.web.sdk.model.export.ColorReading;
import com.soldelio.web.sdk.anchor.GetAnchorDataRequest;
import com.google.common.primitives.Doubles;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds the current point's state in fields shared by all listeners, so pointName, pointId,
 * routeData, extraAnchor and isNew must be switched together, which loadCurrentPoint does before
 * refilling the screen.
 */
public class CreateAnchorDataActivity extends BaseInputActivity {

    private Route route;
    /**
     * Name of the current point, set from the launching anchor's imageUrl and later from
     * RoutePoint.type on navigation; it keys history lookups and is shown as the title.
     */
    private String pointName;
    /**
     * Client id of the current point, from the anchor's linkUrl at first and from RoutePoint.name
     * after navigation; saved as pointClientId.
     */
    private String pointId;
    /**
     * Route points loaded in initViews; pointIndex indexes this list for prev/next.
     */
    private List<RoutePoint> points;
    private RouteDataDao routeDataDao;
    private RouteDataRoundDao routeDataRoundDao;
    private RoutePointDao routePointDao;
    /**
     * Stored record for the current point in the current round, or null when none exists yet; save
     * creates it on the first write and writes through it afterwards.
     */
    private RouteData routeData;
    private String invalidValueMessage;
    /**
     * True while the current point has no stored record; it picks the default status, blank
     * inputs, and whether navigation saves silently or asks first.
     */
    Boolean isNew = false;
    /**
     * Set by each of the eight text-change handlers and cleared after a load or a successful save;
     * back and prev/next use it to detect unsaved edits.
     */
    Boolean modified = false;
    /**
     * True once history values for the current point sit in loadedAnchor; showHistory shows them
     * when true and dashes otherwise.
     */
    Boolean hasHistory = false;
    private TextView reasonText, pointTipsText;
    PairPickerDialog reasonDialog;
    private LinearLayout reasonLayout;
    private MenuRefreshView refreshView;

    EditText greenOneEdit;
    private TextView greenOneLastText;
    TextView greenOneDiffText;
    EditText greenTwoEdit;
    private TextView greenTwoLastText;
    TextView greenTwoDiffText;
    EditText yellowOneEdit;
    private TextView yellowOneLastText;
    TextView yellowOneDiffText;
    EditText yellowTwoEdit;
    private TextView yellowTwoLastText;
    TextView yellowTwoDiffText;
    EditText whiteOneEdit;
    private TextView whiteOneLastText;
    TextView whiteOneDiffText;
    EditText whiteTwoEdit;
    private TextView whiteTwoLastText;
    TextView whiteTwoDiffText;
    EditText redOneEdit;
    private TextView redOneLastText;
    TextView redOneDiffText;
    EditText redTwoEdit;
    private TextView redTwoLastText;
    TextView redTwoDiffText;

    Button noChangeButton;
    private Button saveButton;
    private Button preSurveyTimeButton;
    private Button prevButton;
    private Button nextSurveyTimeButton;
    private Button nextButton;
    /**
     * Status key of the current point; "0" and "3" are the only values that keep inputs enabled
     * and readings saved. statusLabel holds its display text.
     */
    String statusCode;
    String statusLabel;
    /**
     * First pair of the reason array, applied as the status of a new point by updateReason.
     */
    private ParcelablePair defaultReason;
    /**
     * Round being edited; its name becomes routeDataRoundClientId on saved rows and is the key for
     * finding the previous round's history.
     */
    private RouteDataRound round;
    /**
     * Position of the current point in points; -1 until initViews looks it up.
     */
    private int pointIndex = -1;
    //当前测点的原始数据，该测点无原始数据的时候为空
    private AnchorData extraAnchor;
    /**
     * History values that the diff labels subtract from and the no-change button copies; null
     * while none is loaded, which leaves diffs blank.
     */
    AnchorData loadedAnchor;

    /**
     * Text used to blank fields; save's blank checks compare trimmed input against it.
     */
    String emptyText = "";

    /**
     * Starts this screen for a result with request code 114, passing route and round through
     * IntentBuilder and the anchor as the pit_anchor extra. checkIntent dereferences the anchor at
     * once, so it must be non-null.
     */
    public static void launch(Activity activity, Route route, RouteDataRound round, AnchorData anchor) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.setTarget(CreateAnchorDataActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", round).intent.putExtra("pit_anchor", anchor), 114);
    }

    /**
     * Reads intent extras and DAOs before the views exist, so initViews can rely on route, round,
     * point identity and routeData. The anchor's title is treated as the clientId of an already
     * stored record; when it is null or matches nothing, the point starts as new.
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        route = (Route) getExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataDao = PocketHub.getEntityDao(this).routeDataDao;
        routeDataRoundDao = PocketHub.getEntityDao(this).routeDataRoundDao;
        routePointDao = PocketHub.getEntityDao(this).routePointDao;

        extraAnchor = (AnchorData) getExtra("pit_anchor");
        pointName = extraAnchor.imageUrl;
        pointId = extraAnchor.linkUrl;
        round = (RouteDataRound) getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        invalidValueMessage = getString(R.string.message_not_correct_value);

        if (null != extraAnchor.title) {
            routeData = RouteDataQueries.findFirstRouteDataByClientId(routeDataDao, extraAnchor.title);
        }
        if (null == routeData) {
            isNew = true;
        } else {
            isNew = false;
        }

        return super.checkIntent(savedInstanceState);
    }

    /**
     * Binds views and listeners, then fills the screen for the starting point. Everything runs
     * inside one try, so an exception at any step is logged and the remaining steps are skipped.
     */
    @Override
    public final void initViews() {
        try {
            super.initViews();

            reasonLayout = findViewById(R.id.ll_reason);
            reasonText = findViewById(R.id.tv_reason);
            pointTipsText = findViewById(R.id.tv_point_tips);

            greenOneEdit = findViewById(R.id.et_green_one);
            greenOneLastText = findViewById(R.id.tv_green_one_last);
            greenOneDiffText = findViewById(R.id.tv_green_one_last_diff);

            greenTwoEdit = findViewById(R.id.et_green_two);
            greenTwoLastText = findViewById(R.id.tv_green_two_last);
            greenTwoDiffText = findViewById(R.id.tv_green_two_last_diff);

            yellowOneEdit = findViewById(R.id.et_yellow_one);
            yellowOneLastText = findViewById(R.id.tv_yellow_one_last);
            yellowOneDiffText = findViewById(R.id.tv_yellow_one_last_diff);

            yellowTwoEdit = findViewById(R.id.et_yellow_two);
            yellowTwoLastText = findViewById(R.id.tv_yellow_two_last);
            yellowTwoDiffText = findViewById(R.id.tv_yellow_two_last_diff);

            whiteOneEdit = findViewById(R.id.et_white_one);
            whiteOneLastText = findViewById(R.id.tv_white_one_last);
            whiteOneDiffText = findViewById(R.id.tv_white_one_last_diff);

            whiteTwoEdit = findViewById(R.id.et_white_two);
            whiteTwoLastText = findViewById(R.id.tv_white_two_last);
            whiteTwoDiffText = findViewById(R.id.tv_white_two_last_diff);

            redOneEdit = findViewById(R.id.et_red_one);
            redOneLastText = findViewById(R.id.tv_red_one_last);
            redOneDiffText = findViewById(R.id.tv_red_one_last_diff);

            redTwoEdit = findViewById(R.id.et_red_two);
            redTwoLastText = findViewById(R.id.tv_red_two_last);
            redTwoDiffText = findViewById(R.id.tv_red_two_last_diff);

            noChangeButton = findViewById(R.id.btn_no_change);
            saveButton = findViewById(R.id.btn_save);
            preSurveyTimeButton = findViewById(R.id.btn_pre_survey_time);
            prevButton = findViewById(R.id.btn_pre);
            nextSurveyTimeButton = findViewById(R.id.btn_next_survey_time);
            nextButton = findViewById(R.id.btn_next);

            // Opens the reason picker with the current status preselected, or with none when no
            // status is set; the choice returns through onActivityResult under
            // REQUEST_PIT_ANCHOR_REASON.
            reasonLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    try {
                        if (null != statusCode) {
                            reasonDialog.show(ParcelablePair.of(statusCode, statusLabel));
                        } else {
                            reasonDialog.show(null);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });

            // Copies each available history value into its input so the user can record an
            // unchanged reading. A One field copies its text into its Two field, so when a Two
            // history value is null that Two field ends up holding the One value.
            noChangeButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (null != loadedAnchor && null != loadedAnchor.easting) {
                                    greenOneEdit.setText(NumberFormatter.format(loadedAnchor.easting));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.xOffset) {
                                    greenTwoEdit.setText(NumberFormatter.format(loadedAnchor.xOffset));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.yOffset) {
                                    yellowOneEdit.setText(NumberFormatter.format(loadedAnchor.yOffset));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.radius) {
                                    yellowTwoEdit.setText(NumberFormatter.format(loadedAnchor.radius));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.altitude) {
                                    whiteOneEdit.setText(NumberFormatter.format(loadedAnchor.altitude));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.northing) {
                                    whiteTwoEdit.setText(NumberFormatter.format(loadedAnchor.northing));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.latitude) {
                                    redOneEdit.setText(NumberFormatter.format(loadedAnchor.latitude));
                                }
                                if (null != loadedAnchor && null != loadedAnchor.longitude) {
                                    redTwoEdit.setText(NumberFormatter.format(loadedAnchor.longitude));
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
                public void doClick(View view) {
                    save();
                }
            });
            // With unsaved edits, a new point is saved first and navigation stops if saving fails;
            // a stored point asks through a confirm dialog with request code 57, and
            // onActivityResult performs the move.
            prevButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (modified) {
                        if (isNew) {
                            if (!save()) {
                                return;
                            }
                        } else {
                            ConfirmDialog.show((FragmentActivity) activity,
                                    57,
                                    getString(R.string.confirm_confirm_title),
                                    getString(R.string.pit_data_changed_save));
                            return;
                        }
                    }

                    CreateAnchorDataActivity.this.goPrevious();
                }
            });
            // Same flow as the previous button, using request code 56 and goNext.
            nextButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (modified) {
                        if (isNew) {
                            if (!save()) {
                                return;
                            }
                        } else {
                            ConfirmDialog.show((FragmentActivity) activity,
                                    56,
                                    getString(R.string.confirm_confirm_title),
                                    getString(R.string.pit_data_changed_save));
                            return;
                        }
                    }
                    CreateAnchorDataActivity.this.goNext();
                }
            });

            // Each One field's handler copies its text into the matching Two field, which fires
            // that field's own handler, then shows the diff against history.
            // RxTextView.textChanges also emits the current text on subscription, so these
            // handlers set modified during setup.
            RxTextView.textChanges(greenOneEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    // Overwrites green two, so typing in green one discards whatever green two
                    // held.
                    greenTwoEdit.setText(charSequence.toString());
                    Double value = Doubles.tryParse(charSequence.toString());
                    // Diff is blank when the text is not a number or the history value is missing.
                    // Example: input 12.5 with history easting 12.0 shows the formatted 0.5.
                    if (null == value || null == loadedAnchor || null == loadedAnchor.easting) {
                        greenOneDiffText.setText(emptyText);
                    } else {
                        greenOneDiffText.setText(NumberFormatter.format(value - loadedAnchor.easting));
                    }
                    modified = true;
                }
            });

            // Two fields only show their own diff; nothing mirrors from them.
            RxTextView.textChanges(greenTwoEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.xOffset) {
                        greenTwoDiffText.setText(emptyText);
                    } else {
                        greenTwoDiffText.setText(NumberFormatter.format(value - loadedAnchor.xOffset));
                    }
                    modified = true;
                }
            });

            // Same mirroring as the green pair: yellow one into yellow two, with the diff taken
            // against yOffset.
            RxTextView.textChanges(yellowOneEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    yellowTwoEdit.setText(charSequence.toString());
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.yOffset) {
                        yellowOneDiffText.setText(emptyText);
                    } else {
                        yellowOneDiffText.setText(NumberFormatter.format(value - loadedAnchor.yOffset));
                    }
                    modified = true;
                }
            });

            RxTextView.textChanges(yellowTwoEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.radius) {
                        yellowTwoDiffText.setText(emptyText);
                    } else {
                        yellowTwoDiffText.setText(NumberFormatter.format(value - loadedAnchor.radius));
                    }
                    modified = true;
                }
            });

            // White one mirrors into white two; its diff is against altitude.
            RxTextView.textChanges(whiteOneEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    whiteTwoEdit.setText(charSequence.toString());
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.altitude) {
                        whiteOneDiffText.setText(emptyText);
                    } else {
                        whiteOneDiffText.setText(NumberFormatter.format(value - loadedAnchor.altitude));
                    }
                    modified = true;
                }
            });

            RxTextView.textChanges(whiteTwoEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.northing) {
                        whiteTwoDiffText.setText(emptyText);
                    } else {
                        whiteTwoDiffText.setText(NumberFormatter.format(value - loadedAnchor.northing));
                    }
                    modified = true;
                }
            });

            // Red one mirrors into red two; its diff is against latitude.
            RxTextView.textChanges(redOneEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    redTwoEdit.setText(charSequence.toString());
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.latitude) {
                        redOneDiffText.setText(emptyText);
                    } else {
                        redOneDiffText.setText(NumberFormatter.format(value - loadedAnchor.latitude));
                    }
                    modified = true;
                }
            });

            RxTextView.textChanges(redTwoEdit).subscribe(new Consumer<CharSequence>() {
                @Override
                public void accept(CharSequence charSequence) throws Exception {
                    Double value = Doubles.tryParse(charSequence.toString());
                    if (null == value || null == loadedAnchor || null == loadedAnchor.longitude) {
                        redTwoDiffText.setText(emptyText);
                    } else {
                        redTwoDiffText.setText(NumberFormatter.format(value - loadedAnchor.longitude));
                    }
                    modified = true;
                }
            });

            // isNew is tested first so a null routeData is never dereferenced; a stored record
            // with no reason key or with a reading status stays editable.
            setInputsEnabled(isNew || null == routeData.reasonKey || routeData.reasonKey.equals("0")
                    || routeData.reasonKey.equals("3"));

            titleBar.getCenterTextView().setText(pointName);
            titleBar.getCenterSubTextView().setText(R.string.anchor_title);

            // The refresh icon reloads history for the current round and point, for example after
            // a failed remote request.
            refreshView = new MenuRefreshView(activity);
            refreshView.getImageView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CreateAnchorDataActivity.this.loadHistory(round.name, pointName);
                }
            });

            reasonDialog = new PairPickerDialog(this, REQUEST_PIT_ANCHOR_REASON, R.array.anchor_point_reason);

            // Must be set before updateReason, which reads it for a new point.
            defaultReason = ResourcePairs.getPairFromArray(this, R.array.anchor_point_reason);

            updateReason();
            fillInputs();

            // Loads the route's points filtered by the string key passed here; pointIndex locates
            // the starting point in that list and drives prev/next.
            points = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, "GB50479-2009-04");
            pointIndex = RoutePointHelper.indexOfRoutePoint(points, pointName);

            // Sets prev/next state from index and count; later refreshes go through updateForList.
            RouteButtonStates.updateForCount(prevButton, nextButton, pointIndex, points.size());

            loadHistory(round.name, pointName);
            // Cleared last because the text handlers and the filled inputs set modified during
            // setup; without this, a user who typed nothing would be asked to save.
            modified = false;
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private static final int REQUEST_PIT_ANCHOR_REASON = 115;

    /**
     * Handles three request codes: the reason picker, and the save confirmations for moving to the
     * previous (57) and next (56) point.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        try {

            if (requestCode == REQUEST_PIT_ANCHOR_REASON) {
                if (RESULT_OK == resultCode) {
                    ParcelablePair item = SingleChoiceDialog.getSelectedChoice(data);
                    // A cancelled or empty choice leaves the status unchanged.
                    if (null == item) return;
                    statusCode = item.key;
                    statusLabel = item.value;
                    reasonText.setText(statusLabel);

                    // Reading statuses keep inputs editable; any other status locks and clears
                    // them, so a later save stores null readings. Clearing fires the text
                    // handlers, which sets modified.
                    if (statusCode.equals("0") || statusCode.equals("3")) {
                        setInputsEnabled(true);
                    } else {
                        setInputsEnabled(false);

                        clearInputs();
                    }
                }
            } else if (requestCode == 57) {
                // Confirmed: save, then move only if the save succeeded. Declined: move without
                // saving, dropping the edits.
                if (RESULT_OK == resultCode) {
                    if (save()) {
                        goPrevious();
                    }
                } else {
                    goPrevious();
                }
            } else if (requestCode == 56) {
                // Same as above for moving to the next point.
                if (RESULT_OK == resultCode) {
                    if (save()) {
                        goNext();
                    }
                } else {
                    goNext();
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    /**
     * Blanks all eight inputs; each setText fires the text handlers, so diffs go blank and
     * modified becomes true.
     */
    private void clearInputs() {
        greenOneEdit.setText(emptyText);
        greenTwoEdit.setText(emptyText);
        yellowOneEdit.setText(emptyText);
        yellowTwoEdit.setText(emptyText);
        whiteOneEdit.setText(emptyText);
        whiteTwoEdit.setText(emptyText);
        redOneEdit.setText(emptyText);
        redTwoEdit.setText(emptyText);
    }

    /**
     * Toggles the eight inputs and the no-change button; loadHistory sets that button again on its
     * own once history is found.
     */
    private void setInputsEnabled(Boolean enabled) {
        greenOneEdit.setEnabled(enabled);
        greenTwoEdit.setEnabled(enabled);
        yellowOneEdit.setEnabled(enabled);
        yellowTwoEdit.setEnabled(enabled);
        whiteOneEdit.setEnabled(enabled);
        whiteTwoEdit.setEnabled(enabled);
        redOneEdit.setEnabled(enabled);
        redTwoEdit.setEnabled(enabled);
        noChangeButton.setEnabled(enabled);
    }

    /**
     * Saves pending edits and closes only if the save succeeds, so a failed validation keeps the
     * user here; with no edits it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (modified) {
            if (save()) {
                finishInput();
            }
        } else {
            finishInput();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_anchor_data_create;
    }

    /**
     * Advances and reloads the point, then focuses green one. When loadCurrentPoint reports
     * failure the index is stepped back. From pointIndex -1, the first call lands on index 0.
     */
    final void goNext() {
        if (pointIndex < points.size()) {
            pointIndex++;
            if (loadCurrentPoint()) {
                modified = false;
                greenOneEdit.requestFocus();
            } else {
                // Restores the index after a failed load.
                pointIndex--;
            }
            updateNavButtons();
        }
    }

    /**
     * Mirror of goNext; the guard stops at index 0, and a failed load steps the index forward
     * again.
     */
    final void goPrevious() {
        if (pointIndex > 0) {
            pointIndex--;
            if (loadCurrentPoint()) {
                modified = false;
                greenOneEdit.requestFocus();
            } else {
                pointIndex++;
            }
            updateNavButtons();
        }
    }

    /**
     * Runs on the UI thread because loadHistory may call it from the network callback. With
     * history, the tips line shows the date parsed from description as yyyyMMddHHmmss and shown as
     * yyyy-MM-dd, plus the remark as status, and each diff is recomputed from the current input.
     * Without history, every label shows a dash.
     */
    final void showHistory() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasHistory) {

                        pointTipsText.setText(getString(R.string.pit_history_date) + DateTimes.formatDate(
                                DateTimes.parseDate(loadedAnchor.description, "yyyyMMddHHmmss"), "yyyy-MM-dd"
                        ) + "\n" + getString(R.string.pit_history_status) + loadedAnchor.remark);

                        // Last-value labels show the history value itself; the diff below uses the
                        // input's current text, not the value typed when the field changed.
                        greenOneLastText.setText(NumberFormatter.format(loadedAnchor.easting));
                        Double greenOneValue = Doubles.tryParse(greenOneEdit.getText().toString());
                        if (null == greenOneValue || null == loadedAnchor || null == loadedAnchor.easting) {
                            greenOneDiffText.setText(emptyText);
                        } else {
                            greenOneDiffText.setText(NumberFormatter.format(greenOneValue - loadedAnchor.easting));
                        }

                        greenTwoLastText.setText(NumberFormatter.format(loadedAnchor.xOffset));
                        Double greenTwoValue = Doubles.tryParse(greenTwoEdit.getText().toString());
                        if (null == greenTwoValue || null == loadedAnchor || null == loadedAnchor.xOffset) {
                            greenTwoDiffText.setText(emptyText);
                        } else {
                            greenTwoDiffText.setText(NumberFormatter.format(greenTwoValue - loadedAnchor.xOffset));
                        }

                        yellowOneLastText.setText(NumberFormatter.format(loadedAnchor.yOffset));
                        Double yellowOneValue = Doubles.tryParse(yellowOneEdit.getText().toString());
                        if (null == yellowOneValue || null == loadedAnchor || null == loadedAnchor.yOffset) {
                            yellowOneDiffText.setText(emptyText);
                        } else {
                            yellowOneDiffText.setText(NumberFormatter.format(yellowOneValue - loadedAnchor.yOffset));
                        }

                        yellowTwoLastText.setText(NumberFormatter.format(loadedAnchor.radius));
                        Double yellowTwoValue = Doubles.tryParse(yellowTwoEdit.getText().toString());
                        if (null == yellowTwoValue || null == loadedAnchor || null == loadedAnchor.radius) {
                            yellowTwoDiffText.setText(emptyText);
                        } else {
                            yellowTwoDiffText.setText(NumberFormatter.format(yellowTwoValue - loadedAnchor.radius));
                        }

                        whiteOneLastText.setText(NumberFormatter.format(loadedAnchor.altitude));
                        Double whiteOneValue = Doubles.tryParse(whiteOneEdit.getText().toString());
                        if (null == whiteOneValue || null == loadedAnchor || null == loadedAnchor.altitude) {
                            whiteOneDiffText.setText(emptyText);
                        } else {
                            whiteOneDiffText.setText(NumberFormatter.format(whiteOneValue - loadedAnchor.altitude));
                        }

                        whiteTwoLastText.setText(NumberFormatter.format(loadedAnchor.northing));
                        Double whiteTwoValue = Doubles.tryParse(whiteTwoEdit.getText().toString());
                        if (null == whiteTwoValue || null == loadedAnchor || null == loadedAnchor.northing) {
                            whiteTwoDiffText.setText(emptyText);
                        } else {
                            whiteTwoDiffText.setText(NumberFormatter.format(whiteTwoValue - loadedAnchor.northing));
                        }

                        redOneLastText.setText(NumberFormatter.format(loadedAnchor.latitude));
                        Double redOneValue = Doubles.tryParse(redOneEdit.getText().toString());
                        if (null == redOneValue || null == loadedAnchor || null == loadedAnchor.latitude) {
                            redOneDiffText.setText(emptyText);
                        } else {
                            redOneDiffText.setText(NumberFormatter.format(redOneValue - loadedAnchor.latitude));
                        }

                        redTwoLastText.setText(NumberFormatter.format(loadedAnchor.longitude));
                        Double redTwoValue = Doubles.tryParse(redTwoEdit.getText().toString());
                        if (null == redTwoValue || null == loadedAnchor || null == loadedAnchor.longitude) {
                            redTwoDiffText.setText(emptyText);
                        } else {
                            redTwoDiffText.setText(NumberFormatter.format(redTwoValue - loadedAnchor.longitude));
                        }


                    } else {
                        pointTipsText.setText(getString(R.string.pit_history_date) + "-\n" + getString(R.string.pit_history_status) + "-");

                        greenOneLastText.setText("-");
                        greenOneDiffText.setText("-");
                        greenTwoLastText.setText("-");
                        greenTwoDiffText.setText("-");
                        yellowOneLastText.setText("-");
                        yellowOneDiffText.setText("-");
                        yellowTwoLastText.setText("-");
                        yellowTwoDiffText.setText("-");
                        whiteOneLastText.setText("-");
                        whiteOneDiffText.setText("-");
                        whiteTwoLastText.setText("-");
                        whiteTwoDiffText.setText("-");
                        redOneLastText.setText("-");
                        redOneDiffText.setText("-");
                        redTwoLastText.setText("-");
                        redTwoDiffText.setText("-");
                    }
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Clears the previous point's history first so stale values are never diffed against the new
     * point; the no-change button stays disabled until history is found. roundId and pointName
     * choose the lookup, while pointId comes from the field.
     */
    private void loadHistory(String roundId, String pointName) {

        try {
            hasHistory = false;
            loadedAnchor = null;
            noChangeButton.setEnabled(false);

            // Local history is taken from this point's record in the previous round, and only when
            // a previous round exists for roundId. With no previous round or no stored record, the
            // remote service is asked instead, if a network is connected.
            RouteDataRound historyRound = RouteRoundUtils.findPreviousRound(routeDataRoundDao, roundId);
            if (null != historyRound) {
                RouteData historyData = RouteDataQueries.findFirstRouteData(routeDataDao, "pit_anchor", historyRound.name, pointName, pointId);
                if (null != historyData) {
                    loadedAnchor = AnchorConverter.toAnchorData(historyData);
                    hasHistory = true;
                    noChangeButton.setEnabled(true);
                    updateNavButtons();
                    showHistory();
                }
            }

            // Remote lookup runs only when no local history was found.
            if (!hasHistory) {
                //本地历史数据没有找到，可能数据缺失或没有，查询远程数据
                if (NetworkUtils.isConnected()) {
                    // The request runs on an io thread. onNext posts the result to the UI thread,
                    // and onComplete then posts updateNavButtons and showHistory behind it, so the
                    // main thread runs them in that order and showHistory sees the result.
                    new GetAnchorDataRequest(route.clientId, pointName).call()
                            .subscribeOn(Schedulers.io()).subscribe(new Observer<ApiResponse<ColorReading>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Errors are only logged; neither showHistory nor updateNavButtons runs,
                        // so the labels keep what was shown before.
                        @Override
                        public void onError(Throwable e) {
                            Log2.logException(e);
                        }

                        @Override
                        public void onComplete() {
                            updateNavButtons();
                            showHistory();
                        }

                        @Override
                        public void onNext(final ApiResponse<ColorReading> apiResponse) {
                            // A response is used only when its pointName equals the point that is
                            // current on the UI thread. Anything else leaves hasHistory false, and
                            // onComplete then shows dashes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != apiResponse.data && null != apiResponse.data.pointName && apiResponse.data.pointName.equals(pointName)
                                            && apiResponse.data.pointName.equals(CreateAnchorDataActivity.this.pointName)) {
                                        loadedAnchor = AnchorConverter.fromRemoteAnchor(apiResponse.data);
                                        hasHistory = true;
                                        // The no-change button is enabled here only when the
                                        // converted record has no createTime or a createTime of
                                        // "0" or "3"; otherwise it stays disabled.
                                        if (null == loadedAnchor || null == loadedAnchor.createTime || loadedAnchor.createTime.equals("0") || loadedAnchor.createTime.equals("3")) {
                                            noChangeButton.setEnabled(true);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Offline: show the empty history at once, as dashes.
                    updateNavButtons();
                    showHistory();
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Switches the per-point fields to the entry at pointIndex and redraws: it blanks history
     * labels, finds this round's stored record, sets isNew, the input lock and the title, then
     * refills status and inputs and reloads history. Returns true even when that entry is null, in
     * which case only the labels change; any exception is logged, toasted and returned as false so
     * the caller can restore the index.
     */
    private boolean loadCurrentPoint() {
        try {
            // Cleared before the inputs are refilled so the text handlers don't diff the new
            // values against the previous point's history.
            loadedAnchor = null;
            greenOneLastText.setText(emptyText);
            greenOneDiffText.setText(emptyText);
            greenTwoLastText.setText(emptyText);
            greenTwoDiffText.setText(emptyText);
            yellowOneLastText.setText(emptyText);
            yellowOneDiffText.setText(emptyText);
            yellowTwoLastText.setText(emptyText);
            yellowTwoDiffText.setText(emptyText);
            whiteOneLastText.setText(emptyText);
            whiteOneDiffText.setText(emptyText);
            whiteTwoLastText.setText(emptyText);
            whiteTwoDiffText.setText(emptyText);
            redOneLastText.setText(emptyText);
            redOneDiffText.setText(emptyText);
            redTwoLastText.setText(emptyText);
            redTwoDiffText.setText(emptyText);

            // points.get throws when the index is out of range, which the catch turns into a false
            // return.
            RoutePoint point = points.get(pointIndex);
            if (point != null) {
                // type serves as the display name and name as the client id, matching how history
                // lookups and save key their rows.
                pointName = point.type;
                pointId = point.name;

                // Looks up this round's stored record by catalog, round name, point type and point
                // name.
                routeData = RouteDataQueries.findFirstRouteData(routeDataDao, "pit_anchor", round.name, point.type, point.name);
                if (null == routeData) {
                    extraAnchor = null;
                    isNew = true;
                    setInputsEnabled(true);
                } else {
                    extraAnchor = AnchorConverter.toAnchorData(routeData);
                    isNew = false;
                    // For a stored record the input lock follows extraAnchor.createTime, with "0"
                    // and "3" leaving inputs editable.
                    if (extraAnchor.createTime.equals("0")||extraAnchor.createTime.equals("3")) {
                        setInputsEnabled(true);
                    } else {
                        setInputsEnabled(false);
                    }
                }

                titleBar.getCenterTextView().setText(point.type);

                // updateReason and fillInputs read isNew, routeData and extraAnchor, so those must
                // be set above first.
                updateReason();
                fillInputs();

                loadHistory(round.name, pointName);
            }

            return true;
        } catch (Exception e) {
            Log2.logException(e);

            ToastUtils.showLong(getString(R.string.exception));
            return false;
        }
    }

    /**
     * New points get the default reason; stored ones show their saved label and key. Any
     * exception, such as a missing default, is only logged.
     */
    private void updateReason() {
        try {
            if (isNew) {
                statusCode = defaultReason.key;
                statusLabel = defaultReason.value;
            } else {
                statusLabel = routeData.reasonValue;
                statusCode = routeData.reasonKey;
            }

            reasonText.setText(statusLabel);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Posts the prev/next update to the UI thread since the network callback also calls this.
     */
    final void updateNavButtons() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RouteButtonStates.updateForList(prevButton, nextButton, pointIndex, points);
            }
        });
    }

    /**
     * New points start blank; stored ones show their saved values. Each One field is set before
     * its Two field because the One handler copies its text into the Two field, which the next
     * line then replaces.
     */
    private void fillInputs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNew) {
                    clearInputs();
                } else {
                    greenOneEdit.setText(NumberFormatter.format(extraAnchor.easting));
                    greenTwoEdit.setText(NumberFormatter.format(extraAnchor.xOffset));
                    yellowOneEdit.setText(NumberFormatter.format(extraAnchor.yOffset));
                    yellowTwoEdit.setText(NumberFormatter.format(extraAnchor.radius));
                    whiteOneEdit.setText(NumberFormatter.format(extraAnchor.altitude));
                    whiteTwoEdit.setText(NumberFormatter.format(extraAnchor.northing));
                    redOneEdit.setText(NumberFormatter.format(extraAnchor.latitude));
                    redTwoEdit.setText(NumberFormatter.format(extraAnchor.longitude));

                }
            }
        });
    }

    /**
     * Writes the current inputs for the current point and returns whether the caller may move on.
     * Returns false after a toast when a reading is not a number or the write throws; returns true
     * without writing when a new point with a reading status has only blank inputs.
     */
    final boolean save() {
        try {
            Boolean valid = true;
            // Only reading statuses are validated; other statuses go straight to saving with null
            // values.
            if (statusCode.equals("0") || statusCode.equals("3")) {

                //验证


                if (!greenOneEdit.getText().toString().trim().equals("")) {
                    // Blank fields pass and are stored as null; other text must parse as a double.
                    // Example: 12.3a fails and toasts the field name followed by the invalid-value
                    // message.
                    if (null == Doubles.tryParse(greenOneEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_green_one) + invalidValueMessage);

                        return false;
                    }
                }

                if (!greenTwoEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(greenTwoEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_green_two) + invalidValueMessage);
                        return false;
                    }
                }

                if (!yellowOneEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(yellowOneEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_yellow_one) + invalidValueMessage);
                        return false;
                    }
                }

                if (!yellowTwoEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(yellowTwoEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_yellow_two) + invalidValueMessage);
                        return false;
                    }
                }

                if (!whiteOneEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(whiteOneEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_white_one) + invalidValueMessage);
                        return false;
                    }
                }

                if (!whiteTwoEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(whiteTwoEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_white_two) + invalidValueMessage);
                        return false;
                    }
                }

                if (!redOneEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(redOneEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_red_one) + invalidValueMessage);
                        return false;
                    }
                }

                if (!redTwoEdit.getText().toString().trim().equals("")) {
                    if (null == Doubles.tryParse(redTwoEdit.getText().toString().trim())) {
                        ToastUtils.showLong(getString(R.string.field_name_red_two) + invalidValueMessage);
                        return false;
                    }
                }
            }

            if (!valid) {
                return false;
            }

            // The blank check below applies only to statuses that accept readings. A new point with
            // a non-reading status is stored with its status.
            if (null == routeData) {

                //新数据且各项读数均为空时，无需保存
                if ((statusCode.equals("0") || statusCode.equals("3"))
                        && greenOneEdit.getText().toString().trim().equals(emptyText)
                        && greenTwoEdit.getText().toString().trim().equals(emptyText)
                        && yellowOneEdit.getText().toString().trim().equals(emptyText)
                        && yellowTwoEdit.getText().toString().trim().equals(emptyText)
                        && whiteOneEdit.getText().toString().trim().equals(emptyText)
                        && whiteTwoEdit.getText().toString().trim().equals(emptyText)
                        && redOneEdit.getText().toString().trim().equals(emptyText)
                        && redTwoEdit.getText().toString().trim().equals(emptyText)) {
                    // Nothing is written and routeData stays null, so isNew and modified keep
                    // their values.
                    return true;
                }

                // A fresh record gets a random client id, the round, the point's name and id, the
                // creation time and the pit_anchor catalog.
                routeData = new RouteData();
                routeData.clientId = UUID.randomUUID().toString();
                routeData.routeDataRoundClientId = round.name;
                routeData.reasonValue = statusLabel;
                routeData.reasonKey = statusCode;
                routeData.pointName = pointName;
                routeData.pointClientId = pointId;
                routeData.createDate = new Date();
                routeData.catalog = "pit_anchor";

                // Column labels are stored next to the values: red pair in One/Two, white in
                // Three/Four, green in Five/Six, yellow in Seven/Eight.
                routeData.keyFive = getString(R.string.field_name_green_one);
                routeData.keySix = getString(R.string.field_name_green_two);
                routeData.keySeven = getString(R.string.field_name_yellow_one);
                routeData.keyEight = getString(R.string.field_name_yellow_two);
                routeData.keyThree = getString(R.string.field_name_white_one);
                routeData.keyFour = getString(R.string.field_name_white_two);
                routeData.keyOne = getString(R.string.field_name_red_one);
                routeData.keyTwo = getString(R.string.field_name_red_two);
            }

            // Status is rewritten on each save so a stored record picks up a changed reason.
            routeData.reasonValue = statusLabel;
            routeData.reasonKey = statusCode;
            // Reading statuses store the parsed inputs, with blanks as null; any other status
            // nulls all eight values, including ones saved earlier.
            if (statusCode.equals("0") || statusCode.equals("3")) {
                routeData.valueFive = Doubles.tryParse(greenOneEdit.getText().toString().trim());
                routeData.valueSix = Doubles.tryParse(greenTwoEdit.getText().toString().trim());
                routeData.valueSeven = Doubles.tryParse(yellowOneEdit.getText().toString().trim());
                routeData.valueEight = Doubles.tryParse(yellowTwoEdit.getText().toString().trim());
                routeData.valueThree = Doubles.tryParse(whiteOneEdit.getText().toString().trim());
                routeData.valueFour = Doubles.tryParse(whiteTwoEdit.getText().toString().trim());
                routeData.valueOne = Doubles.tryParse(redOneEdit.getText().toString().trim());
                routeData.valueTwo = Doubles.tryParse(redTwoEdit.getText().toString().trim());
            } else {
                routeData.valueOne = null;
                routeData.valueTwo = null;
                routeData.valueThree = null;
                routeData.valueFour = null;
                routeData.valueFive = null;
                routeData.valueSix = null;
                routeData.valueSeven = null;
                routeData.valueEight = null;
            }

            // When this object has no id yet but a row with the same catalog, round, point name
            // and point id already exists, taking that row's id makes insertOrReplace overwrite it
            // instead of adding a second row.
            if (RouteDataQueries.countRouteDataMatch(routeDataDao,"pit_anchor", round.name,
                    routeData.pointName, routeData.pointClientId) > 0 && null == routeData.id) {
                //本地已经有该数据，则复用id，避免冲突
                RouteData dbData = RouteDataQueries.findFirstRouteData(routeDataDao,
                        "pit_anchor", round.name, routeData.pointName, routeData.pointClientId);
                routeData.id = dbData.id;
            }

            // insertOrReplace returns the row id, which is kept so later saves update the same
            // row.
            routeData.id= routeDataDao.insertOrReplace(routeData);

            // The point now has a stored record, so later navigation asks before discarding edits.
            isNew = false;
            modified = false;
            ToastUtils.showLong(R.string.operate_save_ok);
            return true;
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(R.string.operate_save_lost);
        }
        return false;
    }

    /** Closes the screen; the list that opened it reloads on RESULT_OK. */
    final void finishInput() {
        // RESULT_OK is sent whether or not anything was saved.
        setResult(RESULT_OK);
        finish();
    }
}
