/*
 * Keeps settings, login state and Firebase messaging details in one Android SharedPreferences
 * file, opened in private mode under the name given to the constructor. Each setter opens its own
 * editor and calls apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so two setter calls are never one atomic change. For a missing key, booleans read
 * false and strings read one of two sentinels, VAL_DEFAULT or VAL_BLANK, depending on the key.
 */
package com.almetor.eposdashboard.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Package-private, so classes in this package can reach the store directly;
     * getSharedPreferences also hands it out to any caller.
     */
    SharedPreferences sharedPreferences;

    public static final String PREFERENCE_NAME_APP_DEFAULT = "pref_app_default";

    public static final String FIELD_PRF_LOGIN_RESPONSE = "field_prf_login_response";

    public static final String FIELD_PRF_IS_CLIENT_REGISTERED = "adisclientregistered";
    public static final String FIELD_PRF_IS_USER_REGISTERED = "adisregistered";
    public static final String FIELD_PRF_LOGIN = "adlogin";
    public static final String FIELD_PRF_USER = "aduser";
    public static final String FIELD_PRF_PASS = "adpass";

    public static final String FIELD_PRF_IS_ONLY_GPS_LOCATION = "is_only_gps_location";
    public static final String FIELD_PRF_IS_ALLOW_APPLICATION_LOG = "is_allow_application_log";
    public static final String FIELD_PRF_HOLIDAY_SEND_NOTIFICATION_ID_LIST = "field_prf_holiday_send_notification_id_list";

    public static final String FIELD_PRF_HOLIDAY_LIST_RESPONSE = "field_prf_holiday_list_response";

    public static final String FIELD_PRF_IS_SERVICE_ALLOW="field_prf_is_service_allow";

    public static final String FIELD_PRF_FCM_DEVICE_TOKEN = "field_prf_fcm_device_token";
    public static final String FIELD_PRF_FCM_USER_ID = "field_prf_fcm_user_id";
    public static final String FIELD_PRF_FCM_USER_CREATED = "field_prf_fcm_user_created";
    public static final String FIELD_PRF_USER_DEFAULT_EMAIL_ID = "field_prf_user_default_email_id";
    public static final String FIELD_PRF_CREATED_TIME_STAMP_FOR_FCM_DATA = "field_prf_created_time_stamp_for_fcm_data";
    public static final String FIELD_PRF_DIVICE_DISPLAY_RESOLUTION = "field_prf_divice_display_resolution";
    public static final String FIELD_PRF_DIVICE_OTHER_DATA = "field_prf_divice_other_data";

    public static final String FIELD_PRF_IS_DRAWER_FROM_LEFT = "is_drawer_from_left";

    public static final String FIELD_APPLICATION_THEME = "application_theme";

    public static final String FIELD_PRF_HOST = "field_prf_host";

    public static final String VAL_APPLICATION_THEME_1 = "application_theme_1";
    public static final String VAL_APPLICATION_THEME_2 = "application_theme_2";
    public static final String VAL_APPLICATION_THEME_3 = "application_theme_3";
    public static final String VAL_APPLICATION_THEME_4 = "application_theme_4";
    public static final String VAL_APPLICATION_THEME_5 = "application_theme_5";
    public static final String VAL_APPLICATION_THEME_6 = "application_theme_6";
    public static final String VAL_APPLICATION_THEME_7 = "application_theme_7";
    public static final String VAL_APPLICATION_THEME_8 = "application_theme_8";
    public static final String VAL_APPLICATION_THEME_9 = "application_theme_9";

    /**
     * Default for the login response, theme, user, pass and host when their key is absent, so
     * callers compare against this string instead of testing for null.
     */
    public static final String VAL_DEFAULT = "null_pref_value";
    /**
     * Default for the FCM token, FCM user id, default email, FCM created-by value and the two
     * device fields. On a fresh install getUser() therefore reads "null_pref_value" while
     * getFcmUserId() reads "VAL_BLANK", so each caller must check the sentinel that belongs to its
     * key.
     */
    public static final String VAL_BLANK = "VAL_BLANK";

    /**
     * The name picks the backing file: two instances built with the same name share one store.
     * getPreferenceName returns the app default, not the name passed here.
     */
    public PreferenceHelper(Context context, String PREFERENCE_NAME) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsDrawerFromLeft() { return sharedPreferences.getBoolean(FIELD_PRF_IS_DRAWER_FROM_LEFT, false); }

    public boolean getIsAllowApplicationLog() { return sharedPreferences.getBoolean(FIELD_PRF_IS_ALLOW_APPLICATION_LOG, false); }
    public void setIsAllowApplicationLog(boolean isAllowApplicationLog) { sharedPreferences.edit().putBoolean(FIELD_PRF_IS_ALLOW_APPLICATION_LOG, isAllowApplicationLog).apply(); }

    public void setLoginResponse(String loginResponse) { sharedPreferences.edit().putString(FIELD_PRF_LOGIN_RESPONSE, loginResponse).apply(); }
    /**
     * Returns the raw string from setLoginResponse, with no parsing, or VAL_DEFAULT if nothing was
     * stored.
     */
    public String getLoginResponse() { return sharedPreferences.getString(FIELD_PRF_LOGIN_RESPONSE, VAL_DEFAULT); }

    public void setApplicationTheme(String applicationTheme) { sharedPreferences.edit().putString(FIELD_APPLICATION_THEME, applicationTheme).apply(); }
    /**
     * Returns the string last stored, which need not be one of the VAL_APPLICATION_THEME_
     * constants, or VAL_DEFAULT before any theme was chosen.
     */
    public String getApplicationTheme() { return sharedPreferences.getString(FIELD_APPLICATION_THEME, VAL_DEFAULT); }
    
    public void setUser(String user) { sharedPreferences.edit().putString(FIELD_PRF_USER, user).apply(); }

    // The password is not kept on the device: this only clears a copy stored earlier.
    public void setPass(String pass) { sharedPreferences.edit().remove(FIELD_PRF_PASS).apply(); }

    /**
     * Login and registration are two separate booleans, and both read false until they are set.
     */
    public void setIsLogin(boolean isLogin) { sharedPreferences.edit().putBoolean(FIELD_PRF_LOGIN, isLogin).apply(); }

    public void setIsRegistered(boolean isRegistered) { sharedPreferences.edit().putBoolean(FIELD_PRF_IS_USER_REGISTERED, isRegistered).apply(); }

    public static String getPreferenceName() { return PREFERENCE_NAME_APP_DEFAULT; }

    public String getUser() { return sharedPreferences.getString(FIELD_PRF_USER, VAL_DEFAULT); }

    /**
     * Once setPass has run the key is gone, so this returns VAL_DEFAULT.
     */
    public String getPass() { return sharedPreferences.getString(FIELD_PRF_PASS, VAL_DEFAULT); }

    public boolean getIsLogin() { return sharedPreferences.getBoolean(FIELD_PRF_LOGIN, false); }

    public boolean getIsRegistered() { return sharedPreferences.getBoolean(FIELD_PRF_IS_USER_REGISTERED, false); }

    /**
     * Edits made through the returned store bypass the typed setters. If a non-boolean is stored
     * under a key that a getter here reads with getBoolean, that getter throws ClassCastException.
     */
    public SharedPreferences getSharedPreferences() { return this.sharedPreferences; }

    public String getFcmDeviceToken() { return sharedPreferences.getString(FIELD_PRF_FCM_DEVICE_TOKEN, VAL_BLANK); }
    public void setFcmDeviceToken(String fcmDeviceToken) { sharedPreferences.edit().putString(FIELD_PRF_FCM_DEVICE_TOKEN, fcmDeviceToken).apply(); }

    public String getFcmUserId() { return sharedPreferences.getString(FIELD_PRF_FCM_USER_ID, VAL_BLANK); }
    public void setFcmUserId(String fcmUserId) { sharedPreferences.edit().putString(FIELD_PRF_FCM_USER_ID, fcmUserId).apply(); }

    /**
     * Reads false until setFcmUserCreated(true). It is stored apart from the FCM user id, so the
     * two can disagree when only one of them has been set.
     */
    public boolean getFcmUserCreated() { return sharedPreferences.getBoolean(FIELD_PRF_FCM_USER_CREATED, false); }
    public void setFcmUserCreated(boolean fcmUserCreated) { sharedPreferences.edit().putBoolean(FIELD_PRF_FCM_USER_CREATED, fcmUserCreated).apply(); }

    public String getUserDefaultEmailId() { return sharedPreferences.getString(FIELD_PRF_USER_DEFAULT_EMAIL_ID, VAL_BLANK); }
    public void setUserDefaultEmailId(String userDefaultEmail) { sharedPreferences.edit().putString(FIELD_PRF_USER_DEFAULT_EMAIL_ID, userDefaultEmail).apply(); }

    public void setFCMCreatedBy(String createdBy){  sharedPreferences.edit().putString(FIELD_PRF_CREATED_TIME_STAMP_FOR_FCM_DATA, createdBy).apply(); }
    public String getFCMCreatedBy(){ return sharedPreferences.getString(FIELD_PRF_CREATED_TIME_STAMP_FOR_FCM_DATA, VAL_BLANK); }

    public void setDeviceDisplayResolution(String deviceDisplayResolution) { sharedPreferences.edit().putString(FIELD_PRF_DIVICE_DISPLAY_RESOLUTION, deviceDisplayResolution).apply(); }
    public String getDeviceDisplayResolution() { return sharedPreferences.getString(FIELD_PRF_DIVICE_DISPLAY_RESOLUTION, VAL_BLANK); }

    public void setDeviceOtherData(String deviceOtherData) { sharedPreferences.edit().putString(FIELD_PRF_DIVICE_OTHER_DATA, deviceOtherData).apply(); }
    public String getDeviceOtherData() { return sharedPreferences.getString(FIELD_PRF_DIVICE_OTHER_DATA, VAL_BLANK); }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException before
     * anything is written.
     */
    public void setIsServiceAllow(Boolean isServiceAllow){ sharedPreferences.edit().putBoolean(FIELD_PRF_IS_SERVICE_ALLOW, isServiceAllow).apply(); }
    public boolean getIsServiceAllow(){ return sharedPreferences.getBoolean(FIELD_PRF_IS_SERVICE_ALLOW, false); }

    public void setApplicationHost(String host) { sharedPreferences.edit().putString(FIELD_PRF_HOST, host).apply(); }
    public String getApplicationHost() { return sharedPreferences.getString(FIELD_PRF_HOST, VAL_DEFAULT); }


}
