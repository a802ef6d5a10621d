/*
 * Models a payment report response for Gson: a "status" string plus a list of PaymentData rows
 * read from the "discData" key.
 */
package com.almetor.eposdashboard.models.paymentReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentReportResponsePojo {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when "discData" is absent, and an empty list for an empty array.
     */
    @SerializedName("discData")
    @Expose
    private List<PaymentData> discData = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PaymentData> getDiscData() {
        return discData;
    }

    public void setDiscData(List<PaymentData> discData) {
        this.discData = discData;
    }

}
