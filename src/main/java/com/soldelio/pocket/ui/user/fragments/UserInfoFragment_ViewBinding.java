/*
 * Binds the fragment's view fields by id from the inflated root and sends portrait clicks to the
 * fragment's onClick through a debouncing listener. The constructor must run before the fragment
 * reads those fields. unbind nulls the fields and detaches the click listener, and may be called
 * only once.
 */
package com.soldelio.pocket.ui.user.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.PortraitView;

public class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;

    /**
     * Keeps the portrait view so that unbind can detach its click listener.
     */
    private View view2131297451;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onClick'");
        target.ivPortrait = Utils.castView(view, R.id.iv_portrait, "field 'ivPortrait'", PortraitView.class);
        view2131297451 = view;
        // The debouncing listener drops rapid repeat taps before calling onClick, which limits how
        // often permission requests and dialogs can be started.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvRankScore = Utils.findRequiredViewAsType(source, R.id.tv_rank_score, "field 'tvRankScore'", TextView.class);
        target.tvPayScore = Utils.findRequiredViewAsType(source, R.id.tv_pay_score, "field 'tvPayScore'", TextView.class);
        target.rlShowMyInfo = Utils.findRequiredViewAsType(source, R.id.rl_show_my_info, "field 'rlShowMyInfo'", LinearLayout.class);
        target.aboutLine = Utils.findRequiredView(source, R.id.about_line, "field 'aboutLine'");
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfoFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPortrait = null;
        target.ivGender = null;
        target.tvNick = null;
        target.tvUsername = null;
        target.tvRankScore = null;
        target.tvPayScore = null;
        target.rlShowMyInfo = null;
        target.aboutLine = null;
        target.llContainer = null;
        target.swipeToLoadLayout = null;

        // Detaching the listener drops its reference to the fragment, so the view no longer calls
        // into it.
        view2131297451.setOnClickListener(null);
        view2131297451 = null;
    }
}
