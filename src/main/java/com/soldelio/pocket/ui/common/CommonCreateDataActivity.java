/*
 * Edits the single numeric value of one point's route data, either for a new record or for one
 * passed in the intent. onCreate reads the route, the round, the CREATE flag and the record from
 * extras, binds the views, and fills the toolbar and the fields. saveData checks the text, gives a
 * new record a random clientId, and writes it with insertOrReplace before closing. Backing out
 * with text entered opens a confirmation dialog with request code 34, whose answer returns through
 * onDialogResult.
 */
package com.soldelio.pocket.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.RouteDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.util.NumberFormatter;

import java.util.UUID;

public class CommonCreateDataActivity extends DialogFragmentActivity {

    @BindView(R.id.tv_point_name)
    TextView tvPointName;

    @BindView(R.id.et_point_common)
    EditText etPointCommon;

    @BindView(R.id.btn_sure)
    Button btnSure;

    @BindView(R.id.btn_clear)
    Button btnClear;

    /**
     * Record being edited: built from extras when isCreating, otherwise taken from the ROUTE_DATA
     * extra; saveData writes it back.
     */
    private RouteData routeData;

    private RouteDataDao routeDataDao;
    private RouteDataRoundDao routeDataRoundDao;
    /**
     * Read from the extras and used here only for the toolbar subtitle's start time.
     */
    private RouteDataRound routeDataRound;

    private Route route;

    /**
     * Comes from the boolean CREATE extra, default false. It decides whether onCreate builds a
     * fresh record and whether saveData assigns a new clientId.
     */
    private Boolean isCreating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure anywhere after this point, such as a missing extra, is only logged. The
        // activity stays open with whatever setup finished before it.
        try {
            super.onCreate(savedInstanceState);

            route = (Route) getExtraSerializable("com.soldelio.pocket.standard.extra.ROUTE");
            routeDataRound = (RouteDataRound) getExtraSerializable("com.soldelio.pocket.standard.extra.ROUTE_DATA_ROUND");
            Intent intent = this.getIntent();
            isCreating = intent.getBooleanExtra("CREATE", false);
            //初始化dao
            routeDataDao = PocketHub.getEntityDao(this).routeDataDao;
            routeDataRoundDao = PocketHub.getEntityDao(this).routeDataRoundDao;

            //初始化视图
            setContentView(R.layout.activity_common_data_create);
            // Binding must follow setContentView so the annotated views exist; the btnSure call on
            // the next line depends on it.
            ButterKnife.bind(this);
            btnSure.setEnabled(true);

            if (isCreating) {
                //如果是创建新的点数据，那么
                routeData = new RouteData();
                // A new record starts with just the point's client id and name from the extras.
                routeData.pointClientId = getExtraString("POINT_CLIENT_ID");
                routeData.pointName = getExtraString("POINT_NAME");
            } else {
                //是编辑，从Extra中获得routeData
                routeData = (RouteData) getExtraSerializable("com.soldelio.pocket.standard.extra.ROUTE_DATA");
            }

            //顶部ActionBar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar ab = getSupportActionBar();
            ab.setTitle(routeData.pointName);
            // The round's start time is shown in the form year.month.day hour:minute:second.
            ab.setSubtitle(DateTimes.formatDate(routeDataRound.startTime, "yyyy.MM.dd HH:mm:ss"));
            ab.setDisplayHomeAsUpEnabled(true);

            //数据显示部分
            if (routeData != null) {
                // onCreate already runs on the UI thread, so runOnUiThread runs this at once. A
                // null valueOne leaves the field empty; otherwise the field shows
                // NumberFormatter's text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvPointName.setText(routeData.pointName);
                        etPointCommon.setText(routeData.valueOne != null ?
                                NumberFormatter.format(routeData.valueOne) : "");
                    }
                });
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @OnClick(R.id.btn_clear)
    void clearData() {
        // post puts the clear on the view's message queue instead of changing the text inside the
        // click callback.
        etPointCommon.post(new Runnable() {
            @Override
            public void run() {
                etPointCommon.setText("");
            }
        });
    }

    @OnClick(R.id.btn_sure)
    void saveData() {
        Boolean flag = true;
        if (tvPointName.getText().toString().trim().equals("")) {
            ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.no_null));
            flag = false;
        }
        if (etPointCommon.getText().toString().trim().equals("")) {
            ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.no_null));
            flag = false;
        } else {
            try {
                Double.parseDouble(etPointCommon.getText().toString().trim());
            } catch (Exception e) {
                ToastUtils.showLong(getString(R.string.message_field_not_correct_value));
                flag = false;
            }
        }
        if (!flag) {
            return;
        }

        // Only new records get a fresh random clientId; an edited record keeps the identity it was
        // loaded with.
        if (isCreating) {
            routeData.clientId = UUID.randomUUID().toString();
        }

        // The same trimmed text already parsed above, so valueOf cannot fail here.
        routeData.valueOne = Double.valueOf(etPointCommon.getText().toString().trim());

        try {
            //保存到本地
            this.routeDataDao.insertOrReplace(routeData);

            // The screen closes only when the write succeeds. A failing write is logged and the
            // screen stays open with the input kept.
            closeActivity();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        if (Activity.RESULT_OK != resultCode)
            return;

        if (requestCode == 34) {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (etPointCommon.getText().toString().trim().equals("")) {
            closeActivity();
        } else {
            ConfirmDialog.show(this, 34, getString(R.string.confirm_prompt_title), getString(R.string.data_not_saved_discard));
        }
    }
}
