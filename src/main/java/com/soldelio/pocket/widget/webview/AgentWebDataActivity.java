/*
 * Opens a screen that hosts one AgentWebFragment. start puts the URL data and the title into the
 * intent, and initViews reads them back, sets the title bar and passes the data to the fragment
 * through its argument bundle. The fragment's url_key argument comes from a "url" extra that start
 * does not set, so it is null unless the launching intent adds it.
 */
package com.soldelio.pocket.widget.webview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * Hosts an AgentWebFragment and passes through the URL data and title from the starting intent.
 */
public class AgentWebDataActivity extends BaseActivity {

    /**
     * The same key names both the intent extra and the fragment argument.
     */
    private static final String URL_DATA = "url_data";

    public static void start(Context context, String urlData, String title) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.setClass(AgentWebDataActivity.class)
                .putExtra(URL_DATA, urlData)
                .putExtra("title", title)
                .intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public final void initViews() {
        super.initViews();
        String title = getIntent().getStringExtra("title");
        TextView textView = titleBar.getCenterTextView();

        textView.setText(title);
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
        // The back arrow behaves like the system back key.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = new BundleBuilder()
                .putString("url_key", getIntent().getStringExtra("url"))
                .putString(URL_DATA, getIntent().getStringExtra(URL_DATA))
                .bundle;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        AgentWebFragment webDataFragment = AgentWebFragment.newInstance(bundle);

        // The fragment is tagged with its class name. commit is asynchronous, so the fragment is
        // attached after initViews returns.
        transaction.add(R.id.fragment_container, webDataFragment, AgentWebFragment.class.getName())
                .show(webDataFragment)
                .commit();

    }

    /**
     * Assigned by AgentWebDataActivity_ViewBinding; the layout must contain this id.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
}
