/*
 * Holds one user record that Gson reads from JSON as part of a login response model. Every field
 * is a String tied to an upper-case key through @SerializedName, so Gson fills fields by key and
 * ignores the getter and setter names. Each field also carries @Expose, so it is still read and
 * written when Gson is built to skip fields without that annotation. Keys absent from the JSON
 * leave their field null, and this class checks, parses and converts no values.
 */
package com.almetor.eposdashboard.models.loginResponsePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * JSON key matching is exact and case-sensitive: a payload carrying "pk_user_id" rather than
     * "PK_USER_ID" leaves this field null.
     */
    @SerializedName("PK_USER_ID")
    @Expose
    private String pkUserId;
    @SerializedName("FK_CLIENT_ID")
    @Expose
    private String fkClientId;
    @SerializedName("FK_CLIENT_TYPE")
    @Expose
    private String fkClientType;
    @SerializedName("FULLNAME")
    @Expose
    private String fullName;
    @SerializedName("USERNAME")
    @Expose
    private String userName;
    @SerializedName("PASSWORD")
    @Expose
    private String password;
    @SerializedName("USER_TYPE")
    @Expose
    private String userType;
    @SerializedName("USER_ID_PROOF_TYPE")
    @Expose
    private String userIdProofType;
    @SerializedName("USER_ID_PROOF")
    @Expose
    private String userIdProof;
    @SerializedName("ADDRESS")
    @Expose
    private String address;
    /**
     * Gson's String adapter also accepts a bare JSON number and keeps its text, so a CONTACT_NO of
     * 9876 arrives as "9876" rather than failing to parse.
     */
    @SerializedName("CONTACT_NO")
    @Expose
    private String contactNo;
    @SerializedName("REFERENCE")
    @Expose
    private String reference;
    @SerializedName("EMAIL")
    @Expose
    private String email;
    @SerializedName("USER_PIC_PATH")
    @Expose
    private String userPicPath;
    /**
     * USER_PIC, USER_PIC_PATH and USER_PIC_TYPE are stored exactly as received, with no decoding
     * or path handling here.
     */
    @SerializedName("USER_PIC")
    @Expose
    private String userPic;
    @SerializedName("USER_PIC_TYPE")
    @Expose
    private String userPicType;
    @SerializedName("POLICE_VERIFICATION_ID")
    @Expose
    private String policeVerificationId;
    @SerializedName("OTP")
    @Expose
    private String otp;
    @SerializedName("USER_KEY")
    @Expose
    private String userKey;
    @SerializedName("USER_STATUS")
    @Expose
    private String userStatus;
    @SerializedName("CHANGED_BY")
    @Expose
    private String changedBy;
    @SerializedName("CREATED_BY")
    @Expose
    private String createdBy;
    /**
     * Date and time values such as this one, CREATED_BY_DATE and LAST_SYNC_TIME stay as text, so
     * callers that compare or sort them must parse them first, because string order need not match
     * time order.
     */
    @SerializedName("CHANGED_BY_DATE")
    @Expose
    private String changedByDate;
    @SerializedName("CREATED_BY_DATE")
    @Expose
    private String createdByDate;
    @SerializedName("LAST_SYNC_TIME")
    @Expose
    private String lastSyncTime;
    /**
     * DELETE_FLAG is text, not a boolean, so any test on it must compare strings; a JSON true
     * arrives as "true" through Gson's String adapter.
     */
    @SerializedName("DELETE_FLAG")
    @Expose
    private String deleteFlag;

    public String getPKUSERID() {
        return pkUserId;
    }

    /**
     * Setters assign without validation, so a null or empty string is stored as given and replaces
     * the previous value.
     */
    public void setPKUSERID(String pkUserId) {
        this.pkUserId = pkUserId;
    }

    public String getFKCLIENTID() {
        return fkClientId;
    }

    public void setFKCLIENTID(String fkClientId) {
        this.fkClientId = fkClientId;
    }

    public String getFKCLIENTTYPE() {
        return fkClientType;
    }

    public void setFKCLIENTTYPE(String fkClientType) {
        this.fkClientType = fkClientType;
    }

    public String getFULLNAME() {
        return fullName;
    }

    public void setFULLNAME(String fullName) {
        this.fullName = fullName;
    }

    public String getUSERNAME() {
        return userName;
    }

    public void setUSERNAME(String userName) {
        this.userName = userName;
    }

    public String getPASSWORD() {
        return password;
    }

    public void setPASSWORD(String password) {
        this.password = password;
    }

    public String getUSERTYPE() {
        return userType;
    }

    public void setUSERTYPE(String userType) {
        this.userType = userType;
    }

    public String getUSERIDPROOFTYPE() {
        return userIdProofType;
    }

    public void setUSERIDPROOFTYPE(String userIdProofType) {
        this.userIdProofType = userIdProofType;
    }

    public String getUSERIDPROOF() {
        return userIdProof;
    }

    public void setUSERIDPROOF(String userIdProof) {
        this.userIdProof = userIdProof;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

    public String getCONTACTNO() {
        return contactNo;
    }

    public void setCONTACTNO(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getREFERENCE() {
        return reference;
    }

    public void setREFERENCE(String reference) {
        this.reference = reference;
    }

    public String getEMAIL() {
        return email;
    }

    public void setEMAIL(String email) {
        this.email = email;
    }

    public String getUSERPICPATH() {
        return userPicPath;
    }

    public void setUSERPICPATH(String userPicPath) {
        this.userPicPath = userPicPath;
    }

    public String getUSERPIC() {
        return userPic;
    }

    public void setUSERPIC(String userPic) {
        this.userPic = userPic;
    }

    public String getUSERPICTYPE() {
        return userPicType;
    }

    public void setUSERPICTYPE(String userPicType) {
        this.userPicType = userPicType;
    }

    public String getPOLICEVERIFICATIONID() {
        return policeVerificationId;
    }

    public void setPOLICEVERIFICATIONID(String policeVerificationId) {
        this.policeVerificationId = policeVerificationId;
    }

    public String getOTP() {
        return otp;
    }

    public void setOTP(String otp) {
        this.otp = otp;
    }

    public String getUSERKEY() {
        return userKey;
    }

    public void setUSERKEY(String userKey) {
        this.userKey = userKey;
    }

    public String getUSERSTATUS() {
        return userStatus;
    }

    public void setUSERSTATUS(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getCHANGEDBY() {
        return changedBy;
    }

    public void setCHANGEDBY(String changedBy) {
        this.changedBy = changedBy;
    }

    public String getCREATEDBY() {
        return createdBy;
    }

    public void setCREATEDBY(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCHANGEDBYDATE() {
        return changedByDate;
    }

    public void setCHANGEDBYDATE(String changedByDate) {
        this.changedByDate = changedByDate;
    }

    public String getCREATEDBYDATE() {
        return createdByDate;
    }

    public void setCREATEDBYDATE(String createdByDate) {
        this.createdByDate = createdByDate;
    }

    public String getLASTSYNCTIME() {
        return lastSyncTime;
    }

    public void setLASTSYNCTIME(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public String getDELETEFLAG() {
        return deleteFlag;
    }

    /**
     * After this call, serializing writes the new value under "DELETE_FLAG". By default Gson
     * leaves out the key entirely when the field is null, unless serializeNulls is enabled.
     */
    public void setDELETEFLAG(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

}
