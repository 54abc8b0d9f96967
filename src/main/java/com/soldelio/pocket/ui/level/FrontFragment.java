/*
 * Drives the foresight page of a levelling station: four staff readings (top, bottom, black
 * centre, red centre) entered in a fixed order, plus a front point picked from the current route's
 * points. Data arrives through sticky events: code 24 opens a station record for editing and code
 * 25 shows one read-only; both replace the shared surveyData. Picking a point or confirming
 * deletion goes through dialogs whose results return to onDialogResult and are written through the
 * greenDAO station-data DAO. Focus, editor-action and text-change handlers enforce the reading
 * order and fill the derived difference fields. The route and station fields must be set before
 * onCreate runs for the point list to be built.
 */
package com.soldelio.pocket.ui.level;

import com.google.common.base.Strings;
import com.google.common.primitives.Ints;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.level.StandardCode;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Inflates its own layout in onCreateView and binds all views there, so every handler that touches
 * a bound view depends on that call having run.
 */
public class FrontFragment extends BaseFragment {

    @BindView(R.id.et_reading_top) EditText etReadingTop;
    @BindView(R.id.et_reading_bottom) EditText etReadingBottom;
    @BindView(R.id.et_reading_black_center) EditText etReadingBlackCenter;
    @BindView(R.id.et_reading_red_center) EditText etReadingRedCenter;

    /**
     * These request codes are private final ints with constant initializers, which makes them
     * compile-time constants; onDialogResult uses them as switch labels, so they must stay that
     * way.
     */
    private final int requestPairSelect = 1;
    private final int requestSecond = 2;
    private final int requestConfirm = 3;

    //State data
    private List<RoutePoint> routePoints;
    /**
     * Index from each route point's pair key to the pair shown in the picker; null while no route
     * was set before onCreate or if building it failed.
     */
    private ImmutableMap<String, ParcelablePair> pairMap;
    private StandardCode configHolder = null;
    /**
     * Stays -1 until a code-24 event carries a non-null count, and that value goes into the action
     * bar subtitle.
     */
    private Integer stationNumber = -1;
    Route route;
    SurveyStation surveyStation;
    private LevelStationData surveyData = null;
    private ActionBar actionBar;

    //DAO
    private RoutePointDao routePointDao;
    private LevelStationDataDao stationDataDao = null;

