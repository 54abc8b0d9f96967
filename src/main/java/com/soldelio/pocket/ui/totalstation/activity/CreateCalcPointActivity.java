/*
 * The three launchers differ only in request code (167, 168, 169) and in which extras they carry;
 * onCreate reads those extras back. save checks the fields in a fixed order: name present, name
 * unused, X, Y, then the optional Z. The first failing check shows a toast and keeps the screen
 * open; only when all pass does it build a fresh entry, post it and close.
 */
package com.soldelio.pocket.ui.totalstation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.google.common.primitives.Doubles;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.web.sdk.model.upload.GroundwaterData;

import java.util.ArrayList;

/**
 * Enters one known point (name, X, Y and an optional Z) for the coordinate calculation. A new
 * point is handed to the calculation screen as typed event 173, an edited one (same name) as 172;
 * a new name that another point already has is refused.
 */
public class CreateCalcPointActivity extends DialogFragmentActivity {

    private static final String EXTRA_ENTRY = "CALC_POINT";
    private static final String EXTRA_NAMES = "CALC_POINT_NAMES";

    /**
     * Null means create mode and non-null means edit mode; save branches on this for both the
     * duplicate check and the event code.
     */
    private GroundwaterData.GroundwaterEntry entry;
    /**
     * Null when launched through startCreate, and then no duplicate check is made.
     */
    private ArrayList<String> names;

    public static void startCreate(Activity activity) {
        // Carries no names, so any name is accepted here.
        activity.startActivityForResult(new Intent(activity, CreateCalcPointActivity.class), 167);
    }

    public static void startCreateWithNames(Activity activity, ArrayList<String> names) {
        activity.startActivityForResult(new Intent(activity, CreateCalcPointActivity.class)
                .putStringArrayListExtra(EXTRA_NAMES, names), 168);
    }

    public static void startEdit(Activity activity, GroundwaterData.GroundwaterEntry entry, ArrayList<String> names) {
        activity.startActivityForResult(new Intent(activity, CreateCalcPointActivity.class)
                .putExtra(EXTRA_ENTRY, entry)
                .putStringArrayListExtra(EXTRA_NAMES, names), 169);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_point_edit);
        entry = (GroundwaterData.GroundwaterEntry) getIntent().getSerializableExtra(EXTRA_ENTRY);
        names = getIntent().getStringArrayListExtra(EXTRA_NAMES);
        // Null coordinates are shown as empty fields, so an edited point without Z keeps Z
        // optional.
        if (entry != null) {
            ((EditText) findViewById(R.id.et_point_name)).setText(entry.sampleName);
            // the calculation screen finds the edited point by its name, so the name stays
            findViewById(R.id.et_point_name).setEnabled(false);
            ((EditText) findViewById(R.id.et_x_value)).setText(entry.valueTwo == null ? "" : String.valueOf(entry.valueTwo));
            ((EditText) findViewById(R.id.et_y_value)).setText(entry.valueThree == null ? "" : String.valueOf(entry.valueThree));
            ((EditText) findViewById(R.id.et_z_value)).setText(entry.valueFour == null ? "" : String.valueOf(entry.valueFour));
        }
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * All inputs are trimmed, so blank text counts as empty.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String name = text(R.id.et_point_name);
        if (name.isEmpty()) {
            ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.can_not) + getString(R.string.is_null));
            return;
        }
        // Runs only in create mode; an edited point keeps its fixed name. The match ignores case,
        // so "p1" is refused when "P1" exists.
        if (entry == null && names != null) {
            for (String other : names) {
                if (name.equalsIgnoreCase(other)) {
                    ToastUtils.showLong(getString(R.string.point_name) + getString(R.string.message_not_correct_value));
                    return;
                }
            }
        }
        // tryParse yields null for empty or non-numeric text, so X is required; "12,5" fails while
        // "12.5" passes.
        Double x = Doubles.tryParse(text(R.id.et_x_value));
        if (x == null) {
            ToastUtils.showLong(getString(R.string.survey_point_field_x) + getString(R.string.message_not_correct_xyz));
            return;
        }
        Double y = Doubles.tryParse(text(R.id.et_y_value));
        if (y == null) {
            ToastUtils.showLong(getString(R.string.survey_point_field_y) + getString(R.string.message_not_correct_xyz));
            return;
        }
        // Z stays null when its field is empty; only non-empty text has to parse.
        Double z = null;
        if (!text(R.id.et_z_value).isEmpty()) {
            z = Doubles.tryParse(text(R.id.et_z_value));
            if (z == null) {
                ToastUtils.showLong(getString(R.string.survey_point_field_z) + getString(R.string.message_not_correct_xyz));
                return;
            }
        }
        // A new entry is built rather than the passed one being changed, so it carries only the
        // name and the three values.
        GroundwaterData.GroundwaterEntry result = new GroundwaterData.GroundwaterEntry();
        result.sampleName = name;
        result.valueTwo = x;
        result.valueThree = y;
        result.valueFour = z;
        // Edit mode posts 172 and create mode posts 173, and the event is posted before the screen
        // finishes.
        EventPoster.postTypedWithData(entry == null ? 173 : 172, result);
        setResult(RESULT_OK);
        finish();
    }
}
