/*
 * Runs as a restartable background service that listens for system clock broadcasts while it is
 * alive. At the top of each hour it gathers user, app and device details into a UserInstallData
 * record and hands that to AppControl.firebaseDatabaseHandler. onCreate registers a TimerBroadcast
 * receiver and installs the tick callback as a static listener on TimerBroadcast, and onDestroy
 * undoes both. The user fields come from the login response saved in preferences, and nothing is
 * sent until an FCM token has been stored. onStartCommand and onTaskRemoved aim to keep the
 * service running after the system or the user ends it.
 */
package com.almetor.eposdashboard.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.broadcasts.TimerBroadcast;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.models.UserInstallData;
import com.almetor.eposdashboard.models.loginResponsePojo.LoginResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.UserData;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class GeneralTimerActivitySyncService extends Service {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3600000, used as the Timer period.
     */
    private final int SYNC_DATA_DURATION = 3600000;

    private Context globalContext;

    private Timer timerSyncData;
    /**
     * Registered in onCreate and unregistered in onDestroy; each onCreate makes a new one.
     */
    private TimerBroadcast mTimerBroadcast;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        globalContext = this;

        // Must exist before startCallBacks, which schedules on it.
        timerSyncData = new Timer();


        IntentFilter mIntentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
        // code, so this receiver has to be registered here.
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mTimerBroadcast = new TimerBroadcast();
        registerReceiver(mTimerBroadcast, mIntentFilter);


        // Sets up the hourly timer and the tick listener; onDestroy tears both down.
        startCallBacks();

        Log.i("GeneralTimerActivitySyncService", "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("GeneralTimerActivitySyncService", "onStartCommand()");
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent; the intent is not read here.
        return START_STICKY;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            // When the app's task is removed, this schedules the same service to start again 2000
            // ms later. Request code 1001 with FLAG_ONE_SHOT makes the PendingIntent usable once.
            // Any failure is only printed, so removal still completes.
            PendingIntent restartService = PendingIntent.getService(getApplicationContext(),
                    1001,
                    new Intent(getApplicationContext(),
                            GeneralTimerActivitySyncService.class),
                    PendingIntent.FLAG_ONE_SHOT);

            AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000,
                    restartService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("GeneralTimerActivitySyncService", "onTaskRemoved()");
    }

    @Override
    public void onDestroy() {

        // Cancelling the Timer stops its scheduled task; the null check covers an onDestroy that
        // runs when the timer is already gone.
        if (timerSyncData != null) {
            timerSyncData.cancel();
            timerSyncData = null;
        }

        unregisterReceiver(mTimerBroadcast);
        // Clears the static listener so that TimerBroadcast no longer holds a reference to this
        // stopped service.
        TimerBroadcast.setOnTimeTickListener(null);
        Log.i("GeneralTimerActivitySyncService", "onDestroy()");
    }

    private void startCallBacks() {
        // A delay of 0 with period SYNC_DATA_DURATION means the first run happens at once, then
        // one follows every hour.
        timerSyncData.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, SYNC_DATA_DURATION);

        // The callback is stored statically on TimerBroadcast, so only the most recently set
        // listener is active.
        TimerBroadcast.setOnTimeTickListener(new TimerBroadcast.OnTimeTickListener() {
            @Override
            public void onTimeTick() {

                final GetDateTime dateTime = new GetDateTime(Calendar.getInstance());
                Integer.parseInt(dateTime.getHour24());
                // Whether or not the minute string is zero-padded, parseInt gives 0 only at the
                // top of the hour: at 14:00 the upload runs, at 14:01 it does not.
                final int min = Integer.parseInt(dateTime.getMinute());

                // Upload the install data once per hour
                if (min == 0) {
                    final String fcmToken = AppControl.preferenceHelper.getFcmDeviceToken();
                    // Without a stored FCM token, the whole upload is skipped for this hour.
                    if (!fcmToken.equals(PreferenceHelper.VAL_BLANK)) {
                        // The saved login JSON is parsed afresh each time, and the first UserData
                        // entry supplies the user id and name.
                        final LoginResponsePojo loginResponsePojo = new Gson().fromJson(AppControl.preferenceHelper.getLoginResponse(), LoginResponsePojo.class);
                        final UserData userData = loginResponsePojo.getData().getUserData().get(0);

                        String id = userData.getPKUSERID();
                        String name = userData.getUSERNAME();

                        String serialNumber = Build.SERIAL;
                        String appVersionCode = "";
                        String appVersionName = "";
                        // If the package lookup fails, the version code and name stay empty
                        // strings.
                        try {
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            appVersionCode = "" + pInfo.versionCode;
                            appVersionName = "" + pInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        String osVersion = Build.VERSION.RELEASE;
                        String osApiLevel = "" + android.os.Build.VERSION.SDK_INT;
                        String modelNumber = Build.MODEL;
                        String brand = Build.BRAND;
                        String createdBy = AppControl.preferenceHelper.getFCMCreatedBy();
                        // The current epoch time in milliseconds, stored as text in the updatedBy
                        // field.
                        final long milli = System.currentTimeMillis();

                        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        String imeiNo = "";
                        // getDeviceId with a slot index is only called from API 23 (M) upward, so
                        // older devices send an empty IMEI; slot 0 is the first SIM slot.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            imeiNo = mTelephonyManager.getDeviceId(0);
                        }
                        String networkOperator = AppControl.preferenceHelper.getDeviceOtherData();
                        String email = AppControl.preferenceHelper.getUserDefaultEmailId();

                        final String displayResolution = AppControl.preferenceHelper.getDeviceDisplayResolution();


                        final UserInstallData userInstallData = new UserInstallData();
                        userInstallData.setUserId(id);
                        userInstallData.setUserName(name);
                        userInstallData.setSerialNumber(serialNumber);
                        userInstallData.setAppVersionCode(appVersionCode);
                        userInstallData.setAppVersionName(appVersionName);
                        userInstallData.setDeviceOsVersion(osVersion);
                        userInstallData.setDeviceOsApiLevel(osApiLevel);
                        userInstallData.setDeviceModelNumber(modelNumber);
                        userInstallData.setDeviceBrand(brand);
                        userInstallData.setCreatedBy(createdBy);
                        userInstallData.setUpdatedBy(milli + "");
                        userInstallData.setDefaultEmailId(email);
                        userInstallData.setImeiNumber(imeiNo);
                        userInstallData.setDeviceFCMToken(fcmToken);
                        userInstallData.setDisplayResolution(displayResolution);
                        userInstallData.setOtherData(networkOperator);


                        // The serial number goes both inside the record and as a separate
                        // argument.
                        AppControl.firebaseDatabaseHandler.userInstallDataAddUpdate(userInstallData, serialNumber);


                    }


                }
            }
        });
    }


}
