/*
 * Checks the settings screen from start to finish. The drawer's settings row opens
 * UserSettingsActivity, whose preference fragment writes to "pref_app_default". Tapping rows 1 and
 * 2 turns on drawer-from-left and application logging as read back through
 * AppControl.preferenceHelper. Pressing back then starts a new MainActivity that places its drawer
 * and menu button on the left. The local ApiServer runs for the whole test and is stopped in
 * finally.
 */
package com.almetor.eposdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.UserSettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest {

    /**
     * Asserts the key of the preference at the position before clicking it, so a reordered
     * preference screen fails here instead of toggling the wrong setting. The row view is built
     * fresh from the adapter, and the position doubles as the item id.
     */
    private static void tap(ListView list, int position, String key) {
        assertEquals(key, ((Preference) list.getAdapter().getItem(position)).getKey());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void settingsRowOpensThePreferencesWhoseDrawerSideTheNextMainScreenUses() throws Exception {
        AppTestSupport.resetStatics();
        ApiServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.storeLogin("owner", "owner123");
            MainActivity main = AppTestSupport.startMain();
            main.findViewById(R.id.navigation_drawer_layout_settings).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(UserSettingsActivity.class.getName(), next.getComponent().getClassName());

            UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class, next).setup().get();
            // The preference fragment sits in android.R.id.content, the activity's root. Its
            // preferences file must be "pref_app_default", the one the assertions below read
            // through preferenceHelper.
            UserSettingsFragment fragment = (UserSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
            assertEquals("pref_app_default", fragment.getPreferenceManager().getSharedPreferencesName());
            ListView list = settings.findViewById(android.R.id.list);
            // Drawer-from-left starts false, so a single tap on row 1 must turn it true.
            assertFalse(AppControl.preferenceHelper.getIsDrawerFromLeft());
            tap(list, 1, "is_drawer_from_left");
            tap(list, 2, "is_allow_application_log");
            assertTrue(AppControl.preferenceHelper.getIsDrawerFromLeft());
            assertTrue(AppControl.preferenceHelper.getIsAllowApplicationLog());

            // Back from settings starts MainActivity instead of only finishing. That intent builds
            // the screen that is checked for the new drawer side.
            settings.onBackPressed();
            next = shadowOf(settings).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // A visible left menu button and a drawer gravity of START are the two effects of the
            // stored drawer-from-left setting.
            assertEquals(View.VISIBLE, main.findViewById(R.id.app_bar_main_frame_menu_left).getVisibility());
            assertEquals(Gravity.START, ((DrawerLayout.LayoutParams) main.findViewById(R.id.layout_drawer_view).getLayoutParams()).gravity);
        } finally {
            server.stop();
        }
    }
}
