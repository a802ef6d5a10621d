/*
 * Root of the dashboard response. Gson maps each top-level JSON key (tickets, top10Item,
 * top10Group, barChart, pieChart, top10Space, bot10Space, top10VoidNc) onto a nested object of the
 * matching type. The class only exposes these through getters and setters and computes nothing. A
 * section whose key is missing or null is left null, so each screen that reads one section must
 * check it on its own.
 */
package com.almetor.eposdashboard.models.dashboardResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardResponsePojo {

    @SerializedName("tickets")
    @Expose
    private Tickets tickets;

    @SerializedName("top10Item")
    @Expose
    private Top10Item top10Item;

    @SerializedName("top10Group")
    @Expose
    private Top10Group top10Group;

    @SerializedName("barChart")
    @Expose
    private BarChart barChart;

    @SerializedName("pieChart")
    @Expose
    private PieChart pieChart;

    public Tickets getTickets() {
        return tickets;
    }

    public void setTickets(Tickets tickets) {
        this.tickets = tickets;
    }

    /**
     * These three fields come after some accessors, but Gson binds by the annotated key rather
     * than by declaration order, so they parse the same as the fields above.
     */
    @SerializedName("top10Space")
    @Expose
    private Top10Space top10Space;
    @SerializedName("bot10Space")
    @Expose
    private Bot10Space bot10Space;

    @SerializedName("top10VoidNc")
    @Expose
    private Top10VoidNc top10VoidNc;

    public Top10Space getTop10Space() {
        return top10Space;
    }

    public void setTop10Space(Top10Space top10Space) {
        this.top10Space = top10Space;
    }

    public Bot10Space getBot10Space() {
        return bot10Space;
    }

    public void setBot10Space(Bot10Space bot10Space) {
        this.bot10Space = bot10Space;
    }

    public Top10Item getTop10Item() {
        return top10Item;
    }

    public void setTop10Item(Top10Item top10Item) {
        this.top10Item = top10Item;
    }

    public Top10Group getTop10Group() {
        return top10Group;
    }

    public void setTop10Group(Top10Group top10Group) {
        this.top10Group = top10Group;
    }

    public BarChart getBarChart() {
        return barChart;
    }

    public void setBarChart(BarChart barChart) {
        this.barChart = barChart;
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    public void setPieChart(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    public Top10VoidNc getTop10VoidNc() {
        return top10VoidNc;
    }

    public void setTop10VoidNc(Top10VoidNc top10VoidNc) {
        this.top10VoidNc = top10VoidNc;
    }
}
