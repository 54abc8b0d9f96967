/*
 * Creates a project whose type is preset from the API_PROJECT_TYPE extra and can be changed
 * through a picker dialog, then registers it with the server and stores the result locally. Views
 * and click handlers are bound by CreateRepoProjectTypeActivity_ViewBinding. initViews opens the
 * DAOs and builds the type dialog, and initInputMethod shows the preset type. saveData validates
 * the name and sends a new ProjectEntity through CreateProject off the main thread. When the
 * response has data, it replaces the stored project, group and route and finishes with RESULT_OK.
 * Picker and cancel results come back through onPickerResult, keyed by request code.
 */
package com.soldelio.pocket.ui.business.project.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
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
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.ProjectTypeNames;
import com.soldelio.pocket.ui.base.activities.BaseInputActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.web.sdk.project.CreateProject;
import com.soldelio.web.sdk.model.export.ProjectInfo;
import com.soldelio.web.sdk.model.export.ProjectTree;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CreateRepoProjectTypeActivity extends BaseInputActivity {

    /**
     * These view fields are filled by the view binding class and set back to null by its unbind.
     */
    @BindView(R.id.et_project_name)
    EditText etProjectName;
    @BindView(R.id.tv_project_type)
    TextView tvProjectType;
    @BindView(R.id.ll_project_type)
    LinearLayout llProjectType;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    //取消操作
    private final int cancelRequest = 1;
    //获取项目类型
    private final int typeRequest = 2;
    /**
     * Client id of the project. It is read from CLIENT_ID when not in edit mode, replaced by a
     * fresh UUID on each save, and returned by onFinishRequested in edit mode.
     */
    private String clientId;
    /**
     * Defaults to create mode; initViews and onFinishRequested branch on it.
     */
    private Boolean editMode = false;
    /**
     * Guards the type picker against re-entry; saveData also clears it when validation fails.
     */
    private Boolean pickerBusy = false;
    //对话相关的Dialog
    private PairPickerDialog typeDialog;
    private String projectName;
    /**
     * Raw type key from the API_PROJECT_TYPE extra; typeKey starts from it and is then changed
     * only by a pick in the dialog.
     */
    String apiProjectType;
    //项目类型的标识
    private String typeKey;
    //项目类型对应的名称
    private String projectTypeName;

    private ProjectEntity projectEntity;
    private ProjectEntityDao projectEntityDao;
    private GroupDao groupDao;
    private RouteDao routeDao;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_repo_create_project_type;
    }


    @Override
    public final void initViews() {
        try {
            super.initViews();

            // The DAOs are opened here, so saveData and its callback depend on initViews having
            // run first.
            projectEntityDao = PocketHub.getEntityDao(this).projectEntityDao;
            groupDao = PocketHub.getEntityDao(this).groupDao;
            routeDao = PocketHub.getEntityDao(activity).routeDao;

            String cancelText = getString(R.string.repositories_manage);
            // Outside edit mode the caller's CLIENT_ID is kept until saveData assigns a new one.
            if (!editMode) {
                clientId = getIntent().getStringExtra("CLIENT_ID");
                getString(R.string.create_other);
            } else {
                getString(R.string.edit);
            }

            // The title is the repositories_manage text in both modes.
            titleBar.getCenterTextView().setText(cancelText);
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View view) {
                    CreateRepoProjectTypeActivity.this.onBackPressed();
                }
            });

            //项目类型列表
            Map<String, ParcelablePair> projectTypes = new LinkedHashMap<String, ParcelablePair>();
            // A LinkedHashMap keeps insertion order, so the dialog lists these five types in the
            // order 2, 1, 7, 9, 10, each paired with its display name.
            projectTypes.put("2", ParcelablePair.of("2", ProjectTypeNames.getTypeName("2")));
            projectTypes.put("1", ParcelablePair.of("1", ProjectTypeNames.getTypeName("1")));
            projectTypes.put("7", ParcelablePair.of("7", ProjectTypeNames.getTypeName("7")));
            projectTypes.put("9", ParcelablePair.of("9", ProjectTypeNames.getTypeName("9")));
            projectTypes.put("10", ParcelablePair.of("10", ProjectTypeNames.getTypeName("10")));
            // The dialog is created with typeRequest, the code that onPickerResult matches in
            // order to apply the selection.
            typeDialog = new PairPickerDialog(this, typeRequest, projectTypes);

        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public final void initInputMethod() {
        // The preset type is applied after super.initInputMethod and shown in the type label; a
        // later pick in the dialog overrides typeKey and projectTypeName.
        super.initInputMethod();
        //获取项目的类型
        apiProjectType = getStringExtra("API_PROJECT_TYPE");
        typeKey = apiProjectType;

        //获取项目类型对应的名称
        projectTypeName = ProjectQueries.toDisplayString(apiProjectType);
        //显示项目类型
        tvProjectType.setText(projectTypeName);

    }

    @OnClick({R.id.btn_save})
    void saveData() {

        // Both checks run before returning, so a name that fails both shows both toasts.
        Boolean check = true;

        // The name is trimmed, so spaces alone count as empty.
        projectName = etProjectName.getText().toString().trim();

        if (projectName.equals("")) {
            ToastUtils.showLong(getString(R.string.repositories_name) + getString(R.string.can_not) + getString(R.string.is_null));
            check = false;
        }

        if (projectName.length() > getResources().getInteger(R.integer.repo_length_limited)) {
            ToastUtils.showLong(getString(R.string.repositories_name) + getString(R.string.length) + getString(R.string.can_not) + getString(R.string.bigger) + getResources().getInteger(R.integer.repo_length_limited));
            check = false;
        }

        //检查创建状态
        if (!check) {
            // Clears the picker guard so the type row stays usable after a rejected save.
            pickerBusy = false;
            return;
        }

        // When offline, the save stops here before the loading indicator is shown, and nothing is
        // stored.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }

        showDefaultLoading();

        // Unlike CreateProjectActivity, no team id is set here, and the type comes from typeKey,
        // which the picker may have changed.
        projectEntity = new ProjectEntity();
        // Each save generates a new UUID, overwriting any client id taken from the intent.
        clientId = UUID.randomUUID().toString();
        projectEntity.projectName = projectName;
        projectEntity.clientId = clientId;
        projectEntity.enabled = Boolean.TRUE;
        projectEntity.projectType = typeKey;
        projectEntity.projectTypeName = projectTypeName;
        projectEntity.projectDate = new Date();
        projectEntity.clientId = clientId;

        final ProjectInfo projectInfo = ProjectQueries.toSdkProject(projectEntity);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callback can finish the activity.
        new CreateProject(projectInfo).call()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public final void onNext(Object value) {
                        ApiResponse projectTree = (ApiResponse) value;
                        // When the response has no data, nothing is saved and the screen stays
                        // open; onComplete then hides the loading indicator.
                        if (projectTree.data != null) {
                            ProjectInfo project = ((ProjectTree) projectTree.data).project;
                            projectEntity.userName = AccountHelper.getUser().getId();
                            projectEntity.changeNo = project.changeNo;
                            projectEntity.projectDate = DateTimes.parseDate(projectInfo.projectTime, "");
                            //删除已有的同标识项目
                            projectEntityDao.deleteInTx(ProjectQueries.queryProjectsByKey(projectEntityDao, projectEntity.clientId));
                            // Projects returned by the client id query are deleted before the
                            // insert, and the same is done for the group by description and for
                            // the route by client id.
                            projectEntityDao.insertOrReplace(projectEntity);
                            //处理所属团队
                            Group group = GroupUtils.toGroup(((ProjectTree) projectTree.data).group);
                            //删除已有的对应团队
                            groupDao.deleteInTx(GroupUtils.queryByName(groupDao, group.description));

                            groupDao.insertOrReplace(group);

                            Route route = RouteQueries.toRoute(((ProjectTree) projectTree.data).route);
                            routeDao.deleteInTx(RouteQueries.queryRoutesByCode(routeDao, route.clientId));
                            routeDao.insertOrReplace(route);


                            // Returns RESULT_OK with an empty intent; unlike onFinishRequested, no
                            // CLIENT_ID extra is attached here.
                            CreateRepoProjectTypeActivity.this.setResult(RESULT_OK, new Intent());
                            CreateRepoProjectTypeActivity.this.finish();

                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // A failed request stores nothing and leaves the user on the form with a
                        // toast.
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

    @OnClick({R.id.btn_cancel})
    void btn_cancel() {
        // Cancel returns RESULT_CANCELED without saving.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @OnClick({R.id.ll_project_type})
    void ll_project_type() {
        // The flag is set and cleared around show within this single call, so it only blocks a
        // call that arrives while show is still running.
        if (pickerBusy)
            return;
        pickerBusy = true;
        try {

            // With no type yet, the dialog opens without a selection; otherwise it is given a pair
            // that holds only the current key, with a null name.
            if (typeKey == null) {
                typeDialog.show(null);
            } else {
                typeDialog.show(ParcelablePair.of(typeKey, null));
            }

        } catch (Exception e) {
            // Errors while opening the dialog are only logged.
            Log2.logException(e);
        }
        pickerBusy = false;
    }

    /**
     * Finishes with RESULT_OK and adds the client id only in edit mode.
     */
    public final void onFinishRequested() {
        Intent result = new Intent();
        if (editMode)
            result.putExtra("CLIENT_ID", clientId);
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Every result is handed to onPickerResult together with its request code.
        onPickerResult(requestCode, resultCode, data);
    }

    public final void onPickerResult(int what, int resultCode, Bundle extra) {
        // Any result other than OK is ignored, including one from the picker, so the type stays
        // unchanged.
        if (RESULT_OK != resultCode)
            return;

        switch (what) {
            // An OK result for cancelRequest closes this screen as cancelled.
            case cancelRequest:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case typeRequest:
                final ParcelablePair selected = SingleChoiceDialog.getSelectedChoice(extra);
                // A null selection leaves the current type; otherwise the key and the name are
                // both taken from the chosen pair, so they stay consistent.
                if (selected != null) {
                    projectTypeName = selected.value;
                    typeKey = selected.key;

                    // runOnUiThread runs the label update at once when already on the main thread,
                    // and otherwise posts it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            tvProjectType.setText(projectTypeName);
                        }
                    });
                }
                break;
        }
    }
}
