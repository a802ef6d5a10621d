/*
 * Drives the main screen against a test API server that is stopped mid-session. It checks that a
 * failed request puts NoConnectionFragment in main_container, that menu taps and Back leave it
 * there, and that Retry against a fresh server brings back the dashboard and normal menu
 * navigation. shown reads whichever fragment currently fills main_container, and every assertion
 * goes through it. Static app state is reset first, and both servers are stopped in finally so
 * later tests start from a known state.
 */
package com.almetor.eposdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.utils.GlobalValues;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionFragmentTest {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void aFailedRequestShowsTheErrorBlocksOtherScreensAndRetryReturnsToTheDashboard() throws Exception {
        AppTestSupport.resetStatics();
        ApiServer server = AppTestSupport.startServer();
        ApiServer second = null;
        try {
            AppTestSupport.storeLogin("owner", "owner123");
            MainActivity main = AppTestSupport.startMain();
            // The server is stopped only after the main screen has started, so the request that
            // fails is the one made afterwards by the report search.
            server.stop();

            AppTestSupport.openMenu(main, "Item Master Report");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_master_report_search_edittext)).setText("Cola");
            // Advances the main looper's clock by one second so that work the dialog schedules
            // after the text is entered can run before the wait for the error screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppTestSupport.waitFor(() -> shown(main) instanceof NoConnectionFragment);
            assertEquals("Network Connection Unavailable",
                    ((TextView) main.findViewById(R.id.no_connection_text_error)).getText().toString());

            // Screen swaps are blocked until Retry: a menu tap and Back leave the error screen.
            AppTestSupport.openMenu(main, "Sales Report");
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(main) instanceof NoConnectionFragment);

            // The new server for Retry is kept in its own variable so that finally can stop it as
            // well as the first.
            second = AppTestSupport.startServer();
            // Clearing ORDER_MODE_LIST gives the wait below its signal: the list becomes non-null
            // again only once the retry's reload has set it.
            GlobalValues.ORDER_MODE_LIST = null;
            main.findViewById(R.id.no_connection_button_retry).performClick();
            AppTestSupport.waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);
            assertTrue(shown(main) instanceof DashboardFragment);
            AppTestSupport.openMenu(main, "Sales Report");
            assertTrue(shown(main) instanceof SalesReportFragment);
        } finally {
            // The first server is stopped again here, although the body already stopped it, so
            // that a failure before that point still shuts it down.
            server.stop();
            if (second != null) {
                second.stop();
            }
        }
    }
}
