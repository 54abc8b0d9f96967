/*
 * Edits one measurement setting kept as a string in PrefStore under the id passed in the intent.
 * checkIntent loads that string and parses it into a Settings object. initViews ties centerRadio
 * to level 1 and innerBottomRadio to level 2, and fills the target height and pipe diameter fields
 * from setting.ratio and setting.threshold. It disables saving when no setting was loaded. Save
 * validates both fields, writes them into setting, stores it under the same id and returns
 * RESULT_OK to the activity that started this one for a result.
 */
package com.soldelio.pocket.ui.tbm.activity;

import com.google.common.base.Strings;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.common.storage.pref.PrefStore;
import com.soldelio.pocket.core.config.Settings;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.EditTextUtil;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.primitives.Doubles;

import java.io.IOException;

/**
 * 测量设置
 */
public class GPCLSettingActivity extends BaseBackActivity {

    private RadioGroup positionGroup;
    private RadioButton centerRadio;
    private RadioButton innerBottomRadio;
    EditText targetHeightInput;
    EditText pipeDiameterInput;
    private TextView saveButton;

    /**
     * Key used both to load and to save the setting in PrefStore; it comes from the ID extra.
     */
    String settingId;
    /**
     * Parsed setting; null when nothing was stored or loading failed, and then the save button is
     * disabled.
     */
    Settings setting;

    protected PrefStore store;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dg_gpcl_setting;
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Only IOException is caught. setting stays null when Strings.isNullOrEmpty(config) holds or loading fails.
        try {
            this.settingId = getStringExtra("ID");
            // The same store instance is reused by the save handler.
            this.store = new PrefStore(activity);
            String config = this.store.load(this.settingId);
            if(!Strings.isNullOrEmpty(config)){
                this.setting = JsonUtil.fromJsonAs(config, Settings.class);
            }
        } catch (IOException e) {
            Log2.logException(e);
        }

        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        super.initViews();

        setBackVisible(false);
        this.positionGroup = (RadioGroup)findViewById(R.id.rb_测量位置);
        this.centerRadio = (RadioButton)findViewById(R.id.rb_管片中心);
        // The radio listeners write level straight into setting; the null check keeps a tap
        // harmless when no setting was loaded.
        this.centerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && setting != null){
                    setting.level = 1;
                }
            }
        });
        this.innerBottomRadio = (RadioButton)findViewById(R.id.rb_管片内底);
        this.innerBottomRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && setting != null){
                    setting.level = 2;
                }
            }
        });
        this.targetHeightInput = (EditText)findViewById(R.id.et_目标高度);
        this.pipeDiameterInput = (EditText)findViewById(R.id.et_管片内径);
        {
            EditTextUtil.makeUppercaseInputs(this.targetHeightInput, this.pipeDiameterInput);
        }
        this.saveButton = (TextView)findViewById(R.id.btn_save);
        this.saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Checks run in this order: target height empty, diameter empty, target height not
                // a number, diameter not a number. The first failure shows a prompt naming that
                // field and stops the save.
                if(Strings.isNullOrEmpty(targetHeightInput.getText().toString().trim())){
                    ToastUtils.showLong(getString(R.string.please) + getString(R.string.shuru) + getString(R.string.field_mbgd));
                    return;
                }
                if(Strings.isNullOrEmpty(pipeDiameterInput.getText().toString().trim())){
                    ToastUtils.showLong(getString(R.string.please) + getString(R.string.shuru) + getString(R.string.field_gpnj));
                    return;
                }

                // Doubles.tryParse returns null instead of throwing on text such as "1.2.3", and
                // the check below turns that into the prompt.
                Double ratio = Doubles.tryParse(targetHeightInput.getText().toString().trim());
                if(ratio == null){
                    ToastUtils.showLong(getString(R.string.please) + getString(R.string.shuru) + getString(R.string.field_mbgd));
                    return;
                }
                Double threshold = Doubles.tryParse(pipeDiameterInput.getText().toString().trim());
                if(threshold == null){
                    ToastUtils.showLong(getString(R.string.please) + getString(R.string.shuru) + getString(R.string.field_gpnj));
                    return;
                }
                // The target height goes into setting.ratio and the pipe diameter into
                // setting.threshold.
                setting.ratio = ratio;
                setting.threshold = threshold;
                // Saved in its toString form under settingId, the key checkIntent loaded from.
                store.save(settingId, setting.toString());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });

        // Without a setting, the fields can still be typed in, but the disabled button blocks
        // saving.
        if(this.setting == null){
            ToastUtils.showLong("");
            this.saveButton.setEnabled(false);
        }
        else{
            // Level 1 checks centerRadio and level 2 checks innerBottomRadio; any other value
            // falls back to centerRadio.
            if(this.setting.level == 1){
                this.centerRadio.setChecked(true);
            }
            else if(this.setting.level == 2){
                this.innerBottomRadio.setChecked(true);
            }
            else{
                this.centerRadio.setChecked(true);
            }

            // The stored numbers are formatted back into the two fields: ratio into target height,
            // threshold into pipe diameter.
            this.targetHeightInput.setText(NumberFormatter.format(this.setting.ratio));
            this.pipeDiameterInput.setText(NumberFormatter.format(this.setting.threshold));
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, with no setResult, so the caller receives the default cancelled
        // result and unsaved edits are dropped.
        finish();
    }

    /**
     * 启动
     */
    public static void start(Activity activity, String settingId) {
        // Started for a result with request code 114; after a save the caller's onActivityResult
        // receives RESULT_OK.
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        activity.startActivityForResult(builder
                .putString("ID", settingId)
                .setTarget(GPCLSettingActivity.class)
                .intent, 114);
    }
}
