/*
 * Exercises the Franchiser Sales report against a local API server started and stopped around each
 * test. The first test loads yesterday to today and checks how the rows are grouped by space and
 * by bill date. The second shows that the filter needs only the two dates, that a range with no
 * sales brings up the prompt, and that a request after the server has stopped gives the
 * no-connection message. billDate turns a day offset into the expected bill-date label.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FranchiserSalesReportFragmentTest {
    /**
     * Prefix of this report's filter dialog view ids for the shared helpers.
     */
    private static final String F = "dialog_franchiser_sales_report_filter";
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Franchiser Sales Report");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds the expected label from today's date minus daysAgo in dd-MM-yyyy form; daysAgo 0
     * gives today's date after "Bill Date : ".
     */
    private static String billDate(int daysAgo) {
        return "Bill Date : " + LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void listsEachSpacesDailySalesNewestFirstUnderTheSpaceName() {
        // Start one day back and end today, with no space, because this filter does not ask for
        // one.
        fillFilter(ShadowDialog.getLatestDialog(), F, 1, 0, null);
        RecyclerView list = activity.findViewById(R.id.fragment_franchiser_sales_report_recycler_view_franchiser_sales_report_list);
        waitFor(() -> list.getAdapter() != null);
        // Rows are grouped by space. The first row of a group shows the space header and later
        // rows hide it, and within a group today's bill date comes before yesterday's.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(list, 0);
        View second = row(list, 1);
        View third = row(list, 2);
        assertEquals("Whitefield", text(first, R.id.list_cell_franchiser_report_text_header_space_name));
        assertEquals("NET Sales : 2358.00", text(first, R.id.list_cell_franchiser_report_text_gst_amount));
        assertEquals(billDate(0), text(first, R.id.list_cell_franchiser_report_text_bill_date));
        assertEquals(View.GONE, second.findViewById(R.id.list_cell_franchiser_report_layout_header).getVisibility());
        assertEquals(billDate(1), text(second, R.id.list_cell_franchiser_report_text_bill_date));
        assertEquals("Koramangala", text(third, R.id.list_cell_franchiser_report_text_header_space_name));
    }

    @Test
    public void filterNeedsOnlyTheDatesThenShowsAnEmptyRangeAndAFailedRequest() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // Nothing filled is refused on the start date, and a start date alone is refused on the
        // end date. The third call adds only the end date and keeps the start from before, so both
        // dates sit seven days back.
        fillFilter(filter, F, null, null, null);
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, F, 7, null, null);
        assertEquals("Please Select End Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, F, null, 7, null);
        TextView prompt = activity.findViewById(R.id.fragment_franchiser_sales_report_text_apply_filter);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", prompt.getText().toString());

        // The filter is reopened before the server stops, so only the submit meets the stopped
        // server.
        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        server.stop();
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, null, "Koramangala");
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
