/*
 * Top-level Gson target for the discount report: a status string and the discData array, decoded
 * into DiscountData objects.
 */
package com.almetor.eposdashboard.models.discountReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountReportResponsePojo {

@SerializedName("status")
@Expose
private String status;
/**
 * Null when the response has no discData key.
 */
@SerializedName("discData")
@Expose
private List<DiscountData> discData = null;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public List<DiscountData> getDiscData() {
return discData;
}

public void setDiscData(List<DiscountData> discData) {
this.discData = discData;
}

}
