// Stand-in for MPAndroidChart's Highlight (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected entry: its x value (for a pie, the slice index), its y value and the index of its
 * data set in the chart data's data set list.
 */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight x: " + x + " y: " + y + " dataSetIndex: " + dataSetIndex;
    }
}
