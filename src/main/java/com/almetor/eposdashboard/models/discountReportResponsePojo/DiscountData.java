/*
 * Gson mapping for one discount row: a space id and name, plus AMOUNT and VALUE, all kept as raw
 * strings.
 */
package com.almetor.eposdashboard.models.discountReportResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountData {

@SerializedName("FK_SPACE_ID")
@Expose
private String fKSPACEID;
@SerializedName("SPACE_NAME")
@Expose
private String sPACENAME;
/**
 * AMOUNT and VALUE are separate keys and both are Strings. Any arithmetic needs parsing first, and
 * a missing key gives null.
 */
@SerializedName("AMOUNT")
@Expose
private String aMOUNT;

@SerializedName("VALUE")
@Expose
private String vALUE;

public String getFKSPACEID() {
return fKSPACEID;
}

public void setFKSPACEID(String fKSPACEID) {
this.fKSPACEID = fKSPACEID;
}

public String getAMOUNT() {
return aMOUNT;
}

public void setAMOUNT(String aMOUNT) {
this.aMOUNT = aMOUNT;
}

public String getSPACENAME() {
return sPACENAME;
}

public void setSPACENAME(String sPACENAME) {
this.sPACENAME = sPACENAME;
}

    public String getVALUE() {
        return vALUE;
    }

    public void setVALUE(String vALUE) {
        this.vALUE = vALUE;
    }
}
