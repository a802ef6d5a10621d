/*
 * Exercises the Item Master screen, where a search dialog finds an item, the fragment shows its
 * fields, and save sends them back. type, pick and save cover typing with a timed idle of the main
 * looper, choosing a result, and waiting for the save toast. The tests check a saved price and
 * group on a new search, that values from a previous item are not kept, the search's one-second
 * pause and two-character minimum, and the save refusals and failure. The local API server runs
 * from open() to stop().
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.SearchItemMasterAdapter;
import com.almetor.eposdashboard.models.searchItemMasterResponsePojo.ITEMDATum;
import com.google.gson.Gson;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemMasterReportFragmentTest {
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        server = startServer();
        activity = openReport("Item Master Report");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A null text leaves the field unchanged, so a call can only advance the clock. Idling the
     * main looper for the given millis is how the tests step through the search delay.
     */
    private void type(String text, long millis) {
        if (text != null) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_master_report_search_edittext)).setText(text);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Types the query, idles one second so the search runs, waits for results, clicks the title of
     * the given row, and returns the fragment's price field, now filled from that item.
     */
    private EditText pick(String text, int position) {
        Dialog search = ShadowDialog.getLatestDialog();
        type(text, 1000);
        RecyclerView found = search.findViewById(R.id.dialog_item_master_report_search_recycle_list);
        waitFor(() -> found.getAdapter() != null);
        row(found, position).findViewById(R.id.list_cell_title).performClick();
        return activity.findViewById(R.id.fragment_item_master_report_text_price_value);
    }

    /**
     * Clicks save and waits until the latest toast equals the expected text, which makes the
     * helper serve both success and refusal checks.
     */
    private void save(String toast) {
        activity.findViewById(R.id.fragment_item_master_report_text_save).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesAChangedPriceAndGroupThatANewSearchShows() {
        // The second result for "Cola" is priced at 60.00.
        EditText price = pick("Cola", 1);
        assertEquals("60.00", price.getText().toString());
        price.setText("65");
        pickFromSheet(activity.findViewById(R.id.fragment_item_master_report_layout_group), "Desserts");
        save("Save successfully");

        // A lower-case query still lists the item at position 1, and its price and group come back
        // as saved. "65" is stored and shown as "65.00".
        activity.findViewById(R.id.app_bar_main_frame_menu_search).performClick();
        assertEquals("65.00", pick("cola", 1).getText().toString());
        assertEquals("Desserts", text(price.getRootView(), R.id.fragment_item_master_report_text_group));
    }

    @Test
    public void aNextItemWithoutDateOrKnownGroupKeepsNoneOfThePreviousOnes() {
        pick("Cola", 1);
        activity.findViewById(R.id.app_bar_main_frame_menu_search).performClick();
        RecyclerView found = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_master_report_search_recycle_list);
        type("Cola", 1000);
        waitFor(() -> found.getAdapter() != null);
        // An item with group id 99 and no validity date is passed straight to the adapter's click
        // handler, with a null view.
        ITEMDATum item = new Gson().fromJson("{\"ITEM_NAME\":\"Soda\",\"FK_FRAN_PARENT_GROUP_ID\":\"99\",\"PRICE\":\"50\",\"CGST\":\"1\",\"SGST\":\"1\",\"IGST\":\"0\"}", ITEMDATum.class);
        ((SearchItemMasterAdapter) found.getAdapter()).onListItemClick(null, item, 0);
        // Save asks for a validity date first, then, once a date is picked, for a group. This
        // shows that neither the earlier item's date nor its group was kept.
        save("Please Select Validity Date");
        pickDate(activity.findViewById(R.id.fragment_item_master_report_text_validity_value), 0);
        save("Please Select Group");
    }

    @Test
    public void searchWaitsForAOneSecondPauseAndNeedsTwoCharacters() {
        // "C" replaces "xy" 600 ms in, before a second has passed, so no search runs at the 1200
        // ms mark. After 400 more ms, "C" has waited a full second and is refused for being one
        // character. A two-letter query left for a second runs and finds nothing.
        type("xy", 600);
        type("C", 600);
        assertNotEquals("Please enter atleast 2 characters", ShadowToast.getTextOfLatestToast());
        type(null, 400);
        assertEquals("Please enter atleast 2 characters", ShadowToast.getTextOfLatestToast());
        type("xy", 1000);
        waitFor(() -> "No Record found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveRefusesBadFieldsAndAFailedRequestShowsNoConnection() {
        // The search dialog is closed so that save runs with no item chosen.
        ShadowDialog.getLatestDialog().dismiss();
        save("Please Search Item");
        activity.findViewById(R.id.app_bar_main_frame_menu_search).performClick();
        pick("Cola", 1);
        EditText cgst = activity.findViewById(R.id.fragment_item_master_report_text_cgst_value);
        // A CGST of 100.5 is refused as over 100, and "." is refused as not a number. "14" then
        // passes, so that the stopped server is what the save meets.
        cgst.setText("100.5");
        save("CGST value should not be more than 100");
        cgst.setText(".");
        save("Please enter a valid number");
        cgst.setText("14");
        server.stop();
        activity.findViewById(R.id.fragment_item_master_report_text_save).performClick();
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
