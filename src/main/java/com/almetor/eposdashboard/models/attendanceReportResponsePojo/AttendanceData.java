/*
 * Holds one attendance row that Gson builds from a JSON object. Its upper-case keys are bound to
 * private String fields through @SerializedName, and getter and setter pairs are the only access
 * to them. Every value, including times and dates, stays as the raw text the server sent. Any key
 * missing from the object leaves its field null.
 */
package com.almetor.eposdashboard.models.attendanceReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceData {

    /**
     * Accessors sit both above and below the fields. Gson matches keys by the annotated name, not
     * by where a field or method is declared, so reordering members changes nothing in parsing.
     */
    public String getFKDAYID() {
        return fkDayId;
    }

    public void setFKDAYID(String fkDayId) {
        this.fkDayId = fkDayId;
    }

    @SerializedName("CHECKED_IN_TIME")
    @Expose
    private String checkedInTime;
    @SerializedName("FK_STAFF_ID")
    @Expose
    private String fkStaffId;
    @SerializedName("DAY_DATE")
    @Expose
    private String dayDate;
    @SerializedName("CHECK_OUT_DATE")
    @Expose
    private String checkOutDate;
    @SerializedName("FK_DAY_ID")
    @Expose
    private String fkDayId;

    /**
     * The blank line between the two annotations does not detach them; both still apply to
     * checkedOutTime.
     */
    @SerializedName("CHECKED_OUT_TIME")

    @Expose
    private String checkedOutTime;

    @SerializedName("NAME")
    @Expose
    private String name;

    @SerializedName("SPACE_NAME")
    @Expose
    private String spaceName;

    public String getFKSTAFFID() {
        return fkStaffId;
    }

    public void setFKSTAFFID(String fkStaffId) {
        this.fkStaffId = fkStaffId;
    }

    public String getDAYDATE() {
        return dayDate;
    }

    public void setDAYDATE(String dayDate) {
        this.dayDate = dayDate;
    }

    public String getCHECKEDINTIME() {
        return checkedInTime;
    }

    public void setCHECKEDINTIME(String checkedInTime) {
        this.checkedInTime = checkedInTime;
    }

    public String getCHECKEDOUTTIME() {
        return checkedOutTime;
    }

    public void setCHECKEDOUTTIME(String checkedOutTime) {
        this.checkedOutTime = checkedOutTime;
    }

    public String getNAME() {
        return name;
    }

    public void setNAME(String name) {
        this.name = name;
    }

    public String getSPACENAME() {
        return spaceName;
    }

    public void setSPACENAME(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }
}
