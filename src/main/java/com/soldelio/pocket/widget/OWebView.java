/*
 * WebView with fixed settings that every constructor applies. They disable clicking, focus, the
 * horizontal scrollbar and zoom, set the default font size and enable JavaScript. On API 17 and up
 * an empty object is registered as a JavaScript interface. destroy unhooks the client, JavaScript
 * and that interface before releasing the view.
 */
package com.soldelio.pocket.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class OWebView extends WebView {

    public OWebView(Context context) {
        super(context);
        initWebView();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public OWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public OWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    @SuppressWarnings("SpellCheckingInspection")
    public OWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initWebView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initWebView();
    }

    private boolean useShareCss;
    public void setUseShareCss(boolean userShareCss) {
        this.useShareCss = userShareCss;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        setClickable(false);
        setFocusable(false);
        setHorizontalScrollBarEnabled(false);

        WebSettings settings = getSettings();

        settings.setDefaultFontSize(14);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(
                    new Object() {
                        // Empty object: exposes no methods to JavaScript
                    }, "mWebViewImageListener");
        }
    }

    @Override
    public void destroy() {
        // 先断开回调
        setWebViewClient(null);
        // 先禁用JS
        getSettings().setJavaScriptEnabled(false);
        // 释放Android对象
        removeJavascriptInterface("mWebViewImageListener");
        removeAllViewsInLayout();
        removeAllViews();
        super.destroy();
    }

}
