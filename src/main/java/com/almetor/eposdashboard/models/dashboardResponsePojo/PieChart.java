/*
 * Gson fills data from the slice array; a missing data key leaves it null, not an empty list, so
 * callers check first.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard pie chart section: the order-mode slices.
 */
public class PieChart {

    @SerializedName("data")
    @Expose
    private List<PieChartData> data;

    public List<PieChartData> getData() {
        return data;
    }

}
