package com.soldelio.pocket.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 描述：
 * 1. 将不带BROWSABLE类别的链接以BROWSABLE类别重新打开
 * */

public class UriLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri data = intent.getData();
        // A link that already has BROWSABLE is not relaunched. Otherwise it is reopened once with
        // the category. Either way this one finishes.
        if (!intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {
            startActivity(new Intent(Intent.ACTION_VIEW, data).addCategory(Intent.CATEGORY_BROWSABLE));
        }
        finish();
    }
}
