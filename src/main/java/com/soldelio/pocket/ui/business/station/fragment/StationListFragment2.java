/*
 * Lists the survey stations of the current route data round as checkable items and posts the
 * checked items on the event bus when the apply menu action is chosen. onCreate opens the station
 * DAO and runs updateTips before the base onCreate, so the items, selection list and empty text
 * are in place when the base class runs; routeDataRound must be assigned before that. An OK result
 * for request code 1 and a sticky event with code 40 both re-run updateTips and then setupAdapter
 * to reload the list.
 */
package com.soldelio.pocket.ui.business.station.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.list.CheckListFragment;
import com.google.common.collect.Lists;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StationListFragment2 extends CheckListFragment {

    public RouteDataRound routeDataRound;
    public String surveyType;

    private final int defaultMode = 1;
    private SurveyStationDao surveyStationDao;
    private List<SurveyStation> stations;
    private Boolean isBusy = false;
    private MenuItem applyMenuItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // If the DAO lookup or updateTips setup throws, the base onCreate is skipped and only
            // the initialization toast is shown.
            surveyStationDao = PocketHub.getEntityDao(context).getSurveyStationDao();
            updateTips();
            setHasOptionsMenu(true);
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    private void updateTips() {
        try {
            // Stations are looked up by the round's name, so a null routeDataRound throws here, is
            // logged, and leaves the items as they were.
            stations = SurveyStationHelper.findStations(surveyStationDao, routeDataRound.getName());
            Map<String, SurveyStation> filteredMap = new LinkedHashMap<>();
            for (SurveyStation station : stations) {
                if (!filteredMap.containsKey(station.getCode())) {
                    filteredMap.put(station.getCode(), station);
                }
            }

            // The checkable items are built from the full station list returned by the lookup.
            this.items = SurveyStationHelper.toPairs(stations);
            // An existing selection is kept across reloads; a new list is created only the first
            // time.
            if (selectedItems == null)
                this.selectedItems = Lists.newArrayList();
            this.showSelectBar = false;
            // The empty text is set only when nothing was found; a later non-empty reload does not
            // reset it.
            if (this.items.size() == 0) {
                emptyView.setText(R.string.no_survey_data_file);
            }
            this.maxSelectCount = -1;
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_adjustment, menu);
        try {
            applyMenuItem = menu.findItem(R.id.m_apply);
            applyMenuItem.setVisible(true);
            applyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // 应用
        if (itemId != R.id.m_apply) {
            return super.onOptionsItemSelected(item);
        }
        // When checkNotBusy() returns true the click is consumed without posting anything.
        if (checkNotBusy()) return true;

        try {
            // Event code 38 carries the adapter's currently checked items; a failure to post is
            // only logged.
            EventPoster.postCodeWithData(38, adapter.getCheckedItems());
        } catch (Exception e) {
            Log2.logException(e);
        }

        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1 with an OK result triggers a reload; other results are ignored.
            if (requestCode == 1) {
                try {
                    updateTips();
                    setupAdapter();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        }
    }

    @Override
    public final void onShowMessageEvent(EventMessages.StickyEvent ev) {
        if (ev.code == 40) {
            updateTips();
            setupAdapter();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering after the base teardown stops further event-bus deliveries to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
