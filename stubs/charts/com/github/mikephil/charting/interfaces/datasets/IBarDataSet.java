// Stand-in for MPAndroidChart's IBarDataSet (MPAndroidChart is not served here), with only the members the charts here use.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A data set drawn as bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
}
