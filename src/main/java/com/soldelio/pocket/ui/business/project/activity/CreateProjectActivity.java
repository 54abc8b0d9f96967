/*
 * Lets the user name a new project of a given type, optionally under a team, and registers it with
 * the server before storing it locally. A caller launches the screen for a result through one of
 * the static starters. checkIntent then reads the extras and opens the project, group and route
 * DAOs that initViews and the response callback use. The submit button validates the name, builds
 * a ProjectEntity with a fresh UUID as its client id and sends it through CreateProject off the
 * main thread. When the response carries data, the returned project fields, group and route
 * replace matching stored rows, an event is posted and the screen finishes with RESULT_OK.
 */
package com.soldelio.pocket.ui.business.project.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.group.GroupUtils;
import com.soldelio.pocket.core.project.ProjectQueries;
import com.soldelio.pocket.core.calc.RouteQueries;
import com.soldelio.pocket.database.greendao.dao.GroupDao;
import com.soldelio.pocket.database.greendao.dao.ProjectEntityDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.project.CreateProject;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;
import com.google.common.base.Strings;

import java.util.Date;
import java.util.UUID;

public class CreateProjectActivity extends BaseInputActivity {

    private EditText projectNameInput;
    private TextView submitView;

    /**
     * Project type key from the KEY extra, copied into each new entity's projectType; it is read
     * only when not in edit mode.
     */
    private String typeKey;
    //获取项目类型的名称
    private String projectTypeName;

    private ProjectEntityDao projectEntityDao;
    private GroupDao groupDao;
    private RouteDao routeDao;

    /**
     * Team uuid from the TEAM extra, which only startWithKeyAndTeam passes; it is copied onto the
     * new entity.
     */
    private  String teamId;

    /**
     * Read from the EDIT extra; both starters pass false, so the type key and its display name are
     * read in that case.
     */
    private boolean editMode;
    private Long projectId;
    private  String projectUuid;
    private  String projectName;
    /**
     * Entity being created; it is replaced on every submit and then updated by the response
     * callback before it is saved.
     */
    private  ProjectEntity projectEntity;

