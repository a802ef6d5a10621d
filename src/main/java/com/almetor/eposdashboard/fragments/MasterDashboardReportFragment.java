/*
 * Shows the master dashboard: it opens a filter dialog as soon as it starts, and each submitted
 * filter posts a "masterDashboard" request for the chosen space and date range. The reply is
 * parsed with Gson; its sales list fills a two-column grid and its head data backs a summary
 * dialog opened from the header frame. The last selected space and dates are kept in fields and
 * passed into each new filter dialog. Network errors hand control to the activity's no-connection
 * screen, and parse errors show an API error.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import com.almetor.eposdashboard.adapters.MasterDashboardReportRecyclerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.HeadData;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.MasterDashboardReportPojo;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.SalesData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.MasterDashboardHeadDataDialog;
import com.almetor.eposdashboard.views.MasterDashboardReportFilterDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MasterDashboardReportFragment extends Fragment implements FragmentBasicMethodForm {
    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;
    private HeaderView headerView;
    private RecyclerView recyclerView;
    private FrameLayout frameDetails;
    private TextView textApplyFilter;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    /**
     * Filled only from a parsed response; while it is null or empty, the summary dialog is
     * refused.
     */
    private List<HeadData> headDataList;
    private List<SalesData> salesDataList;
    /**
     * The last submitted filter, null until the first submit. It is passed back into the filter
     * dialog when that dialog is reopened.
     */
    private SpaceData selSpaceData;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    private int counterApiCall = 0;
    /**
     * Gets the counter value 0, the only request id this fragment dispatches on.
     */
    private final int CALL_API_GET_MASTER_DASHBOARD_REPORT = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.master_report_recycler_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);
        recyclerView = (RecyclerView) findViewById(R.id.master_report_recycler_list_recyclerView);
        frameDetails = (FrameLayout) findViewById(R.id.header_layout_frame_home);
        textApplyFilter = (TextView) findViewById(R.id.master_report_recycler_list_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        setupControls();
    }

    @Override
    public void setupControls() {
        // Registers with the activity's filter button, so tapping it opens a new filter dialog for
        // this fragment.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        frameDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetailsDialog();
            }
        });

        doWork();
    }

    @Override
    public void doWork() {
        // Requests already in flight are cancelled before the filter dialog opens on first
        // display, so their callbacks do not reach this screen.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.master_average);
        headerView.setFirstTitleText("Master Dashboard");
        // The second title is set to an empty string.
        headerView.setSecondTitleText("");
    }

    private void setupSalesGrid() {
        // A non-empty list replaces the adapter and lays it out in two columns. An empty or null
        // list clears the adapter, so rows from an earlier filter do not stay visible.
        if ((salesDataList != null) && (salesDataList.size() > 0)) {
            // The adapter is created as an anonymous subclass with an empty body.
            recyclerView.setAdapter(new MasterDashboardReportRecyclerAdapter(mainActivity, salesDataList) {
            });
            recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
            textApplyFilter.setVisibility(View.GONE);
        } else {
            textApplyFilter.setVisibility(View.VISIBLE);
            appControl.showToast("No Record found");
            recyclerView.setAdapter(null);
        }
    }

    private void openFilter() {
        // The constructor gets the previous selection, which is all null on first open, and
        // onSubmit stores the new one before fetching.
        new MasterDashboardReportFilterDialog(mainActivity, selSpaceData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime startDate, GetDateTime endDate) {
                selSpaceData = spaceData;
                getDateTimeStartDate = startDate;
                getDateTimeEndDate = endDate;
                // The dates go to the server in the format returned by getDBFormatDate().
                makeGetMasterDashboardApiCall(startDate.getDBFormatDate(), endDate.getDBFormatDate());
            }
        };
    }

    private void openDetailsDialog() {
        if ((headDataList != null) && (headDataList.size() > 0)) {
            new MasterDashboardHeadDataDialog(mainActivity, headDataList) {
                @Override
                public void onDialogDismiss() {

                }
            };
        } else {
            appControl.showToast("Please apply filter for summary");
        }
    }

    /**
     * Sends spaceId, both dates, userId and clientId inside one "postData" JSON string.
     * selSpaceData must already be set, which onSubmit does before calling this. Any exception
     * while building the body, for example from a null user or space object, is printed and no
     * request is sent.
     */
    private void makeGetMasterDashboardApiCall(String startDate, String endDate) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "masterDashboard");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_MASTER_DASHBOARD_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeApiCall(final Map<String, String> params, String apiUrl, final int callApiType) {
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response, callApiType);
                Log.e("Response Of Master Dashboard : ", "" + response);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // On a network error the activity's no-connection screen is shown with the error
                // text, instead of a toast.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_GET_MASTER_DASHBOARD_REPORT) {
            Log.e("Response Of Master Dashboard : ", "" + response);
            try {
                // Gson returns null for empty input. In that case both lists keep their earlier
                // values, and the grid is rebuilt from them.
                MasterDashboardReportPojo masterDashboardReportPojo = new Gson().fromJson(response, MasterDashboardReportPojo.class);
                if (masterDashboardReportPojo != null) {
                    salesDataList = masterDashboardReportPojo.getSalesData();
                    headDataList = masterDashboardReportPojo.getHeadData();
                }
                setupSalesGrid();
            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                // Any exception during parsing or grid setup shows "Unable to load data" and makes
                // sure the overlay is hidden.
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Marshals to the UI thread because the request callbacks may run on another thread.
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

    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
