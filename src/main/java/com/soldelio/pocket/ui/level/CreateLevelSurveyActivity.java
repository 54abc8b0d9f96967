/*
 * Shows the create or edit screen for a level survey on a route, hosting a single
 * LevelSurveyBasicFragment. createIntent packs the route, a create flag and the monitor item type,
 * and onCreate unpacks them, sets the toolbar titles and hands them to the fragment. Finishing
 * reports RESULT_OK to the caller: the up button always does, and an OK result for request code 1
 * closes this screen too.
 */
package com.soldelio.pocket.ui.level;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class CreateLevelSurveyActivity extends BlankPagerActivity {
    /**
     * The only request code that onActivityResult acts on.
     */
    private final int firstRequestCode = 1;
    private final int secondRequestCode = 2;
    ActionBar actionBar;
    private Route route;
    private Boolean create;
    private String monitorItemType;
    private LevelSurveyBasicFragment basicFragment;


    public static Intent createIntent(Context context, @NonNull Route route, @NonNull String monitorItemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        // CREATE is always put as true, so a screen opened through this method shows the create
        // subtitle.
        return builder.setTarget(CreateLevelSurveyActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent
                .putExtra("CREATE", true)
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Tags this activity's own intent with the create-station type, so code that reads
            // PrefKeys.activityTypeKey from it sees that value.
            getIntent().putExtra(PrefKeys.activityTypeKey, PrefKeys.createStationActivity);

            route = (Route) getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
            // Defaults to true when the extra is absent.
            create = getIntent().getBooleanExtra("CREATE", true);
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                if (create) {
                    actionBar.setSubtitle(getString(R.string.create));
                    // route must be non-null here; a missing route throws, is logged and shows the
                    // initialization toast, and no fragment is placed.
                    actionBar.setTitle(route.name);
                } else {
                    actionBar.setSubtitle(getString(R.string.edit));
                    actionBar.setTitle(route.name);
                }
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            basicFragment = new LevelSurveyBasicFragment();
            basicFragment.route = route;
            basicFragment.isNewRecord = create;
            // routeId is filled with the monitor item type extra.
            basicFragment.routeId = monitorItemType;
            replaceFragment(R.id.container, basicFragment);
        } catch (Exception ex) {
            Log2.logException(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            // Up navigation reports success to the caller rather than a cancel.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Non-OK results are ignored; an OK result for request code 1 is passed on as this
        // screen's own OK and the screen closes, while other request codes are dropped.
        if(resultCode!=Activity.RESULT_OK)
            return;
        if(requestCode==firstRequestCode){
            try{
                setResult(Activity.RESULT_OK);
                finish();
            }catch (Exception ex){
                Log2.logException(ex);
            }
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent evt) {

    }
}
