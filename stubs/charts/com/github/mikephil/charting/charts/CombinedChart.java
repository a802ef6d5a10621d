// Stand-in for MPAndroidChart's CombinedChart (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Draws bar data and line data in one chart, in the draw order (bars first unless set otherwise).
 * A tap selects the bar or line point nearest to it.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    /** The kinds of data, in the order they can be drawn. */
    public enum DrawOrder {
        /**
         * The library also has bubble, candle and scatter kinds; this stub has only these two.
         */
        BAR,
        LINE
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Data kinds listed first are drawn first, so later ones are drawn over them. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            drawOrder = order;
        }
    }

    @Override
    protected float getXPadding() {
        return data.getBarData() != null ? 0.5f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        int barSetCount = data.getBarData() != null ? data.getBarData().getDataSetCount() : 0;
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR && data.getBarData() != null) {
                drawBars(canvas, data.getBarData(), 0);
            } else if (order == DrawOrder.LINE && data.getLineData() != null) {
                drawLines(canvas, data.getLineData(), barSetCount);
            }
        }
    }
}
