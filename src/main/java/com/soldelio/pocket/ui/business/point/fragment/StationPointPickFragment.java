/*
 * Lets the user choose which route points belong to one survey station, using a drag-and-drop tag
 * view with a "waiting" pool of route points and a "picked" list of the station's current points.
 * reloadPoints rebuilds both tag lists from the database, and the refresh button, the create-point
 * result, and event code 4 all rebind the view from it. The apply button compares the picked tags
 * with the stored station points. If any point being dropped already has measured records, it
 * first asks for confirmation through dialog 68. savePoints then writes sequences, inserts new
 * points, deletes dropped ones and their records, recounts the station level, and posts event 4.
 * deletedIds and conflictPairs carry state from the apply click into savePoints and the dialog
 * result, so the apply click must run first.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PrefKeys;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.blank.BlankFragment;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.easytagdragview.EasyTipDragView;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.widget.MenuCommonView;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StationPointPickFragment extends BlankFragment {

    public SurveyStation station;
    public String stationCode;
    public String surveyMethod;
    public Route route;
    public Boolean applyEnabled = true;
    public Integer maxPick = -1;
    public Boolean isPickMode = true;
    /**
     * Read from an integer resource in initArguments; reloadPoints cuts the waiting list down to
     * this many items.
     */
    int waitForPickLimit;  //待选控制
    /**
     * Read from an integer resource in initArguments; reloadPoints cuts the picked list down to
     * this many items, while apply and onComplete read the same resource directly.
     */
    int pickedLimit;  //已摘控制

    /**
     * Filled on each apply click and read again in onDialogResult, so it must still hold the pairs
     * from the click that opened dialog 68.
     */
    private List<ParcelablePair> conflictPairs;
    /**
     * Collects the row ids that savePoints writes; the apply click creates it, and savePoints adds
     * to it without checking for null.
     */
    private List<Long> deletedIds;
    /**
     * The current station's points as loaded by reloadPoints, after the non-pick-mode filtering;
     * savePoints treats every entry not picked again as one to delete.
     */
    private List<SurveyStationPoint> stationPoints;
    private List<RoutePoint> routePoints;
    private List<DragItem> waitingCopies;
    private List<DragItem> pickedCopies;
    private RoutePointDao routePointDao;
    private SurveyStationDao surveyStationDao;
    private SurveyStationPointDao surveyStationPointDao;
    private TotalStationRecordEntityDao totalStationRecordDao;
    private List<DragItem> waitingItems;
    private List<DragItem> pickedItems;
    private EasyTipDragView tipDragView;
    private Boolean pendingFlag = false;
    private Boolean processing = false;

    public StationPointPickFragment() {
    }

    @Override
    public final void initArguments(Bundle mArguments) {
        try {

            // All four DAOs come from the same PocketHub entity holder; any failure here is only
            // logged, so later calls would meet null DAOs.
            routePointDao = PocketHub.getEntityDao(context).routePointDao;
            surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
            surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
            totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
            waitForPickLimit = getResources().getInteger(R.integer.wait_for_pick);
            pickedLimit = getResources().getInteger(R.integer.picked);
            stationPoints = new ArrayList<>();
            waitingItems = Lists.newArrayList();
            pickedItems = Lists.newArrayList();
            pickedCopies = Lists.newArrayList();
            waitingCopies = Lists.newArrayList();

            for (DragItem dragItem : pickedItems) {
                DefaultTagItem itemCopy = (DefaultTagItem) ((DefaultTagItem) dragItem).clone();
                if (itemCopy != null) {
                    pickedCopies.add(itemCopy);
                }
            }

            for (DragItem dragItem : waitingItems) {
                DefaultTagItem itemCopy = (DefaultTagItem) ((DefaultTagItem) dragItem).clone();
                if (itemCopy != null) {
                    waitingCopies.add(itemCopy);
                }
            }


        } catch (
                Exception e) {
            Log2.logException(e);
        }

        super.initArguments(mArguments);
    }


    @Override
    public final void initViews(View parentView) {


        try {


            super.initViews(parentView);


            tipDragView = new EasyTipDragView(getContext());


            // surveyMethod must be set before this runs, because a null value throws here and the
            // whole setup falls into the outer catch, which shows the initialize-failed toast; the
            // pick limit is applied only for these four traverse methods.
            if (surveyMethod.equals("connecting_traverse") || surveyMethod.equals("dgcl_tie_lu_d_x_c_l") || surveyMethod.equals("traverse") || surveyMethod.equals("closed_traverse"))

                tipDragView.setMaxPick(maxPick);

            tipDragView.setAddData(waitingItems);
            tipDragView.setDragData(pickedItems);

            tipDragView.setMoreTv(getString(R.string.click) + getString(R.string.select) + getString(R.string.survey_point));

            // Runs when the drag view reports completion; an oversized selection only raises a
            // warning here, and the apply button is where it is actually refused.
            tipDragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
                @Override
                public void onComplete(ArrayList<DragItem> itemDataList) {

                    if (itemDataList == null || itemDataList.size() == 0) {
                        return;
                    }

                    if (itemDataList.size() > getResources().getInteger(R.integer.picked)) {
                        ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, getResources().getInteger(R.integer.picked)));

                    }
                }
            });

            tipDragView.setup();

            layout.addView(tipDragView);


            this.refreshTitle();
            MenuCommonView commonView = new MenuCommonView(context);

            // Refresh re-reads the database and pushes both freshly built lists into the drag
            // view, since reloadPoints replaces the list objects rather than changing them in
            // place.
            commonView.getIvRefresh().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {

                    try {

                        reloadPoints();
                        tipDragView.setAddData(waitingItems);
                        tipDragView.setDragData(pickedItems);
                        tipDragView.notifyDataChanged();


                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                }
            });


            commonView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {

                        if (checkNotProcessing()) return;
                        // Request code 101 is matched in onActivityResult, which reloads the lists
                        // once the created point comes back with RESULT_OK.
                        CreatePointActivity.startCreatePoint(getActivity(), route, surveyMethod, 101);
                    } catch (Exception e) {
                        Log2.logException(e);

                    }

                }
            });


            commonView.getIvApply().setVisibility(View.GONE);

            if (stationCode != null && stationCode.equals(PrefKeys.createStationActivity) || !surveyMethod.equals("connecting_traverse") && !surveyMethod.equals("dgcl_tie_lu_d_x_c_l") && !surveyMethod.equals("closed_traverse") && !surveyMethod.equals("method_of_round") && !surveyMethod.equals("traverse")) {

                commonView.getIvApply().setVisibility(View.VISIBLE);

            } else {

                commonView.getIvApply().setVisibility(View.VISIBLE);
            }


            // Apply validates the picked tags and finds the stored points that would be dropped
            // while they still have measured records; it then either asks for confirmation or
            // saves straight away.
            commonView.getIvApply().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    if (checkNotProcessing())
                        return;
                    if (station == null) return;
                    // A new list for each click, so the ids saved by savePoints belong only to
                    // this attempt.
                    deletedIds = new ArrayList<>();

                    try {
                        // Takes the picked list from the view rather than the field, so drags made
                        // since the last reload are included.
                        pickedItems = tipDragView.getPickedLists();
                        if (pickedItems == null || pickedItems.isEmpty()) {
                            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                            return;
                        }

                        if (pickedItems.size() > getResources().getInteger(R.integer.picked)) {
                            ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, getResources().getInteger(R.integer.picked)));
                            return;
                        }

                        // Keyed by tag text, which the later lookups treat as the point's
                        // stationCode, matching how savePoints looks up items; a LinkedHashMap
                        // keeps the user's order and a repeated tag text keeps one entry.
                        Map<String, ParcelablePair> picked = new LinkedHashMap<>();
                        for (DragItem dragItem : pickedItems) {
                            picked.put(dragItem.getTagText(), ParcelablePair.of(dragItem.getTagText(), ((DefaultTagItem) dragItem).label));
                        }

                        // A lazy Guava view over stationPoints that pairs each stationCode (key)
                        // with its code (value), which is what the dialog shows.
                        List<ParcelablePair> allExist = Lists.transform(stationPoints, new Function<SurveyStationPoint, ParcelablePair>() {
                            @Override
                            public ParcelablePair apply(SurveyStationPoint entity) {
                                return ParcelablePair.of(entity.stationCode, entity.code);
                            }
                        });

                        if (conflictPairs == null) {
                            conflictPairs = Lists.newArrayList();
                        } else {
                            conflictPairs.clear();
                        }

                        // points being removed that already have measured records
                        for (ParcelablePair pair : allExist) {
                            // Only points the user unpicked are checked, with one records query
                            // per point; for example, stored A and B with only A picked queries B
                            // alone.
                            if (picked.get(pair.key) == null) {
                                List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStationAndPointNames(totalStationRecordDao, station.code, Lists.newArrayList(pair.key));
                                if (records.size() > 0) {
                                    conflictPairs.add(pair);
                                }
                            }
                        }

                        if (conflictPairs.size() > 0) {

                            StringBuilder sbMessage = new StringBuilder(getString(R.string.station) + getString(R.string.survey_point) + getString(R.string.colon));

                            // The message lists at most three codes; for example, five conflicts
                            // with codes P1 to P5 give "P1，P2，P3" followed by the etc string, and
                            // skipNulls drops null codes.
                            if (conflictPairs.size() > 3) {
                                Iterable<String> pointNames = Iterables.transform(Iterables.limit(conflictPairs, 3), new Function<ParcelablePair, String>() {
                                    @Override
                                    public String apply(ParcelablePair input) {
                                        return input.value;
                                    }
                                });
                                sbMessage.append(Joiner.on("，").skipNulls().join(pointNames));
                                sbMessage.append(getString(R.string.etc));
                            } else {
                                Iterable<String> pointNames = Iterables.transform(conflictPairs, new Function<ParcelablePair, String>() {
                                    @Override
                                    public String apply(ParcelablePair input) {
                                        return input.value;
                                    }
                                });
                                sbMessage.append(Joiner.on("，").skipNulls().join(pointNames));
                            }
                            sbMessage.append(getString(R.string.measure_survey_data_exist));

                            // Request code 68 routes the user's answer to onDialogResult, and
                            // nothing is saved until it comes back OK.
                            ConfirmDialog.show(getActivity(),
                                    68, getString(R.string.confirm_prompt_title), sbMessage.toString());

                        } else {
                            savePoints();
                        }
                    } catch (Exception e) {
                        Log2.logException(e);


                        // On any exception after the save started, the rows whose ids savePoints
                        // collected are deleted by key before the failure toast.
                        surveyStationPointDao.deleteByKeyInTx(deletedIds);

                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }
                }
            });

            titleBar.setRightView(commonView);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View view) {

                    getActivity().onBackPressed();
                }
            });

        } catch (Exception e) {

            Log2.logException(e);

            ToastUtils.showLong(getString(R.string.initialize_exception));
        } }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the lists stay as they were.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 101:

                try {

                    reloadPoints();
                    tipDragView.setAddData(waitingItems);
                    tipDragView.setDragData(pickedItems);
                    tipDragView.notifyDataChanged();

                } catch (Exception e) {

                    Log2.logException(e);
                }

                break;
        }
    }


    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {

        if (resultCode != Activity.RESULT_OK) return;

        // confirmed: drop the records of the removed points, then save
        if (requestCode == 68) {

            try {

                // Queries by the conflict keys, which are stationCodes, so exactly the records
                // found on the apply click are deleted before the same save runs.
                List<TotalStationRecordEntity> dbRecords = TotalStationRecordHelper.queryByStationAndPointNames(totalStationRecordDao, station.code, Lists.transform(conflictPairs, new Function<ParcelablePair, String>() {
                    @Override
                    public String apply(ParcelablePair input) {
                        return input.key;
                    }
                }));

                totalStationRecordDao.deleteInTx(dbRecords);
                savePoints();
            } catch (Exception e) {
                Log2.logException(e);
            }
        }
    }

    /**
     * Rebuilds waitingItems and pickedItems from the database, replacing both list fields; callers
     * must pass them to the drag view again and notify it afterwards, and any exception is only
     * logged, leaving the earlier lists partly replaced.
     */
    private void reloadPoints() {

        try {


            routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, surveyMethod);

            if (station != null) {
                // Reloads the station by id so that later checks of owner and photo use stored
                // values, not a stale copy.
                station = surveyStationDao.load(station.id);
                stationPoints = SurveyStationPointHelper.findPoints(surveyStationPointDao, station.code);
            }

            // Outside pick mode the first primary point is hidden from both lists, together with
            // the route point of the same name; points with sequence 1 and closure points are
            // dropped too, so they are neither shown nor deleted by savePoints.
            if (!isPickMode) {

                SurveyStationPoint defaultPoint = SurveyStationPointHelper.findFirstPrimary(stationPoints);
                if (defaultPoint != null) {

                    stationPoints.remove(defaultPoint);
                    Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                        @Override
                        public boolean apply(RoutePoint input) {

                            return input.name.equals(defaultPoint.stationCode);
                        }
                    });
                }

                Iterables.removeIf(stationPoints, new Predicate<SurveyStationPoint>() {
                    @Override
                    public boolean apply(SurveyStationPoint input) {
                        return input.sequence.equals(1) || TotalStationHelper.isClosurePoint(input);
                    }
                });

            }

            // For stations owned by a survey point, route points whose type equals the station's
            // photo value, or is a prefix of it, are left out of the waiting pool.
            if (station != null && station.owner.equals("survey_point")) {
                Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                    @Override
                    public boolean apply(RoutePoint input) {
                        return input.type.equals(station.photo) ||
                                station.photo.startsWith(input.type);
                    }
                });
            }

            pickedItems = SurveyStationPointHelper.toTagItems(stationPoints);

            for (DragItem item : pickedItems) {
                item.setPicked(true);
            }


            // A waiting item is marked picked when some picked tag has the same text, ignoring
            // case; for example, a waiting "a1" is marked picked if "A1" is already on the
            // station.
            waitingItems = RoutePointHelper.toTagItems(routePoints);

            for (DragItem item : waitingItems) {
                DragItem existItem = Iterables.find(pickedItems, new Predicate<DragItem>() {
                    @Override
                    public boolean apply(DragItem input) {
                        return input.getTagText().equalsIgnoreCase(item.getTagText());
                    }
                }, null);

                if (existItem == null) {
                    item.setPicked(false);
                } else {
                    item.setPicked(true);
                }

            }

            //待选进行控制

            if (waitingItems.size() > waitForPickLimit) {

                ToastUtils.showLong(getString(R.string.station_point_wait_for_pick) + getString(R.string.station_point_exceed_limited, waitForPickLimit));

                // subList returns a view of the first entries rather than a copy; for example,
                // with a limit of 20 and 25 items, items 0 to 19 remain.
                waitingItems = waitingItems.subList(0, waitForPickLimit);

            }

            //已摘进行控制
            if (pickedItems.size() > pickedLimit) {

                ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pickedLimit));
                pickedItems = pickedItems.subList(0, pickedLimit);
            }


        } catch (
                Exception e) {

            Log2.logException(e);
        }

    }


    /**
     * Saves the picked order as point sequences, inserting new points from route points and
     * deleting stored points that were not picked, along with their measured records; then it
     * recounts the station and posts event 4. The apply click must have created deletedIds before
     * this runs.
     */
    private void savePoints() {

        try {

            int level = station.level;

            // Keeps the first stored point for each stationCode; every entry still left after the
            // loop is one the user dropped.
            Map<String, SurveyStationPoint> stations = new LinkedHashMap<>();
            for (SurveyStationPoint stationPoint : stationPoints) {
                if (!stations.containsKey(stationPoint.stationCode)) {
                    stations.put(stationPoint.stationCode, stationPoint);
                }
            }

            // Guava uniqueIndex throws on two route points with the same name; the catch below
            // then reports a failed save.
            Map<String, RoutePoint> pairs = Maps.uniqueIndex(RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, surveyMethod), new Function<RoutePoint, String>() {
                @Override
                public String apply(RoutePoint input) {
                    return input.name;
                }
            });

            int seq = 1;

            // Outside pick mode numbering starts at 2, because slot 1 belongs to the primary point
            // that reloadPoints hid.
            if (!isPickMode) {
                seq = 2;
            }

            // seq goes up for every picked item, even one that matches neither a stored point nor
            // a route point, so such an item leaves a gap; for example, picked [A, X, B] with X
            // unknown gives A=1 and B=3.
            for (DragItem item : pickedItems) {

                SurveyStationPoint existing = stations.get(item.getTagText());

                if (existing == null) {
                    RoutePoint point = pairs.get(item.getTagText());
                    if (point != null) {
                        SurveyStationPoint created = new SurveyStationPoint();
                        // New points get a random UUID name, while stationCode and code are copied
                        // from the route point's name and type.
                        created.name = UUID.randomUUID().toString();
                        created.stationCode = point.name;
                        created.code = point.type;
                        created.sequence = seq;
                        created.extra = station.remark;
                        created.remark = station.code;
                        long id = surveyStationPointDao.insertOrReplace(created);
                        deletedIds.add(id);
                    }

                } else {
                    existing.sequence = seq;
                    long id = surveyStationPointDao.insertOrReplace(existing);
                    deletedIds.add(id);
                    // Removing the matched entry is what keeps the kept points out of the deletion
                    // step below.
                    stations.remove(item.getTagText());
                }

                seq++;
            }

            Collection<SurveyStationPoint> deleteStations = stations.values();

            int sz = deleteStations.size();

            if (sz > 0) {

                // A lazy view, read by the records query just below.
                Collection<String> deleteCodes = Collections2.transform(deleteStations, new Function<SurveyStationPoint, String>() {
                    @Override
                    public String apply(SurveyStationPoint input) {
                        return input.stationCode;
                    }
                });

                surveyStationPointDao.deleteInTx(stations.values());
                List<TotalStationRecordEntity> dbRecords = TotalStationRecordHelper.queryByStationAndPointNames(totalStationRecordDao, station.code, deleteCodes);
                totalStationRecordDao.deleteInTx(dbRecords);
            }

            SurveyStationPoint first = null;

            if (deletedIds.size() > 0) {
                // The first saved id decides whether anything was written; if none was, the event
                // is not posted.
                first = surveyStationPointDao.load(deletedIds.get(0));
            }

            station = surveyStationDao.load(station.id);
            // The level is recomputed from a count in the database, after the inserts and deletes,
            // rather than from the size of the picked list.
            station.level = (int) SurveyStationPointHelper.countPoints(surveyStationPointDao, station.code);
            surveyStationDao.insertOrReplace(station);

            if (first == null) return;

            // Code 4 is what onEvent listens for, so a successful save triggers a reload of this
            // view.
            EventPoster.postCodeWithData(4, null);

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.operate_save_lost));
        }
    }

    /**
     * Runs on the main thread and is subscribed as sticky, so a StickyEvent that was already
     * posted can be delivered when this subscriber registers; code 4 rebuilds and rebinds both
     * lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public final void onEvent(EventMessages.StickyEvent event) {

        if (event.code == 4) {

            reloadPoints();
            tipDragView.setAddData(waitingItems);
            tipDragView.setDragData(pickedItems);
            tipDragView.notifyDataChanged();
        }

    }

    /**
     * Returns true (and shows the busy toast) while processing is set; callers stop when it
     * returns true.
     */
    public final Boolean checkNotProcessing() {
        if (processing) {
            ToastUtils.showLong(getContext().getString(R.string.ui_processing));
        }
        return processing;
    }

}
