/*
 * Hosts a screen's fragment. It keeps the attached Context, reads the arguments in onCreate and
 * inflates the layout once, reusing that root view on every later onCreateView. Subclass hooks run
 * in a fixed order: initArguments in onCreate, then setupView, ButterKnife binding, initViews and
 * initData on first inflation only. The fragment is registered with the default EventBus in each
 * onCreateView and unregistered in each onDestroyView, so events arrive only while a view exists.
 * It also creates a Glide RequestManager lazily and reads extras from the host activity's Intent.
 */
package com.soldelio.pocket.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.soldelio.pocket.model.EventMessages.CodeEvent;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.ui.dialog.picker.DialogHostFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends DialogHostFragment {

    /**
     * Created on first getRequestManager call and dropped in onDestroy.
     */
    private RequestManager requestManager;
    /**
     * Kept after onDestroyView, so a later onCreateView returns the same view without inflating or
     * rebinding it.
     */
    protected View rootView;
    /**
     * Non-null only between onAttach and onDetach.
     */
    public Context context;
    protected LayoutInflater layoutInflater;
    protected Bundle arguments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no arguments were set, so initArguments overrides must
        // accept null.
        arguments = getArguments();
        initArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated, the same root view is reused. Android throws if a view that
        // already has a parent is added to a new container, so the old parent must release it
        // first. onDestroyView unregistered the bus, so it is registered again here.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            EventBus.getDefault().register(this);
        } else {
            // The order matters: setupView sees the raw view, initViews runs after ButterKnife has
            // bound fields, and initData runs last. This branch runs only on the first inflation.
            rootView = inflater.inflate(getLayoutResId(), container, false);
            // Stored before the hooks run, so initViews overrides can inflate extra views with it.
            layoutInflater = inflater;
            setupView(rootView);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            initData();
            /** register event bus */
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestManager = null;
        arguments = null;
    }

    @Override
    public void onDestroyView() {
        // The next onCreateView registers the fragment again in its reuse branch.
        super.onDestroyView();
        // unregister event bus
        EventBus.getDefault().unregister(this);
    }

    protected void setupView(View view) {
    }


    protected void initViews(View view) {

    }

    protected abstract int getLayoutResId();

    protected void initArguments(Bundle bundle) {

    }

    protected void initData() {

    }

    /**
     * Valid only after the first onCreateView has set rootView. The unchecked cast fails at the
     * caller's assignment if the view has another type.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int resId) {
        return (T) rootView.findViewById(resId);
    }


    /**
     * Same lookup as findViewById, under a second name.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends View> T findChildView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    /**
     * synchronized, so two first calls cannot create two managers. Glide.with(this) ties the
     * requests to this fragment's lifecycle.
     */
    public final synchronized RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = Glide.with(this);
        }
        return requestManager;
    }

    /**
     * Returns null while the fragment has no host activity.
     */
    @Override
    public <V extends Parcelable> V getParcelableExtra2(String name) {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getParcelableExtra(name);
        }
        return null;
    }

    @Override
    public Intent getIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent();
        }
        return null;
    }

    /**
     * Delegates so that a subclass override of getParcelableExtra2 also changes this method.
     */
    public <V extends Parcelable> V getParcelableExtra(String name) {
        return getParcelableExtra2(name);
    }

    /**
     * Yields -1 when the extra is absent. getIntent is used without a null check, so this needs an
     * attached activity.
     */
    protected final long getLongExtra2(String name) {
        return getIntent().getLongExtra(name, -1);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle arguments) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(StickyEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CodeEvent event) {

    }


}
