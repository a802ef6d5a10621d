/*
 * Shows an attendance report for a space and date range, optionally narrowed to one staff member,
 * all chosen in a filter dialog. Setup runs in a chain from onActivityCreated through
 * initControls, setupScreen and setupControls to doWork, which cancels pending requests and opens
 * the dialog at once. On submit the selections are stored, a header row shows the space and dates,
 * and a POST is sent with a postData JSON string. The response is parsed with Gson. The staff
 * filter is applied on the device, because the request carries no staff id, and the result fills
 * the list.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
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
import com.almetor.eposdashboard.adapters.AttendanceReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.attendanceReportResponsePojo.AttendanceData;
import com.almetor.eposdashboard.models.attendanceReportResponsePojo.AttendanceReportResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.loginResponsePojo.StaffData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.AttendanceReportFilterDialog;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AttendanceReportFragment extends Fragment implements FragmentBasicMethodForm{

    private MainActivity mainActivity;
    private View rootView;
    private AppControl appControl;
    private HeaderView headerView;
    /**
     * Row showing the space name and date range; hidden until the first submit.
     */
    private RelativeLayout layoutHeaders;
    private TextView textSpaceName, textDates;
    /**
     * Prompt shown before a filter is chosen, and reused as the "No Record Found" message.
     */
    private TextView textApplayFilter;
    private RecyclerView recyclerViewAttendanceReportList;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    private AttendanceReportResponsePojo globalAttendanceReportResponsePojo;
    /**
     * Rows currently shown, after the staff filter.
     */
    private List<AttendanceData> listAttendanceData;

    // Selected Models
    private SpaceData selSpaceData;
    /**
     * Selections from the last submit, null until then and handed to each new dialog; a null
     * selStaffData means all staff.
     */
    private StaffData selStaffData;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    private int counterApiCall = 0;
    /**
     * Post-increment gives this id the value 0 and leaves the counter at 1.
     */
    private final int CALL_API_GET_ATTENDANCE_REPORT = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the private findViewById, which searches within this view.
        rootView = inflater.inflate(R.layout.fragment_attendance_report, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MainActivity; it provides the filter button, error handling and the
        // UI thread.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {

        appControl = new AppControl(mainActivity);
        layoutHeaders = (RelativeLayout) findViewById(R.id.fragment_attendance_report_layout_headers);
        textSpaceName = (TextView) findViewById(R.id.fragment_attendance_report_text_space_name);
        textDates = (TextView) findViewById(R.id.fragment_attendance_report_text_dates);
        recyclerViewAttendanceReportList = (RecyclerView) findViewById(R.id.fragment_attendance_report_recycle_list);
        textApplayFilter = (TextView) findViewById(R.id.fragment_attendance_report_text_applay_filter);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // Needs the rootView set in onCreateView.
        frameLoaderView = new FrameLoaderView(appControl,rootView,R.color.transparent_white,R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();

        // Start with the header row hidden and the prompt visible, since no filter has been
        // applied yet.
        layoutHeaders.setVisibility(View.GONE);
        textApplayFilter.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewAttendanceReportList.setLayoutManager(linearLayoutManager);

        // Adds a divider between rows using the list_divider drawable, matching the vertical
        // orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewAttendanceReportList.getContext(),
                linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(appControl.getDrawableByID(R.drawable.list_divider));
        recyclerViewAttendanceReportList.addItemDecoration(dividerItemDecoration);

        setupControls();
    }

    @Override
    public void setupControls() {

        // The activity's filter button reopens the dialog with the current selections.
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
        // Cancels requests still pending through ServiceHandler, then asks for a filter right
        // away.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl,rootView);
        headerView.setIcon(R.drawable.ic_otp_black);
        headerView.setFirstTitleText("Attendance");
        headerView.setSecondTitleText("Report");
    }

    private void openFilter(){
        // Each call builds a new dialog seeded with the stored selections, which are null on the
        // first open.
        new AttendanceReportFilterDialog(mainActivity, selSpaceData, selStaffData, getDateTimeStartDate, getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData selSpaceData, StaffData selStaffData, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {
                // Stored first, because the request builder reads selSpaceData and
                // processAPIResponse reads selStaffData from these fields.
                AttendanceReportFragment.this.selSpaceData = selSpaceData;
                AttendanceReportFragment.this.selStaffData = selStaffData;
                AttendanceReportFragment.this.getDateTimeStartDate = getDateTimeStartDate;
                AttendanceReportFragment.this.getDateTimeEndDate = getDateTimeEndDate;

                layoutHeaders.setVisibility(View.VISIBLE);
                // Dates are shown in day-month-year form, while the request uses the DB form.
                textSpaceName.setText("Space : "+AttendanceReportFragment.this.selSpaceData.getSPACENAME());
                textDates.setText("From "+getDateTimeStartDate.getDMYFormatDate() +" To "+getDateTimeEndDate.getDMYFormatDate());

                makeGetAttendanceReportApiCall(getDateTimeStartDate.getDBFormatDate(), getDateTimeEndDate.getDBFormatDate());
            }
        };
    }

    private void makeGetAttendanceReportApiCall(String startDate, String endDate){
        try {

            // The request goes out as one postData entry holding a JSON string.
            LinkedTreeMap<String, String> params = new LinkedTreeMap<String, String>();

            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            // Each key is new on this object, so accumulate behaves as put. No staff id is sent;
            // staff filtering is done on the response.
            jsonParams.accumulate("requestCase", "getAttendanceReport");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);


            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_ATTENDANCE_REPORT);

        } catch (Exception e){
            // Any failure while building the request is only printed, so no request is made and
            // the loader never appears.
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        // onStart shows the loader. onResponse and onError both hide it first, then either parse
        // the body or pass the error to the activity's no-connection screen.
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
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {

        // Only the attendance report id is processed.
        if(callApiType == CALL_API_GET_ATTENDANCE_REPORT){
            try {

                globalAttendanceReportResponsePojo = new Gson().fromJson(response, AttendanceReportResponsePojo.class);
                List<AttendanceData> mainAttendanceData = globalAttendanceReportResponsePojo.getATTENDANCEDATA();
                // Starts empty so that a null or empty response still gives a non-null list for
                // the adapter and the isEmpty check.
                listAttendanceData = new ArrayList<>();

                if(mainAttendanceData != null && mainAttendanceData.size() != 0) {

                    // With a staff member chosen, only rows whose FKSTAFFID equals that member's
                    // PKSTAFFID are kept. For example, rows for staff 7, 9 and 7 with staff 7
                    // chosen leave two rows.
                    if (selStaffData != null) {
                        for(AttendanceData attendanceData: mainAttendanceData) {
                            if (selStaffData.getPKSTAFFID().equals(attendanceData.getFKSTAFFID())) {
                                listAttendanceData.add(attendanceData);
                            }
                        }
                    }else{
                        // With no staff chosen, the parsed list is used as it is, not copied.
                        listAttendanceData = mainAttendanceData;
                    }
                }

                textApplayFilter.setVisibility(View.GONE);
                // The adapter is set even for an empty list, which replaces rows from an earlier
                // filter.
                recyclerViewAttendanceReportList.setAdapter(new AttendanceReportRecyclerViewAdapter(mainActivity, listAttendanceData) {
                    @Override
                    public void onListItemClick(ViewHolder viewHolder, AttendanceData attendanceData, int position) {

                    }
                });

                // The list can be empty because the server sent no rows or because no row matched
                // the chosen staff member; either way the message and a toast are shown.
                if (listAttendanceData.isEmpty()){
                    textApplayFilter.setText("No Record Found");
                    textApplayFilter.setVisibility(View.VISIBLE);
                    appControl.showToast("No Records found for current Filter");
                }else {
                    textApplayFilter.setVisibility(View.GONE);
                }

            } catch (Exception e){
                // Parse or adapter errors show an error through the activity and hide the loader.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load Attendance Report");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Runs on the UI thread so it can be called from the network callbacks.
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
     * Valid only after onCreateView has set rootView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
