/*
 * Shows the projects of one project type, either the user's own or those of a selected team, and
 * routes each tap to the right survey screen. checkIntent fixes the owner (userKey, userLabel) and
 * the type; onReloadData then queries the local database with them and feeds the adapter.
 * Title-bar buttons create a project or sync projects from the server, and both reload the list
 * when they finish. Delete confirmation and owner selection come back through onDialogResult by
 * request code. Child screens come back through onActivityResult, where code 12 always reloads.
 */
package com.soldelio.pocket.ui.business.project.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.account.MemberStore;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.callback.ItemClickListener;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.core.project.FullProjectSyncTask;
import com.soldelio.pocket.core.project.ProjectListAdapter;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.core.project.ProjectSyncTask;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBActivity;
import com.soldelio.pocket.ui.business.group.GroupsViewActivity;
import com.soldelio.pocket.ui.business.route.activity.RouteViewActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListActivity;
import com.soldelio.pocket.ui.business.station.activity.StationListTLActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.displacementdeep.InclinometerDataActivity;
import com.soldelio.pocket.ui.export.StationLauncher;
import com.soldelio.pocket.ui.gps.GPSKZDWYRoundListActivity;
import com.soldelio.pocket.ui.level.CreateLevelChangGuiProjectActivity;
import com.soldelio.pocket.ui.level.CreateLevelLianXiProjectActivity;
import com.soldelio.pocket.ui.level.LevelSurveyLineActivity;
import com.soldelio.pocket.ui.monitor.MonitorConsoleActivity;
import com.soldelio.pocket.ui.widget.PitDataActivity;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.BranchActionListener;
import com.soldelio.pocket.widget.BranchHeaderBar;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.web.sdk.project.DeleteProject;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;

import java.util.List;

/**
 * <p>Description 项目列表</p>
 */
