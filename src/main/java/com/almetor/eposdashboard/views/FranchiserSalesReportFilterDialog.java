/*
 * Shows a full-screen, transparent dialog where the user picks a start date, an end date and a
 * space for a franchiser sales report, and passes the choices to a subclass through onSubmit. The
 * constructor builds and shows the dialog with a slide-in, and init fills the labels from the
 * values passed in and wires each row. The chosen values live in selSpace, getDateTimeStartDate
 * and getDateTimeEndDate; the picker and bottom-sheet callbacks overwrite them and Done reads
 * them. The close button, Cancel and Done go through dismissDialog, which plays the slide-out
 * before dismissing, while back press or an outside touch dismiss at once; either way the dismiss
 * listener then calls onDialogDismiss.
 */
package com.almetor.eposdashboard.views;

import android.annotation.SuppressLint;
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
 * Subclasses supply the two callbacks below, and creating an instance shows the dialog right away,
 * with no separate show call.
 */
public abstract class FranchiserSalesReportFilterDialog {
    private Context globalContext;
    private Dialog dialog;
    private Animation animIn, animOut;
    private RelativeLayout parentLayout;
    private AppControl appControl;
    private RelativeLayout layoutStartDate,layoutEndDate,layoutSpace,layoutBottemDone,layoutBottemCancle;
    private TextView textStartDate,textEndDate,textSpace;
    /**
     * A null here means no space chosen yet, and Done submits it as it is, so onSubmit can receive
     * a null space.
     */
    private SpaceData selSpace;
    /**
     * Null means the date is not yet chosen. The Done button refuses to submit while either date
     * is null.
     */
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;
    public FranchiserSalesReportFilterDialog(Context context, SpaceData space, GetDateTime dateTimeStart, GetDateTime dateTimeEnd) {
        globalContext = context;
        appControl=new AppControl(globalContext);
        selSpace=space;
        getDateTimeStartDate = dateTimeStart;
        getDateTimeEndDate = dateTimeEnd;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms after the animation is started.
        animIn.setStartOffset(150);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing both the decor and window backgrounds and stretching the window to full size
        // lets the layout's own root view draw the whole visible sheet.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_franchiser_sales_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Runs on every dismissal, including back press and outside touch, which close the dialog
        // without the slide-out animation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
        // This root view is the one animated in the constructor and again in dismissDialog.
        parentLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);
        // init looks views up with findViewById, so it must run after setContentView.
        init();
        dialog.show();
    }
    public abstract void onDialogDismiss();
    public abstract void onSubmit(SpaceData space, GetDateTime dateTimeStart, GetDateTime dateTimeEnd);
    private void init() {
        FrameLayout closeFrame = (FrameLayout) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_frame_close);
        closeFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView tvAppBarTitle = (TextView) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_text_app_bar_title);
        tvAppBarTitle.setText("Franchiser Sales Report Filter");

        layoutStartDate = (RelativeLayout)dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout)dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout)dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_layout_space);
        layoutBottemDone = (RelativeLayout) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_layout_cancel);
        textStartDate = (TextView) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_text_start_date);
        textEndDate = (TextView) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_text_end_date);
        textSpace = (TextView) dialog.findViewById(R.id.dialog_franchiser_sales_report_filter_sheet_text_space);

        // Labels are filled only for values passed in, so unset fields keep whatever text the
        // layout defines.
        if(getDateTimeStartDate != null)
        {
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
        }

        if(getDateTimeEndDate != null)
        {
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }

        if(selSpace != null)
        {
            textSpace.setText(selSpace.getSPACENAME());
        }

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear;
                int mMonth;
                int mDay;

                // The picker opens on the current start date if one is set, otherwise on today.
                if(getDateTimeStartDate != null)
                {
                    mYear=getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, which matches the month index DatePickerDialog
                    // expects and returns, so no adjustment is needed.
                    mMonth=getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    mDay=getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }else {
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR); // current year
                    mMonth = c.get(Calendar.MONTH); // current month
                    mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                }
                // date picker dialog
                android.app.DatePickerDialog picker = new android.app.DatePickerDialog(globalContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // getInstance starts from the current moment, so only year, month
                                // and day are replaced and the stored calendar keeps the time of
                                // day at which the date was picked.
                                final Calendar c = Calendar.getInstance();
                                c.set(year, monthOfYear, dayOfMonth);
                                GetDateTime gdt=new GetDateTime(c);
                                getDateTimeStartDate=gdt;
                                textStartDate.setText(gdt.getDMYFormatDate());

                                // Keeps the end on or after the start. For example, with end 5
                                // March and a new start of 10 March, the end becomes the same
                                // GetDateTime object as the start and its label shows 10 March.
                                if(getDateTimeEndDate!=null){
                                    if(getDateTimeEndDate.getCalendar().getTime()
                                            .before(getDateTimeStartDate.getCalendar().getTime())){
                                        getDateTimeEndDate=getDateTimeStartDate;
                                        textEndDate.setText(gdt.getDMYFormatDate());
                                    }
                                }
                            }
                        }, mYear, mMonth, mDay);
                picker.setTitle(null);
                // Future dates cannot be chosen as a start date.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs a start date, because it uses the start date as its lower
                // bound.
                if(getDateTimeStartDate == null)
                {
                    appControl.showToast("Please Select Start Date first");
                }else {
                    int mYear;
                    int mMonth;
                    int mDay;
                    if(getDateTimeEndDate != null)
                    {
                        mYear=getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        mMonth=getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        mDay=getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }else {
                        // With no end date yet, the picker opens on the start date, which is the
                        // earliest allowed end date.
                        mYear=getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        mMonth=getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        mDay=getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }
                    // date picker dialog
                    android.app.DatePickerDialog picker = new android.app.DatePickerDialog(globalContext,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    final Calendar c = Calendar.getInstance();
                                    c.set(year, monthOfYear, dayOfMonth);
                                    GetDateTime gdt=new GetDateTime(c);
                                    getDateTimeEndDate=gdt;
                                    textEndDate.setText(gdt.getDMYFormatDate());
                                }
                            }, mYear, mMonth, mDay);
                    picker.setTitle(null);
                    // The earliest allowed end date is the chosen start date, and the latest is
                    // now.
                    picker.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                    picker.show();
                }

            }
        });

        // The global space list is read once, when init runs. If it is null or empty, the space
        // row gets no click listener and a toast appears as the dialog opens.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if(listSpaceData !=null && listSpaceData.size() >0)
        {
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("StaticFieldLeak")
                @Override
                public void onClick(View v) {
                    // Disabling the row stops a second tap from opening another sheet, and
                    // onDismiss below enables it again.
                    layoutSpace.setEnabled(false);
                    List<String> listData = new ArrayList<>();
                    // The names are added in list order, so a selected position in the sheet
                    // indexes the same entry in listSpaceData.
                    for (SpaceData space: listSpaceData) {
                        listData.add(space.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData,BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            SpaceData spaceData = listSpaceData.get(selectedPosition);
                            textSpace.setText(spaceData.getSPACENAME());
                            // This compares references, so it only skips the assignment when the
                            // very same SpaceData object is picked again.
                            if(selSpace != spaceData)
                            {
                                selSpace= spaceData;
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
            public void onClick(View v) {
                // The start date is checked before the end date, so only the first missing date is
                // reported.
                if(getDateTimeStartDate == null){
                    appControl.showToast("Please Select Start Date");
                }else if(getDateTimeEndDate == null){
                    appControl.showToast("Please Select End Date");
                }else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // onSubmit runs before the slide-out starts, so the caller gets the values
                    // while the dialog is still on screen.
                    onSubmit(selSpace, getDateTimeStartDate, getDateTimeEndDate);
                    dismissDialog();
                }

            }
        });
        // Cancel closes without calling onSubmit, so choices made here are not passed back. The
        // fields were reassigned rather than changed in place, so the caller's own objects still
        // hold their earlier values.
        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }
    /**
     * Dismissal happens in onAnimationEnd, so the dialog stays visible for the length of the
     * slide-out. Each call sets a new listener on the shared animOut before starting it again.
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
}
