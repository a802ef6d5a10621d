// Stand-in for MPAndroidChart's PieChart (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Draws the pie data set as slices clockwise from the rotation angle (0 = three o'clock), slice i
 * in the data set's colour i, with an optional hole and the slices' value texts. A tap selects
 * the slice under it; a selected slice is drawn larger by the data set's selection shift.
 * Highlights of a pie use the slice index as x.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With percent values the value texts show each slice's share of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Kept only: the pie here does not turn by dragging. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether the slices' labels are written on them. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    /** The pie radius in this area, leaving room for the selection shift and outside values. */
    private float radius(IPieDataSet set, RectF area) {
        float radius = Math.min(area.width(), area.height()) / 2f - dp(set.getSelectionShift());
        if (set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            radius = Math.min(area.width(), area.height()) / 2f * 0.65f;
        }
        return Math.max(radius, 1f);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        IPieDataSet set = data.getDataSet();
        float total = total(set);
        if (total <= 0f) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float radius = radius(set, area);
        int selected = highlighted != null ? (int) highlighted.getX() : -1;

        // slices
        paint.setPathEffect(null);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            float r = i == selected ? radius + dp(set.getSelectionShift()) : radius;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle, sweep, true, paint);
            angle += sweep;
        }

        // gaps between slices
        if (set.getSliceSpace() > 0f && set.getEntryCount() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            // The gaps are painted over as lines in the hole colour, or white with no hole, and
            // drawn out to the shifted radius. MPAndroidChart instead leaves real gaps between
            // slices by narrowing each slice's arc, so the background shows through them.
            paint.setColor(drawHole ? holeColor : Color.WHITE);
            angle = rotationAngle;
            float outer = radius + dp(set.getSelectionShift());
            for (int i = 0; i < set.getEntryCount(); i++) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * outer, cy + (float) Math.sin(rad) * outer, paint);
                angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            }
        }

        // hole with its see-through ring
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        drawTexts(canvas, set, total, cx, cy, radius);
    }

    private void drawTexts(Canvas canvas, IPieDataSet set, float total, float cx, float cy, float radius) {
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float innerRadius = drawHole ? radius * holeRadius / 100f : 0f;
        float labelRadius = innerRadius + (radius - innerRadius) * (drawHole ? 0.5f : 0.65f);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            float value = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            String valueText = set.getValueFormatter().getFormattedValue(value);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());

            if (set.isDrawValuesEnabled() && outside) {
                // a line from inside the slice outwards, then sideways, with the value at its end
                float x0 = cx + cos * radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float y0 = cy + sin * radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float x1 = cx + cos * radius * (1f + set.getValueLinePart1Length());
                float y1 = cy + sin * radius * (1f + set.getValueLinePart1Length());
                float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length() * 0.3f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                // The value line always takes the slice's colour here. MPAndroidChart draws it in
                // its value line colour, black by default, unless it is told to use the slice
                // colour.
                paint.setColor(set.getColor(i));
                canvas.drawLine(x0, y0, x1, y1, paint);
                canvas.drawLine(x1, y1, x2, y1, paint);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(valueText, x2 + (cos >= 0 ? 1 : -1) * dp(2f), y1 + textPaint.getTextSize() / 3, textPaint);
            } else if (set.isDrawValuesEnabled()) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(valueText, cx + cos * labelRadius, cy + sin * labelRadius, textPaint);
            }

            if (drawEntryLabels && e.getLabel() != null) {
                boolean valueInside = set.isDrawValuesEnabled() && !outside;
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);
                float y = cy + sin * labelRadius + (valueInside ? textPaint.getTextSize() * 1.2f : 0f);
                canvas.drawText(e.getLabel(), cx + cos * labelRadius, y, textPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = data.getDataSet();
        if (set == null) {
            return null;
        }
        float total = total(set);
        RectF area = chartArea();
        float radius = radius(set, area);
        float dx = x - area.centerX();
        float dy = y - area.centerY();
        float distance = (float) Math.hypot(dx, dy);
        if (total <= 0f || distance > radius + dp(set.getSelectionShift())
                || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            if (sweep > 0f && angle >= start && angle < start + sweep) {
                return new Highlight(i, e.getValue(), 0);
            }
            start += sweep;
        }
        return null;
    }

    /** A pie highlight's x is the slice index. */
    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        int index = (int) h.getX();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(index);
    }

    @Override
    protected Highlight highlightFor(Highlight h, Entry e) {
        return new Highlight((int) h.getX(), e.getY(), h.getDataSetIndex());
    }

    /** One legend item per slice with a label. */
    @Override
    protected void collectLegendItems(List<String> labels, List<Integer> colors) {
        IPieDataSet set = data.getDataSet();
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null && label.length() > 0) {
                labels.add(label);
                colors.add(set.getColor(i));
            }
        }
    }
}
