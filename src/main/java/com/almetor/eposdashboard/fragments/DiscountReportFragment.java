/*
 * Lets the user pick a space and a start and end date and lists the discount records the server
 * returns for that range. Setup mirrors the day report screen: look up views, build the header,
 * show the prompt text, set a vertical layout manager, install the filter button listener, then
 * cancel pending requests and open the filter dialog. A submit stores the choices, hides the
 * prompt and posts one request type. The response either fills the list or turns the prompt into a
 * no-record message and clears the list.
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
import com.almetor.eposdashboard.adapters.DiscountReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.discountReportResponsePojo.DiscountData;
import com.almetor.eposdashboard.models.discountReportResponsePojo.DiscountReportResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.DiscountReportFilterDialog;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscountReportFragment extends Fragment implements FragmentBasicMethodForm {

    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;

    private RecyclerView recyclerView;
    private TextView textApplyFilter;

    private FrameLayout frameDetails, frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    private HeaderView headerView;

    /**
     * Holds the rows of the most recent parsed response, or null after a response without rows.
     */
    private List<DiscountData> discountDataList;

    private DiscountReportResponsePojo globalDiscountReportResponsePojo;
    private SpaceData selSpaceData;
    /**
     * Both are null until the first submit, and are passed back into the dialog each time it
     * reopens.
     */
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;
    private int CALL_API_GET_DISCOUNT_REPORT, counterApiCall = 0;


    public DiscountReportFragment() {

        // counterApiCall is already 0 from its initializer here, so the only request type gets tag
        // 0.
        CALL_API_GET_DISCOUNT_REPORT = counterApiCall++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; rootView is kept because every view lookup below searches
        // inside it.
        rootView = inflater.inflate(R.layout.discount_report_recycler_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host to be MainActivity; rootView already exists because onCreateView
        // has run.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        textApplyFilter = (TextView) findViewById(R.id.discount_report_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl,rootView, R.color.transparent_white,R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // The prompt shows until a filter is submitted, and is reused later as the empty-result
        // message.
        textApplyFilter.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupControls();
    }

    @Override
    public void setupControls() {
        // Replaces the activity's filter button listener so that the button reopens this screen's
        // dialog.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        doWork();
    }

    @Override
    public void doWork() {
        // No data is requested here; the first request only goes out from the dialog's onSubmit.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_discount);
        headerView.setFirstTitleText("Discount");
        headerView.setSecondTitleText("Report");
    }

    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }

    private void openFilter() {
        new DiscountReportFilterDialog(mainActivity, selSpaceData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {
            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime getDateTimeStartDate, GetDateTime getTDateTimeEndDate) {
                selSpaceData = spaceData;
                // The qualifier is needed because the parameter getDateTimeStartDate hides the
                // field; without it the assignment would set the parameter to itself and leave the
                // field null.
                DiscountReportFragment.this.getDateTimeStartDate = getDateTimeStartDate;
                DiscountReportFragment.this.getDateTimeEndDate = getTDateTimeEndDate;
                textApplyFilter.setVisibility(View.GONE);
                // Dates are sent in DB format; the start and end order is passed through as the
                // dialog returns it.
                makeGetDiscountReportApiCall(getDateTimeStartDate.getDBFormatDate(), getTDateTimeEndDate.getDBFormatDate());
            }
        };
    }

    //discountReportRequestMethod
    private void makeGetDiscountReportApiCall(String startDate, String endDate) {
        // Any exception, such as a NullPointerException when USER_DATA or selSpaceData is null, is
        // only printed; then no request is sent and the prompt stays hidden.
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "getDiscountData");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            // The full JSON request is carried as the one value of postData.
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_DISCOUNT_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //callApiMethod
    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {

        // callApiType is final so the listener can capture it; onStart shows the loader, and the
        // response and error paths hide it before doing anything else.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override

            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response, callApiType);
                Log.e("Response Of Discount Report : ", "" + response);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // On an error nothing is parsed; the activity shows its no-connection screen with
                // the message.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    //processApiResponse
    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_GET_DISCOUNT_REPORT) {
            Log.e("Response Of Discount Report : ", "" + response);
            try {
                globalDiscountReportResponsePojo = new Gson().fromJson(response, DiscountReportResponsePojo.class);
                // Unlike the day report, no status field is checked here; only whether the list
                // has rows decides what is shown.
                discountDataList = globalDiscountReportResponsePojo.getDiscData();
                if (discountDataList != null && discountDataList.size() > 0) {
                    textApplyFilter.setVisibility(View.GONE);
                    // A new adapter is set for each response, so earlier rows are replaced rather
                    // than appended.
                    recyclerView.setAdapter(new DiscountReportRecyclerViewAdapter(mainActivity, discountDataList) {});
                } else {
                    // Once set, this text stays, so later submits hide the prompt with this
                    // message still in it.
                    textApplyFilter.setText("No Record Found");
                    textApplyFilter.setVisibility(View.VISIBLE);
                    // Removes the adapter so rows from an earlier result do not stay under the
                    // message.
                    recyclerView.setAdapter(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a null response from Gson, or malformed JSON; the list and prompt keep
                // whatever they showed before.
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    private void showProgress() {

        // runOnUiThread runs at once on the UI thread and posts otherwise, so the loader views are
        // only changed on the main thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    private void hideProgress() {

        // Hides the loader the same way; it is called both before parsing and again in the parse
        // error path.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.GONE);
                frameLoaderView.stopAnimation();
            }
        });
    }
}
