/*
 * Binds LargeImageActivity's views from a source view. The image view, the save icon and the
 * loading widget are looked up and stored on the activity, and a click on the save icon calls
 * saveToFileByPermission. unbind is meant to run once after the constructor, clearing those fields
 * and detaching the click listener.
 */
package com.soldelio.pocket.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.Loading;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class LargeImageActivity_ViewBinding implements Unbinder {
    private LargeImageActivity target;

    /**
     * Kept so unbind can remove the click listener even after the activity's mImageSave field has
     * been nulled.
     */
    private View viewIvSave;

    @UiThread
    public LargeImageActivity_ViewBinding(final LargeImageActivity target, View source) {
        this.target = target;

        View view;
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", SubsamplingScaleImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_save, "field 'mImageSave' and method 'saveToFileByPermission'");
        target.mImageSave = Utils.castView(view, R.id.iv_save, "field 'mImageSave'", ImageView.class);
        viewIvSave = view;
        // The debouncing listener drops rapid repeated taps, so a burst of clicks does not start
        // several saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveToFileByPermission();
            }
        });
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", Loading.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LargeImageActivity target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mImageSave = null;
        target.mLoading = null;

        viewIvSave.setOnClickListener(null);
        viewIvSave = null;
    }
}
