/*
 * Builds and shows a full-screen, title-less filter dialog where the user picks a start date, an
 * end date and a space, then passes the three choices to the subclass through onSubmit. The
 * constructor stores the incoming selections, loads the slide animations, then configures and
 * shows the dialog. init wires each row to a DatePickerDialog or a BottomSheet, and each of these
 * rewrites the shared selection fields and their labels. Close, Cancel and Done go through
 * dismissDialog, which slides the panel out before dismissing. Back presses and outside touches
 * dismiss at once, and either way the dismiss listener calls onDialogDismiss.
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
 * Creating an instance is enough to show the dialog. Results reach the subclass only through
 * onSubmit, and every close, submitted or not, ends in onDialogDismiss.
 */
public abstract class DiscountReportFilterDialog
{

    private Context globalContext;
    private RelativeLayout parentLayout;
    private Dialog dialog;
    private AppControl appControl;

    private RelativeLayout layoutStartDate, layoutEndDate, layoutSpace;
    private RelativeLayout layoutBottemDone, layoutBottemCancle;
    private TextView textStartDate, textEndDate, textSpace;

    /**
     * Holds the current choice. It starts as the caller's value and is overwritten as the user
     * picks, so onSubmit receives the latest state. Null means nothing has been chosen yet, and
     * Done refuses to submit in that case.
     */
    private SpaceData selSpace;
    /**
     * Null means the date has not been chosen, which blocks the end picker (for the start date)
     * and Done. After a start date later than the end date is picked, both fields can point at the
     * same GetDateTime object.
     */
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    private Animation animIn, animOut;

    /**
     * Any of selSpace, sDate and eDate may be null, and the matching label then keeps the text
     * from the layout. The dialog is already showing when the constructor returns.
     */
    public DiscountReportFilterDialog(Context context, SpaceData selSpace, GetDateTime sDate, GetDateTime eDate)
    {
        this.globalContext = context;
        this.appControl = new AppControl(context);

        this.selSpace = selSpace;
        this.getDateTimeStartDate = sDate;
        this.getDateTimeEndDate = eDate;

        animIn = AnimationUtils.loadAnimation(globalContext, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(globalContext, R.anim.slide_out_bottom);
        // The panel begins its slide-in 150 ms after startAnimation is called on it.
        animIn.setStartOffset(150);

        dialog = new Dialog(globalContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor view and the window background are both made transparent, so the window draws
        // no frame or fill of its own around the layout.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_discount_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // This fires for every dismissal, including back press and outside touch, which skip the
        // slide-out animation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                onDialogDismiss();
            }
        });

