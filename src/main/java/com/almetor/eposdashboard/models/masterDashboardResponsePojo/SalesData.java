/*
 * Gson target for one tile in which every field is text: seq needs a numeric parse to sort, and
 * color is a name, not a resolved colour int.
 */
package com.almetor.eposdashboard.models.masterDashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One master dashboard tile: order (seq), title, value, colour name and icon URL.
 */
public class SalesData {

    @SerializedName("seq")
    @Expose
    private String seq;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("color")
    @Expose
    private String color;

    /**
     * An icon URL as text; this class neither loads nor checks it.
     */
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

}
