/*
 * Top-level attendance report response: Gson fills status and the ATTENDANCEDATA array, turning
 * each element into an AttendanceData.
 */
package com.almetor.eposdashboard.models.attendanceReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceReportResponsePojo {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the key is absent or JSON null, so callers need a null check before
     * iterating.
     */
    @SerializedName("ATTENDANCEDATA")
    @Expose
    private List<AttendanceData> attendanceData = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AttendanceData> getATTENDANCEDATA() {
        return attendanceData;
    }

    public void setATTENDANCEDATA(List<AttendanceData> attendanceData) {
        this.attendanceData = attendanceData;
    }

}
