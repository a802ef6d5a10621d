/*
 * Loads a day report for a chosen space and date, and when a day row is tapped it loads that day's
 * shift report and shows it in a dialog. Setup runs as a fixed chain once the activity exists:
 * look up views, build the header, hide the summary strip, install the filter button listener, set
 * the list's layout manager, then cancel pending requests and open the filter dialog. Submitting
 * the filter stores the space and date, shows them, and posts the day request. A row tap posts the
 * shift request with that row's ID. Both requests share one POST helper that shows a loader while
 * pending, and the response router picks the parser by the request-type tag passed along with the
 * call.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.DayShiftReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.dayReportResponsePojo.DayData;
import com.almetor.eposdashboard.models.dayReportResponsePojo.DayReportResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.shiftReportResponsePojo.ShiftData;
import com.almetor.eposdashboard.models.shiftReportResponsePojo.ShiftReportResponsePojo;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.Constants;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.DayShiftReportFilterDialog;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.ShiftReportDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DayShiftReportFragment extends Fragment implements FragmentBasicMethodForm {

    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;

    private RecyclerView recyclerViewDayShiftReport;

    private RelativeLayout layoutHeaders;
    private TextView textSpaceName, textDates;

    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    private HeaderView headerView;

    /**
     * Both are null until the first filter submit, so the first dialog is opened with null values;
     * after that each submit overwrites them and the next openFilter passes them back in.
     */
    private SpaceData selSpaceData;
    private GetDateTime getDateTimeDate;

    private DayReportResponsePojo globalDayReportResponsePojo;
    private List<DayData> mainDayData;

    private ShiftReportResponsePojo globalShiftReportResponsePojo;
    private List<ShiftData> selShiftData;
    /**
     * Request-type tags. Field initializers run before the constructor body, so counterApiCall
     * starts at 0 and the constructor gives day report 0 and shift report 1.
     */
    private int CALL_API_GET_DAY_REPORT, CALL_API_GET_SHIFT_REPORT, counterApiCall = 0;

    public DayShiftReportFragment() {
        CALL_API_GET_DAY_REPORT = counterApiCall++;
        CALL_API_GET_SHIFT_REPORT = counterApiCall++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // rootView must be set here, since every later view lookup goes through it.
        rootView = inflater.inflate(R.layout.fragment_day_shift_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the host to be MainActivity, or it throws ClassCastException;
        // initControls runs here because onCreateView, which sets rootView, has already run.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        // Created first because FrameLoaderView and HeaderView below both take it.
        appControl = new AppControl(mainActivity);
        layoutHeaders = (RelativeLayout) findViewById(R.id.fragment_day_shift_report_layout_headers);
        textSpaceName = (TextView) findViewById(R.id.fragment_day_shift_report_text_space_name);
        textDates = (TextView) findViewById(R.id.fragment_day_shift_report_text_dates);
        recyclerViewDayShiftReport = (RecyclerView) findViewById(R.id.fragment_day_shift_report_recycler_view_day_shift_report_list);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl,rootView, R.color.transparent_white,R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // Hidden until a filter is submitted, since there is no space or date to show yet.
        layoutHeaders.setVisibility(View.GONE);
        setupControls();
    }

    @Override
    public void setupControls() {
        // Replaces the activity's filter button listener, so from now on that button reopens this
        // fragment's dialog.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDayShiftReport.setLayoutManager(linearLayoutManager);
        // Runs last so the list already has its layout manager before any adapter can be set.
        doWork();
    }

    @Override
    public void doWork() {
        ServiceHandler.cancelAllRequests();
        // No report is requested here; the first request only goes out from the dialog's onSubmit.
        openFilter();
    }

    private void openFilter() {
        new DayShiftReportFilterDialog(mainActivity,selSpaceData,getDateTimeDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData spaceData, GetDateTime date) {
                selSpaceData = spaceData;
                getDateTimeDate = date;
                layoutHeaders.setVisibility(View.VISIBLE);
                textSpaceName.setText("Space : " + selSpaceData.getSPACENAME());
                textDates.setText(date.getDMYFormatDate());
                // The server gets the DB-format date while the header shows the DMY form of the
                // same date.
                makeGetDayReportApiCall(getDateTimeDate.getDBFormatDate());
            }
        };
    }

    /**
     * With a null or empty list the adapter is removed, so no rows from the previous result stay
     * on screen.
     */
    private void setupData() {
        if(mainDayData != null && mainDayData.size() > 0) {
            // A new adapter is built for each result, and its row click requests the shift report
            // for the tapped row's DayData.
            DayShiftReportRecyclerViewAdapter dayShiftReportRecyclerViewAdapter = new DayShiftReportRecyclerViewAdapter(mainActivity, mainDayData) {
                @Override
                public void onListItemClick(DayShiftReportRecyclerViewAdapter.ViewHolder viewHolder, DayData dayData, int position) {
                    makeGetShiftReportApiCall(dayData);
                }
            };
            recyclerViewDayShiftReport.setAdapter(dayShiftReportRecyclerViewAdapter);
        } else {
            recyclerViewDayShiftReport.setAdapter(null);
        }
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_day_sun_black);
        headerView.setFirstTitleText("Day");
        headerView.setSecondTitleText("Report");
    }

    /**
     * Looks only inside rootView, so it works only after onCreateView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }

    //callGetDayReportAPI
    private void makeGetDayReportApiCall(String date) {
        // Any exception is only printed, for example a JSONException or a NullPointerException
        // when USER_DATA or selSpaceData is null; then no request is sent and the loader never
        // appears.
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonParams = new JSONObject();
            // Both requests go to the same ApiUrl.API_URL and differ in this requestCase field.
            // accumulate on a new key acts like put.
            jsonParams.accumulate("requestCase", "getDayReport");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("dayDate", date);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            // The whole JSON request travels as the single string value of postData.
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_DAY_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///callGetShiftReportApi
    private void makeGetShiftReportApiCall(DayData dayData) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "getShiftReport");
            // dayId comes from the tapped row, so the shift report always matches one specific
            // day.
            jsonParams.accumulate("dayId", dayData.getID());
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_SHIFT_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //callApiMethod
    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        // callApiType is final so the anonymous listener can capture it and hand it to
        // processAPIResponse; onStart shows the loader, and both the response and error paths hide
        // it first.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response, callApiType);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // On a request error the response is not parsed; the activity shows its
                // no-connection screen with the message.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    //processApiResponse
    private void processAPIResponse(String response, int callApiType) {

        // The tags are distinct, so at most one of the two blocks runs for a response.
        if(callApiType == CALL_API_GET_DAY_REPORT) {
            try {
                // Gson returns null for a null or empty response, and the getStatus call then
                // throws; the catch below handles that, as it does a null status.
                globalDayReportResponsePojo = new Gson().fromJson(response, DayReportResponsePojo.class);
                if(globalDayReportResponsePojo.getStatus().equalsIgnoreCase(Constants.VAL_JSON_SUCCESS)) {
                    // A success with a null or empty DAYDATA list clears the rows through
                    // setupData without a toast.
                    mainDayData = globalDayReportResponsePojo.getDAYDATA();
                    setupData();
                } else {
                    // The list is cleared and so are the old rows, so no previous result stays
                    // visible under the toast.
                    mainDayData = null;
                    setupData();
                    appControl.showToast("No Records found for current Filter");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.showApiError("Unable to load Day Report");
                hideProgress();
            }

        }

        if(callApiType == CALL_API_GET_SHIFT_REPORT) {
            try {
                globalShiftReportResponsePojo = new Gson().fromJson(response, ShiftReportResponsePojo.class);
                if(globalShiftReportResponsePojo.getStatus().equalsIgnoreCase(Constants.VAL_JSON_SUCCESS)) {
                    selShiftData = globalShiftReportResponsePojo.getSHIFTDATA();
                    // A success with null SHIFTDATA shows neither the dialog nor a toast.
                    if(selShiftData != null) {
                        new ShiftReportDialog(mainActivity,selShiftData) {
                           @Override
                            public void onDialogDismiss() {}
                         };
                    }
                } else {
                    appControl.showToast("No Shift found");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.showApiError("Unable to load Shift Report");
                hideProgress();
            }
        }
    }

    private void showProgress(){

        // runOnUiThread runs at once when called on the UI thread and posts otherwise, so the
        // loader views are only touched on the main thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    private void hideProgress(){

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.GONE);
                frameLoaderView.stopAnimation();
            }
        });
    }
}
