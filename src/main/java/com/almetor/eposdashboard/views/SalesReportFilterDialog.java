/*
 * Presents a full-screen dialog with a transparent backdrop for choosing a start date, an end date
 * and a space for a sales report. The choices are delivered to the subclass through onSubmit.
 * Construction stores the initial values, builds the window, wires every control in init and shows
 * the dialog, so a subclass instance is visible as soon as it is created. The three selection
 * fields are shared by the date-picker callbacks, the space sheet and the Done validation, each of
 * which may overwrite or read them. Any close path ends in onDialogDismiss; dismissDialog plays a
 * slide-out before the window is actually dismissed.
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
import android.view.WindowManager;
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
 * Abstract, so callers must subclass it and implement onSubmit and onDialogDismiss.
 */
public abstract class SalesReportFilterDialog {

    private Context globalContext;
    private AppControl appControl;
    private Dialog dialog;
    /**
     * Current choices, taken from the constructor arguments (each may be null). The pickers and
     * the space sheet update them, and onSubmit receives them only once all three are set.
     */
    private SpaceData selSpace;
    private GetDateTime getDateTimeStartDate,getDateTimeEndDate;
    /**
     * animIn is played on open; animOut is played by dismissDialog, and the window is dismissed
     * when it ends.
     */
    private Animation animIn,animOut;
    /**
     * Root view of the layout, and the target of both animations.
     */
    private RelativeLayout parentLayout;

    private RelativeLayout layoutStartDate,layoutEndDate,layoutSpace,layoutBottemDone,layoutBottemCancle;
    private TextView textStartDate,textEndDate,textSpace;


