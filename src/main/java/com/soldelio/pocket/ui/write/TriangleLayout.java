/*
 * Draws a filled, anti-aliased black triangle that points down and spans the view's area. The
 * constructor sets up the paint once, and onDraw rebuilds the path on every draw.
 */
package com.soldelio.pocket.ui.write;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TriangleLayout extends View {

    protected Paint paint = new Paint();

    public TriangleLayout(Context context) {
        // Delegates so that both constructors share the same paint setup.
        this(context,null);
    }

    public TriangleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);//设置填满
        paint.setAntiAlias(true);//设置抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        path.lineTo(0, 0);
        path.lineTo(getMeasuredWidth(), 0);
        // Puts the apex at the bottom centre. For a 40 by 20 view the corners are (0,0), (40,0)
        // and (20,20).
        path.lineTo(getMeasuredWidth()/2, getHeight());
        path.close();//闭合
        canvas.drawPath(path, paint);
    }
}
