/*
 * Gson maps the upper-case SALESSUMMARY key onto the single field below; without that key the
 * getter returns null.
 */
package com.almetor.eposdashboard.models.salesReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sales summary response.
 */
public class SalesReportResponsePojo {

    @SerializedName("SALESSUMMARY")
    @Expose
    private SalesSummaryData sALESSUMMARY;

    public SalesSummaryData getSALESSUMMARY() {
        return sALESSUMMARY;
    }

}
