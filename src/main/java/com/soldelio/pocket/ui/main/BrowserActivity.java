/*
 * Hosts an OWebView inflated from activity_browser and passes the activity's resume, pause and
 * destroy on to it, so the web content pauses with the screen and is released when the activity
 * goes away.
 */
package com.soldelio.pocket.ui.main;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.widget.OWebView;

public class BrowserActivity extends BaseActivity {

    @BindView(R.id.webView)
    protected OWebView mWebView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_browser;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }


    @Override
    public void onDestroy() {
        // The view is destroyed and nulled before super.onDestroy; the null checks in onResume and
        // onPause then keep later calls from touching it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
