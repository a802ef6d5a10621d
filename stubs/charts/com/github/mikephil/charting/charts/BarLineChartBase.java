// Stand-in for MPAndroidChart's BarLineChartBase (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Base of the charts with x and y axes. The y range runs from zero (or the lowest negative value)
 * to a round step above the highest value; the x range spans the entries' x values. It draws the
 * axes, labels and grid, and has the plain bar and line drawing its subclasses use. A tap selects
 * the entry whose x position is nearest to it.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;

    // geometry of the last layout: the data area and the value ranges it shows
    protected final RectF content = new RectF();
    private float xMin, xMax, yMin, yMax, yStep;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Used when the grid background is drawn. */
    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** Kept only: the charts here do not drag or zoom. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept only: the charts here do not drag or zoom. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Kept only: the charts here do not drag or zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Room left and right of the outer x values, in x units (half a bar for bar data). */
    protected abstract float getXPadding();

    /** Draws the data sets inside the content area, after the axes. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        layoutAxes(area);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas);
        drawData(canvas);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        layoutAxes(chartArea());
        float margin = dp(8f);
        if (x < content.left - margin || x > content.right + margin || y < content.top - margin || y > content.bottom + margin) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = Math.abs(px(e.getX()) - x);
                float dy = Math.abs(py(e.getY()) - y);
                if (dx < bestDx - 0.5f || (dx <= bestDx + 0.5f && dy < bestDy)) {
                    best = new Highlight(e.getX(), e.getY(), i);
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    /** Works out the value ranges and the content area inside the given area. */
    private void layoutAxes(RectF area) {
        xMin = data.getXMin() - getXPadding();
        xMax = data.getXMax() + getXPadding();
        if (xMax - xMin < 1e-6f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Here the y range always takes in zero and is rounded out to whole steps with 5% room on
        // top. The library instead pads the data range by the axis's space top and space bottom
        // (10% each by default) and does not force zero.
        float low = Math.min(0f, data.getYMin());
        float high = Math.max(0f, data.getYMax());
        if (high - low < 1e-6f) {
            high = low + 1f;
        }
        yStep = niceStep((high - low) / 5f);
        yMin = (float) (Math.floor(low / yStep) * yStep);
        yMax = (float) (Math.ceil(high * 1.05f / yStep) * yStep);

        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float leftWidth = axisLeft.isEnabled() ? widestYLabel() + dp(8f) : dp(8f);
        textPaint.setTextSize(dp(axisRight.getTextSize()));
        float rightWidth = axisRight.isEnabled() ? widestYLabel() + dp(8f) : dp(8f);
        float yLabelHalf = dp(Math.max(axisLeft.getTextSize(), axisRight.getTextSize())) / 2f;
        XAxis xAxis = getXAxis();
        float xLabelHeight = xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8f) : 0f;
        boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        content.set(area.left + leftWidth,
                area.top + yLabelHalf + dp(4f) + (labelsOnTop ? xLabelHeight : 0f),
                area.right - rightWidth,
                area.bottom - dp(4f) - (labelsOnTop ? 0f : xLabelHeight));
    }

    private static float niceStep(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double[] factors = {1, 2, 2.5, 5, 10};
        for (double factor : factors) {
            if (factor * magnitude >= raw) {
                return (float) (factor * magnitude);
            }
        }
        return (float) (10 * magnitude);
    }

    private float widestYLabel() {
        float widest = 0f;
        int steps = Math.round((yMax - yMin) / yStep);
        for (int k = 0; k <= steps; k++) {
            widest = Math.max(widest, textPaint.measureText(formatAxisValue(yMin + k * yStep)));
        }
        return widest;
    }

    private String formatAxisValue(float value) {
        return new DecimalFormat(yStep == Math.rint(yStep) ? "#,##0" : "#,##0.##").format(value);
    }

    /** View x position of an x value. */
    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /** View y position of a y value. */
    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setPathEffect(null);

        // y labels and horizontal grid lines
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis == axisLeft;
            textPaint.setTextSize(dp(axis.getTextSize()));
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            int steps = Math.round((yMax - yMin) / yStep);
            for (int k = 0; k <= steps; k++) {
                float v = yMin + k * yStep;
                float y = py(v);
                if (axis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                float labelX = left ? content.left - dp(4f) : content.right + dp(4f);
                canvas.drawText(formatAxisValue(v), labelX, y + textPaint.getTextSize() / 3, textPaint);
            }
            paint.setColor(Color.GRAY);
            float axisX = left ? content.left : content.right;
            canvas.drawLine(axisX, content.top, axisX, content.bottom, paint);
        }

        // x labels at whole x values, and vertical grid lines
        XAxis xAxis = getXAxis();
        if (xAxis.isEnabled()) {
            boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(xMin);
            int last = (int) Math.floor(xMax);
            float labelWidth = textPaint.measureText(String.valueOf(last)) + dp(8f);
            int every = Math.max(1, (int) Math.ceil(labelWidth / (content.width() / Math.max(1f, xMax - xMin))));
            for (int x = first; x <= last; x += every) {
                float vx = px(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(vx, content.top, vx, content.bottom, paint);
                }
                float labelY = top ? content.top - dp(6f) : content.bottom + dp(4f) + textPaint.getTextSize();
                canvas.drawText(String.valueOf(x), vx, labelY, textPaint);
            }
            paint.setColor(Color.GRAY);
            float axisY = top ? content.top : content.bottom;
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
    }

    /** Draws bar data; its data sets are at this offset in the chart data's data set list. */
    protected void drawBars(Canvas canvas, BarData barData, int dataSetOffset) {
        float half = barData.getBarWidth() / 2f;
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                RectF bar = new RectF(px(e.getX() - half), py(Math.max(0f, e.getY())),
                        px(e.getX() + half), py(Math.min(0f, e.getY())));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(j));
                canvas.drawRect(bar, paint);
                if (isHighlighted(dataSetOffset + i, e)) {
                    // A selected bar gets a fixed black overlay at alpha 100. The library draws
                    // that overlay in the set's highlight colour and highlight alpha, 120 by
                    // default.
                    paint.setColor(Color.argb(100, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e, px(e.getX()), bar.top - dp(4f));
                }
            }
        }
    }

    /** Draws line data; its data sets are at this offset in the chart data's data set list. */
    protected void drawLines(Canvas canvas, LineData lineData, int dataSetOffset) {
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            ILineDataSet set = lineData.getDataSetByIndex(i);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) {
                    path.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    path.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            paint.setPathEffect(null);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float zero = py(Math.max(yMin, 0f));
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), zero);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), zero);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill uses the line's own colour at alpha 70, whereas the library fills with
                // the set's separate fill colour and fill alpha, 85 by default.
                paint.setColor(set.getColor());
                paint.setAlpha(70);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                float y = py(e.getY());
                if (isHighlighted(dataSetOffset + i, e)) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(1f));
                    // The highlight lines are fixed dark grey at 1 dp here. The library draws them
                    // in the set's highlight colour and highlight line width.
                    paint.setColor(Color.DKGRAY);
                    paint.setPathEffect(set.getDashPathEffectHighlight());
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                    paint.setPathEffect(null);
                }
                float radius = dp(set.getCircleRadius());
                if (radius > 0f) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, radius / 2f, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e, x, y - radius - dp(4f));
                }
            }
        }
    }

    private boolean isHighlighted(int dataSetIndex, Entry e) {
        return highlighted != null && highlighted.getDataSetIndex() == dataSetIndex && highlighted.getX() == e.getX();
    }

    private void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y, textPaint);
    }
}
