/*
 * Draws a bar along the top edge of the view across its full width, with a filled downward
 * triangle centred below it, both in one colour. Each setter converts dp to pixels where needed
 * and calls invalidate, so the change shows on the next draw. Without setColor both shapes are
 * black.
 */
package com.almetor.eposdashboard.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import com.almetor.eposdashboard.application.AppControl;

public class ArrowBar extends View {
    private ShapeDrawable shapeBottomLine;
    private Path mPath;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The line defaults to 1dp and the arrow to 0.
     */
    private int bottomLineHeightInPx = 0, bottomArrowHeightInPx = 0, color;
    private Context context;

    public ArrowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        shapeBottomLine = new ShapeDrawable(new RectShape());
        mPath = new Path();
        // Sets the 1dp default line thickness in pixels for this screen's density.
        bottomLineHeightInPx = AppControl.convertDpToPixel(1, context.getResources().getDisplayMetrics());
        color = Color.BLACK;
    }

    public void setLineHeight(int heightInDp) {
        bottomLineHeightInPx = AppControl.convertDpToPixel(heightInDp, context.getResources().getDisplayMetrics());
        this.invalidate();
    }

    public void setArrowHeight(int heightInDp) {
        // Zero here means the arrow height is taken from the view height at draw time.
        bottomArrowHeightInPx = AppControl.convertDpToPixel(heightInDp, context.getResources().getDisplayMetrics());
        this.invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Writes the view height back into the field, so later size changes keep the first height,
        // e.g. a 20px view gives height 20 and a 40px-wide base.
        if (bottomArrowHeightInPx == 0)
            bottomArrowHeightInPx = this.getHeight();

        // The line sits at y=0, and the triangle below overlaps it from the top.
        shapeBottomLine.setBounds(0, 0, this.getWidth(), bottomLineHeightInPx);
        shapeBottomLine.getPaint().setColor(color);
        shapeBottomLine.draw(canvas);

        mPath.reset();
        // The base spans twice the arrow height around the centre, e.g. width 100 and height 10
        // give a base from 40 to 60 and a tip at (50,10).
        mPath.moveTo(this.getWidth() / 2 - bottomArrowHeightInPx, 0); // Top
        mPath.lineTo(this.getWidth() / 2 + bottomArrowHeightInPx, 0); // Top
        mPath.lineTo(this.getWidth() / 2, bottomArrowHeightInPx); // Bottom
        mPath.lineTo(this.getWidth() / 2 - bottomArrowHeightInPx, 0); // Back to Top

        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawPath(mPath, paint);
    }
}
