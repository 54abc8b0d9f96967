/*
 * Lets the user pick one route point of the current survey type and save it as a new survey
 * station in the current round. initViews loads the route's points into a drag-and-pick view and
 * wires the title-bar buttons. The create button opens CreatePointActivity, and both the refresh
 * button and a successful return from that activity re-run reloadData and push the lists back into
 * the view. The apply button turns the picked point into a numbered station, inserts it and
 * recounts the round. The public route, surveyType and routeDataRound fields must be set before
 * initViews runs, because the load and the save read them directly.
 */
package com.soldelio.pocket.ui.business.point.fragment;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.core.route.station.SurveyStationHelper;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.blank.BlankFragment;
import com.soldelio.pocket.ui.business.route.activity.CreatePointActivity;
import com.soldelio.pocket.ui.easytagdragview.EasyTipDragView;
import com.soldelio.pocket.ui.easytagdragview.model.DefaultTagItem;
import com.soldelio.pocket.ui.easytagdragview.model.DragItem;
import com.soldelio.pocket.widget.MenuCommonView;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StationSurveyFragment extends BlankFragment {

    /**
     * Set by the caller before the views are built. route.clientId and surveyType select which
     * points are listed, and routeDataRound's name is the round the new station is filed under.
     */
    public Route route;
    public String surveyType;
    public RouteDataRound routeDataRound;

    /**
     * Upper bounds read from integer resources in initViews. reloadData trims the lists to them,
     * and the completion callback warns when a pick exceeds pickedLimit.
     */
    int waitForPickLimit;
    int pickedLimit;

    private RoutePointDao routePointDao;
    private RouteDataRoundDao routeDataRoundDao;
    private SurveyStationDao surveyStationDao;
    private MenuItem applyMenuItem;
    private List<DragItem> pickedItems;
    private List<DragItem> addItems;
    private List<DragItem> pickedCopy;
    private List<DragItem> addCopy;
    private EasyTipDragView dragView;
    private List<RoutePoint> routePoints;
    /**
     * Flag read through isProcessing before the create and apply buttons act.
     */
    private Boolean processing = false;

    @Override
    public void setTitle2(String title) {
        this.title = title;
    }

    @Override
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Everything is built inside one try block, so any failure while reading the DAOs, resources
     * or points stops the rest of the setup, is logged and shows only an initialization toast.
     */
    @Override
    public void initViews(View v) {
        try {
            super.initViews(v);
            routePointDao = PocketHub.getEntityDao(context).routePointDao;
            surveyStationDao = PocketHub.getEntityDao(context).surveyStationDao;
            routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;

            waitForPickLimit = getResources().getInteger(R.integer.wait_for_pick);
            pickedLimit = getResources().getInteger(R.integer.picked);

            // Available points come from the DAO, filtered by the route's client id and the survey
            // type. The picked list always starts empty.
            addItems = RoutePointHelper.toTagItems(RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, surveyType));
            pickedItems = Lists.newArrayList();

            pickedCopy = Lists.newArrayList();
            addCopy = Lists.newArrayList();

            for (DragItem item : pickedItems) {
                DefaultTagItem copy = (DefaultTagItem) ((DefaultTagItem) item).clone();
                if (copy != null) {
                    pickedCopy.add(copy);
                }
            }

            for (DragItem addItem : addItems) {
                DefaultTagItem copy = (DefaultTagItem) ((DefaultTagItem) addItem).clone();
                if (copy != null) {
                    addCopy.add(copy);
                }
            }

            dragView = new EasyTipDragView(getContext());
            dragView.setAddData(addItems);
            // The view allows a single pick, so the apply handler only reads the first picked
            // item.
            dragView.setMaxPick(1); //最大只能选一个
            dragView.setDragData(pickedItems);
            dragView.setMoreTv(getString(R.string.click) + getString(R.string.select) + getString(R.string.station_survey_point));
            // Only warns and stores nothing; a null or empty result does nothing, and the apply
            // button reads the picks from the view again.
            dragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
                @Override
                public void onComplete(ArrayList<DragItem> result) {
                    if (result != null && result.size() != 0) {
                        if (result.size() > pickedLimit) {
                            ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pickedLimit));
                        }
                    }
                }
            });
            dragView.init();
            layout.addView(dragView);
            // The back arrow closes the host activity without saving anything.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getActivity().finish();
                }
            });

            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            MenuCommonView menuView = new MenuCommonView(context);
            menuView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(isProcessing()){
                        return;
                    }
                    // Request code 101 is the one onActivityResult handles, so a successful
                    // creation reloads the point lists.
                    CreatePointActivity.startCreatePoint(getActivity(), route, surveyType, 101);
                }
            });
            // Saves the currently picked point as a new station. Any exception inside is logged
            // and reported with a save-failed toast instead of reaching the click dispatcher.
            menuView.getIvApply().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if(isProcessing()){
                        return;
                    }

                    try {
                        //保存已选测点
                        pickedItems = dragView.getPickedLists();
                        // The picks are re-read from the view at click time and stored back into
                        // the field, which the refresh button later pushes into the view again.
                        if (pickedItems == null || pickedItems.isEmpty()) {
                            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.survey_point));
                        } else {
                            //判断采集数据
                            String pointName = null;
                            // The picked item's name becomes the station's base name, and its code
                            // becomes the station address.
                            String pointAddress = null;
                            pointName = ((DefaultTagItem) pickedItems.get(0)).name;
                            pointAddress = ((DefaultTagItem) pickedItems.get(0)).code;
                            String stationMark = pointName;
                            // Stations already filed under this round name and point name decide
                            // the numeric suffix. When there are none, the bare point name is used
                            // as the mark.
                            List<SurveyStation> stations = SurveyStationHelper.findStationsByKeys(surveyStationDao, routeDataRound.name, pointName);
                            if (stations == null || stations.size() == 0) {
                                //直接使用测点名称
                                stationMark = ((DefaultTagItem) pickedItems.get(0)).name;
                            } else {
                                //解析测点名
                                List<Integer> list = new ArrayList<>();

                                for (SurveyStation station : stations) {
                                    // Null or empty names also count as 0, so the list gets one
                                    // entry per station and list.get(0) below never reads from an
                                    // empty list.
                                    if (station.name != null && !station.name.equals("")) {
                                        String prefix = pointName + "_";
                                        String tail = station.name.startsWith(prefix)
                                                ? station.name.substring(prefix.length()) : "";
                                        // Names that are not the point name followed by "_" and
                                        // a number count as 0 and so never raise the next number.
                                        if (tail.matches("\\d+")) {
                                            list.add(Integer.parseInt(tail));
                                        } else {
                                            list.add(0);
                                        }
                                    } else {
                                        list.add(0);
                                    }
                                }
                                Collections.sort(list); //从小到大排列
                                Collections.reverse(list); //逆序－>从大到小排列
                                // Suffix after the one underscore is the station number: a bare
                                // name counts as 0 and the highest number plus one is used. For
                                // example "A", "A_1" and "A_2" give 2, so the new mark is "A_3".
                                stationMark = pointName + "_" + (list.get(0) + 1);
                            }

                            //创建测站、更新轮次数据
                            SurveyStation station = SurveyStationHelper.createStation();
                            station.level = 0;
                            //设置站次数，读取上次保存的设置
                            if (surveyType.equals("cpiii_survey") || surveyType.equals("ren_yi_she_zhan_kong_zhi")) {
                                // The number of survey passes per station comes from the last
                                // saved preference. The two CPIII-style survey types use their own
                                // key, and a Config default applies when nothing was saved.
                                station.grade = PreferenceManager.getDefaultSharedPreferences(context).getInt("station_survey_times_cpiii", Config.pageSize);
                            } else {
                                station.grade = PreferenceManager.getDefaultSharedPreferences(context).getInt("station_survey_times", Config.retryCount);
                            }
                            //设置单位
                            if (surveyType.equals("GB50479-2009-01")) {
                                station.unit = "2";
                            } else {
                                station.unit = "1";
                            }
                            station.name = stationMark;//测站名称根据已有测站名称_1
                            station.photo = stationMark;
                            station.address = pointAddress;
                            //设置remark为测量任务名
                            station.remark = routeDataRound.name;
                            station.category = AccountHelper.getUser().getId();
                            // insertOrReplace returns the row key, which is written back so the
                            // event below carries the new station's id.
                            station.id = surveyStationDao.insertOrReplace(station); //可以返回主键
                            //更新轮次数据
                            routeDataRound.roundNo = (int) SurveyStationHelper.countStations(surveyStationDao, routeDataRound.name);
                            routeDataRoundDao.insertOrReplace(routeDataRound);
                            //发送事件通知
                            EventPoster.postCodeWithData(2, station.id);
                        }
                    } catch (Exception e) {
                        Log2.logException(e);
                        ToastUtils.showLong(getString(R.string.operate_save_lost));
                    }
                }
            });
            // reloadData replaces the list objects rather than filling the old ones, so the new
            // lists must be handed to the view again before refresh redraws it.
            menuView.getIvRefresh().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    reloadData();
                    dragView.setAddData(addItems);
                    dragView.setDragData(pickedItems);
                    dragView.refresh();
                }
            });


            titleBar.setRightView(menuView);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /**
     * findItem returns null for an id missing from the inflated menu resource. The resulting
     * exception is only logged, so the menu still appears with whatever items were set.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_station_survey, menu);

        try {
            menu.findItem(R.id.m_refresh).setVisible(true);
            menu.findItem(R.id.m_create).setVisible(true);
            applyMenuItem = menu.findItem(R.id.m_apply).setVisible(true);
            applyMenuItem.setTitle(getString(R.string.save_survey_point)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Only a RESULT_OK return for request 101, the point creation, triggers the same reload and
     * redraw as the refresh button. Cancelled or other results leave the lists as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //目前只用到一个
            //刷新
            switch (requestCode) {
                case 101:
                    try {
                        reloadData();
                        dragView.setAddData(addItems);
                        dragView.setDragData(pickedItems);
                        dragView.refresh();
                    } catch (Exception e) {
                        Log2.logException(e);
                    }
                    break;
            }
        }
    }


    /**
     * Both lists are replaced with fresh objects. If a step fails, the exception is logged and any
     * field already reassigned keeps its new value.
     */
    private void reloadData() {
        try {
            routePoints = RoutePointHelper.loadRoutePointsByPair(routePointDao, route.clientId, surveyType);
            pickedItems = Lists.newArrayList();
            addItems = RoutePointHelper.toTagItems(routePoints);
            // Too many points are cut down to the first waitForPickLimit, with a toast. For
            // example, with a limit of 20 and 25 points, items 0 to 19 remain, held as a subList
            // view over the full list.
            if (addItems.size() > waitForPickLimit) {
                ToastUtils.showLong(getString(R.string.station_point_wait_for_pick) + getString(R.string.station_point_exceed_limited, waitForPickLimit));
                addItems = addItems.subList(0, waitForPickLimit);
            }
            if (pickedItems.size() > pickedLimit) {
                ToastUtils.showLong(getString(R.string.station_point_picked) + getString(R.string.station_point_exceed_limited, pickedLimit));
                pickedItems = pickedItems.subList(0, pickedLimit);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Shows a "processing" toast when the flag is set and returns the flag, so click handlers can
     * simply return when it is true.
     */
    public Boolean isProcessing() {
        if (processing) {
            ToastUtils.showLong(getContext().getString(R.string.ui_processing));
        }
        return processing;
    }
}
