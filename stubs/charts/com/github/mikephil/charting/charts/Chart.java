// Stand-in for MPAndroidChart's Chart (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chart views: holds the data, the legend, description and x axis, draws the legend
 * below the chart and turns a tap into a selection reported to the value-selected listener.
 * Subclasses draw the data inside the area left by the padding, extra offsets and legend.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    protected Highlight highlighted;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The description is held but never drawn here; MPAndroidChart draws its text in the chart's
     * lower right corner by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTap = true;
    /**
     * Dark grey here; MPAndroidChart draws its no-data text in orange by default.
     */
    private int noDataTextColor = Color.DKGRAY;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float downX, downY;
    private boolean moved;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the data and clears the selection; it is drawn at the next invalidate. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    /** Kept only: the charts here do not fling. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** Whether a tap selects the entry under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** No animation here: the data is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * Selects the entry at this x value (for a pie, the slice index) in the data set with this
     * index, and tells the listener; when there is no such entry it tells onNothingSelected.
     */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x, Float.NaN, dataSetIndex), true);
    }

    /** Selects the highlighted entry (null selects nothing), telling the listener if asked. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = (h == null || data == null) ? null : getEntryForHighlight(h);
        highlighted = e == null ? null : highlightFor(h, e);
        if (callListener && listener != null) {
            if (e == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, highlighted);
            }
        }
        invalidate();
    }

    /** The entry a highlight points at: in its data set, the entry nearest its x value. */
    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - h.getX()) < Math.abs(nearest.getX() - h.getX())) {
                nearest = e;
            }
        }
        return nearest;
    }

    /** The highlight kept for a selected entry: at the entry's own x and y. */
    protected Highlight highlightFor(Highlight h, Entry e) {
        return new Highlight(e.getX(), e.getY(), h.getDataSetIndex());
    }

    /** The highlight for a tap at this view position, or null when it hits no entry. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data inside this area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The legend's labels and colours: by default one per data set with a label. */
    protected void collectLegendItems(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightPerTap || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF area = outerArea();
        float legendHeight = layoutLegend(null, area);
        area.bottom -= legendHeight;
        drawChart(canvas, area);
        if (legendHeight > 0) {
            layoutLegend(canvas, new RectF(area.left, area.bottom, area.right, area.bottom + legendHeight));
        }
    }

    /** The area for chart and legend: the view minus its padding and the extra offsets. */
    private RectF outerArea() {
        return new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
    }

    /** The area the data is drawn in, the same for drawing and for finding a tapped entry. */
    protected RectF chartArea() {
        RectF area = outerArea();
        area.bottom -= layoutLegend(null, area);
        return area;
    }

    /**
     * Lays the legend out in rows below the chart and returns its height (with its offset);
     * draws it at the bottom of the area when a canvas is given.
     */
    private float layoutLegend(Canvas canvas, RectF area) {
        if (data == null || !legend.isEnabled()) {
            return 0f;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegendItems(labels, colors);
        if (labels.isEmpty()) {
            return 0f;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8f);
        float gap = dp(6f);
        float rowHeight = Math.max(textPaint.getTextSize(), box) * 1.5f;

        // rows of item indexes, with each row's width
        List<List<Integer>> rows = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        List<Integer> row = new ArrayList<>();
        float rowWidth = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float itemWidth = box + gap / 2 + textPaint.measureText(labels.get(i));
            float widthWithItem = row.isEmpty() ? itemWidth : rowWidth + gap * 2 + itemWidth;
            if (!row.isEmpty() && legend.isWordWrapEnabled() && widthWithItem > area.width()) {
                rows.add(row);
                rowWidths.add(rowWidth);
                row = new ArrayList<>();
                widthWithItem = itemWidth;
            }
            row.add(i);
            rowWidth = widthWithItem;
        }
        rows.add(row);
        rowWidths.add(rowWidth);

        float rowsHeight = rows.size() * rowHeight;
        if (canvas != null) {
            float y = area.bottom - rowsHeight;
            for (int r = 0; r < rows.size(); r++) {
                float x;
                if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
                    x = area.centerX() - rowWidths.get(r) / 2;
                } else if (legend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT) {
                    x = area.right - rowWidths.get(r);
                } else {
                    // Every other position is drawn below the chart at the left here;
                    // MPAndroidChart can also place the legend above or beside the chart.
                    x = area.left;
                }
                float centerY = y + rowHeight / 2;
                for (int i : rows.get(r)) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(colors.get(i));
                    canvas.drawRect(x, centerY - box / 2, x + box, centerY + box / 2, paint);
                    x += box + gap / 2;
                    textPaint.setColor(legend.getTextColor());
                    canvas.drawText(labels.get(i), x, centerY + textPaint.getTextSize() / 3, textPaint);
                    x += textPaint.measureText(labels.get(i)) + gap * 2;
                }
                y += rowHeight;
            }
        }
        return rowsHeight + dp(legend.getYOffset());
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
