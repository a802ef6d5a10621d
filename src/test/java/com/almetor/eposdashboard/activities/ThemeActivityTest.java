/*
 * Follows the theme choice from start to finish. The drawer row on the main screen opens
 * ThemeActivity, and tapping theme 5 stores "application_theme_5" under "application_theme" in the
 * "pref_app_default" preferences. A rebuilt SplashActivity then reads that choice into AppControl,
 * and a new main screen resolves theme 5's primary colour. AppTestSupport resets statics, runs the
 * local ApiServer and stores a login, and the finally block always stops the server.
 */
package com.almetor.eposdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void themeRowStoresTheChoiceThatTheNextStartShows() throws Exception {
        AppTestSupport.resetStatics();
        ApiServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.storeLogin("owner", "owner123");
            MainActivity main = AppTestSupport.startMain();
            main.findViewById(R.id.navigation_drawer_layout_theme).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());

            // The intent captured from the main screen is passed to the build so that
            // ThemeActivity starts exactly as the drawer launched it.
            ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
            theme.findViewById(R.id.theme_activity_view_theme_5).performClick();
            assertEquals("application_theme_5", RuntimeEnvironment.getApplication()
                    .getSharedPreferences("pref_app_default", Context.MODE_PRIVATE).getString("application_theme", null));

            AppControl.setApplicationTheme(R.style.DefaultAppTheme); // the next start begins with the default
            // The splash is built only for its effect on AppControl's theme. Its next screen is
            // not followed.
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(R.style.AppTheme5, AppControl.getApplicationTheme());
            main = AppTestSupport.startMain();
            // resolveRefs is true, so a colorPrimary that points to a colour resource comes back
            // as the ARGB value in data, which is compared with theme_5_primary.
            TypedValue primary = new TypedValue();
            main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(ContextCompat.getColor(main, R.color.theme_5_primary), primary.data);
        } finally {
            server.stop();
        }
    }
}
