package com.almetor.eposdashboard.models.masterDashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One head figure of the master dashboard: its order (seq), title and value.
 */
public class HeadData {

    /**
     * seq is text, so "10" sorts before "9" unless it is converted to a number.
     */
    @SerializedName("seq")
    @Expose
    private String seq;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("value")
    @Expose
    private String value;

    public String getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

}
