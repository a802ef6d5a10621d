/*
 * Gson target for one tile; all four fields are text, so sorting tiles by seq needs a numeric
 * parse, since as text "10" sorts before "2".
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dashboard figure tile: its order (seq), title, value and icon URL.
 */
public class MasterData {

    @SerializedName("seq")
    @Expose
    private String seq;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("value")
    @Expose
    private String value;

    /**
     * A URL as text; nothing here fetches or checks it.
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

    public String getIcon() {
        return icon;
    }

}
