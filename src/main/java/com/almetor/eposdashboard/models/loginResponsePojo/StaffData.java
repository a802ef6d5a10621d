/*
 * Gson mapping for one staff member nested in a space: a staff id, name, space id and user id, all
 * stored as strings.
 */
package com.almetor.eposdashboard.models.loginResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffData {

@SerializedName("PK_STAFF_ID")
@Expose
private String pKSTAFFID;
@SerializedName("NAME")
@Expose
private String nAME;
/**
 * Uses the same key as SpaceData, so a StaffData taken out of its list still carries a space id.
 * Compare it as a string, with equals.
 */
@SerializedName("FK_SPACE_ID")
@Expose
private String fKSPACEID;
@SerializedName("FK_USER_ID")
@Expose
private String fKUSERID;

public String getPKSTAFFID() {
return pKSTAFFID;
}

public void setPKSTAFFID(String pKSTAFFID) {
this.pKSTAFFID = pKSTAFFID;
}

public String getNAME() {
return nAME;
}

public void setNAME(String nAME) {
this.nAME = nAME;
}

public String getFKSPACEID() {
return fKSPACEID;
}

public void setFKSPACEID(String fKSPACEID) {
this.fKSPACEID = fKSPACEID;
}

public String getFKUSERID() {
return fKUSERID;
}

public void setFKUSERID(String fKUSERID) {
this.fKUSERID = fKUSERID;
}

}
