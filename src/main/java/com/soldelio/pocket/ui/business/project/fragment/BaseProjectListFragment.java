/*
 * Lists the locally stored projects for the signed-in user or for a chosen team or member code,
 * with an optional keyword filter. initArguments looks up the DAOs and reads the saved member
 * choice into userName and displayName. initViews builds the title bar with a member switcher and
 * create and download buttons. finishLoading runs the database query and passes the rows to the
 * adapter. Dialog and activity results (delete confirmation, member choice, member changes, reset)
 * change userName, displayName or the database and then usually call finishLoading to query again.
 * Subclasses supply onCreateProjectClick and can call createProject to open the create screen for
 * the current owner.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.config.Config;
import com.soldelio.pocket.core.project.ProjectListAdapter;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.account.activity.LoginActivity;
import com.soldelio.pocket.ui.business.project.activity.CreateProjectActivity;
import com.soldelio.pocket.ui.business.project.activity.ProjectMapActivity;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.AlertDialogs;
import com.soldelio.pocket.widget.BranchActionListener;
import com.soldelio.pocket.widget.MemberSwitcher;
import com.soldelio.pocket.widget.MenuDownloadView;
import com.soldelio.web.sdk.project.DeleteProject;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Receives item callbacks (open map, long click), dialog results and the member switcher callback;
 * createAdapter passes this fragment to ProjectListAdapter in both listener slots.
 */
public abstract class BaseProjectListFragment extends BaseTipsRecyclerFragment implements ItemClickListener, ItemActionListener2, BranchActionListener.OnBranchActionListener {

    protected ProjectEntityDao projectDao;
    protected GroupDao groupDao;
    protected RouteDao routeDao;
    protected RouteDataRoundDao routeDataRoundDao;
    /**
     * Holds the result of the latest finishLoading query; each reload replaces it. It is an empty
     * list while the user is signed out.
     */
    protected List<ProjectEntity> projects;
    /**
     * Owner code that picks the query. A value equal to Config.getTeamSelfCodeKey(), ignoring
     * case, means the signed-in user's own projects; any other value is used as a team or member
     * code.
     */
    protected String userName = "";
    protected String displayName = "";
    /**
     * Filter passed to both project queries; this class never assigns it, so it stays null unless
     * a subclass sets it.
     */
    protected String keyword;
    protected PairPickerDialog createDialog;
    protected MemberSwitcher menuPopup;
    /**
     * Set by the last long click and read when the delete confirmation returns with an OK result.
     */
    protected ProjectEntity selectedProject;
    protected AuthService authService;

    @Override
    public void initArguments(Bundle arguments) {

        // If any lookup here throws, the exception is only logged, the fields after it keep their
        // defaults, and super.initArguments still runs.
        try {
            projectDao = PocketHub.getEntityDao(context).projectEntityDao;
            groupDao = PocketHub.getEntityDao(context).groupDao;
            routeDao = PocketHub.getEntityDao(context).routeDao;
            routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
            authService = ApiServices.createAuthService();
            loadUserSettings();
        } catch (Exception e) {
            Log2.logException(e);
        }

        super.initArguments(arguments);
    }

    /**
     * An empty stored tag falls back to the self key, and an empty tagName falls back to the
     * R.string.text_ben_ren label. Later code can therefore treat both fields as non-null.
     */
    private void loadUserSettings() {
        // 个人信息区
        userName = Strings.nullToEmpty(MemberStore.getMemberInfo().tag);
        displayName = Strings.nullToEmpty(MemberStore.getMemberInfo().tagName);
        // 未选择时默认为个人
        if (Strings.isNullOrEmpty(userName)) {
            userName = Config.getTeamSelfCodeKey();
        }

        if (Strings.isNullOrEmpty(displayName)) {
            displayName = getString(R.string.text_ben_ren);
        }
    }

