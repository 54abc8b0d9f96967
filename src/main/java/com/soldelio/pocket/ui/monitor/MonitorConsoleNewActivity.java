/*
 * Newer console variant. checkIntent reads the project id and route id and prepares the DAOs,
 * initViews loads the project and sets up the title bar, and initData decides what to show. A
 * project of type "11" goes straight to the leveling survey line screen, creating a first leveling
 * round when none exists, and this activity then finishes. Otherwise a grid of menu items is
 * filled through ImageButtonAdapter, whose taps come back to onItemClick.
 */
package com.soldelio.pocket.ui.monitor;

import android.Manifest.permission;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.bean.ConsoleMenuItem;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;
import com.soldelio.pocket.widget.adapter.ImageButtonAdapter;
import com.google.common.collect.Lists;
import com.rx.permissions.RxPermissionHelper;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 监测控制台（新版）.
 */
public class MonitorConsoleNewActivity extends BaseActivity
    implements ImageButtonAdapter.OnImageButtonClickListener {

  /**
   * Looked up by id in initViews and given its adapter in initData.
   */
  GridView functionGrid;

  private ImageButtonAdapter menuAdapter;

  private ProjectEntityDao projectDao;

  private ProjectEntity project;

  /**
   * Read as a string extra here; it keys the round lookup and is stored as the location of any new
   * round.
   */
  private String routeId;
  private Long projectId;

  private RouteDataRoundDao roundDao;
  /**
   * Set only on the leveling path, where it names the round type to look up and create.
   */
  private String roundType;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_monitor_console_new;
  }

  @Override
  public final boolean checkIntent(Bundle savedInstanceState) {
    // The "ID" extra; initViews reads it a second time to load the project.
    projectId = getLongExtra2("ID");
    routeId = getStringExtra2("ROUTE");


    // The DAOs are created here because initViews and initData use them.
    projectDao = PocketHub.getEntityDao(activity).getProjectEntityDao();
    roundDao = PocketHub.getEntityDao(activity).getRouteDataRoundDao();

    return super.checkIntent(savedInstanceState);
  }

  @Override
  public final void initViews() {
    try {
      super.initViews();
      functionGrid = (GridView) findViewById(R.id.function_grid_view);
      // Reads the "ID" extra again. If no project matches, project.projectName throws into the catch,
      // project stays null, and initData returns early.
      project = projectDao.load(Long.valueOf(getLongExtra2("ID")));

      setTitleText(project.projectName);

      permissionHelper = new RxPermissionHelper(this);

      titleBar.getCenterTextView().setText(title);
      // The title bar's left button behaves like the system back button.
      titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          onBackPressed();
        }
      });

    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public final void initData() {
    super.initData();
    try {
      // project is null when loading failed in initViews, and nothing is shown then.
      if (project == null) {
        return;
      }
      // 水准测量项目直接进入水准测线
      if (project.projectType.equals("11")) {
        roundType = "leveling_surveying";
        // The first leveling round for this route is looked up; a new one is made only when there
        // is none.
        RouteDataRound round = RouteRoundUtils.findFirstRound(roundDao, routeId, roundType);
        if (round == null) {
          round = new RouteDataRound();
          // The random UUID name is what LevelSurveyLineActivity later gets to identify the round.
          round.name = UUID.randomUUID().toString();
          round.startTime = new Date();
          round.endTime = round.startTime;
          round.pointCount = 0;
          round.description = roundType;
          // The code is the start time formatted as "yyyy-MM-dd HH:mm:ss", and the start and end
          // times hold the same moment.
          round.code = DateTimes.formatDate(round.startTime, "yyyy-MM-dd HH:mm:ss");
          round.owner = AccountHelper.getUser().getId();
          round.location = routeId;
          round.roundNo = 0;
          // insertOrReplace returns the row key, which is written back so the round has its id.
          round.id = roundDao.insertOrReplace(round);
        }
        // Opens the survey line for the project's clientId and the round name, then finishes so
        // this console is not left behind it.
        LevelSurveyLineActivity.start(activity, project.clientId, round.name);
        this.finish();
        return;
      }
      // Each item's id string, from "1" to "4", is the value onItemClick compares against.
      List<ConsoleMenuItem> menuItems = Lists.newArrayList();
      if (project.projectType.equals("11")) {
        ConsoleMenuItem.Builder builder = new ConsoleMenuItem.Builder();
        builder.enabled = true;
        builder.title = this.getString(R.string.point_manage);
        builder.id = "1";
        builder.iconRes = R.drawable.btn_img_point_list;
        menuItems.add(builder.build());
        builder = new ConsoleMenuItem.Builder();
        builder.enabled = true;
        builder.title = "开始观测";
        builder.id = "2";
        builder.iconRes = R.drawable.btn_img_survey;
        menuItems.add(builder.build());
        builder = new ConsoleMenuItem.Builder();
        builder.enabled = true;
        builder.title = this.getString(R.string.report_calc);
        builder.id = "3";
        builder.iconRes = R.drawable.btn_img_calc_report;
        menuItems.add(builder.build());
        builder = new ConsoleMenuItem.Builder();
        builder.enabled = true;
        builder.title = this.getString(R.string.cloud_data);
        builder.id = "4";
        builder.iconRes = R.drawable.btn_img_cloud;
        menuItems.add(builder.build());
      }

      // This activity is passed as the click listener, so adapter taps arrive in onItemClick.
      menuAdapter = new ImageButtonAdapter(activity, menuItems, this);
      functionGrid.setAdapter(menuAdapter);
      menuAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      Log2.logException(e);
    }
  }


  @Override
  public void onItemClick(ConsoleMenuItem menuItem) {
    // A disabled item only shows a toast and stops there.
    if (!menuItem.enabled) {
      ToastUtils.showLong("暂不可用");
      return;
    }

    // Ids are compared ignoring case, and each matched id returns at once.
    if (menuItem.id.equalsIgnoreCase("1")) {

      return;
    }
    if (menuItem.id.equalsIgnoreCase("2")) {

      return;
    }
    if (menuItem.id.equalsIgnoreCase("3")) {

      return;
    }
    if (menuItem.id.equalsIgnoreCase("4")) {

      return;
    }

  }


  /**
   * Permissions listed for this screen; only VIBRATE is included.
   */
  private String[] requiredPermissions = new String[]{
      permission.VIBRATE,
  };

  /**
   * Created in initViews after the project is loaded.
   */
  RxPermissionHelper permissionHelper;

}
