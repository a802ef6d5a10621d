/*
 * Shows a sales summary for a chosen space and date range. On activity creation the chain
 * initControls, setupScreen, setupControls and doWork binds the views, builds the header and opens
 * the filter dialog. When the dialog is submitted, the choice is stored in shared fields and sent
 * as a POST request. The JSON reply is parsed with Gson into a SalesSummaryData that setupData
 * writes into the value labels. A progress overlay is shown and hidden around each request on the
 * UI thread, and the host's filter button reopens the dialog with the last choice.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.salesReportResponsePojo.SalesReportResponsePojo;
import com.almetor.eposdashboard.models.salesReportResponsePojo.SalesSummaryData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.SalesReportFilterDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * The FragmentBasicMethodForm methods run as one chain, each calling the next, so initControls
 * must come first because later steps read the views it binds.
 */
public class SalesReportFragment extends Fragment implements FragmentBasicMethodForm
{
    private AppControl appControl;
    private MainActivity mainActivity;

    private HeaderView headerView;
    private FrameLoaderView frameLoaderView;

    private View rootView;

    private FrameLayout frameProgressLoader;
    private RelativeLayout layoutHeaders;

    private TextView textSpaceName;
    private TextView textDates;
    private TextView textSalesGrossValue;
    private TextView textTotalTaxValue;
    private TextView textTotalDiscountValue;
    private TextView textPackingChargesValue;
    private TextView textDeliveryChargesValue;
    private TextView textRoundOffValue;
    private TextView textReturnAmountValue;
    private TextView textNetSalesValue;

    /**
     * These stay null until the first submit and are passed back into every new filter dialog, so
     * its first opening gets nulls.
     */
    private SpaceData selSpaceData;
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;

    /**
     * The id is taken from the counter at field initialisation: CALL_API_GET_SALES_SUMMARY gets 0
     * and counterApiCall moves on to 1, so another id declared below would get 1.
     */
    private int counterApiCall=0;
    private final int CALL_API_GET_SALES_SUMMARY = counterApiCall++;

    private SalesReportResponsePojo globalSalesReportResponsePojo;
    private SalesSummaryData salesSummaryData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_sales_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, or this cast throws; it is read before initControls
        // because AppControl, the dialog and every request use it.
        mainActivity = (MainActivity) getActivity();

