/*
 * Hosts the create-or-edit flow for a survey station inside one fragment container. In create
 * mode, initViews shows either a survey-point fragment or a free-station naming fragment, chosen
 * by stationMethodType. Once an event with code 2 or 20 delivers the new station id, the station
 * is loaded, its owner is stamped with the method type and saved, and the view switches to a
 * StationPointPickFragment. Events 4 and 14 return the station id and close. Backing out of
 * creation asks for confirmation under request 113. Confirming deletes the station and its
 * orientation preference key, then recounts the round's stations into roundNo.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.point.fragment.StationPointPickFragment;
import com.soldelio.pocket.ui.business.point.fragment.StationSurveyFragment;
import com.soldelio.pocket.ui.business.station.fragment.StationNameFragment;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * <pre>
 *     desc   : 创建测站
 * </pre>
 */
public class CreateStationActivity extends BlankPagerActivity {

    /**
     * Default only; checkIntent overwrites it from the CREATE extra, which itself defaults to
     * true.
     */
    private Boolean create = true;

    private Route route;
    private RouteDataRound routeDataRound; //当前测量轮次
    private StationPointPickFragment stationFragment;
    private SurveyStation surveyStation;
    /**
     * Holds the pick limit computed in initViews so a pick fragment created later from an event
     * gets the same limit.
     */
    int pickedCount = 0;
    private StationNameFragment freeStationFragment;
    private StationSurveyFragment surveyPointFragment;

    /**
     * Comes from the intent in create mode and is replaced by the station's owner in edit mode. It
     * is written into owner when the station id arrives.
     */
    private String stationMethodType;
    private String monitorItemType;

    private SurveyStationDao surveyStationDao;
    private RouteDataRoundDao routeDataRoundDao;
    private SharedPreferences preferences;