    /**
     * Starts this screen for a result with request code 114, without a team extra.
     */
    public static void startWithKey(final Activity srcActivity, String projectKey) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = srcActivity;
        srcActivity.startActivityForResult(builder.setTarget(CreateProjectActivity.class)
                .putBoolean("EDIT", false)
                .putString("KEY", projectKey)
                .intent, 114);
    }

    /**
     * Same as startWithKey, but also passes the team uuid that is stored on the created project.
     */
    public static void startWithKeyAndTeam(final Activity srcActivity, String projectKey, String teamUuid) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = srcActivity;
        srcActivity.startActivityForResult(builder.setTarget(CreateProjectActivity.class)
                .putBoolean("EDIT", false)
                .putString("KEY", projectKey)
                .putString("TEAM", teamUuid)
                .intent, 114);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_repo_create;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {

        // A missing EDIT extra means create mode.
        editMode = getIntent().getBooleanExtra("EDIT", false);

        projectEntityDao = PocketHub.getEntityDao(this).projectEntityDao;
        // In edit mode the stored entity is loaded by id; otherwise the type key is turned into
        // the name that is shown and stored with the project.
        if (editMode) {
            this.projectId = getLongExtra("");
            this.projectEntity = projectEntityDao.load(this.projectId);
        } else {
            typeKey = getStringExtra("KEY");
            projectTypeName = ProjectQueries.toDisplayString(typeKey);
        }

        teamId = getStringExtra("TEAM");

        // The group and route DAOs are used only by the response callback, to replace the group
        // and route the server returns.
        groupDao = PocketHub.getEntityDao(this).groupDao;
        routeDao = PocketHub.getEntityDao(activity).routeDao;

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            projectNameInput = (EditText) findViewById(R.id.et_项目名称);
            submitView = (TextView) findViewById(R.id.btn_submit_bottom);

            // Debounced, so repeated taps in quick succession trigger a single back press.
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                  CreateProjectActivity.this.onBackPressed();
                }
            });
            //设置标题
            if (editMode) {
                titleBar.getCenterTextView().setText("");
            } else {
                titleBar.getCenterTextView().setText("");
                // New projects start with the current date-time as their suggested name.
                projectNameInput.setText(DateTimes.nowDefault());
            }

            submitView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    // The name is trimmed, so a name of only spaces counts as empty.
                    projectName = projectNameInput.getText().toString().trim();

                    if (Strings.isNullOrEmpty(projectName)) {
                        ToastUtils.showLong(getString(R.string.repositories_name) + getString(R.string.can_not) + getString(R.string.is_null));
                        return;
                    }

                    // The limit comes from the repo_length_limited integer resource and applies to
                    // the trimmed length, so a name exactly at the limit passes.
                    if (projectName.length() > getResources().getInteger(R.integer.repo_length_limited)) {
                        ToastUtils.showLong(getString(R.string.repositories_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + getResources().getInteger(R.integer.repo_length_limited));
                        return;
                    }

                    // Creation needs the server, so nothing is stored locally while offline.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                        return;
                    }


                    // The loading indicator is closed by onComplete or onError, not by onNext.
                    showDefaultLoading();

                    projectEntity = new ProjectEntity();
                    // A fresh UUID becomes the client id, which the callback later uses to find
                    // and delete stored projects with the same key.
                    projectUuid = UUID.randomUUID().toString();
                    projectEntity.projectName = projectName;
                    projectEntity.clientId = projectUuid;
                    projectEntity.enabled = Boolean.TRUE;
                    projectEntity.projectType = typeKey;
                    projectEntity.projectTypeName = projectTypeName;
                    projectEntity.projectDate = new Date();
                    projectEntity.clientId = projectUuid;
                    projectEntity.teamId = teamId;

                    // Converted once; the callback reads projectTime from this same object after
                    // the call returns.
                    final ProjectInfo projectInfo = ProjectQueries.toSdkProject(projectEntity);
                    // The request runs on the io scheduler and results arrive on the main thread,
                    // so the callback may touch views and finish the activity.
                    new CreateProject(projectInfo).call()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public final void onNext(Object value) {
                                    ApiResponse projectTree = (ApiResponse) value;
                                    try {
                                        // When the response has no data, nothing is saved and the
                                        // screen stays open.
                                        if (projectTree.data != null) {
                                            ProjectInfo project = ((ProjectTree) projectTree.data).project;
                                            // These fields come from the account and the server,
                                            // and are filled before the entity is first written.
                                            projectEntity.userName = AccountHelper.getUser().getId();
                                            projectEntity.changeNo = project.changeNo;
                                            projectEntity.projectDate = DateTimes.parseDate(projectInfo.projectTime, "yyyy-MM-dd HH:mm:ss");
                                            //删除已有的同标识项目
                                            projectEntityDao.deleteInTx(ProjectQueries.queryProjectsByKey(projectEntityDao, projectEntity.clientId));
                                            // Projects returned by the client id query are deleted
                                            // first, so the inserted row is left as the match for
                                            // that key.
                                            projectEntityDao.insertOrReplace(projectEntity);
                                            //处理所属团队
                                            Group group = GroupUtils.toGroup(((ProjectTree) projectTree.data).group);
                                            //删除已有的对应团队
                                            groupDao.deleteInTx(GroupUtils.queryByName(groupDao, group.description));

                                            // The group is matched by description and the route by
                                            // client id, and each is cleared before the server's
                                            // copy is inserted.
                                            groupDao.insertOrReplace(group);

                                            Route route = RouteQueries.toRoute(((ProjectTree) projectTree.data).route);
                                            routeDao.deleteInTx(RouteQueries.queryRoutesByCode(routeDao, route.clientId));
                                            routeDao.insertOrReplace(route);

                                            // Posts event type 151 with the id the entity holds
                                            // after the insert, then hands RESULT_OK back to the
                                            // caller.
                                            EventPoster.postTypedWithData(151, projectEntity.id);

                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    } catch (Exception ex) {
                                        // A failure while saving is only logged, and the screen
                                        // stays open.
                                        Log2.logException(ex);
                                    }
                                }

                                @Override
                                public final void onError(Throwable e) {
                                    // A failed request leaves local data untouched; the user sees
                                    // a toast and can submit again.
                                    Log2.logException(e);
                                    ToastUtils.showLong(R.string.operate_create_lost);
                                    dismissLoading();
                                }

                                @Override
                                public final void onComplete() {
                                    dismissLoading();
                                }

                                @Override
                                public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                }
                            });

                }
            });

            // After a 200 ms delay the name field takes focus, and the cursor moves to the end of
            // the prefilled text.
            DelayUtils.delay(200L, new DelayUtils.DelayCallback() {
                @Override
                public final void onDelay() {
                    projectNameInput.requestFocus();
                    projectNameInput.setSelection(projectNameInput.getText().length());
                }
            });
        } catch (Exception e) {
            // A failure during setup is logged and reported with a toast, instead of closing the
            // screen.
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }

    }

    @Override
    public final void initInputMethod() {
        super.initInputMethod();
    }
}
