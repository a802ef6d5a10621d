/*
 * Top-level Gson target for the day-report response: a status string plus the DAYDATA array,
 * decoded into DayData objects.
 */
package com.almetor.eposdashboard.models.dayReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DayReportResponsePojo {

@SerializedName("status")
@Expose
private String status;
/**
 * Stays null when the JSON has no DAYDATA key, so check it before iterating.
 */
@SerializedName("DAYDATA")
@Expose
private List<DayData> dAYDATA = null;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public List<DayData> getDAYDATA() {
return dAYDATA;
}

public void setDAYDATA(List<DayData> dAYDATA) {
this.dAYDATA = dAYDATA;
}

}
