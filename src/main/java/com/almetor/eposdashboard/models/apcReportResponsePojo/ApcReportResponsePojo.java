/*
 * Top-level Gson model of the report response: a status string plus the list of report rows under
 * the APIREPORTDATA key.
 */
package com.almetor.eposdashboard.models.apcReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApcReportResponsePojo {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("APIREPORTDATA")
    @Expose
    private List<APIREPORTDATum> aPIREPORTDATA = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<APIREPORTDATum> getAPIREPORTDATA() {
        return aPIREPORTDATA;
    }

    public void setAPIREPORTDATA(List<APIREPORTDATum> aPIREPORTDATA) {
        this.aPIREPORTDATA = aPIREPORTDATA;
    }

}
