/*
 * Links one survey station, whose client id comes in the intent, to a monitoring device and
 * manages one scheduled job for that device. On create it loads the device list for the route's
 * client and picks the entry whose station client id matches. If one matches, it fills in the
 * device number and loads that device's schedules, showing the first. The buttons register a typed
 * or scanned device number, pick a cron in CronBuilderActivity, create a job, or confirm deletes
 * through yes/no dialogs answered in onDialogResult. All callbacks run on the main thread and
 * share the device, deviceId, schedule and cron fields.
 */
package com.soldelio.pocket.ui.auto;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.YesNoDialog;
import com.soldelio.pocket.ui.schedule.CronBuilderActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.ViewUtils2;
import com.soldelio.web.sdk.monitor.CreateScheduleCall;
import com.soldelio.web.sdk.monitor.DeleteRegisterDeviceCall;
import com.soldelio.web.sdk.monitor.DeleteScheduleCall;
import com.soldelio.web.sdk.monitor.GetDeviceListCall;
import com.soldelio.web.sdk.monitor.GetScheduleCall;
import com.soldelio.web.sdk.monitor.RegisterDeviceCall;
import com.soldelio.web.sdk.model.export.JobInfo;
import com.soldelio.web.sdk.model.export.StationInfo;
import com.soldelio.web.sdk.model.upload.ScheduledJob;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.UUID;

/**
 * onDialogResult below overrides a DialogFragmentActivity method; the yes/no prompts opened here
 * with codes 113 and 115 are handled there.
 */
