/*
 * Collects the values of one login record; all fields are private text with setters only, nothing
 * is checked or defaulted, and an unset field stays null.
 */
package com.almetor.eposdashboard.models;

/**
 * The login record of a user on this device, written to the Firebase database under the user's FCM user id.
 */
public class UserLoginData {

    private String userId;
    private String userName;
    private String userEmailId;
    /**
     * Text, not a date; no format is imposed here.
     */
    private String userCreatedTime;
    private String deviceToken;
    /**
     * Device and app details are single strings here, unlike the separate fields of
     * UserInstallData.
     */
    private String deviceInfo;
    private String appInfo;
    private String serialNumber;
    private String otherData;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public void setUserCreatedTime(String userCreatedTime) {
        this.userCreatedTime = userCreatedTime;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }
}