    public SalesReportFilterDialog(Context context, SpaceData selSpace, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {

        this.globalContext = context;
        this.appControl = new AppControl(context);
        this.selSpace = selSpace;
        this.getDateTimeStartDate=getDateTimeStartDate;
        this.getDateTimeEndDate=getDateTimeEndDate;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // The slide-in waits 150 ms after it is started.
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        //to remove dialog title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //to set transparent to the back of dialog
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //set the size of dialog
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Window features must be requested before content is set, which is why
        // requestWindowFeature comes first.
        dialog.setContentView(R.layout.dialog_sales_report_filter);

        dialog.setCancelable(true);
        // Back and outside touches close the window directly, without the slide-out, yet still
        // trigger the dismiss listener.
        dialog.setCanceledOnTouchOutside(true);

        // Runs on every dismissal path, making onDialogDismiss the one place callers learn that
        // the dialog closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });

        parentLayout = (RelativeLayout)dialog.findViewById(R.id.dialog_parent);
        // Started before init and show, so the panel animates in as the dialog appears.
        parentLayout.startAnimation(animIn);

        init();
        dialog.show();

    }

    /**
     * Depends on setContentView having run, since each view is looked up in that layout. It shows
     * the initial values and attaches all click handlers.
     */
    private void init() {
        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_sales_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dismissDialog();

            }
        });

        TextView textAppTitle = (TextView)dialog.findViewById(R.id.dialog_sales_report_filter_text_app_bar_title);
        textAppTitle.setText("Sales Report Filter");

        layoutStartDate = (RelativeLayout)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_space);
        layoutBottemDone = (RelativeLayout)dialog.findViewById(R.id.dialog_attendance_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout)dialog.findViewById(R.id.dialog_attendance_report_filter_layout_cancel);

        textStartDate = (TextView)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_start_date);
        textEndDate = (TextView)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_end_date);
        textSpace = (TextView)dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_space);


        // Null initial values leave the labels with the layout's own text.
        if (getDateTimeStartDate!=null){
            textStartDate.setText((getDateTimeStartDate.getDMYFormatDate()));
        }
        if (getDateTimeEndDate!=null){
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }
        if (selSpace!=null){
            textSpace.setText(selSpace.getSPACENAME());
        }


        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year;
                int month;
                int day;

                // Opens on the chosen start date, or on today if there is none. Calendar.MONTH and
                // DatePickerDialog both count months from zero, so the value passes straight
                // through.
                if (getDateTimeStartDate!=null){
                    year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);

                }else {
                    Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        Calendar cal=Calendar.getInstance();
                        // Only year, month and day are set, so the hour, minute and second stay as
                        // they were at the time of picking.
                        cal.set(pickedYear, pickedMonth, pickedDay);
                        GetDateTime getDateTime=new GetDateTime(cal);
                        getDateTimeStartDate=getDateTime;
                        textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
                        // If the existing end now falls before the new start, the end is replaced
                        // by the start. For example, end 5 June and new start 7 June give end 7
                        // June, and both fields share one GetDateTime object.
                        if (getDateTimeEndDate!=null){
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())){
                                getDateTimeEndDate=getDateTimeStartDate;
                                textEndDate.setText(getDateTime.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle(null);
                // No start date later than the current moment can be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker needs the start date as its lower bound, so it stays closed until
                // a start is set.
                if (getDateTimeStartDate==null){
                    appControl.showToast("Please Select Start Date first");
                }else {
                    int year;
                    int month;
                    int day;

                    // Opens on the chosen end date if there is one, otherwise on the start date.
                    if (getDateTimeEndDate!=null){
                        year = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);

                    }else {
                        year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }

                    DatePickerDialog dialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                            Calendar cal=Calendar.getInstance();
                            cal.set(pickedYear, pickedMonth, pickedDay);
                            GetDateTime getDateTime=new GetDateTime(cal);
                            getDateTimeEndDate=getDateTime;
                            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
                        }
                    }, year, month, day);
                    dialog.setTitle(null);
                    // The bounds are the start's exact timestamp and now, so the end cannot
                    // precede the start or lie in the future.
                    dialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.show();
                }
            }
        });

        // Read once when init runs; the handler below keeps this reference.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;

        // A null list skips both branches, so there is no handler and no message. An empty list
        // attaches no handler but calls showToast.
        if (listSpaceData!=null){
            if (listSpaceData.size()>0){
                layoutSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabled until the sheet's onDismiss re-enables it, so repeated taps
                        // cannot stack several sheets.
                        layoutSpace.setEnabled(false);
                        // Names are collected in list order, so a selected position maps straight
                        // back into listSpaceData.
                        List<String> listData = new ArrayList<>();
                        for (SpaceData spaceData: listSpaceData) {
                            listData.add(spaceData.getSPACENAME());
                        }
                        new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                            @Override
                            public void onListItemSelected(int position) {
                                SpaceData sd = listSpaceData.get(position);
                                textSpace.setText(sd.getSPACENAME());
                                // Compares references; after this step selSpace equals sd in
                                // either case.
                                if (selSpace != sd){
                                    selSpace = sd;
                                }
                            }

                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onDismiss() {
                                layoutSpace.setEnabled(true);
                            }
                        };

                    }
                });
            }else {
                appControl.showToast("Space Data Unavailable");
            }
        }

        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation checks start, end and space in that order and reports only the first
                // one missing.
                if (getDateTimeStartDate==null){
                    appControl.showToast("Please Select Start Date");
                }else if (getDateTimeEndDate==null){
                    appControl.showToast("Please Select End Date");
                }else if (selSpace==null){
                    appControl.showToast("Please Select Space");
                }else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // The callback fires before the slide-out begins, while the dialog is still
                    // showing; onDialogDismiss comes after the animation ends.
                    onSubmit(selSpace,getDateTimeStartDate,getDateTimeEndDate);
                    dismissDialog();
                }

            }
        });

        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    /**
     * Animates the panel out and calls dialog.dismiss only from onAnimationEnd, which then fires
     * the dismiss listener. Each call installs a fresh animation listener in place of the previous
     * one.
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
     * Invoked after the window has been dismissed, whether by Done, Cancel, close, Back or an
     * outside touch.
     */
    public abstract void onDialogDismiss();
    /**
     * Gets the three selections, each non-null, right before the closing animation starts.
     */
    public abstract void onSubmit(SpaceData selSpace,GetDateTime getDateTimeStartDate,GetDateTime getDateTimeEndDate);

}
