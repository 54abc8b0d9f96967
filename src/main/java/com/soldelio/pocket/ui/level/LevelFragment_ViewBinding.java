/*
 * Binds LevelFragment's three buttons and its header text view to the fragment's fields. Each
 * button's debounced clicks go to its own fragment method: startSurvey, sectionData or
 * sectionDataRemote. The button views are also kept here, so unbind can detach their click
 * listeners after nulling the fragment's fields. Calling unbind a second time throws.
 */
package com.soldelio.pocket.ui.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class LevelFragment_ViewBinding implements Unbinder {
    private LevelFragment target;
    /**
     * Kept so unbind can still reach the views to clear their click listeners after the fragment's
     * fields are set to null.
     */
    private View btnStartSurveyView;
    private View btnLevelDataView;
    private View btnLevelDataRemoteView;

    @UiThread
    public LevelFragment_ViewBinding(final LevelFragment levelFragment, View view) {
        this.target = levelFragment;
        // The description string appears in the failure message if the id is missing or has the
        // wrong type, and it names both the field and the click method.
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_start_survey, "field 'btn_start_survey' and method 'startSurvey'");
        levelFragment.btn_start_survey = (Button) Utils.castView(findRequiredView, R.id.btn_start_survey, "field 'btn_start_survey'", Button.class);
        this.btnStartSurveyView = findRequiredView;
        // Debouncing collapses rapid repeat taps, so startSurvey runs once for a double tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                levelFragment.startSurvey();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_level_data, "field 'btn_level_data' and method 'sectionData'");
        levelFragment.btn_level_data = (Button) Utils.castView(findRequiredView2, R.id.btn_level_data, "field 'btn_level_data'", Button.class);
        this.btnLevelDataView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                levelFragment.sectionData();
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.btn_level_data_remote, "field 'btn_level_data_remote' and method 'sectionDataRemote'");
        levelFragment.btn_level_data_remote = (Button) Utils.castView(findRequiredView3, R.id.btn_level_data_remote, "field 'btn_level_data_remote'", Button.class);
        this.btnLevelDataRemoteView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                levelFragment.sectionDataRemote();
            }
        });
        // The header has no listener, so it is not kept here; unbind only nulls the fragment's
        // field.
        levelFragment.tv_header_round = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_header_round, "field 'tv_header_round'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        LevelFragment levelFragment = this.target;
        // A null target means unbind already ran, so the second call throws instead of failing on
        // the nulled view fields.
        if (levelFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        levelFragment.btn_start_survey = null;
        levelFragment.btn_level_data = null;
        levelFragment.btn_level_data_remote = null;
        levelFragment.tv_header_round = null;
        // Clearing each listener drops the anonymous class that captures levelFragment, so a view
        // that outlives the fragment does not keep it reachable.
        this.btnStartSurveyView.setOnClickListener(null);
        this.btnStartSurveyView = null;
        this.btnLevelDataView.setOnClickListener(null);
        this.btnLevelDataView = null;
        this.btnLevelDataRemoteView.setOnClickListener(null);
        this.btnLevelDataRemoteView = null;
    }
}
