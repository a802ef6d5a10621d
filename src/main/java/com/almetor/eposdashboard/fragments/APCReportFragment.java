/*
 * Shows the APC report as a vertical list for a filter the user picks in a dialog. Once the
 * activity exists, setup runs as a chain: initControls, then setupScreen, then setupControls, then
 * doWork, which cancels pending requests and opens the filter dialog straight away. Submitting the
 * dialog does three things: it stores the chosen space, order mode, dates and times in fields, it
 * sends a POST whose single postData parameter is a JSON string, and the response is parsed with
 * Gson into the list the adapter shows. The stored selections are handed back to the dialog each
 * time it reopens from the activity's filter button.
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
import com.almetor.eposdashboard.adapters.APCReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.apcReportResponsePojo.APIREPORTDATum;
import com.almetor.eposdashboard.models.apcReportResponsePojo.ApcReportResponsePojo;
import com.almetor.eposdashboard.models.dashboardResponsePojo.OrderMode;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.APCReportFilterDialog;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class APCReportFragment extends Fragment implements FragmentBasicMethodForm {

    private MainActivity mainActivity;
    private View rootView;
    private AppControl appControl;
    private HeaderView headerView;
    private TextView textApplyFilter;
    private RecyclerView recyclerView;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    /**
     * Last parsed response; apcReportList below is taken from it.
     */
    private ApcReportResponsePojo globalAPCReportResponsePojo;
    private List<APIREPORTDATum> apcReportList;

    // Global Selected Objects

    private SpaceData selSpaceData;
    /**
     * Filter selections from the last submit, all null until the first submit and passed into each
     * new filter dialog.
     */
    private OrderMode selOrderMode;
    /**
     * The two time selections are stored and returned to the dialog but are not sent in the
     * request; only the start and end dates are.
     */
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime;

    /**
     * Post-increment gives CALL_API_GET_APC_REPORT the old value 0 and leaves this counter at 1;
     * processAPIResponse matches responses against that id.
     */
    private int counterApiCall = 0;
    private final int CALL_API_GET_APC_REPORT = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because the private findViewById below searches inside this view, so it must be set
        // before initControls runs.
        rootView = inflater.inflate(R.layout.apc_report_recycler_list, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainActivity, which supplies the filter button, the error screens and
        // the UI thread used here; any other host fails this cast.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {

        appControl = new AppControl(mainActivity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        textApplyFilter = (TextView) findViewById(R.id.apc_report_cell_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // The loader is built from rootView, so it needs the view inflated in onCreateView.
        frameLoaderView = new FrameLoaderView(appControl,rootView,R.color.transparent_white,R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // The prompt text stays visible until a filter is submitted.
        textApplyFilter.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        setupControls();
    }


    @Override
    public void setupControls() {

        // The activity's filter button reopens the same dialog with the current selections.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });

        doWork();
    }

    @Override
    public void doWork() {
        // Drops requests still pending through ServiceHandler before asking for a new filter.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl,rootView);
        headerView.setIcon(R.drawable.ic_money_coins_black);
        headerView.setFirstTitleText("APC");
        headerView.setSecondTitleText("Report");
    }

    private void openFilter(){
        // A new dialog is created on each call; its constructor receives the stored selections,
        // which are null on the first open.
        new APCReportFilterDialog(mainActivity,selSpaceData, selOrderMode, getDateTimeStartDate, getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData selSpaceData, OrderMode selOrderMode,
                                 GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate,
                                 GetDateTime getDateTimeStartTime, GetDateTime getDateTimeEndTime) {

                // Stored before the request is built, because makeGetAPCReportApiCall reads
                // selSpaceData and selOrderMode from these fields rather than from the arguments.
                APCReportFragment.this.selSpaceData = selSpaceData;
                APCReportFragment.this.selOrderMode = selOrderMode;
                APCReportFragment.this.getDateTimeStartDate = getDateTimeStartDate;
                APCReportFragment.this.getDateTimeEndDate = getDateTimeEndDate;
                APCReportFragment.this.getDateTimeStartTime = getDateTimeStartTime;
                APCReportFragment.this.getDateTimeEndTime = getDateTimeEndTime;

                textApplyFilter.setVisibility(View.GONE);
                // Dates are sent in DB format.
                makeGetAPCReportApiCall(getDateTimeStartDate.getDBFormatDate(), getDateTimeEndDate.getDBFormatDate());
            }
        };
    }

    private void makeGetAPCReportApiCall(String startDate, String endDate){
        try {

            // The request carries one entry, postData, which holds the whole request as a JSON
            // string.
            LinkedTreeMap<String, String> params = new LinkedTreeMap<String, String>();

            // User and client ids come from the logged-in user data held in GlobalValues.
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            // Each key is new on this object, so accumulate behaves like put and holds a single
            // value; requestCase tells the endpoint which report to build.
            jsonParams.accumulate("requestCase", "getAPIReport");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("orderMode", selOrderMode.getOrderModeId());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);

            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_APC_REPORT);

        } catch (Exception e){
            // Any exception while building the request, for example from a null selection, is only
            // printed, and no request is sent.
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        // onStart shows the loader. onResponse hides it and then parses the body. onError hides it
        // and hands the message to the activity's no-connection screen. callApiType is final so
        // the anonymous listener can capture it.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {

                hideProgress();

                processAPIResponse(response, callApiType);
                Log.e("Response Of APC : ",""+response);
            }

            @Override
            public void onError(String error) {

                hideProgress();
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        // Only the APC report id is handled; other ids are ignored.
        if(callApiType == CALL_API_GET_APC_REPORT){
            try {

                globalAPCReportResponsePojo = new Gson().fromJson(response, ApcReportResponsePojo.class);
                apcReportList = globalAPCReportResponsePojo.getAPIREPORTDATA();

                // A null or empty list means nothing to show: the prompt becomes "No Record Found"
                // and the adapter is cleared so rows from an earlier filter are removed.
                if (apcReportList!= null && apcReportList.size() > 0){
                    textApplyFilter.setVisibility(View.GONE);
                    recyclerView.setAdapter(new APCReportRecyclerViewAdapter(mainActivity,apcReportList) {
                        @Override
                        public void onListItemClick(ViewHolder viewHolder, APIREPORTDATum apiReportDATum, int position) {

                        }
                    });
                }else {
                    textApplyFilter.setText("No Record Found");
                    textApplyFilter.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                }


            } catch (Exception e){
                // Parse or adapter failures show an error through the activity and hide the
                // loader.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Posted to the UI thread so the loader can be toggled from whichever thread the
        // ServiceHandler callbacks run on.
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
     * Looks up views inside rootView, so it works only after onCreateView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
