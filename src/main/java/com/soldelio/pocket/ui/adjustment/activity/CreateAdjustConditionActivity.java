/*
 * Lets the user create or edit one adjustment condition, either storing it locally through a
 * greenDAO DAO or sending it to a server through request objects, as the ONLINE intent extra
 * chooses. One of four static factories builds the launching intent, and onCreate reads its
 * extras. For an edit it loads the existing condition, and it shows either free-text point fields
 * (FROM_FILE) or point pickers fed by a key/value point list. saveData validates the form, fills
 * the condition and either inserts it locally or subscribes an RxJava request, after which
 * onSaveSuccess returns RESULT_OK and closes. A shared busy flag blocks repeated taps during a
 * save or a picker tap, and degreeMode decides whether the direction is read from the
 * decimal-degree field or the DMS field.
 */
package com.soldelio.pocket.ui.adjustment.activity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.model.survey.CoordUtil;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.PageResult;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.adjustment.AdjustConditionUtil;
import com.soldelio.pocket.database.greendao.dao.AdjustConditionDao;
import com.soldelio.pocket.database.greendao.entity.AdjustCondition;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.keyboard.RandomKeyboardHelper;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.ui.widget.MaskedEditText;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.adjust.BatchCreateAdjustmentRequest;
import com.soldelio.web.sdk.adjust.GetClientAdjustmentRequest;
import com.soldelio.web.sdk.adjust.UpdateAdjustmentRecordRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Extends DialogFragmentActivity so the point pickers, built with this activity and a request
 * code, report their choices back through onDialogResult.
 */
public class CreateAdjustConditionActivity extends DialogFragmentActivity {
    Context context;
    @BindView(R.id.et_from_point)
    EditText et_from_point;
    @BindView(R.id.et_to_point)
    EditText et_to_point;

    @BindView(R.id.ll_point_input)
    LinearLayout ll_point_input;
    @BindView(R.id.ll_point_select)
    LinearLayout ll_point_select;
    @BindView(R.id.ll_from_point)
    LinearLayout ll_from_point;
    @BindView(R.id.ll_to_point)
    LinearLayout ll_to_point;

    @BindView(R.id.et_x_value)
    EditText et_x_value;
    @BindView(R.id.et_y_value)
    EditText et_y_value;
    @BindView(R.id.et_z_value)
    EditText et_z_value;
    @BindView(R.id.et_distance)
    EditText et_distance;
    @BindView(R.id.tv_from_point)
    TextView tv_from_point;
    @BindView(R.id.tv_to_point)
    TextView tv_to_point;

