/*
 * Base for most screens. onCreate prepares the window and asks checkIntent whether the launch
 * extras are acceptable. If they are, it inflates getLayoutId, runs initToolbar, binds views,
 * styles the title bar, calls initViews and initData, and registers on the EventBus; otherwise the
 * screen finishes. showFragment swaps child fragments by hiding the one tracked in the fragment
 * field, onStop refreshes a static foreground flag shared by all screens, and getResources pins
 * the font scale to 1. Subclasses hook in through the protected no-op methods.
 */
package com.soldelio.pocket.ui.base.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends DialogFragmentActivity {
    /**
     * Shared by every instance; it starts as true and each onStop refreshes it from the running
     * process list.
     */
    public static boolean isAppInForeground = true;
    protected BaseFragment fragment;
    protected RequestManager requestManager;
    public Activity activity;
    public CommonTitleBar titleBar;
    protected String title = "";
    protected String subtitle = "";
    private boolean destroyed;
    /** Cleared by screens that lay out their own window (the full-screen image viewer). */
    protected boolean enableBaseViewSetup = true;

    private static boolean isMiui = false;

    // True on MIUI V6 or later below Android 7.0, except MIUI V9 or later on Android 6.0
    static {
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection; any failure lands in the catch and leaves isMiui false.
            Class classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class[] { String.class });
            String version = (String) getMethod.invoke(classType, new Object[] { "ro.miui.ui.version.name" });

            // Plain string comparison on the property value: for example "V8" fails the V9 test,
            // then passes the V6 test, so isMiui is true when the SDK is below N.
            if (version.compareTo("V9") >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) isMiui = false;
            else if (version.compareTo("V6") >= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) isMiui = true;
            else isMiui = false;
        } catch (Exception e) {
            isMiui = false;
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Only stores the text; updateTitleBar must run afterwards for the title bar to show it.
     */
    protected final void setTitleText(String title){
        this.title = title;
    }

    protected final void setSubtitleText(String subtitle){
        this.subtitle = subtitle;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;

        // Runs before any content view is set.
        setupWindow(true);

        if (this.checkIntent(this.getIntent().getExtras())) {
            this.setContentView(this.getLayoutId());

            // initToolbar comes after setContentView, so lookups such as
            // findViewById(R.id.toolbar) see the inflated layout, and it runs before ButterKnife
            // binding and initViews.
            this.initToolbar();
            ButterKnife.bind(this);

            titleBar = findViewById(R.id.title_layout);
            if(titleBar != null) {
                titleBar.setBackgroundResource(R.drawable.shape_gradient);
            }

            this.initViews();
            this.initData();
            // Paired with EventBus.getDefault().unregister(this) in onDestroy.
            EventBus.getDefault().register(this);
        } else {
            this.finish();
        }
    }

    protected boolean checkIntent(final Bundle bundle) {
        return true;
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    protected void initToolbar() {

    }

    protected final void updateTitleBar(){
        if(titleBar != null){
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setText(subtitle);
        }
    }

    /**
     * A null fragment is ignored. Otherwise the tracked fragment is hidden, not removed, so its
     * state survives; the new one is shown if already added or else added into container id, and
     * then it becomes the tracked fragment. Passing the current fragment again hides and reshows
     * it.
     */
    protected final void showFragment(int id, BaseFragment fragment) {
        if (fragment != null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            if(fragment.isAdded()){
                if(this.fragment != null){
                    transaction.hide(this.fragment).show(fragment);
                }else{
                    transaction.show(fragment);
                }
            }else{
                if(this.fragment != null){
                    transaction.hide(this.fragment).add(id, fragment);
                }else{
                    transaction.add(id, fragment);
                }
            }

            this.fragment = fragment;

            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Records whether this app's process is still in the foreground
    @Override
    public void onStop() {
        super.onStop();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        assert activityManager != null;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            isAppInForeground = false;
            return;
        }
        // The app counts as foreground only when a process whose name equals the package name has
        // IMPORTANCE_FOREGROUND; a null process list counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppInForeground = true;
                return;
            }
        }
        isAppInForeground = false;
    }

    /**
     * Creates the Glide RequestManager on first use and reuses it after that; synchronized so two
     * first calls cannot create two.
     */
    public final synchronized RequestManager getRequestManager() {
        if (this.requestManager == null) {
            this.requestManager = Glide.with(this);
        }

        return this.requestManager;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which resets it, before the superclass
        // handles the change.
        if(newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    // Keeps the default font scale regardless of the system setting
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // For example, a system font scale of 1.3 is reset to the default 1, so sp text sizes
        // ignore the user's font setting.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        new com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat(this.getWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.TypedEvent event){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.CodeEvent event){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(EventMessages.MessageEvent event){
    }
}
