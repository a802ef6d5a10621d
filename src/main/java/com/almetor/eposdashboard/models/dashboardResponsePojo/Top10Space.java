package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard top ten spaces section.
 */
public class Top10Space {

    /**
     * Gson maps the data array here; an absent key means null, not an empty list, so guard before
     * use.
     */
    @SerializedName("data")
    @Expose
    private List<Top10SpaceData> data;

    public List<Top10SpaceData> getData() {
        return data;
    }

}
