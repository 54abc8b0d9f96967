/*
 * Shows a DXFTestView above a set of buttons, each of which picks what that view displays.
 * initViews finds the view and all nine buttons in the layout and makes the activity the click
 * listener for every button. onClick passes the pressed button's id to the view unchanged, so what
 * the view shows depends on those layout ids. It then asks the view to redraw and to generate DXF
 * output.
 */
package com.soldelio.pocket.ui.cad;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.jsevy.adxftest.DXFTestView;

public class CADTestActivity extends BaseBackActivity implements View.OnClickListener {
    private DXFTestView graphicsView;
    private Button testGraphicsButton;
    private Button testTextButton;
    private Button testTransformationsTextButton;
    private Button testTransformationsGraphicsButton;
    private Button testImagesButton;
    private Button testBitmapMeshButton;
    private Button testDrawVerticesTriangleButton;
    private Button testDrawVerticesFanButton;
    private Button testDrawVerticesStripButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_cad_test;
    }

    @Override
    public final void initViews() {
        // The base setup runs before any lookup below, so base behaviour is in place before the
        // listeners are attached.
        super.initViews();

        graphicsView = (DXFTestView) findViewById(R.id.graphicsView);
        graphicsView.setBackgroundColor(Color.BLACK);

        testGraphicsButton = ((Button) findViewById(R.id.testGraphicsButton));
        testGraphicsButton.setOnClickListener(this);

        testTextButton = ((Button) findViewById(R.id.testTextButton));
        testTextButton.setOnClickListener(this);

        testTransformationsTextButton = ((Button) findViewById(R.id.testTransformationsTextButton));
        testTransformationsTextButton.setOnClickListener(this);

        testTransformationsGraphicsButton = ((Button) findViewById(R.id.testTransformationsGraphicsButton));
        testTransformationsGraphicsButton.setOnClickListener(this);

        testImagesButton = ((Button) findViewById(R.id.testImagesButton));
        testImagesButton.setOnClickListener(this);

        testBitmapMeshButton = ((Button) findViewById(R.id.testBitmapMeshButton));
        testBitmapMeshButton.setOnClickListener(this);

        this.testDrawVerticesTriangleButton = ((Button) findViewById(R.id.testDrawVerticesTraingleButton));
        this.testDrawVerticesTriangleButton.setOnClickListener(this);

        this.testDrawVerticesFanButton = ((Button) findViewById(R.id.testDrawVerticeFanButton)) ;
        this.testDrawVerticesFanButton.setOnClickListener(this);

        this.testDrawVerticesStripButton = ((Button) findViewById(R.id.testDrawVerticesStripButton)) ;
        this.testDrawVerticesStripButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View pressedButton) {
        graphicsView.setDisplayContent(pressedButton.getId());
        graphicsView.invalidate();
        graphicsView.generateDXF();
    }
}
