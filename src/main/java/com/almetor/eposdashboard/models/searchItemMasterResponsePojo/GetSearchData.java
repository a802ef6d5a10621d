/*
 * Gson target for an item search response: a status string and the rows of the "ITEMDATA" array as
 * ITEMDATum objects, exposed through plain getters and setters.
 */
package com.almetor.eposdashboard.models.searchItemMasterResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSearchData {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the response has no ITEMDATA key.
     */
    @SerializedName("ITEMDATA")
    @Expose
    private List<ITEMDATum> iTEMDATA = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ITEMDATum> getITEMDATA() {
        return iTEMDATA;
    }

    public void setITEMDATA(List<ITEMDATum> iTEMDATA) {
        this.iTEMDATA = iTEMDATA;
    }

}
