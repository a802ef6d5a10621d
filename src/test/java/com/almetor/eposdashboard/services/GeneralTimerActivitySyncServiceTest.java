/*
 * Checks that the sync service rewrites this device's install record in Firebase when a time tick
 * arrives at minute zero of the hour, and not at other minutes. The test logs in and starts the
 * main screen. It builds the service from the next intent the app started, clears the record and
 * changes the stored other data. It then sends ticks with the default time zone shifted so the
 * clock reads minute 30 and then minute 0. The finally block restores the JVM-wide time zone,
 * destroys the service and stops the server.
 */
package com.almetor.eposdashboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.application.AppControl;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GeneralTimerActivitySyncServiceTest {

    /** Time tick at this minute: Calendar reads the JVM clock (not Robolectric's), so the zone is moved. */
    private static void tickAtMinute(Application app, int minute) {
        long now = Calendar.getInstance().getTimeInMillis();
        // The offset is minute·60 000 + 30 000 minus the time already gone in the current UTC
        // hour, so local time lands 30 s into the requested minute. Example: at 12:47:10 UTC (2
        // 830 000 ms into the hour) with minute 0, the offset is 30 000 − 2 830 000 = −2 800 000
        // ms, and local time reads 12:00:30. The value stays within ±1 h, so the int cast is
        // enough.
        TimeZone.setDefault(new SimpleTimeZone((int) (minute * 60_000L + 30_000L - now % 3_600_000L), "tick"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling the main looper runs the tick receivers before the record is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeTickAtMinuteZeroWritesTheInstallRecordAgain() throws Exception {
        AppTestSupport.resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = AppTestSupport.startServer();
        TimeZone zone = TimeZone.getDefault();
        ServiceController<GeneralTimerActivitySyncService> service = null;
        try {
            AppTestSupport.storeLogin("owner", "owner123");
            AppTestSupport.startMain();
            // Robolectric does not run started services by itself. The intent the app started is
            // taken here, and the controller creates the service and delivers onStartCommand.
            service = Robolectric.buildService(GeneralTimerActivitySyncService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

            DatabaseReference install = FirebaseDatabase.getInstance().getReference("Android Applications")
                    .child("ePOS_DASHBOARD").child("Installs").child(Build.SERIAL);
            // The record is removed first, so a null after the minute-30 tick shows that no write
            // happened.
            install.removeValue();
            // The new other data lets the later assertion show that the record was written from
            // the current preferences.
            AppControl.preferenceHelper.setDeviceOtherData("new operator");

            tickAtMinute(app, 30);
            assertNull(install.getValue());
            tickAtMinute(app, 0);
            Map<?, ?> record = (Map<?, ?>) install.getValue();
            assertEquals("owner", record.get("userName"));
            assertEquals(AppControl.preferenceHelper.getFcmDeviceToken(), record.get("deviceFCMToken"));
            assertEquals("new operator", record.get("otherData"));
        } finally {
            TimeZone.setDefault(zone);
            if (service != null) {
                service.destroy();
            }
            server.stop();
        }
    }
}
