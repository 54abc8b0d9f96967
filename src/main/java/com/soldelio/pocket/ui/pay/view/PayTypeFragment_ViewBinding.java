/*
 * Binds PayTypeFragment's three view fields by id from an inflated root and clears them again in
 * unbind. Each lookup uses findRequiredViewAsType, so a missing or wrongly typed view fails at
 * bind time with the quoted field name in the message. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.soldelio.pocket.ui.pay.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class PayTypeFragment_ViewBinding implements Unbinder {
    private PayTypeFragment target;

    @UiThread
    public PayTypeFragment_ViewBinding(PayTypeFragment target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", CommonTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_limit_tips, "field 'mTvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayTypeFragment target = this.target;
        // Setting target to null right after this check marks the binding as released, which is
        // what makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.mRecyclerView = null;
        target.mTvTips = null;
    }
}
