/*
 * One shift record from the shift report response, filled by Gson from the upper-case keys of each
 * "SHIFTDATA" entry. All seven values, the times and the ACTIVE flag included, are kept as raw
 * strings behind plain getters and setters, with no parsing or validation.
 */
package com.almetor.eposdashboard.models.shiftReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShiftData {

    @SerializedName("SHIFTID")
    @Expose
    private String sHIFTID;
    /**
     * STARTTIME and ENDTIME stay as the server's text, so sorting shifts or computing durations
     * needs the caller to parse them first.
     */
    @SerializedName("STARTTIME")
    @Expose
    private String sTARTTIME;
    @SerializedName("ENDTIME")
    @Expose
    private String eNDTIME;
    /**
     * No boolean conversion happens here; readers get the raw ACTIVE text.
     */
    @SerializedName("ACTIVE")
    @Expose
    private String aCTIVE;
    /**
     * PRINTDATA is held as one string, unchanged from the JSON.
     */
    @SerializedName("PRINTDATA")
    @Expose
    private String pRINTDATA;
    @SerializedName("CREATEDBY")
    @Expose
    private String cREATEDBY;
    @SerializedName("CHANGEDBY")
    @Expose
    private String cHANGEDBY;

    public String getSHIFTID() {
        return sHIFTID;
    }

    public void setSHIFTID(String sHIFTID) {
        this.sHIFTID = sHIFTID;
    }

    public String getSTARTTIME() {
        return sTARTTIME;
    }

    public void setSTARTTIME(String sTARTTIME) {
        this.sTARTTIME = sTARTTIME;
    }

    public String getENDTIME() {
        return eNDTIME;
    }

    public void setENDTIME(String eNDTIME) {
        this.eNDTIME = eNDTIME;
    }

    public String getACTIVE() {
        return aCTIVE;
    }

    public void setACTIVE(String aCTIVE) {
        this.aCTIVE = aCTIVE;
    }

    public String getPRINTDATA() {
        return pRINTDATA;
    }

    public void setPRINTDATA(String pRINTDATA) {
        this.pRINTDATA = pRINTDATA;
    }

    public String getCREATEDBY() {
        return cREATEDBY;
    }

    public void setCREATEDBY(String cREATEDBY) {
        this.cREATEDBY = cREATEDBY;
    }

    public String getCHANGEDBY() {
        return cHANGEDBY;
    }

    public void setCHANGEDBY(String cHANGEDBY) {
        this.cHANGEDBY = cHANGEDBY;
    }

}
