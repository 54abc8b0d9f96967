/*
 * Connects a FontFragment to its inflated view tree with ButterKnife. The constructor looks up two
 * RecyclerViews and six ImageButtons by id, assigns them to the fragment's fields, and routes
 * every button click to the fragment's single onClick method. The button views are also kept in
 * this object's own fields so that unbind can detach their listeners later. The constructor must
 * run on the UI thread once the layout exists. unbind may be called only once, and afterwards the
 * fragment's view fields are null again.
 */
package com.soldelio.pocket.ui.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class FontFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views. It becomes null after unbind, which is how a second unbind
     * call is detected.
     */
    private FontFragment target;

    /**
     * Button views are held apart from the fragment fields so unbind can still clear their
     * listeners after it has nulled the fragment's references.
     */
    private View viewBtnBold;
    private View viewBtnItalic;
    private View viewBtnMidLine;
    private View viewBtnAlignLeft;
    private View viewBtnAlignCenter;
    private View viewBtnAlignRight;

    @UiThread
    public FontFragment_ViewBinding(final FontFragment target, View source) {
        this.target = target;
        
        // The title list is looked up under the recyclerSize id. findRequiredViewAsType throws an
        // IllegalStateException naming the field if the view is missing or is not a RecyclerView,
        // so a mismatched layout fails here at bind time.
        target.mRecyclerTitle = Utils.findRequiredViewAsType(source, R.id.recyclerSize, "field 'mRecyclerTitle'", RecyclerView.class);
        target.mRecyclerColor = Utils.findRequiredViewAsType(source, R.id.recyclerColor, "field 'mRecyclerColor'", RecyclerView.class);
        // Lookup and cast are separate steps because the same view serves both a field and a click
        // binding; the description string appears only in the error message.
        viewBtnBold = Utils.findRequiredView(source, R.id.btn_bold, "field 'mBtnBold' and method 'onClick'");
        target.mBtnBold = Utils.castView(viewBtnBold, R.id.btn_bold, "field 'mBtnBold'", ImageButton.class);
        // All six buttons forward to the same target.onClick, so the fragment must tell them apart
        // by the id of v. The debouncing listener ignores further clicks on any debounced view
        // until its posted re-enable runs on the main thread.
        viewBtnBold.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnItalic = Utils.findRequiredView(source, R.id.btn_italic, "field 'mBtnItalic' and method 'onClick'");
        target.mBtnItalic = Utils.castView(viewBtnItalic, R.id.btn_italic, "field 'mBtnItalic'", ImageButton.class);
        viewBtnItalic.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnMidLine = Utils.findRequiredView(source, R.id.btn_mid_line, "field 'mBtnMidLine' and method 'onClick'");
        target.mBtnMidLine = Utils.castView(viewBtnMidLine, R.id.btn_mid_line, "field 'mBtnMidLine'", ImageButton.class);
        viewBtnMidLine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnAlignLeft = Utils.findRequiredView(source, R.id.btn_align_left, "field 'mBtnAlignLeft' and method 'onClick'");
        target.mBtnAlignLeft = Utils.castView(viewBtnAlignLeft, R.id.btn_align_left, "field 'mBtnAlignLeft'", ImageButton.class);
        viewBtnAlignLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnAlignCenter = Utils.findRequiredView(source, R.id.btn_align_center, "field 'mBtnAlignCenter' and method 'onClick'");
        target.mBtnAlignCenter = Utils.castView(viewBtnAlignCenter, R.id.btn_align_center, "field 'mBtnAlignCenter'", ImageButton.class);
        viewBtnAlignCenter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        viewBtnAlignRight = Utils.findRequiredView(source, R.id.btn_align_right, "field 'mBtnAlignRight' and method 'onClick'");
        target.mBtnAlignRight = Utils.castView(viewBtnAlignRight, R.id.btn_align_right, "field 'mBtnAlignRight'", ImageButton.class);
        viewBtnAlignRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local before the field is cleared, so the steps below can
        // still reach the fragment.
        FontFragment fontFragment = this.target;
        // A second call finds target already null and throws instead of returning silently.
        if (fontFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            fontFragment.mRecyclerTitle = null;
            fontFragment.mRecyclerColor = null;
            fontFragment.mBtnBold = null;
            fontFragment.mBtnItalic = null;
            fontFragment.mBtnMidLine = null;
            fontFragment.mBtnAlignLeft = null;
            fontFragment.mBtnAlignCenter = null;
            fontFragment.mBtnAlignRight = null;

            // Each listener is removed before its reference is dropped, so a view that outlives
            // this binding no longer holds an anonymous listener that captures the fragment.
            this.viewBtnBold.setOnClickListener(null);
            this.viewBtnBold = null;
            this.viewBtnItalic.setOnClickListener(null);
            this.viewBtnItalic = null;
            this.viewBtnMidLine.setOnClickListener(null);
            this.viewBtnMidLine = null;
            this.viewBtnAlignLeft.setOnClickListener(null);
            this.viewBtnAlignLeft = null;
            this.viewBtnAlignCenter.setOnClickListener(null);
            this.viewBtnAlignCenter = null;
            this.viewBtnAlignRight.setOnClickListener(null);
            this.viewBtnAlignRight = null;
        }
    }
}
