/*
 * Runs the back-sight reading screen of a leveling station. It holds four readings (top, bottom,
 * black center, red center) that must be filled in that order. The focus and editor-action
 * handlers send focus back to an earlier empty field, disable a field once its successor is
 * reached, and move the highlighted background forward. Route points are loaded through the DAOs
 * and indexed for a pair picker, and they are reloaded after a point is added. Sticky events 22
 * and 23 replace levelStationData, clear the inputs and enable or disable them. Leaving the top
 * field first creates a survey station on a background task, and the bottom watcher shows the
 * top/bottom difference.
 */
package com.soldelio.pocket.ui.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.BackgroundTask;
import com.soldelio.pocket.core.level.StandardCode;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.google.common.primitives.Ints;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 后视界面
 */
public class BehindFragment extends TitleBackFragment {

    /**
     * Route whose points feed the picker; while it is null, loadPoints returns early and leaves
     * routePoints and pointPairMap unset.
     */
    Route route;
    /**
     * Station for the current readings, created in the background when the top reading loses
     * focus; its presence decides whether the delete menu asks for confirmation or only clears the
     * inputs.
     */
    SurveyStation surveyStation;
    @BindView(R.id.ll_for_focus)
    LinearLayout llForFocus;
    @BindView(R.id.et_template)
    EditText etTemplate;
    @BindView(R.id.tv_behind_point)
    TextView tvBehindPoint;
    @BindView(R.id.ll_behind_point)
    LinearLayout llBehindPoint;
    @BindView(R.id.iv_add_point)
    ImageView ivAddPoint;
    @BindView(R.id.et_reading_top)
    EditText etReadingTop;
    @BindView(R.id.et_reading_bottom)
    EditText etReadingBottom;
    @BindView(R.id.et_top_bottom_diff)
    EditText etTopBottomDiff;
    @BindView(R.id.et_reading_black_center)
    EditText etReadingBlackCenter;
    @BindView(R.id.et_reading_red_center)
    EditText etReadingRedCenter;
    @BindView(R.id.et_black_red_diff)
    EditText etBlackRedDiff;
    @BindView(R.id.tv_accumulate_distance_diff)
    TextView tvAccumulateDistanceDiff;
    @BindView(R.id.tv_accumulate_height_diff_mean)
    TextView tvAccumulateHeightDiffMean;
    @BindView(R.id.btn_to_front)
    ImageButton btnToFront;

    private ActionBar actionBar;
    /**
     * Request codes shared by onActivityResult and onDialogResult. They are final ints with
     * constant initializers, so they can serve as case labels there, and they must stay distinct
     * from each other.
     */
    private final int requestPairSelect = 1;
    private final int requestAddPoint = 2;
    private final int requestConfirm = 3;
    private List<RoutePoint> routePoints;
    /**
     * Immutable map from each ParcelablePair key to its pair, handed to PairPickerDialog when the
     * behind-point row is tapped.
     */
    private ImmutableMap<String, ParcelablePair> pointPairMap;
    private RoutePointDao routePointDao;

    private StandardCode unitHelper = null;


    private Integer focusIndex = -1;


    /**
     * Round whose name becomes the new station's remark and whose roundNo is overwritten with the
     * station count in the background task.
     */
    RouteDataRound routeDataRound = null;

    /**
     * Station data replaced by sticky events 22 and 23, passed on with event 24, and deleted when
     * the delete confirmation returns OK.
     */
    private LevelStationData levelStationData = null;
    private SurveyStationDao surveyStationDao = null;
    private LevelStationDataDao levelStationDataDao = null;
    private Boolean dirty = false;

    public BehindFragment() {

    }


    @Override
    public final int getLayoutResId() {
        return 0;
    }

    @Override
    public final int loadData() {
        return 0;
    }

