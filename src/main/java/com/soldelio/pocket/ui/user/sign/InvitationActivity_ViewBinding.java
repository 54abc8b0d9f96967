/*
 * Connects InvitationActivity to its layout. The constructor finds the invitation image and the
 * share button inside source, stores the image in mImageInvitation, and sends clicks on both views
 * to the activity's onClick. unbind undoes all of this and may run only once per binding.
 */
package com.soldelio.pocket.ui.user.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class InvitationActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind, where setting it to null marks this binding as cleared.
     */
    private InvitationActivity target;

    private View invitationImageView;
    private View shareButtonView;

    @UiThread
    public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_invitation, "field 'mImageInvitation' and method 'onClick'");
        target.mImageInvitation = Utils
                .castView(view, R.id.iv_invitation, "field 'mImageInvitation'", ImageView.class);
        invitationImageView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
        shareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        InvitationActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageInvitation = null;

        // The listeners are removed before the view fields are dropped, so the views stop holding
        // the activity through the anonymous listeners.
        invitationImageView.setOnClickListener(null);
        invitationImageView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
