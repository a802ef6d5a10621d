/*
 * Shows sales figures for one selected space or for all spaces, fetched in one POST request and
 * spread over three pages of a ViewAnimator: a grid of summary tiles, tabbed top and bottom ten
 * bar and line charts, and a pie chart. Setup runs as a chain from onActivityCreated through
 * initControls, setupScreen and setupControls to doWork, which schedules the first fetch after a
 * short delay. Each response is parsed with Gson into one shared field that all three pages read.
 * A fetch resets a first-setup flag for every page, and only the page on show is rebuilt at once;
 * the others rebuild when their button is next tapped. The chosen space is kept in GlobalValues
 * and read back whenever the controls are set up again.
 */
package com.almetor.eposdashboard.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.Request;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.DashboardMasterDataReportRecyclerAdapter;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.customviews.NonSwipeableViewPager;
import com.almetor.eposdashboard.models.BarChartViewModel;
import com.almetor.eposdashboard.models.PieChartModel;
import com.almetor.eposdashboard.models.dashboardResponsePojo.BarChartData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Bot10SpaceData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.DashboardResponsePojo;
import com.almetor.eposdashboard.models.dashboardResponsePojo.MasterData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.OrderMode;
import com.almetor.eposdashboard.models.dashboardResponsePojo.PieChartData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Tickets;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Top10GroupData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Top10ItemData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Top10SpaceData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.Top10VoidNcData;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GeneralUtils;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.utils.ePOSUtils;
import com.almetor.eposdashboard.views.BottomSheet;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.MonthlySalesReportDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Holds every view reference, the page flags and the latest response as instance state. Every
 * method below assumes it runs after onActivityCreated has found the views.
 */
public class DashboardFragment extends Fragment implements FragmentBasicMethodForm {
    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;

    // API
    private int counterApiCall = 0;
    /**
     * Field initialisers run in order, so this takes the value 0 and leaves counterApiCall at 1;
     * another id declared after it would take 1. processAPIResponse compares the request type
     * against this id to pick how the body is parsed.
     */
    private final int CALL_API_GET_DASHBOARD_ALL_DATA = counterApiCall++;

    // Manage View Animator
    private ViewAnimator viewAnimator;

    /**
     * Index of the page on show: 0 grid, 1 graph, 2 pie. This matches the ViewAnimator's child
     * order and the numbers the three buttons pass. processAPIResponse also reads it to decide
     * which page to rebuild when a response arrives.
     */
    private int lastViewAnimatorPosition = 0;
    /**
     * The Pre pair animates a move to a lower page index and the Nxt pair a move to a higher one;
     * setViewAnimatorPosition picks the pair before switching.
     */
    private Animation slideInPre;
    private Animation slideOutPre;
    private Animation slideInNxt;
    private Animation slideOutNxt;

    /**
     * Stands for all spaces. It is always the first entry of the space picker, and its id "0" is
     * sent as the space id when no space has been chosen.
     */
    private SpaceData defaultSpace;

    //View Hierarchy
    private View viewImageStoreIcon;
    private TextView textStore;

    private View viewImageDashboardGridButton;
    private View viewImageDashboardGraphButton;
    private View viewImageDashboardPieButton;

    private RelativeLayout layoutStore;
    private LinearLayout dashboardPageGrid;
    private LinearLayout dashboardPageGraph;
    private LinearLayout dashboardPagePie;

    private FrameLayout frameDashboardGridButton;
    private FrameLayout frameDashboardGraphButton;
    private FrameLayout frameDashboardPieButton;

    //Dashboard Grid
    private RecyclerView gridRecycler;
    private TextView textNoData;
    /**
     * Tiles for the grid page, taken from the response's tickets and handed to the grid adapter on
     * each rebuild.
     */
    private List<MasterData> masterDataList;

    //Dashboard Graph
    private TabLayout tabGraph;
    private NonSwipeableViewPager viewPagerGraph;
    /**
     * Kept so that a rebuilt graph page can remove the previous listener, whose switch still
     * refers to the chart lists of the older build.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListenerGraph;

    //Dashboard Pie
    private PieChart pieChart;
    private TextView textPie;

    //Dashboard Combine Graph
    private CombinedChart combinedChart;

    // View Flags
    private boolean gridFirstSetup = true;
    /**
     * Each flag set to true means the page must be rebuilt from globalDashboardResponsePojo when
     * it is next shown. Every fetch sets all three back to true. Graph and pie clear their flag
     * after building; the grid never clears its flag, so the grid rebuilds on every visit.
     */
    private boolean graphFirstSetup = true;
    private boolean pieFirstSetup = true;

