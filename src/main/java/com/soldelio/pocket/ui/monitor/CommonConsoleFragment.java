/*
 * Builds the survey console for one project, route and monitoring-item type. The host activity
 * sets projectId, routeId and monitorItemType before the fragment runs. initArguments loads the
 * project and route, and initViews inflates one tile per function, wires its click handler and
 * places a subset of tiles into the slots ll1 to ll6 according to the item type. Most tiles lead
 * either to the route point list or to startSurvey, which checks that points exist before opening
 * the round list or launching a survey on the first round. A shared busy flag makes taps return
 * early while a launch call runs, and onDialogResult handles the "create points?" confirmation
 * sent with request code 60.
 */
package com.soldelio.pocket.ui.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.route2.RoutePointHelper;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.monitor.MonitorItemNames;
import com.soldelio.pocket.ui.business.point.activity.RoutePointListActivity;
import com.soldelio.pocket.ui.business.route.activity.MySharedRouteRoundOnlineActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundListActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteDataRoundOnlineActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.ViewUtils2;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 公共的勘测控制台.
 */
public class CommonConsoleFragment extends TitleBackFragment {

  /**
   * Monitoring item code assigned directly by MonitorConsoleActivity. It chooses the tile layout
   * and which items need points first, and it is passed to every screen this console opens.
   */
  String monitorItemType;

  /**
   * Key used in initArguments to load the project shown in the title bar.
   */
  Long projectId;

  /**
   * Key used to load the route; it is also handed to RoutePointListActivity as is.
   */
  Long routeId;

  private final int spanCount = 4;

  /**
   * The six slots for tiles, filled in order by initViews; slots given to ViewUtils2.HIDE are
   * hidden, and any others left empty stay as they are.
   */
  @BindView(R.id.ll_1)
  LinearLayout ll1;

  @BindView(R.id.ll_2)
  LinearLayout ll2;

  @BindView(R.id.ll_3)
  LinearLayout ll3;

  @BindView(R.id.ll_4)
  LinearLayout ll4;

  @BindView(R.id.ll_5)
  LinearLayout ll5;

  @BindView(R.id.ll_6)
  LinearLayout ll6;

  @BindView(R.id.fab)
  FloatingActionButton fab;

  /**
   * Tiles are inflated with a null parent and exist only in memory until initViews adds them to a
   * slot.
   */
  LinearLayout pointManageView;

  LinearLayout autoTotalStationView;

  LinearLayout startSurveyView;

  LinearLayout cloudDataView;

  LinearLayout myShareView;

  LinearLayout reportCalcView;

  LinearLayout collectionView;

  LinearLayout uploadFileView;

  LinearLayout sectionPointManageView;

  LinearLayout todoView;

  private ProjectEntityDao projectEntityDao;

  private RouteDao routeDao;

  private RoutePointDao routePointDao;

  private RouteDataRoundDao routeDataRoundDao;

  /**
   * Checked by the click handlers and startSurvey, which return early while it is true; it is set
   * true only around a launch call and reset right after that call returns.
   */
  private Boolean busy = false;

  /**
   * Loaded once in initArguments; its clientId keys the round and point lookups.
   */
  private Route route;

  private ProjectEntity project;


  @Override
  public final void initArguments(Bundle savedInstanceState) {
    // All four DAOs come from the same PocketHub entity session for this context.
    projectEntityDao = PocketHub.getEntityDao(context).getProjectEntityDao();
    routeDao = PocketHub.getEntityDao(context).getRouteDao();
    routePointDao = PocketHub.getEntityDao(context).getRoutePointDao();
    routeDataRoundDao = PocketHub.getEntityDao(context).getRouteDataRoundDao();

    // Loaded before the base class continues, so the entities are ready when initViews runs; a key
    // with no row yields null, and initViews then ends up in its catch block.
    project = projectEntityDao.load(projectId);
    route = routeDao.load(routeId);
    super.initArguments(savedInstanceState);
  }