    /**
     * The DAOs are taken from the session before loadPoints, because loadPoints reads
     * routePointDao. Any exception is only logged, so a failure part-way leaves later fields null.
     * The cast requires the host activity to be an AppCompatActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            routePointDao = PocketHub.getDaoSession(context).routePointDao;
            routeDataRoundDao = PocketHub.getDaoSession(context).routeDataRoundDao;
            levelStationDataDao = PocketHub.getDaoSession(context).levelStationDataDao;
            surveyStationDao = PocketHub.getDaoSession(context).surveyStationDao;

            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            loadPoints();
            setHasOptionsMenu(true);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    private RouteDataRoundDao routeDataRoundDao;

    /**
     * Loads the route's points by its clientId and maps each one to a (name, type) pair.
     * Lists.transform gives a lazy view, but uniqueIndex copies it into an immutable map.
     * uniqueIndex throws IllegalArgumentException if two pairs share a key.
     */
    private void loadPoints() {
        if (route == null) {
            return;
        }
        routePoints = RoutePointHelper.loadRoutePointsByName(routePointDao, route.clientId);
        // index the route points' (name, type) pairs by their key
        pointPairMap = Maps.uniqueIndex(Lists.transform(routePoints, new Function<RoutePoint, ParcelablePair>() {
            @Override
            public ParcelablePair apply(RoutePoint input) {
                return ParcelablePair.of(input.name, input.type);
            }
        }), new Function<ParcelablePair, String>() {
            @Override
            public String apply(ParcelablePair input) {
                return input.key;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view. If binding fails, the failure is logged and the unbound view is still returned.
        View view = inflater.inflate(R.layout.fragment_level_survey_behind, container, false);
        try {
            ButterKnife.bind(this, view);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_station_survey, menu);
        // Forces the delete item visible and always shown in the action bar, whatever the menu
        // resource declares.
        menu.findItem(R.id.m_delete).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            // With a station, deletion goes through a confirmation dialog answered in
            // onDialogResult under requestConfirm. Without one, there is nothing stored to remove,
            // so the inputs are just cleared and focus returns to the top reading.
            case R.id.m_delete:
                if (surveyStation != null) {
                    ConfirmDialog.show((DialogFragmentActivity) getActivity(), requestConfirm, getResources().getString(R.string.confirm_prompt_title), "继续操作将删除本测站观测数据");
                } else {
                    clearReadingInputs();
                    etReadingTop.requestFocus();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for requestAddPoint reloads the points, so the picker map includes the
        // newly created point.
        if (resultCode == Activity.RESULT_OK) {
            if (requestAddPoint == requestCode) {
                loadPoints();
            }
        }
    }

    @Override
    public final void onDialogResult(int code, int resultCode, Bundle dialogArgs) {

        // Cancelled or failed dialogs are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) return;

        switch (code) {
            case requestPairSelect:
                try {
                    SingleChoiceDialog.getSelectedChoice(dialogArgs);
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            case requestConfirm:
                try {
                    // Only a row that already has a database id is deleted and then dropped from
                    // the field. Event 22 with null data is posted in either case.
                    if (levelStationData != null && levelStationData.id != null) {
                        levelStationDataDao.delete(levelStationData);
                        levelStationData = null;
                    }
                    EventPoster.postCodeWithData(22, null);

                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bound through the binding class with debounced click listeners. Adding a point starts the
     * creation activity under requestAddPoint so its result triggers a reload. The behind-point
     * row opens the picker over pointPairMap.
     */
    @OnClick({R.id.btn_to_front, R.id.iv_add_point, R.id.ll_behind_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_point:
                CreatePointActivity.startCreatePoint(getActivity(), route, "leveling_surveying", requestAddPoint);
                break;
            case R.id.btn_to_front:
                onToFrontClicked();
                break;
            case R.id.ll_behind_point:
                new PairPickerDialog((DialogFragmentActivity) getActivity(), requestPairSelect, pointPairMap).show(null);
                break;
        }
    }

    /**
     * The red-center field's enabled state chooses the event. The focus chain never disables that
     * field, only setReadingsEnabled(false) does, as after event 23. While it is enabled, event 24
     * carries the current levelStationData; otherwise event 25 is posted with null.
     */
    private void onToFrontClicked() {
        try {
            if (etReadingRedCenter.isEnabled()) {
                EventPoster.postCodeWithData(24, levelStationData);
            } else {
                EventPoster.postCodeWithData(25, null);
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }


    /**
     * The return value tells the TextView whether the action is consumed. For NEXT, an empty field
     * returns true, so focus stays put. A filled field returns false, letting the default focus
     * move proceed after the next field is highlighted. Example: top "1523" then NEXT makes goOn
     * false, highlights the bottom field, and focus advances. DONE sends the screen forward and
     * returns false. Any other action returns true.
     */
    @OnEditorAction({R.id.et_reading_top, R.id.et_reading_bottom, R.id.et_reading_black_center, R.id.et_reading_red_center})
    boolean editorAction(TextView v, int actionId, KeyEvent event) {
        boolean goOn = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            switch (v.getId()) {
                case R.id.et_reading_top:
                    goOn = etReadingTop.getText().length() == 0;
                    if (!goOn) {
                        resetReadingBackgrounds();
                        etReadingBottom.setBackgroundResource(R.drawable.edit_text_background_focused);
                    }
                    return goOn;
                case R.id.et_reading_bottom:
                    goOn = etReadingBottom.getText().length() == 0;
                    // An empty bottom reading stays focused, and the toast appears only when no
                    // station has been created yet.
                    if (goOn) {
                        if (surveyStation == null) {
                            ToastUtils.showLong("测站为空，不能继续操作");
                        }
                    } else {
                        resetReadingBackgrounds();
                        etReadingBlackCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                    }
                    return goOn;
                case R.id.et_reading_black_center:
                    goOn = etReadingBlackCenter.getText().length() == 0;
                    if (!goOn) {
                        resetReadingBackgrounds();
                        etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                    }
                    return goOn;
                case R.id.et_reading_red_center:
                    goOn = etReadingRedCenter.getText().length() == 0;
                    return goOn;
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            onToFrontClicked();
            return goOn;
        }
        return true;
    }

    /**
     * Enforces entry order. When a field gains focus while its predecessor is empty, focus is
     * bounced back to the predecessor and the cursor is hidden. Otherwise the predecessor is
     * disabled so it can no longer be edited. Losing focus restores the plain background.
     */
    @OnFocusChange({R.id.et_reading_top, R.id.et_reading_bottom, R.id.et_reading_black_center, R.id.et_reading_red_center})
    void onFocusChange(View v, boolean hasFocus) {
        try {
            switch (v.getId()) {
                case R.id.et_reading_top:
                    if (hasFocus) {
                        resetReadingBackgrounds();
                        etReadingTop.setBackgroundResource(R.drawable.edit_text_background_focused);
                    } else {
                        if (surveyStation == null) {
                            // create the survey station in the background once the top reading is left
                            new BackgroundTask() {
                                @Override
                                public Object call() throws Exception {
                                    // Checked again inside call because the task runs later than
                                    // the focus change, and an earlier queued task may already
                                    // have set the station. The station gets level 1, grade 1, the
                                    // round name and the user id. The round's roundNo becomes the
                                    // station count for that name, with the long narrowed to int.
                                    if (surveyStation == null) {

                                        surveyStation = SurveyStationHelper.createStation();
                                        surveyStation.level = 1;
                                        surveyStation.grade = 1;
                                        surveyStation.remark = routeDataRound.name;
                                        surveyStation.category = AccountHelper.getUser().getId();

                                        long count = SurveyStationHelper.countStations(surveyStationDao, routeDataRound.name);
                                        routeDataRound.roundNo = ((int) count);
                                    }
                                    return null;
                                }
                            }.execute();
                        }
                    }
                    break;
                case R.id.et_reading_bottom:
                    if (hasFocus) {
                        if (etReadingTop.getText().length() == 0) {
                            etReadingBottom.clearFocus();
                            etReadingBottom.setCursorVisible(false);
                            etReadingTop.requestFocus();
                        } else {
                            etReadingTop.setEnabled(false);
                        }
                    } else {
                        etReadingBottom.setBackgroundResource(R.drawable.edit_text_background);
                    }
                    break;
                case R.id.et_reading_black_center:
                    if (hasFocus) {
                        if (etReadingBottom.getText().length() == 0) {
                            etReadingBlackCenter.clearFocus();
                            etReadingBlackCenter.setCursorVisible(false);
                            etReadingBottom.requestFocus();
                        } else {
                            etReadingBottom.setEnabled(false);
                        }
                    } else {
                        etReadingBlackCenter.setBackgroundResource(R.drawable.edit_text_background);
                    }
                    break;
                case R.id.et_reading_red_center:
                    if (hasFocus) {
                        if (etReadingBlackCenter.getText().length() == 0) {
                            etReadingRedCenter.clearFocus();
                            etReadingRedCenter.setCursorVisible(false);
                            etReadingBlackCenter.requestFocus();
                        } else {
                            resetReadingBackgrounds();
                            etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                            etReadingBlackCenter.setEnabled(false);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Codes other than 22 and 23 are ignored. Both codes cast event.data to LevelStationData, so
     * the data must be of that type or null. Code 22 re-enables the picker row and the readings;
     * code 23 disables them.
     */
    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        if (event.code == 22) {
            levelStationData = (LevelStationData) event.data;
            llBehindPoint.setEnabled(true);
            setReadingsEnabled(true);
            clearAndRefresh();
        } else if (event.code == 23) {
            levelStationData = (LevelStationData) event.data;
            clearAndRefresh();
            llBehindPoint.setEnabled(false);
            setReadingsEnabled(false);
        }
    }

    private void setReadingsEnabled(boolean enabled) {
        etReadingTop.setEnabled(enabled);
        etReadingBottom.setEnabled(enabled);
        etReadingBlackCenter.setEnabled(enabled);
        etReadingRedCenter.setEnabled(enabled);
    }

    private void notifyUiRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Clears the inputs and posts a refresh; any exception is logged rather than passed to the
     * event caller.
     */
    private void clearAndRefresh() {
        try {
            clearReadingInputs();
            notifyUiRefresh();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * The text changes are posted with runOnUiThread, so callers off the main thread can use this.
     * Emptying the bottom field fires afterReadingBottomChanged, which finds the top field empty
     * and blanks the difference.
     */
    private void clearReadingInputs() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etReadingTop.setText("");
                etReadingBottom.setText("");
                etReadingBlackCenter.setText("");
                etReadingRedCenter.setText("");
            }
        });
    }

    /**
     * Restores the plain background on all four readings before a caller highlights one, so the
     * callers here leave exactly one field highlighted.
     */
    private void resetReadingBackgrounds() {
        etReadingTop.setBackgroundResource(R.drawable.edit_text_background);
        etReadingBottom.setBackgroundResource(R.drawable.edit_text_background);
        etReadingBlackCenter.setBackgroundResource(R.drawable.edit_text_background);
        etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background);
    }


    /**
     * Only edits to the bottom field recompute the difference; edits to the top field do not. Both
     * fields must be non-empty and digits only, so "15.23" or "-3" blanks the result. Example: top
     * 1523 and bottom 1187 give |1523 − 1187| / 10 = 33.6. A digit string too long for int makes
     * tryParse return null, and unboxing it throws; the exception is logged and the difference
     * keeps its previous text.
     */
    @OnTextChanged(value = R.id.et_reading_bottom, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterReadingBottomChanged(Editable editable) {
        Double topMinusBottom = 0d;
        try {
            if (Strings.isNullOrEmpty(etReadingTop.getText().toString().trim())) {
                etTopBottomDiff.setText("");
                return;
            }
            if (Strings.isNullOrEmpty(etReadingBottom.getText().toString().trim())) {
                etTopBottomDiff.setText("");
                return;
            }
            if (!TextUtils.isDigitsOnly(etReadingTop.getText().toString().trim())
                    || !TextUtils.isDigitsOnly(etReadingBottom.getText().toString().trim())) {
                etTopBottomDiff.setText("");
                return;
            }
            topMinusBottom = (double) (Math.abs(Ints.tryParse(etReadingTop.getText().toString().trim()) - (Ints.tryParse(etReadingBottom.getText().toString().trim())))) / 10;
            etTopBottomDiff.setText(topMinusBottom.toString());

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @OnTextChanged(value = R.id.et_reading_red_center, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterReadingRedCenterChanged(Editable editable) {

    }
}
