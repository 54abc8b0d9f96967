/*
 * Hosts the monitoring console for one route of a project. onCreate reads the project, group and
 * route from the intent and titles the action bar with the project name. For the project types
 * listed in its switch, it shows in R.id.container a MonitorFragment that carries the project and
 * route. Dialog results are forwarded to that fragment. A typed or code event with code 0 ends the
 * activity with RESULT_OK.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.monitor.MonitorFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

public class RouteViewActivity extends BlankPagerActivity {
    ActionBar actionBar;
    private ProjectEntity project;
    private String monitorItemType;
    /**
     * All three arguments are marked non-null; onCreate reads them back with the same extra keys.
     */
    public static Intent newIntent(Context context, @NonNull  ProjectEntity project,@NonNull Group group,@NonNull  Route route)
    {
        final IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(RouteViewActivity.class).putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project).putParcelable("com.soldelio.pocket.standard.extra.GROUP", group)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent;
    }

    private Route route;
    private Group group;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            this.project= this.getIntentExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            // newIntent here puts no MONITOR_ITEM_TYPE, so this is null for intents built by it
            // unless the caller adds the extra.
            monitorItemType= this.getIntent().getStringExtra("MONITOR_ITEM_TYPE") ;

            this.projectDao = PocketHub.getEntityDao(context).projectEntityDao;

            Toolbar toolbar = this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);

            this.actionBar = getSupportActionBar();

            route = getIntentExtra("com.soldelio.pocket.standard.extra.ROUTE");
            group = getIntentExtra("com.soldelio.pocket.standard.extra.GROUP");
            // Changes the group only when both the group and its extra are non-null: extra "a"
            // with name "B" becomes "a/B/".
            if(null!=this.group)
            {
                if(null!=group.extra)
                {
                    this.group.extra = group.extra+"/"+group.name+"/";
                }
            }

            if (this.actionBar != null)
            {
                // A null project throws here; the exception is caught and logged below, and no
                // fragment is shown.
                this.actionBar.setTitle(this.project.projectName);
                this.actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Each listed type builds the same fragment. Any other projectType leaves the
            // container empty and monitorFragment null, and a null projectType throws, which is
            // caught below.
            switch (this.project.projectType)
            {
                case "1":
                {
                    monitorFragment=createFragment();
                    this.showFragment(R.id.container,monitorFragment);
                    break;
                }
                case "2":
                {
                    monitorFragment=createFragment();
                    this.showFragment(R.id.container,monitorFragment);

                    break;
                }
                case "3":
                {
                    monitorFragment=createFragment();
                    this.showFragment(R.id.container,monitorFragment);

                    break;
                }
                case "5":
                {
                    monitorFragment=createFragment();
                    this.showFragment(R.id.container,monitorFragment);
                    break;
                }
                case "7":
                {
                    monitorFragment=createFragment();
                    this.showFragment(R.id.container,monitorFragment);
                    break;
                }
                case "8":
                {
                    monitorFragment=createFragment();


                    this.showFragment(R.id.container,monitorFragment);

                    break;
                }

                case "9":
                {
                    monitorFragment=createFragment();

                    this.showFragment(R.id.container,monitorFragment);

                    break;
                }

                case "10":
                {
                    monitorFragment=createFragment();

                    this.showFragment(R.id.container,monitorFragment);

                    break;
                }
            }
        }
        catch (Exception e)
        {
            Log2.logException(e);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home: {
                // Finishes the activity, then runs the normal back handling as well.
                this.finish();
                this.onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private ProjectEntityDao projectDao;

    /**
     * Activity results are handed on to the route console unchanged.
     */
    @Override
    public final void forwardActivityResult(int requestCode, int resultCode, Bundle data) {
        this.monitorFragment.onDialogResult(requestCode, resultCode, data);
    }
    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent message)
    {
        // Any other code leaves the activity open.
        if (message.code == 0)
        {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent message)
    {
        // Same handling as the typed event: code 0 closes with RESULT_OK, and any other code is
        // ignored.
        if (message.code == 0)
        {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    /**
     * Set in onCreate only for the listed project types; forwardActivityResult calls it directly.
     */
    private MonitorFragment monitorFragment;
    /**
     * Builds a fresh fragment on each call and sets project and route as fields before it is
     * shown.
     */
    private MonitorFragment createFragment()
    {
        MonitorFragment fragment= new MonitorFragment();
        fragment.project = this.project;
        fragment.route = route;

        return fragment;
    }
}
