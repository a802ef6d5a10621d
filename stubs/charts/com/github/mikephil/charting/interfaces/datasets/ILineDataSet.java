// Stand-in for MPAndroidChart's ILineDataSet (MPAndroidChart is not served here), with only the members the charts here use.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * A data set drawn as a line through its points, with a circle on each point.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawFilledEnabled();

    /** The dash of the highlight lines, or null for solid lines. */
    DashPathEffect getDashPathEffectHighlight();
}
