/*
 * Opens the Online/Offline Store report and checks both tabs: the online list first, then the
 * offline list after its tab is tapped, with row counts and store names from the test server. A
 * second test logs in as a manager whose offline tab is empty. It then uses the app-bar refresh to
 * rebuild the fragment, and finally stops the server to get the failure message. A server is
 * started before each test and stopped after it. shown finds the report by its class-name tag, so
 * it returns the current instance even after a refresh has replaced it.
 */
package com.almetor.eposdashboard.fragments;

import static com.almetor.eposdashboard.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import apiserver.ApiServer;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineOfflineStoreReportFragmentTest {
    private ApiServer server;

    @Before
    public void start() {
        server = startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(OnlineOfflineStoreReportFragment.class.getName());
    }

    /**
     * The list view exists before its data does, so loaded waits for an adapter to be set as the
     * sign that the load has finished.
     */
    private RecyclerView loaded(MainActivity activity, int listId) {
        RecyclerView list = shown(activity).getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheLatestStatusOfEachStoreUnderItsTab() throws Exception {
        MainActivity activity = openReport("Online/Offline Store");
        RecyclerView online = loaded(activity, R.id.fragment_online_offline_store_report_recycle_list_online);
        assertEquals(2, online.getAdapter().getItemCount());
        assertEquals("Indiranagar", text(row(online, 1), R.id.list_cell_online_offline_status_text_name));
        activity.findViewById(R.id.fragment_online_offline_store_report_text_offline).performClick();
        RecyclerView offline = loaded(activity, R.id.fragment_online_offline_store_report_recycle_list_offline);
        assertEquals(1, offline.getAdapter().getItemCount());
        assertEquals("Whitefield", text(row(offline, 0), R.id.list_cell_online_offline_status_text_name));
    }

    @Test
    public void anEmptyTabSaysSoAndRefreshReloadsOrShowsTheFailedLoad() throws Exception {
        resetStatics();
        storeLogin("manager", "manager123");
        // Unlike the first test, this one resets statics and stores a manager login itself before
        // starting, so the report is loaded for that user.
        MainActivity activity = startMain();
        openMenu(activity, "Online/Offline Store");
        loaded(activity, R.id.fragment_online_offline_store_report_recycle_list_offline);
        // The no-data text of the offline tab must be visible because this user has no offline
        // stores.
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.fragment_online_offline_store_report_text_no_data_offline).getVisibility());

        // The current instance is kept so the wait can tell when refresh has put a new fragment in
        // its place. Waiting for getView as well avoids reading the list before the new view
        // exists.
        Fragment first = shown(activity);
        activity.findViewById(R.id.app_bar_main_frame_refresh).performClick();
        waitFor(() -> shown(activity) != first && shown(activity).getView() != null);
        assertEquals(1, loaded(activity, R.id.fragment_online_offline_store_report_recycle_list_online).getAdapter().getItemCount());

        // With the server stopped, the same refresh must end on the no-connection message instead
        // of a new list.
        server.stop();
        activity.findViewById(R.id.app_bar_main_frame_refresh).performClick();
        assertEquals("Network Connection Unavailable", noConnectionMessage(activity));
    }
}
