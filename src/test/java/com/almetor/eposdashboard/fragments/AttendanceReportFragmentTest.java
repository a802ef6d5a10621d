/*
 * Tests the attendance report against the local ApiServer. Each test starts the server, opens the
 * report by title and then uses the latest dialog as its filter, with F as the prefix of the
 * filter's view names. The second test goes through validation, a staff-narrowed load, an empty
 * result and a failed load, in that order, on one screen. This works because the filter keeps the
 * values given earlier. The server is stopped after each test.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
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
public class AttendanceReportFragmentTest {
    private static final String F = "dialog_attendance_report_filter";
    private ApiServer server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Attendance Report");
        list = activity.findViewById(R.id.fragment_attendance_report_recycle_list);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheAttendanceOfTheChosenSpaceAndDates() {
        // Both dates are given as 0 for Koramangala. The server answers with two attendance rows.
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, "Koramangala");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View open = row(list, 0);
        assertEquals("Ravi Kumar", text(open, R.id.list_cell_attendance_report_text_name));
        // The first row shows "--:--" hours where the second shows its duration, 09:10.
        assertEquals("Hours\n--:--", text(open, R.id.list_cell_attendance_report_text_hours));
        View closed = row(list, 1);
        assertEquals("Priya Shah", text(closed, R.id.list_cell_attendance_report_text_name));
        assertEquals("Hours\n09:10", text(closed, R.id.list_cell_attendance_report_text_hours));
    }

    @Test
    public void filterRefusesMissingValuesNarrowsToTheChosenStaffAndShowsEmptyAndFailedLoads() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // The staff sheet refuses to open until a space has been chosen.
        filterView(filter, F, "_sheet_layout_staff").performClick();
        assertEquals("Please Select Space", ShadowToast.getTextOfLatestToast());
        assertFilterRefuses(filter, F, 3, 0);
        pickFromSheet(filterView(filter, F, "_sheet_layout_space"), "All");
        // Choosing "All" as the space is answered with the staff toast, so a specific space is
        // picked next.
        assertEquals("Staff is not exist in this space", ShadowToast.getTextOfLatestToast());
        pickFromSheet(filterView(filter, F, "_sheet_layout_space"), "Koramangala");
        pickFromSheet(filterView(filter, F, "_sheet_layout_staff"), "Priya Shah");
        // All nulls submit with the dates kept from assertFilterRefuses and the space and staff
        // picked from the sheets.
        fillFilter(filter, F, null, null, null);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Priya Shah", text(row(list, 3), R.id.list_cell_attendance_report_text_name));

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        // Start 10 and end 9 produce an empty list, which shows both the "No Record Found" text
        // and a toast.
        fillFilter(ShadowDialog.getLatestDialog(), F, 10, 9, null);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("No Record Found", text(activity.getWindow().getDecorView(), R.id.fragment_attendance_report_text_applay_filter));
        assertEquals("No Records found for current Filter", ShadowToast.getTextOfLatestToast());

        // Once the server stops, resubmitting the kept filter fails, and the no-connection message
        // is shown.
        server.stop();
        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        fillFilter(ShadowDialog.getLatestDialog(), F, null, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
