/*
 * Summary block of the turnaround report. Gson fills the status, the staffData and tableData lists
 * and three further values from JSON. The class also implements Parcelable, so it can be carried
 * in a Bundle or Intent, and TurnAroundReportResponsePojo writes it as a nested parcelable.
 */
package com.almetor.eposdashboard.models.turnAroundReportResponsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SALESDATA implements Parcelable {

    /**
     * Android looks up this public static CREATOR to rebuild instances: createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<SALESDATA> CREATOR = new Creator<SALESDATA>() {
        @Override
        public SALESDATA createFromParcel(Parcel in) {
            return new SALESDATA(in);
        }

        @Override
        public SALESDATA[] newArray(int size) {
            return new SALESDATA[size];
        }
    };
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("staffData")
    @Expose
    private List<StaffData> staffData = null;
    @SerializedName("tableData")
    @Expose
    private List<TableData> tableData = null;
    /**
     * totorders, totalguest and avgtime are kept as strings, so callers parse them if they need
     * numbers.
     */
    @SerializedName("totorders")
    @Expose
    private String totorders;
    @SerializedName("totalguest")
    @Expose
    private String totalguest;
    @SerializedName("avgtime")
    @Expose
    private String avgtime;

    /**
     * Reads status, totorders, totalguest and avgtime in exactly the order writeToParcel writes
     * them. Parcel stores values by position, not by name, so swapping lines on either side puts
     * each value into the wrong field.
     */
    protected SALESDATA(Parcel in) {
        status = in.readString();
        totorders = in.readString();
        totalguest = in.readString();
        avgtime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(totorders);
        dest.writeString(totalguest);
        dest.writeString(avgtime);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<StaffData> getStaffData() {
        return staffData;
    }

    public void setStaffData(List<StaffData> staffData) {
        this.staffData = staffData;
    }

    public List<TableData> getTableData() {
        return tableData;
    }

    public void setTableData(List<TableData> tableData) {
        this.tableData = tableData;
    }

    public String getTotorders() {
        return totorders;
    }

    public void setTotorders(String totorders) {
        this.totorders = totorders;
    }

    public String getTotalguest() {
        return totalguest;
    }

    public void setTotalguest(String totalguest) {
        this.totalguest = totalguest;
    }

    public String getAvgtime() {
        return avgtime;
    }

    public void setAvgtime(String avgtime) {
        this.avgtime = avgtime;
    }

}
