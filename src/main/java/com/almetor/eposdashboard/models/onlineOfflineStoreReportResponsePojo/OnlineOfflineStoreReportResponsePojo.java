/*
 * Models a store status report response for Gson: a "status" string and a StoreStatusData list
 * under "STORESTATUS".
 */
package com.almetor.eposdashboard.models.onlineOfflineStoreReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineOfflineStoreReportResponsePojo {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when "STORESTATUS" is missing, while an empty JSON array gives an empty list, so
     * callers must check for null before iterating.
     */
    @SerializedName("STORESTATUS")
    @Expose
    private List<StoreStatusData> storeStatus = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StoreStatusData> getSTORESTATUS() {
        return storeStatus;
    }

    public void setSTORESTATUS(List<StoreStatusData> storeStatus) {
        this.storeStatus = storeStatus;
    }

}
