/*
 * Exercises the GST report against a local API server that each test starts and stops. One test
 * loads today for all spaces and checks the single summary row's amount and tax columns. Another
 * covers refused inputs, an empty range, the dialog keeping its space, and a request after the
 * server has stopped. A third test binds one adapter holder first to a full day and then to an
 * empty one, to check the placeholders.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GSTReportRecyclerViewAdapter;
import com.almetor.eposdashboard.models.gstReportResponsePojo.GSTData;
import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GSTReportFragmentTest {
    /**
     * Prefix of this report's filter dialog view ids for the shared helpers.
     */
    private static final String F = "dialog_gst_report_filter";
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("GST Report");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheGstOfTheChosenSpaceAndDates() {
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, "All");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The chosen range comes back as one row holding the amount and each tax column.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Amount : 6484.50", text(row, R.id.gst_report_cell_text_amount));
        assertEquals("229.75", text(row, R.id.gst_report_cell_text_cgst_amount));
        assertEquals("70.56", text(row, R.id.gst_report_cell_text_gst_cess_amount));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyRangeAndAFailedRequest() {
        Dialog filter = ShadowDialog.getLatestDialog();
        assertFilterRefuses(filter, F, 7, 7);
        // The refusal checks leave both dates seven days back, so adding a space submits a range
        // with no GST data and the prompt shows.
        fillFilter(filter, F, null, null, "Koramangala");
        TextView prompt = activity.findViewById(R.id.gst_report_cell_text_apply_filter);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", prompt.getText().toString());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        filter = ShadowDialog.getLatestDialog();
        // The reopened dialog still shows the earlier space, so the later fill only changes the
        // start date before the stopped server fails it.
        assertEquals("Koramangala", text(filter.getWindow().getDecorView(), R.id.dialog_gst_report_filter_sheet_text_space));
        server.stop();
        fillFilter(filter, F, 0, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }

    @Test
    public void aGSTDayWithoutValuesShowsDashesInTheRecycledRow() {
        // The JSON uses the report's own keys, including ones with spaces and dots such as "SGST
        // Amt."; the empty second object leaves all fields null.
        GSTReportRecyclerViewAdapter adapter = new GSTReportRecyclerViewAdapter(activity, Arrays.asList(new Gson().fromJson("[{\"DAY_DATE\":\"2024-01-05\","
                + "\"AMOUNT\":\"100\",\"SGST Amt.\":\"9\",\"CGST Amt.\":\"9\",\"IGST Amt.\":\"0\",\"GST CESS Amt.\":\"1\"},{}]", GSTData[].class))) {};
        GSTReportRecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // The amount cell keeps its "Amount : " label before the dashes, while every other cell
        // checked below shows only "--".
        assertEquals("Amount : --", text(holder.getItemView(), R.id.gst_report_cell_text_amount));
        for (int id : new int[]{R.id.gst_report_cell_text_date, R.id.gst_report_cell_text_sgst_amount, R.id.gst_report_cell_text_cgst_amount,
                R.id.gst_report_cell_text_igst_amount, R.id.gst_report_cell_text_gst_cess_amount}) {
            assertEquals("--", text(holder.getItemView(), id));
        }
    }
}
