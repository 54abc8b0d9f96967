/*
 * Checks WebActivity through Robolectric's ShadowWebView. The intent's URL is loaded first, and
 * links passed to the WebViewClient are loaded with extra headers. The Authorization header is
 * added only when scheme, host and port match the opened page. A second test checks that
 * destroying the activity mid-load dismisses the loading dialog that onPageStarted raised.
 */
package com.soldelio.pocket.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.ui.user.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** A survey page opens in the web screen; links keep the session only on the page's own origin. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void pageLoadsAndOnlySameOriginLinksCarryTheSession() throws Exception {
        SignedIn.as(SignedIn.server(), "web01");
        String page = "https://api.survey.example/v1/report?id=7";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(
                RuntimeEnvironment.getApplication(), new ProjectEntity(), "测站报告", null, page)).setup().get();
        WebView web = activity.findViewById(R.id.webview_default);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page, shadow.getLastLoadedUrl());

        // Same scheme, host and default port as the opened page, with only the query changed. The
        // session header is therefore sent, together with the app's own User-Agent value.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://api.survey.example/v1/report?id=8");
        assertNotNull(shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("PocketHub", shadow.getLastAdditionalHttpHeaders().get("User-Agent"));

        // Same host but http on port 8080, which is a different origin, so no Authorization header
        // is added.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://api.survey.example:8080/v1/report?id=8");
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("Authorization"));
    }

    @Test
    public void leavingWhileAPageLoadsClosesTheLoadingDialog() throws Exception {
        SignedIn.as(SignedIn.server(), "web02");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(
                RuntimeEnvironment.getApplication(), new ProjectEntity(), "测站报告", null, "https://api.survey.example/v1/report?id=7")).setup();
        WebView web = controller.get().findViewById(R.id.webview_default);
        // Robolectric loads nothing by itself, so onPageStarted is called directly to raise the
        // loading dialog.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://api.survey.example/v1/report?id=7", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Runs the lifecycle through to destroy while the dialog is still showing.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
