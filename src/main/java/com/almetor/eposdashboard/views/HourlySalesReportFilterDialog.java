/*
 * A full-screen filter dialog collects a start date, an end date and a space for an hourly sales
 * report, then passes them to the subclass through onSubmit. The constructor seeds the three
 * fields from its arguments, builds and slides in the dialog, and wires the views in init. The
 * date pickers and the space sheet overwrite those same fields, and Done checks them before
 * handing them on. dismissDialog plays the slide-out, and only at its end dismisses the dialog,
 * which in turn calls onDialogDismiss.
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
 * Constructing an instance shows the dialog at once, so no separate show call is needed;
 * subclasses supply onSubmit and onDialogDismiss.
 */
public abstract class HourlySalesReportFilterDialog {

    private Context globalContext;
    private AppControl appControl;
    /**
     * Selected space; starts as the constructor value, may be null, and is replaced when a space
     * is chosen from the sheet.
     */
    private SpaceData selSpace;
    /**
     * Start and end of the range; either may arrive null, and each pick replaces it with a new
     * GetDateTime built from the chosen day.
     */
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;
    private TextView textStartDate, textEndDate, textSpace;
    private RelativeLayout layoutStartDate, layoutEndDate, layoutSpace,layoutBottemDone,layoutBottemCancle;;
    private Animation animIn;
    private Animation animOut;
    private Dialog dialog;
    private RelativeLayout parentLayout;

    /**
     * Builds, wires and shows the dialog in one pass; the arguments seed the fields that the
     * pickers later overwrite.
     */
    public HourlySalesReportFilterDialog(Context context, SpaceData selSpace,
                                         GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {
        this.globalContext = context;
        this.appControl = new AppControl(context);
        this.selSpace = selSpace;
        this.getDateTimeStartDate = getDateTimeStartDate;
        this.getDateTimeEndDate = getDateTimeEndDate;
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms after it is started below.
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Decor view and window background are both made transparent and the window stretched to
        // full size, so no default dialog frame shows around the layout's own content.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_gst_report_filter);
        // Back press and outside taps cancel the dialog directly, without the slide-out in
        // dismissDialog; the dismiss listener below still runs in that case.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Every dismissal path, animated or not, reaches onDialogDismiss through this listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });

        // Both slide animations run on this view, so dialog_gst_report_filter must contain
        // dialog_parent or startAnimation throws.
        parentLayout = dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        // init runs before show so every listener and initial label is in place when the dialog
        // appears.
        init();

        dialog.show();
    }

    /**
     * Looks up the views, fills the labels from the current fields and installs the listeners for
     * close, both dates, space, Done and Cancel.
     */
    private void init() {
        //---------------------Frame Close---------------------//
        FrameLayout frameClose = dialog.findViewById(R.id.dialog_gst_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        //---------------------Text App Bar Title---------------------//
        TextView textTitle = dialog.findViewById(R.id.dialog_gst_report_filter_text_app_bar_title);
        textTitle.setText("Hourly Sales Report Filter");
        //---------------------Layout Sale date range---------------------//
        layoutStartDate = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_start_date);
        layoutEndDate = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_end_date);
        layoutSpace = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_layout_space);
        //---------------------Layout Done and Cancel---------------------//
        layoutBottemDone = dialog.findViewById(R.id.dialog_gst_report_filter_layout_done);
        layoutBottemCancle = dialog.findViewById(R.id.dialog_gst_report_filter_layout_cancel);



        //---------------------Data Entry---------------------//
        textStartDate = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_start_date);
        textEndDate = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_end_date);
        textSpace = dialog.findViewById(R.id.dialog_gst_report_filter_sheet_text_space);

        // Each label is filled only when its value was passed in; a null leaves whatever text the
        // layout defines.
        if (getDateTimeStartDate != null)
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());

        if (getDateTimeEndDate != null)
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());

        if (this.selSpace != null)
            textSpace.setText(this.selSpace.getSPACENAME());

        //---------------------Layout Start date------------------//
        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year, month, day;

                // The picker opens on the current start date, or on today when none is set.
                // Calendar.MONTH is zero-based like DatePickerDialog's month, so the values pass
                // straight through.
                if (getDateTimeStartDate != null) {
                    year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                } else {
                    Calendar cal = Calendar.getInstance();
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // getInstance carries the current time of day and set replaces only year,
                        // month and day, so the stored date keeps the clock time of the moment it
                        // was picked.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        GetDateTime dt = new GetDateTime(calendar);
                        getDateTimeStartDate = dt;
                        textStartDate.setText(dt.getDMYFormatDate());
                        // Keep the end date from falling before the new start date
                        if (getDateTimeEndDate != null) {
                            // Example: end is 5 March and the user picks 10 March as start; end is
                            // pointed at the same GetDateTime object as start, and both labels
                            // show 10 March.
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())) {
                                getDateTimeEndDate = getDateTimeStartDate;
                                textEndDate.setText(dt.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);
                datePickerDialog.setTitle(null);
                // Start dates cannot lie in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        //-----------------Layout End Date-----------------//
        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The end picker needs a start date both for its initial day and as its minimum,
                // so it refuses to open without one.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date first");
                    return;
                }

                int year, month, day;
                // Opens on the current end date, or on the start date when no end is set yet.
                if (getDateTimeEndDate != null) {
                    year = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                    day = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                } else {
                    year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        GetDateTime dt = new GetDateTime(calendar);
                        getDateTimeEndDate = dt;
                        textEndDate.setText(dt.getDMYFormatDate());
                    }
                }, year, month, day);
                datePickerDialog.setTitle(null);
                // The allowed range runs from the start date's instant up to now, so a picked end
                // can neither precede the start nor pass today.
                datePickerDialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        //---------------Layout Space----------------//
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if (listSpaceData != null && listSpaceData.size() > 0) {
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the row stops a second tap from opening another sheet; it is
                    // enabled again in the sheet's onDismiss.
                    layoutSpace.setEnabled(false);
                    // Names are added in list order, so the position reported by the sheet indexes
                    // listSpaceData directly.
                    List<String> listData = new ArrayList<>();
                    for (SpaceData spaceData : listSpaceData) {
                        listData.add(spaceData.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int position) {
                            SpaceData data = listSpaceData.get(position);
                            textSpace.setText(data.getSPACENAME());
                            if (selSpace != data)
                                selSpace = data;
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
        } else {
            appControl.showToast("Space Data Unavailable");
        }
        //---------------Bottem Done and Cancel---------------//
        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order start, end, space, and the first missing value stops the
                // submit with its own toast.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date");
                    return;
                }
                if (getDateTimeEndDate == null) {
                    appControl.showToast("Please Select End Date");
                    return;
                }
                if (selSpace == null) {
                    appControl.showToast("Please Select Space");
                    return;
                }
                // Done is disabled so that a second tap during the slide-out cannot submit again.
                layoutBottemDone.setEnabled(false);
                // The subclass receives the values before the slide-out begins.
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
     * Called from Done only when space, start and end are all non-null.
     */
    public abstract void onSubmit(SpaceData selSpace, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate);

    /**
     * Dismissal waits for the slide-out: the listener calls dialog.dismiss in onAnimationEnd,
     * which then triggers onDialogDismiss through the dismiss listener. The listener on animOut is
     * set again on each call.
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
     * Runs after every dismissal, whether from Done, Cancel, close, back press or an outside tap.
     */
    public abstract void onDialogDismiss();

}
