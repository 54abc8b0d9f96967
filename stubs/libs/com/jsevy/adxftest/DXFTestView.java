// Stand-in for jdxf's Android test view DXFTestView (a renderer): it draws a plain frame with the
// name of the chosen test, and generateDXF writes that same drawing as a DXF file (LINE and TEXT
// entities) to files/dxf/<test>.dxf.
package com.jsevy.adxftest;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

public class DXFTestView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int displayContent;

    public DXFTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Chooses the test to show, by the id of the button that asked for it. */
    public void setDisplayContent(int contentId) {
        displayContent = contentId;
    }

    private String contentName() {
        if (displayContent == 0) {
            return "";
        }
        try {
            return getResources().getResourceEntryName(displayContent);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(displayContent);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        canvas.drawText(contentName(), 2 * inset, 2 * inset + paint.getTextSize(), paint);
    }

    /** Writes what the view shows as a DXF drawing, y pointing up as DXF has it. */
    public void generateDXF() {
        String name = contentName().isEmpty() ? "drawing" : contentName();
        File dir = new File(getContext().getFilesDir(), "dxf");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("DXFTestView", "cannot create " + dir);
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float inset = 8 * getResources().getDisplayMetrics().density;
        try (Writer out = new FileWriter(new File(dir, name + ".dxf"))) {
            out.write("0\nSECTION\n2\nENTITIES\n");
            float[][] frame = {{inset, inset, w - inset, inset}, {w - inset, inset, w - inset, h - inset},
                    {w - inset, h - inset, inset, h - inset}, {inset, h - inset, inset, inset}};
            for (float[] line : frame) {
                out.write(String.format(Locale.US, "0\nLINE\n8\n0\n10\n%.3f\n20\n%.3f\n11\n%.3f\n21\n%.3f\n",
                        line[0], h - line[1], line[2], h - line[3]));
            }
            out.write(String.format(Locale.US, "0\nTEXT\n8\n0\n10\n%.3f\n20\n%.3f\n40\n%.3f\n1\n%s\n",
                    2 * inset, h - 2 * inset - paint.getTextSize(), paint.getTextSize(), name));
            out.write("0\nENDSEC\n0\nEOF\n");
        } catch (IOException e) {
            Log.w("DXFTestView", "cannot write " + name + ".dxf", e);
        }
    }
}
