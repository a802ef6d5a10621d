/*
 * Gson mapping for one GST report row: a day date, an amount and four tax amounts, each kept as a
 * String.
 */
package com.almetor.eposdashboard.models.gstReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GSTData {

@SerializedName("DAY_DATE")
@Expose
private String dAYDATE;
@SerializedName("AMOUNT")
@Expose
private String aMOUNT;
@SerializedName("SGST Amt.")
@Expose
private String sGSTAmt;
@SerializedName("CGST Amt.")
@Expose
private String cGSTAmt;
@SerializedName("IGST Amt.")
@Expose
private String iGSTAmt;
@SerializedName("GST CESS Amt.")
@Expose
private String gSTCESSAmt;

public String getDAYDATE() {
return dAYDATE;
}

public void setDAYDATE(String dAYDATE) {
this.dAYDATE = dAYDATE;
}

public String getAMOUNT() {
return aMOUNT;
}

public void setAMOUNT(String aMOUNT) {
this.aMOUNT = aMOUNT;
}

public String getSGSTAmt() {
return sGSTAmt;
}

public void setSGSTAmt(String sGSTAmt) {
this.sGSTAmt = sGSTAmt;
}

public String getCGSTAmt() {
return cGSTAmt;
}

public void setCGSTAmt(String cGSTAmt) {
this.cGSTAmt = cGSTAmt;
}

public String getIGSTAmt() {
return iGSTAmt;
}

public void setIGSTAmt(String iGSTAmt) {
this.iGSTAmt = iGSTAmt;
}

public String getGSTCESSAmt() {
return gSTCESSAmt;
}

public void setGSTCESSAmt(String gSTCESSAmt) {
this.gSTCESSAmt = gSTCESSAmt;
}

}
