// Stand-in for MPAndroidChart's CombinedData (MPAndroidChart is not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Bar data and line data drawn in one chart. Its data set list holds the bar data sets first,
 * then the line data sets; a highlight's data set index counts in that list.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData barData;
    private LineData lineData;

    public CombinedData() {
        super();
    }

    public void setData(BarData data) {
        barData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        lineData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    /** Rebuilds the joint data set list from the bar and line data. */
    @Override
    public void notifyDataChanged() {
        // Bar sets come first here; the library's joint list puts line sets first.
        dataSets.clear();
        if (barData != null) {
            dataSets.addAll(barData.getDataSets());
        }
        if (lineData != null) {
            dataSets.addAll(lineData.getDataSets());
        }
    }
}
