/*
 * Gson fills two separate lists from the salesData and headData arrays; either is null when its
 * key is missing, and nothing ties their lengths or order together.
 */
package com.almetor.eposdashboard.models.masterDashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Master dashboard response: the tiles and the head figures.
 */
public class MasterDashboardReportPojo {

    @SerializedName("salesData")
    @Expose
    private List<SalesData> salesData;

    @SerializedName("headData")
    @Expose
    private List<HeadData> headData;

    public List<SalesData> getSalesData() {
        return salesData;
    }

    public List<HeadData> getHeadData() {
        return headData;
    }

}