    @BindView(R.id.et_angle_d)
    MaskedEditText et_angle_d;
    @BindView(R.id.et_angle_dms)
    MaskedEditText et_angle_dms;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.switch_degree)
    Switch switch_degree;
    @BindView(R.id.tv_angle)
    TextView tv_angle;

    /**
     * Request codes passed to dialogs and matched in onDialogResult; requestFromPoint and
     * requestToPoint tell apart the two pickers that share one point dictionary.
     */
    private final int requestClose = 1;
    private final int requestFromPoint = 2;
    private final int requestToPoint = 3;

    private Boolean create = false;  // for new create or edit created condition.
    /**
     * Re-entry guard for saving and for the picker taps. Every early return in saveData resets it,
     * while an online save leaves it set until the request callback either clears it or finishes
     * the activity.
     */
    private Boolean busy = false;

    private RandomKeyboardHelper keyboardHelper;

    private PairPickerDialog fromPointDialog;
    private PairPickerDialog toPointDialog;

    AdjustCondition adjustCondition;

    private String clientId;
    private String adjustmentClientId;
    private String fromPointId;
    private String toPointId;
    private String fromPointName;
    private String toPointName;
    /**
     * True while the direction is entered as decimal degrees in et_angle_d; false selects the DMS
     * field. The switch is checked exactly when this is false.
     */
    private Boolean degreeMode = true;
    /**
     * Chooses server requests over the local DAO for both loading and saving; the two local
     * factories never set ONLINE, so it stays false for them.
     */
    private Boolean online = false;
    private AdjustConditionDao adjustConditionDao;

    /**
     * Key/value points offered by the pickers; only read when fromFile is false, and duplicate
     * keys are dropped when the picker dictionary is built.
     */
    private ArrayList<ParcelablePair> pointList;
    /**
     * True means point names are typed into et_from_point and et_to_point and no point client ids
     * are written; false means points are picked from pointList.
     */
    private Boolean fromFile;

    /**
     * Intent for a new local condition with typed point names; the new record is tied to
     * adjustmentClientId when saveData creates it.
     */
    public static Intent newCreateIntent(Context context, @NonNull String adjustmentClientId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateAdjustConditionActivity.class).intent
                .putExtra("FROM_FILE", true)
                .putExtra("ADJUSTMENT_CLIENT_ID", adjustmentClientId)
                .putExtra("CREATE", true);
    }

    /**
     * Intent for editing the local condition with the given clientId; FROM_FILE true keeps the
     * typed point-name fields.
     */
    public static Intent newEditIntent(Context context, @NonNull String clientId,
                                       @NonNull String adjustmentClientId) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateAdjustConditionActivity.class).intent
                .putExtra("CLIENT_ID", clientId)
                .putExtra("ADJUSTMENT_CLIENT_ID", adjustmentClientId)
                .putExtra("FROM_FILE", true)
                .putExtra("CREATE", false);
    }

    /**
     * Intent for creating a condition whose points are picked from pointList; the online flag is
     * passed through as given, so false still saves through the local DAO.
     */
    public static Intent newOnlineCreateIntent(Context context, @NonNull ArrayList<ParcelablePair> pointList, @NonNull String adjustmentClientId, @NonNull Boolean online) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateAdjustConditionActivity.class).intent
                .putParcelableArrayListExtra("POINT_LIST", pointList)
                .putExtra("FROM_FILE", false)
                .putExtra("ONLINE", online)
                .putExtra("ADJUSTMENT_CLIENT_ID", adjustmentClientId)
                .putExtra("CREATE", true);
    }

    /**
     * Intent for editing with point pickers; adjustmentClientId is only read in saveData when a
     * new record is created, so this intent does not carry it.
     */
    public static Intent newOnlineEditIntent(Context context, @NonNull String clientId, @NonNull ArrayList<ParcelablePair> pointList, @NonNull Boolean online) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(CreateAdjustConditionActivity.class).intent
                .putParcelableArrayListExtra("POINT_LIST", pointList)
                .putExtra("CLIENT_ID", clientId)
                .putExtra("ONLINE", online)
                .putExtra("FROM_FILE", false)
                .putExtra("CREATE", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and toasted, and the activity stays open with
        // whatever was already set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_adjust_condition_create);
            ButterKnife.bind(this);

            context = this;

            // get intent data
            this.create = getIntent().getBooleanExtra("CREATE", false);
            // Read through getExtras(), so the list is null for the two local factories; it is
            // only iterated on the picker path, where FROM_FILE is false.
            this.pointList = getIntent().getExtras().getParcelableArrayList("POINT_LIST");
            this.fromFile = getIntent().getBooleanExtra("FROM_FILE", false);
            this.online = getIntent().getBooleanExtra("ONLINE", false);
            this.adjustmentClientId = getExtraString("ADJUSTMENT_CLIENT_ID");

            adjustConditionDao = PocketHub.getEntityDao(this).adjustConditionDao;

            // The title is the same for create and edit; only the subtitle differs.
            String title = context.getString(R.string.adjust_online);
            String subTitle;
            // An edit needs CLIENT_ID to find its record; a create leaves clientId null until
            // saveData generates one.
            if (create) {
                subTitle = "新建平差条件";
            } else {
                this.clientId = getIntent().getStringExtra("CLIENT_ID");
                subTitle = "编辑平差条件";
            }

            // 隐藏输入控件
            ll_point_input.setVisibility(View.GONE);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            final ActionBar actionbar = getSupportActionBar();
            if (actionbar != null) {
                actionbar.setTitle(title);
                actionbar.setSubtitle(subTitle);
                actionbar.setDisplayHomeAsUpEnabled(true);
            }

            // fetch condition if edit
            if (!create && clientId != null) {
                if (online) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    } else {
                        // The fetch runs on the io scheduler and is handled on the main thread, so
                        // loadCondition can run after onCreate has returned and the switch
                        // listener is already attached.
                        new GetClientAdjustmentRequest(clientId, null)
                                .toObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer() {
                                               @Override
                                               public void onNext(Object o) {
                                                   ApiResponse response = (ApiResponse) o;
                                                   PageResult page = (PageResult) response.data;
                                                   // An empty page leaves adjustCondition null, which
                                                   // later blocks saving.
                                                   if (page.items == null || page.items.size() == 0) {
                                                       ToastUtils.showLong("没有约束条件，" + getString(R.string.initialize_exception));
                                                   } else {
                                                       // Only the first converted item is used, even if the
                                                       // server returns several.
                                                       adjustCondition = (AdjustCondition) AdjustConditionUtil.convertFromRemote(page.items).get(0);
                                                       loadCondition();
                                                   }
                                               }

                                               @Override
                                               public void onError(Throwable e) {
                                                   Log2.e(e);
                                                   ToastUtils.showLong(getString(R.string.initialize_exception));
                                               }

                                               @Override
                                               public void onComplete() {

                                               }

                                               @Override
                                               public void onSubscribe(Disposable disposable) {

                                               }
                                           }
                                );
                    }
                } else {
                    // A local edit loads synchronously, so loadCondition sets degreeMode before
                    // the checks below use it. Its setChecked call happens before
                    // setOnCheckedChangeListener, so the visibility block further down is what
                    // shows the matching angle field.
                    adjustCondition = AdjustConditionUtil.queryFirst(adjustConditionDao, clientId);
                    if (adjustCondition == null) {
                        ToastUtils.showLong("没有约束条件，" + context.getString(R.string.initialize_exception));
                    } else {
                        loadCondition();
                    }
                }
            }

            // degreeMode still holds its default true here unless a local edit has just loaded a
            // condition saved in DMS mode.
            if (!this.degreeMode) {
                switch_degree.setChecked(true);
            }

            // Attached after the local load, so the initial setChecked calls above do not fire it.
            switch_degree.setOnCheckedChangeListener(degreeSwitchListener);

            // Only one of the two point areas is shown: typed names for FROM_FILE, pickers
            // otherwise.
            if (fromFile) {
                ll_point_select.setVisibility(View.GONE);
                ll_point_input.setVisibility(View.VISIBLE);
            } else {
                // LinkedHashMap keeps pointList order and the first pair for each key; for
                // example, keys A, B, A give a map holding the first A and then B. Both pickers
                // share this map.
                Map<String, ParcelablePair> dictionary = new LinkedHashMap<>();
                for (ParcelablePair parcelablePair : pointList) {
                    if (!dictionary.containsKey(parcelablePair.key)) {
                        dictionary.put(parcelablePair.key, parcelablePair);
                    }
                }
                ll_point_input.setVisibility(View.GONE);
                ll_point_select.setVisibility(View.VISIBLE);
                fromPointDialog = new PairPickerDialog(this, requestFromPoint, dictionary);
                toPointDialog = new PairPickerDialog(this, requestToPoint, dictionary);
            }

            // Next and Done on the custom keyboard both just hide it; focus is not moved to
            // another field.
            this.keyboardHelper = new RandomKeyboardHelper(this);
            this.keyboardHelper.nextListener = new RandomKeyboardHelper.OnNextListener() {
                @Override
                public void onTrigger() {
                    CreateAdjustConditionActivity.this.keyboardHelper.hideKeyboard();
                }
            };
            this.keyboardHelper.doneListener = new RandomKeyboardHelper.OnDoneListener() {
                @Override
                public void onTrigger() {
                    CreateAdjustConditionActivity.this.keyboardHelper.hideKeyboard();
                }
            };

            // Numeric fields get the custom keyboard; the point-name fields hide it instead.
            this.bindKeyboardToFields(et_x_value, et_y_value, et_z_value, et_distance);
            this.bindKeyboardToPointFields(et_from_point, et_to_point);

            // Shows the angle field that matches degreeMode; on the online edit path the switch
            // listener repeats this once the record arrives.
            if (degreeMode) {
                et_angle_d.setVisibility(View.VISIBLE);
                et_angle_dms.setVisibility(View.GONE);
                tv_angle.setText("方向(d)");
            } else {
                et_angle_d.setVisibility(View.GONE);
                et_angle_dms.setVisibility(View.VISIBLE);
                tv_angle.setText("方向(dms)");
            }

        } catch (Exception ex) {
            Log2.e(ex);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    /*
    * 切换方向的输入格式(d / dms)
    * */
    private CompoundButton.OnCheckedChangeListener degreeSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked means DMS input: the decimal field is hidden and degreeMode goes false,
            // which saveData reads to choose the field and parser. Text already in the hidden
            // field is kept, not converted.
            if (isChecked) {
                CreateAdjustConditionActivity.this.degreeMode = false;
                CreateAdjustConditionActivity.this.et_angle_d.setVisibility(View.GONE);
                CreateAdjustConditionActivity.this.et_angle_dms.setVisibility(View.VISIBLE);
                CreateAdjustConditionActivity.this.tv_angle.setText("方向(dms)");
            } else {
                CreateAdjustConditionActivity.this.degreeMode = true;
                CreateAdjustConditionActivity.this.et_angle_d.setVisibility(View.VISIBLE);
                CreateAdjustConditionActivity.this.et_angle_dms.setVisibility(View.GONE);
                CreateAdjustConditionActivity.this.tv_angle.setText("方向(d)");
            }
        }
    };

    /*
     * 加载控件数据
     * */
    private void loadCondition() {
        try {
            // Copies the stored display mode and point ids into the activity, so saveData and the
            // pickers start from the loaded values; the ids are what a picker receives as the
            // current choice.
            this.degreeMode = this.adjustCondition.degreeDisplay;

            this.fromPointName = this.adjustCondition.fromPointName;
            this.fromPointId = this.adjustCondition.fromPointClientId;
            this.toPointId = this.adjustCondition.toPointClientId;
            this.toPointName = this.adjustCondition.toPointName;
            // Posted with runOnUiThread; both callers are already on the main thread, where the
            // runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unchecked means decimal degrees; on the online path the listener is
                        // attached, so this also swaps the angle fields.
                        switch_degree.setChecked(!degreeMode);
                        if (!fromFile) {
                            CreateAdjustConditionActivity.this.tv_from_point.setText(CreateAdjustConditionActivity.this.adjustCondition.fromPointName);
                            CreateAdjustConditionActivity.this.tv_to_point.setText(CreateAdjustConditionActivity.this.adjustCondition.toPointName);
                        } else {
                            CreateAdjustConditionActivity.this.et_from_point.setText(CreateAdjustConditionActivity.this.adjustCondition.fromPointName);
                            CreateAdjustConditionActivity.this.et_to_point.setText(CreateAdjustConditionActivity.this.adjustCondition.toPointName);
                        }

                        // Pads the integer part to three digits and drops the point, giving seven
                        // digits for the masked field. For example, 5.5 becomes 5.5000, then
                        // 005.5000, then 0055000; 123.25 stays 123.2500 and becomes 1232500.
                        if (degreeMode) {
                            if (adjustCondition.angle != null) {
                                String angle = String.format("%.4f", adjustCondition.angle);
                                if (adjustCondition.angle < 100) {
                                    angle = "0" + angle;
                                }
                                if (adjustCondition.angle < 10) {
                                    angle = "0" + angle;
                                }

                                angle = angle.replace(".", "");
                                et_angle_d.setMaskedText(angle);
                                et_angle_d.setVisibility(View.VISIBLE);
                                et_angle_dms.setVisibility(View.GONE);
                            }
                        } else {
                            if (adjustCondition.angle != null) {
                                // The string from CoordUtil.formatDmsSeconds goes straight into
                                // the masked field; a null angle leaves the field as it was.
                                String dmsValue = CoordUtil.formatDmsSeconds(adjustCondition.angle);

                                et_angle_dms.setMaskedText(dmsValue);
                            }
                            et_angle_dms.setVisibility(View.VISIBLE);
                            et_angle_d.setVisibility(View.GONE);
                        }

                        // Null values show as empty fields; numbers are shown with five decimals.
                        et_distance.setText(adjustCondition.distance == null ? "" : String.format("%.5f", adjustCondition.distance));
                        et_x_value.setText(adjustCondition.x == null ? "" : String.format("%.5f", adjustCondition.x));
                        et_y_value.setText(adjustCondition.y == null ? "" : String.format("%.5f", adjustCondition.y));
                        et_z_value.setText(adjustCondition.z == null ? "" : String.format("%.5f", adjustCondition.z));
                    } catch (Exception ex) {
                        Log2.e(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Log2.e(ex);
        }
    }

    /**
     * Validates the form in one of two shapes. With no end point name, X and Y are required and no
     * direction is stored; with an end point, a direction and a distance are required and the
     * direction is parsed. Each failed check shows a toast, clears busy and returns. Valid input
     * is copied into adjustCondition and saved locally or through a server request.
     */
    @OnClick(R.id.btn_save)
    void saveData() {
        if (busy) return;
        busy = true;
        boolean valid = true;
        String message = "";

        // Stays null unless an end point is given and the direction parses; that null is still
        // written to adjustCondition.angle.
        Double angleR = null;

        // Picker mode reads the names shown by the pickers; typed mode reads the edit texts.
        if (!fromFile) {
            this.fromPointName = this.tv_from_point.getText().toString().trim();
            this.toPointName = this.tv_to_point.getText().toString().trim();
        } else {
            this.fromPointName = this.et_from_point.getText().toString().trim();
            this.toPointName = this.et_to_point.getText().toString().trim();
        }

        // 起点数据
        if (this.fromPointName.equals("")) {
            valid = false;
            message = "起点不能为空";
            ToastUtils.showLong(message);
        }

        //判断终点是否为空,为空则必须录入坐标
        if (this.toPointName.equals("")) {
            if (this.et_x_value.getText().toString().trim().equals("")
                    || this.et_y_value.getText().toString().trim().equals("")) {
                valid = false;
                message = "未定义终点，X或Y值不能为空";
                ToastUtils.showLong(message);
            }

            // Stops before parsing if the start point or X or Y is missing.
            if (!valid) {
                busy = false;
                return;
            }

            //判断各项数据的格式是否正确
            try {
                // Parsed only to check the format; the values are parsed again when copied into
                // the condition.
                Double.parseDouble(this.et_x_value.getText().toString().trim());
            } catch (NumberFormatException ignore) {
                valid = false;
                ToastUtils.showLong(R.string.message_x_not_correct_value);
            }

            try {
                Double.parseDouble(this.et_y_value.getText().toString().trim());
            } catch (NumberFormatException ignore) {
                valid = false;
                ToastUtils.showLong(R.string.message_y_not_correct_value);
            }
        } else {
            //判断终点是存在，角度与边长是否存在
            if (degreeMode) {
                // The field for the current mode must hold unmasked text, and the distance must be
                // non-empty.
                if (this.et_angle_d.getUnmaskedText().trim().equals("")
                        || this.et_distance.getText().toString().trim().equals("")) {
                    valid = false;
                    message = "已经定义起点、终点，方向或距离不能为空";
                    ToastUtils.showLong(message);
                }
            } else {
                if (this.et_angle_dms.getUnmaskedText().trim().equals("")
                        || this.et_distance.getText().toString().trim().equals("")) {
                    valid = false;
                    message = "已经定义起点、终点，方向或距离不能为空";
                    ToastUtils.showLong(message);
                }
            }

            if (!valid) {
                busy = false;
                return;
            }

            // validate and parse
            String angleValue;
            if (degreeMode) {
                // The masked text is used here, with only the degree sign removed; it must have at
                // least 8 characters, so a text such as 005.5000 passes and parseDouble turns it
                // into 5.5.
                angleValue = this.et_angle_d.getText().toString().trim();
                angleValue = angleValue.replace("°", "");

                // 判断是否输满内容
                if (angleValue.length() < 8) {
                    valid = false;
                    ToastUtils.showLong(R.string.message_orientation_not_correct_value);
                }

                try {
                    angleR = Double.parseDouble(angleValue);
                } catch (NumberFormatException ex) {
                    valid = false;
                    ToastUtils.showLong(R.string.message_orientation_not_correct_value);
                }
            } else {
                // DMS input is the unmasked digits, at least seven of them: three degree digits,
                // then minutes at indexes 3–4 and seconds at 5–6. For 1203015 the minutes are 30
                // and the seconds 15.
                angleValue = this.et_angle_dms.getUnmaskedText().trim();

                //判断录入的格式是否正确
                if (angleValue.length() < 7) {
                    valid = false;
                    ToastUtils.showLong(R.string.message_orientation_not_correct_value);
                }

                //判断角度是否正在分与秒之间大于60
                try {
                    // Values up to and including 60 pass these range checks. An exception from
                    // substring, Integer.valueOf or parseDms is logged and marks the form invalid
                    // without a toast of its own.
                    if (Integer.valueOf(angleValue.substring(3, 5)) > 60 || Integer.valueOf(angleValue.substring(3, 5)) < 0) {
                        valid = false;
                        message = "方向的分数部分不能大于60，小于0";
                        ToastUtils.showLong(message);
                    }

                    if (!valid) {
                        busy = false;
                        return;
                    }

                    if (Integer.valueOf(angleValue.substring(5, 7)) > 60 || Integer.valueOf(angleValue.substring(5, 7)) < 0) {
                        valid = false;
                        message = "方向的秒数部分不能大于60，小于0";
                        ToastUtils.showLong(message);
                    }

                    if (!valid) {
                        busy = false;
                        return;
                    }

                    // The value from CoordUtil.parseDms is stored as the angle, the same field
                    // that loadCondition formats back with formatDmsSeconds.
                    angleR = CoordUtil.parseDms(angleValue);
                } catch (Exception ex) {
                    Log2.e(ex);
                    valid = false;
                    angleR = null;
                }
            }

            if (!valid) {
                busy = false;
                return;
            }

            // Only the format is checked here; emptiness was tested above.
            try {
                Double.parseDouble(this.et_distance.getText().toString().trim());
            } catch (NumberFormatException ignore) {
                valid = false;
                ToastUtils.showLong(R.string.message_distance_not_correct_value);
            }
        }

        if (!valid) {
            busy = false;
            return;
        }

        // An edit whose record never loaded has nothing to update.
        if (!create && adjustCondition == null) {
            ToastUtils.showLong("没有约束条件，" + getString(R.string.initialize_exception));
            busy = false;
            return;
        }

        // Re-checks every numeric field, including those the branch above skipped (Z always, the
        // distance when there is no end point, X and Y when there is one), so the parseDouble
        // calls below cannot throw.
        if (!isNumberOrEmpty(et_x_value) || !isNumberOrEmpty(et_y_value)
                || !isNumberOrEmpty(et_z_value) || !isNumberOrEmpty(et_distance)) {
            ToastUtils.showLong(getString(R.string.operate_save_lost));
            busy = false;
            return;
        }

        // A new record gets a random UUID client id and equal create and update dates; an edit
        // keeps the loaded id and createDate.
        if (create) {
            adjustCondition = new AdjustCondition();
            clientId = UUID.randomUUID().toString();
            adjustCondition.clientId = clientId;
            adjustCondition.createDate = new Date();
            adjustCondition.updateDate = adjustCondition.createDate;
            adjustCondition.adjustmentClientId = adjustmentClientId;
        }
        // Point client ids are written only in picker mode; typed mode leaves whatever ids the
        // record holds.
        if (!fromFile) {
            adjustCondition.fromPointClientId = fromPointId;
            adjustCondition.fromPointName = fromPointName;
            adjustCondition.toPointClientId = toPointId;
            adjustCondition.toPointName = toPointName;
        } else {
            adjustCondition.fromPointName = fromPointName;
            adjustCondition.toPointName = toPointName;
        }

        // Both the display mode and the angle are overwritten, so saving with no end point clears
        // a previously stored angle.
        adjustCondition.degreeDisplay = degreeMode;
        adjustCondition.angle = angleR;


        // Empty fields become null rather than zero.
        if (this.et_distance.getText().toString().trim().equals("")) {
            this.adjustCondition.distance = null;
        } else {
            this.adjustCondition.distance = Double.parseDouble(this.et_distance.getText().toString().trim());
        }
        if (this.et_x_value.getText().toString().trim().equals("")) {
            this.adjustCondition.x = null;
        } else {
            this.adjustCondition.x = Double.parseDouble(this.et_x_value.getText().toString().trim());
        }

        if (this.et_y_value.getText().toString().trim().equals("")) {
            this.adjustCondition.y = null;
        } else {
            this.adjustCondition.y = Double.parseDouble(this.et_y_value.getText().toString().trim());
        }

        if (this.et_z_value.getText().toString().trim().equals("")) {
            this.adjustCondition.z = null;
        } else {
            this.adjustCondition.z = Double.parseDouble(this.et_z_value.getText().toString().trim());
        }

        adjustCondition.updateDate = new Date();


        try {
            // The request is only subscribed here. onSaveSuccess runs when the server accepts the
            // save; a refusal or a request error is shown as a toast.
            if (online) {
                // With no connection nothing is sent, and the changes made to adjustCondition
                // above stay only in memory.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
                    busy = false;
                    return;
                } else {
                    if (create) {
                        // Creation goes through the batch endpoint with a one-element list holding
                        // the converted record.
                        new BatchCreateAdjustmentRequest(Arrays.asList(AdjustConditionUtil.convertToRemote(adjustCondition))
                        ).toObservable().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                            @Override
                            public void onError(Throwable e) {
                                Log2.e(e);
                                ToastUtils.showLong(getString(R.string.operate_save_lost));
                                busy = false;
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (((ApiResponse) o).isSuccess()) {
                                    onSaveSuccess();
                                } else {
                                    ToastUtils.showLong(getString(R.string.operate_save_lost));
                                    busy = false;
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
                    } else {
                        // An edit sends the converted record as an update.
                        new UpdateAdjustmentRecordRequest(AdjustConditionUtil.convertToRemote(adjustCondition))
                                .toObservable().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                            @Override
                            public void onError(Throwable e) {
                                Log2.e(e);
                                ToastUtils.showLong(getString(R.string.operate_save_lost));
                                busy = false;
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (((ApiResponse) o).isSuccess()) {
                                    onSaveSuccess();
                                } else {
                                    ToastUtils.showLong(getString(R.string.operate_save_lost));
                                    busy = false;
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }
                        });
                    }
                    // Returns without clearing busy, so further save taps are ignored until a
                    // callback clears it or finishes the activity.
                    return;
                }
            } else {
                // insertOrReplace serves both new and edited records.
                adjustConditionDao.insertOrReplace(adjustCondition);
            }

            // Runs for local saves when no exception was thrown above.
            onSaveSuccess();
        } catch (Exception ex) {
            // A failed local save keeps the activity open with the entered values.
            Log2.e(ex);
            ToastUtils.showLong(getString(R.string.operate_save_lost));

        }

        // Also reached after a local success, once finish has been requested.
        busy = false;
    }

    /*
     * 取消并返回上一个活动
     * */
    @OnClick(R.id.btn_cancel)
    void btn_cancel() {
        // Gives the same RESULT_CANCELED with an empty intent as the toolbar Up button and the
        // requestClose dialog result.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /*
     * 显示起点下拉列表
     * */
    @OnClick(R.id.ll_from_point)
    void ll_from_point() {
        if (busy) return;
        busy = true;
        try {
            // Passes the key of the point chosen so far, or null when there is none. busy is
            // cleared as soon as show returns; the choice itself arrives later in onDialogResult.
            if (fromPointId == null) {
                fromPointDialog.show(null);
            } else {
                fromPointDialog.show(ParcelablePair.of(fromPointId, null));
            }
        } catch (Exception ex) {
            Log2.e(ex);
        }
        busy = false;
    }

    /*
     * 显示终点下拉框
     * */
    @OnClick(R.id.ll_to_point)
    void ll_to_point() {
        if (busy) return;
        busy = true;
        try {

            // Same as the start-point picker, using the end point's key and the requestToPoint
            // dialog.
            if (toPointId == null) {
                toPointDialog.show(null);
            } else {
                toPointDialog.show(ParcelablePair.of(toPointId, null));
            }
        } catch (Exception ex) {
            Log2.e(ex);
        }
        busy = false;
    }

    /*
     * 保存完成后返回结果
     * */
    public final void onSaveSuccess() {
        // Only a create returns CLIENT_ID, the UUID made in saveData; an edit returns an empty
        // intent, since the caller already passed the id in.
        Intent intent = new Intent();

        if (create) {
            intent.putExtra("CLIENT_ID", clientId);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /*
     * 单击选择按钮事件
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow cancels in the same way as the cancel button.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // Dialog results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case requestClose:
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case requestFromPoint:
                // A picked pair sets both the id that picker mode saves and the shown name, which
                // saveData reads back from the TextView.
                ParcelablePair fromPoint = SingleChoiceDialog.getSelectedChoice(data);
                if (fromPoint != null) {
                    fromPointId = fromPoint.key;
                    fromPointName = fromPoint.value;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CreateAdjustConditionActivity.this.tv_from_point.setText(fromPointName);
                        }
                    });
                }
                break;
            case requestToPoint:
                ParcelablePair toPoint = SingleChoiceDialog.getSelectedChoice(data);
                if (toPoint != null) {
                    toPointId = toPoint.key;
                    toPointName = toPoint.value;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CreateAdjustConditionActivity.this.tv_to_point.setText(toPointName);
                        }
                    });
                }
                break;
        }
    }

    /*
     * 绑定自定义键盘到数值输入框上
     * */
    private void bindKeyboardToFields(EditText... editTexts) {
        // Each numeric field takes focus on touch and attaches the random keyboard to itself;
        // returning false lets the field handle the touch normally as well.
        for (final EditText editText : editTexts) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    CreateAdjustConditionActivity.this.keyboardHelper.attachTo(editText);
                    return false;
                }
            });
        }
    }

    /*
     * 点名输入框获取焦点时隐藏自定义键盘
     * */
    private void bindKeyboardToPointFields(EditText... editTexts) {
        // Point-name fields take focus on touch but hide the custom keyboard, so it is not left
        // showing over a text field.
        for (final EditText editText : editTexts) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    CreateAdjustConditionActivity.this.keyboardHelper.hideKeyboard();
                    return false;
                }
            });
        }
    }

    /**
     * Empty text counts as valid so optional fields pass; for example, "" and "12.5" give true,
     * while "12,5" gives false because parseDouble rejects the comma.
     */
    private boolean isNumberOrEmpty(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.equals("")) return true;
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

}
