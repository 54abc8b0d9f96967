/*
 * Lists one route's data rounds stored in the local database and deletes them on request. launch
 * passes the route code, the monitor item type and the key of the currently opened round as
 * strings. checkIntent resolves the DAOs and the route, and onReloadData loads the rounds, numbers
 * them and hands them to the list. A delete reaches onItemDelete, which keeps the round in
 * pendingRound and asks for confirmation; deleteRound then removes it from the list and from the
 * database.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.core.calc.RouteRoundAdapter;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.base.Strings;

import java.util.List;

public class RouteDataRoundManageDBActivity extends BaseRecyclerViewDBActivity implements ItemActionListener2 {
    private RouteDataRoundDao roundDao;
    private SurveyStationDao surveyStationDao;
    private SurveyStationPointDao stationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;
    private RouteDao routeDao;

    private Route route;
    private String monitorItemType;
    /**
     * Key of the round currently open, compared with a round's name in onItemDelete.
     */
    private String selectedRoundKey;
    /**
     * Round awaiting confirmation; set in onItemDelete and read later by deleteRound, which clears
     * it after a successful delete.
     */
    private RouteDataRound pendingRound;
    private SharedPreferences prefs;

    @Override
    public final void onItemDelete(Object item) {
        RouteDataRound round = (RouteDataRound) item;
        // A round without a name is ignored, since the name is what gets compared with the opened
        // round.
        if (round == null || Strings.isNullOrEmpty(round.name)) {
            return;
        }
        pendingRound = round;
        // The round currently opened needs an explicit confirmation, since deleting it also closes it
        if(round.name.equals(selectedRoundKey)) {
            // This path deletes at once on the positive button and posts code 164 both as a typed
            // and as a bound event; RouteDataRoundListActivity finishes on typed code 164. For
            // example, with selectedRoundKey R1, deleting round R1 takes this path and any other
            // round takes the ConfirmDialog one.
            MaterialDialogs
                    .createConfirmDialog(context)
                    .content("该测期已被您打开，删除操作将强制退出该测期，确定要删除？")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteRound();
                            EventPoster.postTyped(164);
                            EventPoster.postBoundCode(164);
                        }
                    }).show();
        }
        else {
            // The answer returns to onActivityResult as request code 113, which then calls
            // deleteRound.
            ConfirmDialog.show((FragmentActivity) context, 113,
                    getString(R.string.confirm_prompt_title), getString(R.string.delete)
                            + pendingRound.code
                            + getString(R.string.question_mark));
        }
    }

    /**
     * routeKey is matched against route codes in checkIntent, not client ids.
     */
    public static void launch(Context context, String routeKey,String monitorItemType,String selectedRoundKey) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder.setTarget(RouteDataRoundManageDBActivity.class)
                .putString("ROUTE", routeKey)
                .putString("MONITOR_ITEM_TYPE", monitorItemType)
                .putString("ROUTE_DATA_ROUND", selectedRoundKey)
                .intent;
        context.startActivity(intent);
    }

    @Override
    public final boolean checkIntent(Bundle intent) {
        // The DAOs, route and preferences are set before the base class's check runs.
        roundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
        stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        routeDao = PocketHub.getEntityDao(context).routeDao;
        // route is the first route whose code equals the ROUTE extra.
        route= RouteQueries.queryFirstRouteByCode(routeDao,getStringExtra("ROUTE"));
        monitorItemType=getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        selectedRoundKey=getStringExtra("ROUTE_DATA_ROUND");
        prefs= PreferenceManager.getDefaultSharedPreferences(getContext());
        return super.checkIntent(intent);
    }

    @Override
    public final void initViews() {
        super.initViews();
        setTitleText(getString(R.string.route_data_round));
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView();
        // The debounced listener ignores rapid repeat taps on the back control.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();
        refreshing = true;
        List<RouteDataRound> rounds = RouteRoundUtils.findRounds(roundDao,route.clientId,monitorItemType);
        // pointCount is overwritten with the 1-based list position, so three rounds get 1, 2 and 3
        // whatever value was stored.
        int index=0;
        for(RouteDataRound round : rounds){
            index++;
            round.pointCount=index;
            // Outside leveling_surveying the code shown is replaced by the start time formatted as
            // yyyy-MM-dd HH:mm:ss; nothing here writes these changes back to the database.
            if(!monitorItemType.equals("leveling_surveying")){
                round.code=DateTimes.formatDate(round.startTime,"yyyy-MM-dd HH:mm:ss");
            }
        }
        handlePageData(ListHelper.wrap(rounds));
        updateTitleCount();
    }

    @Override
    public final BaseRecyclerAdapter<RouteDataRound> createAdapter() {
        // This activity is handed to the adapter as its ItemActionListener2.
        return new RouteRoundAdapter(context,this);
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Only request code 113, from the ConfirmDialog in onItemDelete, leads to deletion here.
        if (requestCode == 113) {
            deleteRound();
        }
    }

    final void deleteRound() {
        try {
            // The row leaves the list before the database delete; if that delete throws, the error
            // is only logged, the row stays gone from the list and pendingRound keeps its value.
            adapter.removeData(pendingRound);
            adapter.notifyDataSetChanged();

            // Passes the round with the station, station point, attachment and total station
            // record DAOs and the preferences to RouteRoundUtils.deleteRoundWithStations.
            RouteRoundUtils.deleteRoundWithStations(roundDao, surveyStationDao,stationPointDao,
                    PocketHub.getEntityDao(getContext()).attachmentDao, totalStationRecordDao,
                    pendingRound, prefs);

            pendingRound = null;
        }
        catch (Exception ex){
            Log2.logException(ex);
        }
    }
}
