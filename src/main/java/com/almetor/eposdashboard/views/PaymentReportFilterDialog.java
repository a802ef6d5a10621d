/*
 * Shows a full-screen dialog with a transparent backdrop in which the user picks a start date, an
 * end date and a space for a payment report. The three choices are passed to the subclass through
 * onSubmit. The constructor stores the initial values, builds the window, wires every control in
 * init and shows the dialog, so constructing a subclass is enough to display it. The selections
 * live in three fields that the date-picker callbacks, the space sheet and the Done check all read
 * and overwrite. Every close path reaches onDialogDismiss; dismissDialog first slides the panel
 * out and only dismisses when the animation ends.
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
 * Abstract, so each caller creates it as a subclass that implements onSubmit and onDialogDismiss.
 */
public abstract class PaymentReportFilterDialog {

    private Context globalContext;
    private AppControl appControl;
    private Dialog dialog;
    /**
     * Current selections, seeded from the constructor arguments, any of which may be null. The
     * pickers and the space sheet replace them, and onSubmit receives them once all three are
     * non-null.
     */
    private SpaceData selSpace;
    private GetDateTime getDateTimeStartDate,getDateTimeEndDate;
    /**
     * animIn slides the panel in on open; animOut is played by dismissDialog, and its end triggers
     * the real dismiss.
     */
    private Animation animIn,animOut;
    /**
     * Root view of the layout; both animations run on this view, not on the window.
     */
    private RelativeLayout parentLayout;

    private RelativeLayout layoutStartDate,layoutEndDate,layoutSpace,layoutBottemDone,layoutBottemCancle;
    private TextView textStartDate,textEndDate,textSpace;


    public PaymentReportFilterDialog(Context context, SpaceData selSpace,GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {

        this.globalContext = context;
        this.appControl = new AppControl(context);
        this.selSpace = selSpace;
        this.getDateTimeStartDate=getDateTimeStartDate;
        this.getDateTimeEndDate=getDateTimeEndDate;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms from when it is started.
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        //to remove dialog title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //to set transparent to the back of dialog
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //set the size of dialog
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Content is set only after requestWindowFeature, because Android requires window features
        // to be requested before content is added.
        dialog.setContentView(R.layout.dialog_payment_report_filter);

        dialog.setCancelable(true);
        // Back and outside touches dismiss at once, skipping the slide-out animation, but they
        // still reach the dismiss listener below.
        dialog.setCanceledOnTouchOutside(true);

        // Fires for every dismissal, whether it comes from dismissDialog, Back or an outside
        // touch, so onDialogDismiss is the single close hook.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });

        parentLayout = (RelativeLayout)dialog.findViewById(R.id.dialog_parent);
        // Started before init and show, so the panel animates in as the dialog opens.
        parentLayout.startAnimation(animIn);

        init();
        dialog.show();

    }

    /**
     * Must run after setContentView, because every findViewById here reads from that layout. It
     * fills in any initial selections and attaches all click handlers.
     */
    private void init() {
        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_payment_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dismissDialog();

            }
        });

        TextView textAppTitle = (TextView)dialog.findViewById(R.id.dialog_payment_report_filter_text_app_bar_title);
        textAppTitle.setText("Payment Report Filter");

        layoutStartDate = (RelativeLayout)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_layout_space);
        layoutBottemDone = (RelativeLayout)dialog.findViewById(R.id.dialog_payment_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout)dialog.findViewById(R.id.dialog_payment_report_filter_layout_cancel);

        textStartDate = (TextView)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_text_start_date);
        textEndDate = (TextView)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_text_end_date);
        textSpace = (TextView)dialog.findViewById(R.id.dialog_payment_report_filter_sheet_text_space);


        // For any value passed in as null, the label keeps whatever text the layout defines.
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

                // The picker opens on the chosen start date, or on today when none is set.
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is
                // made.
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
                        // set(year, month, day) keeps the hour, minute and second from
                        // getInstance, so the stored date carries the time of picking rather than
                        // midnight.
                        cal.set(pickedYear, pickedMonth, pickedDay);
                        GetDateTime getDateTime=new GetDateTime(cal);
                        getDateTimeStartDate=getDateTime;
                        textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
                        // Keeps the end from falling before the start. For example, with end 8
                        // March and a new start of 10 March, the end becomes the start, and both
                        // fields then reference the same GetDateTime object.
                        if (getDateTimeEndDate!=null){
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())){
                                getDateTimeEndDate=getDateTimeStartDate;
                                textEndDate.setText(getDateTime.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle(null);
                // Caps the picker at the current moment, so a future start date cannot be chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });


        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker uses the start date as its minimum, so it will not open until a
                // start exists.
                if (getDateTimeStartDate==null){
                    appControl.showToast("Please Select Start Date first");
                }else {
                    int year;
                    int month;
                    int day;

                    // Opens on the chosen end date, or on the start date if no end has been chosen
                    // yet.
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
                    // The minimum is the start's exact timestamp and the maximum is now, so any
                    // picked end lies between them.
                    dialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.show();
                }
            }
        });

        // Read once while init runs; the click handler keeps this reference.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        // With a null or empty list no handler is attached, so tapping the space row does nothing,
        // and showToast is called as the dialog opens.
        if (listSpaceData!=null && listSpaceData.size()>0){
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays disabled until the sheet's onDismiss re-enables it, so repeated taps
                    // cannot open several sheets at once.
                    layoutSpace.setEnabled(false);
                    // Names are added in list order, so the position given to onListItemSelected
                    // indexes listSpaceData directly.
                    List<String> listData = new ArrayList<>();
                    for (SpaceData spaceData: listSpaceData) {
                        listData.add(spaceData.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int position) {
                            SpaceData sd = listSpaceData.get(position);
                            textSpace.setText(sd.getSPACENAME());
                            // A reference comparison; either way selSpace ends up as sd.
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

        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order start, end, space, and only the first missing value is
                // reported.
                if (getDateTimeStartDate==null){
                    appControl.showToast("Please Select Start Date");
                }else if (getDateTimeEndDate==null){
                    appControl.showToast("Please Select End Date");
                }else if (selSpace==null){
                    appControl.showToast("Please Select Space");
                }else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // onSubmit runs before the slide-out starts. The callback sees the final
                    // values while the dialog is still showing, and onDialogDismiss follows after
                    // the animation.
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
     * Plays the slide-out on the panel and dismisses the window only in onAnimationEnd, which in
     * turn fires the dismiss listener. Each call sets the animation listener again, replacing any
     * earlier one.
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
     * Called after the window has been dismissed, whatever caused the dismissal.
     */
    public abstract void onDialogDismiss();
    /**
     * Receives the three selections, all non-null, just before the dialog starts closing.
     */
    public abstract void onSubmit(SpaceData selSpace,GetDateTime getDateTimeStartDate,GetDateTime getDateTimeEndDate);

}
