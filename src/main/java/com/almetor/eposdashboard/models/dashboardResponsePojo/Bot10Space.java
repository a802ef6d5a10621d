/*
 * Gson fills data from the section's data array; when the key is absent it stays null rather than
 * empty, so check before iterating.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dashboard bottom ten spaces section.
 */
public class Bot10Space {

    @SerializedName("data")
    @Expose
    private List<Bot10SpaceData> data;

    public List<Bot10SpaceData> getData() {
        return data;
    }

}
