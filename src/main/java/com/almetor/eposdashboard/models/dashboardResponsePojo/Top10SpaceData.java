/*
 * One space entry of the top-ten space section, holding FK_SPACE_ID, BILL_DATE, GRANDTOTAL and
 * SPACE_NAME as Strings. Its keys and accessors are the same as Bot10SpaceData.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Top10SpaceData {

    @SerializedName("FK_SPACE_ID")
    @Expose
    private String fkSpaceId;
    @SerializedName("BILL_DATE")
    @Expose
    private String billDate;
    @SerializedName("GRANDTOTAL")
    @Expose
    private String grandTotal;
    /**
     * The same FK_SPACE_ID key also appears in BarChartData and Bot10SpaceData. Like every field
     * here, SPACE_NAME stays null when its key is missing.
     */
    @SerializedName("SPACE_NAME")
    @Expose
    private String spaceName;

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

    public String getSPACENAME() {
        return spaceName;
    }

    public void setSPACENAME(String spaceName) {
        this.spaceName = spaceName;
    }

}
