/*
 * Shows the product introduction screen with a toolbar, an image and an introduction text, and
 * offers a share action. onCreate binds the views with ButterKnife after setting the content view,
 * fills the introduction with a download link and enables the up button. onOptionsItemSelected
 * finishes the screen on up and shares a text containing the same link. Exceptions in both methods
 * are logged through Log2 instead of being thrown.
 */
package com.soldelio.pocket.ui.widget;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.util.ShareUtils;

/**
 * 产品介绍界面
 */

public class DownloadActivity extends DialogFragmentActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.introduce_cloud_tool)
    TextView introduceCloudTool;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_download);
            // The bind has to follow setContentView, because the bound views are looked up in that
            // layout.
            ButterKnife.bind(this);

            toolbar.setTitle(getString(R.string.app_name));
            setSupportActionBar(toolbar);
            // introduce_cloud_tool is a format string whose placeholder receives the download
            // link.
            introduceCloudTool.setText(String.format(getString(R.string.introduce_cloud_tool), "https://auth.example/download"));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log2.logException(e);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                finish();
                return true;
            } else if (id == R.id.menu_share) {// 分享应用
                // share_text takes two arguments, an app name and the download link.
                ShareUtils.share(this, String.format(getString(R.string.share_text), "示例应用", "https://auth.example/download"));
                return true;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

        // Items other than up and share, and a share that threw, fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}