    //Graph
    private TextView textTitle;

    /**
     * Latest parsed response, null until the first one arrives. The page buttons ignore taps while
     * it is null. All page builders and the monthly sales dialog read from it.
     */
    private DashboardResponsePojo globalDashboardResponsePojo;

    //Loader
    private FrameLayout frameProgressLoader;
    /**
     * Drives the loader animation shown inside frameProgressLoader; showProgress and hideProgress
     * always toggle the frame and the animation together.
     */
    private FrameLoaderView frameLoaderView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is MainActivity, whose own methods are called later for errors
        // and the no-connection screen. initControls must come after this line, since it passes
        // mainActivity to AppControl and to the animation loader.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);

        defaultSpace = new SpaceData();
        defaultSpace.setSPACENAME("All");
        defaultSpace.setFKSPACEID("0");

        slideInPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_pre);
        slideOutPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_pre);
        slideInNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_nxt);
        slideOutNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_nxt);

        // All lookups go through the local findViewById, so they need the rootView set in
        // onCreateView.
        viewAnimator = (ViewAnimator) findViewById(R.id.dashboard_view_animator);

        viewImageStoreIcon = findViewById(R.id.fragment_dashboard_view_image_icon);
        textStore = (TextView) findViewById(R.id.fragment_dashboard_text_store);

        layoutStore = (RelativeLayout) findViewById(R.id.fragment_dashboard_layout_store);

        //Get All View 3
        dashboardPageGrid = (LinearLayout) findViewById(R.id.dashboard_layout_grid);
        dashboardPageGraph = (LinearLayout) findViewById(R.id.dashboard_layout_graph);
        dashboardPagePie = (LinearLayout) findViewById(R.id.dashboard_layout_pie);

        //Dashboard Grid
        textNoData = (TextView) dashboardPageGrid.findViewById(R.id.fragment_dashboard_text_no_data_available);
        gridRecycler = (RecyclerView) dashboardPageGrid.findViewById(R.id.fragment_dashboard_recyclerView);

        viewImageDashboardGridButton = findViewById(R.id.dashboard_view_image_grid_button);
        viewImageDashboardGraphButton = findViewById(R.id.dashboard_view_image_graph_button);
        viewImageDashboardPieButton = findViewById(R.id.dashboard_view_image_pie_button);

        frameDashboardGridButton = (FrameLayout) findViewById(R.id.dashboard_frame_grid_button);
        frameDashboardGraphButton = (FrameLayout) findViewById(R.id.dashboard_frame_graph_button);
        frameDashboardPieButton = (FrameLayout) findViewById(R.id.dashboard_frame_pie_button);

        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);

        // Continues the setup chain; setupScreen uses the views found above, so it must run after
        // all of them are set.
        setupScreen();
    }

    @Override
    public void setupScreen() {
        // The three page buttons and the store icon use black icons tinted with the accent colour.
        viewImageDashboardGridButton.setBackground(appControl.getDrawableWithColor(R.drawable.ic_template_black, R.color.colorAccent));
        viewImageDashboardGraphButton.setBackground(appControl.getDrawableWithColor(R.drawable.ic_bar_chart_black, R.color.colorAccent));
        viewImageDashboardPieButton.setBackground(appControl.getDrawableWithColor(R.drawable.ic_pie_chart_black, R.color.colorAccent));

        viewImageStoreIcon.setBackground(appControl.getDrawableWithColor(R.drawable.ic_store_black, R.color.colorAccent));
        textStore.setText(defaultSpace.getSPACENAME());

        // A vertical list is the default layout; setupDashboardGrid swaps in a two-column grid
        // once tiles exist.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridRecycler.setLayoutManager(linearLayoutManager);

        setupControls();
    }

    @Override
    public void setupControls() {

        // Restores a space chosen earlier. Otherwise the label keeps the All name that setupScreen
        // set.
        if (GlobalValues.MAIN_SELECTED_SPACE != null) {
            textStore.setText(GlobalValues.MAIN_SELECTED_SPACE.getSPACENAME());
        }

        layoutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays disabled until the sheet's onDismiss, so repeated taps cannot open several
                // sheets at once.
                layoutStore.setEnabled(false);

                final List<SpaceData> listSpaceData = new ArrayList<>();

                // Index 0 is always the All entry, and the names below are built in the same
                // order, so selectedPosition indexes both lists. For example, position 2 picks the
                // second space returned by ePOSUtils.getSpaceList().
                listSpaceData.add(defaultSpace);
                listSpaceData.addAll(ePOSUtils.getSpaceList());

                final List<String> listData = new ArrayList<>();

                for (SpaceData space : listSpaceData) {
                    listData.add(space.getSPACENAME());
                }

                new BottomSheet(mainActivity, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                    @Override
                    public void onListItemSelected(int selectedPosition) {
                        // Saves the choice globally, updates the label and fetches again for that
                        // space; the fetch also resets all three page flags.
                        SpaceData space = listSpaceData.get(selectedPosition);
                        GlobalValues.MAIN_SELECTED_SPACE = space;
                        textStore.setText(space.getSPACENAME());
                        makeGetDashboardAllDataApiCall(space);
                    }

                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onDismiss() {
                        layoutStore.setEnabled(true);
                    }
                };

            }
        });

        frameDashboardGridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first response are ignored, because each page builder reads the
                // response. The animator switches first, and then the page is filled.
                if (globalDashboardResponsePojo != null) {
                    setViewAnimatorPosition(0);
                    setupDashboardGrid();
                }
            }
        });

        frameDashboardGraphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalDashboardResponsePojo != null) {
                    setViewAnimatorPosition(1);
                    setupDashboardGraph();
                }
            }
        });

        frameDashboardPieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (globalDashboardResponsePojo != null) {
                    setViewAnimatorPosition(2);
                    setupDashboardPie();
                }
            }
        });

        // Starts the first fetch only after every listener above is in place.
        doWork();
    }

    @Override
    public void doWork() {
        // Requests already pending in ServiceHandler are cancelled before a new fetch is
        // scheduled.
        ServiceHandler.cancelAllRequests();

        // The fetch waits 220 ms and then starts on the Timer's own thread, not the main thread.
        // This is why showProgress and hideProgress post their work to the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer ends its thread after this, its only task.
                timer.cancel();
                // Falls back to defaultSpace, and so to space id "0", when nothing has been chosen
                // yet.
                if (GlobalValues.MAIN_SELECTED_SPACE != null) {
                    makeGetDashboardAllDataApiCall(GlobalValues.MAIN_SELECTED_SPACE);
                } else {
                    makeGetDashboardAllDataApiCall(defaultSpace);
                }
            }
        }, 220);
    }

    /**
     * Does nothing when the requested page is already shown, so a repeated tap plays no animation.
     * Moving from 0 to 2 uses the Nxt pair and moving from 2 to 1 uses the Pre pair, so the slide
     * direction follows the order of the buttons.
     */
    private void setViewAnimatorPosition(int position) {
        if (position != lastViewAnimatorPosition) {
            if (position < lastViewAnimatorPosition) {
                viewAnimator.setInAnimation(slideInPre);
                viewAnimator.setOutAnimation(slideOutPre);
            } else {
                viewAnimator.setInAnimation(slideInNxt);
                viewAnimator.setOutAnimation(slideOutNxt);
            }
            viewAnimator.setDisplayedChild(position);
            lastViewAnimatorPosition = position;
        }
    }

    /**
     * Fills the tile list while gridFirstSetup is set. Missing tickets, missing master data or an
     * empty list all show the no-record text and remove the adapter. Any exception is printed and
     * leaves the page as it was.
     */
    private void setupDashboardGrid() {
        try {
            //Setup Data
            if (gridFirstSetup) {

                boolean isDataAvail = false;
                if (globalDashboardResponsePojo.getTickets() != null && globalDashboardResponsePojo.getTickets().getMasterData() != null) {
                    masterDataList = globalDashboardResponsePojo.getTickets().getMasterData();

                    if (masterDataList != null && masterDataList.size() > 0) {
                        textNoData.setVisibility(View.GONE);
                        // Each tap is checked against the tile title. Only a tile titled exactly
                        // "This Month Sales" does anything; taps on other tiles are ignored.
                        gridRecycler.setAdapter(new DashboardMasterDataReportRecyclerAdapter(mainActivity, masterDataList) {
                            @Override
                            public void onItemClick(MasterData masterData, int Position) {
                                //Show dialog
                                if (masterData.getTitle().equals("This Month Sales")) {
                                    // The dialog opens only when the response has a non-empty bar
                                    // chart list; a missing bar chart and an empty list give the
                                    // same toast. Its callbacks are empty, so closing or
                                    // submitting it changes nothing in this fragment.
                                    if (globalDashboardResponsePojo.getBarChart() != null) {
                                        List<BarChartData> listBarChartData = globalDashboardResponsePojo.getBarChart().getData();
                                        if (listBarChartData != null && listBarChartData.size() > 0) {
                                            new MonthlySalesReportDialog(getActivity(), globalDashboardResponsePojo) {
                                                @Override
                                                public void onDialogDismiss() {

                                                }

                                                @Override
                                                public void onSubmit(SpaceData spaceData, GetDateTime startDate, GetDateTime endDate) {

                                                }
                                            };
                                        } else {
                                            appControl.showToast("Monthly sales data not available");
                                        }
                                    } else {
                                        appControl.showToast("Monthly sales data not available");
                                    }
                                }
                            }
                        });
                        // Replaces the vertical manager from setupScreen with two columns, so the
                        // tiles sit in pairs.
                        gridRecycler.setLayoutManager(new GridLayoutManager(mainActivity, 2));
                        isDataAvail = true;
                    }
                }

                //Manage No data
                if (!isDataAvail) {
                    textNoData.setVisibility(View.VISIBLE);
                    textNoData.setText("No Record found");
                    gridRecycler.setAdapter(null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the graph page once per response: five tabs, one bar chart fragment per tab in a
     * pager, and the shared combined chart, which draws one list at a time. Each response section
     * is mapped into BarChartViewModel entries in the accent colour. A missing or empty section
     * leaves its list empty. Any exception is printed and leaves graphFirstSetup true, so the next
     * visit tries again.
     */
    private void setupDashboardGraph() {
        try {
            if (graphFirstSetup) {

                tabGraph = (TabLayout) dashboardPageGraph.findViewById(R.id.dashboard_graph_tab);
                viewPagerGraph = (NonSwipeableViewPager) dashboardPageGraph.findViewById(R.id.dashboard_graph_view_pager);
                textTitle = (TextView) dashboardPageGraph.findViewById(R.id.dashboard_bar_chart_text_title);
                combinedChart = (CombinedChart) dashboardPageGraph.findViewById(R.id.dashboard_bar_chart_combinechart);

                // Tabs are removed first because each new response rebuilds the page on the same
                // TabLayout. The tab order here must match the order of the pager fragments and
                // the cases in the tab listener.
                tabGraph.removeAllTabs();
                tabGraph.addTab(tabGraph.newTab().setText("Top 10\nItems"));
                tabGraph.addTab(tabGraph.newTab().setText("Top 10\nGroups"));
                tabGraph.addTab(tabGraph.newTab().setText("Top 10\nVoid NC"));
                tabGraph.addTab(tabGraph.newTab().setText("Top 10\nSpace"));
                tabGraph.addTab(tabGraph.newTab().setText("Bottom 10\nSpace"));

                final ArrayList<BarChartViewModel> listTop10Items = new ArrayList<>();
                final ArrayList<BarChartViewModel> listTop10Groups = new ArrayList<>();
                final ArrayList<BarChartViewModel> listTop10VoidNC = new ArrayList<>();
                final ArrayList<BarChartViewModel> listTop10Space = new ArrayList<>();
                final ArrayList<BarChartViewModel> listBottom10Space = new ArrayList<>();

                //Top 10 Items
                if (globalDashboardResponsePojo.getTop10Item() != null) {
                    List<Top10ItemData> listTop10ItemData = globalDashboardResponsePojo.getTop10Item().getData();
                    if (listTop10ItemData != null && listTop10ItemData.size() > 0) {
                        for (Top10ItemData data : listTop10ItemData) {
                            String id = data.getFKFRANCITEMID();
                            int color = appControl.getColorByID(R.color.colorAccent);
                            // Item and group entries use the quantity as the value and the name as
                            // the label. The value string must parse as a float later, in
                            // setupCombineChart.
                            BarChartViewModel barChartViewModel = new BarChartViewModel(data.getGRANDQTY().trim(), data.getITEMNAME(), color);
                            barChartViewModel.setId(id);
                            barChartViewModel.setReverse(false);
                            listTop10Items.add(barChartViewModel);
                        }
                    } else {
                        listTop10Items.clear();
                    }
                }

                //Top 10 Groups
                if (globalDashboardResponsePojo.getTop10Group() != null) {
                    List<Top10GroupData> listTop10GroupData = globalDashboardResponsePojo.getTop10Group().getData();
                    if (listTop10GroupData != null && listTop10GroupData.size() > 0) {
                        for (Top10GroupData data : listTop10GroupData) {
                            String id = data.getFKITEMGROUPID();
                            int color = appControl.getColorByID(R.color.colorAccent);
                            BarChartViewModel barChartViewModel = new BarChartViewModel(data.getGRANDQTY().trim(), data.getITEMGROUPNAME(), color);
                            barChartViewModel.setId(id);
                            barChartViewModel.setReverse(false);
                            listTop10Groups.add(barChartViewModel);
                        }
                    } else {
                        listTop10Groups.clear();
                    }
                }

                //Top 10 Void NC
                if (globalDashboardResponsePojo.getTop10VoidNc() != null) {
                    List<Top10VoidNcData> listTop10VoidNcData = globalDashboardResponsePojo.getTop10VoidNc().getData();
                    if (listTop10VoidNcData != null && listTop10VoidNcData.size() > 0) {
                        for (Top10VoidNcData data : listTop10VoidNcData) {
                            // Void NC entries have no id and take VALUEORD as their label.
                            String id = "";
                            int color = appControl.getColorByID(R.color.colorAccent);
                            BarChartViewModel barChartViewModel = new BarChartViewModel(data.getGRANDQTY().trim(), data.getVALUEORD().trim(), color);
                            barChartViewModel.setId(id);
                            barChartViewModel.setReverse(false);
                            listTop10VoidNC.add(barChartViewModel);
                        }
                    } else {
                        listTop10VoidNC.clear();
                    }
                }

                // Top 10 Space
                if (globalDashboardResponsePojo.getTop10Space() != null) {
                    List<Top10SpaceData> listTop10SpaceData = globalDashboardResponsePojo.getTop10Space().getData();
                    if (listTop10SpaceData != null && listTop10SpaceData.size() > 0) {
                        for (Top10SpaceData data : listTop10SpaceData) {
                            String id = data.getFKSPACEID();
                            int color = appControl.getColorByID(R.color.colorAccent);
                            // Space entries use the grand total as their value rather than a
                            // quantity.
                            BarChartViewModel barChartViewModel = new BarChartViewModel(data.getGRANDTOTAL().trim(), data.getSPACENAME().trim(), color);
                            barChartViewModel.setId(id);
                            barChartViewModel.setReverse(false);
                            listTop10Space.add(barChartViewModel);
                        }
                    } else {
                        listTop10Space.clear();
                    }
                }

                // Bot 10 Space
                if (globalDashboardResponsePojo.getBot10Space() != null) {
                    List<Bot10SpaceData> listBot10SpaceData = globalDashboardResponsePojo.getBot10Space().getData();
                    if (listBot10SpaceData != null && listBot10SpaceData.size() > 0) {
                        for (Bot10SpaceData data : listBot10SpaceData) {
                            String id = data.getFKSPACEID();
                            int color = appControl.getColorByID(R.color.colorAccent);
                            BarChartViewModel barChartViewModel = new BarChartViewModel(data.getGRANDTOTAL().trim(), data.getSPACENAME().trim(), color);
                            barChartViewModel.setId(id);
                            // Only the bottom ten entries are marked as reverse; every other list
                            // passes false.
                            barChartViewModel.setReverse(true);
                            listBottom10Space.add(barChartViewModel);
                        }
                    } else {
                        listBottom10Space.clear();
                    }
                }

                //------------------------------------------------------------------------------

                viewPagerGraph.setAdapter(new GeneralPagerAdapter(getChildFragmentManager(), Arrays.<Fragment>asList(
                        generateDashboardBarChartFragment(listTop10Items), generateDashboardBarChartFragment(listTop10Groups),
                        generateDashboardBarChartFragment(listTop10VoidNC), generateDashboardBarChartFragment(listTop10Space),
                        generateDashboardBarChartFragment(listBottom10Space))));

                //Init Default View
                setupCombineChart(listTop10Items);

                // Removes the listener from a previous build, so tab taps do not also draw the old
                // lists alongside the new ones.
                if (tabSelectedListenerGraph != null) {
                    tabGraph.removeOnTabSelectedListener(tabSelectedListenerGraph);
                    tabSelectedListenerGraph = null;
                }

                // Keeps the pager and the combined chart in step: the tab index selects both the
                // pager page and the list drawn. For example, tab 3 shows the top ten spaces in
                // both. Reselecting a tab does nothing.
                tabSelectedListenerGraph = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        int selectedIndex = tab.getPosition();
                        viewPagerGraph.setCurrentItem(selectedIndex);
                        switch (selectedIndex) {
                            case 0:
                                setupCombineChart(listTop10Items);
                                break;

                            case 1:
                                setupCombineChart(listTop10Groups);
                                break;

                            case 2:
                                setupCombineChart(listTop10VoidNC);
                                break;

                            case 3:
                                setupCombineChart(listTop10Space);
                                break;

                            case 4:
                                setupCombineChart(listBottom10Space);
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                };

                tabGraph.addOnTabSelectedListener(tabSelectedListenerGraph);
                // A limit of 5 keeps every other page alive, so switching between the five tabs
                // does not recreate the chart fragments.
                viewPagerGraph.setOffscreenPageLimit(5);

                // Cleared only after every step above has succeeded; an exception leaves the flag
                // true.
                graphFirstSetup = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the list as arguments under the chart fragment's own key constant. Each call makes a
     * new fragment instance.
     */
    private DashboardBarChartFragment generateDashboardBarChartFragment(ArrayList<BarChartViewModel> listBarChartViewModel) {
        DashboardBarChartFragment dashboardBarChartFragment = new DashboardBarChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DashboardBarChartFragment.KEY_BAR_CHART_ITEMS, listBarChartViewModel);
        dashboardBarChartFragment.setArguments(bundle);
        return dashboardBarChartFragment;
    }

    /**
     * Draws one list as bars, with a line through the same points at x = 0, 1, 2, … in list order,
     * and sets the title to the first entry. Each entry carries its BarChartViewModel as data, so
     * the selection listener can read the label and raw value back.
     */
    private void setupCombineChart(List<BarChartViewModel> listBarChartItems) {
        Log.i("DATA SIZE", " SIZE : " + listBarChartItems.size());
        if (listBarChartItems != null) {
            int textSize = 9;
            List<String> labels = new ArrayList<>();
            float value;
            int xPOS = 0;

            ArrayList<BarEntry> barEntries = new ArrayList<>();
            ArrayList<Entry> lineEntries = new ArrayList<>();

            for (BarChartViewModel barChartViewModel : listBarChartItems) {
                labels.add(barChartViewModel.getLabel());
                // For example, the values "12.5", "0" and "3" give the points (0, 12.5), (1,
                // 0.001) and (2, 3). A value that does not parse throws NumberFormatException,
                // which this method does not catch.
                value = Float.parseFloat(barChartViewModel.getValue());
                if (value == 0) value = 0.001f; //Replace zero with a small value
                BarEntry barEntry = new BarEntry(xPOS, value);
                barEntry.setData(barChartViewModel);
                barEntries.add(barEntry);

                // Line Data
                Entry entry = new Entry(xPOS, value);
                entry.setData(barChartViewModel);
                lineEntries.add(entry);

                xPOS++;
            }

            // The title shows the label, " : " and the value limited to two decimals. It is hidden
            // but keeps its space when that value is zero, so a first value of "0" leaves an empty
            // slot above the chart. An empty list shows "No Data" instead.
            if (listBarChartItems.size() > 0) {
                BarChartViewModel barChartViewModel = listBarChartItems.get(0);
                String label = barChartViewModel.getLabel() + " : " + GeneralUtils.limitDecimalPoints(barChartViewModel.getValue(), 2);
                textTitle.setText(label);
                if (Double.parseDouble(barChartViewModel.getValue()) != 0) {
                    textTitle.setVisibility(View.VISIBLE);
                } else {
                    textTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                textTitle.setText("No Data");
                textTitle.setVisibility(View.VISIBLE);
            }

            //X and Y Axis
            combinedChart.getDescription().setEnabled(false);
            combinedChart.setNoDataTextColor(Color.BLACK);
            combinedChart.getAxisLeft().setEnabled(true);
            combinedChart.getAxisLeft().setTextColor(Color.BLACK);
            combinedChart.getAxisLeft().setTextSize(textSize);

            combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            combinedChart.getXAxis().setDrawGridLines(false);
            combinedChart.getXAxis().setGranularityEnabled(true);

            combinedChart.setPinchZoom(true);
            combinedChart.getXAxis().setTextColor(Color.BLACK);
            combinedChart.getXAxis().setTextSize(textSize);
            combinedChart.getAxisRight().setEnabled(false);
            combinedChart.setGridBackgroundColor(Color.BLACK);
            combinedChart.setExtraOffsets(0, 0, 0, 20);
            // Both axes animate over 2000 ms each time a list is drawn, including on every tab
            // change.
            combinedChart.animateXY(2000, 2000);

            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setValueTextColor(Color.BLACK);
            barDataSet.setValueTextSize(textSize);
            // Every bar gets the same single colour, and neither bars nor line draw value text.
            barDataSet.setColors(new int[]{Color.rgb(56, 110, 197)});
            barDataSet.setDrawValues(false);

            BarData barData = new BarData(barDataSet);
            barData.setValueTextColor(Color.BLACK);
            barData.setValueTextSize(textSize);


            LineDataSet lineDataSet = new LineDataSet(lineEntries, "");
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(appControl.getColorByID(R.color.colorAccent));
            lineDataSet.setCircleRadius(5f);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setDrawValues(false);
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            LineData lineData = new LineData(lineDataSet);

            //SETUP DATA
            combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.LINE
            });

            CombinedData combinedData = new CombinedData();
            combinedData.setData(barData);
            combinedData.setData(lineData);
            combinedChart.setData(combinedData);

            combinedChart.getLegend().setEnabled(false);//Hide comparison label

            combinedChart.getXAxis().setEnabled(false);//Hide side value

            // Set Particular Graph Value to Text Title
            combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    BarChartViewModel barChartViewModel = (BarChartViewModel) e.getData();
                    String label = barChartViewModel.getLabel() + " : " + GeneralUtils.limitDecimalPoints(barChartViewModel.getValue(), 2);
                    textTitle.setText(label);
                    if (Double.parseDouble(barChartViewModel.getValue()) != 0) {
                        textTitle.setVisibility(View.VISIBLE);
                    } else {
                        textTitle.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });

            combinedChart.invalidate(); // refresh
        }
    }

    /**
     * Builds the pie page from the response's pie data once per response. It then shows the first
     * slice's name and whole count in textPie; tapping a slice shows that slice instead. Any
     * exception is printed and leaves pieFirstSetup true.
     */
    private void setupDashboardPie() {
        try {

            //Setup Color
            final ArrayList<Integer> listColors = new ArrayList<>();
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_1));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_2));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_3));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_4));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_5));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_6));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_7));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_8));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_9));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_11));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_12));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_13));
            listColors.add(appControl.getColorByID(R.color.pie_chart_color_14));

            if (pieFirstSetup) {

                pieChart = (PieChart) dashboardPagePie.findViewById(R.id.dashboard_pie_chart);
                textPie = (TextView) dashboardPagePie.findViewById(R.id.dashboard_pie_text);

                //Pie Chart Setup

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setStroke(AppControl.convertDpToPixel(1, getResources().getDisplayMetrics()), appControl.getColorByID(R.color.colorAccent));
                gradientDrawable.setCornerRadius(AppControl.convertDpToPixel(2, getResources().getDisplayMetrics()));
                textPie.setBackground(gradientDrawable);

                // Slices show their share of the total, so counts of 3 and 1 give 75 % and 25 %,
                // while textPie shows the raw count.
                pieChart.setUsePercentValues(true);
                pieChart.getDescription().setEnabled(false);

                pieChart.setExtraOffsets(15, 10, 15, 10);
                // A friction of 0 stops rotation as soon as the finger lifts.
                pieChart.setDragDecelerationFrictionCoef(0f);
                pieChart.setDrawHoleEnabled(true);
                pieChart.setHoleColor(Color.WHITE);
                pieChart.setTransparentCircleColor(Color.WHITE);
                pieChart.setTransparentCircleAlpha(110);
                // The radii are percentages of the chart radius: a white hole of 30 ringed by a
                // semi-transparent band out to 40.
                pieChart.setHoleRadius(30f);
                pieChart.setTransparentCircleRadius(40f);
                pieChart.setRotationAngle(0);
                pieChart.setRotationEnabled(true);
                pieChart.setHighlightPerTapEnabled(true);
                pieChart.setDrawEntryLabels(false);//Hide categories

                // add a selection listener
                pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        PieChartModel pieChartModel = (PieChartModel) e.getData();
                        // The cast works because each PieEntry below carries its PieChartModel.
                        // The count is cast to int, so 4.7 shows as 4.
                        textPie.setText(pieChartModel.getLabel() + " : " + (int) pieChartModel.getValue());
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });

                // The legend sits centred below the chart and wraps long lists of names onto
                // several lines.
                Legend l = pieChart.getLegend();
                l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                l.setYOffset(20f);
                l.setWordWrapEnabled(true);

                //Setup Data
                ArrayList<PieEntry> entries = new ArrayList<>();
                // Nothing is set on the chart when the response has no pie section, but the flag
                // below is still cleared.
                if (globalDashboardResponsePojo.getPieChart() != null) {
                    List<PieChartData> listPieChartData = globalDashboardResponsePojo.getPieChart().getData();
                    // A null data list is taken as an empty one, so it shows the same message.
                    if (listPieChartData == null) {
                        listPieChartData = new ArrayList<>();
                    }
                    if (listPieChartData.isEmpty()) {
                        textPie.setText("No Records Found");
                    }

                    boolean isFirstValue = true;
                    for (PieChartData data : listPieChartData) {
                        String id = "";
                        String name = data.getName();
                        // The count comes from y as a float. A value that fails to parse throws
                        // and is caught below, which skips the flag reset.
                        float count = Float.parseFloat(data.getY().trim());

                        PieChartModel pieChartModel = new PieChartModel();
                        pieChartModel.setLabel(name);
                        pieChartModel.setId(id);
                        pieChartModel.setValue(count);

                        //Setup initial title
                        if (isFirstValue) {
                            textPie.setText(pieChartModel.getLabel() + " : " + (int) pieChartModel.getValue());
                            isFirstValue = false;
                        }

                        // The PieChartModel goes along as the entry's data for the selection
                        // listener.
                        entries.add(new PieEntry(count, name, pieChartModel));
                    }

                    PieDataSet dataSet = new PieDataSet(entries, "");
                    dataSet.setSliceSpace(3f);
                    dataSet.setSelectionShift(5f);

                    dataSet.setColors(listColors);

                    dataSet.setValueLinePart1OffsetPercentage(80.f);
                    dataSet.setValueLinePart1Length(0.2f);
                    dataSet.setValueLinePart2Length(0.7f);
                    // Percent values are placed outside their slices on a two-part line. The first
                    // part starts at 80 % of the radius, and the parts have lengths 0.2 and 0.7.
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                    PieData data = new PieData(dataSet);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(11f);
                    data.setValueTextColor(Color.BLACK);
                    pieChart.setData(data);

                    pieChart.invalidate();

                    pieChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // Cleared whether or not pie data existed, so a response without pie data is not
                // checked again until the next fetch.
                pieFirstSetup = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets all three page flags before sending, so whichever page is shown or opened next is
     * rebuilt from the new response. The body is one form field, postData, holding a JSON object
     * with requestCase getDashboardAllData, the space id, the user id and the client id. For All,
     * the space id is "0".
     */
    private void makeGetDashboardAllDataApiCall(SpaceData spaceData) {

        gridFirstSetup = true;
        graphFirstSetup = true;
        pieFirstSetup = true;

        try {
            final Map<String, String> params = new LinkedTreeMap<>();

            // GlobalValues.USER_DATA must already be set. If it is null, the exception is printed
            // and no request is sent, while the flags above stay reset.
            final String userId = GlobalValues.USER_DATA.getPKUSERID();
            final String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "getDashboardAllData");
            jsonParams.accumulate("spaceId", spaceData.getFKSPACEID());
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);

            params.put("postData", jsonParams.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_DASHBOARD_ALL_DATA);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a POST through ServiceHandler and keeps callApiType in the listener, so the response
     * reaches the matching branch of processAPIResponse. A failure hides the loader and passes the
     * message to the activity's no-connection screen.
     */
    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                // The loader is hidden before parsing; processAPIResponse hides it again if
                // parsing fails.
                hideProgress();
                processAPIResponse(response, callApiType);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    /**
     * Parses the whole response into globalDashboardResponsePojo, publishes the order modes and
     * rebuilds only the page on show; the flags reset before the request make the other pages
     * rebuild when opened. Any exception, including one from a malformed body, shows "Unable to
     * load data" and hides the loader.
     */
    private void processAPIResponse(String response, int callApiType) {
        try {

            if (callApiType == CALL_API_GET_DASHBOARD_ALL_DATA) {

                Gson gson = new Gson();
                globalDashboardResponsePojo = gson.fromJson(response, DashboardResponsePojo.class);

                Tickets tickets = globalDashboardResponsePojo.getTickets();
                // The order mode list gets a leading All entry with id "0", so a response with two
                // modes stores three. Without tickets or modes, the global list is set to null
                // rather than kept from an earlier response.
                if (tickets != null && tickets.getOrderModeList() != null) {
                    List<OrderMode> listOrderMode = new ArrayList<>();
                    OrderMode orderMode = new OrderMode();
                    orderMode.setOrderModeId("0");
                    orderMode.setOrderModeValue("All");
                    listOrderMode.add(orderMode);
                    listOrderMode.addAll(globalDashboardResponsePojo.getTickets().getOrderModeList());
                    GlobalValues.ORDER_MODE_LIST = listOrderMode;
                } else {
                    GlobalValues.ORDER_MODE_LIST = null;
                }

                // At most one of these three checks matches, because the position holds a single
                // value.
                if (lastViewAnimatorPosition == 0) {
                    setupDashboardGrid();
                }
                if (lastViewAnimatorPosition == 1) {
                    setupDashboardGraph();
                }
                if (lastViewAnimatorPosition == 2) {
                    setupDashboardPie();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            mainActivity.showApiError("Unable to load data");
            hideProgress();
        }
    }

    /**
     * Both helpers post to the UI thread, because the request may be started from the Timer thread
     * in doWork.
     */
    private void showProgress() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    private void hideProgress() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.GONE);
                frameLoaderView.stopAnimation();
            }
        });
    }

    /**
     * Searches only this fragment's inflated layout. rootView is set in onCreateView, so a lookup
     * before that would throw a NullPointerException.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
