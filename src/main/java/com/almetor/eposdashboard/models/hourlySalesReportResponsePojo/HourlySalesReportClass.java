/*
 * Gson fills salesData from the array of the same key; SalesData here is this package's own class,
 * not the master dashboard type of that name.
 */
package com.almetor.eposdashboard.models.hourlySalesReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hourly sales response: one bucket per hour.
 */
public class HourlySalesReportClass {

    @SerializedName("salesData")
    @Expose
    private List<SalesData> salesData;

    public List<SalesData> getSalesData() {
        return salesData;
    }

}
