// Stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis; its labels are the whole x values, above or below the chart.
 */
public class XAxis extends AxisBase {

    /**
     * These are two of the library's five positions.
     */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
