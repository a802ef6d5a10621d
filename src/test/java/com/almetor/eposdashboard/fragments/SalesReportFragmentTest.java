/*
 * Tests the sales report screen. Each test starts a server, opens the report and keeps the
 * window's decor view for reading texts. The filter dialog is filled through the shared helpers
 * with the attendance filter's id prefix. The tests check that a filled filter shows net and gross
 * sales and the chosen space, and that a range with no data shows a toast and sets net sales back
 * to "-". They also check that missing values are refused and that a stopped server leads to the
 * no-connection message.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalesReportFragmentTest {
    /** The sales filter's layout uses the attendance filter's view ids. */
    private static final String F = "dialog_attendance_report_filter";
    private ApiServer server;
    private MainActivity activity;
    private View screen;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Sales Report");
        // Reading from the decor view lets the text helper find views anywhere in the activity
        // window.
        screen = activity.getWindow().getDecorView();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheSalesSummaryOfTheChosenSpaceAndDates() {
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, "All");
        // Net sales reads "-" until a summary is shown, so waiting for it to change waits for the
        // load.
        waitFor(() -> !"-".equals(text(screen, R.id.fragment_sales_report_text_net_sales_value)));
        assertEquals("7175.00", text(screen, R.id.fragment_sales_report_text_net_sales_value));
        assertEquals("6845.00", text(screen, R.id.fragment_sales_report_text_gross_sales_value));
        assertEquals("Space : All", text(screen, R.id.fragment_attendance_report_text_space_name));

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        // Day values 10 and 9 give a range with no sales: the screen shows the toast and resets
        // net sales to "-".
        fillFilter(ShadowDialog.getLatestDialog(), F, 10, 9, null);
        waitFor(() -> "No Record for Sales Summary".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-", text(screen, R.id.fragment_sales_report_text_net_sales_value));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyRangeAndAFailedLoad() {
        Dialog filter = ShadowDialog.getLatestDialog();
        assertFilterRefuses(filter, F, 10, 9);
        fillFilter(filter, F, null, null, "Koramangala");
        waitFor(() -> "No Record for Sales Summary".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        // The server is stopped after the filter opens but before it is applied, so only the
        // report request fails.
        server.stop();
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
