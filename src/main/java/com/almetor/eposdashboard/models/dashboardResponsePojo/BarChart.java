package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard bar chart section: the monthly sales rows.
 */
public class BarChart {

    /**
     * Gson fills this from the "data" key. A response without it leaves the field null.
     */
    @SerializedName("data")
    @Expose
    private List<BarChartData> data;

    public List<BarChartData> getData() {
        return data;
    }

}
