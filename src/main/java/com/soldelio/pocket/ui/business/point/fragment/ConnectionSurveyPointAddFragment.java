/*
 * Lets the user pick one route point and insert it into a survey station's ordered point list,
 * either before or after a given current point. The caller sets route, monitorType, surveyStation,
 * currentPoint and insertBefore before the fragment initializes. initArguments loads the route's
 * points for that monitor type. initViews removes the points already linked to the station, shows
 * the rest in a drag view that allows one pick, and wires a confirm button. On confirm the new
 * point is saved, later points are shifted, the station's point count is stored as its level, an
 * event is posted and the host activity finishes with RESULT_OK.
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
import com.soldelio.pocket.core.route.station.SurveyStationPointHelper;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.blank.BlankFragment;
import com.soldelio.pocket.ui.easytagdragview.EasyTipDragView;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ConnectionSurveyPointAddFragment extends BlankFragment {
    private RoutePointDao routePointDao;

    private SurveyStationDao surveyStationDao;

    private SurveyStationPointDao surveyStationPointDao;

    private EasyTipDragView dragView;

    public Route route;

    public String monitorType;

    public SurveyStation surveyStation;

    /**
     * When true the new point takes currentPoint's sequence; when false it takes the sequence
     * after it.
     */
    public Boolean insertBefore = true;

    public SurveyStationPoint currentPoint;

    int waitForPickLimit;

    /**
     * Read from integer resources in initArguments; pickedLimit is used below only to show a
     * warning toast in the completion callback.
     */
    int pickedLimit;

    /**
     * Candidate route points; initViews filters this list in place, so it has to support removal.
     */
    List<RoutePoint> routePoints;

    private MenuConfirmView menuView;

    private List<DragItem> pickedItems;

    private List<DragItem> addableItems;

    private List<SurveyStationPoint> stationPoints;

    @Override
    public final void initArguments(Bundle arguments) {
        // route must already be set when this runs, because its clientId and monitorType select
        // the candidate points.
        routePointDao = PocketHub.getEntityDao(context).routePointDao;
        surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
        surveyStationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        waitForPickLimit = getResources().getInteger(R.integer.wait_for_pick);
        pickedLimit = getResources().getInteger(R.integer.picked);
        routePoints = RoutePointHelper
                .loadRoutePointsByPair(routePointDao, route.clientId, monitorType);
        super.initArguments(arguments);
    }

    @Override
    public final void initViews(View container) {
        try{
            super.initViews(container);
            if (surveyStation != null) {
                // Holds the station's existing points, which both filter the candidates and are
                // renumbered on insert.
                stationPoints = SurveyStationPointHelper
                        .findPoints(surveyStationPointDao, surveyStation.code);
            }

            // For a station owned by a survey point, route points whose type equals the station's
            // photo value are dropped from the candidates.
            if (surveyStation != null && surveyStation.owner.equals("survey_point")) {
                final String photo = surveyStation.photo;
                Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                    @Override
                    public boolean apply(RoutePoint input) {
                        return input.type.equals(photo);
                    }
                });
            }

            // Each existing station point's code removes route points of that type, so only types
            // not yet on the station stay selectable.
            for (SurveyStationPoint item : stationPoints) {
                Iterables.removeIf(routePoints, new Predicate<RoutePoint>() {
                    @Override
                    public boolean apply(RoutePoint input) {
                        return input.type.equals(item.code);
                    }
                });
            }

            addableItems = RoutePointHelper.toTagItems(routePoints);
            // The picked list starts empty and the user fills it by dragging items into it.
            pickedItems = Lists.newArrayList();

            dragView = new EasyTipDragView(getContext());
            dragView.setAddData(addableItems);
            // One pick per confirm, which matches the confirm handler reading only index 0.
            dragView.setMaxPick(1);
            dragView.setDragData(pickedItems);
            dragView.setMoreTv(getString(R.string.click) + getString(R.string.select) + getString(R.string.station_survey_point));
            dragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
                @Override
                public void onComplete(ArrayList<DragItem> pickedItems) {
                    // Only warns when more than pickedLimit items are picked; the selection itself
                    // is left as it is.
                    if (pickedItems != null && pickedItems.size() != 0) {
                        if (pickedItems.size() > pickedLimit) {
                            ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pickedLimit));
                        }
                    }
                }
            });
            dragView.setup();
            layout.addView(dragView);

            menuView = new MenuConfirmView(context);
            menuView.getConfirmView().setVisibility(View.VISIBLE);
            menuView.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The field is re-read from the drag view here, because until now it only held
                    // the initial empty list.
                    pickedItems = dragView.getPickedLists();
                    if (pickedItems == null || pickedItems.isEmpty()) {
                        ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                    } else {
                        try {
                            // The picked tag's name becomes the new point's code and its uuid
                            // becomes the station code.
                            String point = ((DefaultTagItem) pickedItems.get(0)).name;
                            String photo = ((DefaultTagItem) pickedItems.get(0)).uuid;

                            SurveyStationPoint newStationPoint = new SurveyStationPoint();
                            // A random UUID is used as the new point's name.
                            newStationPoint.name = UUID.randomUUID().toString();
                            newStationPoint.stationCode = photo;
                            newStationPoint.code = point;
                            // Example: with currentPoint.sequence 3, inserting before gives the
                            // new point 3 and inserting after gives it 4.
                            if (insertBefore) {
                                newStationPoint.sequence = currentPoint.sequence;
                            } else {
                                newStationPoint.sequence = currentPoint.sequence + 1;
                            }
                            newStationPoint.extra = currentPoint.extra;
                            newStationPoint.remark = currentPoint.remark;
                            surveyStationPointDao.insertOrReplace(newStationPoint);

                            // shift the existing points at and after the inserted position
                            for (SurveyStationPoint existingItem : stationPoints) {
                                // stationPoints was loaded before the insert, so it doesn't
                                // contain the new point, which keeps its own sequence. Example:
                                // existing 1,2,3,4 with an insert after 2 gives the new point 3;
                                // old 3 and 4 become 4 and 5, while 1 and 2 stay.
                                if (existingItem.sequence >= newStationPoint.sequence) {
                                    existingItem.sequence = existingItem.sequence + 1;
                                    surveyStationPointDao.insertOrReplace(existingItem);
                                }
                            }
                            // The level is recounted from the database after the writes, so it
                            // includes the new point.
                            surveyStation.level = (int)SurveyStationPointHelper.countPoints(surveyStationPointDao, surveyStation.code);
                            surveyStationDao.insertOrReplace(surveyStation);
                            // Posts event code 11, then hands RESULT_OK with an empty Intent back
                            // to the caller and closes the host activity.
                            EventPoster.postCode(11);
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            getActivity().finish();
                        } catch (Exception e) {
                            Log2.logException(e);
                            ToastUtils.showLong(getString(R.string.operate_save_lost));
                        }
                    }
                }
            });


            // The title bar's right side carries the confirm menu, and its sub-title is hidden.
            titleBar.setRightView(menuView);
            titleBar.getCenterTextView().setText(getString(R.string.select_please) + getString(R.string.survey_point));
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
        } catch (Exception e) {
            // Any error while building the views is logged and reported with an initialization
            // toast instead of being rethrown.
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }
}
