/*
 * Top-level Gson target for the GST report: a status string and a list of GSTData rows.
 */
package com.almetor.eposdashboard.models.gstReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GSTReportResponsePojo {

@SerializedName("status")
@Expose
private String status;
/**
 * The rows are read from the key "discData", the same key the discount report uses. The list is
 * null if the key is absent.
 */
@SerializedName("discData")
@Expose
private List<GSTData> discData = null;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public List<GSTData> getDiscData() {
return discData;
}

public void setDiscData(List<GSTData> discData) {
this.discData = discData;
}

}
