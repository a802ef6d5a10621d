// Stand-in for MPAndroidChart's BarEntry (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One bar: its x position and its height.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
