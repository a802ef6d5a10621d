// Stand-in for MPAndroidChart's ValueFormatter (MPAndroidChart is not served here), with only the members the charts here use.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Turns a drawn value into its text; by default with one decimal, e.g. "1,234.5".
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        // One decimal with grouping here, unlike MPAndroidChart, whose ValueFormatter returns
        // String.valueOf(value).
        return new DecimalFormat("#,##0.0").format(value);
    }
}
