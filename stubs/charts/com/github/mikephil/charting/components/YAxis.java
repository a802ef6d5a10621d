// Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * A vertical value axis at the left or right of the chart.
 */
public class YAxis extends AxisBase {

    /** The axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency axisDependency;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
