package com.almetor.eposdashboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

    @Test
    public void loginWithTheServerStoppedShowsTheNoConnectionMessage() {
        AppTestSupport.resetStatics();
        AppTestSupport.startServer().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText("owner");
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("owner123");
        login.findViewById(R.id.login_button_login).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ServiceHandler.ERR_2, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.frame_progress_loader).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