        initControls();
    }

    @Override
    public void initControls()
    {
        // Created before the loader and header views, which both take it in their constructors.
        appControl=new AppControl(mainActivity);

        layoutHeaders=(RelativeLayout)findViewById(R.id.fragment_sales_report_layout_headers);
        textSpaceName=(TextView)findViewById(R.id.fragment_attendance_report_text_space_name);
        textDates=(TextView)findViewById(R.id.fragment_attendance_report_text_dates);
        textSalesGrossValue=(TextView)findViewById(R.id.fragment_sales_report_text_gross_sales_value);
        textTotalTaxValue=(TextView)findViewById(R.id.fragment_sales_report_text_total_tax_value);
        textTotalDiscountValue=(TextView)findViewById(R.id.fragment_sales_report_text_total_discount_value);
        textPackingChargesValue=(TextView)findViewById(R.id.fragment_sales_report_text_packing_charges_value);
        textDeliveryChargesValue=(TextView)findViewById(R.id.fragment_sales_report_text_delivery_charges_value);
        textRoundOffValue=(TextView)findViewById(R.id.fragment_sales_report_text_round_off_value);
        textReturnAmountValue=(TextView)findViewById(R.id.fragment_sales_report_text_return_amount_value);
        textNetSalesValue=(TextView)findViewById(R.id.fragment_sales_report_text_net_sales_value);

        frameProgressLoader=(FrameLayout)findViewById(R.id.frame_progress_loader);
        frameLoaderView=new FrameLoaderView(appControl,rootView,R.color.transparent_white,R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen()
    {
        setupHeader();
        // The space and date headers stay hidden until a filter is submitted, which makes them
        // visible.
        layoutHeaders.setVisibility(View.GONE);
        setupControls();
    }

    @Override
    public void setupControls()
    {
        // Any later press of the activity's filter button reopens the same dialog, so a new range
        // can be loaded without recreating the fragment.
        mainActivity.setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilter();
            }
        });

        doWork();
    }

    @Override
    public void doWork()
    {
        // Requests held by ServiceHandler are cancelled before the dialog is shown and can start a
        // new one.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void openFilter()
    {
        // onDialogDismiss does nothing, so closing the dialog without submitting keeps the
        // previous selection, headers and figures.
        new SalesReportFilterDialog(mainActivity,selSpaceData,getDateTimeStartDate,getDateTimeEndDate) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit(SpaceData selectedSpaceData, GetDateTime startGetDateTime, GetDateTime endGetDateTime) {

                // Stored before the request so the next openFilter passes this choice to the
                // dialog.
                selSpaceData=selectedSpaceData;
                getDateTimeStartDate=startGetDateTime;
                getDateTimeEndDate=endGetDateTime;

                layoutHeaders.setVisibility(View.VISIBLE);
                textSpaceName.setText("Space : "+selSpaceData.getSPACENAME());
                // The headers show the dates in the DMY form, while the request below gets the DB
                // form of the same dates.
                textDates.setText("From "+startGetDateTime.getDMYFormatDate()+" To "+endGetDateTime.getDMYFormatDate());

                makeGetSalesReportApiCall(startGetDateTime.getDBFormatDate(),endGetDateTime.getDBFormatDate());
            }
        };
    }

    private void setupData()
    {
        // Every value is first reset to the layout's "-", so a field the server omits, or a missing
        // summary, shows no text from the previous report.
        textSalesGrossValue.setText("-");
        textTotalTaxValue.setText("-");
        textTotalDiscountValue.setText("-");
        textPackingChargesValue.setText("-");
        textDeliveryChargesValue.setText("-");
        textRoundOffValue.setText("-");
        textReturnAmountValue.setText("-");
        textNetSalesValue.setText("-");
        if(salesSummaryData!=null)
        {
            if(salesSummaryData.getGrossAmt()!=null)
                textSalesGrossValue.setText(salesSummaryData.getGrossAmt());

            if(salesSummaryData.getTtax()!=null)
                textTotalTaxValue.setText(salesSummaryData.getTtax());

            if(salesSummaryData.getTdisc()!=null)
                textTotalDiscountValue.setText(salesSummaryData.getTdisc());

            if(salesSummaryData.getPackCharge()!=null)
                textPackingChargesValue.setText(salesSummaryData.getPackCharge());

            if(salesSummaryData.getDelCharge()!=null)
                textDeliveryChargesValue.setText(salesSummaryData.getDelCharge());

            if(salesSummaryData.getRoundOffAmt()!=null)
                textRoundOffValue.setText(salesSummaryData.getRoundOffAmt());

            if(salesSummaryData.getReturnamt()!=null)
                textReturnAmountValue.setText(salesSummaryData.getReturnamt());

            if(salesSummaryData.getNetAmt()!=null)
                textNetSalesValue.setText(salesSummaryData.getNetAmt());
        }
    }

    private void setupHeader()
    {
        headerView=new HeaderView(appControl,rootView);
        headerView.setIcon(R.drawable.ic_graph_black);
        headerView.setFirstTitleText("Sales");
        headerView.setSecondTitleText("Report");
    }

    private void makeGetSalesReportApiCall(String startDate,String endDate)
    {
        try
        {
            LinkedTreeMap<String,String> params=null;

            // The logged-in user must already be in GlobalValues.USER_DATA; if it or selSpaceData
            // is null, the exception is caught below and no request is sent.
            String pkUserId=GlobalValues.USER_DATA.getPKUSERID();
            String fkClientId=GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams=new JSONObject();
            // Each key is new, so accumulate stores a single value, as put would.
            jsonParams.accumulate("requestCase","getSalesSummary");
            jsonParams.accumulate("spaceId",selSpaceData.getFKSPACEID());
            jsonParams.accumulate("startDate",startDate);
            jsonParams.accumulate("endDate",endDate);
            jsonParams.accumulate("userId",pkUserId);
            jsonParams.accumulate("clientId",fkClientId);

            // The whole JSON object travels as one form field named postData, for example
            // postData={"requestCase":"getSalesSummary","spaceId":...}.
            params=new LinkedTreeMap<>();
            params.put("postData",jsonParams.toString());

            makeApiCall(params,ApiUrl.API_URL,CALL_API_GET_SALES_SUMMARY);
        }
        catch (Exception e)
        {
            // On failure only the stack trace is printed; the loader was never shown and the
            // labels keep their old text.
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String,String> params, String url, final int callApiType)
    {
        // The callbacks pair up the loader: onStart shows it, and both onResponse and onError hide
        // it before handling the result, the error case replacing the screen through
        // setupNoConnectionFragment.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, url, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response,callApiType);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType)
    {
        // Only id 0 is handled; a response tagged with any other id is ignored.
        if(callApiType==CALL_API_GET_SALES_SUMMARY)
        {
            try
            {
                // Malformed JSON makes Gson throw, and a reply that parses to null fails on
                // getSALESSUMMARY; both land in the catch below.
                globalSalesReportResponsePojo= new Gson().fromJson(response,SalesReportResponsePojo.class);
                salesSummaryData=globalSalesReportResponsePojo.getSALESSUMMARY();

                if(salesSummaryData!=null)
                {
                    setupData();
                }
                else
                {
                    // A missing summary still goes through setupData so every label is reset to
                    // "-" instead of keeping the previous report's figures.
                    setupData();
                    appControl.showToast("No Record for Sales Summary");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Parsing errors are reported through the activity, and the loader is hidden
                // again.
                mainActivity.showApiError("Unable to load Sales Summary data");
                hideProgress();
            }
        }
    }

    private void showProgress()
    {
        // Posted to the UI thread so the loader can be toggled whichever thread the ServiceHandler
        // callback runs on.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    private void hideProgress()
    {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Hiding mirrors showProgress, stopping the animation as the overlay is removed.
                frameProgressLoader.setVisibility(View.GONE);
                frameLoaderView.stopAnimation();
            }
        });
    }

    private View findViewById(int resourceID)
    {
        // Lookups search only the view inflated in onCreateView, so this works only after rootView
        // is set.
        return rootView.findViewById(resourceID);
    }
}
