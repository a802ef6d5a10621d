/*
 * Two tests of the app's network layer. The first starts and then stops a server, signs in through
 * the login screen and expects the ERR_2 toast, a hidden progress loader and no next activity. The
 * second makes three rounds of calls through both ServiceHandler and BackgroundServiceHandler. It
 * checks that the number of Volley NetworkDispatcher threads after the last round equals the
 * number seen at the start of the second round, so later calls create no further request queue.
 */
package com.almetor.eposdashboard.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.LoginActivity;
import com.android.volley.NetworkDispatcher;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

    @Test
    public void loginWithTheServerStoppedShowsTheNoConnectionMessage() {
        AppTestSupport.resetStatics();
        // The server is started and stopped at once, so the login request finds nothing running
        // and must fail.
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

    private static long networkThreads() {
        // Each started Volley RequestQueue runs its own NetworkDispatcher threads, so a new queue
        // would raise this count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void everyCallGoesThroughTheSameRequestQueue() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> params = Collections.singletonMap("postData", "{}");
        long threads = 0;
        for (int call = 0; call < 3; call++) {
            // The count is sampled once, at the start of the second round, after the first round
            // has had the chance to create the queue. The value is kept through the third round
            // for the final comparison.
            threads = call == 1 ? networkThreads() : threads;
            // The loopback address on port 9 is the target, and every listener callback is empty,
            // since only the thread count matters here.
            ServiceHandler.makeVolleyCall(app, ServiceHandler.POST, "http://127.0.0.1:9/", params, new ServiceHandler.VolleyResponseListener() {
                public void onStart() { }
                public void onError(String message) { }
                public void onResponse(String response) { }
            });
            BackgroundServiceHandler.makeVolleyCall(app, ServiceHandler.POST, "http://127.0.0.1:9/", params, new BackgroundServiceHandler.VolleyResponseListener() {
                public void onStart() { }
                public void onError(String message) { }
                public void onResponse(String response) { }
            });
        }
        assertEquals(threads, networkThreads());
    }
}
