/*
 * Gson target for the shift report response: a status string and the "SHIFTDATA" array as
 * ShiftData objects, with plain getters and setters.
 */
package com.almetor.eposdashboard.models.shiftReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShiftReportResponsePojo {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the response omits SHIFTDATA, so check it before iterating.
     */
    @SerializedName("SHIFTDATA")
    @Expose
    private List<ShiftData> sHIFTDATA = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ShiftData> getSHIFTDATA() {
        return sHIFTDATA;
    }

    public void setSHIFTDATA(List<ShiftData> sHIFTDATA) {
        this.sHIFTDATA = sHIFTDATA;
    }

}
