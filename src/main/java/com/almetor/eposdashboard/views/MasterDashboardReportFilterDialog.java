/*
 * Lets the user pick a start date, an end date and a space for the master dashboard, then hands
 * the three choices to the subclass through onSubmit. The constructor stores any earlier choices,
 * builds a full-screen transparent dialog and calls init, which shows those choices and wires each
 * row. The start and end rows open date pickers capped at today, with the end picker also floored
 * at the start date. The space row opens a single-choice BottomSheet over GlobalValues.SPACE_LIST.
 * The three selection fields are state that the pickers write and Done reads, and Done, Cancel and
 * the close button all leave through dismissDialog's slide-out.
 */
package com.almetor.eposdashboard.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class MasterDashboardReportFilterDialog {

    private Dialog dialog;
    private Context globalContext;
    private RelativeLayout parentLayout;
    private Animation animIn, animOut;

    private AppControl appControl;

    private RelativeLayout layoutStartDate;
    private RelativeLayout layoutEndDate;
    private RelativeLayout layoutSpace;
    private RelativeLayout layoutBottemDone;
    private RelativeLayout layoutBottemCancle;

    private TextView textStartDate;
    private TextView textEndDate;
    private TextView textSpace;

    /**
     * These hold the current choices, and null means not chosen yet. They start from the
     * constructor arguments and are replaced by the picker and sheet callbacks.
     */
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;
    private SpaceData selSpace;

    /**
     * Must run after the constructor has set the content view and the three selection fields,
     * because it looks up views on the dialog and prints the preset values.
     */
    private void init() {
        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_master_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView textAppBarTitle = (TextView)dialog.findViewById(R.id.dialog_master_report_filter_text_app_bar_title);
        textAppBarTitle.setText("Master Dashboard Filter");
        layoutStartDate = (RelativeLayout)dialog.findViewById(R.id.dialog_master_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout)dialog.findViewById(R.id.dialog_master_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout)dialog.findViewById(R.id.dialog_master_report_filter_sheet_layout_space);
        layoutBottemDone = (RelativeLayout)dialog.findViewById(R.id.dialog_master_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout)dialog.findViewById(R.id.dialog_master_report_filter_layout_cancel);
        textStartDate = (TextView)dialog.findViewById(R.id.dialog_master_report_filter_sheet_text_start_date);
        textEndDate = (TextView)dialog.findViewById(R.id.dialog_master_report_filter_sheet_text_end_date);
        textSpace = (TextView)dialog.findViewById(R.id.dialog_master_report_filter_sheet_text_space);

        // Any preset may be null; the matching text then keeps its layout default until a choice
        // is made.
        if(getDateTimeStartDate != null) {
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
        }
        if(getDateTimeEndDate != null) {
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }
        if(selSpace != null) {
            textSpace.setText(selSpace.getSPACENAME());
        }
        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year;
                int month;
                int dayOfMonth;
                // Opens the picker on the current start date, or on today when none is chosen yet.
                // Calendar months are zero-based, as DatePickerDialog expects, so March is passed
                // as 2.
                if(getDateTimeStartDate != null) {
                    year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    dayOfMonth = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }
                else {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Calendar.getInstance() carries the current time of day, and set
                                // replaces only year, month and day, so the stored date keeps that
                                // clock time.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                GetDateTime dateTime = new GetDateTime(calendar);
                                getDateTimeStartDate = dateTime;
                                textStartDate.setText(dateTime.getDMYFormatDate());

                                // keep the end date from falling before the new start date
                                if(getDateTimeEndDate != null) {
                                    // Example: the end is 5 March and the new start is 10 March.
                                    // The end falls before the start, so the end field is pointed
                                    // at the same GetDateTime as the start and shows 10 March. An
                                    // end on or after the new start is left alone.
                                    if(getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())) {
                                        getDateTimeEndDate = getDateTimeStartDate;
                                        textEndDate.setText(dateTime.getDMYFormatDate());
                                    }
                                }
                            }
                        }, year, month, dayOfMonth);
                datePickerDialog.setTitle(null);
                // No start date later than today can be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start date for its lower bound, so it refuses to open
                // without one.
                if(getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date first");
                }
                else {
                    int year;
                    int month;
                    int dayOfMonth;
                    // Opens on the chosen end date, or on the start date if no end is chosen yet.
                    if (getDateTimeEndDate != null) {
                        year = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        dayOfMonth = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }
                    else {
                        year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        dayOfMonth = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(year, monthOfYear, dayOfMonth);
                                    GetDateTime dateTime = new GetDateTime(calendar);
                                    getDateTimeEndDate = dateTime;
                                    textEndDate.setText(dateTime.getDMYFormatDate());
                                }
                            }, year, month, dayOfMonth);
                    datePickerDialog.setTitle(null);
                    // The selectable range runs from the start date to today, so an end picked
                    // here is never before the start.
                    datePickerDialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            }
        });

        // The space list is read once, here. If it is null or empty the row gets no click listener
        // and only a toast is shown, so a space can then come only from the constructor argument.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if(listSpaceData != null && listSpaceData.size() > 0) {
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row stays disabled while the sheet is open, so repeated taps cannot
                    // stack sheets, and onDismiss re-enables it.
                    layoutSpace.setEnabled(false);
                    // Names are added in list order, so the position the sheet returns indexes the
                    // same SpaceData in listSpaceData.
                    List<String> listData = new ArrayList<>();
                    for(SpaceData data : listSpaceData) {
                        listData.add(data.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            SpaceData spaceData = listSpaceData.get(selectedPosition);
                            textSpace.setText(spaceData.getSPACENAME());
                            // A tap on the space already chosen leaves selSpace as it is, because
                            // the comparison is by reference; the label is rewritten either way.
                            if(selSpace != spaceData) {
                                selSpace = spaceData;
                            }
                        }

                        @Override
                        public void onDismiss() {
                            layoutSpace.setEnabled(true);
                        }
                    };
                }
            });
        }
        else {
            appControl.showToast("Space Data Unavailable");
        }
        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order start, end, space, and only the first missing value
                // is reported; with nothing chosen, the toast asks for the start date.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date");
                } else if (getDateTimeEndDate == null) {
                    appControl.showToast("Please Select End Date");
                }
                else if(selSpace == null) {
                    appControl.showToast("Please Select Space");
                }
                else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // onSubmit is called before the slide-out starts, so the subclass gets the
                    // choices at once, and onDialogDismiss follows only after the animation ends.
                    onSubmit(selSpace, getDateTimeStartDate, getDateTimeEndDate);
                    dismissDialog();
                }
            }
        });
        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Plays the slide-out and dismisses the dialog when it ends, which fires onDialogDismiss. A
     * back press or a touch outside dismisses at once without this animation but still reaches
     * onDialogDismiss.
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

    public abstract void onDialogDismiss();
    /**
     * Receives the three choices only when Done finds all of them non-null.
     */
    public abstract void onSubmit(SpaceData spaceData, GetDateTime dateTimeStartDate, GetDateTime dateTimeEndDate);

    /**
     * Any of the three arguments may be null. They prefill the rows and are what Done submits if
     * the user changes nothing.
     */
    public MasterDashboardReportFilterDialog(Context context, SpaceData spaceData, GetDateTime dateTimeStartDate, GetDateTime dateTimeEndDate) {
        this.globalContext = context;
        this.appControl = new AppControl(globalContext);
        this.selSpace = spaceData;
        this.getDateTimeStartDate = dateTimeStartDate;
        this.getDateTimeEndDate = dateTimeEndDate;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_master_dashboard_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
        parentLayout = (RelativeLayout)dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);
        init();
        dialog.show();
    }
}
