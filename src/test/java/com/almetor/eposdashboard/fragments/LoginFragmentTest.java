/*
 * Exercises the login screen: the hidden host setting reached from the logo, field validation, and
 * a successful login. The host test starts its own API server on a free port, saves that host,
 * shows that requests go to it, and then checks that the stored host is applied again when the
 * application starts. The login test uses the shared server. It checks the field errors, what the
 * preferences keep after a right login, the switch to MainActivity, and the user and space list
 * that the main screen shows.
 */
package com.almetor.eposdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.LoginActivity;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.utils.GlobalValues;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        AppTestSupport.resetStatics();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses login; an empty string leaves a field blank.
     */
    private void logIn(String user, String password) {
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(password);
        login.findViewById(R.id.login_button_login).performClick();
    }

    @Test
    public void hostSetFromTheLogoIsStoredUsedAndAppliedAtTheNextStart() {
        // Port 0 lets the system choose a free port, and getPort gives the one in use.
        ApiServer server = ApiServer.start(0);
        try {
            String host = "127.0.0.1:" + server.getPort();
            EditText hostField = login.findViewById(R.id.login_edittext_host_ip);
            View save = login.findViewById(R.id.login_view_image_host_ip_save);

            // A long press on the logo shows the host row and hides the title.
            login.findViewById(R.id.login_view_image_logo).performLongClick();
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_host_ip).getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.login_text_title).getVisibility());

            // A host made only of spaces is refused, and the stored host stays the default.
            hostField.setText("   ");
            save.performClick();
            assertEquals("Please enter Host URL", ShadowToast.getTextOfLatestToast());
            assertEquals(PreferenceHelper.VAL_DEFAULT, AppControl.preferenceHelper.getApplicationHost());

            hostField.setText(host);
            save.performClick();
            assertEquals("Host URL Changed", ShadowToast.getTextOfLatestToast());
            assertEquals(host, AppControl.preferenceHelper.getApplicationHost());

            // The next request reaches the stand-in at that host: its own failure text comes back.
            logIn("owner", "wrong");
            AppTestSupport.waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(login).getNextStartedActivity());

            // A new start: the application applies the stored host again.
            ApiUrl.setCurrentHost("elsewhere.invalid");
            ApiUrl.initHost();
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals("http://" + host + "/api_mobile/getData.php", ApiUrl.API_URL);
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyFieldsAreRefusedAndTheRightLoginOpensMainWithUserAndSpaces() {
        ApiServer server = AppTestSupport.startServer();
        try {
            EditText userField = login.findViewById(R.id.login_edittext_username);
            EditText passwordField = login.findViewById(R.id.login_edittext_password);
            // A missing username or password sets an error on that field. The loader stays hidden
            // and no toast appears, so the request never starts.
            logIn("", "owner123");
            assertEquals("Please Enter Username", userField.getError().toString());
            logIn("owner", "");
            assertEquals("Please Enter Password", passwordField.getError().toString());
            assertEquals(View.GONE, login.findViewById(R.id.frame_progress_loader).getVisibility());
            assertNull(ShadowToast.getLatestToast());

            // The right login stores the login flag, the raw response containing "Success" and the
            // user name, starts MainActivity, and finishes the login activity.
            logIn("owner", "owner123");
            AppTestSupport.waitFor(() -> AppControl.preferenceHelper.getIsLogin());
            assertTrue(AppControl.preferenceHelper.getLoginResponse().contains("\"Success\""));
            assertEquals("owner", AppControl.preferenceHelper.getUser());
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());

            // The main screen shows the stored user, and the space list holds "All" at index 0
            // followed by ids 1 to 3.
            MainActivity main = AppTestSupport.startMain();
            assertEquals("owner", ((TextView) main.findViewById(R.id.navigation_drawer_text_profile_name)).getText().toString());
            String[] ids = {"0", "1", "2", "3"};
            assertEquals(ids.length, GlobalValues.SPACE_LIST.size());
            assertEquals("All", GlobalValues.SPACE_LIST.get(0).getSPACENAME());
            for (int i = 0; i < ids.length; i++) {
                assertEquals(ids[i], GlobalValues.SPACE_LIST.get(i).getFKSPACEID());
            }
        } finally {
            server.stop();
        }
    }
}
