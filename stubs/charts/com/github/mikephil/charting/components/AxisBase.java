// Stand-in for MPAndroidChart's AxisBase (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Shared axis settings: grid lines across the chart and whole-step labels.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean granularityEnabled = false;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }
}
