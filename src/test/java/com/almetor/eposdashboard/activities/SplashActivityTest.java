/*
 * Runs SplashActivity under Robolectric and checks which screen it opens after its delay and which
 * theme it puts into AppControl. nextAfterSplash stands in for that delay by polling the
 * activity's shadow. Each test stores its preference through AppControl.preferenceHelper before
 * the activity is built.
 */
package com.almetor.eposdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Checks every 50 ms until the splash has started another activity, for at most six seconds.
     * On timeout it returns null, so the caller's getComponent call fails the test.
     */
    private Intent nextAfterSplash(SplashActivity splash) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 6000;
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        return next;
    }

    @Test
    public void opensLoginWithNoStoredLoginAndAppliesTheSavedTheme() throws Exception {
        // The theme is stored before setup so that it is already saved when the splash is created,
        // and AppTheme3 is expected afterwards.
        AppControl.preferenceHelper.setApplicationTheme("application_theme_3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(R.style.AppTheme3, AppControl.getApplicationTheme());
        assertEquals(LoginActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void opensMainWithAStoredLogin() throws Exception {
        AppControl.preferenceHelper.setIsLogin(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This test stores no theme, so the default style is expected.
        assertEquals(R.style.DefaultAppTheme, AppControl.getApplicationTheme());
        assertEquals(MainActivity.class.getName(), nextAfterSplash(splash).getComponent().getClassName());
    }

    @Test
    public void backBeforeTheDelayOpensNoOtherScreen() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The activity is backed out of and then taken through pause, stop and destroy. The 3.5 s
        // sleep gives any delayed start that is still pending time to fire and be recorded.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