        parentLayout = dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);
        init();
        dialog.show();
    }

    private void init()
    {
        FrameLayout frameClose = dialog.findViewById(R.id.dialog_discount_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismissDialog();
            }
        });

        TextView textViewTitle = dialog.findViewById(R.id.dialog_discount_report_filter_text_app_bar_title);
        textViewTitle.setText("Discount Report Filter");

        layoutStartDate = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_layout_start_date);
        layoutEndDate = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_layout_end_date);
        layoutSpace = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_layout_space);
        layoutBottemDone = dialog.findViewById(R.id.dialog_discount_report_filter_layout_done);
        layoutBottemCancle = dialog.findViewById(R.id.dialog_discount_report_filter_layout_cancel);

        textStartDate = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_text_start_date);
        textEndDate = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_text_end_date);
        textSpace = dialog.findViewById(R.id.dialog_discount_report_filter_sheet_text_space);

        // Labels are set only for non-null selections, so a missing value leaves the placeholder
        // text from the layout untouched.
        if(getDateTimeStartDate != null)
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());

        if(getDateTimeEndDate != null)
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());

        if(selSpace != null)
            textSpace.setText(selSpace.getSPACENAME());

        layoutStartDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Calendar cal;
                int year, month, day;

                // The picker opens on the current start date, or on today when none is set.
                if(getDateTimeStartDate != null)
                {
                    cal = getDateTimeStartDate.getCalendar();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DATE);
                }
                else
                {
                    cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DATE);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker datePicker, int year, int month, int date)
                    {
                        // Calendar.getInstance keeps the current time of day, so the stored date
                        // carries the clock time at which it was picked. DatePicker's month is
                        // zero-based, the same as Calendar.set.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, date);
                        GetDateTime getDateTime = new GetDateTime(calendar);
                        getDateTimeStartDate = getDateTime;
                        textStartDate.setText(getDateTime.getDMYFormatDate());

                        if(getDateTimeEndDate != null)
                        {
                            // The comparison includes time of day. Example: end is 3 Mar and the
                            // user picks 5 Mar as start, so end becomes the same 5 Mar object and
                            // its label is updated. If both fall on the same day, end was picked
                            // earlier and so has an earlier clock time, which also makes it
                            // "before" the start and gets it replaced.
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime()))
                            {
                                getDateTimeEndDate = getDateTimeStartDate;
                                textEndDate.setText(getDateTime.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);

                datePickerDialog.setTitle(null);
                // Future days cannot be chosen as a start date.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // An end date can only be picked after a start date exists, because the start date
                // supplies the picker's minimum.
                if(getDateTimeStartDate == null)
                {
                    appControl.showToast("Please Select Start Date first");
                    return;
                }

                Calendar cal;
                int year, month, day;

                // The picker opens on the current end date, or on the start date when no end date
                // is set yet.
                if(getDateTimeEndDate != null)
                {
                    cal = getDateTimeEndDate.getCalendar();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DATE);
                }
                else
                {
                    cal = getDateTimeStartDate.getCalendar();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DATE);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker datePicker, int year, int month, int date)
                    {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, date);
                        GetDateTime getDateTime = new GetDateTime(calendar);
                        getDateTimeEndDate = getDateTime;
                        textEndDate.setText(getDateTime.getDMYFormatDate());
                    }
                }, year, month, day);
                datePickerDialog.setTitle(null);
                // The minimum is the start date's exact millisecond value, so no day before the
                // start can be chosen. The maximum of now keeps future days out, as for the start
                // picker.
                datePickerDialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // The space list is read only once, when the dialog is built. If it is null or empty, the
        // space row gets no click listener and the toast appears straight away.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if(listSpaceData != null && listSpaceData.size() > 0)
        {
            layoutSpace.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // The row stays disabled until the sheet's onDismiss re-enables it, so
                    // repeated taps cannot open several sheets.
                    layoutSpace.setEnabled(false);

                    // Names are added in the same order as listSpaceData, so the position the
                    // sheet reports indexes straight back into that list.
                    final List<String> listData = new ArrayList<>();
                    for (SpaceData spaceData : listSpaceData)
                    {
                        listData.add(spaceData.getSPACENAME());
                    }

                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE)
                    {
                        @Override
                        public void onListItemSelected(int position)
                        {
                            SpaceData dataSpace = listSpaceData.get(position);
                            textSpace.setText(dataSpace.getSPACENAME());
                            // This is a reference comparison. Choosing the same object again
                            // leaves selSpace unchanged, although the label is still rewritten.
                            if(selSpace != dataSpace)
                            {
                                selSpace = dataSpace;
                            }
                        }

                        @Override
                        public void onOk()
                        {
                        }

                        @Override
                        public void onDismiss()
                        {
                            layoutSpace.setEnabled(true);
                        }
                    };
                }
            });
        }
        else
        {
            appControl.showToast("Space Data Unavailable");
        }

        layoutBottemDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in the order start, end, space. Only the first missing value is
                // reported, and nothing is submitted.
                if(getDateTimeStartDate == null)
                {
                    appControl.showToast("Please Select Start Date");
                    return;
                }
                if(getDateTimeEndDate == null)
                {
                    appControl.showToast("Please Select End Date");
                    return;
                }
                if(selSpace == null)
                {
                    appControl.showToast("Please Select Space");
                    return;
                }

                // Done is disabled so that a second tap during the slide-out cannot submit again.
                layoutBottemDone.setEnabled(false);
                // onSubmit runs before the slide-out starts, so the subclass gets the values while
                // the dialog is still visible.
                onSubmit(selSpace, getDateTimeStartDate, getDateTimeEndDate);
                dismissDialog();
            }
        });

        layoutBottemCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismissDialog();
            }
        });
    }

    /**
     * A new listener is attached on each call and replaces the previous one. dialog.dismiss runs
     * only when the slide-out ends, and that in turn triggers onDialogDismiss through the dismiss
     * listener.
     */
    public void dismissDialog()
    {
        animOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        parentLayout.startAnimation(animOut);
    }

    /**
     * Called after any dismissal, including after a successful onSubmit.
     */
    public abstract void onDialogDismiss();

    /**
     * Called only once start date, end date and space are all non-null. The end date is never
     * before the start date.
     */
    public abstract void onSubmit(SpaceData selSpace, GetDateTime startDate, GetDateTime endDate);

}
