/*
 * Binds SelectFragment's views from a source view. The image list, the folder selector button and
 * icon, the title bar, the done and preview buttons and the error layout are found and stored on
 * the fragment. All three buttons share one handler, onClick, which receives the clicked view and
 * must tell the buttons apart itself. unbind is meant to run once after construction, nulling each
 * field and detaching the three listeners.
 */
package com.soldelio.pocket.ui.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class SelectFragment_ViewBinding implements Unbinder {
    private SelectFragment target;

    /**
     * These button views are kept only so unbind can remove their listeners; the fragment's button
     * fields point at the same views.
     */
    private View viewBtnTitleSelect;
    private View viewBtnDone;
    private View viewBtnPreview;

    @UiThread
    public SelectFragment_ViewBinding(final SelectFragment target, View source) {
        this.target = target;

        View view;
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'mContentView'", RecyclerView.class);
        // The description string names both the field and the method. If btn_title_select is
        // absent from source, Butter Knife's lookup fails with this text in its message.
        view = Utils.findRequiredView(source, R.id.btn_title_select, "field 'mSelectFolderView' and method 'onClick'");
        target.mSelectFolderView = Utils.castView(view, R.id.btn_title_select, "field 'mSelectFolderView'", Button.class);
        viewBtnTitleSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a listener need no extra reference, since unbind only nulls their fields.
        target.mSelectFolderIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_select, "field 'mSelectFolderIcon'", ImageView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", CommonTitleBar.class);
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'mDoneView' and method 'onClick'");
        target.mDoneView = Utils.castView(view, R.id.btn_done, "field 'mDoneView'", Button.class);
        viewBtnDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_preview, "field 'mPreviewView' and method 'onClick'");
        target.mPreviewView = Utils.castView(view, R.id.btn_preview, "field 'mPreviewView'", Button.class);
        viewBtnPreview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the rest, so a second call hits the exception above instead of
        // repeating the work.
        this.target = null;

        target.mContentView = null;
        target.mSelectFolderView = null;
        target.mSelectFolderIcon = null;
        target.titleLayout = null;
        target.mDoneView = null;
        target.mPreviewView = null;
        target.mErrorLayout = null;

        // The listeners are removed because each anonymous listener captures target, and would
        // otherwise keep the fragment reachable from its views.
        viewBtnTitleSelect.setOnClickListener(null);
        viewBtnTitleSelect = null;
        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
        viewBtnPreview.setOnClickListener(null);
        viewBtnPreview = null;
    }
}
