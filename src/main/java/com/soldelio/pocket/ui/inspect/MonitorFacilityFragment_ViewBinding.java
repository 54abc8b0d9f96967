/*
 * Connects MonitorFacilityFragment to its inflated layout. The constructor looks up six required
 * views by id and stores them in the fragment's fields. It also attaches click handlers to three
 * row views that call pipes, crack and road. unbind reverses all of this exactly once.
 */
package com.soldelio.pocket.ui.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class MonitorFacilityFragment_ViewBinding implements Unbinder {
    private MonitorFacilityFragment target;

    private View pointView;
    private View conditionView;
    private View senserView;

    /**
     * Each lookup fails with an exception if the id is absent or the view has the wrong type. The
     * message names the fragment field, so a layout mismatch shows up as soon as the fragment
     * binds.
     */
    @UiThread
    public MonitorFacilityFragment_ViewBinding(final MonitorFacilityFragment target, View source) {
        this.target = target;

        target.tv_facility_point = Utils.findRequiredViewAsType(source, R.id.tv_facility_point, "field 'tv_facility_point'", TextView.class);
        target.et_facility_point_memo = Utils.findRequiredViewAsType(source, R.id.et_facility_point_memo, "field 'et_facility_point_memo'", EditText.class);
        target.tv_facility_condition = Utils.findRequiredViewAsType(source, R.id.tv_facility_condition, "field 'tv_facility_condition'", TextView.class);
        target.et_facility_condition_memo = Utils.findRequiredViewAsType(source, R.id.et_facility_condition_memo, "field 'et_facility_condition_memo'", EditText.class);
        target.tv_facility_senser = Utils.findRequiredViewAsType(source, R.id.tv_facility_senser, "field 'tv_facility_senser'", TextView.class);
        target.et_facility_senser_memo = Utils.findRequiredViewAsType(source, R.id.et_facility_senser_memo, "field 'et_facility_senser_memo'", EditText.class);

        // The row views are kept so unbind can detach their listeners. DebouncingOnClickListener
        // drops a click that follows another too closely, so a double tap opens a picker only
        // once.
        pointView = Utils.findRequiredView(source, R.id.ll_facility_point, "method 'pipes'");
        pointView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.pipes();
            }
        });

        conditionView = Utils.findRequiredView(source, R.id.ll_facility_condition, "method 'crack'");
        conditionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.crack();
            }
        });

        senserView = Utils.findRequiredView(source, R.id.ll_facility_senser, "method 'road'");
        senserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.road();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target doubles as the bound flag. A second unbind finds it null and throws instead of
        // clearing twice.
        MonitorFacilityFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields and listeners means neither the fragment nor the rows keep
        // references to the old views after unbinding.
        target.tv_facility_point = null;
        target.et_facility_point_memo = null;
        target.tv_facility_condition = null;
        target.et_facility_condition_memo = null;
        target.tv_facility_senser = null;
        target.et_facility_senser_memo = null;

        pointView.setOnClickListener(null);
        pointView = null;
        conditionView.setOnClickListener(null);
        conditionView = null;
        senserView.setOnClickListener(null);
        senserView = null;
    }
}
