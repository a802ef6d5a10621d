/*
 * Shows a connection-error screen. The message comes from the fragment arguments under KEY_ERROR.
 * When the screen is set up it cancels any pending requests, and its retry button sets
 * MainActivity.isTransactionsAllowed to true and asks the activity to show the dashboard fragment
 * again.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;

public class NoConnectionFragment extends Fragment implements FragmentBasicMethodForm {
    private View rootView;
    private AppControl appControl;
    private TextView buttonRetry;
    private TextView textError;
    private View viewImageIcon;
    private MainActivity mainActivity;
    /**
     * Argument key for the error text that doWork reads; whoever creates this fragment must put
     * the message under this key.
     */
    public static final String KEY_ERROR = "KEY_ERROR";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_connection, container, false);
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
        viewImageIcon = findViewById(R.id.no_connection_view_image_icon);
        buttonRetry = (TextView) findViewById(R.id.no_connection_button_retry);
        textError = (TextView) findViewById(R.id.no_connection_text_error);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        viewImageIcon.setBackground(appControl.getDrawableWithColor(R.drawable.disconnected, R.color.colorAccent));
        setupControls();
    }

    @Override
    public void setupControls() {
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before the dashboard is requested, so it is already true
                // when the activity handles setupDashboardFragment.
                MainActivity.isTransactionsAllowed = true;
                mainActivity.setupDashboardFragment();
            }
        });
        doWork();
    }

    @Override
    public void doWork() {
        // Pending requests are cancelled first, so callbacks from them do not reach screens after
        // this one is shown.
        ServiceHandler.cancelAllRequests();
        Bundle bundle = getArguments();
        // Without arguments the error view keeps the text from its layout; a missing key gives
        // null to setText.
        if (bundle != null) {
            textError.setText(bundle.getString(KEY_ERROR));
        }
    }

    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
