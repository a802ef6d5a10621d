/*
 * One bar-chart entry read by Gson from FK_SPACE_ID, BILL_DATE, BILL_DATE1 and GRANDTOTAL, each
 * kept as a String with plain accessors.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BarChartData {

    @SerializedName("FK_SPACE_ID")
    @Expose
    private String fkSpaceId;
    @SerializedName("BILL_DATE")
    @Expose
    private String billDate;
    @SerializedName("BILL_DATE1")
    @Expose
    private String billDate1;
    /**
     * GRANDTOTAL is stored as a String, so a chart that plots it must parse it first. That caller
     * also has to handle a null or non-numeric value.
     */
    @SerializedName("GRANDTOTAL")
    @Expose
    private String grandTotal;



    public String getFKSPACEID() {
        return fkSpaceId;
    }

    public void setFKSPACEID(String fkSpaceId) {
        this.fkSpaceId = fkSpaceId;
    }

    public String getBILLDATE() {
        return billDate;
    }

    public void setBILLDATE(String billDate) {
        this.billDate = billDate;
    }

    public String getGRANDTOTAL() {
        return grandTotal;
    }

    public void setGRANDTOTAL(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getBILLDATE1() {
        return billDate1;
    }

    public void setBILLDATE1(String billDate1) {
        this.billDate1 = billDate1;
    }
}
