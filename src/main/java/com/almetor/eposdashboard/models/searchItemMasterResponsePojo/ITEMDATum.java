/*
 * One row of the item search response, mapped by Gson from upper-case JSON keys onto private
 * string fields. Every value, including PRICE and the SGST, CGST and IGST figures, stays as text
 * with no parsing or checks, and each field has a matching getter and setter.
 */
package com.almetor.eposdashboard.models.searchItemMasterResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ITEMDATum {

    @SerializedName("ITEM_NAME")
    @Expose
    private String iTEMNAME;
    @SerializedName("FK_FRAN_PARENT_GROUP_ID")
    @Expose
    private String fKFRANPARENTGROUPID;
    @SerializedName("FK_FRAN_ITEM_ID")
    @Expose
    private String fKFRANITEMID;
    @SerializedName("FK_SPACE_ID")
    @Expose
    private String fKSPACEID;
    @SerializedName("PK_SPACE_ITEM_ID")
    @Expose
    private String pKSPACEITEMID;
    @SerializedName("SGST")
    @Expose
    private String sGST;
    @SerializedName("CGST")
    @Expose
    private String cGST;
    @SerializedName("IGST")
    @Expose
    private String iGST;
    @SerializedName("PK_PRICE_ID")
    @Expose
    private String pKPRICEID;
    /**
     * PRICE is held as a String, so any arithmetic needs the caller to parse it and handle null or
     * non-numeric text.
     */
    @SerializedName("PRICE")
    @Expose
    private String pRICE;
    /**
     * PRICE_VALIDITY_END is likewise raw text; no date format is assumed or checked here.
     */
    @SerializedName("PRICE_VALIDITY_END")
    @Expose
    private String pRICEVALIDITYEND;

    /**
     * Getters return null for any key the response left out, since nothing fills defaults.
     */
    public String getITEMNAME() {
        return iTEMNAME;
    }

    public void setITEMNAME(String iTEMNAME) {
        this.iTEMNAME = iTEMNAME;
    }

    public String getFKFRANPARENTGROUPID() {
        return fKFRANPARENTGROUPID;
    }

    public void setFKFRANPARENTGROUPID(String fKFRANPARENTGROUPID) {
        this.fKFRANPARENTGROUPID = fKFRANPARENTGROUPID;
    }

    public String getFKFRANITEMID() {
        return fKFRANITEMID;
    }

    public void setFKFRANITEMID(String fKFRANITEMID) {
        this.fKFRANITEMID = fKFRANITEMID;
    }

    public String getFKSPACEID() {
        return fKSPACEID;
    }

    public void setFKSPACEID(String fKSPACEID) {
        this.fKSPACEID = fKSPACEID;
    }

    public String getPKSPACEITEMID() {
        return pKSPACEITEMID;
    }

    public void setPKSPACEITEMID(String pKSPACEITEMID) {
        this.pKSPACEITEMID = pKSPACEITEMID;
    }

    public String getSGST() {
        return sGST;
    }

    public void setSGST(String sGST) {
        this.sGST = sGST;
    }

    public String getCGST() {
        return cGST;
    }

    public void setCGST(String cGST) {
        this.cGST = cGST;
    }

    public String getIGST() {
        return iGST;
    }

    public void setIGST(String iGST) {
        this.iGST = iGST;
    }

    public String getPKPRICEID() {
        return pKPRICEID;
    }

    public void setPKPRICEID(String pKPRICEID) {
        this.pKPRICEID = pKPRICEID;
    }

    public String getPRICE() {
        return pRICE;
    }

    public void setPRICE(String pRICE) {
        this.pRICE = pRICE;
    }

    public String getPRICEVALIDITYEND() {
        return pRICEVALIDITYEND;
    }

    public void setPRICEVALIDITYEND(String pRICEVALIDITYEND) {
        this.pRICEVALIDITYEND = pRICEVALIDITYEND;
    }

}
