package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order-mode slice of the dashboard pie: its name and its count (y), as text.
 */
public class PieChartData {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * y is the count as text, for example "12", and needs parsing before it is used as a number.
     */
    @SerializedName("y")
    @Expose
    private String y;

    public String getName() {
        return name;
    }

    public String getY() {
        return y;
    }

}