public class RegisterDeviceActivity extends DialogFragmentActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sv_issue_content)
    ScrollView svIssueContent;
    @BindView(R.id.btn_delete_schedule)
    Button btnDeleteSchedule;
    @BindView(R.id.et_device_no)
    EditText etDeviceNo;
    @BindView(R.id.btn_create_schedule)
    Button btnCreateSchedule;
    @BindView(R.id.btn_cancel_register)
    Button btnCancelRegister;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_edit_cron)
    Button btnEditCron;
    @BindView(R.id.ll_schedule)
    LinearLayout llScheduleLinearLayout;//定时任务布局
    @BindView(R.id.tv_schedule_name)
    TextView tvScheduleName;

    /**
     * Extra keys written by newIntent and read back in onCreate; a caller that starts this screen
     * another way must use the same keys.
     */
    public static final String KEY_ROUTE = "com.soldelio.pocket.standard.extra.ROUTE";
    public static final String KEY_STATION_CLIENT_ID = "SURVEY_STATION_CLIENT_ID";
    public static final String KEY_STATION_NAME = "SURVEY_STATION_NAME";

    /**
     * The route goes in as a serialized extra and the station id and name as plain strings,
     * matching the getExtraObject and getExtraString reads in onCreate.
     */
    public static Intent newIntent(Context context, Route route,
                                   String stationId, String stationName) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.withClass(RegisterDeviceActivity.class)
                .withSerializeExtra(KEY_ROUTE, route)
                .intent
                .putExtra(KEY_STATION_CLIENT_ID, stationId)
                .putExtra(KEY_STATION_NAME, stationName);
    }

    /**
     * Only its clientId is used, as the key for the device list lookup; a null route makes
     * onCreate throw there, and the catch only logs it.
     */
    private Route route;

    /**
     * Used to find this station in the device list, sent with the device number on register, and
     * written into the job name and job content.
     */
    private String stationClientId;
    private String stationName;

    /**
     * Null until the lookup finds the station, reset to null when the lookup starts or fails, and
     * overwritten with the field's text on register.
     */
    private String deviceId = null;
    /**
     * The station entry now linked to a device, set by the lookup or by a successful register;
     * createSchedule refuses to run while it is null, and request 115 uses its clientId.
     */
    StationInfo device = null;
    /**
     * First job returned for the device, or null when there is none or after a delete; the delete
     * button checks it before asking, and request 113 sends its clientId.
     */
    JobInfo schedule = null;

    ActionBar actionBar;

    /**
     * Only the two lookups started in onCreate add their subscriptions here, so onDestroy can stop
     * them before they touch views; calls started from buttons don't add theirs.
     */
    private final io.reactivex.disposables.CompositeDisposable lookupDisposables =
            new io.reactivex.disposables.CompositeDisposable();


    /**
     * Request code matched in onActivityResult for the cron picker; the scanner uses 114 and the
     * dialogs use 113 and 115, so these numbers must stay distinct.
     */
    private static final int REQ_CRON_BUILDER = 137;

    /**
     * Set only from the cron picker's result and cleared after a schedule is deleted;
     * createSchedule rejects it while null or empty.
     */
    String cron;

    RxPermissions rxPermissions;
    /**
     * Requested together before the scanner opens on API 23 and above.
     */
    private String permissions[] = new String[]{CAMERA, WRITE_EXTERNAL_STORAGE,};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything, including the lookup setup, is in one try, so an exception thrown while
        // setting up is logged and the screen stays with whatever was already set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_register_device);
            ButterKnife.bind(this);

            route = getExtraObject(KEY_ROUTE);
            stationClientId = getExtraString(KEY_STATION_CLIENT_ID);
            stationName = getExtraString(KEY_STATION_NAME);

            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setTitle(getString(R.string.list_function_auto_monitor) + getString(R.string.settings));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Create and cancel start INVISIBLE, which keeps their space, and the schedule area
            // starts GONE; only a successful lookup or register makes them visible.
            ButterKnife.apply(Lists.newArrayList(btnCreateSchedule, btnCancelRegister), ViewUtils2.INVISIBLE);

            ButterKnife.apply(Lists.newArrayList(llScheduleLinearLayout), ViewUtils2.GONE);

            rxPermissions = new RxPermissions(this);

            // The list is fetched on the io scheduler and handled on the main thread; the schedule
            // lookup is chained inside onNext, so it starts only after a device matches.
            new GetDeviceListCall(route.clientId)
                    .asObservable()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public final void onNext(Object value) {
                            ApiResponse<PageResult<StationInfo>> result = (ApiResponse<PageResult<StationInfo>>) value;
                            deviceId = null;
                            // Example: if the list holds stations A and B and stationClientId
                            // equals B's, the loop stops at B, so device is B and deviceId is
                            // B.deviceId.
                            if (null != result.data.items && result.data.items.size() > 0) {
                                for (StationInfo item :
                                        result.data.items) {
                                    // The first match wins because of the break.
                                    if (item.stationClientId.equals(stationClientId)) {
                                        device = item;
                                        break;
                                    }
                                }
                                // When no entry matches, the buttons keep the hidden state set
                                // earlier in onCreate.
                                if (null != device) {
                                    deviceId = device.deviceId;
                                    etDeviceNo.setText(deviceId);

                                    ButterKnife.apply(Lists.newArrayList(btnCreateSchedule, btnCancelRegister), ViewUtils2.VISIBLE);

                                    new GetScheduleCall(deviceId)
                                            .asObservable()
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer() {
                                                @Override
                                                public final void onNext(Object value) {
                                                    ApiResponse<PageResult<JobInfo>> result = (ApiResponse<PageResult<JobInfo>>) value;
                                                    // Only the first job in the page is used; a null
                                                    // first entry is treated like an empty list.
                                                    if (null != result.data.items &&
                                                            result.data.items.size() != 0 &&
                                                            null != result.data.items.get(0)) {
                                                        // Kept so the delete button and request 113 can name
                                                        // this job.
                                                        schedule = result.data.items.get(0);

                                                        tvScheduleName.setText(getString(R.string.measure_monitor_project) +
                                                                getString(R.string.colon) + schedule.jobName);

                                                        llScheduleLinearLayout.setVisibility(View.VISIBLE);
                                                        btnEditCron.setVisibility(View.VISIBLE);
                                                        btnDeleteSchedule.setVisibility(View.VISIBLE);
                                                        btnCreateSchedule.setVisibility(View.VISIBLE);
                                                    } else {
                                                        llScheduleLinearLayout.setVisibility(View.VISIBLE);
                                                        btnEditCron.setVisibility(View.VISIBLE);
                                                        btnDeleteSchedule.setVisibility(View.INVISIBLE);
                                                        btnCreateSchedule.setVisibility(View.INVISIBLE);

                                                        tvScheduleName.setText(getString(R.string.none) + getString(R.string.measure_monitor_project));
                                                    }
                                                }

                                                @Override
                                                public final void onError(Throwable e) {
                                                    // On failure only the text changes; the schedule
                                                    // area itself is still GONE from onCreate.
                                                    tvScheduleName.setText(getString(R.string.none) + getString(R.string.measure_monitor_project));
                                                }

                                                @Override
                                                public final void onComplete() {
                                                }

                                                @Override
                                                public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                                    lookupDisposables.add(disposable);
                                                }
                                            });
                                }
                            } else {
                                // An empty or null list hides both buttons again.
                                ButterKnife.apply(Lists.newArrayList(btnCreateSchedule, btnCancelRegister), ViewUtils2.INVISIBLE);
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            // On failure no views change; the buttons remain hidden.
                            deviceId = null;
                        }

                        @Override
                        public final void onComplete() {
                        }

                        @Override
                        public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            lookupDisposables.add(disposable);
                        }
                    });

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @OnClick(R.id.btn_create_schedule)
    void createSchedule() {
        if (null == device) {
            ToastUtils.showLong(getString(R.string.not) + getString(R.string.correlate) + getString(R.string.device));
            return;
        }
        if (Strings.isNullOrEmpty(cron)) {
            ToastUtils.showLong(getString(R.string.not) + getString(R.string.measure_monitor_schedule));
            return;
        }

        // A fresh random id on every click, so pressing create twice sends two jobs with different
        // client ids.
        String taskId = UUID.randomUUID().toString();
        // Example: station name "North" and id "S01" give "North_S01_" followed by the fixed
        // suffix; the same text is used as the alias.
        String jobName = stationName + "_" + stationClientId + "_自动监测任务";

        // Station id, station name and device id are put into a JSON string that travels as the
        // job's content.
        JsonObject extra = new JsonObject();
        extra.addProperty("station_client_id", stationClientId);
        extra.addProperty("station_name", stationName);
        extra.addProperty("device_id", device.deviceId);

        String ext = JsonUtil.toJson(extra);

        ScheduledJob.Builder builder = new ScheduledJob.Builder((byte) 0);
        builder.clientId = taskId;
        builder.jobName = jobName;
        builder.aliasName = jobName;
        builder.isSync = Boolean.TRUE;
        // The job is attached to the linked device's id, not to the typed text.
        builder.entityId = device.deviceId;
        builder.cronExpression = cron;
        builder.content = ext;
        ScheduledJob job = new ScheduledJob(builder, (byte) 0);

        new CreateScheduleCall(job)
                .asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public final void onNext(Object value) {
                        ApiResponse<Boolean> result = (ApiResponse<Boolean>) value;
                        // A null body counts as failure, same as false.
                        if (null != result.data && result.data) {
                            ToastUtils.showLong(getString(R.string.create_other) + getString(R.string.success));
                            onBackPressed();
                        } else {
                            ToastUtils.showLong(getString(R.string.create_other) + getString(R.string.lost));
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        ToastUtils.showLong(getString(R.string.create_other) + getString(R.string.lost));
                    }

                    @Override
                    public final void onComplete() {
                    }

                    @Override
                    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }
                });
    }

    @OnClick(R.id.btn_delete_schedule)
    void btn_delete_schedule() {
        if (null == schedule) {
            ToastUtils.showLong(getString(R.string.not) + getString(R.string.measure_monitor_project));
            return;
        }

        YesNoDialog.show(this, 113, getString(R.string.confirm_prompt_title),
                getString(R.string.delete) + getString(R.string.measure_monitor_project));
    }

    @OnClick(R.id.btn_cancel_register)
    void cancelRegister() {
        YesNoDialog.show(this, 115, getString(R.string.confirm_prompt_title),
                getString(R.string.cancel) + getString(R.string.correlate) + getString(R.string.question_mark));
    }

    @OnClick(R.id.btn_register)
    void register() {
        deviceId = etDeviceNo.getText().toString();
        new RegisterDeviceCall(stationClientId, deviceId)
                .asObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public final void onNext(Object value) {
                        ApiResponse<StationInfo> result = (ApiResponse<StationInfo>) value;
                        if (null != result.data) {
                            // The returned entry replaces device, so create and cancel now act on
                            // it.
                            device = result.data;

                            ToastUtils.showLong(getString(R.string.device) + getString(R.string.correlate) + getString(R.string.success));
                            // Shows the schedule area and cron button but hides delete, since a
                            // new link has no job yet; create stays hidden until a cron is picked.
                            ButterKnife.apply(Lists.newArrayList(btnCancelRegister, llScheduleLinearLayout,
                                    tvScheduleName, btnEditCron), ViewUtils2.VISIBLE);
                            ButterKnife.apply(Lists.newArrayList(btnDeleteSchedule), ViewUtils2.INVISIBLE);
                        } else {
                            ToastUtils.showLong(getString(R.string.device) + getString(R.string.correlate) + getString(R.string.lost));
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        ToastUtils.showLong(getString(R.string.device) + getString(R.string.correlate) + getString(R.string.lost));
                    }

                    @Override
                    public final void onComplete() {
                    }

                    @Override
                    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }
                });
    }

    @OnClick(R.id.btn_scan_qr_code)
    void scanQrCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The RxPermissions request asks for both permissions at once and emits true only when
            // all are granted. Below API 23 they are granted at install, so the scanner opens
            // directly.
            rxPermissions.request(permissions)
                    .subscribe(new Observer() {
                        @Override
                        public final void onNext(Object granted) {
                            if ((Boolean) granted) {
                                Intent intent = new Intent(RegisterDeviceActivity.this, CaptureActivity.class);
                                startActivityForResult(intent, 114);
                            } else {
                                ToastUtils.showLong(getString(R.string.permission_tip_contact));
                            }
                        }

                        @Override
                        public final void onError(Throwable e) {
                            Log2.logException(e);
                            ToastUtils.showLong(getString(R.string.permission_tip_contact_exception));
                        }

                        @Override
                        public final void onComplete() {
                        }

                        @Override
                        public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }
                    });
        } else {
            Intent intent = new Intent(RegisterDeviceActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 114);
        }
    }

    @OnClick(R.id.btn_edit_cron)
    void editCron() {
        startActivityForResult(CronBuilderActivity.createIntent(this), REQ_CRON_BUILDER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like back, so it also returns RESULT_OK.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle values) {
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 113:
                // Runs after the yes/no prompt opened by the delete button, which checked that
                // schedule is not null.
                new DeleteScheduleCall(schedule.clientId)
                        .asObservable()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public final void onNext(Object value) {
                                ApiResponse<Boolean> result = (ApiResponse<Boolean>) value;
                                // A null or false body keeps the job and the fields as they are.
                                if (null == result.data || result.data.equals(false)) {
                                    ToastUtils.showLong(getString(R.string.delete) + getString(R.string.lost));
                                    return;
                                }
                                // Clearing cron as well means a new job needs a new cron to be
                                // picked first.
                                schedule = null;
                                cron = null;
                                btnDeleteSchedule.setVisibility(View.INVISIBLE);
                                btnCreateSchedule.setVisibility(View.INVISIBLE);
                                tvScheduleName.setText(getString(R.string.none) + getString(R.string.measure_monitor_project));
                            }

                            @Override
                            public final void onError(Throwable e) {
                                ToastUtils.showLong(getString(R.string.delete) + getString(R.string.lost));
                            }

                            @Override
                            public final void onComplete() {
                            }

                            @Override
                            public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            }
                        });
                break;
            case 115:
                // Sends the linked entry's clientId from the device field.
                new DeleteRegisterDeviceCall(device.clientId)
                        .asObservable()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public final void onNext(Object value) {
                                ApiResponse<Boolean> result = (ApiResponse<Boolean>) value;
                                if (null != result.data && result.data) {
                                    // On success the typed number is cleared and every schedule
                                    // view and the cancel button are hidden; the register button
                                    // stays usable.
                                    etDeviceNo.setText("");
                                    ButterKnife.apply(Lists.newArrayList(llScheduleLinearLayout,
                                            tvScheduleName, btnEditCron, btnCreateSchedule, btnCancelRegister), ViewUtils2.INVISIBLE);
                                    ToastUtils.showLong(getString(R.string.cancel) + getString(R.string.correlate) + getString(R.string.success));
                                } else {
                                    ToastUtils.showLong(getString(R.string.cancel) + getString(R.string.correlate) + getString(R.string.lost));
                                }
                            }

                            @Override
                            public final void onError(Throwable e) {
                                ToastUtils.showLong(getString(R.string.cancel) + getString(R.string.correlate) + getString(R.string.lost));
                            }

                            @Override
                            public final void onComplete() {
                            }

                            @Override
                            public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQ_CRON_BUILDER:
                // The picker returns the expression under "CRON_FIELD"; an empty one leaves the
                // screen unchanged.
                cron = data.getStringExtra("CRON_FIELD");
                if (Strings.isNullOrEmpty(cron)) {
                    return;
                }

                // A cron is enough to show the create button; createSchedule still checks for a
                // linked device.
                btnCreateSchedule.setVisibility(View.VISIBLE);
                tvScheduleName.setText(getString(R.string.measure_monitor_schedule) + getString(R.string.already) + getString(R.string.measure_set));
                break;
          case 114:
            // The scanner returns its text under "result_string". An empty value is shown as a cancel, and
            // the field keeps its old text.
            String result = data.getStringExtra("result_string");
            if (Strings.isNullOrEmpty(result)) {
              ToastUtils.showLong(getString(R.string.cancel));
            } else {
              etDeviceNo.setText(result);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the pending lookups before the views go away, so their callbacks can't update a
        // destroyed screen.
        lookupDisposables.dispose();
        super.onDestroy();
    }
}
