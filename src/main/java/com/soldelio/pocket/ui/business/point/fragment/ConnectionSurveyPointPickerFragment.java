/*
 * Shows a survey station's linked points next to the route's other points for one monitor type,
 * and lets the user drag points into a picked list. initArguments gets the DAOs and list limits,
 * and initViews builds the title bar menu and the drag view. refreshPoints rebuilds both lists
 * from the database. The refresh button and a RESULT_OK return from the create-point screen rerun
 * that refresh and hand the lists back to the drag view. The apply button posts event code 52 with
 * each picked item written as uuid:name instead of writing to the database, and the tips view
 * opens a help image in a gallery.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.measure.model.TotalStationHelper;
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.easytagdragview.EasyTipDragView;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.ui.image.constants.ImageConstants;
import com.soldelio.pocket.ui.media.ImageGalleryActivity;
import com.soldelio.pocket.widget.MenuCommonView;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 测站已有转点关联
 */
public class ConnectionSurveyPointPickerFragment extends TitleBackFragment {
    private Boolean showAll = false;

    private RoutePointDao routePointDao;

    private SurveyStationDao surveyStationDao;

    private SurveyStationPointDao surveyStationPointDao;

    private TotalStationRecordEntityDao totalStationRecordDao;

    private List<SurveyStationPoint> stationPoints;

    private List<RoutePoint> routePoints;

    private EasyTipDragView dragView;

    private Boolean isRefreshing = false;

    private Boolean isSelectable = true;

    public Route route;

    public String monitorType;

    public SurveyStation surveyStation;

    /**
     * Handed to the drag view as its pick limit in initViews, so it has to be set before the views
     * are built.
     */
    public Integer maxPickCount = 4;

    private Boolean isPickOnly = true;

    private List<DragItem> pickedItems;

    private List<DragItem> addableItems;

    private List<DragItem> pickedCopy;

    private List<DragItem> addableCopy;

    /**
     * Limits read from integer resources: waitForPickLimit caps how long the addable list can be
     * and pickedLimit caps the picked list.
     */
    int waitForPickLimit;

    int pickedLimit;

    @BindView(R.id.fragment_ll)
    public LinearLayout fragmentLl;

    @BindView(R.id.tips)
    public TextView tips;

