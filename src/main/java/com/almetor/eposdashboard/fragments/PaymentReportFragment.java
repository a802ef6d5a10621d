/*
 * Shows a list of payments for a chosen space and date range, and asks the user for that filter
 * before anything is loaded. After onCreateView inflates the layout, onActivityCreated runs
 * initControls, setupScreen, setupControls and doWork in turn. doWork clears pending requests and
 * opens the filter dialog at once, and MainActivity's filter button can reopen it later.
 * Submitting the dialog stores the space and dates in fields, so the next dialog opens with them,
 * and posts one request. The Volley callbacks toggle the loader and pass the body to
 * processAPIResponse, which either fills the list or shows a no-records message in the prompt
 * text.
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
import com.almetor.eposdashboard.adapters.PaymentReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.paymentReportResponsePojo.PaymentData;
import com.almetor.eposdashboard.models.paymentReportResponsePojo.PaymentReportResponsePojo;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.PaymentReportFilterDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentReportFragment extends Fragment implements FragmentBasicMethodForm {

    private AppControl appControl;
    private MainActivity mainActivity;
    private View rootView;
    private FrameLoaderView frameLoaderView;
    private FrameLayout frameProgressLoader,frameDetails;
    private HeaderView headerView;
    private RecyclerView recyclerView;
    /**
     * Prompt shown in place of the list. At first it asks for a filter, and it is reused to say
     * "No Record Found" when a response holds no rows.
     */
    private TextView textApplyFilter;
    private List<PaymentData> paymentDataList;

    private int counterApiCall = 0;
    /**
     * Id 0, taken from the post-increment of counterApiCall, which ends at 1. processAPIResponse
     * only parses responses tagged with it.
     */
    private final int CALL_API_GET_PAYMENT_REPORT = counterApiCall++;
    private PaymentReportResponsePojo globalPaymentReportResponsePojo;
    /**
     * Last submitted filter. All three fields stay null until the first submit and are passed back
     * into each new PaymentReportFilterDialog.
     */
    private SpaceData selSpaceData;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_report_recycler_list, container, false);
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        textApplyFilter = (TextView) findViewById(R.id.payment_report_cell_text_apply_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // The prompt stays visible until a filter is submitted or a non-empty result arrives.
        textApplyFilter.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        setupControls();
    }

    @Override
    public void setupControls() {

        // The listener is held by MainActivity, so its filter button reopens this screen's dialog.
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
        ServiceHandler.cancelAllRequests();
        // No request is made here; loading waits until the user submits the filter.
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_payment);
        headerView.setFirstTitleText("Payment");
        headerView.setSecondTitleText("Report");
    }

    private void openFilter() {
        // Each call builds a new dialog seeded with the previous selections. Dismissing it without
        // submitting leaves the fields and the list as they were.
        new PaymentReportFilterDialog(mainActivity, selSpaceData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime startDate, GetDateTime endDate) {
                // The selections are saved before the request so that later dialogs start from
                // them.
                selSpaceData = spaceData;
                getDateTimeStartDate = startDate;
                getDateTimeEndDate = endDate;
                textApplyFilter.setVisibility(View.GONE);
                // Both dates are sent as the strings returned by getDBFormatDate.
                makeGetPaymentReportApiCall(startDate.getDBFormatDate(), endDate.getDBFormatDate());
            }
        };
    }

    private void makeGetPaymentReportApiCall(String startDate, String endDate) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();

            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "getPaymentData");
            // selSpaceData must already be set by onSubmit. A null space throws here, the catch
            // prints it, and no request is sent.
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            // The JSON object with requestCase getPaymentData, the space, both dates and both ids
            // travels as the single form field postData.
            params.put("postData", jsonParams.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_PAYMENT_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                // The loader is lowered before parsing, so it is gone even if the parse fails.
                hideProgress();
                processAPIResponse(response, callApiType);
                Log.e("Response Of Payment Report : ", "" + response);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_GET_PAYMENT_REPORT) {
            Log.e("Response Of Payment Report : ", "" + response);
            try {
                globalPaymentReportResponsePojo = new Gson().fromJson(response, PaymentReportResponsePojo.class);
                paymentDataList = globalPaymentReportResponsePojo.getDiscData();
                // A null or empty list clears the adapter and shows "No Record Found" in the
                // prompt view. Otherwise the prompt hides and a new adapter shows the rows.
                if(paymentDataList!=null && paymentDataList.size() > 0){
                    textApplyFilter.setVisibility(View.GONE);
                    recyclerView.setAdapter(new PaymentReportRecyclerViewAdapter(mainActivity, paymentDataList) {});
                }else{
                    textApplyFilter.setText("No Record Found");
                    textApplyFilter.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(null);
                }

            } catch (Exception e) {
                // A parse failure shows a generic error through MainActivity and leaves the
                // previous list on screen.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Posted to the UI thread because this may be called from request callbacks, and views can
        // only be changed on the UI thread.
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
     * Lookups are confined to this fragment's inflated view, so rootView must already have been
     * set by onCreateView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
