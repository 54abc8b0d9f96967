/*
 * Shared base for the create/edit station screens: it reads the route, data round, mode and type
 * extras, opens the DAOs, loads the round's route points into a picker dialog, and stores the
 * survey result as a JSON record. Subclasses build the form, call searchPoint to open the picker
 * and saveStation on submit, and handle the picker's results themselves. Leaving in create mode
 * asks for confirmation under request 113, and a confirmed result closes the screen with
 * RESULT_CANCELED.
 */
package com.soldelio.pocket.ui.business.station.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新建/编辑测站的基类
 */

public abstract class BaseCreateStationActivity extends BaseInputActivity {

    @Nullable
    protected Route route;
    @Nullable
    protected RouteDataRound routeDataRound;
    /**
     * True unless the intent's CREATE extra says otherwise; it chooses the title text and decides
     * whether going back asks for confirmation.
     */
    protected Boolean createMode = true;

    protected String stationMethodType;
    protected String monitorItemType;

    protected SurveyStationDao surveyStationDao;
    protected RoutePointDao routePointDao;
    protected RouteDataRoundDao routeDataRoundDao;
    protected CommonJsonDataDao commonJsonDataDao;
    protected SharedPreferences preferences;

    protected SurveyStation surveyStation;

    protected TextView submitButton;
    @Nullable
    protected CommonJsonData stationEntity;
    @Nullable
    protected TotalStationSurvey stationResult;

    protected List<SurveyPoint> surveyItems;

    int stationStatus = 0;

    @Override
    public boolean checkIntent(Bundle bundle) {
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataRound = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");

        createMode = getIntent().getBooleanExtra("CREATE", true);

        stationMethodType = getStringExtra("StationMethodType");
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");

        routePointDao = PocketHub.getEntityDao(activity).routePointDao;
        surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
        routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
        commonJsonDataDao = PocketHub.getEntityDao(activity).commonJsonDataDao;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The existing JSON record is looked up by the station's code only when a station is
        // already set; the first match is kept, or null.
        if (surveyStation != null)
            stationEntity = Iterables.getFirst(CommonJsonQueries.listByName(commonJsonDataDao, surveyStation.code), null);

        return super.checkIntent(bundle);
    }

    @Override
    public void initViews() {
        super.initViews();

        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                onBackPressed();
            }
        });
        if (createMode) {
            titleBar.getCenterTextView().setText(getString(R.string.create) + getString(R.string.station));
        } else {
            titleBar.getCenterTextView().setText(getString(R.string.edit) + getString(R.string.station));
        }
        titleBar.getCenterSubTextView().setVisibility(View.GONE);

    }

    @Override
    public final void initInputMethod() {
        super.initInputMethod();
        loadRoutePoints();
    }

    protected List<RoutePoint> routePoints;

    protected LinkedHashMap<String, ParcelablePair> pointMap;

    protected PairPickerDialog pointDialog;

    protected void loadRoutePoints() {

        // routeDataRound is dereferenced here, so this screen needs the ROUTE_DATA_ROUND extra.
        routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao,
                routeDataRound.location, routeDataRound.description

        );

        // Points whose type starts with 井 are removed from the list, so they reach neither the
        // lookup in handleResult nor the picker.
        Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
            @Override
            public boolean apply(RoutePoint routePoint) {
                return routePoint.type.startsWith("井");
            }
        });

        pointMap = RoutePointHelper.mapPairsByUuid(routePoints);

        // The dialog is built only once, with request code 132, the code that the subclasses'
        // handleResult matches.
        if (pointDialog == null) {
            pointDialog = new PairPickerDialog((DialogFragmentActivity) activity,
                    132, pointMap);
        }
    }

    public final void searchPoint(String query) {
        // With no loaded points a toast is shown instead of the picker; otherwise the picker is
        // filtered with the query as value and an empty key.
        if (pointMap.size() > 0) {
            pointDialog.filter(ParcelablePair.of("", query));
        } else {
            ToastUtils.showLong(R.string.no_route_points);
        }
    }

    /**
     * Needs surveyStation, stationResult and routeDataRound all set. A new record is derived from
     * the station only on the first save; later saves overwrite that record.
     */
    protected final void saveStation() {

        if (stationEntity == null) {
            stationEntity = CommonJsonQueries.fromStation(surveyStation);
        }

        stationEntity.modelVersion = TotalStationSurvey.version;
        stationEntity.modelId = TotalStationSurvey.recordFileName;

        stationEntity.monitorItemType = monitorItemType;
        stationEntity.routeClientId = routeDataRound.location;

        stationEntity.name = routeDataRound.name;

        stationEntity.local = true;
        // The whole result, point lists included, is stored as the string returned by toString.
        stationEntity.jsonString = stationResult.toString();

        // The returned row id is written back so the next save replaces this row instead of adding
        // another one.
        stationEntity.id = commonJsonDataDao.insertOrReplace(stationEntity);

    }

    @Override
    public void handleResult(int requestCode, int resultCode, Bundle data) {

        // Every non-OK result is ignored, so declining the discard dialog leaves the screen open.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 113:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Create mode asks before discarding; edit mode closes at once with RESULT_CANCELED.
        if (createMode) {
            ConfirmDialog.show(this,
                    113,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.discard_create));
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
