/*
 * Shows a turn-around report for a chosen space, optional staff member and date range, opening a
 * filter dialog first and fetching the report only after the dialog is submitted. Setup runs
 * onActivityCreated, initControls, setupScreen, setupControls and doWork in that order, and doWork
 * opens the filter. The dialog's onSubmit stores the choices and posts a JSON request through
 * ServiceHandler. The parsed response is kept in one shared field that feeds the totals, a staff
 * list and a table list, each shown as a ViewPager of page fragments inside a two-child
 * ViewAnimator. A switch flips between the staff child (0) and the table child (1), and one shared
 * label with a bottom sheet picker follows whichever list is shown.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.GeneralPagerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.SALESDATA;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.StaffData;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.TableData;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.TurnAroundReportResponsePojo;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.BottomSheet;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.TurnAroundReportFilterDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TurnAroundReportFragment extends Fragment implements FragmentBasicMethodForm {

    private View rootView;
    private MainActivity mainActivity;
    private AppControl appControl;
    private HeaderView headerView;
    private Animation slideInPre, slideOutPre, slideInNxt, slideOutNxt;
    private ViewAnimator viewAnimator;
    /**
     * Index of the ViewAnimator child on screen: 0 for staff, 1 for table. It decides the slide
     * direction and the order in which the dropdowns are set up after a load.
     */
    private int lastViewAnimatorPosition = 0;

    /**
     * Filter choices from the last submit. They are null until the first submit and are passed
     * back into the dialog, so it reopens with them.
     */
    private SpaceData selSpaceData;
    private com.almetor.eposdashboard.models.loginResponsePojo.StaffData selStaffData;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime;

    private RelativeLayout layoutHeaders;
    private TextView textTotalGuest, textTotalOrder;
    private TextView textApplyFilter;

    private SwitchCompat switchStaffTable;

    private RelativeLayout layoutStaff, layoutTable;
    private View viewImagePreArrowStaff, viewImageNxtArrowStaff, viewImagePreArrowTable, viewImageNxtArrowTable;

    private RelativeLayout layoutSelectRowData;
    private TextView textSelectRowData;

    /**
     * Rows of the last response. The pager pages and the picker entries are built from these lists
     * in the same order, so a list index, a page index and a picker position all name the same
     * row.
     */
    private List<StaffData> mainStaffData;
    private List<TableData> mainTableData;
    private StaffData selTurnAroundStaffData;
    private TableData selTurnAroundTableData;
    /**
     * Whole parsed response; each page fragment receives it as a parcelable, together with its own
     * index and type.
     */
    private TurnAroundReportResponsePojo globalTurnAroundReportResponsePojo;

    private ViewPager viewPagerStaff, viewPagerTable;

    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;

    private int counterApiCall = 0;
    /**
     * Instance initializers run in declaration order, so counterApiCall is still 0 here: the
     * constant becomes 0 and the counter becomes 1.
     */
    private final int CALL_API_GET_TURN_AROUND_REPORT = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_turn_around_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException under any other host. Controls are wired here, not in
        // onCreateView, because they need MainActivity for the filter button, bottom sheets and
        // error screens.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);

        slideInPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_pre);
        slideOutPre = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_pre);
        slideInNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_nxt);
        slideOutNxt = AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_nxt);

        // findViewById here is the private helper that searches rootView, so these lookups depend
        // on onCreateView having run.
        viewAnimator = (ViewAnimator) findViewById(R.id.fragment_turn_around_report_view_animator);

        layoutHeaders = (RelativeLayout) findViewById(R.id.fragment_turn_around_report_layout_headers);
        textTotalGuest = (TextView) findViewById(R.id.fragment_turn_around_report_text_total_guests);
        textTotalOrder = (TextView) findViewById(R.id.fragment_turn_around_report_text_total_orders);
        textApplyFilter = (TextView) findViewById(R.id.fragment_turn_around_report_text_apply_filter);

        switchStaffTable = (SwitchCompat) findViewById(R.id.fragment_turn_around_report_switch_staff_table);

        layoutStaff = (RelativeLayout) findViewById(R.id.fragment_turn_around_report_layout_staff);
        layoutTable = (RelativeLayout) findViewById(R.id.fragment_turn_around_report_layout_table);

        viewImagePreArrowStaff = findViewById(R.id.fragment_turn_around_report_view_image_pre_arrow_staff);
        viewImageNxtArrowStaff = findViewById(R.id.fragment_turn_around_report_view_image_nxt_arrow_staff);
        viewImagePreArrowTable = findViewById(R.id.fragment_turn_around_report_view_image_pre_arrow_table);
        viewImageNxtArrowTable = findViewById(R.id.fragment_turn_around_report_view_image_nxt_arrow_table);

        layoutSelectRowData = (RelativeLayout) findViewById(R.id.fragment_turn_around_report_layout_select_row_data);
        textSelectRowData = (TextView) findViewById(R.id.fragment_turn_around_report_text_select_row_data);

        // The pagers are looked up inside their own layouts rather than in the whole root view.
        viewPagerStaff = (ViewPager) layoutStaff.findViewById(R.id.fragment_turn_around_report_view_pager_staff);
        viewPagerTable = (ViewPager) layoutTable.findViewById(R.id.fragment_turn_around_report_view_pager_table);

        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // The report stays hidden and the apply-filter prompt stays shown until a filter is
        // submitted.
        viewAnimator.setVisibility(View.GONE);
        layoutHeaders.setVisibility(View.GONE);
        textApplyFilter.setVisibility(View.VISIBLE);
        setupControls();
    }

    @Override
    public void setupControls() {
        // Checked shows the table child and unchecked shows the staff child. After the switch, the
        // dropdown resets the label to the first row and the pager moves to page 0, so the label
        // and the page agree.
        switchStaffTable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setViewAnimatorPosition(1);
                    setupTableDataDropDown();
                    viewPagerTable.setCurrentItem(0);
                } else {
                    setViewAnimatorPosition(0);
                    setupStaffDataDropDown();
                    viewPagerStaff.setCurrentItem(0);
                }
            }
        });

        // The activity's filter button reopens the same dialog with the last choices, so the
        // report can be fetched again.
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
        // ServiceHandler is asked to cancel all requests before the filter opens. The report
        // itself is requested only from the dialog's onSubmit.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_real_time_black);
        headerView.setFirstTitleText("Turn Around");
        headerView.setSecondTitleText("Report");
    }

    private void openFilter() {
        new TurnAroundReportFilterDialog(mainActivity, selSpaceData, selStaffData, getDateTimeStartDate, getDateTimeEndDate,
                getDateTimeStartTime, getDateTimeEndTime) {
            // Dismissing without submitting leaves the earlier choices and the shown report
            // unchanged.
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData spaceData, com.almetor.eposdashboard.models.loginResponsePojo.StaffData staffData,
                                 GetDateTime startDate, GetDateTime endDate,
                                 GetDateTime startTime, GetDateTime endTime) {
                // Choices are saved before the call because makeGetTurnAroundReportApiCall reads
                // the space and staff from these fields. Only the two dates are passed in,
                // formatted by getDBFormatDate. The start and end times are kept for the next
                // dialog but are not sent.
                selSpaceData = spaceData;
                selStaffData = staffData;
                getDateTimeStartDate = startDate;
                getDateTimeEndDate = endDate;
                getDateTimeStartTime = startTime;
                getDateTimeEndTime = endTime;

                layoutHeaders.setVisibility(View.VISIBLE);
                textApplyFilter.setVisibility(View.GONE);
                makeGetTurnAroundReportApiCall(startDate.getDBFormatDate(), endDate.getDBFormatDate());
            }
        };
    }

    /**
     * Asking for the current position does nothing. A move to a lower index uses the pre slides
     * and a higher one uses the next slides: going from 0 to 1 sets slideInNxt and slideOutNxt,
     * then records 1 so processAPIResponse knows which list is on screen.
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

    private void setupStaffDataDropDown() {
        // If the list is empty or null, the label goes back to "Select" and the click listener is
        // removed, so nothing of an earlier load stays in place.
        if (mainStaffData != null && mainStaffData.size() > 0) {
            // Defaults to the first row, whose trimmed NAME matches page 0 of the staff pager.
            selTurnAroundStaffData = mainStaffData.get(0);
            textSelectRowData.setText(selTurnAroundStaffData.getNAME().trim());

            layoutSelectRowData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout is disabled while the sheet is open, so repeated taps cannot
                    // stack sheets. onDismiss turns it back on.
                    layoutSelectRowData.setEnabled(false);

                    // Entries are rebuilt from mainStaffData on each tap, so they follow the
                    // latest response. Names here are untrimmed, while the label shows the trimmed
                    // name.
                    List<String> listData = new ArrayList<>();
                    for (StaffData staffData : mainStaffData) {
                        listData.add(staffData.getNAME());
                    }

                    new BottomSheet(mainActivity, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // selectedPosition indexes both mainStaffData and the staff pager,
                            // since both were built from the same list in order.
                            selTurnAroundStaffData = mainStaffData.get(selectedPosition);
                            textSelectRowData.setText(selTurnAroundStaffData.getNAME().trim());
                            viewPagerStaff.setCurrentItem(selectedPosition);
                        }

                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onDismiss() {
                            layoutSelectRowData.setEnabled(true);
                        }
                    };
                }
            });
        } else {
            textSelectRowData.setText("Select");
            layoutSelectRowData.setOnClickListener(null);
        }
    }

    private void setupStaffDataViewPager() {
        if (mainStaffData != null && mainStaffData.size() > 0) {

            // One page fragment per staff row, in list order; three rows give pages 0, 1 and 2.
            List<Fragment> listFragment = new ArrayList<>();

            for (int i = 0; i < mainStaffData.size(); i++) {
                TurnAroundReportCellPageFragment turnAroundReportCellPageFragment = new TurnAroundReportCellPageFragment();
                Bundle bundle = new Bundle();
                // Each page gets the whole response plus its own index.
                bundle.putParcelable(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA, globalTurnAroundReportResponsePojo);
                bundle.putInt(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA_POSITION, i);
                bundle.putInt(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA_TYPE, TurnAroundReportCellPageFragment.TYPE_STAFF);
                turnAroundReportCellPageFragment.setArguments(bundle);
                listFragment.add(turnAroundReportCellPageFragment);
            }
            Log.i("STAFF", "SIZE : " + mainStaffData.size());

            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            viewPagerStaff.setAdapter(new GeneralPagerAdapter(getChildFragmentManager(), listFragment));
            viewPagerStaff.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping keeps the shared label and the selected row in step with the page,
                    // the reverse of the picker, which moves the page.
                    selTurnAroundStaffData = mainStaffData.get(position);
                    textSelectRowData.setText(selTurnAroundStaffData.getNAME().trim());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Arrows show only while the pager is at rest. Page 0 hides the previous arrow
                    // and page count-1 hides the next arrow: with three pages, page 2 equals 3 -
                    // 1, so only the previous arrow shows. While dragging or settling, both arrows
                    // are hidden.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (viewPagerStaff.getCurrentItem() == 0) {
                            viewImagePreArrowStaff.setVisibility(View.GONE);
                        } else {
                            viewImagePreArrowStaff.setVisibility(View.VISIBLE);
                        }

                        if (viewPagerStaff.getCurrentItem() == viewPagerStaff.getAdapter().getCount() - 1) {
                            viewImageNxtArrowStaff.setVisibility(View.GONE);
                        } else {
                            viewImageNxtArrowStaff.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewImagePreArrowStaff.setVisibility(View.GONE);
                        viewImageNxtArrowStaff.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no staff rows, the apply-filter text is reused as a "No Record Found" message,
            // and the pager is emptied so no pages from an earlier load remain.
            textApplyFilter.setText("No Record Found");
            textApplyFilter.setVisibility(View.VISIBLE);
            viewPagerStaff.setAdapter(null);
        }
    }

    /**
     * Table counterpart of setupStaffDataDropDown, keyed on TABLENAME. With no rows, the label
     * returns to "Select" and no click listener remains.
     */
    private void setupTableDataDropDown() {
        if (mainTableData != null && mainTableData.size() > 0) {
            selTurnAroundTableData = mainTableData.get(0);
            textSelectRowData.setText(selTurnAroundTableData.getTABLENAME().trim());

            layoutSelectRowData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the staff picker: the layout stays disabled until the sheet is
                    // dismissed.
                    layoutSelectRowData.setEnabled(false);

                    List<String> listData = new ArrayList<>();
                    for (TableData tableData : mainTableData) {
                        listData.add(tableData.getTABLENAME());
                    }

                    new BottomSheet(mainActivity, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // selectedPosition indexes both mainTableData and the table pager,
                            // since both come from the same list in order.
                            selTurnAroundTableData = mainTableData.get(selectedPosition);
                            textSelectRowData.setText(selTurnAroundTableData.getTABLENAME().trim());
                            viewPagerTable.setCurrentItem(selectedPosition);
                        }

                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onDismiss() {
                            layoutSelectRowData.setEnabled(true);
                        }
                    };
                }
            });
        } else {
            textSelectRowData.setText("Select");
            layoutSelectRowData.setOnClickListener(null);
        }
    }

    private void setupTableDataViewPager() {
        // Re-reads the table list from the stored response, so the field matches what the pages
        // receive.
        mainTableData = globalTurnAroundReportResponsePojo.getSALESDATA().getTableData();
        if (mainTableData != null && mainTableData.size() > 0) {

            List<Fragment> listFragment = new ArrayList<>();
            Log.i("TABLE", "SIZE : " + mainTableData.size());
            for (int i = 0; i < mainTableData.size(); i++) {
                TurnAroundReportCellPageFragment turnAroundReportCellPageFragment = new TurnAroundReportCellPageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA, globalTurnAroundReportResponsePojo);
                bundle.putInt(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA_POSITION, i);
                // TYPE_TABLE is the only argument that differs from the staff pages.
                bundle.putInt(TurnAroundReportCellPageFragment.KEY_TURN_AROUND_PAGE_DATA_TYPE, TurnAroundReportCellPageFragment.TYPE_TABLE);
                turnAroundReportCellPageFragment.setArguments(bundle);
                listFragment.add(turnAroundReportCellPageFragment);
            }

            viewPagerTable.setAdapter(new GeneralPagerAdapter(getChildFragmentManager(), listFragment));
            viewPagerTable.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selTurnAroundTableData = mainTableData.get(position);
                    textSelectRowData.setText(selTurnAroundTableData.getTABLENAME().trim());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Same arrow rule as the staff pager: at rest, the first page hides the
                    // previous arrow and the last page hides the next arrow.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (viewPagerTable.getCurrentItem() == 0) {
                            viewImagePreArrowTable.setVisibility(View.GONE);
                        } else {
                            viewImagePreArrowTable.setVisibility(View.VISIBLE);
                        }

                        if (viewPagerTable.getCurrentItem() == viewPagerTable.getAdapter().getCount() - 1) {
                            viewImageNxtArrowTable.setVisibility(View.GONE);
                        } else {
                            viewImageNxtArrowTable.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewImagePreArrowTable.setVisibility(View.GONE);
                        viewImageNxtArrowTable.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Either setup writes this message, so an empty staff list or an empty table list
            // alone shows "No Record Found".
            textApplyFilter.setText("No Record Found");
            textApplyFilter.setVisibility(View.VISIBLE);
            viewPagerTable.setAdapter(null);
        }
    }

    private void makeGetTurnAroundReportApiCall(String startDate, String endDate) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            // User and client ids come from GlobalValues.USER_DATA. Any exception while building
            // the request is only printed, and then no call is made.
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            JSONObject jsonParams = new JSONObject();
            // accumulate puts a value when its key is absent, and each key here is added once, so
            // each call acts as a plain put.
            jsonParams.accumulate("requestCase", "getTurnAroundReport");
            jsonParams.accumulate("spaceId", selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate", startDate);
            jsonParams.accumulate("endDate", endDate);
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("clientId", clientId);
            // With no staff chosen, staffId is sent as "0".
            if (selStaffData != null) {
                jsonParams.accumulate("staffId", selStaffData.getPKSTAFFID());
            } else {
                jsonParams.accumulate("staffId", "0");
            }
            // The whole JSON request travels as one string under the postData key of the POST
            // parameters.
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_TURN_AROUND_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                // onStart shows the loader, and onResponse and onError both hide it before acting.
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                // callApiType is captured as final so this listener can route the response to the
                // matching branch of processAPIResponse.
                processAPIResponse(response, callApiType);
                Log.e("Respons Of Turn : ", ""+response);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                // The error text is handed to the activity's no-connection screen.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        // Only CALL_API_GET_TURN_AROUND_REPORT, which is 0, is handled; any other type is ignored.
        if (callApiType == CALL_API_GET_TURN_AROUND_REPORT) {
            try {
                globalTurnAroundReportResponsePojo = new Gson().fromJson(response, TurnAroundReportResponsePojo.class);

                SALESDATA mainSalesData = globalTurnAroundReportResponsePojo.getSALESDATA();
                // A null SALESDATA skips the totals, but the next lines call getSALESDATA() again
                // and throw. The catch then shows "Unable to load data", and the view from the
                // earlier load stays.
                if (mainSalesData != null) {
                    textTotalGuest.setText("Total Guest : " + mainSalesData.getTotalguest());
                    textTotalOrder.setText("Total Order / Avg. Time : " + mainSalesData.getTotorders() + " / " + mainSalesData.getAvgtime());
                }

                mainStaffData = globalTurnAroundReportResponsePojo.getSALESDATA().getStaffData();
                mainTableData = globalTurnAroundReportResponsePojo.getSALESDATA().getTableData();

                // Both dropdowns write the same label and click listener, so the one for the list
                // on screen runs last and wins. At position 0 the staff label and picker remain;
                // at position 1 the table ones remain.
                if (lastViewAnimatorPosition == 0) {
                    setupTableDataDropDown();
                    setupStaffDataDropDown();
                }
                if (lastViewAnimatorPosition == 1) {
                    setupStaffDataDropDown();
                    setupTableDataDropDown();
                }

                // Both pagers are rebuilt from the new response on every load.
                setupTableDataViewPager();
                setupStaffDataViewPager();

                // The first successful load reveals the animator that setupScreen hid.
                viewAnimator.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so these helpers work from a callback on any thread.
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
     * Searches only rootView, so it works only after onCreateView and returns null for ids not in
     * this layout.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }

}
