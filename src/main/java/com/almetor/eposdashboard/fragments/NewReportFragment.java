/*
 * Shows a menu of five report entries and routes a tap on any of them to the matching MainActivity
 * method that opens that report. The fragment is itself the click listener for every entry:
 * setupScreen registers it, and onClick picks the target by the tapped view's id. Setup runs
 * through the same initControls → setupScreen → setupControls → doWork chain as the other screens,
 * and here doWork has no work to do.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;

public class NewReportFragment extends Fragment implements FragmentBasicMethodForm, View.OnClickListener {
    private View rootView;
    private AppControl appControl;
    private MainActivity mainActivity;

    /**
     * Each layout is bound in initControls and routed by its id in onClick; a new entry needs a
     * binding, a listener registration and a case.
     */
    private LinearLayout itemMasterReport, hourlySalesReport, gstReport, paymentReport, discountReport;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_report, container, false);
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
        itemMasterReport = (LinearLayout) findViewById(R.id.fragment_new_report_item_master_report);
        hourlySalesReport = (LinearLayout) findViewById(R.id.fragment_new_report_hourly_sales_report);
        gstReport = (LinearLayout) findViewById(R.id.fragment_new_report_gst_report);
        paymentReport = (LinearLayout) findViewById(R.id.fragment_new_report_payment_report);
        discountReport = (LinearLayout) findViewById(R.id.fragment_new_report_discount_report);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        // All five entries share this fragment as their listener, so they are told apart only by
        // view id in onClick.
        itemMasterReport.setOnClickListener(this);
        hourlySalesReport.setOnClickListener(this);
        gstReport.setOnClickListener(this);
        paymentReport.setOnClickListener(this);
        discountReport.setOnClickListener(this);
        setupControls();
    }

    @Override
    public void setupControls() {
        doWork();
    }

    @Override
    public void doWork() {

    }

    @Override
    public void onClick(View v) {
        // An id with no matching case falls through the switch and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.fragment_new_report_discount_report:
                mainActivity.setupDiscountReportFragment();
                break;
            case R.id.fragment_new_report_gst_report:
                mainActivity.setupGSTReportFragment();
                break;
            case R.id.fragment_new_report_hourly_sales_report:
                mainActivity.setupHourlySalesReportFragment();
                break;
            case R.id.fragment_new_report_item_master_report:
                mainActivity.setupItemMasterReportFragment();
                break;
            case R.id.fragment_new_report_payment_report:
                mainActivity.setupPaymentReportFragment();
                break;
        }
    }

    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
