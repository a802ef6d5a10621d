/*
 * A full-screen search dialog sends the typed item name to the server, lists the returned items
 * and hands a tapped item to the subclass. Text from the delayed watcher passes a length check, is
 * packed with user, client and space ids into one POST parameter, and goes through makeApiCall.
 * Its callbacks toggle the loader and route the body to processAPIResponse by request id. There
 * the body is parsed with Gson into a new recycler adapter; a row tap calls onDataSubmit and then
 * dismissDialog, whose slide-out ends in dismiss and onDialogDismiss. The context must be a
 * MainActivity.
 */
package com.almetor.eposdashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.adapters.SearchItemMasterAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.searchItemMasterResponsePojo.GetSearchData;
import com.almetor.eposdashboard.models.searchItemMasterResponsePojo.ITEMDATum;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.EditTextDelayedTextWatcher;
import com.almetor.eposdashboard.utils.GlobalValues;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Constructing an instance shows the dialog at once; subclasses provide onSubmit, onDataSubmit and
 * onDialogDismiss.
 */
public abstract class ItemMasterSearchReportDialog {

    private Context globalContext;
    private AppControl appControl;
    private Animation animIn;
    private Animation animOut;
    private Dialog dialog;
    private RelativeLayout parentLayout;

    /**
     * counterApiCall hands out request ids in field order: CALL_API_GET_SEARCH_RESULT gets 0 and
     * the counter is left at 1, so an id declared after it would get 1.
     */
    private int counterApiCall = 0;
    private final int CALL_API_GET_SEARCH_RESULT = counterApiCall++;

    /**
     * Last parsed response and its item list; each successful parse replaces both.
     */
    private GetSearchData globalGetSearchDataResponsePojo;
    private List<ITEMDATum> searchItemMasterDataList;

    private FrameLoaderView frameLoaderView;
    private RecyclerView mRecyclerView;

    private FrameLayout frameProgressLoader;
    private EditText searchEdittext;

    private MainActivity mainActivity;

    private TextView textSpaceName;

    private TextView textNoDataFound;

    public ItemMasterSearchReportDialog(Context context) {
        this.globalContext = context;
        this.appControl = new AppControl(context);

        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_item_master_report);

        // Back press and outside taps dismiss without the slide-out, but still reach
        // onDialogDismiss through the listener below.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });

        parentLayout = dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        // The cast throws ClassCastException unless the context is a MainActivity, which is then
        // used for the layout manager, the request, the UI thread and the error screens.
        mainActivity = (MainActivity) context;

