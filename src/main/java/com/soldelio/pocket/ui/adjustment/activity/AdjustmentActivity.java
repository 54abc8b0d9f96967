/*
 * Runs a step-by-step selection flow for one route data round. It picks the first fragment from
 * the monitor item type and from what the local database holds for the round. It then swaps
 * fragments in the shared container as numbered code events come back. The station and attachment
 * choices are kept in stationPairs and attachmentPairs, so going back and forth between steps
 * restores earlier choices, and the confirm step receives both lists. Code 37 instead starts an
 * online report: a login task returns a page URL, which opens in a web screen before this activity
 * closes.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.attachment.AttachmentQueries;
import com.soldelio.pocket.core.login.LoginTask;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.AttachmentDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.TemplateSelector;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.adjustment.detail.AdjustmentDetailFragment;
import com.soldelio.pocket.ui.business.station.fragment.AttachmentFragment;
import com.soldelio.pocket.ui.business.station.fragment.StationListFragment2;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.ui.widget.WebActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.model.export.UrlData;
import com.google.common.base.Strings;

import java.util.ArrayList;

/**
 * Filled by the companion binding class, which looks up each id in the layout, so the layout must
 * contain all four ids.
 */
public class AdjustmentActivity extends BlankPagerActivity {
    @BindView(R.id.btn_create_condition)
    Button btn_create_condition;
    @BindView(R.id.btn_adjust)
    Button btn_adjust;
    @BindView(R.id.adjust_condition_list_view)
    ListView adjust_condition_list_view;
    @BindView(android.R.id.empty)
    TextView emptyView;

    /**
     * Taken from the app-wide entity DAO holder in onCreate; used to count the stations and
     * attachments stored under the round's name.
     */
    private SurveyStationDao surveyStationDao;
    private AttachmentDao attachmentDao;

    /**
     * Intent payload read once in onCreate. routeDataRound.name is the key for every station and
     * attachment count, and route.clientId feeds both the confirm step and the report login.
     */
    private ProjectEntity project;
    private Route route;
    private RouteDataRound routeDataRound;
    /**
     * The station and confirm fragments are created once and reused when the flow returns to them.
     * The attachment fragment is created fresh by showAttachmentFragment, or lazily on the first
     * code 38/43 that needs it.
     */
    private StationListFragment2 stationFragment;
    private AttachmentFragment attachmentFragment;
    private AdjustmentDetailFragment confirmFragment;
    private String monitorItemType;
    ActionBar actionBar;
    /**
     * Passed to the confirm step as its remote mode; false when the extra is absent.
     */
    private Boolean online = false;
    /**
     * Choices carried between steps. stationPairs is set only by code 38, and attachmentPairs by
     * codes 44 and 39 when they carry data. Each list is handed back to its fragment as
     * selectedItems, so an earlier choice is shown again.
     */
    private ArrayList<ParcelablePair> stationPairs;
    private ArrayList<ParcelablePair> attachmentPairs;


    /**
     * The extra keys here must match the ones read in onCreate. itemType decides both the first
     * step and, later, the report template.
     */
    public static Intent newIntent(Context context, ProjectEntity project, @NonNull Route route, @NonNull RouteDataRound routeDataRound,
                                   @NonNull Boolean online, @NonNull String itemType) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(AdjustmentActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.REPOSITORY", project)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND", routeDataRound)
                .intent
                .putExtra("ONLINE", online)
                .putExtra("MONITOR_ITEM_TYPE", itemType);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            project = getParcelableExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
            route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
            routeDataRound = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
            attachmentDao = PocketHub.getEntityDao(context).attachmentDao;
            monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
            online = getIntent().getBooleanExtra("ONLINE", false);

