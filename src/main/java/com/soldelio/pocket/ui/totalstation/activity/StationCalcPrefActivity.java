/*
 * Collects tolerance values and a list of named points for one route data round, keeps them in a
 * GroundwaterData object, and returns an HTML report to the caller. checkIntent loads the DAOs,
 * the intent extras, the stations and the round, then restores the saved values from a PrefStore
 * as JSON or falls back to defaults. initViews builds the header fields and the apply button, and
 * initData copies prefs into those fields. onReloadData shows prefs.gwItems in the list. Points
 * created, edited, selected or imported elsewhere arrive in onShowMessageEvent, are merged by
 * sample name ignoring case, then sorted and saved. Apply validates the five fields, saves them,
 * builds one of two reports chosen by TYPE and finishes with RESULT_OK; it depends on checkIntent
 * having filled prefs, surveyStations and routeDataRound.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.base.Predicate;
import com.google.common.primitives.Doubles;
import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.geodesy.adjust.PointSet;
import com.soldelio.model.Traverse2;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.PointImportActivity;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListSelectActivity;
import com.soldelio.pocket.ui.totalstation.adapter.StationPointAdapter;
import com.soldelio.pocket.ui.totalstation.widget.StationCalcPrefHeaderView;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.NumberFormatter;
import com.soldelio.pocket.widget.MenuCommonView;
import com.soldelio.web.sdk.model.upload.GroundwaterData;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 偏差值传入
 * 
 */
public class StationCalcPrefActivity extends BaseRecyclerViewDBActivity implements ItemActionListener2 {

    // <editor-fold defaultstate="collapsed" desc="# field">
    TotalStationRecordEntityDao totalStationRecordDao;
    private SurveyStationDao surveyStationDao;
    SurveyStationPointDao surveyStationPointDao;
    protected RouteDataRoundDao routeDataRoundDao;
    /**
     * Station ids from the STATION extra; when this is null or empty, initViews stops before any
     * header or apply handler is created.
     */
    protected ArrayList<String> stationIds;
    protected String routeDataRoundId;
    protected RouteDataRound routeDataRound;
    protected List<SurveyStation> surveyStations;
    protected PrefStore cache;
    /**
     * Built as "route_data_round" plus the round id, so each round keeps its own saved parameters
     * and point list in the cache.
     */
    protected String cacheKey;
    /**
     * Read from the TYPE extra: startAdjustCalc passes 1 and startCoordCalc passes 2. It selects
     * which report apply builds, which header section is hidden and whether the list is shown.
     */
    protected int calcType;
    /**
     * Working copy of the five tolerance values and the point list; changes made through this
     * screen are written back to the cache with savePrefs.
     */
    GroundwaterData prefs;
    StationCalcPrefHeaderView headerView;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="# delete">
    @Override
    public final void onItemDelete(Object item) {
        // Nothing is removed until the user confirms. The entry is then dropped from prefs.gwItems
        // and from the adapter separately, and the shortened list is persisted before the adapter
        // redraws.
        final GroundwaterData.GroundwaterEntry entity = (GroundwaterData.GroundwaterEntry) item;
        MaterialDialogs.createDeleteDialog(getContext()).content(R.string.dialog_delete_content).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                try {
                    prefs.gwItems.remove(entity);
                    adapter.remove(entity);
                    savePrefs();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        }).show();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="# edit point">
    @Override
    public final void onItemEdit(Object item) {
        final GroundwaterData.GroundwaterEntry entity = (GroundwaterData.GroundwaterEntry) item;

        // Collects the sample names of all current entries, including the one being edited.
        // Lists.transform gives a live view, so it is copied into a concrete ArrayList before
        // being handed to the edit screen.
        List<String> pointNames = Lists.newArrayList();
        if (prefs.gwItems != null && prefs.gwItems.size() > 0) {
            pointNames = Lists.transform(
                    prefs.gwItems,
                    new com.google.common.base.Function<GroundwaterData.GroundwaterEntry, String>() {
                        @Override
                        public String apply(GroundwaterData.GroundwaterEntry input) {
                            return input.sampleName;
                        }});
        }

        ArrayList<String> names = Lists.newArrayList(pointNames);
        CreateCalcPointActivity.startEdit(activity, entity, names);
    }

