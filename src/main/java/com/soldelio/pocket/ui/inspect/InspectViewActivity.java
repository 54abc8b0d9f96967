/*
 * Runs a five-step inspection flow for one route data round inside a single container, swapping
 * the step fragments in when they post code events. The route and round arrive as intent extras.
 * One dirty flag is computed at start: it is true when the round has no stored property items yet.
 * It is passed to every step fragment as its editable or new flag, and it decides whether leaving
 * asks for confirmation. If the user confirms discarding a new round, the round and its property
 * items are deleted. Code 36 from a step ends the flow with RESULT_OK.
 */
package com.soldelio.pocket.ui.inspect;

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
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.dialog.picker.DangerConfirmDialog;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

import java.util.List;


public class InspectViewActivity extends BlankPagerActivity {
    /**
     * Builds the launch intent. The two parcelable extras use the same keys onCreate reads back.
     * The monitor item string goes straight onto the built Intent under "MONITOR_ITEM_TYPE", and
     * onCreate never reads it.
     */
    public static Intent newIntent(Context context, Route route, RouteDataRound routeDataRound, String monitorItems) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(InspectViewActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .intent.putExtra("MONITOR_ITEM_TYPE", monitorItems);
    }

    ActionBar actionBar;
    private Route route;
    private RouteDataRound routeDataRound;
    private PropertyKeyValueItemDao propertyKeyValueItemDao;
    private RouteDataRoundDao totalStationRecordDao;
    private NatureConditionFragment natureConditionFragment;
    private SupportingStructureFragment supportingStructureFragment;
    private ConstructStatusFragment constructStatusFragment;
    private PeripheralAreaFragment peripheralAreaFragment;
    private MonitorFacilityFragment monitorFacilityFragment;


    /**
     * Request code passed to the discard-confirm dialog in onBackPressed. onDialogResult matches
     * on it to run the delete path.
     */
    public final int requestCode = 135;

    private int currentStep = 0;

    /**
     * Replaced in onCreate by the stored-item count check. The true default only remains if that
     * check throws first.
     */
    private Boolean dirty = true;

    /**
     * Appended to every step subtitle. With the empty default, the subtitle reads just "[1/5]"
     * through "[5/5]".
     */
    String subtitleSuffix = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Every setup step sits in the try. A failure, such as a missing round extra making
            // routeDataRound.name throw, is logged and toasted, and the activity stays open
            // without a step fragment.
            super.onCreate(savedInstanceState);
            route = (Route) getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE");
            routeDataRound = (RouteDataRound) getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(getString(R.string.pit_nature));
                actionBar.setSubtitle("[1/5]" + subtitleSuffix);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The delete path uses both DAOs. The count below matches items whose
            // RouteDataRoundClientId equals the round's name. For example, 0 rows gives dirty =
            // true, so fragments are editable and back asks to discard; 3 rows gives false, and
            // back just finishes.
            propertyKeyValueItemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;
            totalStationRecordDao = PocketHub.getEntityDao(context).routeDataRoundDao;
            //如果不存在则默认为新建
            dirty = propertyKeyValueItemDao.queryBuilder()
                    .where(PropertyKeyValueItemDao.Properties.RouteDataRoundClientId.eq(routeDataRound.name))
                    .buildCount().count() <= 0;

            // Step 1 is shown directly. Later steps are created only when their event code
            // arrives.
            natureConditionFragment = new NatureConditionFragment();
            natureConditionFragment.routeData = routeDataRound;
            natureConditionFragment.editable = dirty;
            replaceFragment(R.id.container, natureConditionFragment);

            actionBar.setSubtitle("[1/5]" + subtitleSuffix);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(int resultCode, int rsCode, Bundle bundle) {
        if (resultCode == requestCode) {
            try {
                List<PropertyKeyValueItem> gotItem = PropertyQueries.findByValue(propertyKeyValueItemDao, routeDataRound.name);
                propertyKeyValueItemDao.deleteInTx(gotItem);
                totalStationRecordDao.delete(routeDataRound);
                setResult(RESULT_OK, new Intent());
                finish();
            } catch (Exception ex) {
                Log2.logException(ex);
            }
            return;
        }
        super.onDialogResult(resultCode, rsCode, bundle);
    }

    @Override
    public void onBackPressed() {
        if (dirty) {
            DangerConfirmDialog.show(this, requestCode, getString(R.string.confirm_prompt_title),
                    getString(R.string.discard_create));
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            if (event.code == 6) {
                if (null == natureConditionFragment) {
                    natureConditionFragment = new NatureConditionFragment();
                    natureConditionFragment.routeData = routeDataRound;
                }
                natureConditionFragment.editable = dirty;
                replaceFragment(R.id.container, natureConditionFragment);
                actionBar.setTitle(getString(R.string.pit_nature));
                actionBar.setSubtitle("[1/5]" + subtitleSuffix);
            } else if (event.code == 9) {
                if (null == supportingStructureFragment) {
                    supportingStructureFragment = new SupportingStructureFragment();
                    supportingStructureFragment.routeDataRound = routeDataRound;
                }
                supportingStructureFragment.hasNoRecords = dirty;
                replaceFragment(R.id.container, supportingStructureFragment);
                actionBar.setTitle(getString(R.string.pit_supporting));
                actionBar.setSubtitle("[2/5]" + subtitleSuffix);
            } else if (event.code == 10) {
                if (null == constructStatusFragment) {
                    constructStatusFragment = new ConstructStatusFragment();
                    constructStatusFragment.routeData = routeDataRound;
                }
                constructStatusFragment.isNew = dirty;
                replaceFragment(R.id.container, constructStatusFragment);
                actionBar.setTitle(getString(R.string.pit_construct));
                actionBar.setSubtitle("[3/5]" + subtitleSuffix);
            } else if (event.code == 8) {
                if (null == peripheralAreaFragment) {
                    peripheralAreaFragment = new PeripheralAreaFragment();
                    peripheralAreaFragment.routeDataRound = routeDataRound;
                }
                peripheralAreaFragment.isNew = dirty;
                replaceFragment(R.id.container, peripheralAreaFragment);
                actionBar.setTitle(getString(R.string.pit_peripheral));
                actionBar.setSubtitle("[4/5]" + subtitleSuffix);
            } else if (event.code == 7) {
                if (null == monitorFacilityFragment) {
                    monitorFacilityFragment = new MonitorFacilityFragment();
                    monitorFacilityFragment.routeDataRound = routeDataRound;
                }
                monitorFacilityFragment.isNew = dirty;
                replaceFragment(R.id.container, monitorFacilityFragment);
                actionBar.setTitle(getString(R.string.pit_peripheral));
                actionBar.setSubtitle("[5/5]" + subtitleSuffix);
            } else if (event.code == 36) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
