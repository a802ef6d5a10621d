// Stand-in for MPAndroidChart's Legend (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * The colour key drawn below the chart: one square and label per data set (per slice for a pie).
 * The y offset is the gap between the chart and the legend.
 */
public class Legend extends ComponentBase {

    /** Where the legend goes; all are below the chart, aligned left, centred or right. */
    public enum LegendPosition {
        /**
         * Only below-chart positions here; the library also has positions beside and above the
         * chart.
         */
        BELOW_CHART_LEFT,
        BELOW_CHART_CENTER,
        BELOW_CHART_RIGHT
    }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private boolean wordWrapEnabled = false;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }

    /** With word wrap the items go on as many rows as needed, otherwise on one row. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
