/*
 * Fills a triangle with its base along the top edge and its apex at the bottom centre, so it spans
 * the whole view and resizes with it. The colour comes from the triangleColor XML attribute,
 * defaulting to black, and setColor changes it and redraws.
 */
package com.almetor.eposdashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.almetor.eposdashboard.R;

public class TriangleView extends View {

    private Path mPath;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;
    private Context context;

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPath = new Path();
        //Obtain custom attributes
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleView, 0, 0);
        try {
            color = typedArray.getColor(R.styleable.TriangleView_triangleColor, Color.BLACK);

        } finally {
            typedArray.recycle();
        }
    }

    public void setColor(int color) {
        this.color = color;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current size on every draw, so the triangle follows layout
        // changes.
        mPath.reset();
        mPath.moveTo(0, 0); // Top
        mPath.lineTo(this.getWidth(), 0); // Top
        // Integer division puts the apex on the left of centre by half a pixel when the width is
        // odd.
        mPath.lineTo(this.getWidth() / 2, this.getHeight()); // Bottom
        mPath.lineTo(0, 0); // Back to Top

        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawPath(mPath, paint);
    }
}
