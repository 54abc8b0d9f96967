/*
 * A horizontal row of three buttons in the order point list, export, upload. The fields are public
 * so that the owner attaches its own click handlers.
 */
package com.soldelio.pocket.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

/**
 * The bar above a survey data list: the route's point list, export and upload.
 */
public class PointUploadExportHeaderView extends LinearLayout {

    public final Button pointListButton;
    public final Button exportButton;
    public final Button uploadButton;

    public PointUploadExportHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        pointListButton = add(context, R.string.survey_point);
        exportButton = add(context, R.string.export);
        uploadButton = add(context, R.string.upload);
    }

    private Button add(Context context, int text) {
        Button button = new Button(context);
        button.setText(text);
        // Width 0 with weight 1 gives the three buttons equal shares of the row, whatever their
        // text.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
