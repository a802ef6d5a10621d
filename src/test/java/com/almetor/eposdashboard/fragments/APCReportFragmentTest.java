/*
 * Tests the APC report against the local ApiServer. Before each test the server starts and the
 * report is opened by its title, and the filter dialog it shows is then taken as the latest
 * dialog. The AppTestSupport helpers fill that dialog using the F prefix, and rows are read from
 * the report's RecyclerView. The server is stopped after each test. The locale test builds the row
 * adapter directly with Gson-parsed rows, so it checks formatting without a server round trip.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.APCReportRecyclerViewAdapter;
import com.almetor.eposdashboard.models.apcReportResponsePojo.APIREPORTDATum;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APCReportFragmentTest {
    /**
     * Resource-name prefix of the filter dialog's views. The helpers append suffixes such as
     * "_sheet_layout_order_mode" to reach a field.
     */
    private static final String F = "dialog_apc_report_filter";
    private ApiServer server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        server = startServer();
        // The tests take the filter from ShadowDialog.getLatestDialog, so nothing may open another
        // dialog between this call and that lookup.
        activity = openReport("APC Report");
        list = activity.findViewById(R.id.recyclerView);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsTheGuestsBillsAndAveragePerPersonOfTheChosenOrderMode() {
        Dialog filter = ShadowDialog.getLatestDialog();
        pickFromSheet(filterView(filter, F, "_sheet_layout_order_mode"), "Home Delivery");
        // Start and end are given as 0 and the space as "All". The order mode was picked from its
        // sheet just before.
        fillFilter(filter, F, 0, 0, "All");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Home Delivery", text(row, R.id.apc_report_cell_text_order_mode));
        assertEquals("1052.00", text(row, R.id.apc_report_cell_text_total_sales_with_tax));
        // 526.00 is 1052.00 divided by the guest count, so the server's home-delivery row has two
        // guests. The same division appears in the locale test: 250.5 / 4.
        assertEquals("526.00", text(row, R.id.apc_report_cell_text_average_per_person));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyRangeAndAFailedLoad() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // A null leaves that field as it is, so each call adds one value. The toasts show the
        // checks run in order: start date, end date, order mode, then space.
        fillFilter(filter, F, null, null, null);
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, F, 10, null, null);
        assertEquals("Please Select End Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, F, null, 9, null);
        assertEquals("Please Select Order Mode", ShadowToast.getTextOfLatestToast());
        pickFromSheet(filterView(filter, F, "_sheet_layout_order_mode"), "All");
        fillFilter(filter, F, null, null, null);
        assertEquals("Please Select Space", ShadowToast.getTextOfLatestToast());
        // With start 10 and end 9 kept from the earlier calls, the load returns no rows, and the
        // apply-filter text turns visible with "No Record Found".
        fillFilter(filter, F, null, null, "All");
        View prompt = activity.findViewById(R.id.apc_report_cell_text_apply_filter);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", text(activity.getWindow().getDecorView(), R.id.apc_report_cell_text_apply_filter));

        // With the server stopped, the filter is reopened from the app bar. Its kept values let a
        // call with only nulls submit, and the failed request shows the no-connection message.
        server.stop();
        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        fillFilter(ShadowDialog.getLatestDialog(), F, null, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }

    @Test
    public void showsTotalsWithAPointInACommaLocaleAndDashesForMissingOrEmptyValuesInTheRecycledRow() {
        Locale locale = Locale.getDefault();
        // Germany uses a decimal comma. Expecting "250.50" with a point shows the adapter's number
        // format does not follow the default locale, and finally restores the locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // The second element has only an empty TOTAL_SALES_WITHOUT_TAX, which covers both
            // missing fields and an empty string.
            APCReportRecyclerViewAdapter adapter = new APCReportRecyclerViewAdapter(activity, Arrays.asList(new Gson().fromJson("[{\"BILL_DATE\":\"2024-01-05\","
                    + "\"TYPE_OF_ORDER\":\"Dine In\",\"NO_OF_GUEST\":\"4\",\"NOS_OF_BILLS\":\"2\",\"TOTAL_SALES_TAX\":\"250.5\","
                    + "\"TOTAL_SALES_WITHOUT_TAX\":\"200\"},{\"TOTAL_SALES_WITHOUT_TAX\":\"\"}]", APIREPORTDATum[].class))) {
                // Overridden with an empty body because the test needs no click handling.
                @Override
                public void onListItemClick(ViewHolder holder, APIREPORTDATum data, int position) {
                }
            };
            // One holder is bound twice, as a recycled row would be, so the second bind must
            // replace every text the first one set.
            APCReportRecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals("250.50", text(holder.getItemView(), R.id.apc_report_cell_text_total_sales_with_tax));
            // 250.5 / 4 guests = 62.625, shown as 62.63.
            assertEquals("62.63", text(holder.getItemView(), R.id.apc_report_cell_text_average_per_person));
            adapter.bindViewHolder(holder, 1);
            // Every cell of the sparse row must read "--", including the ones the first bind
            // filled with numbers.
            for (int id : new int[]{R.id.apc_report_cell_text_bill_date, R.id.apc_report_cell_text_order_mode, R.id.apc_report_cell_text_nos_of_guest,
                    R.id.apc_report_cell_text_nos_of_bill, R.id.apc_report_cell_text_total_sales_without_tax,
                    R.id.apc_report_cell_text_total_sales_with_tax, R.id.apc_report_cell_text_average_per_person}) {
                assertEquals("--", text(holder.getItemView(), id));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }
}
