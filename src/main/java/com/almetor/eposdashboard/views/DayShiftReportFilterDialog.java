/*
 * Shows a full-screen dialog where the user picks one date and a space for a day or shift report,
 * and passes both to the subclass through onSubmit. The constructor stores the seeded selections,
 * builds the transparent dialog, starts the slide-in, calls init to bind views and listeners, and
 * then shows it. The listeners overwrite the two selection fields, and Done checks that both are
 * set before submitting. dismissDialog plays the slide-out before dismissing, and the dismiss
 * listener then calls onDialogDismiss.
 */
package com.almetor.eposdashboard.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

/**
 * Callers subclass this anonymously and implement onSubmit and onDialogDismiss. Constructing an
 * instance shows the dialog at once.
 */
public abstract class DayShiftReportFilterDialog {

    private RelativeLayout parentLayout;
    private Dialog dialog;
    private RelativeLayout layoutDate, layoutSpace, layoutBottemDone, layoutBottemCancle;

    private TextView textDate, textSpace;  // container text views

    private Context globalContext;
    private Animation animIn, animOut;
    private AppControl appControl;
    private SpaceData selSpace;
    private GetDateTime getDateTimeDate;

    /**
     * spaceData and getDateTimeDate may be null. A null value leaves its text view unset, and Done
     * then asks for it.
     */
    public DayShiftReportFilterDialog(Context context, SpaceData spaceData, GetDateTime getDateTimeDate) {

        this.globalContext = context;
        appControl = new AppControl(context);
        this.selSpace = spaceData;
        this.getDateTimeDate = getDateTimeDate;

        // init animation
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // The 150 ms start offset delays the slide-in after the dialog appears.
        animIn.setStartOffset(150);

        // init dialog
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window covers the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This layout must be set before init, because all of its views are looked up there.
        dialog.setContentView(R.layout.dialog_day_shift_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Back, an outside touch, the close button, Cancel and Done all end here and reach
        // onDialogDismiss. Only dismissDialog plays the slide-out first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DayShiftReportFilterDialog.this.onDialogDismiss();
            }
        });


        // init layout views
        parentLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        // init functionality
        init();

        // show dialog
        dialog.show();
    }

    /**
     * init binds the views of the layout, writes any seeded values into them, and attaches every
     * click listener.
     */
    private void init() {
        // app bar
        FrameLayout frameClose = (FrameLayout) dialog.findViewById(R.id.dialog_day_shift_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayShiftReportFilterDialog.this.dismissDialog();
            }
        });

        TextView textViewToolbarTitle = (TextView) dialog.findViewById(R.id.dialog_day_shift_report_filter_text_app_bar_title);
        textViewToolbarTitle.setText("Day / Shift Report Filter");

        // init layout views
        layoutDate = (RelativeLayout) dialog.findViewById(R.id.dialog_day_shift_report_filter_sheet_layout_date);
        layoutSpace = (RelativeLayout) dialog.findViewById(R.id.dialog_day_shift_report_filter_sheet_layout_space);

        layoutBottemDone = (RelativeLayout) dialog.findViewById(R.id.dialog_day_shift_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout) dialog.findViewById(R.id.dialog_day_shift_report_filter_layout_cancel);


        // container text views
        textDate = (TextView) dialog.findViewById(R.id.dialog_day_shift_report_filter_sheet_text_date);
        textSpace = (TextView) dialog.findViewById(R.id.dialog_day_shift_report_filter_sheet_text_space);

        if (getDateTimeDate != null) {
            textDate.setText(getDateTimeDate.getDMYFormatDate());
        }

        if (selSpace != null) {
            textSpace.setText(selSpace.getSPACENAME());
        }


        // onclick listeners  for layouts
        // date
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int selectedYear;
                int selectedMonth;
                int selectedDayOfMonth;
                // The picker opens on the stored date if there is one, otherwise on today. Months
                // are zero-based in both Calendar and DatePickerDialog.
                if (getDateTimeDate != null) {
                    selectedYear = getDateTimeDate.getCalendar().get(Calendar.YEAR);
                    selectedMonth = getDateTimeDate.getCalendar().get(Calendar.MONTH);
                    selectedDayOfMonth = getDateTimeDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                } else {
                    // get current date
                    Calendar calendar = Calendar.getInstance();
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH);
                    selectedDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                }

                //open date picker
                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // create date
                        Calendar calendar = Calendar.getInstance();
                        // set(year, month, day) changes only the date, so the stored value keeps
                        // the time of day at which it was picked.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        GetDateTime getDateTime = new GetDateTime(calendar);
                        getDateTimeDate = getDateTime;

                        textDate.setText(getDateTime.getDMYFormatDate());

                    }
                }, selectedYear, selectedMonth, selectedDayOfMonth);
                datePickerDialog.setTitle(null);
                // Dates later than today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        // space
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;

        if (listSpaceData != null) {
            if (listSpaceData.size() > 0) {


                layoutSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row is disabled so repeated taps cannot stack bottom sheets. The
                        // sheet's onDismiss re-enables it.
                        layoutSpace.setEnabled(false);

                        // preparing bottom sheet parameters
                        List<String> listData = new ArrayList<>();

                        for (SpaceData spaceData : listSpaceData) {
                            listData.add(spaceData.getSPACENAME());
                        }

                        // init bottom sheet
                        new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                            @Override
                            public void onOk() {
                            }

                            @Override
                            public void onListItemSelected(int position) {

                                // The sheet's position indexes listSpaceData directly, because
                                // listData was filled in the same order.
                                SpaceData spaceData = listSpaceData.get(position);
                                textSpace.setText(spaceData.getSPACENAME());

                                // This is a reference comparison, and it only stores the new
                                // selection. No dependent state is reset here.
                                if (selSpace != spaceData) {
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
            } else {
                appControl.showToast("Space Data Unavailable");
            }
        }


        // bottom
        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is checked first, then the space. Both must be set for onSubmit to run.
                if (getDateTimeDate == null) {
                    appControl.showToast("Please Select Start Date");
                } else if (selSpace == null) {
                    appControl.showToast("Please Select Space");
                } else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // onSubmit runs before the slide-out begins. onDialogDismiss follows once the
                    // animation ends and the dialog is dismissed.
                    onSubmit(selSpace, getDateTimeDate);
                    DayShiftReportFilterDialog.this.dismissDialog();
                }
            }
        });

        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayShiftReportFilterDialog.this.dismissDialog();
            }
        });
    }

    /**
     * #############################################    USER DEFINED METHODS  ################################################
     */

    // to dismiss dialog
    public void dismissDialog() {

        // starting animation
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This dismissal fires the dismiss listener from the constructor, which calls
                // onDialogDismiss.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The dialog is dismissed only in onAnimationEnd, so the sheet stays visible through the
        // slide-out. Each call replaces the previous animation listener.
        parentLayout.startAnimation(animOut);
    }

    /**
     * #############################################    CALL BACK METHODS  ################################################
     */

    public abstract void onSubmit(SpaceData spaceData, GetDateTime getDateTimeDate);

    /**
     * Called from the dialog's dismiss listener, whatever closed the dialog.
     */
    public abstract void onDialogDismiss();


}
