/*
 * One row of the top-ten item section. It carries an item's name and FK_FRANC_ITEM_ID together
 * with its group fields, a BILL_DATE and GRANDQTY, each a String bound by @SerializedName. Its
 * keys and getter names are identical to Top10GroupData, so code written for one works on the
 * other with only the type name changed.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Top10ItemData {
    @SerializedName("BILL_DATE")
    @Expose
    private String billDate;
    @SerializedName("FK_ITEM_GROUP_ID")
    @Expose
    private String fkItemGroupId;
    @SerializedName("ITEM_GROUP_NAME")
    @Expose
    private String itemGroupName;
    @SerializedName("GRANDQTY")
    @Expose
    private String grandQty;
    @SerializedName("ITEM_NAME")
    @Expose
    private String itemName;
    /**
     * Any of these keys missing from a row leaves its field null, and the getters return that null
     * unchanged, so display code needs a fallback.
     */
    @SerializedName("FK_FRANC_ITEM_ID")
    @Expose
    private String fkFrancItemId;

    public String getFKFRANCITEMID() {
        return fkFrancItemId;
    }

    public void setFKFRANCITEMID(String fkFrancItemId) {
        this.fkFrancItemId = fkFrancItemId;
    }

    public String getITEMNAME() {
        return itemName;
    }

    public void setITEMNAME(String itemName) {
        this.itemName = itemName;
    }

    public String getBILLDATE() {
        return billDate;
    }

    public void setBILLDATE(String billDate) {
        this.billDate = billDate;
    }

    public String getFKITEMGROUPID() {
        return fkItemGroupId;
    }

    public void setFKITEMGROUPID(String fkItemGroupId) {
        this.fkItemGroupId = fkItemGroupId;
    }

    public String getITEMGROUPNAME() {
        return itemGroupName;
    }

    public void setITEMGROUPNAME(String itemGroupName) {
        this.itemGroupName = itemGroupName;
    }

    public String getGRANDQTY() {
        return grandQty;
    }

    public void setGRANDQTY(String grandQty) {
        this.grandQty = grandQty;
    }

}
