/*
 * Tests the turn-around report: the guest and order totals, and a ViewPager of per-staff pages, or
 * per-table pages when the switch is on. Each test starts a server, opens the report and keeps the
 * decor view and the staff pager. load fills the filter and waits until the staff pager has an
 * adapter, which is the sign that a report was shown. page reads a page's view through the
 * fragment that GeneralPagerAdapter gives for that position. The tests cover the totals and
 * per-page figures, and row choices that turn the pages. They also cover the filter's refusals,
 * narrowing to a captain, an empty range and a failed load.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TurnAroundReportFragmentTest {
    private static final String F = "dialog_turn_around_report_filter";
    private ApiServer server;
    private MainActivity activity;
    private View screen;
    private ViewPager staff;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Turn Around Report");
        screen = activity.getWindow().getDecorView();
        staff = activity.findViewById(R.id.fragment_turn_around_report_view_pager_staff);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View page(ViewPager pager, int position) {
        // The page's texts are checked on the view of the fragment the adapter returns for this
        // position.
        return ((GeneralPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private void load(Dialog filter, Integer startDaysAgo, Integer endDaysAgo, String space) {
        fillFilter(filter, F, startDaysAgo, endDaysAgo, space);
        // A report with data sets the staff pager's adapter, and the third test waits for a report
        // with no data to clear it again.
        waitFor(() -> staff.getAdapter() != null);
    }

    @Test
    public void showsTheTotalsAndAPagePerStaffMember() {
        load(ShadowDialog.getLatestDialog(), 3, 0, "Koramangala");
        assertEquals("Total Guest : 14", text(screen, R.id.fragment_turn_around_report_text_total_guests));
        // The order count and the average time are shown together as "5 / 00:39:12".
        assertEquals("Total Order / Avg. Time : 5 / 00:39:12", text(screen, R.id.fragment_turn_around_report_text_total_orders));
        assertEquals(2, staff.getAdapter().getCount());
        View priya = page(staff, 0);
        assertEquals("7 / 2", text(priya, R.id.fragment_turn_around_report_cell_page_guest_order_text));
        // The bracketed percentage comes from the first staff page's own cell.
        assertEquals("(10.0%)", text(priya, R.id.fragment_turn_around_report_cell_page_max_turn_around_minus_50));

        Object report = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // processAPIResponse is called by name through ReflectionHelpers with a String and an int.
        // A rename or signature change there breaks this test at run time, not at compile time.
        callInstanceMethod(report, "processAPIResponse", from(String.class, "{\"status\":\"success\",\"SALESDATA\":{\"avgtime\":\"00:00:00\","
                + "\"staffData\":[{\"NAME\":\"Priya Shah\",\"MAX\":\"00:00:00\",\"MIN\":\"00:00:00\",\"AVG\":\"00:00:00\",\"TOTAL\":\"1\",\"TOTREC\":\"1\"}]}}"), from(int.class, 0));
        // After the single-staff response, page 0 must show "1 / 1". That proves a new response
        // rebuilds the pages instead of keeping the earlier figures.
        assertEquals("1 / 1", text(page(staff, 0), R.id.fragment_turn_around_report_cell_page_guest_order_text));
    }

    @Test
    public void tableSwitchAndRowChoiceTurnToThatPage() {
        load(ShadowDialog.getLatestDialog(), 3, 0, "Koramangala");
        View choice = activity.findViewById(R.id.fragment_turn_around_report_layout_select_row_data);
        // Choosing the second staff member from the row sheet must turn the staff pager to
        // position 1.
        pickFromSheet(choice, "Ravi Kumar");
        assertEquals(1, staff.getCurrentItem());

        ((SwitchCompat) activity.findViewById(R.id.fragment_turn_around_report_switch_staff_table)).setChecked(true);
        ViewPager tables = activity.findViewById(R.id.fragment_turn_around_report_view_pager_table);
        assertEquals(3, tables.getAdapter().getCount());
        assertEquals("K1", text(screen, R.id.fragment_turn_around_report_text_select_row_data));
        pickFromSheet(choice, "K3");
        // Picking K3 turns the table pager to position 2. That page's guest/order text is then
        // read from its own view.
        assertEquals(2, tables.getCurrentItem());
        assertEquals("8 / 3", text(page(tables, 2), R.id.fragment_turn_around_report_cell_page_guest_order_text));
    }

    @Test
    public void filterRefusesMissingValuesNarrowsToTheCaptainAndShowsEmptyAndFailedLoads() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // Tapping the captain sheet before a space is chosen only shows a toast, so captains can
        // be picked only after a space.
        filterView(filter, F, "_sheet_layout_captain").performClick();
        assertEquals("Please Select Space", ShadowToast.getTextOfLatestToast());
        assertFilterRefuses(filter, F, 3, 0);
        pickFromSheet(filterView(filter, F, "_sheet_layout_space"), "Koramangala");
        pickFromSheet(filterView(filter, F, "_sheet_layout_captain"), "Ravi Kumar");
        // The space and captain were picked by hand above, so every fillFilter argument is null.
        // Narrowing to one captain must leave a single staff page.
        load(filter, null, null, null);
        assertEquals(1, staff.getAdapter().getCount());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        fillFilter(ShadowDialog.getLatestDialog(), F, 10, 9, null);
        // Day values 10 and 9 give an empty range. The staff pager loses its adapter, the prompt
        // reads "No Record Found" and the row choice text goes back to "Select".
        waitFor(() -> staff.getAdapter() == null);
        assertEquals("No Record Found", text(screen, R.id.fragment_turn_around_report_text_apply_filter));
        assertEquals("Select", text(screen, R.id.fragment_turn_around_report_text_select_row_data));

        server.stop();
        // The filter is reopened before anything is applied with the server stopped, so the
        // failure comes from the report request.
        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        fillFilter(ShadowDialog.getLatestDialog(), F, null, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
