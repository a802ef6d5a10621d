/*
 * Holds one space from the login response: its id, its name and the staff list nested under
 * "staffData", which Gson decodes into StaffData objects.
 */
package com.almetor.eposdashboard.models.loginResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpaceData {

@SerializedName("FK_SPACE_ID")
@Expose
private String fKSPACEID;
@SerializedName("SPACE_NAME")
@Expose
private String sPACENAME;
/**
 * Null when the key is absent. Each StaffData in the list also carries its own FK_SPACE_ID.
 */
@SerializedName("staffData")
@Expose
private List<StaffData> staffData = null;

public String getFKSPACEID() {
return fKSPACEID;
}

public void setFKSPACEID(String fKSPACEID) {
this.fKSPACEID = fKSPACEID;
}

public String getSPACENAME() {
return sPACENAME;
}

public void setSPACENAME(String sPACENAME) {
this.sPACENAME = sPACENAME;
}

public List<StaffData> getStaffData() {
return staffData;
}

public void setStaffData(List<StaffData> staffData) {
this.staffData = staffData;
}

}