    @Override
    public final void initViews(View view) {

        try {
            super.initViews(view);
            // The switcher starts with the current displayName and is hidden while MemberStore
            // reports no members.
            menuPopup = new MemberSwitcher(view, this);
            menuPopup.setText(displayName);
            if (!MemberStore.hasMembers()) {
                menuPopup.hide();
            }
            MenuDownloadView menuDownloadView = new MenuDownloadView(context);
            // The create button passes signed-in users to the subclass hook and sends everyone
            // else to login. The debouncing listener drops rapid repeated taps.
            menuDownloadView.getIvCreate().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (AccountHelper.isLoggedIn()) {
                        onCreateProjectClick();
                    } else {
                        LoginActivity.start(context);
                    }
                }
            });
            // Download needs a login and a connection. With the self key it syncs by user id
            // through OwnProjectSyncTask; otherwise it syncs the selected code through
            // OtherUserProjectSyncTask. Both tasks call finishLoading when they get a non-null
            // result.
            menuDownloadView.getIvDownload().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (AccountHelper.isLoggedIn()) {
                        if (NetworkUtils.isConnected()) {
                            if (userName.equalsIgnoreCase(Config.getTeamSelfCodeKey())) { // 同步个人项目
                                new OwnProjectSyncTask(BaseProjectListFragment.this, getContext(), AccountHelper.getUserId()).showAndRun();
                            } else {
                                new OtherUserProjectSyncTask(BaseProjectListFragment.this, getContext(), userName).showAndRun();
                            }
                        } else {
                            ToastUtils.showLong(R.string.network_no_internet_connecting);
                        }
                    } else {
                        LoginActivity.start(context);
                    }
                }
            });
            setTitle2("示例应用");
            titleBar.setRightView(menuDownloadView);
            titleBar.setBackgroundResource(R.drawable.shape_gradient);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            titleBar.getLeftCustomView().setVisibility(View.GONE);
            // The title bar is fully configured before a signed-out user is sent to login.
            if (!AccountHelper.isLoggedIn()) {
                LoginActivity.start(context);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final int loadData() {
        return R.layout.fragment_base_recycler_view_tips_project;
    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        dataLoaded = true;
        try {
            if (!AccountHelper.isLoggedIn()) { // 匿名用户
                projects = Lists.newArrayList();
            } else {
                if (userName.equalsIgnoreCase(Config.getTeamSelfCodeKey())) { // 个人
                    projects = ProjectQueries.queryProjectsWithFilter(projectDao, keyword, AccountHelper.getUserId());
                } else {  //其他团队
                    projects = ProjectQueries.queryProjectsWithFilterByCode(projectDao, keyword, userName);
                }
            }
            // handle adapter display status
            handlePage(ListHelper.toPage(projects));
            // update title
            updateTitle();
        } catch (Exception e) {
            // When loading fails, the adapter state depends on whether rows are already shown:
            // state 7 for an empty list, state 1 otherwise.
            if (adapter.getItems().size() == 0) {
                adapter.setState(7, true);
            } else {
                adapter.setState(1, true);
            }
            Log2.logException(e);
        }
    }

    @Override
    public final BaseRecyclerAdapter createAdapter() {
        return new ProjectListAdapter(getContext(), this, this);
    }

    @Override
    public final void openProjectMap(Object object) {
        ProjectEntity project = (ProjectEntity) object;
        ProjectMapActivity.startMap(context, project);
    }

    @Override
    public final void onProjectLongClick(Object object) {
        ProjectEntity project = (ProjectEntity) object;
        if (!AccountHelper.isLoggedIn()) { // 匿名用户
            LoginActivity.start(context);
            return;
        }

        this.selectedProject = project;
        try {
            if (selectedProject == null) {
                return;
            }
            ConfirmDialog.show(getActivity(),
                    113,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.repositories) + selectedProject.projectName + getString(R.string.question_mark));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 113) { // ConfirmDialog
                final ProjectEntity deletingProject = selectedProject;
                // The delete request runs on the io scheduler and its results come back on the
                // main thread. Local rows with the same clientId are deleted only when the
                // response reports success. onComplete reloads the list in either case. On error
                // the exception is only logged and no reload happens, because RxJava does not call
                // onComplete after onError.
                new DeleteProject(deletingProject.clientId).toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object item) {
                                ApiResponse response = (ApiResponse) item;
                                if (response.isSuccess()) {
                                    // The project captured when the request started is used, so
                                    // a later selection does not affect it.
                                    projectDao.deleteInTx(ProjectQueries.queryProjectsByKey(projectDao, deletingProject.clientId));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);
                            }

                            @Override
                            public void onComplete() {
                                finishLoading();
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
            } else if (requestCode == 114) {
                // Request code 114 only triggers a reload.
                finishLoading();
            } else if (requestCode == 177) {  // 个人、团队、成员选择器
                // Result of the picker opened by showUserDialog. The chosen pair's key becomes
                // userName and its value becomes displayName. Both are saved through MemberStore
                // so a later loadUserSettings reads them back, and the list is then reloaded for
                // the new owner.
                ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                userName = pair.key;
                displayName = pair.value;
                menuPopup.setText(displayName);
                MemberStore.updateSelf(userName, displayName);
                finishLoading();
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            // Code 12 reloads whatever the result code is; code 114 reloads only on RESULT_OK.
            if (requestCode == 12) {
                finishLoading();
            } else if (requestCode == 114) {
                if (resultCode == Activity.RESULT_OK) {
                    finishLoading();
                }
            } else if (requestCode == 174) { // 成员是否变化刷新列表
                // Switcher visibility follows MemberStore.hasMembers. When members exist, the
                // selection is read again from MemberStore before the label is updated, and the
                // list is reloaded in both cases.
                if (!MemberStore.hasMembers()) {
                    menuPopup.hide();
                } else {
                    menuPopup.show();

                    loadUserSettings();
                    menuPopup.setText(displayName);
                }
                finishLoading();
            } else if (requestCode == 175) {  // 清空列表与成员信息
                // Clears the shown rows and the stored member info without querying again. The
                // userName and displayName fields keep their current values.
                adapter.clear();
                adapter.notifyDataSetChanged();

                menuPopup.hide();

                MemberStore.clearMemberInfo();
                updateTitle();
            } else {
                // Any other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Offline, a no-internet dialog is shown. With the self key, the create screen opens with just
     * the code. For a team code, it opens only if MemberStore.isMemberEnabled(userName) is true;
     * otherwise a toast is shown.
     */
    protected final void createProject(String code) {
        if (NetworkUtils.isConnected()) {
            if (userName.equalsIgnoreCase(Config.getTeamSelfCodeKey())) { // 创建个人项目
                CreateProjectActivity.startWithKey(getActivity(), code);
            } else {
                if (MemberStore.isMemberEnabled(userName)) { // 团队项目，判断是否为有效成员
                    CreateProjectActivity.startWithKeyAndTeam(getActivity(), code, userName);
                } else {
                    ToastUtils.showLong(R.string.toast_fglyqxbz);
                }
            }
        } else {
            AlertDialogs.showNoInternetDialog(context);
        }
    }

    @Override
    public final void showUserDialog() {
        // 显示用户选择dialog
        List<ParcelablePair> choices = ProjectQueries.queryPairs(getString(R.string.text_ben_ren));
        createDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                177,
                choices);
        createDialog.show(ParcelablePair.of(userName, displayName));
    }

    /**
     * Called from the create button, and only for signed-in users.
     */
    protected abstract void onCreateProjectClick();
}
