package com.almetor.eposdashboard.models.onlineOfflineStoreReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store's status (online or offline), its space name and the last check time in Unix seconds.
 */
public class StoreStatusData {

    /**
     * The JSON keys are upper case, and the names here must match them exactly, or the fields stay
     * null.
     */
    @SerializedName("SPACE_NAME")
    @Expose
    private String spaceName;

    @SerializedName("STATUS")
    @Expose
    private String status;

    /**
     * The time is text and must be parsed before it is formatted.
     */
    @SerializedName("LAST_CHECKED_TIME")
    @Expose
    private String lastCheckedTime;

    public String getSpaceName() {
        return spaceName;
    }

    public String getStatus() {
        return status;
    }

    public String getLastCheckedTime() {
        return lastCheckedTime;
    }

}
