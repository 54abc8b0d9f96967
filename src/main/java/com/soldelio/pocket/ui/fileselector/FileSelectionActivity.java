/*
 * Hosts the file chooser and starts on the local-file list. When a code event arrives, it swaps
 * the container's fragment for local or OTG files. Callers start it for a result with request code
 * 170, and it passes activity results on to fragment.
 */
package com.soldelio.pocket.ui.fileselector;

import android.app.Activity;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages.CodeEvent;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * 文件选择界面，可在本地文件与OTG文件之间切换
 */
public class FileSelectionActivity extends BlankPagerActivity {
    private LocalFileSelectionFragment localFragment;
    private OTGFileSelectionFragment otgFragment;

    public static void start(Activity activity) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        // 170 is the request code the caller's onActivityResult receives with this screen's
        // result.
        activity.startActivityForResult(builder.setTarget(FileSelectionActivity.class).intent, 170);
    }

    @Override
    public final void initViews() {
        try {
            super.initViews();

            localFragment = new LocalFileSelectionFragment();
            showFragment(R.id.container, localFragment);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onShowMessageEvent(CodeEvent event) {
        try {
        // 45: 本地文件, 46: OTG文件
        if (event.code == 45){
            // Each switch builds a new fragment rather than reusing the stored one, and codes
            // other than 45 and 46 are ignored.
            localFragment = new LocalFileSelectionFragment();
            showFragment(R.id.container, localFragment);
        }else if (event.code == 46){
            otgFragment = new OTGFileSelectionFragment();
            showFragment(R.id.container, otgFragment);
        }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Passes request code, result code and data on to fragment unchanged.
        fragment.onDialogResult(requestCode, resultCode, data);
    }

}
