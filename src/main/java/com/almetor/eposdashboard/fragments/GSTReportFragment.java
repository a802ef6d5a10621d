/*
 * Shows a GST report list for a chosen space and date range, using the same setup chain as
 * FranchiserSalesReportFragment. onActivityCreated runs initControls, setupScreen, setupControls
 * and doWork, which cancels pending requests and opens the filter dialog. A submit stores the
 * space and dates, then posts a getGSTData request built from them and the logged-in user's ids.
 * Gson parses the reply, and its discData list fills the adapter, or a No Record Found message
 * replaces an empty result.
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
import com.almetor.eposdashboard.adapters.GSTReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.gstReportResponsePojo.GSTData;
import com.almetor.eposdashboard.models.gstReportResponsePojo.GSTReportResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.GSTReportFilterDialog;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GSTReportFragment extends Fragment implements FragmentBasicMethodForm {
    //0. Globally declared variable
    //a. Other classes variables
    private MainActivity mainActivity;
    private AppControl appControl;

    //b. Widget variables
    private View rootView;
    private RecyclerView recyclerView;
    private FrameLayout frameDetails,frameProgressLoader;
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;
    private HeaderView headerView;
    private TextView textApplyFilter;
    private FrameLoaderView frameLoaderView;


    private int counterApiCall = 0;
    /**
     * Final, and initialised in field order, so the id is 0 and counterApiCall becomes 1.
     */
    private final int CALL_API_GET_GST_REPORT = counterApiCall++;


    /**
     * Last parsed response; it and gstDataList are replaced on every report reply.
     */
    private GSTReportResponsePojo globalGSTReportResponsePojo;
    private List<GSTData> gstDataList;
    /**
     * Null until the first submit; passed into each new filter dialog together with the two stored
     * dates.
     */
    private SpaceData selSpaceData;



    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Return the inflated layout.
        return rootView = inflater.inflate(R.layout.gst_report_recycler_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //mainActivity Initialised.
        mainActivity = (MainActivity) getActivity();

        //call Init Views.
        initControls();
    }

    //Init Views.
    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        textApplyFilter = (TextView) findViewById(R.id.gst_report_cell_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // Built from rootView, so it relies on the layout inflated in onCreateView.
        frameLoaderView = new FrameLoaderView(appControl, rootView,
                R.color.transparent_white, R.color.colorAccent);

        setupScreen();
    }

    //set UpScreen Here.
    @Override
    public void setupScreen() {

        setupHeader();
        // The prompt stays visible until a filter is submitted.
        textApplyFilter.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupControls();
    }

    //Setup All Controls & Listerner's Here.
    @Override
    public void setupControls() {
        // Lets the activity's filter button reopen the dialog with the current selections.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        doWork();
    }

    //Do controls work Here.
    @Override
    public void doWork() {
        // Pending requests are cancelled and the dialog opens; no report is requested until a
        // filter is submitted.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }



 //Functions.
    //Set UpHeader.
    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_percentage);
        headerView.setFirstTitleText("GST");
        headerView.setSecondTitleText("Report");
    }

    private void openFilter(){
        new GSTReportFilterDialog(mainActivity,
                selSpaceData,getDateTimeStartDate,getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime getDateTimeStart, GetDateTime getDateTimeToEndDate) {
                // Set before the call because makeGetGSTReportApiCall reads selSpaceData directly
                // and later dialogs receive these values.
                selSpaceData = spaceData;
                getDateTimeStartDate = getDateTimeStart;
                getDateTimeEndDate = getDateTimeToEndDate;
                textApplyFilter.setVisibility(View.GONE);
                // Both dates are sent in the DB date format.
                makeGetGSTReportApiCall(getDateTimeStartDate.getDBFormatDate(),getDateTimeEndDate.getDBFormatDate());
            }
        };
    }

    //API Calling
    private void makeGetGSTReportApiCall(String fromDate,String toDate) {

        try {

            // The whole JSON request travels as the single map entry postData.
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String pkUserId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            // Each key is accumulated once, so accumulate acts as put; userId and clientId come
            // from GlobalValues.USER_DATA.
            jsonParams.accumulate("requestCase", "getGSTData");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", fromDate);
            jsonParams.accumulate("endDate", toDate);
            jsonParams.accumulate("userId", pkUserId);
            jsonParams.accumulate("clientId", clientId);


            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_GST_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callapiType is final so the listener can capture it. onStart shows the overlay, and both
     * other callbacks hide it first. onError then switches the activity to its no-connection
     * screen.
     */
    private void makeApiCall(Map<String, String> params, String url, final int callapiType) {

        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, url, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response, callapiType);
                Log.e("Response Of GST Report : ", "" + response);
            }

            @Override
            public void onError(String message) {
                hideProgress();
                mainActivity.setupNoConnectionFragment(message);
            }
        });
    }

    private void processAPIResponse(String response, int callapiType) {
        // Only the GST request id is handled; other ids are ignored.
        if(callapiType == CALL_API_GET_GST_REPORT){
            Log.e("Response Of GST Report : ",""+response);
            try {
                globalGSTReportResponsePojo = new Gson().fromJson(response, GSTReportResponsePojo.class);

                gstDataList = globalGSTReportResponsePojo.getDiscData();
                if (gstDataList != null && gstDataList.size() > 0) {
                    // Rows are shown in response order, with no regrouping.
                    recyclerView.setAdapter(new GSTReportRecyclerViewAdapter(mainActivity, gstDataList) {
                    });
                } else {
                    textApplyFilter.setText("No Record Found");
                    textApplyFilter.setVisibility(View.VISIBLE);
                    // Clears rows from an earlier filter so none show under the No Record Found
                    // message.
                    recyclerView.setAdapter(null);
                }
            }catch (Exception e){
                // Parse failures, including a null parsed response, end here; hideProgress runs
                // again although the overlay was already hidden before parsing.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // runOnUiThread runs the change at once on the UI thread and posts it otherwise, so these
        // methods work from any thread.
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


    //U. Utility Function (FindViewById)
    //This function is using for findViewById for the same view which is used in the Fragment.java .
    private View findViewById(int resourceID) {
        // Searches only the fragment's own layout, so it works only after onCreateView has set
        // rootView.
        return rootView.findViewById(resourceID);
    }
}