            // Any title set here is replaced as soon as a step fragment is placed.
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.adjust_online);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Only this one monitor item type starts at station selection, and only if the round
            // has stored stations; otherwise it falls back to attachments. Every other type skips
            // stations entirely. If the round has neither, no fragment is placed and the container
            // stays empty. A missing type extra makes this comparison throw, which the catch below
            // logs.
            if (monitorItemType.equals("GB50479-2009-01")) {
                if (SurveyStationHelper.countByRound(surveyStationDao, routeDataRound.name) > 0) {
                    stationFragment = new StationListFragment2();
                    stationFragment.surveyType = monitorItemType;
                    stationFragment.routeDataRound = routeDataRound;
                    actionBar.setTitle(getString(R.string.select_please) + "测站");
                    replaceFragment(R.id.container, stationFragment);
                } else if (AttachmentQueries.countByKey(attachmentDao, routeDataRound.name) > 0) {
                    showAttachmentFragment();
                }
            } else {
                if (AttachmentQueries.countByKey(attachmentDao, routeDataRound.name) > 0) {
                    showAttachmentFragment();
                }
            }
        } catch (Exception e) {
            // Any setup failure is logged and swallowed, leaving the activity open with whatever
            // was assigned before the throw.
            Log2.logException(e);
        }
    }


    /**
     * Puts a new attachment fragment, scoped to this round and monitor item type, into the
     * container, and clears any subtitle left from an earlier step.
     */
    private void showAttachmentFragment() {
        attachmentFragment = new AttachmentFragment();
        attachmentFragment.sourceName = monitorItemType;
        attachmentFragment.routeDataRound = routeDataRound;
        actionBar.setTitle(getString(R.string.select_please) + getString(R.string.attachment_title));
        actionBar.setSubtitle("");
        replaceFragment(R.id.container, attachmentFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the whole activity rather than stepping back through the
            // selection fragments.
            case android.R.id.home:
                finish();
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only forwards to the parent; final, so subclasses cannot change result handling.
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Bundle data) {
        super.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles five codes: 44 returns to stations, 38 and 43 move to attachments (or skip past them
     * when the round has none), 39 opens the confirm step and 37 starts the online report; any
     * other code is ignored. Typical path for the station type with attachments present: 38 stores
     * the stations and shows attachments, then a later 39 opens confirm with both lists.
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        try {
            // Back to stations. The attachment list passed in is kept so it survives the round
            // trip, the stored station selection is restored, and code 40 is posted afterwards
            // with no data.
            if (event.code == 44) {
                actionBar.setTitle(getString(R.string.select_please) + "测站");
                if (event.data != null) attachmentPairs = (ArrayList<ParcelablePair>) event.data;
                stationFragment.selectedItems = stationPairs;
                replaceFragment(R.id.container, stationFragment);
                EventPoster.postBoundCodeWithData(40, null);
            } else if (event.code == 38 || event.code == 43) {
                // Only 38 carries the station selection; 43 leaves the stored one in place.
                if (event.code == 38)
                    stationPairs = (ArrayList<ParcelablePair>) event.data;
                // With no attachments for the round, the attachment step is skipped by posting a
                // new code. After 38 the flow jumps forward to confirm (39); after 43 it jumps
                // back to stations (44).
                if (AttachmentQueries.countByKey(attachmentDao, routeDataRound.name) == 0) {
                    if (event.code == 38)
                        EventPoster.postCode(39);
                    else
                        EventPoster.postCode(44);
                } else {
                    actionBar.setTitle(getString(R.string.select_please) + getString(R.string.attachment_title));
                    // Needed when onCreate started at stations, so no attachment fragment exists
                    // yet.
                    if (attachmentFragment == null) {
                        attachmentFragment = new AttachmentFragment();
                        attachmentFragment.sourceName = monitorItemType;
                        attachmentFragment.routeDataRound = routeDataRound;
                    }
                    attachmentFragment.selectedItems = attachmentPairs;
                    replaceFragment(R.id.container, attachmentFragment);
                    EventPoster.postBoundCodeWithData(38, null);
                }
            } else if (event.code == 39) {
                // The fixed settings are applied only when the fragment is first created. The two
                // selection lists below are refreshed on every 39, so later changes still reach
                // it.
                if (confirmFragment == null) {
                    confirmFragment = new AdjustmentDetailFragment();
                    confirmFragment.monitorItemType = monitorItemType;
                    confirmFragment.routeRound = routeDataRound;
                    confirmFragment.projectId = 29;
                    confirmFragment.routeId = route.clientId;
                    confirmFragment.remoteMode = online;
                }

                // Event data, when present, is the latest attachment selection.
                if (event.data != null) attachmentPairs = (ArrayList<ParcelablePair>) event.data;
                confirmFragment.routeItems = stationPairs;
                confirmFragment.selectedItems = attachmentPairs;
                actionBar.setTitle(getString(R.string.confirm_prompt_title));
                replaceFragment(R.id.container, confirmFragment);
            } else if (event.code == 37) {
                //在线生成报表
                try {
                    // The report template is chosen by monitor item type. The login task is then
                    // run for this route with that template while a dialog is shown.
                    String urlreportRemote = TemplateSelector.selectTemplate(monitorItemType);
                    new LoginTask(this, route.clientId, urlreportRemote) {
                        @Override
                        public final void onSuccess(UrlData object) throws Exception {
                            UrlData urlData = object;
                            super.onSuccess(urlData);
                            // With a non-empty URL the web report opens under request code 118 and
                            // this activity finishes at once, so no result comes back here. A null
                            // or empty URL only shows a toast.
                            if (urlData != null && !Strings.isNullOrEmpty(urlData.url)) {
                                AdjustmentActivity.this.startActivityForResult(WebActivity.createIntent(activity, project, getString(R.string.report_calc), MonitorItemNames.getName(monitorItemType), urlData.url), 118);
                                AdjustmentActivity.this.finish();
                            } else {
                                ToastUtils.showLong(R.string.report_online_exception);
                            }
                        }

                        @Override
                        public final void onException(Exception e) throws RuntimeException {
                            super.onException(e);
                            Log2.logException(e);
                            ToastUtils.showLong(R.string.exception);
                        }
                    }.startWithDialog();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
