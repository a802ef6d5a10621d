/*
 * Shows a franchiser sales report as a vertical list fetched from the server for a chosen space
 * and date range. One onActivityCreated call runs initControls, setupScreen, setupControls and
 * doWork in a chain. That chain ends by cancelling pending requests and opening the filter dialog.
 * Submitting the dialog stores the space and dates in fields and posts a JSON request, and Gson
 * parses the reply into the report list. Non-empty results are regrouped by date and space before
 * reaching the adapter, and empty ones show a No Record Found message with the list cleared.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.FranchiserSalesReportRecyclerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.DateObjectModel;
import com.almetor.eposdashboard.models.franchiserSalesReport.FranchiserSalesReport;
import com.almetor.eposdashboard.models.franchiserSalesReport.FranchiserSalesReportData;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GeneralUtils;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.FranchiserSalesReportFilterDialog;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The FragmentBasicMethodForm steps each call the next, so a single onActivityCreated call drives
 * the whole setup.
 */
public class FranchiserSalesReportFragment extends Fragment
        implements FragmentBasicMethodForm {
    //0. Globally declared variable
    //a. Other classes variables
    private MainActivity mainActivity;
    private AppControl appControl;
    //b. Widget variables
    private View rootView;
    private HeaderView headerView;
    private RecyclerView recyclerViewFranchiserSalesReportList;
    private TextView textApplyFilter;
    private FrameLayout frameProgressLoader;
    /**
     * Animates the overlay held in frameProgressLoader; showProgress and hideProgress always
     * toggle the two together.
     */
    private FrameLoaderView frameLoaderView;
    //c. Control variables.
    //API calling

    FranchiserSalesReport franchiserSalesReport;
    List<FranchiserSalesReportData> franchiserSalesReportDataList;
    private int counterApiCall = 0;
    /**
     * Field initialisers run in textual order, so this id takes 0 and leaves counterApiCall at 1.
     */
    private int CALL_API_GET_FRANCHISER_SALES_REPORT = counterApiCall++;
    /**
     * Current filter selections, null until the first submit; they are passed into each new dialog
     * and overwritten by onSubmit.
     */
    private SpaceData selSpaceData;
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;


    //1. Inflating layout into Fragment.
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // rootView is kept so findViewById can search it later.
        rootView = inflater.inflate(R.layout.fragment_franchiser_sales_report, container, false);
        return rootView;
    }

    //2. Fragment work done only after Activity create
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initControls, because AppControl, the filter button, error display
        // and no-connection screen are all reached through mainActivity.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    //3. Initialise the widget of Fragment.
    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);
        recyclerViewFranchiserSalesReportList = (RecyclerView) findViewById(R.id.fragment_franchiser_sales_report_recycler_view_franchiser_sales_report_list);
        textApplyFilter = (TextView) findViewById(R.id.fragment_franchiser_sales_report_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // Built from rootView, so it depends on onCreateView having inflated the layout.
        frameLoaderView = new FrameLoaderView(appControl, rootView,
                R.color.transparent_white, R.color.colorAccent);

        setupScreen();
    }

    //4. Inflate the widget of Fragment.
    @Override
    public void setupScreen() {
        setupHeader();
        // The apply-filter prompt stays visible until a filter is submitted.
        textApplyFilter.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFranchiserSalesReportList.setLayoutManager(linearLayoutManager);
        setupControls();
    }

    //5. Add the controlling code of Fragment.
    @Override
    public void setupControls() {
       // The activity's filter button reopens the same dialog, so space or dates can be changed
       // after the first load.
       mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               openFilter();
           }
       });
        doWork();

    }

    //6. Work done with fragment here.
    @Override
    public void doWork() {
        // Pending Volley requests are cancelled, then the dialog opens; no report is requested
        // until the user submits a filter.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

//----------------------------------------------------------------------------------------------------------------
//Controlling Methods.

    //a. Setup Header of the screen.
    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_graph_black);
        headerView.setFirstTitleText("Franchiser Sales");
        headerView.setSecondTitleText("Report");
    }

    //b. Setup function for widget.
    private void setupList(){
        // The adapter receives the regrouped list rather than the response order; item clicks do
        // nothing.
        recyclerViewFranchiserSalesReportList.setAdapter(new FranchiserSalesReportRecyclerAdapter(mainActivity, getSortedListByNewToOldDateOrder(franchiserSalesReportDataList)) {
            @Override
            public void onListItemClick(ViewHolder viewHolder, FranchiserSalesReportData franchiserSalesReportData, int position) {
                //ListItemClicked.
            }
        });
    }

    private void openFilter(){
        // The current selections go into the dialog; dismissing does nothing, so cancelling leaves
        // the previous report and filters in place.
        new FranchiserSalesReportFilterDialog(mainActivity,
                selSpaceData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {
                //Dialog dismiss.
            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime getDateTimeStart, GetDateTime getDateTimeToEndDate) {
                // Stored before the call because makeGetFranchiserSalesReportApiCall reads
                // selSpaceData for spaceId and the next openFilter passes these fields back.
                selSpaceData = spaceData;
                getDateTimeStartDate = getDateTimeStart;
                getDateTimeEndDate = getDateTimeToEndDate;
                textApplyFilter.setVisibility(View.GONE);
                // Both dates are sent in the DB format returned by getDBFormatDate.
                makeGetFranchiserSalesReportApiCall(getDateTimeStartDate.getDBFormatDate(), getDateTimeEndDate
                .getDBFormatDate());
            }
        };
    }

    //c. Sorting list by New to Old Date Ordering.
    private List<FranchiserSalesReportData> getSortedListByNewToOldDateOrder(List<FranchiserSalesReportData> franchiserSalesReportDataList) {
        // Regroups rows in two passes: by bill date in the reverse of DateObjectModel's natural
        // ordering, then by space name, flagging the first row of each space as a header. Example
        // with rows S1 on D1, S2 on D2 and S1 on D2, where D1 sorts before D2: the date pass gives
        // S2@D2, S1@D2, S1@D1, then the space pass gives S2@D2 header, S1@D2 header, S1@D1 not a
        // header. An empty input gives an empty list.
        List<FranchiserSalesReportData> newDateList = new ArrayList<>();
        List<String> filterDateString = new ArrayList<>();
        // Collects each distinct BILLDATE string once, in first-seen order.
        for (FranchiserSalesReportData franchiserSalesReportData : franchiserSalesReportDataList) {
            String date = franchiserSalesReportData.getBILLDATE();
            if (!filterDateString.contains(date)) {
                filterDateString.add(date);
            }
        }

        List<DateObjectModel> dateObjectModelList = new ArrayList<>();
        for (String filterDate : filterDateString){
            DateObjectModel dateObjectModel = new DateObjectModel();
            // BILLDATE is parsed with the DB date format, the same format used for the request
            // dates.
            dateObjectModel.setDateTime(GeneralUtils.getParseDate(GetDateTime.FORMAT_DB_DATE, filterDate));
            dateObjectModelList.add(dateObjectModel);
        }
        // Sorting and then reversing puts the dates in the opposite of the model's natural order;
        // the string list is cleared so it can hold the reformatted dates.
        Collections.sort(dateObjectModelList);
        Collections.reverse(dateObjectModelList);
        filterDateString.clear();

        for (DateObjectModel dateObjectModel : dateObjectModelList){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObjectModel.getDateTime());
            GetDateTime getDateTime = new GetDateTime(calendar);
            // Dates become DMY strings so the matching loop compares values in one format.
            String stringDate = getDateTime.getDMYFormatDate();
            filterDateString.add(stringDate);
        }

        for (String filterDate : filterDateString) {
            Log.i("filterDate", filterDate);
            for (FranchiserSalesReportData franchiserSalesReportData : franchiserSalesReportDataList) {
                // Each row's BILLDATE is reparsed to DMY for every date, so rows are grouped by
                // date in sorted order and keep response order within a date.
                GetDateTime getDateTime = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, franchiserSalesReportData.getBILLDATE());
                if (filterDate.equals(getDateTime.getDMYFormatDate())) {
                    newDateList.add(franchiserSalesReportData);

                }
            }
        }
        List<String> spaceNameList  = new ArrayList<>();
        List<FranchiserSalesReportData> newSpaceDateList = new ArrayList<>();
        for (FranchiserSalesReportData franchiserSalesReportData : newDateList){
            // Space names come from the date-ordered list, so the space with the first row under
            // the first date leads.
            if (!spaceNameList.contains(franchiserSalesReportData.getSPACENAME())){
                spaceNameList.add(franchiserSalesReportData.getSPACENAME());
            }
        }

        for (String spaceName : spaceNameList) {
            // startElement flags only the first matching row of each space; setHeader writes onto
            // the response objects themselves, so franchiserSalesReportDataList carries the same
            // flags.
            boolean startElement = true;
            for (FranchiserSalesReportData franchiserSalesReportData : newDateList) {
                if (spaceName.equals(franchiserSalesReportData.getSPACENAME())) {
                    if (startElement) {
                        franchiserSalesReportData.setHeader(true);
                    } else {
                        franchiserSalesReportData.setHeader(false);
                    }
                    newSpaceDateList.add(franchiserSalesReportData);
                    startElement = false;
                }
            }
        }
            // Within each space group, rows keep their date order.
            return newSpaceDateList;
    }

