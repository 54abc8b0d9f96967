/*
 * Screen that shows a monitoring data list for one route and one data round, choosing the list
 * fragment by monitor item type. start packs the route, round and type into the launching intent,
 * and checkIntent reads them back before initViews builds the fragment. Dialog and activity
 * results are passed on to the single fragment it created. Code events 0 and 13 are reposted as
 * typed events, and typed events with those codes close the screen with RESULT_OK.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.anchor.AnchorDataListFragment;
import com.soldelio.pocket.ui.water.WaterLevelListFragment;
import com.soldelio.pocket.util.IntentBuilder;

public class PitDataActivity extends BlankPagerActivity {
    private Route route;
    private RouteDataRound routeDataRound;
    private String monitorItemType;
    private BaseFragment currentFragment;
    /**
     * The extra keys here must match the ones read in checkIntent; a different key would leave the
     * matching field null.
     */
    public static void start(Context context, Route route,RouteDataRound routeDataRound, String monitorItemType){
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setTarget(PitDataActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE",route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND",routeDataRound)
                .putString("MONITOR_ITEM_TYPE",monitorItemType).intent);
    }
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        route = (Route) getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE");
        // Read with getStringExtra directly, unlike the two parcelable extras.
        monitorItemType=getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        routeDataRound = (RouteDataRound) getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try{
            super.initViews();
            // Without a round, only a toast is shown, no fragment is added and currentFragment
            // stays null.
            if (routeDataRound == null) {
                // fail
                ToastUtils.showLong(R.string.initialize_exception);
                return;
            }

            // A null monitorItemType throws here and is only logged by the catch below; any type
            // other than these two adds no fragment.
            if (monitorItemType.equals("GB50479-2009-04")){
                AnchorDataListFragment anchorDataListFragment = new AnchorDataListFragment();
                // Route and round are set on the fragment's fields before it is added, so they are
                // there when its lifecycle starts.
                anchorDataListFragment.route = route;
                anchorDataListFragment.currentRound = routeDataRound;
                currentFragment = anchorDataListFragment;
                addFragment(R.id.container, anchorDataListFragment);
            } else if(monitorItemType.equals("GB50479-2009-11")){
                WaterLevelListFragment waterLevelListFragment = new WaterLevelListFragment();
                waterLevelListFragment.route = route;
                waterLevelListFragment.currentRound = routeDataRound;
                currentFragment = waterLevelListFragment;
                addFragment(R.id.container, waterLevelListFragment);
            }
        }catch (Exception e){
            Log2.logException(e);
        }
    }
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Bundle extras) {
        // Relies on initViews having set currentFragment; results go only to that one fragment.
        currentFragment.onDialogResult(requestCode, resultCode, extras);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results straight to the fragment without calling super.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Codes 0 and 13 both end the screen with RESULT_OK; any other code is ignored.
        if (event.code == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (event.code == 13) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Reposts the same code as a typed event instead of finishing here.
        if (event.code == 0) {
            EventPoster.postTyped(0);
        } else if (event.code == 13) {
            EventPoster.postTyped(13);
        }
    }

}
