/*
 * Gson target where date and sales both stay text; using sales as a number or date as a date needs
 * parsing, e.g. through GetDateTime with the date's pattern.
 */
package com.almetor.eposdashboard.models.hourlySalesReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sales of one date within an hour's bucket.
 */
public class DateWiseData {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("sales")
    @Expose
    private String sales;

    public String getDate() {
        return date;
    }

    public String getSales() {
        return sales;
    }

}
