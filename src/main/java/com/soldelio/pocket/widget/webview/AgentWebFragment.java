/*
 * A fragment whose view is a WebView built in code, rendering the HTML string passed under
 * "url_data". newInstance attaches the bundle as arguments, and onCreateView reads it back.
 */
package com.soldelio.pocket.widget.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the HTML page handed in under "url_data" (a report built on the device).
 */
public class AgentWebFragment extends Fragment {

    public static AgentWebFragment newInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        String data = getArguments() == null ? null : getArguments().getString("url_data");
        // A missing bundle or missing key loads an empty page rather than passing null. The base
        // URL and history URL are both null.
        webView.loadDataWithBaseURL(null, data == null ? "" : data, "text/html", "utf-8", null);
        return webView;
    }
}
