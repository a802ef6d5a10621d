/*
 * Holds one row of a JSON report read by Gson. Each @SerializedName gives the exact upper-case
 * JSON key for its field. @Expose keeps the field when Gson is set to skip unannotated fields.
 * Every value is a String, counts and totals included.
 */
package com.almetor.eposdashboard.models.apcReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class APIREPORTDATum {

    @SerializedName("SPACE_NAME")
    @Expose
    private String sPACENAME;
    @SerializedName("BILL_DATE")
    @Expose
    private String bILLDATE;
    @SerializedName("TYPE_OF_ORDER")
    @Expose
    private String tYPEOFORDER;
    /**
     * Gson's String adapter reads a JSON number such as 12 as "12", so callers must parse it:
     * Integer.parseInt(getNOOFGUEST()) gives 12. If the key is missing from the row, the field
     * stays null.
     */
    @SerializedName("NO_OF_GUEST")
    @Expose
    private String nOOFGUEST;
    @SerializedName("NOS_OF_BILLS")
    @Expose
    private String nOSOFBILLS;
    /**
     * Sums also arrive as text, so any arithmetic needs a parse step first, and a missing key
     * leaves the field null.
     */
    @SerializedName("TOTAL_SALES_TAX")
    @Expose
    private String tOTALSALESTAX;
    @SerializedName("TOTAL_SALES_WITHOUT_TAX")
    @Expose
    private String tOTALSALESWITHOUTTAX;

    public String getSPACENAME() {
        return sPACENAME;
    }

    public void setSPACENAME(String sPACENAME) {
        this.sPACENAME = sPACENAME;
    }

    public String getBILLDATE() {
        return bILLDATE;
    }

    public void setBILLDATE(String bILLDATE) {
        this.bILLDATE = bILLDATE;
    }

    public String getTYPEOFORDER() {
        return tYPEOFORDER;
    }

    public void setTYPEOFORDER(String tYPEOFORDER) {
        this.tYPEOFORDER = tYPEOFORDER;
    }

    public String getNOOFGUEST() {
        return nOOFGUEST;
    }

    public void setNOOFGUEST(String nOOFGUEST) {
        this.nOOFGUEST = nOOFGUEST;
    }

    public String getNOSOFBILLS() {
        return nOSOFBILLS;
    }

    public void setNOSOFBILLS(String nOSOFBILLS) {
        this.nOSOFBILLS = nOSOFBILLS;
    }

    public String getTOTALSALESTAX() {
        return tOTALSALESTAX;
    }

    public void setTOTALSALESTAX(String tOTALSALESTAX) {
        this.tOTALSALESTAX = tOTALSALESTAX;
    }

    public String getTOTALSALESWITHOUTTAX() {
        return tOTALSALESWITHOUTTAX;
    }

    public void setTOTALSALESWITHOUTTAX(String tOTALSALESWITHOUTTAX) {
        this.tOTALSALESWITHOUTTAX = tOTALSALESWITHOUTTAX;
    }

}