//----------------------------------------------------------------------------------------------
//API Calling Methods.
    private void makeGetFranchiserSalesReportApiCall(String startDate, String endDate) {

        try {
            // The map holds one entry, postData, whose value is the whole JSON request as a
            // string.
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            // Each key is accumulated once, so accumulate acts as put and no JSON arrays form;
            // requestCase names the operation sent to ApiUrl.API_URL.
            jsonParams.accumulate("requestCase", "getFranSalesReport");
            if (selSpaceData != null) {
                jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            } else {
                // With no space selected the request sends spaceId "0".
                jsonParams.accumulate("spaceId", "0");
            }
            jsonParams.accumulate("fromDate", startDate);
            jsonParams.accumulate("toDate", endDate);
            jsonParams.accumulate("clientId", clientId);

            params.put("postData", jsonParams.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_FRANCHISER_SALES_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callApiType is final so the anonymous listener can capture it. onStart shows the overlay,
     * and onResponse and onError each hide it. onResponse then processes the reply, while onError
     * sends the activity to its no-connection screen with the message.
     */
    private void makeApiCall(Map<String, String> params, String url, final int callApiType) {

        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, url, params,
                new ServiceHandler.VolleyResponseListener() {
                    @Override
                    public void onStart() {
                        showProgress();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so the overlay is gone even when parsing fails.
                        hideProgress();
                        processAPIResponse(response, callApiType);
                        Log.e("Response Of Franchiser Sales Report : ", "" + response);
                    }

                    @Override
                    public void onError(String message) {
                        hideProgress();
                        mainActivity.setupNoConnectionFragment(message);
                    }
                });
    }

    private void processAPIResponse(String response, int callApiType) {
        // Only the report request id is handled; any other id leaves the screen unchanged.
        if (callApiType == CALL_API_GET_FRANCHISER_SALES_REPORT) {
            try {
                franchiserSalesReport = new Gson().fromJson(response, FranchiserSalesReport.class);
                franchiserSalesReportDataList  = franchiserSalesReport.getData();
                // A null data list and an empty one are both treated as an empty report.
                if (franchiserSalesReportDataList != null && franchiserSalesReportDataList.size() > 0) {
                    textApplyFilter.setVisibility(View.GONE);
                    setupList();
                } else {
                    textApplyFilter.setText("No Record Found");
                    textApplyFilter.setVisibility(View.VISIBLE);
                    // Clearing the adapter removes rows from an earlier filter so none show under
                    // the No Record Found message.
                    recyclerViewFranchiserSalesReportList.setAdapter(null);
                }
            } catch (Exception e) {
                // Gson failures, and a null parsed report making getData throw, end here; the list
                // keeps what it showed before.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }

        }
    }

    private void showProgress() {
        // runOnUiThread lets both methods be called from any thread; the views change at once on
        // the UI thread and are posted otherwise.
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

    //----------------------------------------------------------------------------------------------------------------
    //U. Utility Function (FindViewById)
    //This function is using for findViewById for the same view which is used in the Fragment.java .
    private View findViewById(int resourceID) {
        // Searches only the fragment's inflated layout, so it works only after onCreateView has
        // set rootView.
        return rootView.findViewById(resourceID);
    }
}
