/*
 * Hosts a single LddcMapFragment in R.id.container, added when the views are built. Result
 * callbacks are handed on to the fragment held by the base class.
 */
package com.soldelio.pocket.ui.lddc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;

public class ScheduleMapActivity extends BlankPagerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduleMapActivity.class);
        context.startActivity(intent);
    }

    LddcMapFragment mapFragment = null;


    @Override
    public void initViews() {
        super.initViews();
        mapFragment = new LddcMapFragment();
        showFragment(R.id.container, mapFragment);
    }

    @Override
    public void dispatchResult(int requestCode, int resultCode, Bundle data) {

        fragment.onDialogResult(requestCode, resultCode, data);
    }

    public void onShowMessageEvent(EventMessages.CodeEvent event) {

    }
}
