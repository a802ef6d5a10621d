/*
 * Shows a list of bar chart rows passed in through the fragment arguments, or a no-data message
 * when there are none. The rows are read from the arguments under KEY_BAR_CHART_ITEMS once the
 * activity exists. The setup chain ends in doWork, which builds the adapter after the list has
 * been laid out.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.BarChartListAdapter;
import com.almetor.eposdashboard.models.BarChartViewModel;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;

import java.util.List;

public class DashboardBarChartFragment extends Fragment implements FragmentBasicMethodForm {

    /**
     * Argument key under which the caller puts a parcelable ArrayList of BarChartViewModel.
     */
    public static final String KEY_BAR_CHART_ITEMS = "bar_chart_items";
    private MainActivity mainActivity;
    private Bundle bundle;
    private View rootView;
    private ListView listView;
    private TextView textNoData;
    private BarChartListAdapter barChartListAdapter;
    private List<BarChartViewModel> listBarChartItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard_bar_chart, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        bundle = getArguments();
        // Read here, before initControls, so that doWork sees the list.
        listBarChartItems = bundle.getParcelableArrayList(KEY_BAR_CHART_ITEMS);
        initControls();
    }

    @Override
    public void initControls() {
        textNoData = (TextView) findViewById(R.id.dashboard_bar_chart_text_no_data);
        listView = (ListView) findViewById(R.id.dashboard_bar_chart_list);

        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupControls();
    }

    @Override
    public void setupControls() {
        doWork();
    }

    @Override
    public void doWork() {
        // A null list and an empty list both show the no-data text and hide the list.
        if (listBarChartItems != null){
            if (listBarChartItems.size() > 0){

                // Adapter needs the measured list width, so wait for layout
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        barChartListAdapter = new BarChartListAdapter(mainActivity,
                                listBarChartItems, listView.getWidth());
                        listView.setAdapter(barChartListAdapter);
                    }
                });
            }else {
                textNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }else {
            textNoData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Searches inside rootView, so onCreateView must have run first.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
