package com.almetor.eposdashboard.models.franchiserSalesReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Franchiser sales response: the rows of every space and date.
 */
public class FranchiserSalesReport {

    /**
     * If the response has no "data" key, this stays null. Rows of all spaces and dates come in one
     * list.
     */
    @SerializedName("data")
    @Expose
    private List<FranchiserSalesReportData> data;

    public List<FranchiserSalesReportData> getData() {
        return data;
    }

}
