/*
 * Holds one payment row that Gson maps from JSON: an amount, a mode name and a space name, each
 * kept as a String.
 */
package com.almetor.eposdashboard.models.paymentReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentData {

    /**
     * AMOUNT is text, so totals need parsing first; a JSON number 250.5 arrives as "250.5".
     */
    @SerializedName("AMOUNT")
    @Expose
    private String amount;
    @SerializedName("MODENAME")
    @Expose
    private String modeName;
    @SerializedName("SPACE_NAME")
    @Expose
    private String spaceName;

    public String getAMOUNT() {
        return amount;
    }

    public void setAMOUNT(String amount) {
        this.amount = amount;
    }

    public String getMODENAME() {
        return modeName;
    }

    public void setMODENAME(String modeName) {
        this.modeName = modeName;
    }

    public String getSPACENAME() {
        return spaceName;
    }

    public void setSPACENAME(String spaceName) {
        this.spaceName = spaceName;
    }

}
