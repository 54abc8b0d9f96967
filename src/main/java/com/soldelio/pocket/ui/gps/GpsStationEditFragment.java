/*
 * Form to create or edit one GPS station record, kept as ModelEntry JSON inside a CommonJsonData
 * row tied to a route and round. initArguments fetches the DAOs and the route and round ids, and
 * initViews wires the inputs, a full date-time picker, a memo row that opens ModifyDataActivity,
 * and the submit button. initData must run after both: it loads the route and round that submit
 * needs, then either fills the form from the stored row or prefills observer and receiver from
 * default preferences. Submit validates the form, saves with insertOrReplace and posts event 149
 * with the row id, and the memo returns through sticky event 148.
 */
package com.soldelio.pocket.ui.gps;

import com.google.common.base.Strings;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleFragment;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.model.ModelEntry;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.user.ModifyDataActivity;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.EmptyHolder;
import com.soldelio.pocket.util.JsonUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public final class GpsStationEditFragment extends TitleFragment {
    EmptyHolder helper = new EmptyHolder();
    EditText pointNameInput;
    EditText observerInput;
    EditText receiverInput;
    TextView createTimeText;
    TextView memoText;
    /**
     * Stays null until the picker returns a date or initData parses a stored one; submit refuses
     * to save while it is null.
     */
    Date selectedDate = null;

    private RouteDao routeDao;
    private RouteDataRoundDao roundDao;
    CommonJsonDataDao jsonDao;
    Route route;
    RouteDataRound routeDataRound;

    com.bigkoo.pickerview.TimePickerView timePicker;
    /**
     * Set in initData from the "ID" extra: -1 means a new record, any other value is the primary
     * key of the CommonJsonData row being edited.
     */
    Long stationId;
    private LinearLayout memoLayout;
    private LinearLayout createTimeLayout;
    private CommonTitleBar titleBar2;
    private TextView submitButton;
    SharedPreferences prefs;
    Long routeId;
    Long roundId;

    boolean submitEnabled = true;

    @Override
    public final void initArguments(Bundle arguments) {
        // Failures here are logged and skipped so that super.initArguments below still runs.
        try {
                prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                routeDao = PocketHub.getEntityDao(context).routeDao;
                roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
                jsonDao = PocketHub.getEntityDao(context).commonJsonDataDao;

                // Only the ids are read here; the Route and RouteDataRound entities are loaded
                // from them in initData.
                routeId = getLongExtra2("ROUTE");
                roundId = getLongExtra2("ROUTE_DATA_ROUND");

        } catch (Exception e) {
            Log2.logException(e);
        }

        super.initArguments(arguments);
    }

    @Override
    public final void initViews(View view) {
        try {
            super.initViews(view);
            pointNameInput = (EditText) findViewById(R.id.et_点名);
            observerInput = (EditText) findViewById(R.id.et_观测员);
            receiverInput = (EditText) findViewById(R.id.et_接收机名称);
            createTimeLayout = (LinearLayout)findViewById(R.id.ll_create_time);
            createTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The keyboard is hidden first so it does not cover the picker, which opens
                    // preset to the current time rather than to selectedDate.
                    KeyboardUtils.hideSoftInput(view);
                    timePicker.setDate(Calendar.getInstance());
                    timePicker.show(view);
                }
            });
            createTimeText = (TextView) findViewById(R.id.tv_create_time);
            memoLayout = (LinearLayout)findViewById(R.id.layout_memo);
            memoLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The hint placeholder is stripped so it is not passed on as real memo text;
                    // the edited memo comes back later as event 148.
                    String initialValue = memoText.getText().toString().replace(getString(R.string.hint_click_write), "");
                    ModifyDataActivity.startWithDesc(context, initialValue);
                }
            });
            memoText = (TextView) findViewById(R.id.tv_memo);

            submitButton = (TextView) findViewById(R.id.btn_submit_bottom);
            submitButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // Each required field is checked after trimming, so whitespace alone
                        // counts as empty; the first empty field shows a dialog and stops the
                        // submit before anything is written.
                        if (Strings.isNullOrEmpty(pointNameInput.getText().toString().trim())) {
                            AlertDialogs.showDialog(context,
                                    getString(R.string.confirm_prompt_title), "");
                            return;
                        }
                        if (Strings.isNullOrEmpty(receiverInput.getText().toString().trim())) {
                            AlertDialogs.showDialog(context,
                                    getString(R.string.confirm_prompt_title), "");
                            return;
                        }
                        if (Strings.isNullOrEmpty(observerInput.getText().toString().trim())) {
                            AlertDialogs.showDialog(context,
                                    getString(R.string.confirm_prompt_title), "");
                            return;
                        }

                        if (selectedDate == null) {
                            AlertDialogs.showDialog(
                                    context, getString(R.string.confirm_prompt_title), "");
                            return;
                        }

                        // Editing reloads the stored row and re-parses its JSON, then overwrites
                        // only the fields this form owns, so other ModelEntry content such as its
                        // sections survives the save.
                        if (stationId != -1L) {
                            // edit
                            CommonJsonData data = jsonDao.load(stationId);
                            ModelEntry model = (ModelEntry) JsonUtil.fromJson(data.jsonString, ModelEntry.class);
                            model.pointName = pointNameInput.getText().toString().trim();
                            model.receiver = receiverInput.getText().toString().trim();
                            model.observer = observerInput.getText().toString().trim();
                            // The pattern matches the one initData parses with, so a saved time
                            // reads back into the same selectedDate.
                            model.createTime = DateTimes.format(selectedDate, "yyyy-MM-dd HH:mm:ss");
                            model.memo = memoText.getText().toString().trim();
                            // general
                            data.dataCreateDate = selectedDate;
                            data.updateDate = new Date();
                            data.local = true;
                            data.name = model.pointName;
                            data.modelId = ModelEntry.modelId;
                            data.modelVersion = ModelEntry.gpsStationVersion;
                            data.routeClientId = route.clientId;
                            // The round is linked by its name, while the route is linked by its
                            // clientId.
                            data.routeDataRoundClientId = routeDataRound.name;
                            data.valueStringOne = "";
                            data.valueStringTwo = "";
                            data.jsonString = JsonUtil.toJson(model);

                            // insertOrReplace returns the row id, which is posted with event 149;
                            // the station list reloads when it receives that code.
                            long xid = jsonDao.insertOrReplace(data);
                            ToastUtils.showLong(R.string.success);
                            // 149: station saved
                            EventPoster.postCodeWithData(149, Long.valueOf(xid));
                        } else {
                            // add new
                            ModelEntry model = new ModelEntry();
                            model.pointName = pointNameInput.getText().toString().trim();
                            model.receiver = receiverInput.getText().toString().trim();
                            model.observer = observerInput.getText().toString().trim();
                            model.createTime = DateTimes.format(selectedDate, "yyyy-MM-dd HH:mm:ss");
                            model.memo = memoText.getText().toString().trim();

                            CommonJsonData data = new CommonJsonData();
                            // general fields
                            data.clientId = UUID.randomUUID().toString();
                            data.createDate = new Date();
                            data.dataCreateDate = data.createDate;
                            data.updateDate = data.createDate;
                            data.local = true;
                            data.name = model.pointName;
                            data.modelId = ModelEntry.modelId;
                            data.modelVersion = ModelEntry.gpsStationVersion;
                            data.routeClientId = route.clientId;
                            data.routeDataRoundClientId = routeDataRound.name;
                            // The type the GPS round list lists and uploads its records by.
                            data.monitorItemType = "gps_wygcjlb";
                            data.valueStringOne = "";
                            data.valueStringTwo = "";
                            data.jsonString = JsonUtil.toJson(model);
                            // Unlike the edit path, the observer and receiver values are also
                            // stored in the default preferences after the row is saved.
                            long xid = jsonDao.insertOrReplace(data);
                            if (!Strings.isNullOrEmpty(model.observer)) {
                                prefs.edit().putString("", model.observer).apply();
                            }
                            if (!Strings.isNullOrEmpty(model.receiver)) {
                                prefs.edit().putString("",
                                        model.receiver).apply();
                            }
                            ToastUtils.showLong(R.string.success);
                            // 149: station saved
                            EventPoster.postCodeWithData(149, Long.valueOf(xid));
                        }
                    } catch (Exception e) {
                        // On any failure the error is only logged: no success toast is shown and
                        // no event 149 is posted.
                        Log2.logException(e);
                    }
                }
            });
            titleBar2 = (CommonTitleBar) findViewById(R.id.title_layout);

            com.bigkoo.pickerview.TimePickerView.Builder builder = new com.bigkoo.pickerview.TimePickerView.Builder(context, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The picked date is kept for submit and shown in the same pattern that is
                    // written to the JSON.
                    selectedDate = date;
                    createTimeText.setText(DateTimes.format(date, "yyyy-MM-dd HH:mm:ss"));
                }
            });
            // The six flags switch on the year, month, day, hour, minute and second wheels, so
            // seconds can be picked too.
            builder.setType(new boolean[]{true, true, true, true, true, true});
            // Non-cyclic wheels stop at their first and last values instead of wrapping around.
            builder.isCyclic(false);
            // The picker is built during initViews, before the create-time row can be tapped, so
            // its click handler always finds it.
            timePicker = builder.build();
            // The fragment's own title bar is hidden, and focus and the keyboard go straight to
            // the point-name field.
            titleBar2.setVisibility(View.GONE);
            pointNameInput.requestFocus();
            KeyboardUtils.showSoftInput(pointNameInput);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        // Both entities must load here because submit reads route.clientId and routeDataRound.name
        // when it builds the row.
        route = routeDao.load(routeId);
        routeDataRound = roundDao.load(roundId);
        // Read here rather than in initArguments; the submit handler compares it with -1 to choose
        // between editing and adding.
        stationId = getLongExtra2("ID");
        if (stationId != -1L) {
            // edit
            CommonJsonData data = jsonDao.load(stationId);
            // Only rows whose modelVersion equals gpsStationVersion fill the form; a row with any
            // other version leaves the fields empty.
            if (data.modelVersion == ModelEntry.gpsStationVersion) {
                ModelEntry model = (ModelEntry) JsonUtil.fromJson(data.jsonString, ModelEntry.class);
                if (model != null) {
                    pointNameInput.setText(Strings.nullToEmpty(model.pointName));
                    observerInput.setText(Strings.nullToEmpty(model.observer));
                    receiverInput.setText(Strings.nullToEmpty(model.receiver));
                    if (!Strings.isNullOrEmpty(model.createTime)) {
                        // The stored text is parsed into selectedDate so that a later submit
                        // passes the date check without the picker being opened again.
                        selectedDate = DateTimes.parse(model.createTime, "yyyy-MM-dd HH:mm:ss");
                        createTimeText.setText(DateTimes.format(selectedDate, "yyyy-MM-dd HH:mm:ss"));
                    }
                    memoText.setText(model.memo);
                }
            }
        } else {
            // add new
            // add default survey engineer name
            observerInput.setText(prefs.getString("pref_survey_gcy", ""));
            receiverInput.setText(prefs.getString("pref_instrument_jsjmcjbh", ""));
        }

        // The button's enabled state simply follows submitEnabled, and it is applied only after
        // the form has been filled.
        if (submitEnabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public final void onShowMessageEvent(EventMessages.StickyEvent event) {
        // 148 carries the edited memo text
        if (event.code == 148) {
            // The event data is cast straight to String, because the memo editor sends the edited
            // text as its data.
            String memo = (String) event.data;
            memoText.setText(memo);
        }
    }

    @Override
    public final void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Code events are left entirely to the base fragment's handling.
        super.onShowMessageEvent(event);
    }
}
