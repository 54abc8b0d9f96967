/*
 * Binds PitLevelFragment's views from an inflated layout and forwards their events to the
 * fragment. The constructor finds each required id, casts it to the expected widget type, and
 * stores it on the target. For clickable views it also installs a debounced listener that calls
 * target.onClick, and the checkbox's checked change goes to target.checkBoxBranchPoint. Each view
 * that gets a listener is also kept in a field of this class. unbind clears the target's view
 * fields, detaches those listeners, and refuses a second call.
 */
package com.soldelio.pocket.ui.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class PitLevelFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null; a null here is how a repeated unbind is detected.
     */
    private PitLevelFragment target;

    /**
     * These ten fields keep only the views that have listeners. unbind clears the target's fields
     * first, so it needs its own references to detach the listeners.
     */
    private View viewIvAddPoint;
    private View viewCheckBoxBranchPoint;
    private View viewLlBehindPoint;
    private View viewLlFrontPoint;
    private View viewIvFrontSwitch;
    private View viewBtnBehindSurvey;
    private View viewBtnFrontSurvey;
    private View viewBtnClearLevelStation;
    private View viewBtnNextLevelStation;
    private View viewLlForFocus;

    @UiThread
    public PitLevelFragment_ViewBinding(final PitLevelFragment target, View source) {
        this.target = target;

        // A scratch variable, reused for each lookup that also needs a listener.
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field and method for that error. castView fails when the view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_add_point, "field 'ivAddPoint' and method 'onClick'");
        target.ivAddPoint = Utils.castView(view, R.id.iv_add_point, "field 'ivAddPoint'", ImageView.class);
        viewIvAddPoint = view;
        // Butterknife's debouncing listener suppresses rapid repeat clicks before calling doClick.
        // The anonymous class captures target, which is why unbind later removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The checkbox gets a CompoundButton checked-change listener rather than a click listener.
        // Any change to its checked state, including one made in code, calls checkBoxBranchPoint
        // with the new state.
        view = Utils.findRequiredView(source, R.id.checkBoxBranchPoint, "field 'checkBoxBranchPoint' and method 'checkBoxBranchPoint'");
        target.checkBoxBranchPoint = Utils.castView(view, R.id.checkBoxBranchPoint, "field 'checkBoxBranchPoint'", CheckBox.class);
        viewCheckBoxBranchPoint = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the boolean is passed on; the button itself is not forwarded.
                target.checkBoxBranchPoint(isChecked);
            }
        });
        // Views without a listener use findRequiredViewAsType, which does the lookup and cast in
        // one call, and are not kept in this class.
        target.tvBehindPoint = Utils.findRequiredViewAsType(source, R.id.tv_behind_point, "field 'tvBehindPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_behind_point, "field 'llBehindPoint' and method 'onClick'");
        target.llBehindPoint = Utils.castView(view, R.id.ll_behind_point, "field 'llBehindPoint'", LinearLayout.class);
        viewLlBehindPoint = view;
        // Every clickable view shares target.onClick, which receives the clicked view, so the
        // fragment has to tell the sources apart from that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvFrontPoint = Utils.findRequiredViewAsType(source, R.id.tv_front_point, "field 'tvFrontPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_front_point, "field 'llFrontPoint' and method 'onClick'");
        target.llFrontPoint = Utils.castView(view, R.id.ll_front_point, "field 'llFrontPoint'", LinearLayout.class);
        viewLlFrontPoint = view;
        // Same forwarding as the behind-point row: a debounced click calls target.onClick with
        // this row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_front_switch, "field 'ivFrontSwitch' and method 'onClick'");
        target.ivFrontSwitch = Utils.castView(view, R.id.iv_front_switch, "field 'ivFrontSwitch'", ImageView.class);
        viewIvFrontSwitch = view;
        // The front switch icon also feeds the shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // These inputs and result labels get no listeners; only their typed references are stored
        // on the target.
        target.etBehindDistance1 = Utils.findRequiredViewAsType(source, R.id.et_behind_distance_1, "field 'etBehindDistance1'", EditText.class);
        target.etBehindCenter1 = Utils.findRequiredViewAsType(source, R.id.et_behind_center_1, "field 'etBehindCenter1'", EditText.class);
        target.etFrontDistance1 = Utils.findRequiredViewAsType(source, R.id.et_front_distance_1, "field 'etFrontDistance1'", EditText.class);
        target.etFrontCenter1 = Utils.findRequiredViewAsType(source, R.id.et_front_center_1, "field 'etFrontCenter1'", EditText.class);
        target.etBehindDistance2 = Utils.findRequiredViewAsType(source, R.id.et_behind_distance_2, "field 'etBehindDistance2'", EditText.class);
        target.etFrontDistance2 = Utils.findRequiredViewAsType(source, R.id.et_front_distance_2, "field 'etFrontDistance2'", EditText.class);
        target.etFrontCenter2 = Utils.findRequiredViewAsType(source, R.id.et_front_center_2, "field 'etFrontCenter2'", EditText.class);
        target.tvBehindDistanceDiff = Utils.findRequiredViewAsType(source, R.id.tv_behind_distance_diff, "field 'tvBehindDistanceDiff'", TextView.class);
        target.tvBehindCenterDiff = Utils.findRequiredViewAsType(source, R.id.tv_behind_center_diff, "field 'tvBehindCenterDiff'", TextView.class);
        target.tvFrontDistanceDiff = Utils.findRequiredViewAsType(source, R.id.tv_front_distance_diff, "field 'tvFrontDistanceDiff'", TextView.class);
        target.tvFrontCenterDiff = Utils.findRequiredViewAsType(source, R.id.tv_front_center_diff, "field 'tvFrontCenterDiff'", TextView.class);
        target.tvBehindFrontDistanceDiff = Utils.findRequiredViewAsType(source, R.id.tv_behind_front_distance_diff, "field 'tvBehindFrontDistanceDiff'", TextView.class);
        target.tvBehindFrontDiffDiff = Utils.findRequiredViewAsType(source, R.id.tv_behind_front_diff_diff, "field 'tvBehindFrontDiffDiff'", TextView.class);
        target.tvLevelDistance = Utils.findRequiredViewAsType(source, R.id.tv_level_distance, "field 'tvLevelDistance'", TextView.class);
        target.tvHeightDiffMean = Utils.findRequiredViewAsType(source, R.id.tv_height_diff_mean, "field 'tvHeightDiffMean'", TextView.class);
        target.tvAccumulateHeightDiffMean = Utils.findRequiredViewAsType(source, R.id.tv_accumulate_height_diff_mean, "field 'tvAccumulateHeightDiffMean'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_behind_survey, "field 'btnBehindSurvey' and method 'onClick'");
        target.btnBehindSurvey = Utils.castView(view, R.id.btn_behind_survey, "field 'btnBehindSurvey'", Button.class);
        viewBtnBehindSurvey = view;
        // The survey buttons follow the same pattern as the point rows: find, cast, keep, then
        // forward clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_front_survey, "field 'btnFrontSurvey' and method 'onClick'");
        target.btnFrontSurvey = Utils.castView(view, R.id.btn_front_survey, "field 'btnFrontSurvey'", Button.class);
        viewBtnFrontSurvey = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_level_station, "field 'btnClearLevelStation' and method 'onClick'");
        target.btnClearLevelStation = Utils.castView(view, R.id.btn_clear_level_station, "field 'btnClearLevelStation'", Button.class);
        viewBtnClearLevelStation = view;
        // The clear and next-station buttons also go through target.onClick, so that method
        // handles every button in this screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next_level_station, "field 'btnNextLevelStation' and method 'onClick'");
        target.btnNextLevelStation = Utils.castView(view, R.id.btn_next_level_station, "field 'btnNextLevelStation'", Button.class);
        viewBtnNextLevelStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_for_focus, "field 'llForFocus' and method 'onClick'");
        target.llForFocus = Utils.castView(view, R.id.ll_for_focus, "field 'llForFocus'", LinearLayout.class);
        viewLlForFocus = view;
        // llForFocus is clickable as well and sends its clicks to the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound last. If this lookup fails, the listeners installed above are already in place on
        // the target's views.
        target.etBehindCenter2 = Utils.findRequiredViewAsType(source, R.id.et_behind_center_2, "field 'etBehindCenter2'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the field resets below
        // still reach the fragment.
        PitLevelFragment target = this.target;
        // A second call throws IllegalStateException instead of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to the views, including those that
        // have listeners.
        target.ivAddPoint = null;
        target.checkBoxBranchPoint = null;
        target.tvBehindPoint = null;
        target.llBehindPoint = null;
        target.tvFrontPoint = null;
        target.llFrontPoint = null;
        target.ivFrontSwitch = null;
        target.etBehindDistance1 = null;
        target.etBehindCenter1 = null;
        target.etFrontDistance1 = null;
        target.etFrontCenter1 = null;
        target.etBehindDistance2 = null;
        target.etFrontDistance2 = null;
        target.etFrontCenter2 = null;
        target.tvBehindDistanceDiff = null;
        target.tvBehindCenterDiff = null;
        target.tvFrontDistanceDiff = null;
        target.tvFrontCenterDiff = null;
        target.tvBehindFrontDistanceDiff = null;
        target.tvBehindFrontDiffDiff = null;
        target.tvLevelDistance = null;
        target.tvHeightDiffMean = null;
        target.tvAccumulateHeightDiffMean = null;
        target.btnBehindSurvey = null;
        target.btnFrontSurvey = null;
        target.btnClearLevelStation = null;
        target.btnNextLevelStation = null;
        target.llForFocus = null;
        target.etBehindCenter2 = null;

        // Each listener is removed before its field is nulled, so the views stop holding the
        // anonymous listeners that capture target.
        viewIvAddPoint.setOnClickListener(null);
        viewIvAddPoint = null;
        ((CompoundButton) viewCheckBoxBranchPoint).setOnCheckedChangeListener(null);
        viewCheckBoxBranchPoint = null;
        viewLlBehindPoint.setOnClickListener(null);
        viewLlBehindPoint = null;
        viewLlFrontPoint.setOnClickListener(null);
        viewLlFrontPoint = null;
        viewIvFrontSwitch.setOnClickListener(null);
        viewIvFrontSwitch = null;
        viewBtnBehindSurvey.setOnClickListener(null);
        viewBtnBehindSurvey = null;
        viewBtnFrontSurvey.setOnClickListener(null);
        viewBtnFrontSurvey = null;
        viewBtnClearLevelStation.setOnClickListener(null);
        viewBtnClearLevelStation = null;
        viewBtnNextLevelStation.setOnClickListener(null);
        viewBtnNextLevelStation = null;
        // The last listener-bearing view; after this, no field of this class refers to any view.
        viewLlForFocus.setOnClickListener(null);
        viewLlForFocus = null;
    }
}
