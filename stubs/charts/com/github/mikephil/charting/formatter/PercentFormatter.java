// Stand-in for MPAndroidChart's PercentFormatter (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.formatter;

/**
 * Shows a value as a percentage with one decimal, e.g. 12.5 as "12.5 %". The pie chart passes
 * percentages when it uses percent values.
 */
public class PercentFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return super.getFormattedValue(value) + " %";
    }
}
