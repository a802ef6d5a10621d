/*
 * Tests the payment report. Each test starts a server and opens the report, whose filter dialog is
 * then the latest dialog. The first test fills the filter and checks a recycled row's space, mode
 * and amount. The second checks that the filter refuses missing values and that a range with no
 * payments shows the "No Record Found" prompt. It also checks that reopening the filter keeps the
 * chosen space and that a stopped server gives the no-connection message. The third binds the
 * adapter directly to check the placeholders for absent fields.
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
import com.almetor.eposdashboard.adapters.PaymentReportRecyclerViewAdapter;
import com.almetor.eposdashboard.models.paymentReportResponsePojo.PaymentData;
import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentReportFragmentTest {
    /**
     * The prefix of the filter dialog's view-id names, handed to the shared filter helpers.
     */
    private static final String F = "dialog_payment_report_filter";
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Payment Report");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsThePaymentsOfTheChosenSpaceAndDatesByMode() {
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, "All");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());
        View row = row(list, 3);
        assertEquals("Koramangala", text(row, R.id.payment_report_cell_text_space));
        assertEquals("Card", text(row, R.id.payment_report_cell_text_payment_mode));
        assertEquals("312.00", text(row, R.id.payment_report_cell_text_amount));
    }

    @Test
    public void filterRefusesMissingValuesThenShowsAnEmptyRangeAndAFailedRequest() {
        Dialog filter = ShadowDialog.getLatestDialog();
        assertFilterRefuses(filter, F, 7, 7);
        // The dates are passed as null here, after assertFilterRefuses was given 7 and 7. The
        // range left in the dialog holds no payments for this space, so the prompt must appear
        // with "No Record Found".
        fillFilter(filter, F, null, null, "Koramangala");
        TextView prompt = activity.findViewById(R.id.payment_report_cell_text_apply_filter);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", prompt.getText().toString());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        filter = ShadowDialog.getLatestDialog();
        // Reopening the filter must still show the space chosen earlier, so the dialog keeps the
        // last selection.
        assertEquals("Koramangala", text(filter.getWindow().getDecorView(), R.id.dialog_payment_report_filter_sheet_text_space));
        server.stop();
        // Only the first day value is given on this run. The request goes out after the server is
        // stopped, so it must fail.
        fillFilter(filter, F, 0, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }

    @Test
    public void aPaymentWithoutValuesShowsDashesInTheRecycledRow() {
        // Gson turns the empty object into a PaymentData with no fields set, which is the row the
        // placeholders are checked against.
        PaymentReportRecyclerViewAdapter adapter = new PaymentReportRecyclerViewAdapter(activity, Arrays.asList(new Gson().fromJson(
                "[{\"MODENAME\":\"Card\",\"AMOUNT\":\"312.00\",\"SPACE_NAME\":\"Koramangala\"},{}]", PaymentData[].class))) {};
        PaymentReportRecyclerViewAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        // The same holder is bound first to the filled row and then to the empty one. This checks
        // that the second bind overwrites every text with "--" instead of leaving the first row's
        // values in the recycled view.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        for (int id : new int[]{R.id.payment_report_cell_text_payment_mode, R.id.payment_report_cell_text_amount, R.id.payment_report_cell_text_space}) {
            assertEquals("--", text(holder.getItemView(), id));
        }
    }
}
