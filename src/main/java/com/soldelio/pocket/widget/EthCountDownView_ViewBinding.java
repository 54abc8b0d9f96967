/*
 * Fills EthCountDownView's eight TextView fields from a source view by id, and sets them back to
 * null in unbind. The constructor is marked to run on the UI thread. findRequiredViewAsType fails
 * when an id is absent or the view has the wrong type. unbind can succeed only once, because a
 * second call throws.
 */
package com.soldelio.pocket.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class EthCountDownView_ViewBinding implements Unbinder {
    private EthCountDownView target;

    @UiThread
    public EthCountDownView_ViewBinding(EthCountDownView target, View source) {
        this.target = target;

        // The quoted field description is used in the error message when the view cannot be found
        // or cast.
        target.idNumDay = Utils.findRequiredViewAsType(source, R.id.id_num_day, "field 'idNumDay'", TextView.class);
        target.idTextDay = Utils.findRequiredViewAsType(source, R.id.id_text_day, "field 'idTextDay'", TextView.class);
        target.idNumHour = Utils.findRequiredViewAsType(source, R.id.id_num_hour, "field 'idNumHour'", TextView.class);
        target.idTextHour = Utils.findRequiredViewAsType(source, R.id.id_text_hour, "field 'idTextHour'", TextView.class);
        target.idNumMin = Utils.findRequiredViewAsType(source, R.id.id_num_min, "field 'idNumMin'", TextView.class);
        target.idTextMin = Utils.findRequiredViewAsType(source, R.id.id_text_min, "field 'idTextMin'", TextView.class);
        target.idNumS = Utils.findRequiredViewAsType(source, R.id.id_num_s, "field 'idNumS'", TextView.class);
        target.idTextS = Utils.findRequiredViewAsType(source, R.id.id_text_s, "field 'idTextS'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EthCountDownView target = this.target;
        // The first unbind sets target to null, so any later call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every bound field to null leaves the target holding no references to the views.
        target.idNumDay = null;
        target.idTextDay = null;
        target.idNumHour = null;
        target.idTextHour = null;
        target.idNumMin = null;
        target.idTextMin = null;
        target.idNumS = null;
        target.idTextS = null;
    }
}
