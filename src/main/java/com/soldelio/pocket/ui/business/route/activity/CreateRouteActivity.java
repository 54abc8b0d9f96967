/*
 * Shows a one-field form that either creates a new route in a group or renames an existing route,
 * saving it through the greenDAO RouteDao. onCreate reads the ROUTE, CREATE, REPO_TYPE and GROUP
 * extras, builds the toolbar title from the mode and REPO_TYPE, and opens the soft keyboard after
 * a short delay. saveData validates the name and checks that it is unique within the route's
 * group. For a new route it fills the remaining fields, then writes the route with insertOrReplace
 * and finishes with RESULT_OK. Cancel and the back key go through a confirm dialog, and its OK
 * result, handled in onActivityResult, closes the screen.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.account.AccountHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.Group;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;

import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 创建路线
 */
public class CreateRouteActivity extends DialogFragmentActivity {

    @BindView(R.id.et_route_name)
    EditText et_route_name;

    @BindView(R.id.btn_sure)
    Button btnSure;

    @BindView(R.id.btn_clear)
    Button btnClear;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Set only in create mode; its description field serves as the new route's group client id.
     */
    private Group group;

    /**
     * The route being edited, or in create mode a new Route built in saveData.
     */
    private Route route;

    private String routeId;

    private RouteDao routeDao;

    /**
     * False means edit mode. It is overwritten from the CREATE extra, which defaults to false
     * here, unlike in CreatePointActivity.
     */
    private Boolean isCreate = Boolean.FALSE;
    private String repoType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Everything, including super.onCreate and view binding, is inside the try, so a failure
        // here is only logged.
        try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_create);
        ButterKnife.bind(this);
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        isCreate = getIntent().getBooleanExtra("CREATE", false);
        repoType = getIntent().getStringExtra("REPO_TYPE");
        String title = "";
        String subTitle = "";
        routeDao = PocketHub.getEntityDao(this).routeDao;
        btnSure.setEnabled(true);
        if (!isCreate) {
            route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
            // REPO_TYPE picks the route kind shown in the title. 10 and 3 share the surround
            // label, and unknown values leave just the verb.
            switch (repoType) {
                case "10":
                    title = getString(R.string.edit) + getString(R.string.route_name_surround);
                    break;
                case "2":
                    title = getString(R.string.edit) + getString(R.string.route_name_foundation_pit);
                    break;
                case "4":
                    title = getString(R.string.edit) + getString(R.string.route_name_deformation);
                    break;
                case "3":
                    title = getString(R.string.edit) + getString(R.string.route_name_surround);
                    break;
                default:
                    title = getString(R.string.edit);
                    break;
            }
            // In edit mode the current name becomes the subtitle; it is not copied into the input
            // field.
            subTitle = route.name;
            routeId = route.clientId;
        } else {
            group = getParcelableExtra("com.soldelio.pocket.standard.extra.GROUP");
            switch (repoType) {
                case "10":
                    title = getString(R.string.add) + getString(R.string.route_name_surround);
                    break;
                case "2":
                    title = getString(R.string.add) + getString(R.string.route_name_foundation_pit);
                    break;
                case "4":
                    title = getString(R.string.add) + getString(R.string.route_name_deformation);
                    break;
                case "3":
                    title = getString(R.string.add) + getString(R.string.route_name_surround);
                    break;
                default:
                    title = getString(R.string.add);
                    break;
            }
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

            // After 300 ms a timer thread asks the input method to show the keyboard for the name
            // field. The task cancels its own Timer, so it runs once and the timer thread stops.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager inputManager = (InputMethodManager) et_route_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_route_name, 0);
                }
            }, 300);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 清除。
     */
    @OnClick(R.id.btn_clear)
    void clearData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                et_route_name.setText("");
            }
        });

    }

    /**
     * 保存。
     */
    @OnClick(R.id.btn_sure)
    void saveData() {
        // The checks below do not return early, so one name can trigger several toasts: an empty
        // name shows both the empty message and the under-2 message. Valid names are 2 to 15
        // characters after trimming.
        Boolean canCommit = Boolean.TRUE;
        String routeName = et_route_name.getText().toString().trim();
        if (routeName.equals("")) {
            ToastUtils.showLong("名称不能为空");
            canCommit = Boolean.FALSE;
        }
        if (routeName.length() > 15) {
            ToastUtils.showLong("长度不能大于15");
            canCommit = Boolean.FALSE;
        }
        if (routeName.length() < 2) {
            ToastUtils.showLong("长度不能小于2");
            canCommit = Boolean.FALSE;
        }

        // The duplicate check still runs when a length check has failed; the return happens only
        // after it.
        try {
            // 编辑时没有分组，取路线所属分组
            String groupClientId = group != null ? group.description : route.groupClientId;
            // This counts routes whose groupClientId and name both match. In edit mode the route
            // being edited is not counted.
            QueryBuilder<Route> countBuilder = routeDao.queryBuilder().where(RouteDao.Properties.groupClientId.eq(groupClientId), RouteDao.Properties.name.eq(routeName));
            if (!isCreate) {
                countBuilder.where(RouteDao.Properties.clientId.notEq(route.clientId));
            }
            // The count covers the whole group, e.g. one other route with the same name in the
            // group gives 1 and blocks saving.
            int count = (int) countBuilder.buildCount().count();
            if (count > 0) {
                ToastUtils.showLong("名称已存在");
                canCommit = Boolean.FALSE;
            }

            if (!canCommit) {
                return;
            }

            if (isCreate) {
                route = new Route();
                // A new route gets a random UUID client id and the group's description as both its
                // group and its parent client id.
                route.clientId = UUID.randomUUID().toString();
                route.groupClientId = group.description;
                route.parentClientId = group.description;
                route.cjr = AccountHelper.getUser().getId();
                route.cjsj = new Date();
                // The middle part is an int from 0 to 899999 taken from nextDouble, e.g. 0.5 gives
                // 450000. It is placed between the group's location and the fixed text 100000.
                route.innerCode = group.location + (int) (new Random().nextDouble() * 900000.0) + "100000";
                route.monitorItemType = "999";
                //是否为手持机创建
                route.local = Boolean.TRUE;
                // The sequence number is one past the current count of routes in the group, e.g. 3
                // routes give xh 4. It is computed before the insert, so the new route is not
                // counted.
                int seqBefo = (int) routeDao.queryBuilder().where(RouteDao.Properties.groupClientId.eq(route.groupClientId)).buildCount().count();
                route.xh = seqBefo + 1;
            }
            // Both modes set the name here; in edit mode it is the only field changed before the
            // write.
            route.name = routeName;
            // insertOrReplace replaces an existing row with the same key and returns the row id,
            // which is copied back into route.id.
            long id = routeDao.insertOrReplace(route);
            route.id = id;

            Intent intent = new Intent();
            // The caller learns of success only through RESULT_OK; the Intent carries no data.
            setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_cancel)
    void cancel() {
        // 35 ties the confirm dialog to the branch in onActivityResult that closes the screen.
        int requestCode = 35;
        String title = getString(R.string.confirm_prompt_title);
        String message = getString(R.string.data_not_saved_discard);
        ConfirmDialog.show(this, requestCode, title, message);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow leaves at once with RESULT_OK and no confirm dialog, unlike the
            // cancel button and the back key.
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // A non-OK result from the dialog keeps the screen open with the entered text.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 35:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard confirmation as the cancel button.
        cancel();
    }
}
