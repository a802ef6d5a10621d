/*
 * Holds one day record from a day-report JSON response. Gson fills each field from its
 * @SerializedName key, and each key has a plain getter and setter.
 */
package com.almetor.eposdashboard.models.dayReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayData {

/**
 * Every field is a String, including the id, date, time, flag and count keys, so callers must
 * parse numbers, times or dates themselves. A key that is missing from the JSON leaves its field
 * null.
 */
@SerializedName("SPACE_NAME")
@Expose
private String sPACENAME;
@SerializedName("ID")
@Expose
private String iD;
@SerializedName("DAY_DATE")
@Expose
private String dAYDATE;
@SerializedName("STARTTIME")
@Expose
private String sTARTTIME;
@SerializedName("ENDTIME")
@Expose
private String eNDTIME;
@SerializedName("ACTIVE")
@Expose
private String aCTIVE;
@SerializedName("STARTBY")
@Expose
private String sTARTBY;
@SerializedName("ENDBY")
@Expose
private String eNDBY;
/**
 * SHIFTCOUNT arrives as text, so Integer.parseInt on it throws NumberFormatException for null or
 * non-digit input.
 */
@SerializedName("SHIFTCOUNT")
@Expose
private String sHIFTCOUNT;
/**
 * The field name keeps the underscores of its key, unlike the other fields, so its accessors are
 * getPK_SPACE_ID and setPK_SPACE_ID.
 */
@SerializedName("PK_SPACE_ID")
@Expose
private String pK_SPACE_ID;

public String getSPACENAME() {
return sPACENAME;
}

public void setSPACENAME(String sPACENAME) {
this.sPACENAME = sPACENAME;
}

public String getID() {
return iD;
}

public void setID(String iD) {
this.iD = iD;
}

public String getDAYDATE() {
return dAYDATE;
}

public void setDAYDATE(String dAYDATE) {
this.dAYDATE = dAYDATE;
}

public String getSTARTTIME() {
return sTARTTIME;
}

public void setSTARTTIME(String sTARTTIME) {
this.sTARTTIME = sTARTTIME;
}

public String getENDTIME() {
return eNDTIME;
}

public void setENDTIME(String eNDTIME) {
this.eNDTIME = eNDTIME;
}

public String getACTIVE() {
return aCTIVE;
}

public void setACTIVE(String aCTIVE) {
this.aCTIVE = aCTIVE;
}

public String getSTARTBY() {
return sTARTBY;
}

public void setSTARTBY(String sTARTBY) {
this.sTARTBY = sTARTBY;
}

public String getENDBY() {
return eNDBY;
}

public void setENDBY(String eNDBY) {
this.eNDBY = eNDBY;
}

public String getSHIFTCOUNT() {
return sHIFTCOUNT;
}

public void setSHIFTCOUNT(String sHIFTCOUNT) {
this.sHIFTCOUNT = sHIFTCOUNT;
}

public String getPK_SPACE_ID() {
return pK_SPACE_ID;
}

public void setPK_SPACE_ID(String pK_SPACE_ID) {
this.pK_SPACE_ID = pK_SPACE_ID;
}

}
