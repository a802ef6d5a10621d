/*
 * Lifecycle calls run in a chain: onActivityCreated calls initControls, which binds the views and
 * calls setupScreen, and setupControls wires the listeners and ends with doWork, so the item
 * search dialog opens as soon as the screen is ready. Picking an item in that dialog fills the
 * form and sets three shared fields: selItemData, dateTimeValidity and selGroup. The save button
 * reads those fields and the edit texts, validates them, writes the edits back into the picked
 * item and posts it as one JSON string. The reply's status text is then shown as a toast.
 */
package com.almetor.eposdashboard.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.internal.LinkedTreeMap;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.GroupList;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.models.searchItemMasterResponsePojo.ITEMDATum;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.Constants;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;
import com.almetor.eposdashboard.utils.GeneralUtils;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.BottomSheet;
import com.almetor.eposdashboard.views.FrameLoaderView;
import com.almetor.eposdashboard.views.HeaderView;
import com.almetor.eposdashboard.views.ItemMasterSearchReportDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for editing one item-master record: the user picks an item through the search dialog,
 * edits its name, price, tax rates, validity date and group, and saves it with a single POST.
 * Nothing can be saved until an item has been picked, because validateFields rejects a null
 * selItemData.
 */
public class ItemMasterReportFragment extends Fragment implements FragmentBasicMethodForm {

    private View rootView;
    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;
    private HeaderView headerView;
    private MainActivity mainActivity;
    private AppControl appControl;
    /**
     * The item picked in the search dialog; the save handler writes the edited values into this
     * same object before posting it, and null means nothing has been picked yet.
     */
    private ITEMDATum selItemData;
    private List<ITEMDATum> itemdata;

    private EditText editItemName, editItemPrice, editCGST, editSGST, editIGST;
    private TextView textGroup, textValidityDate, textSave;
    private RelativeLayout layoutGroup;

    private GroupList selGroup;
    private SpaceData selSpaceData;
    /**
     * The chosen validity date, set either from the picked item or from the date picker; null
     * means no date, which validateFields refuses.
     */
    private GetDateTime dateTimeValidity;

    /**
     * Request-type ids are handed out from this counter as fields are initialised; the counter is
     * declared first, so the update call gets 0 and the counter moves on to 1.
     */
    private int counterApiCall = 0;
    private final int CALL_API_UPDATE_ITEM_MASTER_DATA = counterApiCall++;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds it to the
        // container; the findViewById helper below depends on rootView being set here.
        rootView = inflater.inflate(R.layout.fragment_item_master_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is MainActivity, whose search-button hook, no-connection
        // screen and API-error display are used later.
        mainActivity = (MainActivity) getActivity();
        initControls();
    }

