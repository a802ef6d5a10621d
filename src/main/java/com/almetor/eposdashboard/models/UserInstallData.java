/*
 * Collects the values of one install record. Every field is private text with only a setter and no
 * getter. The class checks, formats and defaults nothing, so a field the caller never sets stays
 * null. Numbers such as the API level are kept as text too.
 */
package com.almetor.eposdashboard.models;

/**
 * The install record of this device, written to the Firebase database under the device serial number and written again every hour by the sync service.
 */
public class UserInstallData {

    private String userId;
    private String userName;
    private String serialNumber;
    /**
     * Text, though it names a number; any conversion falls to the caller.
     */
    private String appVersionCode;
    private String appVersionName;
    private String deviceOsVersion;
    private String deviceOsApiLevel;
    private String deviceModelNumber;
    private String deviceBrand;
    /**
     * createdBy and updatedBy are plain text; the class sets neither itself.
     */
    private String createdBy;
    private String updatedBy;
    private String defaultEmailId;
    private String imeiNumber;
    /**
     * Stays null until the caller has a token; MyFirebaseInstanceIDService passes one on only when
     * it is not null.
     */
    private String deviceFCMToken;
    /**
     * One string, while AppControl.getDisplayResolution returns width and height as two, so a
     * caller must combine them before setting this.
     */
    private String displayResolution;
    /**
     * Free text with no structure imposed here.
     */
    private String otherData;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public void setDeviceOsApiLevel(String deviceOsApiLevel) {
        this.deviceOsApiLevel = deviceOsApiLevel;
    }

    public void setDeviceModelNumber(String deviceModelNumber) {
        this.deviceModelNumber = deviceModelNumber;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setDefaultEmailId(String defaultEmailId) {
        this.defaultEmailId = defaultEmailId;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setDeviceFCMToken(String deviceFCMToken) {
        this.deviceFCMToken = deviceFCMToken;
    }

    public void setDisplayResolution(String displayResolution) {
        this.displayResolution = displayResolution;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }
}
