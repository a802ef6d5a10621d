/*
 * One entry of the orderModeList array, pairing an orderModeId with an orderModeValue, both kept
 * as Strings.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderMode {

    /**
     * The JSON keys equal the Java field names, so these annotations pin the binding: renaming a
     * field keeps the key Gson expects, whereas without them the new field name would become the
     * key.
     */
    @SerializedName("orderModeId")
    @Expose
    private String orderModeId;
    @SerializedName("orderModeValue")
    @Expose
    private String orderModeValue;

    /**
     *
     * @return
     * The orderModeId
     */
    public String getOrderModeId() {
        return orderModeId;
    }

    /**
     *
     * @param orderModeId
     * The orderModeId
     */
    public void setOrderModeId(String orderModeId) {
        this.orderModeId = orderModeId;
    }

    /**
     *
     * @return
     * The orderModeValue
     */
    public String getOrderModeValue() {
        return orderModeValue;
    }

    /**
     *
     * @param orderModeValue
     * The orderModeValue
     */
    public void setOrderModeValue(String orderModeValue) {
        this.orderModeValue = orderModeValue;
    }

}