    @Override
    public void initControls() {
        appControl = new AppControl(mainActivity);
        editItemName = (EditText) findViewById(R.id.fragment_item_master_report_text_item_name_value);
        editItemPrice = (EditText) findViewById(R.id.fragment_item_master_report_text_price_value);
        editCGST = (EditText) findViewById(R.id.fragment_item_master_report_text_cgst_value);
        editSGST = (EditText) findViewById(R.id.fragment_item_master_report_text_sgst_value);
        editIGST = (EditText) findViewById(R.id.fragment_item_master_report_text_igst_value);

        textValidityDate = (TextView) findViewById(R.id.fragment_item_master_report_text_validity_value);
        textGroup = (TextView) findViewById(R.id.fragment_item_master_report_text_group);
        textSave = (TextView) findViewById(R.id.fragment_item_master_report_text_save);

        layoutGroup = (RelativeLayout) findViewById(R.id.fragment_item_master_report_layout_group);

        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // The loader is built here so that showProgress and hideProgress can toggle it; both use
        // the frame found just above.
        frameLoaderView = new FrameLoaderView(appControl, frameProgressLoader, R.color.transparent_white, R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen() {
        setupHeader();
        setupControls();
    }

    @Override
    public void doWork() {
        // Any requests still pending in ServiceHandler are cancelled before the search dialog
        // opens, so an earlier reply does not arrive while a new item is being picked.
        ServiceHandler.cancelAllRequests();
        openFilter();
    }

    private void setupHeader() {
        headerView = new HeaderView(appControl, rootView);
        headerView.setIcon(R.drawable.ic_source_black);
        headerView.setFirstTitleText("Item Master");
        headerView.setSecondTitleText("Report");
    }

    @Override
    public void setupControls() {
        // The host activity's search button reopens the same item search dialog, so another item
        // can be loaded at any time; that replaces the selected item, date and group.
        mainActivity.setOnSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        textValidityDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selYear;
                int selMonth;
                int selDay;

                // The picker opens on the current validity date if one is set, otherwise on today;
                // Calendar months are zero-based, as DatePickerDialog expects, so they pass
                // through unchanged.
                if (dateTimeValidity != null) {
                    selYear = dateTimeValidity.getCalendar().get(Calendar.YEAR);
                    selMonth = dateTimeValidity.getCalendar().get(Calendar.MONTH);
                    selDay = dateTimeValidity.getCalendar().get(Calendar.DAY_OF_MONTH);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    selYear = calendar.get(Calendar.YEAR);
                    selMonth = calendar.get(Calendar.MONTH);
                    selDay = calendar.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the year, month and day are set, so the time of day stays at the
                        // moment of picking; the save sends only getDBFormatDate of this value.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);

                        GetDateTime dateTime = new GetDateTime(calendar);
                        dateTimeValidity = dateTime;
                        textValidityDate.setText(dateTime.getDMYFormatDate());
                    }
                }, selYear, selMonth, selDay);
                datePickerDialog.setTitle(null);
                datePickerDialog.show();
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateFields has already made sure selItemData, dateTimeValidity and selGroup
                // are set and the numeric fields parse, so the dereferences below are reached only
                // in that state. The trimmed text is stored, not the parsed number, so a price
                // typed as " 12.50 " is saved as "12.50".
                if (validateFields()) {
                    selItemData.setITEMNAME(editItemName.getText().toString().trim());
                    selItemData.setPRICE(editItemPrice.getText().toString().trim());
                    if (dateTimeValidity != null) {
                        selItemData.setPRICEVALIDITYEND(dateTimeValidity.getDBFormatDate());
                    }
                    selItemData.setCGST(editCGST.getText().toString().trim());
                    selItemData.setSGST(editSGST.getText().toString().trim());
                    selItemData.setIGST(editIGST.getText().toString().trim());
                    // The item's parent-group id is overwritten with the chosen group, matching
                    // the groupId sent in the request.
                    selItemData.setFKFRANPARENTGROUPID(selGroup.getPKITEMGROUPID());

                    makeUpdateItemMasterData(selItemData);
                }
            }
        });

        // The group list is read once, when the screen is set up. If it is null or empty, no click
        // listener is attached and a toast is shown instead. onDataSubmit also finds no group in
        // that case, so selGroup stays null and every save stops at "Please Select Group".
        final List<GroupList> listGroupData = GlobalValues.GROUP_LIST;
        if (listGroupData != null && listGroupData.size() > 0) {
            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled while the sheet is open, so a second tap cannot open
                    // another one; onDismiss turns it back on.
                    layoutGroup.setEnabled(false);

                    List<String> listData = new ArrayList<>();
                    for (GroupList group : listGroupData) {
                        listData.add(group.getITEMGROUPNAME());
                    }

                    new BottomSheet(getContext(), listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // selectedPosition indexes listGroupData directly, because listData
                            // was built from it in the same order.
                            GroupList selData = listGroupData.get(selectedPosition);
                            textGroup.setText(selData.getITEMGROUPNAME());

                            if (selGroup != selData) {
                                selGroup = selData;
                            }
                        }

                        @Override
                        public void onOk() {
                        }

                        @Override
                        public void onDismiss() {
                            layoutGroup.setEnabled(true);
                        }
                    };
                }
            });
        } else {
            appControl.showToast("Space Data Unavailable");
        }

        doWork();
    }

    private void openFilter() {
        // Only onDataSubmit does anything; closing or submitting the dialog without picking an
        // item leaves the form and the selection as they were.
        new ItemMasterSearchReportDialog(mainActivity) {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onSubmit() {

            }

            @Override
            public void onDataSubmit(ITEMDATum selData) {
                selItemData = selData;

                // A null or blank PRICEVALIDITYEND clears dateTimeValidity, so the previous item's
                // date is not reused by the save.
                if (selData.getPRICEVALIDITYEND() != null && !selData.getPRICEVALIDITYEND().trim().isEmpty()) {
                    // The stored date is parsed with the same DB format that the save writes back
                    // through getDBFormatDate, so an unchanged date round-trips in that format.
                    dateTimeValidity = GeneralUtils.getParseDateTime(GetDateTime.FORMAT_DB_DATE, selData.getPRICEVALIDITYEND());
                    textValidityDate.setText(dateTimeValidity.getDMYFormatDate());
                } else {
                    dateTimeValidity = null;
                    textValidityDate.setText("Select Validity Date");
                }

                editItemName.setText(selData.getITEMNAME());
                editItemPrice.setText(selData.getPRICE());
                editCGST.setText(selData.getCGST());
                editSGST.setText(selData.getSGST());
                editIGST.setText(selData.getIGST());

                // Preselect the group the item belongs to, if it is known
                String groupName = "Select Group";
                // selGroup is reset before the lookup, so a group from the previously picked item
                // cannot carry over when the new item has no match.
                selGroup = null;
                List<GroupList> listGroupData = GlobalValues.GROUP_LIST;
                if (listGroupData != null && listGroupData.size() > 0) {
                    // Groups are matched by id; the first match wins. If nothing matches, selGroup
                    // stays empty, as the label "Select Group" shows.
                    for (GroupList group : listGroupData) {
                        // The null check is on the item's group id only; each group's own id is
                        // compared with equals, so a group with a null id fails on that call.
                        if (selData.getFKFRANPARENTGROUPID() != null && group.getPKITEMGROUPID().equals(selData.getFKFRANPARENTGROUPID())) {
                            selGroup = group;
                            groupName = selGroup.getITEMGROUPNAME();
                            break;
                        }
                    }
                }
                textGroup.setText(groupName);
            }
        };
    }

    private void makeUpdateItemMasterData(ITEMDATum selData) {
        try {

            // Both ids come from the logged-in user data in GlobalValues; the exception handler
            // below catches a failure here, and then no request is sent.
            String userId = GlobalValues.USER_DATA.getPKUSERID();
            LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
            String clientId = GlobalValues.USER_DATA.getFKCLIENTID();

            JSONObject jsonParams = new JSONObject();
            // Each key is added only once, so accumulate behaves like put here; a repeated key
            // would turn its value into a JSON array. The values come from selData after the save
            // handler has copied the edits in.
            jsonParams.accumulate("requestCase", "updateItem");
            jsonParams.accumulate("itemId", selData.getFKFRANITEMID());
            jsonParams.accumulate("spaceId", selData.getFKSPACEID());
            jsonParams.accumulate("itemName", selData.getITEMNAME());
            jsonParams.accumulate("userId", userId);
            jsonParams.accumulate("groupId", selGroup.getPKITEMGROUPID());
            jsonParams.accumulate("pkSpaceItemId", selData.getPKSPACEITEMID());
            jsonParams.accumulate("cgst", selData.getCGST());
            jsonParams.accumulate("sgst", selData.getSGST());
            jsonParams.accumulate("igst", selData.getIGST());
            jsonParams.accumulate("pkPriceId", selData.getPKPRICEID());
            jsonParams.accumulate("price", selData.getPRICE());
            jsonParams.accumulate("priceValidityEnd", selData.getPRICEVALIDITYEND());
            jsonParams.accumulate("clientId", clientId);

            // The whole JSON object goes to the server as one string in the single form field
            // "postData", and ApiUrl.API_URL is the endpoint for every request type.
            params.put("postData", jsonParams.toString());

            makeApiCall(params, ApiUrl.API_URL, CALL_API_UPDATE_ITEM_MASTER_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeApiCall(Map<String, String> params, String url, final int callApiType) {
        // callApiType is captured by the listener so the reply is routed back to the request that
        // caused it; progress shows on start and hides before the reply is processed or the error
        // is handled.
        ServiceHandler.makeVolleyCall(mainActivity, Request.Method.POST, url, params, new ServiceHandler.VolleyResponseListener() {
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
            public void onError(String message) {
                hideProgress();
                // On a network error, MainActivity is asked to show its no-connection screen with
                // the message, instead of a toast.
                mainActivity.setupNoConnectionFragment(message);
            }
        });
    }

    private void processAPIResponse(String response, int callApiType) {
        if (callApiType == CALL_API_UPDATE_ITEM_MASTER_DATA) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String result = jsonResponse.getString(Constants.KEY_JSON_STATUS);
                // Only a status equal to "Success", ignoring case, counts as saved; any other
                // status text is shown to the user as given. A body that is not JSON, or has no
                // status, shows an API error.
                if (result.equalsIgnoreCase(Constants.VAL_JSON_SUCCESS)) {
                    appControl.showToast("Save successfully");
                } else {
                    appControl.showToast(result);
                }
            } catch (Exception e) {
                mainActivity.showApiError("Unable to save item");
                hideProgress();
            }
        }
    }

    private boolean validateFields() {

        try {
            // Checks run in order and only the first failure is reported, with one toast. For
            // example, with an item, date and group set, name "Tea", price "-5" gives "Value
            // should not be less than 0", and the tax fields are not looked at. The price must be
            // at least 0 with no upper limit, and each tax rate must lie between 0 and 100, both
            // included.
            if (selItemData == null) {
                appControl.showToast("Please Search Item");
            } else if (dateTimeValidity == null) {
                appControl.showToast("Please Select Validity Date");
            } else if (selGroup == null) {
                appControl.showToast("Please Select Group");
            } else if (editItemName.getText().toString().trim().isEmpty()) {
                appControl.showToast("Please enter item Name");
            } else if (editItemPrice.getText().toString().trim().isEmpty()) {
                appControl.showToast("Please enter item Price");
            } else if (Double.parseDouble(editItemPrice.getText().toString().trim()) < 0) {
                appControl.showToast("Value should not be less than 0");
            } else if (editCGST.getText().toString().trim().isEmpty()) {
                appControl.showToast("Please enter CGST");
            } else if (Double.parseDouble(editCGST.getText().toString().trim()) < 0) {
                appControl.showToast("CGST value should not be less than 0");
            } else if (Double.parseDouble(editCGST.getText().toString().trim()) > 100) {
                appControl.showToast("CGST value should not be more than 100");
            } else if (editSGST.getText().toString().trim().isEmpty()) {
                appControl.showToast("Please enter SGST");
            } else if (Double.parseDouble(editSGST.getText().toString().trim()) < 0) {
                appControl.showToast("SGST value should not be less than 0");
            } else if (Double.parseDouble(editSGST.getText().toString().trim()) > 100) {
                appControl.showToast("SGST value should not be more than 100");
            } else if (editIGST.getText().toString().trim().isEmpty()) {
                appControl.showToast("Please enter IGST");
            } else if (Double.parseDouble(editIGST.getText().toString().trim()) < 0) {
                appControl.showToast("IGST value should not be less than 0");
            } else if (Double.parseDouble(editIGST.getText().toString().trim()) > 100) {
                appControl.showToast("IGST value should not be more than 100");
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            // A value that is not empty but no number, such as a lone ".", is refused.
            appControl.showToast("Please enter a valid number");
        }
        // Reached after any failed check or a parse error; only the final else returns true.
        return false;
    }

    private void showProgress() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so both helpers can be called from any request callback.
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
     * Lookups are limited to this fragment's inflated view, so this only works after onCreateView
     * has set rootView; initControls runs later, from onActivityCreated.
     */
    private View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
