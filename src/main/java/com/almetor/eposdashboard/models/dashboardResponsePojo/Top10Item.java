package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard top ten items section.
 */
public class Top10Item {

    /**
     * Gson sets data from the data array, leaving it null when the key is missing rather than an
     * empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Top10ItemData> data;

    public List<Top10ItemData> getData() {
        return data;
    }

}
