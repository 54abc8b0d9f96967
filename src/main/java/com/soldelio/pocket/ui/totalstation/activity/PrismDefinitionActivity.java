/*
 * Edits the total-station prism definition kept in default shared preferences as JSON, namely a
 * prism class and a correction value. `onCreate` loads any saved definition, or falls back to the
 * first class option. A class picker dialog (request 115) updates the chosen key and name through
 * `onDialogResult`. The apply menu item validates the correction, writes the definition back and
 * finishes with `RESULT_OK`. The correction is shown as 1000 times the stored value and divided by
 * 1000 on save.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import com.google.common.collect.Iterables;
import com.google.common.primitives.Doubles;
import com.google.common.base.Strings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.model.survey.measure.TargetType;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.PrismInfo;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.NumberFormatter;

import java.util.LinkedHashMap;

public class PrismDefinitionActivity extends DialogFragmentActivity {
    /**
     * The picker is created on the first click and then reused.
     */
    PairPickerDialog pairDialog;
    SharedPreferences preferences;
    PrismInfo prismDefinition;
    /**
     * These options are keyed by the target type code as a string. Insertion order is kept, so the
     * first entry is the default when nothing is saved.
     */
    private LinkedHashMap<String, ParcelablePair> classOptions;


    public static Intent createIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder.setTarget(PrismDefinitionActivity.class).intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_prism_def);
            ButterKnife.bind(this);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.measure_field_prism) + getString(R.string.settings));
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            classOptions = new LinkedHashMap<>();
            // Prism is the only class offered.
            classOptions.put(TargetType.Prism.code.toString(), ParcelablePair.of(TargetType.Prism.code.toString(), TargetType.Prism.description));

            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // An empty default means no definition has been saved. In that case `prismDefinition`
            // stays null and the defaults below apply.
            String jsonDef = preferences.getString("pref_total_station_prism_definition", "");
            if (!Strings.isNullOrEmpty(jsonDef)) {
                prismDefinition = (PrismInfo) JsonUtil.fromJson(jsonDef, PrismInfo.class);
            }

            if (prismDefinition != null) {
                classKey = prismDefinition.typeKey;
                className = prismDefinition.typeValue;

                // The saved correction is multiplied by 1000 for display. For example, a stored
                // 0.0344 shows as 34.4.
                etPrismCorrection.setText(NumberFormatter.formatPlain(prismDefinition.correction * 1000.0));
            } else {
                // With nothing saved, the first option becomes the selected class.
                ParcelablePair firstPair = Iterables.getFirst(classOptions.values(), null);
                if (firstPair != null) {
                    classKey = firstPair.key;
                    className = firstPair.value;
                }
            }
            // An empty or null name leaves the label as the layout set it.
            if (!Strings.isNullOrEmpty(className)) {
                tvClasses.setText(className);
            }

            llClasses.requestFocus();
        } catch (Exception e) {
            Log2.logException(e);
            // Setup errors are logged and also reported to the user as a toast.
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The station survey menu is reused, and only its apply item is explicitly made visible.
        getMenuInflater().inflate(R.menu.activity_station_survey, menu);
        MenuItem miDone = menu.findItem(R.id.m_apply);
        miDone.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            int id = item.getItemId();

            switch (id) {
                case android.R.id.home: {
                    KeyboardUtils.hideSoftInput(this);
                    onBackPressed();
                    return true;
                }

                case R.id.m_apply: {
                    // The correction text is parsed as typed, with no trimming.
                    Double v = Doubles.tryParse(etPrismCorrection.getText().toString());
                    if (v == null) {
                        ConfirmDangerDialog.show(this, -1, getString(R.string.confirm_prompt_title), getString(R.string.message_prism_correction_not_correct_value));
                        // A value that cannot be parsed opens a dialog and keeps the screen open.
                        // Nothing is saved.
                        return false;
                    }

                    // An existing definition is updated in place, so any fields not set below keep
                    // their loaded values. Brand, name and creator are always overwritten with
                    // fixed values.
                    if (prismDefinition == null) {
                        prismDefinition = new PrismInfo();
                    }
                    prismDefinition.brand = "leica";
                    prismDefinition.name = "cly_prism";
                    // The entered value is divided by 1000 before saving. For example, 34.4 is
                    // saved as 0.0344, the reverse of the display in `onCreate`.
                    prismDefinition.correction = v / 1000.0;
                    prismDefinition.creator = "examplesoft";
                    prismDefinition.typeKey = classKey;
                    prismDefinition.typeValue = className;
                    // `apply` writes the preference asynchronously, so the caller should read the
                    // preference again instead of expecting data in the result intent.
                    preferences.edit().putString("pref_total_station_prism_definition", JsonUtil.toJson(prismDefinition)).apply();


                    KeyboardUtils.hideSoftInput(this);
                    // The result intent is empty.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                    return true;
                }
                default:
                    return super.onOptionsItemSelected(item);
            }

        } catch (Exception e) {
            Log2.logException(e);
            // Errors are logged, and the item still counts as handled.
            return true;
        }
    }

    private String className;
    private String classKey;
    @BindView(R.id.tv_classes)
    TextView tvClasses;
    @BindView(R.id.ll_classes)
    LinearLayout llClasses;

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle args) {
        // Cancelled dialogs are ignored. Only request 115 is handled, and a null choice leaves the
        // current class unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 115: prism class picker
        if (requestCode == 115) {
            ParcelablePair choice = SingleChoiceDialog.getSelectedChoice(args);
            if (choice == null) {
                return;
            }
            classKey = choice.key;
            className = choice.value;
            tvClasses.setText(className);
        }

    }


    @OnClick({R.id.ll_classes})
    public void onViewClicked() {
        if (pairDialog == null){
            pairDialog = new PairPickerDialog(this, 115, classOptions);
        }
        // The picker opens with the current key so it can mark the current class. A null key
        // becomes the string "null" through `String.valueOf`.
        pairDialog.show(ParcelablePair.of(String.valueOf(classKey), null));
    }

    @BindView(R.id.et_prism_correction)
    EditText etPrismCorrection;
}
