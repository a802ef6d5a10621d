/*
 * Shows a full-screen, slide-in filter dialog in which the user picks a start date, an end date
 * and a space for the GST report, then hands the three choices to the caller. The class is
 * abstract: a caller subclasses it and implements onSubmit and onDialogDismiss, and the
 * constructor both builds and shows the dialog. init wires the rows to date pickers and a space
 * bottom sheet, and these write into the shared fields selSpace, getDateTimeStartDate and
 * getDateTimeEndDate. Done checks those fields, calls onSubmit and then dismissDialog, whose
 * slide-out animation ends in the real dismiss that fires onDialogDismiss.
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

public abstract class GSTReportFilterDialog {
    private Context globalContext;
    private Dialog dialog;
    /**
     * animIn slides the content up when the dialog opens; dismissDialog plays animOut before the
     * window is actually dismissed.
     */
    private Animation animIn, animOut;
    private RelativeLayout parentLayout;
    private TextView textStartDate, textEndDate, textSpace;
    private RelativeLayout layoutStartDate, layoutEndDate, layoutSpace;
    private RelativeLayout layoutBottemDone, layoutBottemCancle;


    private AppControl appControl;

    /**
     * These are the current selections. The constructor seeds them, and any of them may be null;
     * the pickers replace them, and Done checks them and passes them to onSubmit.
     */
    private SpaceData selSpace;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;



    /**
     * Called from the dialog's dismiss listener, so it runs on every close: Done, Cancel, the
     * close frame, back press or a touch outside.
     */
    public abstract void onDialogDismiss();

    /**
     * Receives the three selections only after Done has checked that none of them is null.
     */
    public abstract void onSubmit(SpaceData selSpace, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate);



    /**
     * Builds and shows the dialog at once. The space and date arguments prefill the rows and may
     * be null.
     */
    public GSTReportFilterDialog(final Context context, SpaceData spaceData, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate){
        globalContext = context;
        appControl = new AppControl(context);
        this.selSpace = spaceData;
        this.getDateTimeStartDate = getDateTimeStartDate;
        this.getDateTimeEndDate = getDateTimeEndDate;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms after it is started.
        animIn.setStartOffset(150);

        dialog = new Dialog(globalContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window at match-parent size lets the layout's own parent view fill the
        // screen and carry the slide animation.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_gst_report_filter);
        // Back press and outside touches close the dialog through the Dialog itself. They skip the
        // slide-out animation but still reach onDialogDismiss.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });

        // Only this view is animated, both on the way in and on the way out.
        parentLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        init();

        // show comes last, so the handlers and prefilled texts are in place before the dialog
        // appears.
        dialog.show();

    }

    /**
     * Runs once, from the constructor, after setContentView. It binds the views, fills in texts
     * from the current selections and attaches every click handler.
     */
    private void init(){
        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_gst_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        TextView textTitle = (TextView) dialog.findViewById(R.id.dialog_gst_report_filter_text_app_bar_title);
        textTitle.setText("GST Report Filter");
        layoutStartDate = (RelativeLayout)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_space);
        layoutBottemDone = (RelativeLayout) dialog.findViewById(R.id.dialog_gst_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout) dialog.findViewById(R.id.dialog_gst_report_filter_layout_cancel);



        textStartDate = (TextView)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_start_date);
        textEndDate = (TextView)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_end_date);
        textSpace = (TextView)dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_space);

        // A row whose selection is null keeps the text that the layout gives it.
        if(getDateTimeStartDate!=null){
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
        }
        if(getDateTimeEndDate!=null){
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }
        if(selSpace!=null){
            textSpace.setText(selSpace.getSPACENAME());
        }

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int mYear = 0;
                int mMonth = 0;
                int mDay = 0;

                // Opens the picker on the current start date, or on today when none is set.
                // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
                if(getDateTimeStartDate!=null){

                    mYear = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    mMonth = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    mDay = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }else {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                }
                final DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar.getInstance followed by set(year, month, day) keeps the
                                // current time of day, so the stored dates carry hours and
                                // minutes. Later comparisons include them: a start picked at 10:00
                                // counts as after an end on the same day picked at 09:00.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                GetDateTime getDateTime = new GetDateTime(calendar);
                                getDateTimeStartDate = getDateTime;
                                textStartDate.setText(getDateTime.getDMYFormatDate());
                                // Keep the end date from falling before the new start date
                                if(getDateTimeEndDate!=null){
                                    if(getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())){
                                        // The end becomes the same GetDateTime object as the
                                        // start, not a copy.
                                        getDateTimeEndDate = getDateTimeStartDate;
                                        textEndDate.setText(getDateTime.getDMYFormatDate());
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle(null);
                // A start date later than today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker uses the start date as its minimum, so it refuses to open without
                // one.
                if(getDateTimeStartDate == null){
                    appControl.showToast("Please Select Start Date first");
                    return;
                }
                int mYear = 0;
                int mMonth = 0;
                int mDay = 0;

                // Opens on the current end date, or on the start date when no end is set yet.
                if(getDateTimeEndDate!=null){
                    mYear = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                    mMonth = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                    mDay = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }else {
                    mYear = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    mMonth = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    mDay = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }
                final DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(year, monthOfYear, dayOfMonth);
                                GetDateTime getDateTime = new GetDateTime(calendar);
                                getDateTimeEndDate = getDateTime;
                                textEndDate.setText(getDateTime.getDMYFormatDate());

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle(null);
                // Limits the end to the range from the start date to now.
                datePickerDialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        // The space list is read once, when the dialog is built. If it is null or empty, the row
        // gets no click handler and only a toast is shown.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if(listSpaceData!=null && listSpaceData.size()>0){
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled while the bottom sheet is open, so repeated taps cannot
                    // open more sheets; onDismiss turns it back on.
                    layoutSpace.setEnabled(false);
                    // Names are added in list order, so the position the sheet reports indexes
                    // straight back into listSpaceData.
                    List<String> listData = new ArrayList<>();

                    for(SpaceData spaceData : listSpaceData){
                        listData.add(spaceData.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE){
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // The row text updates at once, but the choice only takes effect when
                            // Done reads selSpace.
                            SpaceData spaceData = listSpaceData.get(selectedPosition);
                            textSpace.setText(spaceData.getSPACENAME());
                            if(selSpace!=spaceData){
                                selSpace = spaceData;
                            }
                        }

                        @Override
                        public void onDismiss() {
                            layoutSpace.setEnabled(true);
                        }
                        @Override
                        public void onOk() {
                        }

                    };
                }
            });
        }else {
            appControl.showToast("Space Data Unavailable");
        }

        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order start, end, space, and only the first missing selection
                // is reported.
                if(getDateTimeStartDate == null){
                    appControl.showToast("Please Select Start Date");
                    return;
                }
                if(getDateTimeEndDate == null){
                    appControl.showToast("Please Select End Date");
                    return;
                }
                if(selSpace == null){
                    appControl.showToast("Please Select Space");
                    return;
                }

                // Done is disabled so that a second tap during the slide-out cannot submit again.
                layoutBottemDone.setEnabled(false);
                // onSubmit runs before the slide-out starts; onDialogDismiss follows only when the
                // animation ends.
                onSubmit(selSpace, getDateTimeStartDate, getDateTimeEndDate);
                dismissDialog();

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
     * Plays the slide-out on the content and dismisses the window only when the animation ends,
     * which in turn fires onDialogDismiss. Each call installs a fresh listener on the shared
     * animOut, replacing the previous one.
     */
    public void dismissDialog(){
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


}
