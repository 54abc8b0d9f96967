/*
 * Binds a FrontFragment's views to its fields and wires their listeners. The constructor looks up
 * each view by id in the inflated root, casts it to the field's type and assigns it. It then
 * attaches click, editor-action, focus and text-change listeners, and each one forwards to a
 * handler method on the fragment. Every view that carries a listener is also kept in a field here,
 * so unbind can detach exactly those listeners later. unbind is meant to be called once after
 * construction: it nulls the fragment's fields, removes every listener that was added, and throws
 * on a second call.
 */
package com.soldelio.pocket.ui.level;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;

public class FrontFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets this to null, and a null value is how a
     * repeated unbind is detected.
     */
    private FrontFragment target;
    /**
     * Views that got a listener are held here because unbind must still reach them after the
     * fragment's own fields have been nulled.
     */
    private View llFrontPointView;
    private View ivClearSelectedPointView;
    private View ivAddPointView;
    private View etReadingTopView;
    private View etReadingBottomView;
    /**
     * The watcher object is kept because removeTextChangedListener needs the same instance that
     * was added; unlike the other listeners, it cannot be cleared by passing null.
     */
    private TextWatcher etReadingBottomTextWatcher;
    private View etReadingBlackCenterView;
    private View etReadingRedCenterView;
    private TextWatcher etReadingRedCenterTextWatcher;

    /**
     * Must run on the UI thread because it sets listeners on views. If a required id is absent
     * from view, or the view is not of the expected type, binding fails here rather than later
     * when the field is used.
     */
    @UiThread
    public FrontFragment_ViewBinding(final FrontFragment frontFragment, View view) {
        this.target = frontFragment;
        frontFragment.llForFocus = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ll_for_focus, "field 'llForFocus'", LinearLayout.class);
        frontFragment.tvFrontPoint = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_front_point, "field 'tvFrontPoint'", TextView.class);
        // One looked-up view serves as the typed field, the click target and the kept reference.
        // The description string names both uses so that a lookup failure message points at each
        // of them.
        View findRequiredView = Utils.findRequiredView(view, R.id.ll_front_point, "field 'llFrontPoint' and method 'onClick'");
        frontFragment.llFrontPoint = (LinearLayout) Utils.castView(findRequiredView, R.id.ll_front_point, "field 'llFrontPoint'", LinearLayout.class);
        this.llFrontPointView = findRequiredView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onClick once. Three views share the same onClick(View), so the fragment must
        // tell them apart by the view it receives.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                frontFragment.onClick(view2);
            }
        });
        frontFragment.etTemplate = (EditText) Utils.findRequiredViewAsType(view, R.id.et_template, "field 'etTemplate'", EditText.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.iv_clear_selected_point, "field 'ivClearSelectedPoint' and method 'onClick'");
        frontFragment.ivClearSelectedPoint = (ImageView) Utils.castView(findRequiredView2, R.id.iv_clear_selected_point, "field 'ivClearSelectedPoint'", ImageView.class);
        this.ivClearSelectedPointView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                frontFragment.onClick(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.iv_add_point, "field 'ivAddPoint' and method 'onClick'");
        frontFragment.ivAddPoint = (ImageView) Utils.castView(findRequiredView3, R.id.iv_add_point, "field 'ivAddPoint'", ImageView.class);
        this.ivAddPointView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick(View view2) {
                frontFragment.onClick(view2);
            }
        });
        // This reading field gets editor-action and focus listeners but no text watcher, unlike
        // the bottom and red-center fields.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.et_reading_top, "field 'etReadingTop', method 'editorAction', and method 'onFocusChange'");
        frontFragment.etReadingTop = (EditText) Utils.castView(findRequiredView4, R.id.et_reading_top, "field 'etReadingTop'", EditText.class);
        this.etReadingTopView = findRequiredView4;
        ((TextView) findRequiredView4).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return frontFragment.editorAction(textView, actionId, keyEvent);
            }
        });
        findRequiredView4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view2, boolean hasFocus) {
                frontFragment.onFocusChange(view2, hasFocus);
            }
        });
        View findRequiredView5 = Utils
                .findRequiredView(view, R.id.et_reading_bottom, "field 'etReadingBottom', method 'editorAction', method 'onFocusChange', and method 'afterReadingBottomChanged'");
        frontFragment.etReadingBottom = (EditText) Utils.castView(findRequiredView5, R.id.et_reading_bottom, "field 'etReadingBottom'", EditText.class);
        this.etReadingBottomView = findRequiredView5;
        // The cast view is kept in a local because it receives both the editor-action listener and
        // the text watcher below.
        TextView textView = (TextView) findRequiredView5;
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView2, int actionId, KeyEvent keyEvent) {
                return frontFragment.editorAction(textView2, actionId, keyEvent);
            }
        });
        findRequiredView5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view2, boolean hasFocus) {
                frontFragment.onFocusChange(view2, hasFocus);
            }
        });
        // Only afterTextChanged forwards; the other two callbacks are empty. It fires on every
        // change to the text, including setText calls made by the fragment itself, so
        // afterReadingBottomChanged also runs on programmatic updates.
        TextWatcher textWatcher = new TextWatcher() {
            @Override // android.text.TextWatcher
            public final void afterTextChanged(Editable editable) {
                frontFragment.afterReadingBottomChanged(editable);
            }

            @Override // android.text.TextWatcher
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        // The watcher is stored before it is added, so unbind always has the same instance to
        // remove.
        this.etReadingBottomTextWatcher = textWatcher;
        textView.addTextChangedListener(textWatcher);
        // This difference field has no listener, so it is not kept here and unbind only nulls the
        // fragment's field.
        frontFragment.etTopBottomDiff = (EditText) Utils.findRequiredViewAsType(view, R.id.et_top_bottom_diff, "field 'etTopBottomDiff'", EditText.class);
        // Like the top reading field, this one has editor-action and focus listeners but no text
        // watcher.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.et_reading_black_center, "field 'etReadingBlackCenter', method 'editorAction', and method 'onFocusChange'");
        frontFragment.etReadingBlackCenter = (EditText) Utils.castView(findRequiredView6, R.id.et_reading_black_center, "field 'etReadingBlackCenter'", EditText.class);
        this.etReadingBlackCenterView = findRequiredView6;
        ((TextView) findRequiredView6).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView2, int actionId, KeyEvent keyEvent) {
                return frontFragment.editorAction(textView2, actionId, keyEvent);
            }
        });
        findRequiredView6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view2, boolean hasFocus) {
                frontFragment.onFocusChange(view2, hasFocus);
            }
        });
        View findRequiredView7 = Utils
                .findRequiredView(view, R.id.et_reading_red_center, "field 'etReadingRedCenter', method 'editorAction', method 'onFocusChange', and method 'afterReadingRedCenterChanged'");
        frontFragment.etReadingRedCenter = (EditText) Utils.castView(findRequiredView7, R.id.et_reading_red_center, "field 'etReadingRedCenter'", EditText.class);
        this.etReadingRedCenterView = findRequiredView7;
        TextView textView2 = (TextView) findRequiredView7;
        textView2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override // android.widget.TextView.OnEditorActionListener
            public final boolean onEditorAction(TextView textView3, int actionId, KeyEvent keyEvent) {
                return frontFragment.editorAction(textView3, actionId, keyEvent);
            }
        });
        findRequiredView7.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public final void onFocusChange(View view2, boolean hasFocus) {
                frontFragment.onFocusChange(view2, hasFocus);
            }
        });
        // Second watcher, built the same way as the bottom one; only afterTextChanged reaches the
        // fragment, via afterReadingRedCenterChanged.
        TextWatcher textWatcher2 = new TextWatcher() {
            @Override // android.text.TextWatcher
            public final void afterTextChanged(Editable editable) {
                frontFragment.afterReadingRedCenterChanged(editable);
            }

            @Override // android.text.TextWatcher
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        };
        this.etReadingRedCenterTextWatcher = textWatcher2;
        textView2.addTextChangedListener(textWatcher2);
        // The remaining fields are display views bound by type with no listeners, so nothing about
        // them needs to be kept for unbind.
        frontFragment.etBlackRedDiff = (EditText) Utils.findRequiredViewAsType(view, R.id.et_black_red_diff, "field 'etBlackRedDiff'", EditText.class);
        frontFragment.tvBFBlackDiff = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_b_f_black_diff, "field 'tvBFBlackDiff'", TextView.class);
        frontFragment.tvBFRedDiff = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_b_f_red_diff, "field 'tvBFRedDiff'", TextView.class);
        frontFragment.tvBFBlackRedDiff = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_b_f_black_red_diff, "field 'tvBFBlackRedDiff'", TextView.class);
        frontFragment.tvBFDistanceDiff = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_b_f_distance_diff, "field 'tvBFDistanceDiff'", TextView.class);
        frontFragment.tvAccumulateDistanceDiff = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_accumulate_distance_diff, "field 'tvAccumulateDistanceDiff'", TextView.class);
        frontFragment.tvAccumulateDistance = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_accumulate_distance, "field 'tvAccumulateDistance'", TextView.class);
        frontFragment.tvHeightDiffMean = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_height_diff_mean, "field 'tvHeightDiffMean'", TextView.class);
        frontFragment.tvAccumulateHeightDiffMean = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_accumulate_height_diff_mean, "field 'tvAccumulateHeightDiffMean'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FrontFragment frontFragment = this.target;
        // Checking target first means a second call throws IllegalStateException instead of
        // failing on the already-nulled view fields below.
        if (frontFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before any other work, so even if a later step throws, the next call
        // is still rejected.
        this.target = null;
        frontFragment.llForFocus = null;
        frontFragment.tvFrontPoint = null;
        frontFragment.llFrontPoint = null;
        frontFragment.etTemplate = null;
        frontFragment.ivClearSelectedPoint = null;
        frontFragment.ivAddPoint = null;
        frontFragment.etReadingTop = null;
        frontFragment.etReadingBottom = null;
        frontFragment.etTopBottomDiff = null;
        frontFragment.etReadingBlackCenter = null;
        frontFragment.etReadingRedCenter = null;
        frontFragment.etBlackRedDiff = null;
        frontFragment.tvBFBlackDiff = null;
        frontFragment.tvBFRedDiff = null;
        frontFragment.tvBFBlackRedDiff = null;
        frontFragment.tvBFDistanceDiff = null;
        frontFragment.tvAccumulateDistanceDiff = null;
        frontFragment.tvAccumulateDistance = null;
        frontFragment.tvHeightDiffMean = null;
        frontFragment.tvAccumulateHeightDiffMean = null;
        // Setting the listener to null drops the anonymous listener that captures frontFragment. A
        // view that outlives the fragment then no longer keeps the fragment reachable.
        this.llFrontPointView.setOnClickListener(null);
        this.llFrontPointView = null;
        this.ivClearSelectedPointView.setOnClickListener(null);
        this.ivClearSelectedPointView = null;
        this.ivAddPointView.setOnClickListener(null);
        this.ivAddPointView = null;
        ((TextView) this.etReadingTopView).setOnEditorActionListener(null);
        this.etReadingTopView.setOnFocusChangeListener(null);
        this.etReadingTopView = null;
        ((TextView) this.etReadingBottomView).setOnEditorActionListener(null);
        this.etReadingBottomView.setOnFocusChangeListener(null);
        ((TextView) this.etReadingBottomView).removeTextChangedListener(this.etReadingBottomTextWatcher);
        this.etReadingBottomTextWatcher = null;
        this.etReadingBottomView = null;
        ((TextView) this.etReadingBlackCenterView).setOnEditorActionListener(null);
        this.etReadingBlackCenterView.setOnFocusChangeListener(null);
        this.etReadingBlackCenterView = null;
        ((TextView) this.etReadingRedCenterView).setOnEditorActionListener(null);
        this.etReadingRedCenterView.setOnFocusChangeListener(null);
        ((TextView) this.etReadingRedCenterView).removeTextChangedListener(this.etReadingRedCenterTextWatcher);
        this.etReadingRedCenterTextWatcher = null;
        this.etReadingRedCenterView = null;
    }
}
