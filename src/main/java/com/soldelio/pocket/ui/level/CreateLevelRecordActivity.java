/*
 * Hosts the levelling record pages for one route round and chooses them by the MONITOR_ITEM_TYPE
 * extra. "GB50479-2009-02" shows a single PitLevelFragment and posts sticky event 22 with the
 * station's stored LevelStationData. "leveling_surveying" shows a BehindFragment first and
 * prepares a FrontFragment. Code events 24, 25 and 23 then swap between the back and front pages,
 * posting sticky events that carry the station data. Activity and dialog results go to the pit
 * fragment when it exists, and otherwise to the base class and the back page.
 */
package com.soldelio.pocket.ui.level;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.level.LevelStationConverter;
import com.soldelio.pocket.database.greendao.dao.LevelStationDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.LevelStationData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

import org.greenrobot.eventbus.EventBus;

public class CreateLevelRecordActivity extends BlankPagerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The create-station activity type is written into this activity's own launch intent
            // after super.onCreate has run.
            getIntent().putExtra(PrefKeys.activityTypeKey, PrefKeys.createStationActivity);
            route = (Route) this.getExtra("com.soldelio.pocket.standard.extra.ROUTE");
            monitorItemType = this.getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            // A missing CREATE extra counts as create mode.
            create = this.getIntent().getBooleanExtra("CREATE", true);
            routeDataRound = (RouteDataRound) this.getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            // createIntent never adds SURVEY_STATION, so a launch through it leaves surveyStation
            // null and levelStationData stays null below.
            surveyStation = (SurveyStation) this.getExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
            routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;
            levelStationDataDao = PocketHub.getEntityDao(activity).levelStationDataDao;

            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                if (create) {
                    actionBar.setTitle(ProjectTypeNames.getTypeName("11"));
                } else {
                    actionBar.setTitle(ProjectTypeNames.getTypeName("11"));
                }

                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            LevelStationData levelStationData = null;
            if (surveyStation != null) {
                // The stored station data is found by the survey station's code.
                levelStationData = LevelStationConverter.findFirstByStation(this.levelStationDataDao, surveyStation.code);
            }

            // A missing MONITOR_ITEM_TYPE throws here, and the catch logs it and shows a toast.
            // Any value other than the two handled leaves the container empty.
            if (monitorItemType.equals("GB50479-2009-02")) {
                pitLevelFragment = new PitLevelFragment();
                pitLevelFragment.route = this.route;
                pitLevelFragment.routeDataRound = this.routeDataRound;
                pitLevelFragment.surveyStation = this.surveyStation;
                showFragment(R.id.container, pitLevelFragment);
                // The post is sticky so that the pit fragment still receives the station data when
                // it registers with EventBus after this call.
                EventBus.getDefault().postSticky(new EventMessages.StickyEvent(
                        22,
                        levelStationData));
            } else if (monitorItemType.equals("leveling_surveying")) {
                behindFragment = new BehindFragment();
                behindFragment.route = this.route;
                behindFragment.routeDataRound = this.routeDataRound;
                behindFragment.surveyStation = this.surveyStation;

                // The front page is created now but is only shown when event 24 or 25 arrives.
                // Only its route is set here; its surveyStation is assigned on event 24.
                frontFragment = new FrontFragment();
                frontFragment.route = this.route;
                showFragment(R.id.container, behindFragment);
            }
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(this.getString(R.string.initialize_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    ActionBar actionBar;
    private final int firstMode = 1, secondMode = 2;

    /**
     * Builds the intent without starting it, so the caller chooses how to launch. CREATE is forced
     * to true, and route and round are passed as Parcelables under the same keys onCreate reads.
     */
    public static Intent createIntent(Context context, Route route, RouteDataRound routeDataRound, String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(CreateLevelRecordActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .intent.putExtra("CREATE", true).putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }

    private Route route;
    private Boolean create;
    private BehindFragment behindFragment;
    private FrontFragment frontFragment;
    private PitLevelFragment pitLevelFragment;
    private RouteDataRoundDao routeDataRoundDao;

    private RouteDataRound routeDataRound;
    private String monitorItemType;
    private SurveyStationDao surveyStationDao;
    private LevelStationDataDao levelStationDataDao;
    private SurveyStation surveyStation;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With the pit fragment present, results go only to it and skip the base class.
        if (pitLevelFragment != null) {
            pitLevelFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // the back sight page's add-point result (code 2) reloads its points
            if (behindFragment != null) behindFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle extras) {
        // When a pit fragment exists, only RESULT_OK results are forwarded to it; other result
        // codes are dropped.
        if (pitLevelFragment == null) {
            // the levelling sight pages get their results as shown fragments
            super.handleResult(requestCode, resultCode, extras);
        } else if (resultCode == RESULT_OK) {
            pitLevelFragment.onDialogResult(requestCode, resultCode, extras);
            return;
        }
    }

    @Override
    public void onBackPressed() { //点击返回按钮时
        // Leaving always reports RESULT_OK to the caller, whether or not anything was recorded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            // Event 24 saves the station data first. The back data is then handed to the front
            // page through a sticky event 24.
            if (event.code == 24) {
                LevelStationData stationData = (LevelStationData) event.data;
                // store the station and keep its generated row id
                stationData.id = levelStationDataDao.insertOrReplace(stationData);
                //下一次的前视
                this.frontFragment.surveyStation = surveyStation;
                showFragment(R.id.container, this.frontFragment);
                EventBus.getDefault().postSticky(new EventMessages.StickyEvent(
                        24,
                        stationData));

            } else if (event.code == 25) {
                // Event 25 switches to the front page without writing to the database.
                LevelStationData stationData = (LevelStationData) event.data;
                showFragment(R.id.container, this.frontFragment);
                EventBus.getDefault().postSticky(new EventMessages.StickyEvent(
                        25,
                        stationData));

            } else if (event.code == 22) {

            } else if (event.code == 23) {
                // Event 23 returns to the back page with the given station data.
                LevelStationData stationData = (LevelStationData) event.data;
                showFragment(R.id.container, this.behindFragment);
                EventBus.getDefault().postSticky(new EventMessages.StickyEvent(
                        23,
                        stationData));
            }
        } catch (Exception e) {
            // Handler errors are logged only, and the current page stays on screen.
            Log2.logException(e);
        }
    }
}
