/*
 * Shows a web page inside the app. createIntent packs a project, title, optional subtitle and URL
 * into an Intent, and initViews reads them back, configures the WebView and loads the URL. A
 * WebViewClient shows a progress dialog while a page loads and reloads each clicked link with
 * extra headers, adding the endpoint's authorization only when the link has the same scheme, host
 * and port as the starting URL. The dialog is also kept in a field so onDestroy can dismiss it,
 * and refresh comes from either the options menu item or a MenuRefreshView tap.
 */
package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuRefreshView;
import com.soldelio.web.api.EndpointHolder;

import java.util.HashMap;

public class WebActivity extends BaseBackActivity {
  private ProjectEntity project;
  @BindView(R.id.webview_default)
  WebView webviewDefault;

  private String url;
  private String title;
  private String subtitle;
  private MaterialDialog loadingDialog;


  /**
   * After the project extra the chain moves from the builder to its intent field, so the url,
   * title and subtitle extras are put straight onto the Intent; initViews reads them back under
   * the same keys.
   */
  public static Intent createIntent(Context context,
                                    @NonNull ProjectEntity project,
                                    @NonNull String title,
                                    @Nullable String subtitle,
                                    @Nullable String url) {
    IntentBuilder builder = new IntentBuilder();
    builder.context = context;
    return builder
            .setTarget(WebActivity.class)
            .putExtra("com.soldelio.pocket.standard.extra.REPOSITORY", project).intent
            .putExtra("url", url)
            .putExtra("title", title)
            .putExtra("subtitle", subtitle);
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_webview;
  }

  @Override
  public final void initViews() {
    // Any exception during setup is logged and swallowed, so a failure part way through leaves the
    // screen only partly set up instead of crashing.
    try {
      super.initViews();

      // These keys must match the ones written in createIntent, or the fields come back null.
      project = (ProjectEntity) getExtra("com.soldelio.pocket.standard.extra.REPOSITORY");
      url = getIntent().getStringExtra("url");
      title = getIntent().getStringExtra("title");
      subtitle = getIntent().getStringExtra("subtitle");
      setTitleText(title);

      titleBar.getLeftCustomView().setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                  WebActivity.this.finish();
                }
              });
      titleBar.getCenterTextView().setText(title);
      WebSettings webSettings = webviewDefault.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webviewDefault.loadUrl(url);
      webSettings.setGeolocationEnabled(true);
      webSettings.setSupportMultipleWindows(true);
      webviewDefault.setWebViewClient(new WebViewClient() {

        // This field initializer runs once, when the client is created, and also stores the dialog
        // in loadingDialog so onDestroy can reach it.
        MaterialDialog dialog = loadingDialog = new MaterialDialog.Builder(WebActivity.this)
                .content(R.string.loading)
                .progress(true, 0).build();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          dialog.dismiss();
        }

        // Returning true tells the WebView the app has taken over this navigation, and the reload
        // sends the headers built here. A link to the starting host gets Authorization plus
        // User-Agent, while a link to another host gets only User-Agent.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Reload the page with the authorization and user agent headers
          HashMap<String, String> extraHeaders = new HashMap<>();
          // Authorization is added only when an endpoint exists, it has a token and the link
          // passes isSameOrigin.
          if (EndpointHolder.endpoint != null && EndpointHolder.endpoint.getAuthorization() != null
                  && isSameOrigin(url)) {
            extraHeaders.put("Authorization", EndpointHolder.endpoint.getAuthorization());
          }
          extraHeaders.put("User-Agent", "PocketHub");
          view.loadUrl(url, extraHeaders);
          return true;
        }
      });
      webviewDefault.loadUrl(url);

      final MenuRefreshView helper = new MenuRefreshView(activity);

      helper.getImageView().setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          webviewDefault.reload();
        }
      });
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  /**
   * Compares the target with the URL the activity was opened with, not the page currently shown.
   * Either value null, or a base without host or scheme, gives false. Uri.getPort returns -1 when
   * no port is written, so an explicit default port and an omitted one count as different.
   */
  private boolean isSameOrigin(String target) {
    if (url == null || target == null) {
      return false;
    }
    Uri base = Uri.parse(url);
    Uri other = Uri.parse(target);
    return base.getHost() != null
            && base.getScheme() != null
            && base.getHost().equalsIgnoreCase(other.getHost())
            && base.getScheme().equalsIgnoreCase(other.getScheme())
            && base.getPort() == other.getPort();
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  /**
   * The loading dialog is dismissed before the activity is torn down, so it does not outlive its
   * window.
   */
  @Override
  public void onDestroy() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Inflates the shared menu and forces the refresh item visible.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.fragment_pit_route, menu);
    MenuItem menuItem = menu.findItem(R.id.m_refresh);
    menuItem.setVisible(true);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Back to previous activity
      case android.R.id.home:
        finish();
        onBackPressed();
        return true;
      // Reloads the current page, the same action as a tap on the MenuRefreshView image.
      case R.id.m_refresh: {
        webviewDefault.reload();
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }
}
