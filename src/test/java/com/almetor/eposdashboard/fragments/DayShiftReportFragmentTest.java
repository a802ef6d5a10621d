/*
 * Exercises the Day/Shift report screen under Robolectric against a local API server, which open()
 * starts and stop() shuts down around each test. Each test fills the filter dialog that opens with
 * the report and waits for the day list to get an adapter. It then checks the day rows, the shifts
 * dialog that a day row opens, and the printed shift HTML that a shift loads into a WebView. The
 * filter and latestDialogContent helpers wrap the shared support calls. The last test goes through
 * the validation toasts, a date with no days, and a request made after the server has stopped.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
public class DayShiftReportFragmentTest {
    /**
     * Prefix of this report's filter dialog view ids, which filterView joins with suffixes such as
     * "_sheet_layout_date".
     */
    private static final String F = "dialog_day_shift_report_filter";
    private ApiServer server;
    private MainActivity activity;
    /**
     * Looked up once in open(); its adapter stays null until a filter result with days arrives,
     * and the third test relies on that.
     */
    private RecyclerView days;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Day/Shift Report");
        days = activity.findViewById(R.id.fragment_day_shift_report_recycler_view_day_shift_report_list);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * This dialog has a single date under the "_sheet_layout_date" suffix, not the start and end
     * dates that fillFilter takes, so both of those go as null and the date is picked here. A null
     * daysAgo leaves the dialog's current date as it is.
     */
    private void filter(Dialog filter, Integer daysAgo, String space) {
        if (daysAgo != null) {
            pickDate(filterView(filter, F, "_sheet_layout_date"), daysAgo);
        }
        fillFilter(filter, F, null, null, space);
    }

    /**
     * Returns the first child of the newest dialog's content frame, so a test can tell by type
     * whether that dialog holds the shifts RecyclerView or the report WebView.
     */
    private View latestDialogContent() {
        return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void listsTheBusinessDaysOfTheChosenDateAndSpace() {
        filter(ShadowDialog.getLatestDialog(), 0, "All");
        waitFor(() -> days.getAdapter() != null);
        assertEquals(3, days.getAdapter().getItemCount());
        View day = row(days, 2);
        assertEquals("Whitefield", text(day, R.id.list_cell_day_shift_report_text_store_name));
        assertEquals("No of shift : 2", text(day, R.id.list_cell_day_shift_report_text_no_of_shift));
    }

    @Test
    public void aDayOpensItsShiftsAndAShiftItsPrintedReport() {
        filter(ShadowDialog.getLatestDialog(), 1, "Koramangala");
        waitFor(() -> days.getAdapter() != null);
        // Clicking a day's main layout opens its shifts dialog. The wait checks the content type
        // because an earlier dialog can still be the latest one until the new dialog appears.
        row(days, 0).findViewById(R.id.list_cell_day_shift_report_layout_main).performClick();
        waitFor(() -> latestDialogContent() instanceof RecyclerView);
        RecyclerView shifts = (RecyclerView) latestDialogContent();
        assertEquals(2, shifts.getAdapter().getItemCount());
        View shift = row(shifts, 1);
        assertEquals("1042", text(shift, R.id.list_cell_shift_report_shift_id));
        // The end-time cell holds the closer's name, a line break, then a date and time; the ".*"
        // leaves the date open so the check does not depend on the day it runs.
        assertTrue(text(shift, R.id.list_cell_shift_report_text_end_time).matches("Ravi Kumar\n.* 11:30 PM"));

        shift.findViewById(R.id.list_cell_shift_report_button_no_of_shift).performClick();
        // The printed report reaches the WebView through loadDataWithBaseURL, and the shadow
        // returns the HTML that was passed. That HTML is also the assertion message, so a failure
        // prints it.
        String html = shadowOf((WebView) latestDialogContent()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Shift 1042<br>Opened 04:30 PM by Priya Shah<br>Closed 11:30 PM by Ravi Kumar"));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyDayAndAFailedLoad() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // With nothing filled, the date is refused first; once a date is set, the space is
        // refused. The third call passes no date, so it keeps the date from the second call and
        // only adds the space.
        filter(filter, null, null);
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());
        filter(filter, 0, null);
        assertEquals("Please Select Space", ShadowToast.getTextOfLatestToast());
        filter(filter, null, "Whitefield");
        waitFor(() -> days.getAdapter() != null);

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        // A date ten days back, with the space kept from before, returns no days: the toast
        // appears and the adapter stays null.
        filter(ShadowDialog.getLatestDialog(), 10, null);
        waitFor(() -> "No Records found for current Filter".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, days.getAdapter());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        filter(ShadowDialog.getLatestDialog(), 0, null);
        waitFor(() -> days.getAdapter() != null);
        // The server stops only after the list has loaded, so the request that the day click makes
        // fails and the no-connection message shows.
        server.stop();
        row(days, 0).findViewById(R.id.list_cell_day_shift_report_layout_main).performClick();
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
