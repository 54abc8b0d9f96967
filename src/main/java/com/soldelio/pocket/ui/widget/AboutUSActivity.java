package com.soldelio.pocket.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;

public class AboutUSActivity extends BaseBackActivity {

    private TextView versionView;
    private TextView phoneView;
    private TextView copyright1View;
    private TextView copyright2View;
    private Button recommendShareButton;

    /**
     * Launches the screen through an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent start = new Intent(context, AboutUSActivity.class);
        context.startActivity(start);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public final void initViews() {
        // The base initialization runs first; titleBar, used below, comes from the base class.
        super.initViews();

        versionView = (TextView) findViewById(R.id.tv_version);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        copyright1View = (TextView) findViewById(R.id.tv_copyright1);
        copyright2View = (TextView) findViewById(R.id.tv_copyright2);
        recommendShareButton = (Button) findViewById(R.id.btn_recommend_share);

        titleBar.getCenterTextView().setText(getString(R.string.title_pref_about_us));
        // Only the centered title is shown, and the subtitle line under it is hidden.
        titleBar.getCenterSubTextView().setVisibility(View.GONE);
    }
}
