/*
 * Lets the user choose route points for one route and key by moving tags between a waiting list
 * and a picked list in an EasyTipDragView. The caller is expected to set the public fields (route,
 * routeKey, routePointDao and both item lists) before initViews builds the drag view, fills it
 * through refreshLists and puts a menu in the title bar. Apply posts event 49 with the picked tags
 * as tip/id pairs. Create opens the route point list under request code 101. Both that result and
 * the refresh action reload the waiting items from the database and then call refreshLists again.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.blank.BlankFragment;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListActivity;
import com.soldelio.pocket.ui.easytagdragview.EasyTipDragView;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.ui.easytagdragview.widget.TipItemView;
import com.soldelio.pocket.widget.MenuCommonView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public final class PointPickFragment extends BlankFragment {
    @Override
    public final void initViews(View rootView) {
        try {
            super.initViews(rootView);
            dragView = new EasyTipDragView(getContext());
            dragView.setTvAlreadySelected(alreadySelectedText);
            dragView.setSelectedListener(new TipItemView.SelectedListener() {
            });
            dragView.setDataResultCallback(new EasyTipDragView.DataResultCallback() {
            });
            dragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
                @Override
                public void onComplete(ArrayList<DragItem> pickedItems) {
                }
            });
            // The current lists are loaded into the drag view before it is opened and added to the
            // layout.
            refreshLists();
            dragView.open();
            layout.addView(dragView);

            MenuCommonView menuCommonView = new MenuCommonView(context);
            menuCommonView.getIvApply().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    try {
                        // If nothing is picked, or more than the R.integer.picked limit is picked,
                        // a toast appears and nothing is posted. For example, with a limit of 10,
                        // eleven picked tags are refused.
                        if (dragView.getPickedLists() == null || dragView.getPickedLists().size() == 0) {
                            ToastUtils.showLong(getString(R.string.select_please));
                            return;
                        }
                        int pickedMax = getResources().getInteger(R.integer.picked);
                        if (dragView.getPickedLists().size() > pickedMax) {
                            ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pickedMax));
                            return;
                        }
                        List<ParcelablePair> value = Lists.newArrayList();
                        for (DragItem pickedItem : dragView.getPickedLists()) {
                            // Every picked item is cast to DefaultTagItem. A failed cast is caught
                            // below and reported with the generic exception toast.
                            DefaultTagItem tagItem = (DefaultTagItem) pickedItem;
                            value.add(ParcelablePair.of(tagItem.getTip(), tagItem.id));
                        }
                        EventPoster.postCodeWithData(49, value);
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(getString(R.string.exception));
                    }
                }
            });
            menuCommonView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Request code 101 is matched in onActivityResult, which reloads the waiting
                    // list when the list screen returns RESULT_OK.
                    RoutePointListActivity.startRoutePointList(getActivity(), route.id, routeKey, 101);
                }
            });
            menuCommonView.getIvRefresh().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Only the waiting items are rebuilt, from rows matching the route's clientId
                    // and routeKey. The picked list is kept as it is.
                    List<RoutePoint> entities = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, routeKey);
                    waitingItems = RoutePointHelper.toTagItems(entities);
                    refreshLists();
                }
            });
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Back closes the activity without posting any selection.
                    getActivity().finish();
                }
            });
            titleBar.setRightView(menuCommonView);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * Trims both lists to their resource limits, keeping the first entries and warning with a
     * toast, then pushes them into the drag view. For example, with a waiting limit of 50 and 60
     * loaded points, subList(0, 50) keeps items 0 to 49. Because subList returns a view backed by
     * the original list, the field then refers to that view.
     */
    private void refreshLists() {
        try {
            int wfpMax = getResources().getInteger(R.integer.wait_for_pick);
            if (waitingItems.size() > wfpMax) {
                ToastUtils.showLong(getString(R.string.station_point_wait_for_pick) + getString(R.string.station_point_exceed_limited, wfpMax));
                waitingItems = waitingItems.subList(0, wfpMax);
            }
            int pkMax = getResources().getInteger(R.integer.picked);
            if (pickedItems.size() > pkMax) {
                ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pkMax));
                pickedItems = pickedItems.subList(0, pkMax);
            }
            // Fresh clone copies of both lists are rebuilt on each refresh, and any clone that
            // returns null is skipped.
            pickedCopy = Lists.newArrayList();
            waitingCopy = Lists.newArrayList();
            for (DragItem item : pickedItems) {
                // NOTE: Clone
                DefaultTagItem tagItem = (DefaultTagItem) item;
                DefaultTagItem copy = (DefaultTagItem) tagItem.clone();
                if (copy != null) {
                    pickedCopy.add(copy);
                }
            }
            for (DragItem item : waitingItems) {
                // NOTE: Clone
                DefaultTagItem tagItem = (DefaultTagItem) item;
                DefaultTagItem copy = (DefaultTagItem) tagItem.clone();
                if (copy != null) {
                    waitingCopy.add(copy);
                }
            }
            // The drag view receives the trimmed lists themselves rather than the clones, along
            // with maxPick.
            dragView.setMaxPick(maxPick);
            dragView.setAddData(waitingItems);
            dragView.setDragData(pickedItems);
            dragView.refreshViews();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    /**
     * This is passed to setMaxPick on every refresh. It is separate from R.integer.picked, which
     * the trim and apply checks use.
     */
    public int maxPick = 100;
    public String alreadySelectedText = "";
    public List<DragItem> pickedItems;
    public List<DragItem> waitingItems;
    public Route route;
    public String routeKey;
    public RoutePointDao routePointDao;
    private List<DragItem> pickedCopy;
    private List<DragItem> waitingCopy;
    private EasyTipDragView dragView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than Activity.RESULT_OK leaves the lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                try {
                    // This is the same reload as the refresh button, run after the route point
                    // list screen finishes with RESULT_OK.
                    List<RoutePoint> entities = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, routeKey);
                    waitingItems = RoutePointHelper.toTagItems(entities);
                    refreshLists();
                } catch (Exception ex) {
                    Log2.logException(ex);
                }
                break;
            default:
                break;
        }
    }
}
