/*
 * Hosts the inclinometer data screen for one route and data round: start packs both into the
 * intent, checkIntent unpacks them, and initViews hands them to a new InclinometerDataFragment
 * shown in the container. Dialog results are forwarded to the fragment, and typed event codes 0
 * and 13 end the screen with RESULT_OK.
 */
package com.soldelio.pocket.ui.displacementdeep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class InclinometerDataActivity extends BlankPagerActivity  {

    public static void start(Activity activity, Route route, RouteDataRound routeData) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = activity;
        Intent intent =  intentBuilder.setTarget(InclinometerDataActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeData)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeData).intent;
        // The caller receives this screen's result in its own onActivityResult under request code
        // 118.
        activity.startActivityForResult(intent, 118);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Extras are read before super.checkIntent so the fields are filled whatever the base
        // check decides; its result is returned unchanged.
        route = (Route) getExtra("com.soldelio.pocket.standard.extra.ROUTE");
        routeDataRound = (RouteDataRound) getExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
        return super.checkIntent(savedInstanceState);
    }

    private Route route;
    private RouteDataRound routeDataRound;
    // default standard code.
    private String standardCode = "GB50479-2009-03";

    @Override
    public final void initViews() {
        try {
            super.initViews();
            // Without a round there is nothing to list, so a toast is shown and no fragment is
            // created.
            if (routeDataRound == null) {
                ToastUtils.showLong(R.string.initialize_exception);
                return;
            }
            // route2 and currentRound are set before showFragment because the fragment's
            // finishLoading queries by currentRound.name.
            InclinometerDataFragment fragment = new InclinometerDataFragment();
            fragment.route2 = route;
            fragment.currentRound = routeDataRound;
            showFragment(R.id.container, fragment);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Bundle bundle) {
        fragment.onDialogResult(requestCode, resultCode, bundle);
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent event) {
        // Codes 0 and 13 are handled identically; any other typed code leaves the screen open.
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
        // CodeEvents 0 and 13 are re-posted as typed events with the same code; any other code is
        // ignored.
        if (event.code == 0) {
            EventPoster.postTyped(0);
        } else if (event.code == 13) {
            EventPoster.postTyped(13);
        }
    }
}
