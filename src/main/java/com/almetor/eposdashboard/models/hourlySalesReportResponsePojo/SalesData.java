/*
 * Groups hourly sales under one hour value, with a nested list of DateWiseData entries that Gson
 * decodes from "dateWiseData".
 */
package com.almetor.eposdashboard.models.hourlySalesReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesData {

@SerializedName("hour")
@Expose
private String hour;
/**
 * Null when the key is missing, whereas an empty JSON array gives an empty list.
 */
@SerializedName("dateWiseData")
@Expose
private List<DateWiseData> dateWiseData = null;

public String getHour() {
return hour;
}

public void setHour(String hour) {
this.hour = hour;
}

public List<DateWiseData> getDateWiseData() {
return dateWiseData;
}

public void setDateWiseData(List<DateWiseData> dateWiseData) {
this.dateWiseData = dateWiseData;
}

}