  @Override
  public final void initViews(View view) {
    // Base setup runs first because titleBar, used below, comes from it.
    super.initViews(view);
    // Any failure while building the console is logged and reported in an initialization dialog,
    // leaving whatever tiles were already added.
    try {
      // 界面布局
      titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          finishWithResult();
        }
      });
      titleBar.getCenterTextView().setText(project.projectName);
      // The subtitle shows the readable name that MonitorItemNames gives for the item code.
      titleBar.getCenterSubTextView().setText(MonitorItemNames.getName(monitorItemType));
      titleBar.getLeftCustomView().setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              finishWithResult();
            }
          }
      );
      // 点位管理
      pointManageView = (LinearLayout) getLayoutInflater().inflate(R.layout.console_point_manage,
          null);
      pointManageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (busy) {
            return;
          }
          if (monitorItemType == null) {
            ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
            return;
          }
          try {
            // Opens the route point list with request code 52, the same call that onDialogResult
            // makes after the create-points confirmation.
            RoutePointListActivity
                .startRoutePointList(getActivity(),
                    routeId, monitorItemType, 52);
          } catch (Exception e) {
            Log2.logException(e);
          }
          busy = false;
        }
      });
      // 在线数据
      cloudDataView = (LinearLayout) getLayoutInflater().inflate(R.layout.console_cloud_data, null);
      cloudDataView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The network check comes before the busy check, so an offline tap always shows the
          // toast.
          if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
          }
          if (busy) {
            return;
          }
          if (monitorItemType == null) {
            ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
            return;
          }
          busy = true;
          try {
            // The activity, not this fragment, starts the screen, so request code 4 comes back to
            // the activity's result handling.
            getActivity().startActivityForResult(
                RouteDataRoundOnlineActivity.createIntent(context, project, route, monitorItemType),
                4);
          } catch (Exception e) {
            Log2.logException(e);
          }
          busy = false;
        }
      });
      // 我的分享
      myShareView = (LinearLayout) getLayoutInflater().inflate(R.layout.console_my_share, null);
      myShareView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (busy) {
            return;
          }
          if (monitorItemType == null) {
            ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
            return;
          }
          try {
            getActivity().startActivityForResult(
                MySharedRouteRoundOnlineActivity
                    .createIntent(context, project, route, monitorItemType),
                4);
          } catch (Exception e) {
            Log2.logException(e);
          }
          busy = false;
        }
      });
      // 计算报表
      this.reportCalcView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_report_calc, null);
      this.reportCalcView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            // Shows a danger confirmation and passes Activity.RESULT_OK, which is -1, as its
            // request code.
            ConfirmDangerDialog.show(getActivity(), Activity.RESULT_OK,
                getString(R.string.confirm_prompt_title),
                getString(R.string.list_function_custom)
            );
          } catch (Exception e) {
            Log2.logException(e);
          }
        }
      });
      // 开始观测
      this.startSurveyView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_start_survey, null);
      this.startSurveyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurvey();
        }
      });

      // 分段点位管理
      sectionPointManageView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_section_point_manage, null);
      // Same point list launch as the point-management tile; initViews uses this tile for the
      // tunnel-surround items.
      sectionPointManageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (busy) {
            return;
          }
          if (monitorItemType == null) {
            ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
            return;
          }
          try {
            RoutePointListActivity
                .startRoutePointList(getActivity(),
                    routeId, monitorItemType, 52);
          } catch (Exception e) {
            Log2.logException(e);
          }
          busy = false;
        }
      });
      // 上传文件
      this.uploadFileView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_upload_file, null);
      // The upload, to-do and collection tiles all go through startSurvey, so they share its point
      // check and round lookup.
      this.uploadFileView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurvey();
        }
      });

      // 待办
      this.todoView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_todo, null);
      this.todoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurvey();
        }
      });

      // 采集
      this.collectionView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_collection, null);
      this.collectionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startSurvey();
        }
      });

      // 全站仪自动化
      this.autoTotalStationView = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.console_auto_total_station, null);
      // Like point management, but passes 104 instead of 52 to the point list.
      this.autoTotalStationView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (busy) {
            return;
          }
          if (monitorItemType == null) {
            ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
            return;
          }
          try {
            RoutePointListActivity
                .startRoutePointList(getActivity(),
                    routeId, monitorItemType,
                    104);

          } catch (Exception e) {
            Log2.logException(e);
          }
          busy = false;
        }
      });

      // 按监测项类型排列功能入口
      if (monitorItemType.equals("GB50479-2009-04")
          || monitorItemType.equals("GB50479-2009-11")) {
        ll1.addView(pointManageView);
        ll2.addView(this.collectionView);
        ll3.addView(cloudDataView);
        ButterKnife.apply(Lists.newArrayList(ll4, ll5, ll6), ViewUtils2.HIDE);
      } else if (monitorItemType.equals("GB50479-2009-03")) {
        ll1.addView(uploadFileView);
        ll2.addView(cloudDataView);
        ButterKnife.apply(Lists.newArrayList(ll3, ll4, ll5, ll6), ViewUtils2.HIDE);
      } else if (monitorItemType.equals("GB50479-2009-99")) {
        ll1.addView(todoView);
        ll2.addView(cloudDataView);
        ButterKnife.apply(Lists.newArrayList(ll3, ll4, ll5, ll6), ViewUtils2.HIDE);
      } else if (monitorItemType.equals("GB50479-2009-02")) {
        ll1.addView(uploadFileView);
        ll2.addView(cloudDataView);
        ll3.addView(reportCalcView);
      } else if (monitorItemType.equals("GB50479-2009-01")
          || monitorItemType.equals("TunnelSurround-02")
          || monitorItemType.equals("TunnelSurround-01")
          || monitorItemType.equals("multi_observation_number_angle")
          || monitorItemType.equals("ren_yi_she_zhan_kong_zhi")
          || monitorItemType.equals("connecting_traverse")
          || monitorItemType.equals("lian_xi_ce_liang_gaocheng")
          || monitorItemType.equals("lian_xi_ce_liang_shiuping")
          || monitorItemType.equals("lian_xi_ce_liang_shiuping_2")
          || monitorItemType.equals("closed_traverse")
          || monitorItemType.equals("traverse")
          || monitorItemType.equals("cpiii_survey")) {
        // In this group ll2 always gets start survey and ll3 cloud data, while ll1 varies.
        // Point-managed items hide only ll6, the tunnel items hide ll5 and ll6, and the traverse
        // items hide nothing.
        if (monitorItemType.equals("GB50479-2009-01")
            || monitorItemType.equals("cpiii_survey")
            || monitorItemType.equals("lian_xi_ce_liang_shiuping")
            || monitorItemType.equals("lian_xi_ce_liang_shiuping_2")
            || monitorItemType.equals("lian_xi_ce_liang_gaocheng")
            || monitorItemType.equals("ren_yi_she_zhan_kong_zhi")
            || monitorItemType.equals("multi_observation_number_angle")) {
          ll1.addView(pointManageView);
          ButterKnife.apply(Lists.newArrayList(ll6), ViewUtils2.HIDE);
        } else if (monitorItemType.equals("TunnelSurround-02")
            || monitorItemType.equals("TunnelSurround-01")) {
          ll1.addView(sectionPointManageView);
          ButterKnife.apply(Lists.newArrayList(ll5, ll6), ViewUtils2.HIDE);
        } else if (monitorItemType.equals("connecting_traverse")
            || monitorItemType.equals("closed_traverse")
            || monitorItemType.equals("traverse")) {
          ll1.addView(pointManageView);
        }
        ll2.addView(startSurveyView);
        ll3.addView(cloudDataView);
      } else if (monitorItemType.equals("gps_wygcjlb")) {
        ll1.addView(this.collectionView);
        ll2.addView(cloudDataView);
      }

      // If the route already has a round for this item type, the survey starts at once when the
      // console opens, using the same path as the start-survey tile.
      List<RouteDataRound> rounds = RouteRoundUtils
          .findRounds(routeDataRoundDao, route.clientId, monitorItemType);
      if (rounds != null && rounds.size() > 0) {
        startSurvey();
      }
    } catch (Exception e) {
      Log2.logException(e);
      AlertDialogs.showMessageDialog(context, getString(R.string.initialize_exception));
    }
  }

  @Override
  public final int getLayoutResId() {
    return R.layout.fragment_monitor_common_console;
  }

  /**
   * Only confirmed dialogs are handled. Code 60 is the empty-points confirmation from startSurvey,
   * and confirming it opens the point list so points can be created.
   */
  @Override
  public final void onDialogResult(int requestCode, int resultCode, Bundle args) {
    if (Activity.RESULT_OK != resultCode) {
      return;
    }
    switch (requestCode) {
      case 60:
        try {
          RoutePointListActivity
              .startRoutePointList(getActivity(), routeId, monitorItemType,
                  52);
        } catch (Exception e) {
          Log2.logException(e);
        }
        break;
    }
  }

  /**
   * Shared start path for several tiles. For example, for "traverse" with zero points on the route
   * it shows the create-points confirmation with code 60 and returns without touching busy. With
   * points but no round it opens the round list with code 114, and otherwise it launches the
   * survey on the first round.
   */
  private void startSurvey() {
    if (busy) {
      return;
    }
    if (monitorItemType == null) {
      ToastUtils.showLong(getString(R.string.console_monitor_item_not_config));
      return;
    }
    // 这些监测项需要先有点位
    if (monitorItemType.equals("GB50479-2009-01")
        || monitorItemType.equals("GB50479-2009-04")
        || monitorItemType.equals("GB50479-2009-11")
        || monitorItemType.equals("ren_yi_she_zhan_kong_zhi")
        || monitorItemType.equals("multi_observation_number_angle")
        || monitorItemType.equals("connecting_traverse")
        || monitorItemType.equals("closed_traverse")
        || monitorItemType.equals("traverse")
        || monitorItemType.equals("lian_xi_ce_liang_gaocheng")
        || monitorItemType.equals("lian_xi_ce_liang_shiuping")
        || monitorItemType.equals("lian_xi_ce_liang_shiuping_2")
        || monitorItemType.equals("TunnelSurround-02")
        || monitorItemType.equals("cpiii_survey")
        || monitorItemType.equals("TunnelSurround-01")) {
      // Points are counted by the route's clientId together with the item type, so points of other
      // item types on the same route don't count.
      long routePoints = RoutePointHelper.countRoutePointsByPair(routePointDao, route.clientId,
          monitorItemType);
      if (0L == routePoints) {
        ConfirmDialog.show(getActivity(), 60,
            getString(R.string.confirm_prompt_title),
            getString(R.string.survey_point) + getString(R.string.is_null)
                + getString(R.string.comma)
                + getString(R.string.create) + getString(R.string.question_mark)
        );
        return;
      }
    }
    // busy is raised only after the prerequisites pass, so a rejected tap never leaves it set.
    busy = true;
    try {
      RouteDataRound firstRound = RouteRoundUtils
          .findFirstRound(routeDataRoundDao, route.clientId, monitorItemType);
      if (firstRound == null) {
        getActivity().startActivityForResult(
            RouteDataRoundListActivity.createIntent(context, project, route, monitorItemType),
            114);
      } else if ("standard".equals("cki")) {
        SurveyLauncher.launch(getActivity(), project, route, monitorItemType, firstRound);
      } else {
        SurveyLauncher.launch(getActivity(), project, route, monitorItemType, firstRound);
      }
    } catch (Exception e) {
      Log2.logException(e);
    }
    // startActivityForResult returns without waiting for the new screen, so busy covers only the
    // launch call itself.
    busy = false;
  }

  /**
   * Posts code event 0; the host activity's code-event handler turns it into typed event 0, which
   * finishes the activity with RESULT_OK.
   */
  @OnClick(R.id.fab)
  public void onFab(View view) {
    EventPoster.postCode(0);
  }

  /**
   * Sets RESULT_OK with an empty Intent, so the caller gets no extras, then finishes the activity;
   * it returns true on every call.
   */
  public final boolean finishWithResult() {
    Intent intent = new Intent();
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
    return true;
  }

}