        init();
        dialog.show();
    }

    private void init() {
        //-----------Progress Loader-----------//
        frameProgressLoader = dialog.findViewById(R.id.frame_progress_loader);
        // showProgress and hideProgress toggle this loader view together with
        // frameProgressLoader's visibility.
        frameLoaderView = new FrameLoaderView(appControl, frameProgressLoader, R.color.transparent_white, R.color.colorAccent);
        //-----------Text No Data Found-----------//
        textNoDataFound = dialog.findViewById(R.id.dialog_item_master_report_text_data_not_found);
        //------------Recycle View------------//
        mRecyclerView = dialog.findViewById(R.id.dialog_item_master_report_search_recycle_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Dividers use the list_divider drawable and follow the manager's vertical orientation.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(appControl.getDrawableByID(R.drawable.list_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        //------------Text Set Up Space Name------------//
        textSpaceName = dialog.findViewById(R.id.dialog_item_master_report_search_text_space_name);
        // The label is only set when a main space is chosen; the same global decides the spaceId
        // sent with each search, which is "0" when none is chosen.
        if (GlobalValues.MAIN_SELECTED_SPACE != null)
            textSpaceName.setText("Selected Space Name : " + GlobalValues.MAIN_SELECTED_SPACE.getSPACENAME());

        //------------Search Edit Text------------//
        searchEdittext = dialog.findViewById(R.id.dialog_item_master_report_search_edittext);
        //---------------------Frame Close---------------------//
        FrameLayout frameClose = dialog.findViewById(R.id.dialog_item_master_report_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        //------------Search Text Watcher (delayed)------------//
        searchEdittext.addTextChangedListener(new EditTextDelayedTextWatcher(searchEdittext, 1000) {
            @Override
            public void beforeTextChanged(String currentValue) {

            }

            @Override
            public void onTextChanged(String currentValue) {

            }

            @Override
            public void onDelayedTextChange(String currentValue) {
                // Example: "a" only shows a toast, while "ab" sends a search; every delayed change
                // of 2 or more characters sends a new request.
                if (currentValue.length() < 2) {
                    appControl.showToast("Please enter atleast 2 characters");
                } else {
                    makeGetItemMasterSearchApiCall(currentValue);
                }
            }
        });
    }

    /**
     * Builds a JSON object with requestCase, itemName, userId, clientId and spaceId and sends it
     * as one form parameter named postData. If USER_DATA is null or building fails, the exception
     * is caught and printed here and no request is made.
     */
    private void makeGetItemMasterSearchApiCall(String searchValue) {
        try {
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();

            String user_id = GlobalValues.USER_DATA.getPKUSERID();
            String client_id = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("requestCase", "searchItem");
            jsonObject.accumulate("itemName", searchValue);
            jsonObject.accumulate("userId", user_id);
            jsonObject.accumulate("clientId", client_id);

            if (GlobalValues.MAIN_SELECTED_SPACE != null) {
                jsonObject.accumulate("spaceId", GlobalValues.MAIN_SELECTED_SPACE.getFKSPACEID());
            } else {
                jsonObject.accumulate("spaceId", "0");
            }

            params.put("postData", jsonObject.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_GET_SEARCH_RESULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------Make API Call--------------------------------------------//

    private void makeApiCall(final Map<String, String> params, String url, final int callApiType) {
        // The loader is shown when ServiceHandler reports onStart and hidden on response or error;
        // callApiType is carried into processAPIResponse so the reply reaches the matching branch.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, url, params, new ServiceHandler.VolleyResponseListener() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                processAPIResponse(response, callApiType);

                Log.e("Response Of Search : ", "" + response);

            }

            @Override
            public void onError(String message) {
                hideProgress();
                // On error, MainActivity's no-connection screen is shown with the message and the
                // list is left as it was.
                mainActivity.setupNoConnectionFragment(message);
            }
        });
    }

    //-----------------------------------------------Process API Call--------------------------------------------//

    private void processAPIResponse(String response, int callApiType) {
        // Only CALL_API_GET_SEARCH_RESULT is handled; a reply for any other id is ignored.
        if (callApiType == CALL_API_GET_SEARCH_RESULT) {
            try {
                // A malformed body or a null parse result throws into the catch below, which shows
                // an error and hides the loader.
                globalGetSearchDataResponsePojo = new Gson().fromJson(response, GetSearchData.class);
                searchItemMasterDataList = globalGetSearchDataResponsePojo.getITEMDATA();

                // On an empty or missing ITEMDATA, a toast is shown and the adapter from an
                // earlier search is removed, so no old results remain visible.
                if (searchItemMasterDataList != null && searchItemMasterDataList.size() > 0) {
                    // A new adapter is built for each search with results and replaces the
                    // previous one.
                    SearchItemMasterAdapter adapter = new SearchItemMasterAdapter(mainActivity, searchItemMasterDataList) {
                        @Override
                        public void onListItemClick(ViewHolder holder, ITEMDATum data, int position) {
                            Log.e("processAPIResponse", "On List Click");
                            // The tapped item goes to the subclass first, then the slide-out
                            // starts.
                            onDataSubmit(data);
                            dismissDialog();
                        }
                    };
                    mRecyclerView.setAdapter(adapter);

                } else {
                    mRecyclerView.setAdapter(null);
                    appControl.showToast("No Record found");
                }

            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.showApiError("Unable to load data");
                hideProgress();
            }
        }
    }

//-----------------------------------------------Show Progress, Hide Progress---------------------------------------------------//

    private void showProgress() {
        // runOnUiThread runs the body at once on the UI thread or posts it there from any other
        // thread, so these can be called from the network callbacks whatever thread they run on.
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

    //-----------------------------------------------Abstract and Mandatory Methods---------------------------------------------------//

    public abstract void onSubmit();

    /**
     * Receives the item tapped in the results list, just before the dialog starts closing.
     */
    public abstract void onDataSubmit(ITEMDATum data);

    /**
     * Dismissal waits for the slide-out: dialog.dismiss runs in onAnimationEnd, which then fires
     * onDialogDismiss through the dismiss listener.
     */
    public void dismissDialog() {
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parentLayout.startAnimation(animOut);
    }

    /**
     * Runs after every dismissal, whether animated or from a back press or outside tap.
     */
    public abstract void onDialogDismiss();

}
