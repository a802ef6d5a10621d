package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard top ten groups section.
 */
public class Top10Group {

    /**
     * Gson fills data from the data array; with the key absent it stays null, so check before
     * looping.
     */
    @SerializedName("data")
    @Expose
    private List<Top10GroupData> data;

    public List<Top10GroupData> getData() {
        return data;
    }

}
