/*
 * Tests the dashboard tile that opens the monthly sales dialog. After logging in and starting the
 * main screen, it finds the dashboard's tile grid and checks that the first tile opens no dialog.
 * It then opens the fourth tile's dialog and checks its title, the first-of-month date and one
 * chart point per day so far. It also checks the date and total shown when today's point is
 * highlighted, and that the close button hides the dialog. A 1400dp-high screen is set through
 * @Config qualifiers.
 */
package com.almetor.eposdashboard.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.fragments.DashboardFragment;
import com.github.mikephil.charting.charts.LineChart;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class MonthlySalesReportDialogTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tapTile(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null until that position has been laid out, so
        // the click waits for the holder.
        AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dashboard_cell_parent_layout).performClick();
    }

    @Test
    public void thisMonthSalesTileOpensTheDailyTotalsOfTheMonth() throws Exception {
        AppTestSupport.resetStatics();
        ApiServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.storeLogin("owner", "owner123");
            View root = AppTestSupport.startMain().getSupportFragmentManager()
                    .findFragmentByTag(DashboardFragment.class.getName()).getView();
            RecyclerView grid = root.findViewById(R.id.fragment_dashboard_recyclerView);

            tapTile(grid, 0); // "Today Sales" opens nothing
            // No dialog has been shown before this point, so null means the first tile's tap
            // opened none.
            assertNull(ShadowDialog.getLatestDialog());

            tapTile(grid, 3); // "This Month Sales"
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Monthly Sales Report", text(dialog, R.id.dialog_monthly_sales_report_layout_app_bar_title));
            LocalDate today = LocalDate.now();
            DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            // Before any point is touched, the date reads the first of the current month.
            assertEquals("Date : " + today.withDayOfMonth(1).format(dmy), text(dialog, R.id.dialog_monthly_sales_report_filter_text_date));

            // One point per day from the 1st to today; touching today's shows its date and total.
            LineChart chart = dialog.findViewById(R.id.dialog_monthly_sales_report_line_chart);
            // On the 15th, for example, the chart must hold 15 entries, one for each of days 1 to
            // 15.
            assertEquals(today.getDayOfMonth(), chart.getData().getEntryCount());
            // The 1st is at x 0, so today is at day − 1, for example x 14 on the 15th.
            // Highlighting it puts that day's date and total in the header.
            chart.highlightValue(today.getDayOfMonth() - 1, 0);
            assertEquals("Date : " + today.format(dmy), text(dialog, R.id.dialog_monthly_sales_report_filter_text_date));
            assertEquals("Total : 7175.00", text(dialog, R.id.dialog_monthly_sales_report_filter_text_data));

            dialog.findViewById(R.id.dialog_monthly_sales_report_frame_close).performClick();
            // The dialog may close after the click returns, so the test waits for isShowing to
            // turn false.
            AppTestSupport.waitFor(() -> !dialog.isShowing());
            assertFalse(dialog.isShowing());
        } finally {
            server.stop();
        }
    }
}
