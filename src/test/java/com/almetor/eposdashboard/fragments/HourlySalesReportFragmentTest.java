/*
 * Exercises the Hourly Sales report: the filter result becomes a ViewPager with one page per hour,
 * and a text above it names the current hour and its total. The tests check the page count and
 * header, switch hours from a sheet and read the rank and the daily bars on that page, and call
 * the fragment's response handler by reflection with an hour that has no dates. The local API
 * server runs from open() to stop(), and load() is the usual way to fill the filter and wait for
 * the pager.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HourlySalesReportFragmentTest {
    /**
     * Prefix handed to fillFilter and assertFilterRefuses for the filter dialog that this report
     * opens.
     */
    private static final String F = "dialog_gst_report_filter";
    private ApiServer server;
    private MainActivity activity;
    private ViewPager pager;
    private TextView hour;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Hourly Sales Report");
        pager = activity.findViewById(R.id.fragment_hourly_sales_report_view_pager);
        hour = activity.findViewById(R.id.fragment_hourly_sales_report_text_select_hours);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Fills the filter with the given start offset, an end of today and the given space, then
     * waits until the pager has an adapter.
     */
    private void load(Integer startDaysAgo, String space) {
        fillFilter(ShadowDialog.getLatestDialog(), F, startDaysAgo, 0, space);
        waitFor(() -> pager.getAdapter() != null);
    }

    @Test
    public void showsAPageForEachHourWithSalesInTheChosenSpaceAndDates() {
        load(1, "Indiranagar");
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("12-13 - \u20B9 274", hour.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_hourly_sales_report_text_max_three_count).getVisibility());

        Object report = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Passes the private processAPIResponse a response whose only hour has an empty
        // dateWiseData list, together with an int argument of 0; that input makes the header read
        // "No Records".
        callInstanceMethod(report, "processAPIResponse", from(String.class, "{\"salesData\":[{\"hour\":\"9\",\"dateWiseData\":[]}]}"), from(int.class, 0));
        assertEquals("No Records", hour.getText().toString());
    }

    @Test
    public void hourChoiceTurnsToThatHoursPageOfDailyBarsAndShowsItsRank() {
        load(1, "Indiranagar");
        // The sheet entry ends with the hour's rank "#1". Picking it moves the pager to index 2,
        // the third hour page, and shows "1" in the rank text.
        pickFromSheet(hour, "20-21 - \u20B9 1605 #1");
        assertEquals(2, pager.getCurrentItem());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.fragment_hourly_sales_report_text_max_three_count));
        // Idles the main looper for one second before reading the page's bar list, whose adapter
        // is then waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView bars = ((GeneralPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.dashboard_bar_chart_list);
        waitFor(() -> bars.getAdapter() != null);
        // With the range starting yesterday, position 1 holds today's bar; its value 1605.00
        // matches the total shown for that hour in the sheet.
        View today = bars.getAdapter().getView(1, null, bars);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(today, R.id.list_bar_chart_cell_text_label));
        assertEquals("1605.00", text(today, R.id.list_bar_chart_cell_text_perc_inner));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyRangeAndAFailedRequest() {
        Dialog filter = ShadowDialog.getLatestDialog();
        assertFilterRefuses(filter, F, 7, 7);
        // Seven days back gives no hours, so the header turns to "No Records" and the apply-filter
        // prompt shows; contentEquals is used because getText returns a CharSequence.
        fillFilter(filter, F, null, null, "All");
        waitFor(() -> "No Records".contentEquals(hour.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_hourly_sales_report_text_apply_filter).getVisibility());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        server.stop();
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
