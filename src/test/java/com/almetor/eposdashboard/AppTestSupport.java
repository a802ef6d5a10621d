package com.almetor.eposdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.NoConnectionFragment;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.utils.GlobalValues;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the app's tests: the stand-in API server on a free loopback port, the host
 * setting pointed at it, a stored login, and waiting for answers that come back on the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server and saves its address as the app's host, as the login screen does. */
    public static ApiServer startServer() {
        // The address is built from getPort rather than from the 0 passed in, so every test
        // reaches the port the server actually holds.
        ApiServer server = ApiServer.start(0);
        String host = "127.0.0.1:" + server.getPort();
        // Both the saved preference and ApiUrl are pointed at the server, and initHost is called
        // only after setCurrentHost, so it works from the host just set.
        AppControl.preferenceHelper.setApplicationHost(host);
        ApiUrl.setCurrentHost(host);
        ApiUrl.initHost();
        return server;
    }

    /** Clears the process-wide state that outlives one test's application. */
    public static void resetStatics() {
        // Static fields survive from one test to the next. ORDER_MODE_LIST must be null here:
        // startMain waits for it to become non-null, and a value left by an earlier test would end
        // that wait before the new dashboard answer arrives.
        MainActivity.isTransactionsAllowed = true;
        GlobalValues.USER_DATA = null;
        GlobalValues.MAIN_SELECTED_SPACE = null;
        GlobalValues.SPACE_LIST = null;
        GlobalValues.ORDER_MODE_LIST = null;
        GlobalValues.GROUP_LIST = null;
    }

    /** Sends a request the way the app does: form field postData holding the JSON. */
    public static String post(String postData) throws Exception {
        // API_URL is read on each call, so startServer must have run first.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrl.API_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is form-encoded; for example {"a":1} is sent as postData=%7B%22a%22%3A1%7D.
            out.write(("postData=" + URLEncoder.encode(postData, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a rejected request fails the test here.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in on the server and stores the answer as LoginFragment does on success. */
    public static void storeLogin(String userName, String password) throws Exception {
        // The name and password go into the JSON exactly as given, so they must not contain quotes
        // or backslashes.
        String response = post("{\"requestCase\":\"userLogin\",\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}");
        AppControl.preferenceHelper.setLoginResponse(response);
        AppControl.preferenceHelper.setIsLogin(true);
        AppControl.preferenceHelper.setUser(userName);
    }

    /** Starts the main screen as the splash does, and waits for the dashboard's answer. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The looper is idled before each check, so a condition that holds after the first idle
        // returns at once without sleeping. The 20 ms sleep gives the server thread time to
        // answer, which allows about 500 rounds before the deadline.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of leaving the loop spinning.
                throw new AssertionError(e);
            }
        }
    }

    /** The row a RecyclerView shows at this position (the list is laid out tall enough to hold it). */
    public static View row(RecyclerView list, int position) {
        // RecyclerView only makes holders for rows that fit inside it. With a height of 8000 every
        // drawer row is laid out; a position outside that area would have no holder, and itemView
        // would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the drawer menu row with this name and runs the main looper. */
    public static void openMenu(MainActivity activity, String name) {
        RecyclerView menu = activity.findViewById(R.id.navigation_drawer_view_recycler);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View cell = row(menu, i);
            // contentEquals is used because getText returns a CharSequence, which need not be a
            // String.
            if (name.contentEquals(((TextView) cell.findViewById(R.id.menu_list_cell_text_menu_name)).getText())) {
                cell.findViewById(R.id.menu_list_cell_layout_parent).performClick();
                // Idling runs the fragment change before the caller looks at the screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No menu row " + name);
    }

    /** Taps a date row; if it opens a date picker, sets it to this many days before today and taps OK. */
    public static void pickDate(View dateRow, int daysAgo) {
        // The dialog is compared by identity. A row that only shows a toast (such as an end date
        // picked before a start date) opens no dialog, so no date is set.
        Dialog before = ShadowDialog.getLatestDialog();
        dateRow.performClick();
        if (ShadowDialog.getLatestDialog() != before) {
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            Calendar day = Calendar.getInstance();
            // add rolls over month and year boundaries. Calendar.MONTH is zero-based, which is
            // also what updateDate expects.
            day.add(Calendar.DAY_OF_MONTH, -daysAgo);
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a choice row and, in the bottom sheet it opens, the entry with this text. */
    public static void pickFromSheet(View choiceRow, String text) {
        choiceRow.performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        // The sheet's first child is taken to be the ListView of choices.
        ListView list = (ListView) sheet.getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter items must be Strings equal to the text, because they are compared with
            // equals.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No entry " + text);
    }

    /**
     * In a report filter dialog whose view ids begin with prefix (e.g. "dialog_gst_report_filter"):
     * picks the start and end dates (days before today) and the space as a user does, each only
     * when not null, then taps Done.
     */
    public static void fillFilter(Dialog filter, String prefix, Integer startDaysAgo, Integer endDaysAgo, String space) {
        // The steps follow the order a user takes: start date, end date, space. Done is tapped
        // even when all three are null, and assertFilterRefuses relies on that. Earlier picks stay
        // in place across calls.
        if (startDaysAgo != null) {
            pickDate(filterView(filter, prefix, "_sheet_layout_start_date"), startDaysAgo);
        }
        if (endDaysAgo != null) {
            pickDate(filterView(filter, prefix, "_sheet_layout_end_date"), endDaysAgo);
        }
        if (space != null) {
            pickFromSheet(filterView(filter, prefix, "_sheet_layout_space"), space);
        }
        filterView(filter, prefix, "_layout_done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of a filter dialog by the part of its id after the prefix. */
    public static View filterView(Dialog filter, String prefix, String suffix) {
        // A misspelt prefix or suffix makes getIdentifier return 0, so no view is found and the
        // caller fails on null.
        return filter.findViewById(filter.getContext().getResources().getIdentifier(prefix + suffix, "id", filter.getContext().getPackageName()));
    }

    /** The text of the TextView with this id inside parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a report as the owner does: stored login, the main screen, then its drawer menu row. */
    public static MainActivity openReport(String menuName) throws Exception {
        // The statics are cleared before login so startMain waits for a fresh dashboard answer.
        // The server must already be running.
        resetStatics();
        storeLogin("owner", "owner123");
        MainActivity activity = startMain();
        openMenu(activity, menuName);
        return activity;
    }

    /** Waits for the no-connection screen and returns the message it shows. */
    public static String noConnectionMessage(MainActivity activity) {
        // Fragments are added under their class name as the tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(NoConnectionFragment.class.getName()) != null);
        return text(activity.getWindow().getDecorView(), R.id.no_connection_text_error);
    }

    /**
     * The refusals of a report filter dialog (ids beginning with prefix), in the order it checks:
     * end date before a start date, then Done without start, without end, without space. Leaves
     * both dates picked.
     */
    public static void assertFilterRefuses(Dialog filter, String prefix, int startDaysAgo, int endDaysAgo) {
        // The end date is picked while no start date exists, so only the toast appears. The later
        // calls then add the start date and the end date one at a time, and the space is never
        // picked.
        pickDate(filterView(filter, prefix, "_sheet_layout_end_date"), endDaysAgo);
        assertEquals("Please Select Start Date first", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, prefix, null, null, null);
        assertEquals("Please Select Start Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, prefix, startDaysAgo, null, null);
        assertEquals("Please Select End Date", ShadowToast.getTextOfLatestToast());
        fillFilter(filter, prefix, null, endDaysAgo, null);
        assertEquals("Please Select Space", ShadowToast.getTextOfLatestToast());
    }
}
