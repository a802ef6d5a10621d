/*
 * Loads the client's store status report once and shows it as two lists, one of online stores and
 * one of offline stores. Android calls onCreateView to inflate the layout, then onActivityCreated
 * runs initControls, setupScreen, setupControls and doWork in turn, each step calling the next at
 * its end. doWork waits briefly on a Timer thread and then posts one request. The Volley listener
 * raises and lowers the progress overlay and hands the body to processAPIResponse, which feeds the
 * same parsed list to both list builders. Two text tabs switch a ViewAnimator between the lists,
 * and lastViewAnimatorPosition remembers the shown child so the slide direction can be chosen.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.OnlineOfflineStoreReportRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.onlineOfflineStoreReportResponsePojo.OnlineOfflineStoreReportResponsePojo;
import com.almetor.eposdashboard.models.onlineOfflineStoreReportResponsePojo.StoreStatusData;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class OnlineOfflineStoreReportFragment extends Fragment implements FragmentBasicMethodForm {

    private AppControl appControl;
    private MainActivity mainActivity;
    private View rootView;
    private FrameLoaderView frameLoaderView;
    private FrameLayout frameProgressLoader;
    private HeaderView headerView;

    /**
     * Slide animations, loaded once in initControls. The Pre pair is used when moving to a lower
     * child index and the Nxt pair when moving to a higher one.
     */
    private Animation slideInPre, slideOutPre, slideInNxt, slideOutNxt;

    private ViewAnimator viewAnimator;
    private TextView textOnline, textOffline;
    private RelativeLayout layoutOnline, layoutOffline;
    private RecyclerView recyclerViewOnline, recyclerViewOffline;
    private TextView textNoDataOnline, textNoDataOffline;

    /**
     * Index of the ViewAnimator child on screen: 0 for the online list and 1 for the offline list.
     * It starts at 0, so tapping Online before any other tab changes nothing.
     */
    private int lastViewAnimatorPosition = 0;
    private int counterApiCall = 0;
    /**
     * Request id taken from counterApiCall at construction. Field initializers run in order, so
     * the post-increment yields 0 and leaves counterApiCall at 1. processAPIResponse only parses
     * responses tagged with this id.
     */
    private final int CALL_API_GET_ONLINE_OFFLINE_STORE = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because the private findViewById, FrameLoaderView and HeaderView all
        // look up views inside it, so none of them works before this has run.
        rootView = inflater.inflate(R.layout.fragment_online_offline_store_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast expects a MainActivity host, whose setupNoConnectionFragment and showApiError
        // are later called from the request callbacks.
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

        viewAnimator = (ViewAnimator) findViewById(R.id.fragment_online_offline_store_report_view_animator);

        layoutOnline = (RelativeLayout) findViewById(R.id.fragment_online_offline_store_report_layout_online);
        layoutOffline = (RelativeLayout) findViewById(R.id.fragment_online_offline_store_report_layout_offline);

        // The list and its empty-state text are looked up inside their own page layout rather than
        // the whole root, so each page keeps its own pair.
        recyclerViewOnline = (RecyclerView) layoutOnline.findViewById(R.id.fragment_online_offline_store_report_recycle_list_online);
        recyclerViewOffline = (RecyclerView) layoutOffline.findViewById(R.id.fragment_online_offline_store_report_recycle_list_offline);

        textNoDataOnline = (TextView) layoutOnline.findViewById(R.id.fragment_online_offline_store_report_text_no_data_online);
        textNoDataOffline = (TextView) layoutOffline.findViewById(R.id.fragment_online_offline_store_report_text_no_data_offline);

        textOnline = (TextView) findViewById(R.id.fragment_online_offline_store_report_text_online);
        textOffline = (TextView) findViewById(R.id.fragment_online_offline_store_report_text_offline);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // The loader overlay is attached to rootView and is driven only through showProgress and
        // hideProgress.
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        // Each list gets its own LayoutManager, because a RecyclerView cannot share one with
        // another RecyclerView.
        LinearLayoutManager linearLayoutManagerOnline = new LinearLayoutManager(mainActivity);
        linearLayoutManagerOnline.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOnline.setLayoutManager(linearLayoutManagerOnline);

        LinearLayoutManager linearLayoutManagerOffline = new LinearLayoutManager(mainActivity);
        linearLayoutManagerOffline.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewOffline.setLayoutManager(linearLayoutManagerOffline);

        DividerItemDecoration dividerItemDecorationOnline = new DividerItemDecoration(
                recyclerViewOnline.getContext(),
                linearLayoutManagerOnline.getOrientation()
        );
        // The list_divider drawable replaces the default line drawn between rows.
        dividerItemDecorationOnline.setDrawable(appControl.getDrawableByID(R.drawable.list_divider));
        recyclerViewOnline.addItemDecoration(dividerItemDecorationOnline);

        DividerItemDecoration dividerItemDecorationOffline = new DividerItemDecoration(
                recyclerViewOffline.getContext(),
                linearLayoutManagerOffline.getOrientation()
        );
        dividerItemDecorationOffline.setDrawable(appControl.getDrawableByID(R.drawable.list_divider));
        recyclerViewOffline.addItemDecoration(dividerItemDecorationOffline);

        setupControls();
    }

    @Override
    public void setupControls() {
        textOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child 0 is the online page and child 1 the offline page, matching the starting
                // value of lastViewAnimatorPosition.
                setViewAnimatorPosition(0);
            }
        });

        textOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewAnimatorPosition(1);
            }
        });

        // The request starts last, once the tabs and both lists are ready to receive data.
        doWork();
    }

    @Override
    public void doWork() {
        // Clears any pending requests held by ServiceHandler before this screen queues its own.
        ServiceHandler.cancelAllRequests();
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer ends its thread after this, its only task.
                timer.cancel();
                makeGetOnlineOfflineStoreReportApiCall();
            }
        };
        // The task fires once after 220 ms on the Timer's background thread, not the UI thread.
        // This is why showProgress and hideProgress go through runOnUiThread.
        timer.schedule(timerTask, 220);
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_online_black);
        headerView.setFirstTitleText("Online/Offline Store");
        headerView.setSecondTitleText("Report");
    }

    private void setViewAnimatorPosition(int position) {
        // An equal position does nothing, so tapping the tab already shown does not replay an
        // animation. Otherwise the direction comes from comparing indices: going from 1 to 0 uses
        // the Pre pair, and going from 0 to 1 uses the Nxt pair.
        if (position != lastViewAnimatorPosition) {
            if (position < lastViewAnimatorPosition) {
                viewAnimator.setInAnimation(slideInPre);
                viewAnimator.setOutAnimation(slideOutPre);
            } else {
                viewAnimator.setInAnimation(slideInNxt);
                viewAnimator.setOutAnimation(slideOutNxt);
            }

            viewAnimator.setDisplayedChild(position);
            // Must be updated after each switch, or the next comparison would use a stale index
            // and pick the wrong slide direction.
            lastViewAnimatorPosition = position;
        }
    }

    /**
     * Builds a fresh list holding only entries whose status equals "online" ignoring case, so
     * "Online" and "ONLINE" both match. A null or empty input gives an empty list. Each entry's
     * status must be non-null, or equalsIgnoreCase throws and the exception reaches the catch in
     * processAPIResponse.
     */
    private void setupOnlineStatusList(List<StoreStatusData> listStoreStatusData) {
        List<StoreStatusData> listData = new ArrayList<>();
        if (listStoreStatusData != null && listStoreStatusData.size() != 0) {
            for (StoreStatusData storeStatusData : listStoreStatusData) {
                if (storeStatusData.getStatus().equalsIgnoreCase("online")) {
                    listData.add(storeStatusData);
                }
            }
        }

        // The empty-state text shows only when no store matched. The adapter below is still
        // replaced, so rows from an earlier response are cleared either way.
        if (listData.size() > 0) {
            textNoDataOnline.setVisibility(View.GONE);
        } else {
            textNoDataOnline.setVisibility(View.VISIBLE);
        }

        // A new adapter is set on each response instead of updating the old one. Taps go to an
        // empty override, so tapping a row does nothing.
        OnlineOfflineStoreReportRecyclerViewAdapter onlineOfflineStoreReportRecyclerViewAdapter = new OnlineOfflineStoreReportRecyclerViewAdapter(mainActivity, listData) {
            @Override
            public void onListItemClick(ViewHolder viewHolder, StoreStatusData storeStatusData, int position) {

            }
        };
        recyclerViewOnline.setAdapter(onlineOfflineStoreReportRecyclerViewAdapter);
    }

    /**
     * Same filtering as setupOnlineStatusList but on "offline". An entry with any other status
     * appears in neither list.
     */
    private void setupOfflineStatusList(List<StoreStatusData> listStoreStatusData) {
        List<StoreStatusData> listData = new ArrayList<>();
        if (listStoreStatusData != null && listStoreStatusData.size() != 0) {
            for (StoreStatusData storeStatusData : listStoreStatusData) {
                if (storeStatusData.getStatus().equalsIgnoreCase("offline")) {
                    listData.add(storeStatusData);
                }
            }
        }

        if (listData.size() > 0) {
            textNoDataOffline.setVisibility(View.GONE);
        } else {
            textNoDataOffline.setVisibility(View.VISIBLE);
        }

        OnlineOfflineStoreReportRecyclerViewAdapter onlineOfflineStoreReportRecyclerViewAdapter = new OnlineOfflineStoreReportRecyclerViewAdapter(mainActivity, listData) {
            @Override
            public void onListItemClick(ViewHolder viewHolder, StoreStatusData storeStatusData, int position) {

            }
        };
        recyclerViewOffline.setAdapter(onlineOfflineStoreReportRecyclerViewAdapter);
    }

    private void makeGetOnlineOfflineStoreReportApiCall() {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();

            // Both ids come from the logged-in user data held in GlobalValues. If USER_DATA is
            // null the call throws, the catch prints the trace, and no request goes out.
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();
            String userId = GlobalValues.USER_DATA.getPKUSERID();

            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "getOnlineOfflineStore");
            jsonParams.accumulate("clientId",clientId);
            jsonParams.accumulate("userId",userId);
            // The whole JSON object travels as a single form field named postData, holding
            // requestCase getOnlineOfflineStore plus clientId and userId.
            params.put("postData", jsonParams.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_ONLINE_OFFLINE_STORE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String apiUrl, final int callApiType) {
        // ServiceHandler drives three callbacks: onStart raises the loader, while onResponse and
        // onError both lower it before doing anything else. callApiType is captured so each
        // response reaches the matching parser.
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
                // A failed request hands its error text to MainActivity, which shows its
                // no-connection screen instead of this report.
                mainActivity.setupNoConnectionFragment(error);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_GET_ONLINE_OFFLINE_STORE) {
            try {
                OnlineOfflineStoreReportResponsePojo onlineOfflineStoreReportResponsePojo = new Gson().fromJson(response, OnlineOfflineStoreReportResponsePojo.class);
                // The same STORESTATUS list feeds both builders. Each builder copies out only its
                // own status, so the shared list is never changed.
                List<StoreStatusData> mainStoreStatusData = onlineOfflineStoreReportResponsePojo.getSTORESTATUS();
                setupOnlineStatusList(mainStoreStatusData);
                setupOfflineStatusList(mainStoreStatusData);

            } catch (Exception e) {
                // Lands here when the body cannot be parsed, when parsing yields null, or when a
                // status is null; in each case a generic message is shown through MainActivity.
                e.printStackTrace();
                mainActivity.showApiError("Unable to load Online Offline Store Report data");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Posted to the UI thread because this may be called from request callbacks or after the
        // Timer thread, and views can only be changed on the UI thread.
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
     * Shorthand for lookups inside this fragment's inflated view. rootView must already have been
     * set by onCreateView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
