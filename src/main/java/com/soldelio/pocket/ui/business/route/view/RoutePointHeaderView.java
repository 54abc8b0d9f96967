/*
 * Header row for the route point screen: both constructors inflate one layout into this
 * LinearLayout and then look up its five buttons. The buttons sit in private fields with no
 * accessors, and no listeners are set in this class, so any behaviour for them has to be added
 * here.
 */
package com.soldelio.pocket.ui.business.route.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

public class RoutePointHeaderView extends LinearLayout {
    private Button okButton;
    private Button addPointButton;
    private Button downloadPointButton;
    private Button uploadPointButton;
    private Button cloudPointButton;

    public RoutePointHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RoutePointHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_route_point_header, this, true);
        // Must run after the inflate above; before it the button ids are not children of this view
        // and every lookup would return null.
        bindViews();
    }

    private void bindViews() {
        addPointButton = (Button) findViewById(R.id.btn_add_point);
        uploadPointButton = (Button) findViewById(R.id.btn_upload_point);
        downloadPointButton = (Button) findViewById(R.id.btn_download_point);
        cloudPointButton = (Button) findViewById(R.id.btn_cloud_point);
        okButton = (Button) findViewById(R.id.btn_ok);
    }
}
