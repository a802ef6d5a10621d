/*
 * Exercises the Master Dashboard: after the filter, a grid of coloured figure tiles appears, and
 * the header home frame opens a dialog of head data rows. The tests check the values, titles and
 * colours of the tiles and the head rows. They also check that the summary is refused before any
 * filter, the refused inputs, an empty range, and a request after the server has stopped. The last
 * test hands 32 shuffled rows to both adapters to check the order by seq. The local API server
 * runs from open() to stop().
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.MasterDashboardHeadDataRecyclerAdapter;
import com.almetor.eposdashboard.adapters.MasterDashboardReportRecyclerAdapter;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.HeadData;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.SalesData;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterDashboardReportFragmentTest {
    /**
     * Prefix of this report's filter dialog view ids for the shared helpers.
     */
    private static final String F = "dialog_master_report_filter";
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Master Dashboard");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsColouredFigureTilesAndTheirHeadDataDialog() {
        fillFilter(ShadowDialog.getLatestDialog(), F, 0, 0, "All");
        RecyclerView grid = activity.findViewById(R.id.master_report_recycler_list_recyclerView);
        waitFor(() -> grid.getAdapter() != null);
        // Ten tiles for today across all spaces. The fifth is "Bills", and its title background is
        // the opaque colour 0xFF4FC3F7 in ARGB.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("6845.00", text(row(grid, 0), R.id.master_report_cell_text_value));
        TextView title = row(grid, 4).findViewById(R.id.master_report_cell_text_title);
        assertEquals("Bills", title.getText().toString());
        assertEquals(0xFF4FC3F7, ((ColorDrawable) title.getBackground()).getColor());

        // The header home frame opens the head data dialog, with fourteen rows led by dine-in
        // sales.
        activity.findViewById(R.id.header_layout_frame_home).performClick();
        RecyclerView head = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_master_head_recyclerview);
        assertEquals(14, head.getAdapter().getItemCount());
        assertEquals("Dine In Sales", text(row(head, 0), R.id.master_head_data_cell_title));
        assertEquals("2760.00", text(row(head, 0), R.id.master_head_data_cell_text_value));
    }

    @Test
    public void noSummaryBeforeAFilterThatRefusesMissingValuesThenAnEmptyRangeAndAFailedRequest() {
        Dialog filter = ShadowDialog.getLatestDialog();
        // Before any filter has loaded, the home frame only shows a toast asking for a filter.
        activity.findViewById(R.id.header_layout_frame_home).performClick();
        assertEquals("Please apply filter for summary", ShadowToast.getTextOfLatestToast());
        assertFilterRefuses(filter, F, 7, 7);
        // The dates left seven days back by the refusal checks give no figures, so a toast appears
        // and the prompt stays visible.
        fillFilter(filter, F, null, null, "All");
        waitFor(() -> "No Record found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.master_report_recycler_list_text_apply_filter).getVisibility());

        activity.findViewById(R.id.app_bar_main_frame_filter).performClick();
        filter = ShadowDialog.getLatestDialog();
        assertEquals("All", text(filter.getWindow().getDecorView(), R.id.dialog_master_report_filter_sheet_text_space));
        server.stop();
        fillFilter(filter, F, 0, null, null);
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }

    @Test
    public void ordersThirtyTwoHeadRowsAndTilesBySeq() {
        // seq is i*3 % 32 + 1. Because 3 and 32 share no factor, each value from 1 to 32 appears
        // exactly once, out of order: i=0 gives 1, i=1 gives 4, and i=11 gives 33 % 32 + 1 = 2.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 32; i++) {
            json.append(i == 0 ? "" : ",").append("{\"seq\":\"").append(i * 3 % 32 + 1).append("\",\"title\":\"T\",\"value\":\"1\"}");
        }
        // The same JSON is parsed into both types and copied into ArrayLists, because the loop
        // below finds the lists reordered after the adapters are built.
        List<HeadData> head = new ArrayList<>(Arrays.asList(new Gson().fromJson(json + "]", HeadData[].class)));
        List<SalesData> tiles = new ArrayList<>(Arrays.asList(new Gson().fromJson(json + "]", SalesData[].class)));
        new MasterDashboardHeadDataRecyclerAdapter(activity, head) {};
        new MasterDashboardReportRecyclerAdapter(activity, tiles) {};
        // seq is a string, so expecting "10" right after "9" shows the order is numeric rather
        // than alphabetical.
        for (int i = 0; i < 32; i++) {
            assertEquals(String.valueOf(i + 1), head.get(i).getSeq());
            assertEquals(String.valueOf(i + 1), tiles.get(i).getSeq());
        }
    }
}
