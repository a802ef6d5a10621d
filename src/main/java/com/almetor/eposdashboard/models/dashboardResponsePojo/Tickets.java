/*
 * Ticket and sales summary section of the dashboard response. Gson fills the String keys directly
 * and builds the two arrays into lists of OrderMode and MasterData. No value is parsed or checked,
 * so numeric-looking totals remain text for the caller.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tickets {

    @SerializedName("sale_day")
    @Expose
    private String saleDay;
    @SerializedName("sale_day_txt")
    @Expose
    private String saleDayTxt;
    @SerializedName("salesyrtot")
    @Expose
    private String salesyrtot;
    @SerializedName("saleswktot")
    @Expose
    private String saleswktot;
    @SerializedName("salesmntot")
    @Expose
    private String salesmntot;
    @SerializedName("salestot")
    @Expose
    private String salestot;
    /**
     * The JSON key is yest_day while the field and its accessors carry a Txt suffix. Code reads
     * this value through getYestDayTxt, but the server payload must use yest_day.
     */
    @SerializedName("yest_day")
    @Expose
    private String yestDayTxt;
    /**
     * Null when orderModeList is absent, while an empty JSON array gives an empty list, so callers
     * can tell the two cases apart.
     */
    @SerializedName("orderModeList")
    @Expose
    private List<OrderMode> orderModeList = null;

    /**
     * Same rule as orderModeList: with no initializer, the field is null until Gson sees a
     * masterData key.
     */
    @SerializedName("masterData")
    @Expose
    private List<MasterData> masterData;

    public String getSaleDay() {
        return saleDay;
    }

    public void setSaleDay(String saleDay) {
        this.saleDay = saleDay;
    }

    public String getSaleDayTxt() {
        return saleDayTxt;
    }

    public void setSaleDayTxt(String saleDayTxt) {
        this.saleDayTxt = saleDayTxt;
    }

    public String getSalesyrtot() {
        return salesyrtot;
    }

    public void setSalesyrtot(String salesyrtot) {
        this.salesyrtot = salesyrtot;
    }

    public String getSaleswktot() {
        return saleswktot;
    }

    public void setSaleswktot(String saleswktot) {
        this.saleswktot = saleswktot;
    }

    public String getSalesmntot() {
        return salesmntot;
    }

    public void setSalesmntot(String salesmntot) {
        this.salesmntot = salesmntot;
    }

    public String getSalestot() {
        return salestot;
    }

    public void setSalestot(String salestot) {
        this.salestot = salestot;
    }

    public String getYestDayTxt() {
        return yestDayTxt;
    }

    public void setYestDayTxt(String yestDayTxt) {
        this.yestDayTxt = yestDayTxt;
    }

    public List<OrderMode> getOrderModeList() {
        return orderModeList;
    }

    public void setOrderModeList(List<OrderMode> orderModeList) {
        this.orderModeList = orderModeList;
    }

    public List<MasterData> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<MasterData> masterData) {
        this.masterData = masterData;
    }

}