public class ProjectListActivity extends BaseRecyclerViewDBActivity implements ItemClickListener, ItemActionListener2,
        BranchActionListener.OnBranchActionListener {
    /**
     * Header bar that shows the current owner label; it is set up in initViews and relabelled when
     * the owner picker returns.
     */
    protected BranchActionListener headerBar;
    protected PairPickerDialog ownerDialog;
    /**
     * Owner code used to query, create and sync projects. When it equals
     * Config.getTeamSelfCodeKey() the list is the user's own; any other value is a team code.
     */
    protected String userKey = "";
    protected String userLabel = "";
    /**
     * Project type code from the API_PROJECT_TYPE extra; codes "11" and "52" have their own create
     * and edit screens.
     */
    String projectType;
    List<ProjectEntity> entities;
    private ProjectEntityDao projectEntityDao;
    private GroupDao groupDao;
    private RouteDao routeDao;
    private RouteDataRoundDao routeDataRoundDao;
    /**
     * Row chosen for delete or edit; onDialogResult reads it when the delete confirmation (request
     * 113) returns.
     */
    ProjectEntity selectedEntity;
    AuthService authService;

    @Override
    public final boolean checkIntent(Bundle extras) {
        try {
            // The member tag and tag name become the default owner. Null values become empty
            // strings here, so the fallbacks below can replace them.
            userKey = Strings.nullToEmpty(MemberStore.getMemberInfo().tag);
            userLabel = Strings.nullToEmpty(MemberStore.getMemberInfo().tagName);

            // With no member tag, the owner falls back to the user's own key, so the list starts
            // on the user's own projects.
            if (Strings.isNullOrEmpty(userKey)) {
                userKey = Config.getTeamSelfCodeKey();
            }

            if (Strings.isNullOrEmpty(userLabel)) {
                userLabel = getString(R.string.text_ben_ren);
            }

            projectType = getStringExtra("API_PROJECT_TYPE");

            authService = ApiServices.createAuthService();

        } catch (Exception e) {
            Log2.logException(e);
        }
        return super.checkIntent(extras);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            // The header bar is built on the decor view. userLabel must already hold the owner set
            // in checkIntent.
            headerBar = new BranchHeaderBar(getWindow().getDecorView(), this);
            headerBar.setLabel(userLabel);

            // All four DAOs come from the same entity-DAO holder for this activity; the other
            // methods use them only after this point.
            projectEntityDao = PocketHub.getEntityDao(activity).projectEntityDao;
            groupDao = PocketHub.getEntityDao(activity).groupDao;
            routeDao = PocketHub.getEntityDao(activity).routeDao;
            routeDataRoundDao = PocketHub.getEntityDao(activity).routeDataRoundDao;

            MenuDownloadView menuDownloadView = new MenuDownloadView(activity);

            menuDownloadView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {

                    // Creating a project needs a network connection; without one a dialog is shown
                    // and nothing is started.
                    if (!NetworkUtils.isConnected()) {
                        AlertDialogs.showNoInternetDialog(activity);
                        return;
                    }

                    // The user's own projects use the plain start methods. Team projects pass the
                    // owner code as teamCode, but only when MemberStore reports that member
                    // enabled; otherwise a toast is shown.
                    if (userKey.equalsIgnoreCase(Config.getTeamSelfCodeKey())) {

                        if (projectType.equalsIgnoreCase("11")) {
                            CreateLevelChangGuiProjectActivity.start(activity);
                        } else if (projectType.equalsIgnoreCase("52")) {
                            CreateLevelLianXiProjectActivity.start(activity);
                        } else {
                            CreateProjectActivity.startWithKey(activity, projectType);

                        }

                    } else {
                        if (MemberStore.isMemberEnabled(userKey)) {
                            String teamCode = userKey;
                            if (projectType.equalsIgnoreCase("11")) {
                                CreateLevelChangGuiProjectActivity.startForTeam(activity, teamCode);
                            } else if (projectType.equalsIgnoreCase("52")) {
                                CreateLevelLianXiProjectActivity.startForTeam(activity, teamCode);
                            } else {
                                CreateProjectActivity.startWithKeyAndTeam(activity, projectType, teamCode);
                            }
                        } else {
                            ToastUtils.showLong(R.string.toast_fglyqxbz);
                        }
                    }
                }
            });

            menuDownloadView.getIvDownload().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Syncing needs both a login and a connection. A missing login opens the login
                    // screen before the network is even checked.
                    if (!AccountHelper.isLoggedIn()) {

                        LoginActivity.start(activity);

                        return;
                    }

                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(R.string.network_no_internet_connecting);
                        return;
                    }

                    if (userKey.equalsIgnoreCase(Config.getTeamSelfCodeKey())) {

                        // Own projects are fully synced by user id, and team projects are synced
                        // by the owner code. Both reload the list only when the result list is
                        // non-null.
                        new FullProjectSyncTask(getContext(), AccountHelper.getUserId()) {

                            @Override
                            public void onSuccess(Object result) throws Exception {
                                if ((List<String>) result != null) {
                                    onReloadData();
                                }
                            }

                            @Override
                            public void onFailure(Exception e) throws RuntimeException {
                                // super.onFailure runs first, and then a sync-error toast is
                                // added.
                                super.onFailure(e);

                                ToastUtils.showLong(R.string.error_repos_sync);
                            }
                        }.showAndRun();
                    } else {
                        new ProjectSyncTask(getContext(), userKey) {
                            @Override
                            public void onSuccess(Object result) throws Exception {
                                if ((List<String>) result != null) {
                                    onReloadData();
                                }
                            }

                            @Override
                            public void onFailure(Exception e) throws RuntimeException {
                                super.onFailure(e);

                                ToastUtils.showLong(R.string.error_repos_sync);
                            }
                        }.showAndRun();
                    }
                }
            });
            setTitleText(getString(R.string.repo_list));
            // A null or empty type leaves the subtitle unset, so the type-name lookup is never
            // called with it.
            if (!Strings.isNullOrEmpty(projectType)) {
                setSubtitleText(ProjectQueries.toDisplayString(projectType));
            }

            titleBar.setRightView(menuDownloadView);

            // The centre title and subtitle views are filled from the title and subtitle fields.
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setText(subtitle);

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    finish();
                }
            });

        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    @Override
    public final void onReloadData() {
        super.onReloadData();
        // The list is flagged as refreshing before querying. A missing login shows a toast and
        // returns without loading any data.
        this.refreshing = true;

        try {
            if (!AccountHelper.isLoggedIn()) {
                ToastUtils.showLong(getString(R.string.login) + getString(R.string.exception));
                return;
            }

            // Own projects are filtered by type and user id, and team projects by type and team
            // code. The whole result becomes one page, and then the title count is updated.
            if (userKey.equalsIgnoreCase(Config.getTeamSelfCodeKey())) {
                entities = ProjectQueries.queryProjectsWithFilter(
                        this.projectEntityDao, projectType, AccountHelper.getUserId());
            } else {
                entities = ProjectQueries.queryProjectsWithFilterByCode(
                        this.projectEntityDao, projectType, userKey);
            }

            handlePageData(ListHelper.toPage(entities));

            updateTitleCount();
        } catch (Exception e) {
            // Any query or paging error shows the empty state instead of a partial list.
            onLoadEmpty();

            Log2.logException(e);
        }

    }

    @Override
    public final BaseRecyclerAdapter createAdapter() {
        // This activity is passed twice, once for each listener the adapter takes. It implements
        // both ItemClickListener and ItemActionListener2, so row taps, map, delete and edit
        // actions all come back here.
        return new ProjectListAdapter(getContext(), this, this);
    }

    public void onDataChanged(Object oldItem, int posData2view) {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_base_recycler_db_project;
    }

    /**
     * Puts the type under API_PROJECT_TYPE, the key checkIntent reads back into projectType.
     */
    public static void startForType(Context context, String type) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.putString("API_PROJECT_TYPE", type)
                .setTarget(ProjectListActivity.class)
                .intent);
    }

    @Override
    public final void onItemClick(Object data, int position) {
        // The position is ignored; only the tapped ProjectEntity decides where to go.
        openProject((ProjectEntity) data);
    }

    /**
     * Routing depends on the project's top-level groups, those with parent "-1". No group shows a
     * toast. More than one group, or more than one route under the single group, opens the project
     * view with request 12. A single group with no routes opens the group view with request 25.
     * Exactly one route dispatches on projectEntity.projectType.
     */
    private void openProject(final ProjectEntity projectEntity) {
        if (projectEntity == null) {
            return;
        }

        try {
            // Top-level groups are looked up by the project's clientId with parent "-1".
            List<Group> groups = GroupUtils.queryByNameAndParent(
                    groupDao, projectEntity.clientId, "-1");
            if (groups == null || groups.size() == 0) {
                ToastUtils.showLong(getString(R.string.none) + getString(R.string.group));
                return;
            }

            if (groups.size() == 1) {
                Group topGroup = groups.get(0);
                // The group's extra gets the project's string form followed by "/" before it is
                // handed on to the next screen.
                topGroup.extra = projectEntity + "/";

                // Routes are looked up by the group's description, not its name.
                List<Route> routes = RouteQueries.queryRoutesByGroup(routeDao, topGroup.description);
                if (routes == null || routes.size() == 0) {
                    // Request 25 is not handled in onActivityResult, so its result goes to the
                    // superclass.
                    startActivityForResult(
                            GroupsViewActivity.newIntent(this,
                                    projectEntity, topGroup, topGroup.description,
                                    projectEntity.projectName + "/" + topGroup.name), 25);

                    return;
                }

                if (routes.size() == 1) {
                    final Route route = routes.get(0);

                    // Each project type opens its own survey screen; anything else falls back to the route view.
                    switch (projectEntity.projectType) {
                        case "2":
                            MonitorConsoleActivity.launch(this, projectEntity.id, route.id, "GB50479-2009-02");
                            return;
                        case "8":
                            MonitorConsoleActivity.launch(this, projectEntity.id, route.id, "cpiii_survey");
                            return;
                        case "7":
                            StationLauncher stationLauncher = StationLauncher.getInstance();

                            // Types "7", "9", "11", "50" and "59" fetch an existing round or
                            // create one for the route under a fixed code, then pass it or its id
                            // or name on. Types "53", "54", "55" and "57" do the same inside the
                            // start call.
                            RouteDataRound routeDataRound = stationLauncher.getOrCreateRound(this, route, "ren_yi_she_zhan_kong_zhi");

                            "standard".equals("cki");
                            StationListActivity.start(this, projectEntity, route, routeDataRound, "ren_yi_she_zhan_kong_zhi", true);

                            break;
                        case "9":

                            stationLauncher = StationLauncher.getInstance();
                            routeDataRound = stationLauncher.getOrCreateRound(this, route, "traverse");

                            "standard".equals("cki");

                            StationListActivity.start(this, projectEntity, route, routeDataRound, "traverse", true);
                            break;
                        case "51":
                            stationLauncher = StationLauncher.getInstance();
                            // Types "51", "52" and "58" hand the whole launch to
                            // StationLauncher.launchStation with their own code.
                            stationLauncher.launchStation(this, projectEntity, route, "lian_xi_ce_liang_shiuping");
                            break;
                        case "52":
                            stationLauncher = StationLauncher.getInstance();
                            stationLauncher.launchStation(this, projectEntity, route, "lian_xi_ce_liang_gaocheng");
                            break;
                        case "58":
                            stationLauncher = StationLauncher.getInstance();
                            stationLauncher.launchStation(this, projectEntity, route, "lian_xi_ce_liang_shiuping_2");
                            break;
                        case "57":
                            stationLauncher = StationLauncher.getInstance();

                            StationListTLActivity.start(this, projectEntity, route,
                                    stationLauncher.getOrCreateRound(this, route, "dgcl_tie_lu_d_x_c_l"),
                                    "dgcl_tie_lu_d_x_c_l", true);

                            break;
                        case "50":
                            stationLauncher = StationLauncher.getInstance();
                            routeDataRound = stationLauncher.getOrCreateRound(this, route, "gps_wygcjlb");

                            "standard".equals("cki");

                            GPSKZDWYRoundListActivity.launch(this, route.id, routeDataRound.id);

                            break;
                        case "11":
                            stationLauncher = StationLauncher.getInstance();
                            routeDataRound = stationLauncher.getOrCreateRound(this, route, "leveling_surveying");

                            "standard".equals("cki");

                            LevelSurveyLineActivity.start(this, projectEntity.clientId, routeDataRound.name);

                            break;

                        case "53":
                            stationLauncher = StationLauncher.getInstance();
                            PitDataActivity.start(this, route,
                                    stationLauncher.getOrCreateRound(this, route, "GB50479-2009-04"),
                                    "GB50479-2009-04");
                            break;
                        case "54":
                            stationLauncher = StationLauncher.getInstance();
                            PitDataActivity.start(this, route,
                                    stationLauncher.getOrCreateRound(this, route, "GB50479-2009-11"),
                                    "GB50479-2009-11");
                            break;
                        case "55":
                            stationLauncher = StationLauncher.getInstance();
                            InclinometerDataActivity.start(this, route,
                                    stationLauncher.getOrCreateRound(this, route, "GB50479-2009-03"));
                            break;
                        case "3":
                            // Type "3" opens the project view even with a single route, using
                            // request 12 so the list reloads on return.
                            startActivityForResult(ProjectViewActivity.createIntent(this,
                                    projectEntity, "-1", projectEntity.projectName), 12);
                            break;
                        case "59":
                            stationLauncher = StationLauncher.getInstance();
                            routeDataRound = stationLauncher.getOrCreateRound(this, route, "multi_observation_number_angle");

                            "standard".equals("cki");

                            StationListActivity.start(this, projectEntity, route, routeDataRound,
                                    "multi_observation_number_angle", true);
                            break;
                        default:
                            // Any other type opens the route view for the single route, also under
                            // request 12.
                            startActivityForResult(RouteViewActivity.newIntent(
                                    this, projectEntity, topGroup, route), 12);
                    }
                } else {
                    // More than one route under the single top-level group also opens the project
                    // view at parent "-1".
                    startActivityForResult(ProjectViewActivity.createIntent(this,
                            projectEntity, "-1", projectEntity.projectName), 12);
                }
            } else {
                startActivityForResult(ProjectViewActivity.createIntent(this,
                        projectEntity, "-1", projectEntity.projectName), 12);
            }

        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void onItemClick(Object projectEntity) {
        // The second click callback opens the project's location map instead of the survey
        // screens.
        ProjectMapActivity.startMap(activity, (ProjectEntity) projectEntity);
    }

    @Override
    public final void onItemDelete(Object data) {
        // The entity is kept in a field because the confirmation result arrives later, in
        // onDialogResult, with only the request code.
        selectedEntity = (ProjectEntity) data;

        try {
            if (selectedEntity == null) {
                return;
            }

            // 确认窗口
            ConfirmDialog.show(
                    (FragmentActivity) activity,
                    113,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.repositories) + selectedEntity.projectName + getString(R.string.question_mark));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onItemEdit(Object data) {
        selectedEntity = (ProjectEntity) data;

        // Only types "11" and "52" have an edit screen; tapping edit on any other type does
        // nothing.
        if (selectedEntity.projectType.equals("11")) {
            CreateLevelChangGuiProjectActivity.startById(activity, selectedEntity.id);
        } else if (selectedEntity.projectType.equals("52")) {
            CreateLevelLianXiProjectActivity.startById(activity, selectedEntity.id);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle bundle) {

        // Cancelled or dismissed dialogs return here before any request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {

            // The project is deleted on the server first, by its client id. Local rows with the same
            // key are removed only when the response reports success. onComplete reloads either
            // way; onError only logs and does not reload.
            if (requestCode == 113) {

                // 开始删除
                final ProjectEntity deletingEntity = selectedEntity;
                // The entity is copied into a final local before the call. The callbacks then work
                // on the project that was confirmed, even if selectedEntity changes while the
                // request is running.
                new DeleteProject(deletingEntity.clientId).call()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                ApiResponse response = (ApiResponse) o;
                                if (response.isSuccess()) {

                                    // Every local row whose key matches the clientId is deleted in
                                    // one transaction, not just the row that was tapped.
                                    projectEntityDao.deleteInTx(ProjectQueries.queryProjectsByKey(
                                            projectEntityDao, deletingEntity.clientId));
                                }
                            }

                            @Override
                            public void onComplete() {

                                onReloadData();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                            }
                        });

            } else if (requestCode == 177) {

                // Request 177 is the owner picker opened by showRoundDialog. The chosen pair
                // replaces the owner code and label, is stored through MemberStore.updateSelf, and
                // the list is reloaded for the new owner.
                ParcelablePair selected = SingleChoiceDialog.getSelectedChoice(bundle);
                userKey = selected.key;
                userLabel = selected.value;

                headerBar.setLabel(userLabel);

                MemberStore.updateSelf(userKey, userLabel);

                onReloadData();
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {

                case 114:
                    // Request 114 reloads only on RESULT_OK. Request 12, used when opening project
                    // and route views, reloads for any result code.
                    if (resultCode == Activity.RESULT_OK) {
                        onReloadData();
                    }
                    break;

                case 12:
                    onReloadData();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.TypedEvent typedEvent) {
        try {

            // Event 151 reloads the list. When the event carries a project id, that project is
            // then loaded and opened. Non-Long data throws, and the error is only logged.
            if (typedEvent.code == 151) {
                onReloadData();

                if ((Long) typedEvent.data != null) {
                    openProject(projectEntityDao.load((Long) typedEvent.data));
                }


            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void showRoundDialog() {
        // The owner picker uses request 177, so its choice comes back through onDialogResult. The
        // current owner pair is preselected.
        ownerDialog = new PairPickerDialog(
                (DialogFragmentActivity) activity,
                177,
                ProjectQueries.buildPairMap(getString(R.string.text_ben_ren)));
        ownerDialog.showSelected(ParcelablePair.of(userKey, userLabel));
    }
}
