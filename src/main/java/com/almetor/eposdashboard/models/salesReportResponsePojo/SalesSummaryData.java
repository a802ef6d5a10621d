/*
 * Holds sales summary figures that Gson parses from camel-case and lower-case keys, with each
 * amount stored as a String so callers must convert it before doing arithmetic.
 */
package com.almetor.eposdashboard.models.salesReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SalesSummaryData {

    /**
     * Gson's String adapter accepts JSON numbers too, so a grossAmt of 1200.5 is stored as
     * "1200.5". A quoted "1200.50" keeps its trailing zero, which parsing it as a number would
     * drop.
     */
    @SerializedName("grossAmt")
    @Expose
    private String grossAmt;
    @SerializedName("netAmt")
    @Expose
    private String netAmt;
    @SerializedName("ttax")
    @Expose
    private String ttax;
    @SerializedName("tdisc")
    @Expose
    private String tdisc;
    @SerializedName("packCharge")
    @Expose
    private String packCharge;
    @SerializedName("delCharge")
    @Expose
    private String delCharge;
    @SerializedName("roundOffAmt")
    @Expose
    private String roundOffAmt;
    /**
     * The key is all lower case, "returnamt", unlike the camel-case keys above; matching is
     * case-sensitive, so "returnAmt" in the JSON would leave this field null.
     */
    @SerializedName("returnamt")
    @Expose
    private String returnamt;

    public String getGrossAmt() {
        return grossAmt;
    }

    public void setGrossAmt(String grossAmt) {
        this.grossAmt = grossAmt;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(String netAmt) {
        this.netAmt = netAmt;
    }

    public String getTtax() {
        return ttax;
    }

    public void setTtax(String ttax) {
        this.ttax = ttax;
    }

    public String getTdisc() {
        return tdisc;
    }

    public void setTdisc(String tdisc) {
        this.tdisc = tdisc;
    }

    public String getPackCharge() {
        return packCharge;
    }

    public void setPackCharge(String packCharge) {
        this.packCharge = packCharge;
    }

    public String getDelCharge() {
        return delCharge;
    }

    public void setDelCharge(String delCharge) {
        this.delCharge = delCharge;
    }

    public String getRoundOffAmt() {
        return roundOffAmt;
    }

    public void setRoundOffAmt(String roundOffAmt) {
        this.roundOffAmt = roundOffAmt;
    }

    public String getReturnamt() {
        return returnamt;
    }

    /**
     * No relation among grossAmt, netAmt, ttax, tdisc and the charge fields is checked; each
     * setter stores its value on its own.
     */
    public void setReturnamt(String returnamt) {
        this.returnamt = returnamt;
    }
}