    MenuCommonView menuView;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_connect_survey_point;
    }

    @Override
    public final void initArguments(Bundle savedInstanceState) {
        routePointDao = PocketHub.getEntityDao(context).routePointDao;
        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
        surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        totalStationRecordDao = PocketHub.getEntityDao(context).totalStationRecordEntityDao;
        waitForPickLimit = getResources().getInteger(R.integer.wait_for_pick);
        pickedLimit = getResources().getInteger(R.integer.picked);
        // Starts as an empty list, so refreshPoints builds an empty picked list when no station is
        // set.
        stationPoints = new ArrayList<>();
        super.initArguments(savedInstanceState);
    }

    @Override
    public final void initViews(View container) {
        try {
            super.initViews(container);
            menuView = new MenuCommonView(context);
            menuView.getIvApply().setVisibility(View.VISIBLE);
            menuView.getIvApply().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try{
                        // The picked list is read from the drag view at click time rather than
                        // taken from the field.
                        pickedItems = dragView.getPickedLists();
                        if (pickedItems == null || pickedItems.isEmpty()) {
                            ToastUtils
                                    .showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                        } else  {
                            // More than four picked items are rejected with a toast, and nothing
                            // is posted.
                            if (pickedItems.size() > 4) {
                                ToastUtils.showLong(getString(R.string.station_point_picked)
                                        + getString(R.string.station_point_exceed_limited, 4));
                            } else {
                                // Lists.transform gives a lazy view over the picked list, not a
                                // copy. Example: an item with uuid a1 and name P3 is posted as
                                // a1:P3.
                                EventPoster.postCodeWithData(52
                                        ,Lists.transform(pickedItems, new Function<DragItem, Object>() {
                                            @Override
                                            public Object apply(DragItem input) {
                                                DefaultTagItem tItem = (DefaultTagItem) input;
                                                return tItem.uuid + ":" + tItem.name;
                                            }
                                        }));

                            }
                        }
                    }catch (Exception e){
                        Log2.logException(e);
                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }
                }
            });
            menuView.getIvCreate().setVisibility(View.VISIBLE);
            menuView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try{
                        // Opens the create-point screen with request code 101; its OK result is
                        // handled in onActivityResult.
                        CreatePointActivity.startCreatePoint(getActivity(), route, monitorType,
                                101);
                    }catch (Exception e){
                        Log2.logException(e);
                    }

                }
            });
            menuView.getIvRefresh().setVisibility(View.VISIBLE);
            menuView.getIvRefresh().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try{
                        // refreshPoints replaces the addable and picked fields, so both have to be
                        // handed to the drag view again before refresh.
                        refreshPoints();
                        dragView.setAddData(addableItems);
                        dragView.setDragData(pickedItems);
                        dragView.refresh();
                    }catch (Exception e){
                        Log2.logException(e);
                    }
                }
            });

            titleBar.setRightView(menuView);
            titleBar.getCenterTextView().setText(title);
            // The left title bar view acts as back and goes through the activity's back handling.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            // The screen height and width are written to static ImageConstants fields, which are
            // shared across the whole process.
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            ImageConstants.primary = dm.heightPixels;
            ImageConstants.secondary = dm.widthPixels;

            // Help image that tipsOnClick shows.
            imageUrls.add("file:///android_asset/attachment/connect_survey_img_1.png");

            // The lists start empty so the drag view can be set up before the route points are
            // loaded.
            addableItems = Lists.newArrayList();
            pickedItems = Lists.newArrayList();
            pickedCopy = Lists.newArrayList();
            addableCopy = Lists.newArrayList();
            DefaultTagItem copy = null;
            for (DragItem item : pickedItems) {
                try {
                    copy = (DefaultTagItem) ((DefaultTagItem)item).clone();
                } catch (RuntimeException e) {
                    Log2.logException(e);
                }
                if (copy != null)
                    pickedCopy.add(copy);
            }
            for (DragItem item : addableItems) {
                try {
                    copy = (DefaultTagItem) ((DefaultTagItem)item).clone();
                } catch (RuntimeException e) {
                    Log2.logException(e);
                }
                if (copy != null)
                    addableCopy.add(copy);
            }


            // The drag view is configured and set up with the empty lists, then added to
            // fragmentLl before the real data arrives.
            dragView = new EasyTipDragView(getContext());
            dragView.setMaxPick(maxPickCount);
            dragView.setAddData(addableItems);
            dragView.setDragData(pickedItems);

            dragView.setTvAlreadySelected(getString(R.string.station_connect_already_selected));
            dragView.setMoreTv(getString(R.string.click) + getString(R.string.select) + getString(R.string.survey_point));
            dragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
                @Override
                public void onComplete(ArrayList<DragItem> pickedItems) {
                    if (pickedItems != null && pickedItems.size() != 0) {
                        if (pickedItems.size() > pickedLimit) {
                            ToastUtils.showLong(getString(R.string.station_point_picked)
                                    + getString(R.string.station_point_exceed_limited, pickedLimit));
                        }
                    }
                }
            });
            dragView.setup();
            fragmentLl.addView(dragView);

            // The first load shows every route point for this route and monitor type as addable,
            // with nothing picked; station points show up as picked only after a refresh.
            routePoints = RoutePointHelper
                    .loadRoutePointsByPair(routePointDao, route.clientId, monitorType);
            pickedItems = Lists.newArrayList();
            addableItems = RoutePointHelper.toTagItems(routePoints);

            // Example: with a limit of 20 and 25 addable items, a toast warns and only items 0 to
            // 19 are kept.
            if (addableItems.size() > waitForPickLimit) {
                ToastUtils.showLong(getString(R.string.station_point_wait_for_pick)
                        + getString(R.string.station_point_exceed_limited, waitForPickLimit));
                addableItems = addableItems.subList(0, waitForPickLimit);
            }
            if (pickedItems.size() > pickedLimit) {
                ToastUtils.showLong(getString(R.string.station_point_picked)
                        + getString(R.string.station_point_exceed_limited, pickedLimit));
                pickedItems = pickedItems.subList(0, pickedLimit - 1);
            }
            // The reloaded lists replace the drag view's data and the view is redrawn.
            dragView.setAddData(addableItems);
            dragView.setDragData(pickedItems);
            dragView.refresh();

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 101 from the create-point screen triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                try {
                    refreshPoints();
                    dragView.setAddData(addableItems);
                    dragView.setDragData(pickedItems);
                    dragView.refresh();
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        }
    }

    /**
     * Reloads the route points and, when a station is set, the station and its points, then builds
     * the picked list from the station points and the addable list from the route points, removing
     * every picked point from the addable list. Errors are only logged, which leaves the fields as
     * far as the method got.
     */
    private void refreshPoints() {
        try {
            routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, monitorType);

            if (surveyStation != null) {
                // The station is reloaded by id, so changes saved by other screens are seen before
                // its points are read by code.
                surveyStation = surveyStationDao.load(surveyStation.id);
                stationPoints = SurveyStationPointHelper
                        .findPoints(surveyStationPointDao, surveyStation.code);
            }
            // When not pick-only, the first primary station point is dropped, route points named
            // after its station code are removed, and station points with sequence 1 or counted as
            // closure points are dropped as well.
            if (!isPickOnly) {
                final SurveyStationPoint closurePoint =
                        SurveyStationPointHelper.findFirstPrimary(stationPoints);
                if (closurePoint != null) {
                    stationPoints.remove(closurePoint);
                    Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                        @Override
                        public boolean apply(RoutePoint input) {
                            return input.name.equals(closurePoint.stationCode);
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

            // For a station owned by a survey point, route points are removed when their type
            // equals the photo value or is a prefix of it. Example: photo ABC removes types ABC,
            // AB and A.
            if (surveyStation != null && surveyStation.owner.equals("survey_point")) {
                Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                    @Override
                    public boolean apply(RoutePoint input) {
                        return input.type.equals(surveyStation.photo) || surveyStation.photo.startsWith(input.type);
                    }
                });
            }

            Map<String, RoutePoint> mapRoutePointsByUuid = RoutePointHelper.mapByUuid(routePoints);
            pickedItems = SurveyStationPointHelper.toTagItems(stationPoints);
            addableItems = RoutePointHelper.toTagItems(routePoints);
            // Maps.uniqueIndex throws on duplicate keys; the catch below then only logs it, and
            // the lists stay unchanged.
            Map<String, DragItem> addableTagItemsMap = Maps.uniqueIndex(addableItems, tItem -> tItem.getKey());
            // Each picked item that matches an addable item by key takes that item's id, and the
            // addable item is removed, so a point never appears in both lists.
            for (DragItem pickedItem : pickedItems) {
                RoutePoint routePoint = mapRoutePointsByUuid.get(pickedItem.getKey());
                if (routePoint != null) {
                    routePoints.remove(routePoint);
                }

                DragItem addableItem = addableTagItemsMap.get(pickedItem.getKey());
                if (addableItem != null) {
                    pickedItem.setId(addableItem.getId());
                    addableItems.remove(addableItem);
                }
            }

            // The addable list is cut to waitForPickLimit entries, with a toast saying so.
            if (addableItems.size() > waitForPickLimit) {
                ToastUtils.showLong(getString(R.string.station_point_wait_for_pick)
                        + getString(R.string.station_point_exceed_limited, waitForPickLimit));
                addableItems = addableItems.subList(0, waitForPickLimit);
            }
            if (pickedItems.size() > pickedLimit) {
                ToastUtils.showLong(getString(R.string.station_point_picked)
                        + getString(R.string.station_point_exceed_limited, pickedLimit));
                // Keeps the first pickedLimit picked items.
                pickedItems = pickedItems.subList(0, pickedLimit);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment from the default EventBus once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Help image URLs for the gallery; initViews adds one asset image to it.
     */
    final List<String> imageUrls = new ArrayList<>();

    @OnClick({R.id.tips})
    void tipsOnClick() {

        // The tips view is bound to this handler by the generated binding class and opens the
        // gallery over imageUrls.
        ImageGalleryActivity.show(getContext(), imageUrls, 1);
    }
}
