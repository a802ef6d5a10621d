/*
 * One entry of the top10VoidNc section, holding VALUEORD and GRANDQTY as Strings bound by
 * @SerializedName.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Top10VoidNcData {

    @SerializedName("VALUEORD")
    @Expose
    private String valueOrd;
    /**
     * As in the other sections, GRANDQTY is text and null when absent, so callers must parse and
     * null-check it.
     */
    @SerializedName("GRANDQTY")
    @Expose
    private String grandQty;

    public String getGRANDQTY() {
        return grandQty;
    }

    public void setGRANDQTY(String grandQty) {
        this.grandQty = grandQty;
    }

    public String getVALUEORD() {
        return valueOrd;
    }

    public void setVALUEORD(String valueOrd) {
        this.valueOrd = valueOrd;
    }
}
