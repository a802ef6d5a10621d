package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard top ten void and NC section.
 */
public class Top10VoidNc {

    /**
     * Gson reads data from the section's data array; the list is null when the key is missing, so
     * check it first.
     */
    @SerializedName("data")
    @Expose
    private List<Top10VoidNcData> data;

    public List<Top10VoidNcData> getData() {
        return data;
    }

}