    /**
     * Carries no SURVEY_STATION extra; in this mode the station id arrives later through a code
     * 2/20 event.
     */
    public static Intent newCreateIntent(Context context, Route route, RouteDataRound dataRound, String stationMethodType, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(CreateStationActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", dataRound).intent
                .putExtra("StationMethodType", stationMethodType)
                .putExtra("CREATE", true)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    /**
     * Omits StationMethodType; initViews takes it from the station's owner instead.
     */
    public static Intent newEditIntent(Context context, Route route, RouteDataRound dataRound, SurveyStation surveyStation, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(CreateStationActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", dataRound)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", surveyStation).intent
                .putExtra("CREATE", false)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        this.route = getExtraValue("com.soldelio.pocket.standard.extra.ROUTE");
        this.routeDataRound = getExtraValue("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        this.create = getIntent().getBooleanExtra("CREATE", true);
        this.stationMethodType = getStringExtra("StationMethodType");
        // Must be non-null, since initViews calls equals on it; a null throws there and ends in
        // the initialization-error toast.
        this.monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            // Starts from the general limit. The four traverse item types switch to the traverse
            // limit, and the two CPIII item types switch to the CPIII limit.
            int pickLimit = getResources().getInteger(R.integer.picked);

            if (monitorItemType.equals("connecting_traverse") || monitorItemType.equals("traverse") || monitorItemType.equals("dgcl_tie_lu_d_x_c_l") || monitorItemType.equals("closed_traverse"))
                pickLimit = getResources().getInteger(R.integer.limited_point_picked_dao_xian);
            else if (monitorItemType.equals("ren_yi_she_zhan_kong_zhi") || monitorItemType.equals("cpiii_survey"))
                pickLimit = getResources().getInteger(R.integer.limited_point_picked_cpiii);
            pickedCount = pickLimit;

            // In create mode, a stationMethodType other than "survey_point" or "free_station"
            // shows no fragment at all.
            if (create) {
                //新建
                if (stationMethodType.equals("survey_point")) {
                    // Null checks reuse an existing fragment if initViews runs again on the same
                    // instance.
                    if (surveyPointFragment == null) {
                        surveyPointFragment = new StationSurveyFragment();
                        surveyPointFragment.route = route;
                        surveyPointFragment.routeDataRound = routeDataRound;
                        surveyPointFragment.surveyType = monitorItemType;
                        surveyPointFragment.setTitle2(getString(R.string.create) + getString(R.string.station));
                    }
                    showFragment(R.id.container, surveyPointFragment);
                } else if (stationMethodType.equals("free_station")) {
                    //自由设站点
                    if (freeStationFragment == null) {
                        freeStationFragment = new StationNameFragment();
                        freeStationFragment.dataRound = routeDataRound;
                        freeStationFragment.surveyType = monitorItemType;
                        freeStationFragment.setTitle2(getString(R.string.create) + getString(R.string.station));
                    }
                    showFragment(R.id.container, freeStationFragment);
                }
            } else {
                //编辑
                surveyStation = getExtraValue("com.soldelio.pocket.standard.extra.SURVEY_STATION");
                stationMethodType = surveyStation.owner;
                if (stationFragment == null)
                    stationFragment = createStationFragment();
                stationFragment.station = surveyStation;
                // create is false in this branch, so the pick fragment opens outside pick mode.
                stationFragment.isPickMode = create;
                stationFragment.applyEnabled = Boolean.FALSE;
                stationFragment.setTitle2(getString(R.string.edit) + getString(R.string.station));
                stationFragment.setSubTitle("[1/1]");
                stationFragment.maxPick = pickLimit;
                showFragment(R.id.container, stationFragment);
                // Posted as sticky so subscribers that register after this point still receive it.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessages.StickyEvent(4, null));
            }
        } catch (Exception ex) {
            // Any setup failure is logged and toasted, and the activity stays open, possibly with
            // an empty container.
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent codeEvent) {
        switch (codeEvent.code) {
            case 2:
            case 20:
                // Both codes carry the new station's id. A null id shows the "station does not
                // exist" toast and changes nothing.
                Long surveyStationId = (Long) codeEvent.data;
                if (surveyStationId == null) {
                    ToastUtils.showLong(getString(R.string.station_no_exist));
                    return;
                }
                surveyStation = surveyStationDao.load(surveyStationId);
                surveyStation.owner = stationMethodType;
                surveyStationDao.update(surveyStation);

                if (stationFragment == null) {
                    // createStationFragment reads surveyStation, so it must run after the load
                    // above. A reused fragment only has maxPick refreshed.
                    stationFragment = createStationFragment();
                    stationFragment.applyEnabled = Boolean.FALSE;
                    stationFragment.isPickMode = create;
                }
                stationFragment.maxPick = pickedCount;
                showFragment(R.id.container, stationFragment);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessages.StickyEvent(4, null));
                break;
            // Codes 4 and 14 behave the same way: they return the current station's id under
            // STATION_ID with RESULT_OK and close.
            case 4:
                Intent intent = new Intent();
                intent.putExtra("STATION_ID", surveyStation.id);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case 14:
                Intent resultData = new Intent();
                resultData.putExtra("STATION_ID", surveyStation.id);
                setResult(RESULT_OK, resultData);
                this.finish();
                break;
        }
    }

    /**
     * Captures route, the current surveyStation and monitorItemType at creation time. Callers set
     * the mode flags afterwards.
     */
    private StationPointPickFragment createStationFragment() {
        StationPointPickFragment fragment = new StationPointPickFragment();
        fragment.route = route;
        fragment.station = surveyStation;
        fragment.surveyMethod = monitorItemType;
        fragment.stationCode = PrefKeys.createStationActivity;
        return fragment;
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Only confirmed dialog results are acted on; a cancel returns here without any change.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 放弃创建的确认
            case 113: {
                try {
                    // If no station was created yet, nothing is deleted and the activity simply
                    // closes.
                    if (surveyStation != null) {
                        surveyStationDao.deleteInTx(new SurveyStation[]{surveyStation});
                        // The key is derived from the station code, e.g. code "S1" gives
                        // "orientation_point_list_S1".
                        String key = "orientation_point_list_" + surveyStation.code;
                        preferences.edit().remove(key).apply();

                        // Reloads the round from the database first, so the update below writes
                        // current values plus the new roundNo rather than the copy passed in the
                        // intent.
                        routeDataRoundDao.refresh(routeDataRound);
                        // roundNo becomes the number of stations still under the round's name,
                        // narrowed from long to int.
                        routeDataRound.roundNo = (int) SurveyStationHelper.countStations(
                                surveyStationDao, routeDataRound.name);
                        routeDataRoundDao.update(routeDataRound);
                    }
                    setResult(RESULT_OK);
                    this.finish();
                } catch (Exception e) {
                    // On failure the error is only logged and the activity stays open.
                    Log2.logException(e);
                }
            }
            break;
            default: {
                //其它请求都派发至当前展现的Fragment处理即可。
                fragment.onDialogResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Creation asks for confirmation under request 113, which onDialogResult handles. Editing
        // closes at once with RESULT_OK.
        if (create) {
            ConfirmDialog.show(
                    this,
                    113,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.discard_create));
        } else {
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
