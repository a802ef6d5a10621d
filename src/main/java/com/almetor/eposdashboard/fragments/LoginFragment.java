/*
 * Runs the login screen: it fills in the last saved user name, checks the form, posts the
 * credentials as one JSON "postData" form field, and on a success status stores the session in
 * preferences and opens MainActivity. Setup runs as a chain, onActivityCreated → initControls →
 * setupScreen → setupControls → doWork, so each step can rely on the views bound before it. A long
 * press on the logo reveals a host editor that changes the server the API calls go to. The request
 * callbacks share one progress overlay, which is shown on start and hidden on both response and
 * error.
 */
package com.almetor.eposdashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.LoginActivity;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.Constants;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.views.FrameLoaderView;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements FragmentBasicMethodForm {
    private View rootView;
    private AppControl appControl;
    private EditText editTextUsername, editTextPassword, editTextHostIp;
    private Button buttonLogin;
    private TextView textCopyRight, textTitle;
    private ImageView viewImageLogo;
    private RelativeLayout layoutHostIp;
    private View viewImageSaveHostIp;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    /**
     * Taken from getActivity() in onActivityCreated and used as the context for every request,
     * toast helper and navigation, so nothing here may run before that callback.
     */
    private LoginActivity loginActivity;

    /**
     * Each request type takes the next value of this counter as its id. Field initialisers run in
     * order, so CALL_API_LOGIN is 0 and the counter is left at 1.
     */
    private int counterApiCall = 0;
    private final int CALL_API_LOGIN = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in initControls, once the host
        // activity exists.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginActivity = (LoginActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(loginActivity);
        editTextUsername = (EditText) findViewById(R.id.login_edittext_username);
        editTextPassword = (EditText) findViewById(R.id.login_edittext_password);
        buttonLogin = (Button) findViewById(R.id.login_button_login);
        textCopyRight = (TextView) findViewById(R.id.login_text_copy_right);
        textTitle = (TextView) findViewById(R.id.login_text_title);
        layoutHostIp = (RelativeLayout) findViewById(R.id.login_layout_host_ip);
        editTextHostIp = (EditText) findViewById(R.id.login_edittext_host_ip);
        viewImageLogo = (ImageView) findViewById(R.id.login_view_image_logo);
        viewImageSaveHostIp = findViewById(R.id.login_view_image_host_ip_save);
        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // Wraps the progress overlay in rootView, so it must be built after inflation;
        // showProgress and hideProgress drive its animation.
        frameLoaderView = new FrameLoaderView(appControl, rootView, R.color.transparent_white, R.color.colorAccent);
        setupScreen();
    }

    @Override
    public void setupScreen() {
        viewImageSaveHostIp.setBackground(appControl.getDrawableWithColor(R.drawable.ic_bold_circle_left_arrow_black, R.color.colorAccent));
        String userName = AppControl.preferenceHelper.getUser();
        // VAL_DEFAULT is the value compared against to mean no user has been saved yet. Only
        // a real stored name is prefilled.
        if (!userName.equals(PreferenceHelper.VAL_DEFAULT)) {
            editTextUsername.setText(userName);
            // The focus change is deferred with post, so the password field gets focus once the
            // current setup work on the UI thread has finished.
            editTextUsername.post(new Runnable() {
                @Override
                public void run() {
                    editTextPassword.requestFocus();
                }
            });
        }
        // The year comes from the device clock each time the screen is set up.
        textCopyRight.setText("Cloud Solution By Acme Softworks Pvt Ltd \u00a9" + Calendar.getInstance().get(Calendar.YEAR));
        setupControls();
    }

    @Override
    public void setupControls() {
        // Prefills the editor with the host currently in use, so saving without edits stores the
        // same value again.
        editTextHostIp.setText(ApiUrl.getCurrentHost());
        viewImageLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                layoutHostIp.setVisibility(View.VISIBLE);
                textTitle.setVisibility(View.GONE);
                // Returning true consumes the long press, so no ordinary click is delivered to the
                // logo afterwards.
                return true;
            }
        });

        viewImageSaveHostIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hostIp = editTextHostIp.getText().toString().trim();
                // Only a blank entry is rejected; any other text is saved as the host without a
                // format check.
                if (hostIp.isEmpty()) {
                    appControl.showToast("Please enter Host URL");
                } else {
                    // The host is saved to preferences and also set in ApiUrl. initHost() is
                    // called after setCurrentHost so that it works from the new value.
                    AppControl.preferenceHelper.setApplicationHost(hostIp);
                    ApiUrl.setCurrentHost(hostIp);
                    ApiUrl.initHost();
                    appControl.showToast("Host URL Changed");
                }
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    // Both fields are trimmed before sending, while validateForm checks the raw
                    // text. The request is queued first and focus is cleared afterwards.
                    makeLoginApiCAll(editTextUsername.getText().toString().trim(), editTextPassword.getText().toString().trim());
                    editTextUsername.clearFocus();
                    editTextPassword.clearFocus();
                }
            }
        });
        doWork();
    }

    @Override
    public void doWork() {
        // Joins the two returned parts with "X". For example {"1080", "1920"} is stored as
        // "1080X1920".
        String[] displayResolutionData = appControl.getDisplayResolution(loginActivity);
        String displayResolution = displayResolutionData[0] + "X" + displayResolutionData[1];
        AppControl.preferenceHelper.setDeviceDisplayResolution(displayResolution);
    }

    /**
     * The username is checked first, so at most one field shows an error at a time. Both errors
     * are cleared only when both fields are non-empty.
     */
    private boolean validateForm() {
        boolean isValid = false;
        if (editTextUsername.getText().toString().isEmpty()) {
            editTextUsername.setError("Please Enter Username");
            editTextUsername.requestFocus();
        } else if (editTextPassword.getText().toString().isEmpty()) {
            editTextPassword.setError("Please Enter Password");
            editTextPassword.requestFocus();
        } else {
            editTextUsername.setError(null);
            editTextPassword.setError(null);
            isValid = true;
        }
        return isValid;
    }

    /**
     * Sends a body such as {"requestCase":"userLogin","userName":"a","password":"b"} as the single
     * form parameter "postData". On a fresh JSONObject, accumulate simply sets each key. If
     * building the body fails, the error is printed and no request is made.
     */
    private void makeLoginApiCAll(String userName, String password) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            JSONObject jsonParams = new JSONObject();
            jsonParams.accumulate("requestCase", "userLogin");
            jsonParams.accumulate("userName", userName);
            jsonParams.accumulate("password", password);
            params.put("postData", jsonParams.toString());
            makeApiCall(params, ApiUrl.API_URL, CALL_API_LOGIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every outcome through one listener: onStart shows the overlay, onResponse hides it
     * and then dispatches on the id, and onError hides it and shows the error text as a toast.
     */
    private void makeApiCall(final Map<String, String> params, String apiUrl, final int callApiType) {
        ServiceHandler.makeVolleyCall(loginActivity, Request.Method.POST, apiUrl, params, new ServiceHandler.VolleyResponseListener() {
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
                appControl.showToast(error);
            }
        });
    }

    /**
     * Only the login id is handled here; a response with any other id is ignored.
     */
    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_LOGIN) {

            try {
                JSONObject respObj = new JSONObject(response);
                // getString throws JSONException when the status key is missing, so a missing key
                // and malformed JSON both end in the "Login Error" branch.
                String status = respObj.getString(Constants.KEY_JSON_STATUS);
                if (status.equalsIgnoreCase(Constants.VAL_JSON_SUCCESS)) {
                    AppControl.preferenceHelper.setLoginResponse(response);
                    AppControl.preferenceHelper.setIsLogin(true);
                    // The name is read again from the field when the response arrives, not taken
                    // from the value that was sent, and it is trimmed to match the request.
                    AppControl.preferenceHelper.setUser(editTextUsername.getText().toString().trim());
                    startActivity(new Intent(loginActivity, MainActivity.class));
                    // The login activity is finished after MainActivity is started, so Back does
                    // not return to this screen.
                    loginActivity.finish();
                } else {
                    // A status that is not a success is shown to the user exactly as the server
                    // sent it.
                    appControl.showToast(status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loginActivity.showApiError("Login Error");
                hideProgress();
            }
        }
    }

    private void showProgress() {
        // Posting to the UI thread keeps the overlay calls valid no matter which thread the
        // request callback runs on.
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.VISIBLE);
                frameLoaderView.startAnimation();
            }
        });
    }

    private void hideProgress() {
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                frameProgressLoader.setVisibility(View.GONE);
                frameLoaderView.stopAnimation();
            }
        });
    }

    /**
     * Looks up views inside the inflated layout, so it returns results only after onCreateView has
     * set rootView.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
