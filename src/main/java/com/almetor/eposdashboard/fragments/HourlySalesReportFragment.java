/*
 * Shows an hourly sales report for one space over a chosen date range. Showing the screen opens a
 * filter dialog, and so does the activity's filter button. Submitting it stores the space and
 * dates and posts a request through ServiceHandler. Gson parses the reply into sales data.
 * processData then builds four lists indexed by the same position: a bar-chart page, a label and a
 * total for each hour, plus the totals sorted in descending order. setDataByPosition reads those
 * lists to keep the hour label, the top-three badge and the ViewPager page in step, so processData
 * must fill the lists before it is called.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.BarChartViewModel;
import com.almetor.eposdashboard.models.hourlySalesReportResponsePojo.DateWiseData;
import com.almetor.eposdashboard.models.hourlySalesReportResponsePojo.HourlySalesReportClass;
import com.almetor.eposdashboard.models.hourlySalesReportResponsePojo.SalesData;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.Constants;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GeneralUtils;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.BottomSheet;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.HourlySalesReportFilterDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HourlySalesReportFragment extends Fragment implements FragmentBasicMethodForm {

    /**
     * Field initializers run in declaration order, so the counter must come first: the request id
     * below gets 0 and the counter moves to 1. Any id declared after it would get the next value.
     */
    private int counterApiCall = 0;
    private final int CALL_API_GET_HOURLY_SALES_REPORT = counterApiCall++;

    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;

    private TextView textApplyFilter, textSelectHours, textMaxThreeCount;
    private ViewPager viewPager;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    private HeaderView headerView;

    private Animation slideInPre;
    private Animation slideOutPre;
    private Animation slideInNxt;
    private Animation slideOutNxt;

    private SpaceData selSpaceData;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    /**
     * Raw per-hour sales from the last parsed response. It is set to null when no hour has
     * date-wise data.
     */
    private List<SalesData> mainSalesData;
    private List<Fragment> listFragments;
    private List<String> listOfHours;
    /**
     * listSumOfDateWiseData lines up with listOfHours and listFragments, one entry per usable
     * hour. listOfTopSumData holds the same totals in descending order and is used only to rank
     * them.
     */
    private List<Double> listSumOfDateWiseData, listOfTopSumData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hourly_sales_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be MainActivity. Every later step uses
        // mainActivity for context, dialogs and the filter button.
        mainActivity = (MainActivity) getActivity();
        // This runs after onCreateView, so rootView already exists when initControls looks up
        // views through it.
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);
        slideInPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_pre);
        slideOutPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_pre);
        slideInNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_nxt);
        slideOutNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_nxt);
        textApplyFilter = (TextView) findViewById(R.id.fragment_hourly_sales_report_text_apply_filter);
        textSelectHours = (TextView) findViewById(R.id.fragment_hourly_sales_report_text_select_hours);
        textMaxThreeCount = (TextView) findViewById(R.id.fragment_hourly_sales_report_text_max_three_count);
        viewPager = (ViewPager) findViewById(R.id.fragment_hourly_sales_report_view_pager);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // The apply-filter prompt stays visible until a filter is submitted, or it is reused for
        // the empty-result message.
        textApplyFilter.setVisibility(View.VISIBLE);
        setupControls();
    }

    @Override
    public void setupControls() {
        // Pending requests are cancelled before the dialog reopens, so a reply for an old filter
        // cannot arrive while a new one is being chosen.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHandler.cancelAllRequests();
                openFilter();
            }
        });
        // Leads straight into doWork, which opens the filter dialog as soon as the screen is set
        // up.
        doWork();
    }

    @Override
    public void doWork() {
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_clock);
        headerView.setFirstTitleText("Hourly Sales");
        headerView.setSecondTitleText("Report");
    }

    /**
     * This rebuilds every hour-indexed list from mainSalesData. A null or empty result, or one
     * whose hours all lack date-wise data, switches the screen to its "No Record Found" state.
     */
    private void processData() {
        // A null or empty list falls through to the "No Record Found" branch at the end.
        if (mainSalesData != null && mainSalesData.size() > 0) {
            // The empty-result branch disables this control, so it is turned back on whenever data
            // arrives.
            textSelectHours.setEnabled(true);
            // The lists are recreated on each call, so results from an earlier filter never mix
            // with the new ones.
            listOfHours = new ArrayList<>();
            listFragments = new ArrayList<>();
            listSumOfDateWiseData = new ArrayList<>();
            listOfTopSumData = new ArrayList<>();
            for (SalesData salesData : mainSalesData) {
                List<DateWiseData> listDateWiseData = salesData.getDateWiseData();
                // Hours without date-wise data are skipped entirely. Position i in the lists is
                // therefore the i-th usable hour, not the i-th SalesData entry.
                if (listDateWiseData != null && listDateWiseData.size() > 0) {
                    double sumOfDateWiseData = 0;
                    ArrayList<BarChartViewModel> listBarChartViewModel = new ArrayList<>();
                    for (DateWiseData dateWiseData : listDateWiseData) {
                        // The bar label stays empty when the date is missing or GeneralUtils
                        // cannot parse it.
                        String label = "";
                        String salesDate = dateWiseData.getDate();
                        if (salesDate != null) {
                            GetDateTime getDateTime = GeneralUtils.getParseDateTime(GetDateTime.FORMAT_DB_DATE, salesDate);
                            if (getDateTime != null) {
                                label = getDateTime.getDMYFormatDate();
                            }
                        }
                        // The sales text must parse as a double. A null or non-numeric value
                        // throws out of processData into the catch in processAPIResponse, which
                        // reports "Unable to load data".
                        String value = dateWiseData.getSales().trim();
                        sumOfDateWiseData += Double.parseDouble(value.trim());
                        int color = appControl.getColorByID(R.color.colorAccent);
                        listBarChartViewModel.add(new BarChartViewModel(value, label, color));
                    }
                    // The fragment and the total are appended together, so both lists keep the
                    // same index as the label added below.
                    listFragments.add(generateDashboardBarChartFragment(listBarChartViewModel));
                    listSumOfDateWiseData.add(sumOfDateWiseData);
                    // The hour is zero-padded to two digits and paired with the following hour.
                    // For example, "9" gives "09-10" and "23" gives "23-24".
                    int currentHour = Integer.parseInt(salesData.getHour().trim());
                    int nextHour = currentHour + 1;
                    String stringCurrentHour;
                    if (currentHour < 10) {
                        stringCurrentHour = "0" + currentHour;
                    } else {
                        stringCurrentHour = String.valueOf(currentHour);
                    }
                    String stringNextHour;
                    if (nextHour < 10) {
                        stringNextHour = "0" + nextHour;
                    } else {
                        stringNextHour = String.valueOf(nextHour);
                    }
                    String hourText = stringCurrentHour + "-" + stringNextHour;
                    // With CEILING rounding and at most two decimals, 1234.561 becomes "1234.57"
                    // and 100.0 becomes "100". The label then reads like "09-10 - ₹ 1234.57",
                    // using Constants.RUPEE_SYMBOL.
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    decimalFormat.setRoundingMode(RoundingMode.CEILING);
                    listOfHours.add(hourText + " - " + Constants.RUPEE_SYMBOL + " " + decimalFormat.format(sumOfDateWiseData));
                }
            }
            // If every hour was skipped, clearing mainSalesData and calling again once sends the
            // screen to the empty-result branch.
            if (listOfHours.isEmpty()) {
                mainSalesData = null;
                processData();
                return;
            }

            // Copying, sorting ascending and reversing gives a descending copy. Totals [50, 80,
            // 80, 20] become [80, 80, 50, 20].
            listOfTopSumData.addAll(listSumOfDateWiseData);
            Collections.sort(listOfTopSumData);
            Collections.reverse(listOfTopSumData);

            for (int i = 0; i < listOfHours.size(); i++) {
                double sumOfCurrentHourData = listSumOfDateWiseData.get(i);
                // indexOf returns the first match, so equal totals share a rank. Taking [50, 80,
                // 80, 20] again: both 80s get "#1", 50 gets "#3", and 20 gets no suffix.
                int topPosition = listOfTopSumData.indexOf(sumOfCurrentHourData) + 1;
                switch (topPosition) {
                    case 1:
                        listOfHours.set(i, listOfHours.get(i) + " #1");
                        break;
                    case 2:
                        listOfHours.set(i, listOfHours.get(i) + " #2");
                        break;
                    case 3:
                        listOfHours.set(i, listOfHours.get(i) + " #3");
                        break;
                }
            }

            for (double sum : listSumOfDateWiseData) {
                Log.i("sumOriginalData", sum + "");
            }

            for (double sum : listOfTopSumData) {
                Log.i("topSumSortData", sum + "");
            }

            // Shows the first usable hour's label and badge right away.
            setDataByPosition(0);

            // The listener is replaced on each processData call, so the sheet always lists the
            // current labels.
            textSelectHours.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the control until the sheet is dismissed stops a second tap from
                    // opening a duplicate sheet.
                    textSelectHours.setEnabled(false);
                    new BottomSheet(mainActivity, listOfHours, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // Choosing an hour moves the pager to that page. When the page
                            // actually changes, the pager's listener may call setDataByPosition a
                            // second time with the same position.
                            setDataByPosition(selectedPosition);
                        }

                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onDismiss() {
                            textSelectHours.setEnabled(true);
                        }
                    };
                }
            });
            setupViewPager();
        } else {
            // Empty state: the prompt becomes a message, hour selection is disabled and the pager
            // loses its adapter, so it shows no pages.
            textApplyFilter.setText("No Record Found");
            textApplyFilter.setVisibility(View.VISIBLE);
            textSelectHours.setText("No Records");
            textSelectHours.setEnabled(false);
            viewPager.setAdapter(null);
        }
    }

    /**
     * Expects the lists from processData to be filled and position to lie within them. An
     * out-of-range position throws from listOfHours.get.
     */
    private void setDataByPosition(int position) {
        String hourText = listOfHours.get(position);
        textSelectHours.setText(hourText);
        viewPager.setCurrentItem(position);
        // When every hour totals zero, each one would rank first, so the badge is hidden instead.
        double totalSumOfSumData = 0;
        for (double sumOfData : listSumOfDateWiseData) {
            totalSumOfSumData += sumOfData;
        }
        if (totalSumOfSumData != 0) {
            double sumOfData = listSumOfDateWiseData.get(position);
            // Ranks the same way as the label suffixes, with ties sharing the first matching
            // index. Ranks 1 to 3 show a numeric badge and any lower rank hides it.
            int topPosition = listOfTopSumData.indexOf(sumOfData) + 1;
            switch (topPosition) {
                case 1:
                    textMaxThreeCount.setText("1");
                    textMaxThreeCount.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    textMaxThreeCount.setText("2");
                    textMaxThreeCount.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    textMaxThreeCount.setText("3");
                    textMaxThreeCount.setVisibility(View.VISIBLE);
                    break;
                default:
                    textMaxThreeCount.setText("");
                    textMaxThreeCount.setVisibility(View.GONE);
                    break;
            }
        } else {
            textMaxThreeCount.setText("");
            textMaxThreeCount.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        // One page per usable hour, in the same order as listOfHours, so a page index can be used
        // directly with setDataByPosition.
        GeneralPagerAdapter generalPagerAdapter = new GeneralPagerAdapter(getChildFragmentManager(), listFragments);
        viewPager.setAdapter(generalPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping between pages updates the hour label and badge to match the page now
                // shown.
                setDataByPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private DashboardBarChartFragment generateDashboardBarChartFragment(ArrayList<BarChartViewModel> listBarChartViewModel) {
        // The bar values, date labels and accent colour reach the chart fragment only through its
        // arguments bundle, under DashboardBarChartFragment.KEY_BAR_CHART_ITEMS.
        DashboardBarChartFragment dashboardBarChartFragment = new DashboardBarChartFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DashboardBarChartFragment.KEY_BAR_CHART_ITEMS, listBarChartViewModel);
        dashboardBarChartFragment.setArguments(args);
        return dashboardBarChartFragment;
    }

    /**
     * Filter
     */
    private void openFilter() {
        // The dialog starts from the last submitted space and dates, which are null before the
        // first submission.
        new HourlySalesReportFilterDialog(mainActivity, selSpaceData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {
                // Saving the selection lets the next openFilter prefill the dialog with it.
                HourlySalesReportFragment.this.selSpaceData = spaceData;
                HourlySalesReportFragment.this.getDateTimeStartDate = getDateTimeStartDate;
                HourlySalesReportFragment.this.getDateTimeEndDate = getDateTimeEndDate;
                textApplyFilter.setVisibility(View.GONE);
                // Both dates are passed in database format, the form the request body carries.
                makeGetHourlySalesReportApiCall(
                        getDateTimeStartDate.getDBFormatDate(),
                        getDateTimeEndDate.getDBFormatDate()
                );
            }
        };
    }

    /**
     * Hourly Sales Report Api
     */
    private void makeGetHourlySalesReportApiCall(String startDate, String endDate) {
        try {
            // The whole request is sent as one JSON string in the single form field "postData".
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            // Requires GlobalValues.USER_DATA to be set beforehand. A null user or a null
            // selSpaceData throws here, and the catch only prints it, so no request is sent.
            String userID = GlobalValues.USER_DATA.getPKUSERID();
            String clientID = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonObject = new JSONObject();
            // On a fresh JSONObject, accumulate stores each key as a plain value because no key
            // repeats.
            jsonObject.accumulate("requestCase", "hourlySalesData");
            jsonObject.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonObject.accumulate("startDate", startDate);
            jsonObject.accumulate("endDate", endDate);
            jsonObject.accumulate("userId", userID);
            jsonObject.accumulate("clientId", clientID);
            params.put("postData", jsonObject.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_HOURLY_SALES_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Api Call
     */
    private void makeApiCall(final Map<String, String> params, String apiUrl, final int callApiType) {
        // The loader appears when the request starts. It is hidden on both success and error
        // before the result is handled.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                // callApiType tells the shared response handler which request this reply belongs
                // to.
                processAPIResponse(response, callApiType);
                Log.e("Response Of Hourly Sales : ", "" + response);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // A network error swaps this screen for the activity's no-connection screen,
                // passing along the error text.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    /**
     * Response Handler Of All Response
     */
    private void processAPIResponse(String response, int callApiType) {
        // Only the hourly-report request id is handled; a reply carrying any other id is ignored.
        if (callApiType == CALL_API_GET_HOURLY_SALES_REPORT) {
            Log.e("Response Of Hourly Sales : ", "" + response);
            try {
                Gson gson = new Gson();
                HourlySalesReportClass hourlySalesReportClass = gson.fromJson(response, HourlySalesReportClass.class);
                // Gson returns null for an empty reply, in which case the screen is left as it
                // was.
                if (hourlySalesReportClass != null) {
                    mainSalesData = hourlySalesReportClass.getSalesData();
                    processData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors and exceptions thrown inside processData both end here, showing one
                // generic message.
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    /**
     * Show Progress
     */
    private void showProgress() {
        // Posting to the UI thread lets the Volley callbacks call this from any thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    /**
     * Hide Progress
     */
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
     * Looks up a view inside this fragment's root view
     */
    private View findViewById(int resourceID) {
        // Only valid after onCreateView has set rootView; before that, rootView is null.
        return rootView.findViewById(resourceID);
    }
}
