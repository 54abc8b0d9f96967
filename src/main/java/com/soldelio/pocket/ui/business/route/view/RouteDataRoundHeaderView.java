/*
 * Composite header bar that inflates a three-button layout into itself and exposes its create,
 * upload and refresh buttons as public fields, so the owning screen can reach them straight after
 * construction.
 */
package com.soldelio.pocket.ui.business.route.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

public class RouteDataRoundHeaderView extends LinearLayout {
    public Button uploadButton;
    public Button refreshButton;
    public Button createButton;

    public RouteDataRoundHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public RouteDataRoundHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        final LayoutInflater infladter = LayoutInflater.from(context);
        // Passing this as parent with attachToRoot true adds the inflated children to this
        // LinearLayout, which is why the findViewById lookups below can find them.
        infladter.inflate(R.layout.ref_create_upload_button, this, true);
        this.createButton = (Button) findViewById(R.id.btn_create);
        this.uploadButton = (Button) findViewById(R.id.btn_upload);
        this.refreshButton = (Button) findViewById(R.id.btn_refresh);
    }
}
