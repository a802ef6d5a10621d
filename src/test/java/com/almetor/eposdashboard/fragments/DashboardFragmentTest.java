/*
 * Tests DashboardFragment inside MainActivity against the local ApiServer, with statics reset
 * before each test. The dashboard's ViewAnimator switches between the tile grid (child 0), the
 * bar-chart page with its tabs (1) and the pie chart (2). Loading also fills the shared
 * GlobalValues.ORDER_MODE_LIST, and GlobalValues.MAIN_SELECTED_SPACE holds the chosen space. The
 * tests use both as signals and as inputs. The tall screen qualifier lets the grid lay out the
 * tiles that tile() reads, since findViewHolderForAdapterPosition finds only rows that have been
 * laid out.
 */
package com.almetor.eposdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class DashboardFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStatics();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fragment is registered under its class name as the tag. A new view from this lookup is
     * how the refresh test tells the dashboard was rebuilt.
     */
    private static View dashboard(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getName()).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The tile at a position once the grid has bound it: "title = value". */
    private static String tile(RecyclerView grid, int position) {
        // Waits until the grid has bound the position. The label part of the expected "Today Sales
        // = 7175.00" comes from the value view, and the figure comes from the title view.
        AppTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        return text(cell, R.id.dashboard_cell_text_value) + " = " + text(cell, R.id.dashboard_cell_text_title);
    }

    /**
     * Depth-first search that returns the first ListView found, the view itself included, or null.
     * The loop condition skips children of anything that is not a ViewGroup.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheServersFiguresForAllSpacesWithTheirIcons() throws Exception {
        AppTestSupport.storeLogin("owner", "owner123");
        View root = dashboard(AppTestSupport.startMain());

        // After resetStatics the chosen space is "All", so the figures cover every space.
        assertEquals("All", text(root, R.id.fragment_dashboard_text_store));
        RecyclerView grid = root.findViewById(R.id.fragment_dashboard_recyclerView);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("Today Sales = 7175.00", tile(grid, 0));
        assertEquals("Today Bills = 10", tile(grid, 5));
        assertEquals("Today APC = 512.50", tile(grid, 7));
        assertEquals(View.GONE, root.findViewById(R.id.fragment_dashboard_text_no_data_available).getVisibility());

        // Glide fetches the tile's icon from the server; a tinted copy becomes the icon's background.
        View icon = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dashboard_cell_view_image_icon);
        AppTestSupport.waitFor(() -> icon.getBackground().getColorFilter() != null);

        // The order modes for the other screens, behind a synthetic "All".
        assertEquals(4, GlobalValues.ORDER_MODE_LIST.size());
        // Index 0 holds the synthetic "All" with id 0, and the server's modes follow it, "Home
        // Delivery" being id 3 at index 3.
        assertEquals("0 All", GlobalValues.ORDER_MODE_LIST.get(0).getOrderModeId() + " " + GlobalValues.ORDER_MODE_LIST.get(0).getOrderModeValue());
        assertEquals("3 Home Delivery", GlobalValues.ORDER_MODE_LIST.get(3).getOrderModeId() + " " + GlobalValues.ORDER_MODE_LIST.get(3).getOrderModeValue());
    }

    @Test
    public void graphAndPieButtonsShowTheTopListsAndOrderModesAndATouchedEntry() throws Exception {
        AppTestSupport.storeLogin("owner", "owner123");
        View root = dashboard(AppTestSupport.startMain());
        ViewAnimator pages = root.findViewById(R.id.dashboard_view_animator);

        // Each page button switches the animator child directly: graph 1, pie 2, grid 0.
        root.findViewById(R.id.dashboard_frame_graph_button).performClick();
        assertEquals(1, pages.getDisplayedChild());
        TabLayout tabs = root.findViewById(R.id.dashboard_graph_tab);
        CombinedChart chart = root.findViewById(R.id.dashboard_bar_chart_combinechart);
        assertEquals(5, tabs.getTabCount());
        assertEquals(10, chart.getData().getBarData().getEntryCount());
        // Before any touch, the title shows the first bar entry.
        assertEquals("Dal Makhani : 18.00", text(root, R.id.dashboard_bar_chart_text_title));
        // Highlighting an entry goes through the chart's selection listener, which rewrites the
        // title text.
        chart.highlightValue(1, 1);
        assertEquals("Cola : 17.00", text(root, R.id.dashboard_bar_chart_text_title));

        // The expected first entries for tabs 1 to 4. Selecting a tab changes the title and the
        // pager page together.
        String[] firstOfTab = {"Main Course : 37.00", "Butter Chicken (NC) : 3.00", "Whitefield : 9195.00", "Indiranagar : 4426.00"};
        ViewPager barPages = root.findViewById(R.id.dashboard_graph_view_pager);
        for (int i = 1; i <= 4; i++) {
            tabs.getTabAt(i).select();
            assertEquals(firstOfTab[i - 1], text(root, R.id.dashboard_bar_chart_text_title));
            assertEquals(i, barPages.getCurrentItem());
        }
        // The tab's page lists the same entries as bars.
        AppTestSupport.waitFor(() -> ((GeneralPagerAdapter) barPages.getAdapter()).getItem(4).getView() != null
                && listIn(((GeneralPagerAdapter) barPages.getAdapter()).getItem(4).getView()).getAdapter() != null);
        ListView bottomList = listIn(((GeneralPagerAdapter) barPages.getAdapter()).getItem(4).getView());
        assertEquals(chart.getData().getBarData().getEntryCount(), bottomList.getAdapter().getCount());
        chart.highlightValue(2, 0);
        assertEquals("Whitefield : 9195.00", text(root, R.id.dashboard_bar_chart_text_title));

        root.findViewById(R.id.dashboard_frame_pie_button).performClick();
        assertEquals(2, pages.getDisplayedChild());
        PieChart pie = root.findViewById(R.id.dashboard_pie_chart);
        // Three slices, against four entries in ORDER_MODE_LIST, where one entry is the synthetic
        // "All".
        assertEquals(3, pie.getData().getEntryCount());
        assertEquals("Dine In : 20", text(root, R.id.dashboard_pie_text));
        pie.highlightValue(2, 0);
        assertEquals("Home Delivery : 4", text(root, R.id.dashboard_pie_text));

        root.findViewById(R.id.dashboard_frame_grid_button).performClick();
        assertEquals(0, pages.getDisplayedChild());
    }

    @Test
    public void spaceChoiceReloadsTheShownPageAndRefreshKeepsTheSpace() throws Exception {
        AppTestSupport.storeLogin("owner", "owner123");
        MainActivity main = AppTestSupport.startMain();
        View root = dashboard(main);
        root.findViewById(R.id.dashboard_frame_graph_button).performClick();

        View store = root.findViewById(R.id.fragment_dashboard_layout_store);
        store.performClick();
        // The store row stays disabled while the space dialog is open, and it is enabled again
        // once a space is picked.
        assertFalse(store.isEnabled());
        ListView spaces = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(4, spaces.getAdapter().getCount());
        assertEquals("All", spaces.getAdapter().getItem(0));
        assertEquals("Koramangala", spaces.getAdapter().getItem(1));
        // The list is cleared so that its return marks the reload for the new space as finished.
        GlobalValues.ORDER_MODE_LIST = null;
        // Position 1 is "Koramangala". No row view is needed, and its space id becomes "1" in
        // MAIN_SELECTED_SPACE.
        spaces.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);

        assertTrue(store.isEnabled());
        assertEquals("Koramangala", text(root, R.id.fragment_dashboard_text_store));
        assertEquals("1", GlobalValues.MAIN_SELECTED_SPACE.getFKSPACEID());
        // The graph page now showing is rebuilt from the new answer, its tabs not doubled.
        assertEquals(5, ((TabLayout) root.findViewById(R.id.dashboard_graph_tab)).getTabCount());
        // The bar and pie figures are smaller than for "All" because they now come from
        // Koramangala's answer.
        assertEquals("Cola : 9.00", text(root, R.id.dashboard_bar_chart_text_title));
        root.findViewById(R.id.dashboard_frame_pie_button).performClick();
        assertEquals("Dine In : 5", text(root, R.id.dashboard_pie_text));

        // The activity's refresh button builds a new dashboard, for the same space.
        GlobalValues.ORDER_MODE_LIST = null;
        main.findViewById(R.id.app_bar_main_frame_refresh).performClick();
        AppTestSupport.waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);
        View reloaded = dashboard(main);
        assertNotSame(root, reloaded);
        assertEquals("Koramangala", text(reloaded, R.id.fragment_dashboard_text_store));
        // The rebuilt dashboard keeps MAIN_SELECTED_SPACE, so its first tile shows Koramangala's
        // sales, not the "All" figure.
        assertEquals("Today Sales = 2495.00", tile(reloaded.findViewById(R.id.fragment_dashboard_recyclerView), 0));
    }

    @Test
    public void aRefusedSpaceShowsNoRecordAndClearsTheOrderModes() throws Exception {
        // A space that is not (or no longer) the user's: the server refuses it and sends no sections.
        AppTestSupport.storeLogin("manager", "manager123");
        // The space is set in the statics before MainActivity is built, so the first load asks for
        // it. ORDER_MODE_LIST starts non-null so that the refused answer can be seen clearing it.
        SpaceData koramangala = new SpaceData();
        koramangala.setFKSPACEID("1");
        koramangala.setSPACENAME("Koramangala");
        GlobalValues.MAIN_SELECTED_SPACE = koramangala;
        GlobalValues.ORDER_MODE_LIST = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = dashboard(main);
        RecyclerView grid = root.findViewById(R.id.fragment_dashboard_recyclerView);
        TextView noData = root.findViewById(R.id.fragment_dashboard_text_no_data_available);
        AppTestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No Record found", noData.getText().toString());
        // The refused answer leaves the grid with no adapter at all, not an empty one.
        assertNull(grid.getAdapter());
        assertNull(GlobalValues.ORDER_MODE_LIST);

        root.findViewById(R.id.dashboard_frame_graph_button).performClick();
        // The graph page also shows "No Data" in place of a bar entry.
        assertEquals("No Data", text(root, R.id.dashboard_bar_chart_text_title));
    }
}