    /**
     * Opens this screen with TYPE 1, whose report uses the traverse groups with gwFive, gwOne and
     * gwTwo. The HTML comes back to the caller's onActivityResult under "VALUE".
     */
    public static void startAdjustCalc(Activity activity, String routeDataRoundId, ArrayList<String> stationIds) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.put("ROUTE_DATA_ROUND", routeDataRoundId)
                .putStringList("STATION", stationIds)
                .putInt("TYPE", 1)
                .target(StationCalcPrefActivity.class)
                .intent, 173);
    }

    /**
     * Same as startAdjustCalc but with TYPE 2, whose report also uses the point set built from
     * prefs.gwItems together with gwThree and gwFour.
     */
    public static void startCoordCalc(Activity activity, String routeDataRoundId, ArrayList<String> stationIds) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder.put("ROUTE_DATA_ROUND", routeDataRoundId)
                .putStringList("STATION", stationIds)
                .putInt("TYPE", 2)
                .target(StationCalcPrefActivity.class)
                .intent, 173);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="# initViews">
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Any exception here is only logged, and setup still continues to super.checkIntent;
        // fields not reached before the failure stay null.
        try {
            surveyStationDao = PocketHub.getEntityDao(activity).surveyStationDao;
            surveyStationPointDao = PocketHub.getEntityDao(activity).surveyStationPointDao;
            totalStationRecordDao = PocketHub.getEntityDao(activity).totalStationRecordDao;
            routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;

            stationIds = getIntent().getStringArrayListExtra("STATION");
            routeDataRoundId = getStringExtra("ROUTE_DATA_ROUND");
            routeDataRound = RouteRoundUtils.findRoundById(routeDataRoundDao, routeDataRoundId);
            surveyStations = SurveyStationHelper.findStationsByIds(surveyStationDao, stationIds);
            cacheKey = "route_data_round" + routeDataRoundId;
            cache = new PrefStore(activity);
            calcType = getIntExtra("TYPE");

            // Previously saved JSON for this round. An empty or missing value, or JSON that parses
            // to null, falls through to the defaults below.
            String jsonPref = cache.get(cacheKey);

            if (!Strings.isNullOrEmpty(jsonPref)) {
                prefs = (GroundwaterData) JsonUtil.fromJson(jsonPref, GroundwaterData.class);
            }

            // Defaults used only when nothing usable is cached: gwOne 1.0, gwTwo 1.0, gwFive 2.0,
            // gwThree 2.8, gwFour 35000.0. They reach the cache only once something calls
            // savePrefs.
            if (prefs == null) {
                prefs = new GroundwaterData();
                prefs.gwOne = 1.0;
                prefs.gwTwo = 1.0;
                prefs.gwFive = 2.0;
                prefs.gwThree = 2.8;
                prefs.gwFour = 35000.0;
            }

            // Ensures a non-null list, including for cached JSON that had no items, so the later
            // add and find calls on gwItems can work on it directly.
            if (prefs.gwItems == null)
                prefs.gwItems = Lists.newArrayList();

        } catch (Exception e) {
            Log2.logException(e);
        }
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();
            setTitleText(getString(R.string.title_pref_setting));
            // With no stations the method shows a toast and returns before the menu and header are
            // built. headerView then stays null, and initData skips filling the fields.
            if (stationIds == null || stationIds.isEmpty()) {
                ToastUtils.showLong(getString(R.string.station) + getString(R.string.is_null));
                return;
            }

            MenuCommonView cmnView = new MenuCommonView(activity);

            cmnView.getIvRefresh().setVisibility(View.GONE);
            cmnView.getIvCreate().setVisibility(View.GONE);
            // Checks the five header fields in a fixed order and stores each parsed value into
            // prefs as it goes. The first blank or non-numeric field shows its hint and aborts,
            // leaving the earlier values changed in memory but unsaved.
            cmnView.getIvApply().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // validate this
                        if (Doubles.tryParse(headerView.getEt全长相对闭合差().getText().toString()) == null) {
                            ToastUtils.showLong(
                                    getString(R.string.hint_please_input) + getString(R.string.text_qcxdbhc));
                            return;
                        } else
                            prefs.gwFour = Doubles.tryParse(headerView.getEt全长相对闭合差().getText().toString());

                        if (Doubles.tryParse(headerView.getEt方位角闭合差().getText().toString()) == null) {
                            ToastUtils.showLong(
                                    getString(R.string.hint_please_input) + getString(R.string.text_fwjbhc));
                            return;
                        } else
                            prefs.gwThree = Doubles.tryParse(headerView.getEt方位角闭合差().getText().toString());

                        if (Doubles.tryParse(headerView.getEt测距固定误差().getText().toString()) == null) {
                            ToastUtils.showLong(
                                    getString(R.string.hint_please_input) + getString(R.string.text_cjgdwc));
                            return;
                        } else
                            prefs.gwOne = Doubles.tryParse(headerView.getEt测距固定误差().getText().toString());

                        if (Doubles.tryParse(headerView.getEt测距比例误差().getText().toString()) == null) {
                            ToastUtils.showLong(
                                    getString(R.string.hint_please_input) + getString(R.string.text_cjblwc));
                            return;
                        } else
                            prefs.gwTwo = Doubles.tryParse(headerView.getEt测距比例误差().getText().toString());

                        if (Doubles.tryParse(headerView.getEt往返测较差().getText().toString()) == null) {
                            ToastUtils.showLong(
                                    getString(R.string.hint_please_input) + getString(R.string.text_wfcjc));
                            return;
                        } else
                            prefs.gwFive = Doubles.tryParse(headerView.getEt往返测较差().getText().toString());

                        // Saved before the report is built, so the entered values persist even if
                        // building the report throws.
                        savePrefs();
                        // build traverse
                        ArrayList<Traverse2> traverseGroups = TotalStationHelper.buildTraverseGroups(
                                surveyStations, totalStationRecordDao,
                                surveyStationPointDao, routeDataRound.code);
                        PointSet pointSet = new PointSet();

                        // add 数据点集合
                        for (GroundwaterData.GroundwaterEntry pair : prefs.gwItems) {
                            Point3D p = new Point3D(pair.sampleName, pair.valueTwo, pair.valueThree,
                                    pair.valueFour == null ? 0 : pair.valueFour);
                            pointSet.addPoint(p);
                        }


                        // A calcType other than 1 or 2 returns an empty string as the result.
                        String resultHtml = "";
                        if (StationCalcPrefActivity.this.calcType == 1) {
                            resultHtml = TotalStationHelper.buildHtmlReport(traverseGroups,
                                    prefs.gwFive,
                                    prefs.gwOne,
                                    prefs.gwTwo);
                        } else if (StationCalcPrefActivity.this.calcType == 2) {
                            resultHtml = TotalStationHelper.buildHtmlReportWithCalc(traverseGroups,
                                    pointSet,
                                    prefs.gwThree,
                                    prefs.gwFour);
                        }

                        // The report goes back to the caller under "VALUE", and the screen closes.
                        Intent intent = new IntentBuilder()
                                .put("VALUE", resultHtml)
                                .intent;
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(Strings.isNullOrEmpty(e.getMessage())
                                ? getString(R.string.initialize_exception) : e.getMessage());
                    }
                }
            });

            // add header
            headerView = new StationCalcPrefHeaderView(activity);
            headerView.getBtnInput().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    // With no saved points the plain create screen opens. Otherwise a copy of all
                    // current sample names is passed along through startCreateWithNames.
                    List<String> pointNames = Lists.newArrayList();
                    if (prefs.gwItems != null && prefs.gwItems.size() > 0) {
                        pointNames = Lists.transform(
                                prefs.gwItems,
                                new com.google.common.base.Function<GroundwaterData.GroundwaterEntry, String>() {
                                    @Override
                                    public String apply(GroundwaterData.GroundwaterEntry input) {
                                        return input.sampleName;
                                    }});
                    }

                    if (pointNames.size() == 0)
                        CreateCalcPointActivity.startCreate(activity);
                    else {
                        ArrayList<String> names = Lists.newArrayList(pointNames);
                        CreateCalcPointActivity.startCreateWithNames(activity, names);
                    }
                }
            });
            headerView.getBtnSelect().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The round's location and description are passed to the route point picker;
                    // the host activity is cast to FragmentActivity for that call.
                    RoutePointListSelectActivity.startRoutePointSelect((FragmentActivity) activity,
                            routeDataRound.location, routeDataRound.description);
                }
            });
            headerView.getBtnImport().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PointImportActivity.startPointImport(activity);
                }
            });
            EditTextUtil.makeUppercaseInputs(
                    headerView.getEt往返测较差(),
                    headerView.getEt全长相对闭合差(),
                    headerView.getEt测距固定误差(),
                    headerView.getEt方位角闭合差(),
                    headerView.getEt测距比例误差()
            );

            addTopLayoutView(headerView);

            titleBar.setRightView(cmnView);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });

            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getCenterTextView().setText(title);

            // TYPE 1's report does not use the point list, so the list area and header section
            // getView2 are hidden; TYPE 2 hides getView1 instead.
            if (calcType == 1) {
                swipeToLoadLayout.setVisibility(View.GONE);
                headerView.getView2().setVisibility(View.GONE);
            } else if (calcType == 2) {
                headerView.getView1().setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public final void initData() {
        // Shows the cached or default values as the starting input. This is skipped when initViews
        // returned early and headerView was never created.
        if (prefs != null && headerView != null) {
            headerView.getEt全长相对闭合差().setText(NumberFormatter.format(prefs.gwFour));
            headerView.getEt方位角闭合差().setText(NumberFormatter.format(prefs.gwThree));
            headerView.getEt测距固定误差().setText(NumberFormatter.format(prefs.gwOne));
            headerView.getEt测距比例误差().setText(NumberFormatter.format(prefs.gwTwo));
            headerView.getEt往返测较差().setText(NumberFormatter.format(prefs.gwFive));
        }
        super.initData();
    }
    // </editor-fold>

    @Override
    public final void onReloadData() {

        // TYPE 1 has its list hidden, so a reload only stops the refresh and load-more indicators.
        if (calcType == 1) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            return;
        }
        refreshing = true;
        try {
            // The in-memory entries, or a new empty list, go through ListHelper.copyOf to
            // handlePageData; nothing is re-read from the cache or the database.
            List<GroundwaterData.GroundwaterEntry> route =
                    prefs != null && prefs.gwItems != null
                            && prefs.gwItems.size() > 0 ?
                            prefs.gwItems : Lists.newArrayList();

            handlePageData(ListHelper.copyOf(route));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final BaseRecyclerAdapter<GroundwaterData.GroundwaterEntry> createAdapter() {
        return new StationPointAdapter(activity, this);
    }

    @Override
    public final void onItemAction(Object entity, int action) {
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        // Only successful results lead to a reload. Request codes 167, 168 and 169 all reload the
        // in-memory list, and other codes are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 167) {
            onReloadData();
        } else if (requestCode == 168) {
            onReloadData();
        } else if (requestCode == 169) {
            onReloadData();
        }
    }

    /**
     * Serialises the whole prefs object, tolerance values and point list together, under this
     * round's cacheKey; a null prefs writes nothing.
     */
    final void savePrefs() {
        if (prefs != null) {
            cache.put(cacheKey, JsonUtil.toJson(prefs));
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent msgEvent) {
        // Each branch matches entries by sample name ignoring case, and each one that changes the
        // list ends by sorting and saving. The displayed list is not updated in this method.
        try {
            if (msgEvent.code == 175) {
                // A list of route points. Each point whose type matches no existing sample name
                // becomes a new entry, with type as its name and longitude, latitude and altitude
                // as valueTwo, valueThree and valueFour. Points with a matching name are skipped,
                // so points named A and a yield a single entry.
                List<RoutePoint> pointList = (List<RoutePoint>) msgEvent.data;
                if (pointList != null) {
                    for (final RoutePoint point : pointList) {
                        // find entry
                        GroundwaterData.GroundwaterEntry gwEntry = Iterables.find(prefs.gwItems, new Predicate<GroundwaterData.GroundwaterEntry>() {
                            @Override
                            public boolean apply(GroundwaterData.GroundwaterEntry input) {
                                return input.sampleName.equalsIgnoreCase(point.type);
                            }
                        }, null);

                        if (gwEntry == null) {
                            gwEntry = new GroundwaterData.GroundwaterEntry();
                            gwEntry.sampleName = point.type;
                            gwEntry.valueTwo = point.longitude;
                            gwEntry.valueThree = point.latitude;
                            gwEntry.valueFour = point.altitude;
                            prefs.gwItems.add(gwEntry);
                        }
                    }
                    sortAndSave();
                }
            } else if (msgEvent.code == 173) {
                // A single new entry is added only when its name is not already taken. A duplicate
                // name is dropped, though the list is still re-sorted and saved.
                final GroundwaterData.GroundwaterEntry newEntry = (GroundwaterData.GroundwaterEntry) msgEvent.data;

                GroundwaterData.GroundwaterEntry gwEntry = Iterables.find(prefs.gwItems, new Predicate<GroundwaterData.GroundwaterEntry>() {
                    @Override
                    public boolean apply(GroundwaterData.GroundwaterEntry input) {
                        return input.sampleName.equalsIgnoreCase(newEntry.sampleName);
                    }
                }, null);

                if (gwEntry == null) {
                    prefs.gwItems.add(newEntry);
                }

                sortAndSave();
            } else if (msgEvent.code == 172) {
                // An edited entry's values overwrite the entry found by the new entry's name,
                // including the letter case of that name. When no entry matches, nothing changes
                // and nothing is saved.
                final GroundwaterData.GroundwaterEntry newEntry = (GroundwaterData.GroundwaterEntry) msgEvent.data;
                GroundwaterData.GroundwaterEntry gwEntry = Iterables.find(prefs.gwItems, new Predicate<GroundwaterData.GroundwaterEntry>() {
                    @Override
                    public boolean apply(GroundwaterData.GroundwaterEntry input) {
                        return input.sampleName.equalsIgnoreCase(newEntry.sampleName);
                    }
                }, null);

                if (gwEntry != null) {
                    gwEntry.sampleName = newEntry.sampleName;
                    gwEntry.valueTwo = newEntry.valueTwo;
                    gwEntry.valueThree = newEntry.valueThree;
                    gwEntry.valueFour = newEntry.valueFour;
                    sortAndSave();
                }
            } else if (msgEvent.code == 174) {

                // A batch of entries. Against an empty list the first entry is added directly;
                // after that each one is added only if its name is absent. Because added entries
                // join gwItems at once, duplicates within the same batch are dropped too: [P1, p1,
                // P2] into an empty list gives P1 and P2.
                List<GroundwaterData.GroundwaterEntry> dataList = (List<GroundwaterData.GroundwaterEntry>) msgEvent.data;
                if (dataList != null) {
                    for (final GroundwaterData.GroundwaterEntry entry : dataList) {
                        if (prefs.gwItems != null && prefs.gwItems.size() > 0) {

                            GroundwaterData.GroundwaterEntry gwEntry = Iterables.find(prefs.gwItems, new Predicate<GroundwaterData.GroundwaterEntry>() {
                                @Override
                                public boolean apply(GroundwaterData.GroundwaterEntry input) {
                                    return input.sampleName.equalsIgnoreCase(entry.sampleName);
                                }
                            }, null);

                            if (gwEntry == null) {
                                prefs.gwItems.add(entry);
                            }

                        } else {
                            if (prefs.gwItems == null) {
                                prefs.gwItems = Lists.newArrayList();
                            }
                            prefs.gwItems.add(entry);
                        }
                    }
                    sortAndSave();
                }
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void sortAndSave() {
        // Sorts by sample name ignoring case, so "b", "A", "C" becomes "A", "b", "C", and then
        // persists the list.
        Collections.sort(prefs.gwItems, new NameComparator());
        savePrefs();
    }

    /**
     * Raw Comparator over GroundwaterEntry. caseSensitive is private and never set, so
     * compareToIgnoreCase is always used.
     */
    public static final class NameComparator implements Comparator {
        private boolean caseSensitive = false;

        @Override
        public int compare(Object object1, Object object2) {
            GroundwaterData.GroundwaterEntry p1 =
                    (GroundwaterData.GroundwaterEntry) object1;
            GroundwaterData.GroundwaterEntry p2 =
                    (GroundwaterData.GroundwaterEntry) object2;

            // A null entry sorts before a non-null one.
            if (p1 == null || p2 == null)
                return (p1 == null) ? -1 : 1;

            String s1 = p1.sampleName;
            String s2 = p2.sampleName;

            if (caseSensitive)
                return s1.compareTo(s2);
            else
                return s1.compareToIgnoreCase(s2);
        }
    }
}
