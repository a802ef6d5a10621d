/*
 * One space entry read by Gson with the same four keys as Top10SpaceData: FK_SPACE_ID, BILL_DATE,
 * GRANDTOTAL and SPACE_NAME. Each is a String field with a getter and setter, and stays null if
 * its key is missing.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bot10SpaceData {

    @SerializedName("FK_SPACE_ID")
    @Expose
    private String fkSpaceId;
    @SerializedName("BILL_DATE")
    @Expose
    private String billDate;
    /**
     * Stored as a String, so sorting or summing totals needs parsing first; compared as text, "90"
     * would sort after "100".
     */
    @SerializedName("GRANDTOTAL")
    @Expose
    private String grandTotal;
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
