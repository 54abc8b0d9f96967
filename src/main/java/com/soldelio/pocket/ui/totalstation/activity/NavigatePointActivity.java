/*
 * Shows a list of key/value pairs for a survey station, inside a blank pager screen with an up
 * button. `createIntent` packs the station and the pair list into the intent. `onCreate` reads
 * them back, sets the title and hands the list to a pair-list fragment it shows in the container.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.totalstation.autosurvey.ParcelablePairListFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigatePointActivity extends BlankPagerActivity {
    private SurveyStation station;
    private ArrayList<ParcelablePair> pairs;

    /**
     * The list is put in as a `Serializable` extra under "list", and the station as a parcelable
     * under the standard survey-station key.
     */
    public static Intent createIntent(Context context, SurveyStation point, ArrayList<ParcelablePair> list) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(NavigatePointActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.SURVEY_STATION", point)
                .putSerializable("list", (Serializable) list)
                .intent;
    }
    private ParcelablePairListFragment pairListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The station is only stored here. Nothing else in this class reads it.
            station = (SurveyStation) getParcelableExtra("com.soldelio.pocket.standard.extra.SURVEY_STATION");
            pairs = getIntent().getParcelableArrayListExtra("list");
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title is three string resources joined with no separator.
                actionBar.setTitle(getString(R.string.station)+getString(R.string.measure_re_orienteering) + getString(R.string.data));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }


            pairListFragment = new ParcelablePairListFragment();
            // The list is assigned straight to the fragment's field before `showFragment`, so the
            // fragment has its items when it is created. A missing extra leaves that field null.
            pairListFragment.reflectorItems = pairs;
            showFragment(R.id.container, pairListFragment);

        } catch (Exception e) {
            // A failure during setup is logged, and the screen stays open in whatever state it
            // reached.
            Log2.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow just finishes, and no result is set.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