    /**
     * Set when a point is picked and toggled back when the selection is cleared, so it matches
     * whether tvFrontPoint shows a point.
     */
    private Boolean pointSelected = false;
    private Boolean isFlagged = false;
    /**
     * Text put back into tvFrontPoint when the selected point is cleared.
     */
    private String defaultSubtitle = "";
    private String defaultText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Both DAOs come from the same entity holder looked up with the fragment's context.
            routePointDao = PocketHub.getEntityDao(context).routePointDao;
            stationDataDao = PocketHub.getEntityDao(context).levelStationDataDao;
            actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            // Only a route assigned before onCreate gets its points loaded; a later assignment
            // leaves routePoints and pairMap unset.
            if (route != null) {
                routePoints = RoutePointHelper.loadRoutePointsByName(routePointDao, route.clientId);
                // Lists.transform is a lazy view, so each RoutePoint is turned into a name/type
                // pair only while uniqueIndex walks it. uniqueIndex throws on two pairs with the
                // same key; the catch below then logs it and pairMap stays null.
                pairMap = Maps.uniqueIndex(Lists.transform(routePoints, new com.google.common.base.Function<RoutePoint, ParcelablePair>() {
                    @Override
                    public ParcelablePair apply(RoutePoint input) {
                        return ParcelablePair.of(input.name, input.type);
                    }
                }), new com.google.common.base.Function<ParcelablePair, String>() {

                    @Override
                    public String apply(ParcelablePair input) {
                        return input.key;
                    }
                });
            }
            // Without this the menu built in onCreateOptionsMenu is never requested for this
            // fragment.
            setHasOptionsMenu(true);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final int getLayoutResId() {
        // The layout is inflated directly in onCreateView below instead of through this value.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_level_survey_front, container, false);
        try {
            ButterKnife.bind(this, rootView);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_level_survey, menu);
        // Apply, delete and back are forced visible and always shown as action buttons, not in the
        // overflow.
        menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.m_delete).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.m_back).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.m_apply:
                return true;
            case R.id.m_back:
                // Hands the current station record, possibly null, to whoever listens for code 23.
                EventPoster.postCodeWithData(23, surveyData);
                return true;
            case R.id.m_delete:
                // The delete runs only after the dialog reports RESULT_OK for requestConfirm in
                // onDialogResult.
                ConfirmDialog.show((DialogFragmentActivity) getActivity(), requestConfirm,
                        getResources().getString(R.string.confirm_prompt_title), "继续操作将删除本测站观测数据");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Cancelled or dismissed dialogs change nothing.
        if (Activity.RESULT_OK != resultCode) return;
        try {
            switch (requestCode) {
                // Needs surveyData already set by a code-24 or code-25 event; otherwise the
                // assignment throws and the catch only logs it.
                case requestPairSelect:
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                    if (pair != null) {
                        surveyData.qPointName = pair.value;
                        tvFrontPoint.setText(pair.value);
                        pointSelected = true;
                        // insertOrReplace returns the row id, which is stored back so a later
                        // delete sees the record as persisted.
                        surveyData.id = stationDataDao.insertOrReplace(surveyData);
                    }
                    break;
                case requestConfirm:
                    // A record that was never saved (null id) is simply dropped; code 22 is posted
                    // either way.
                    if (surveyData != null && surveyData.id != null) {
                        stationDataDao.delete(surveyData);
                        surveyData = null;
                    }
                    EventPoster.postCodeWithData(22, null);
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @OnClick({R.id.iv_clear_selected_point, R.id.ll_front_point, R.id.iv_add_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_selected_point:
                // The flag makes a second tap on clear do nothing once the default text is back.
                if (pointSelected) {
                    tvFrontPoint.setText(defaultSubtitle);
                    pointSelected = !pointSelected;
                }
                break;
            case R.id.ll_front_point:
                // The chosen pair comes back to onDialogResult under requestPairSelect.
                new PairPickerDialog((DialogFragmentActivity) getActivity(), requestPairSelect, pairMap).show(null);
                break;
        }
    }

    /**
     * Returning true consumes the IME action, so focus does not move; returning false lets the
     * default "next" handling move to the following field.
     */
    @OnEditorAction({R.id.et_reading_top, R.id.et_reading_bottom, R.id.et_reading_black_center, R.id.et_reading_red_center})
    boolean editorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                // An empty field consumes the action so focus stays on it
                switch (v.getId()) {
                    case R.id.et_reading_top:
                        // Each non-empty field hands the focused background to the next field in
                        // order top, bottom, black centre, red centre before focus moves.
                        if (etReadingTop.getText().length() == 0) return true;
                        resetReadingBackgrounds();
                        etReadingBottom.setBackgroundResource(R.drawable.edit_text_background_focused);
                        return false;
                    case R.id.et_reading_bottom:
                        if (etReadingBottom.getText().length() == 0) return true;
                        resetReadingBackgrounds();
                        etReadingBlackCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                        return false;
                    case R.id.et_reading_black_center:
                        if (etReadingBlackCenter.getText().length() == 0) return true;
                        resetReadingBackgrounds();
                        etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                        return false;
                    case R.id.et_reading_red_center:
                        // The last field has no successor; it only blocks the action while empty.
                        return etReadingRedCenter.getText().length() == 0;
                }
                break;
            case EditorInfo.IME_ACTION_DONE:
                return false;
        }
        // Any other action, or an unbound view id, is consumed.
        return true;
    }

    @OnFocusChange({R.id.et_reading_top, R.id.et_reading_bottom, R.id.et_reading_black_center, R.id.et_reading_red_center})
    void onFocusChange(View v, boolean hasFocus) {
        try {
            switch (v.getId()) {
                case R.id.et_reading_top:
                    // The top field can always gain focus; gaining it first clears the highlight
                    // from the other three.
                    if (hasFocus) {
                        resetReadingBackgrounds();
                        etReadingTop.setBackgroundResource(R.drawable.edit_text_background_focused);
                    } else {
                        etReadingTop.setBackgroundResource(R.drawable.edit_text_background);
                    }
                    break;

                case R.id.et_reading_bottom:
                    if (hasFocus) {
                        // Focus on a field whose predecessor is still empty is sent back to that
                        // predecessor, so readings cannot be skipped. Example: tapping bottom with
                        // top empty clears bottom's focus, hides its cursor and focuses top.
                        if (etReadingTop.getText().length() == 0) {
                            etReadingBottom.clearFocus();
                            etReadingBottom.setCursorVisible(false);
                            etReadingTop.requestFocus();
                        } else {
                            etReadingBottom.setCursorVisible(true);
                            // Once the next field is reached, the previous reading is locked by
                            // disabling its field; setReadingFieldsEnabled(true) on a code-24
                            // event unlocks all four again.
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
                            etReadingBlackCenter.setCursorVisible(true);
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
                            // Unlike bottom and black centre, red centre sets its own focused
                            // background here because no editor action leads into it after black
                            // centre's highlight.
                            resetReadingBackgrounds();
                            etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background_focused);
                            etReadingRedCenter.setCursorVisible(true);
                            etReadingBlackCenter.setEnabled(false);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {
        int code = event.code;
        // Code 24 starts editing a station: the new record replaces surveyData, all four fields
        // are enabled and emptied, and the subtitle is rebuilt from the record's count.
        if (code == 24) {
            surveyData = (LevelStationData) event.data;
            setReadingFieldsEnabled(true);
            try {
                // Posted to the UI thread because the event may be delivered on another thread;
                // the clearing therefore may run after the code below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        etReadingTop.setText("");
                        etReadingBottom.setText("");
                        etReadingBlackCenter.setText("");
                        etReadingRedCenter.setText("");
                    }
                });
                // A null count keeps the previous station number, which is -1 if none was ever
                // set.
                if (surveyData.count != null) {
                    stationNumber = surveyData.count;
                }
                if (actionBar != null)
                    actionBar.setSubtitle("第" + stationNumber + "站 前视");
                refreshView();
            } catch (Exception ex) {
                Log2.logException(ex);
            }
            if (surveyData != null) return;
        } else if (code == 25) {
            surveyData = (LevelStationData) event.data;
            refreshView();
            llFrontPoint.setEnabled(false);
            llForFocus.requestFocus();
            setReadingFieldsEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown, so no further events reach this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void refreshView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Toggles all four reading fields together, undoing the one-by-one locking done in
     * onFocusChange.
     */
    private void setReadingFieldsEnabled(boolean enabled) {
        etReadingTop.setEnabled(enabled);
        etReadingBottom.setEnabled(enabled);
        etReadingBlackCenter.setEnabled(enabled);
        etReadingRedCenter.setEnabled(enabled);
    }
    /**
     * Every highlight change starts from this, so at most one reading field shows the focused
     * background.
     */
    private void resetReadingBackgrounds() {
        etReadingTop.setBackgroundResource(R.drawable.edit_text_background);
        etReadingBottom.setBackgroundResource(R.drawable.edit_text_background);
        etReadingBlackCenter.setBackgroundResource(R.drawable.edit_text_background);
        etReadingRedCenter.setBackgroundResource(R.drawable.edit_text_background);
    }

    /**
     * Fires after every edit of the bottom field, but only after both top and bottom hold digits
     * does it compute anything.
     */
    @OnTextChanged(value = R.id.et_reading_bottom, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterReadingBottomChanged(Editable s) {
        try {
            if (!Strings.isNullOrEmpty(this.etReadingTop.getText().toString().trim())
                    && !Strings.isNullOrEmpty(this.etReadingBottom.getText().toString().trim())
                    && TextUtils.isDigitsOnly(this.etReadingTop.getText().toString().trim())
                    && TextUtils.isDigitsOnly(this.etReadingBottom.getText().toString().trim())) {
                // tryParse returns null for a digit string too large for an int; the subtraction
                // then throws and the catch only logs it, leaving the old difference shown.
                Integer readingTopInteger = Ints.tryParse(this.etReadingTop.getText().toString().trim());
                Integer readingBottomInteger = Ints.tryParse(this.etReadingBottom.getText().toString().trim());
                // The absolute difference is divided by 10. Example: top 1532 and bottom 1204 give
                // |1532 - 1204| = 328, shown as 32.8.
                Double diff = Integer.valueOf(Math.abs(readingTopInteger - readingBottomInteger)).doubleValue() / 10;
                this.etTopBottomDiff.setText(diff.toString());
            } else {
                this.etTopBottomDiff.setText("");
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Fires after each edit of the red centre field; it reads the black centre value only to check
     * that both fields hold digits.
     */
    @OnTextChanged(value = R.id.et_reading_red_center, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterReadingRedCenterChanged(Editable s) {
        try {
            if (!Strings.isNullOrEmpty(this.etReadingBlackCenter.getText().toString().trim())
                    && !Strings.isNullOrEmpty(this.etReadingRedCenter.getText().toString().trim())
                    && TextUtils.isDigitsOnly(this.etReadingBlackCenter.getText().toString().trim())
                    && TextUtils.isDigitsOnly(this.etReadingRedCenter.getText().toString().trim())) {
                Integer redCenter = Ints.tryParse(this.etReadingRedCenter.getText().toString());

                // The threshold is the integer parsed from StandardCode.K4687's displayName; the
                // difference field is cleared only when the red reading is below it and otherwise
                // left as it is.
                if(redCenter < Ints.tryParse(StandardCode.K4687.displayName)) {
                    this.etBlackRedDiff.setText("");
                }
            } else {
                this.etBlackRedDiff.setText("");
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * Bound together with the reading fields in onCreateView; all of these are null before that
     * call and after a failed bind.
     */
    @BindView(R.id.tv_front_point) TextView tvFrontPoint;
    @BindView(R.id.tv_b_f_black_diff) TextView tvBFBlackDiff;
    @BindView(R.id.tv_b_f_red_diff) TextView tvBFRedDiff;
    @BindView(R.id.tv_b_f_black_red_diff) TextView tvBFBlackRedDiff;
    @BindView(R.id.tv_b_f_distance_diff) TextView tvBFDistanceDiff;
    @BindView(R.id.et_template) EditText etTemplate;
    @BindView(R.id.et_top_bottom_diff) EditText etTopBottomDiff;
    @BindView(R.id.et_black_red_diff) EditText etBlackRedDiff;
    @BindView(R.id.tv_accumulate_distance) TextView tvAccumulateDistance;
    @BindView(R.id.tv_accumulate_distance_diff) TextView tvAccumulateDistanceDiff;
    @BindView(R.id.tv_height_diff_mean) TextView tvHeightDiffMean;
    @BindView(R.id.tv_accumulate_height_diff_mean) TextView tvAccumulateHeightDiffMean;
    /**
     * Tapping this row opens the point picker; it is disabled when a code-25 event shows a record
     * read-only.
     */
    @BindView(R.id.ll_front_point) LinearLayout llFrontPoint;
    @BindView(R.id.iv_clear_selected_point) ImageView ivClearSelectedPoint;
    @BindView(R.id.iv_add_point) ImageView ivAddPoint;
    /**
     * Takes focus when a record is shown read-only, so none of the disabled reading fields keeps
     * it.
     */
    @BindView(R.id.ll_for_focus) LinearLayout llForFocus;
}
