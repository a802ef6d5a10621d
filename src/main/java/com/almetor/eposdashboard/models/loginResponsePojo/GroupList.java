/*
 * Gson mapping for one item-group record in the login response. Each JSON key is exposed as a
 * String field with its own getter and setter.
 */
package com.almetor.eposdashboard.models.loginResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupList {

/**
 * Ids are Strings, so compare them with equals rather than ==. A key missing from the JSON leaves
 * its field null.
 */
@SerializedName("PK_ITEM_GROUP_ID")
@Expose
private String pKITEMGROUPID;
@SerializedName("ITEM_GROUP_NAME")
@Expose
private String iTEMGROUPNAME;
/**
 * The parent and root group references are stored as text, like the primary key. Relating groups
 * therefore means comparing these strings with other records' PK_ITEM_GROUP_ID values.
 */
@SerializedName("FK_PARENT_GROUP_ID")
@Expose
private String fKPARENTGROUPID;
@SerializedName("ROOT_GROUP_ID")
@Expose
private String rOOTGROUPID;
@SerializedName("FK_CLIENT_ID")
@Expose
private String fKCLIENTID;
/**
 * The path, picture and type keys are three separate strings, kept as received; nothing here
 * combines or checks them.
 */
@SerializedName("GROUP_PIC_PATH")
@Expose
private String gROUPPICPATH;
@SerializedName("GROUP_PIC")
@Expose
private String gROUPPIC;
@SerializedName("GROUP_PIC_TYPE")
@Expose
private String gROUPPICTYPE;
@SerializedName("FK_HSN_ID")
@Expose
private String fKHSNID;
/**
 * SLIDER_FLAG and DELETE_FLAG are strings, not booleans, so callers must compare them against the
 * text value in the response.
 */
@SerializedName("SLIDER_FLAG")
@Expose
private String sLIDERFLAG;
@SerializedName("CHANGED_BY")
@Expose
private String cHANGEDBY;
@SerializedName("CREATED_BY")
@Expose
private String cREATEDBY;
/**
 * The change, creation and sync-time keys are unparsed strings, so any date handling must parse
 * them with a matching format.
 */
@SerializedName("CHANGED_BY_DATE")
@Expose
private String cHANGEDBYDATE;
@SerializedName("CREATED_BY_DATE")
@Expose
private String cREATEDBYDATE;
@SerializedName("LAST_SYNC_TIME")
@Expose
private String lASTSYNCTIME;
@SerializedName("DELETE_FLAG")
@Expose
private String dELETEFLAG;

public String getPKITEMGROUPID() {
return pKITEMGROUPID;
}

public void setPKITEMGROUPID(String pKITEMGROUPID) {
this.pKITEMGROUPID = pKITEMGROUPID;
}

public String getITEMGROUPNAME() {
return iTEMGROUPNAME;
}

public void setITEMGROUPNAME(String iTEMGROUPNAME) {
this.iTEMGROUPNAME = iTEMGROUPNAME;
}

public String getFKPARENTGROUPID() {
return fKPARENTGROUPID;
}

public void setFKPARENTGROUPID(String fKPARENTGROUPID) {
this.fKPARENTGROUPID = fKPARENTGROUPID;
}

public String getROOTGROUPID() {
return rOOTGROUPID;
}

public void setROOTGROUPID(String rOOTGROUPID) {
this.rOOTGROUPID = rOOTGROUPID;
}

public String getFKCLIENTID() {
return fKCLIENTID;
}

public void setFKCLIENTID(String fKCLIENTID) {
this.fKCLIENTID = fKCLIENTID;
}

public String getGROUPPICPATH() {
return gROUPPICPATH;
}

public void setGROUPPICPATH(String gROUPPICPATH) {
this.gROUPPICPATH = gROUPPICPATH;
}

public String getGROUPPIC() {
return gROUPPIC;
}

public void setGROUPPIC(String gROUPPIC) {
this.gROUPPIC = gROUPPIC;
}

public String getGROUPPICTYPE() {
return gROUPPICTYPE;
}

public void setGROUPPICTYPE(String gROUPPICTYPE) {
this.gROUPPICTYPE = gROUPPICTYPE;
}

public String getFKHSNID() {
return fKHSNID;
}

public void setFKHSNID(String fKHSNID) {
this.fKHSNID = fKHSNID;
}

public String getCHANGEDBY() {
return cHANGEDBY;
}

public void setCHANGEDBY(String cHANGEDBY) {
this.cHANGEDBY = cHANGEDBY;
}

public String getCREATEDBY() {
return cREATEDBY;
}

public void setCREATEDBY(String cREATEDBY) {
this.cREATEDBY = cREATEDBY;
}

public String getCHANGEDBYDATE() {
return cHANGEDBYDATE;
}

public void setCHANGEDBYDATE(String cHANGEDBYDATE) {
this.cHANGEDBYDATE = cHANGEDBYDATE;
}

public String getCREATEDBYDATE() {
return cREATEDBYDATE;
}

public void setCREATEDBYDATE(String cREATEDBYDATE) {
this.cREATEDBYDATE = cREATEDBYDATE;
}

public String getLASTSYNCTIME() {
return lASTSYNCTIME;
}

public void setLASTSYNCTIME(String lASTSYNCTIME) {
this.lASTSYNCTIME = lASTSYNCTIME;
}

public String getDELETEFLAG() {
return dELETEFLAG;
}

public void setDELETEFLAG(String dELETEFLAG) {
this.dELETEFLAG = dELETEFLAG;
}

/**
 * The SLIDER_FLAG accessors come after the others even though the field is declared earlier;
 * member order has no effect on Gson mapping.
 */
public String getSLIDERFLAG() {
return sLIDERFLAG;
}

public void setSLIDERFLAG(String sLIDERFLAG) {
this.sLIDERFLAG = sLIDERFLAG;
}

}
