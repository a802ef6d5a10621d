/*
 * Shows a full-screen dialog where the user picks a start date, an end date, a space and,
 * optionally, a staff member for an attendance report, then passes those choices to the subclass
 * through onSubmit. The constructor stores the initial selections, builds and styles the dialog,
 * starts the slide-in, calls init to bind views and listeners, and then shows the dialog. The
 * current selections live in fields that the click and picker listeners overwrite. Picking a later
 * start date pulls the end date forward, and picking a different space clears the staff.
 * dismissDialog plays the slide-out before the dialog is dismissed, and the dismiss listener then
 * calls onDialogDismiss.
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
import com.almetor.eposdashboard.models.loginResponsePojo.StaffData;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Callers subclass this anonymously and implement onSubmit and onDialogDismiss. Constructing an
 * instance shows the dialog at once, so there is no separate show call.
 */
public abstract class AttendanceReportFilterDialog {

    private RelativeLayout parentLayout;
    private Dialog dialog;
    private RelativeLayout layoutStartDate, layoutEndDate, layoutSpace, layoutStaff, layoutBottemDone, layoutBottemCancle;

    private TextView textStartDate, textEndDate, textSpace, textStaff;


    private Context globalContext;
    private Animation animIn, animOut;
    private AppControl appControl;
    /**
     * The selection fields start from the constructor arguments, any of which may be null. The
     * listeners in init replace them, and Done reads them when it calls onSubmit.
     */
    private SpaceData selSpace;
    private StaffData selStaff;
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate;

    /**
     * Every argument except context may be null. A null selection leaves its text view unset in
     * init, and the Done checks then demand that value, except for staff.
     */
    public AttendanceReportFilterDialog(Context context, SpaceData spaceData, StaffData staffData, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate) {

        this.globalContext = context;
        appControl = new AppControl(context);
        this.selSpace = spaceData;
        this.selStaff = staffData;
        this.getDateTimeStartDate = getDateTimeStartDate;
        this.getDateTimeEndDate = getDateTimeEndDate;

        // init animation
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // The 150 ms start offset delays the slide-in so that it begins shortly after the dialog
        // appears.
        animIn.setStartOffset(150);

        // init dialog
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the decor view and the window background are made transparent, so only the sheet
        // from the layout is drawn over the screen.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window fills the screen and the sheet slides within it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content view must be set before init runs, because every findViewById call below
        // looks up views in this layout.
        dialog.setContentView(R.layout.dialog_attendance_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is cancelable and closes on an outside touch, so back and outside taps close
        // it directly without the slide-out animation. Every way of closing, including
        // dismissDialog, ends here and reaches onDialogDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AttendanceReportFilterDialog.this.onDialogDismiss();
            }
        });


        // init layout views
        parentLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
        // The slide-in is started on the root layout before the dialog is shown. The start offset
        // set above delays it.
        parentLayout.startAnimation(animIn);

        // init functionality
        init();

        // show dialog
        dialog.show();
    }

    /**
     * init binds the views of the inflated layout, writes any seeded selections into their text
     * views, and attaches every listener. It relies on setContentView having already run.
     */
    private void init() {
        // app bar
        FrameLayout frameClose = (FrameLayout) dialog.findViewById(R.id.dialog_attedance_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceReportFilterDialog.this.dismissDialog();
            }
        });

        TextView textViewToolbarTitle = (TextView) dialog.findViewById(R.id.dialog_attedance_report_filter_text_app_bar_title);
        textViewToolbarTitle.setText("Attendance Report Filter");

        // init layout views
        layoutStartDate = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_end_date);
        layoutSpace = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_space);
        layoutStaff = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_layout_staff);

        layoutBottemDone = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout) dialog.findViewById(R.id.dialog_attendance_report_filter_layout_cancel);


        // container text views
        textStartDate = (TextView) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_start_date);
        textEndDate = (TextView) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_end_date);
        textSpace = (TextView) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_space);
        textStaff = (TextView) dialog.findViewById(R.id.dialog_attendance_report_filter_sheet_text_staff);

        // Only non-null seeds are written to the text views.
        if (getDateTimeStartDate != null) {
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
        }

        if (getDateTimeEndDate != null) {
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }

        if (selSpace != null) {
            textSpace.setText(selSpace.getSPACENAME());
        }

        if (selStaff != null) {
            textStaff.setText(selStaff.getNAME());
        }


        // onclick listeners  for layouts
        // start date
        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedYear;
                int selectedMonth;
                int selectedDayOfMonth;
                // The picker opens on the current start date if one exists, otherwise on today.
                if (getDateTimeStartDate != null) {
                    selectedYear = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects. For
                    // example, March is 2 in both.
                    selectedMonth = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    selectedDayOfMonth = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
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
                        // Calendar.getInstance holds the current moment, and set(year, month, day)
                        // changes only the date, so the stored value keeps the time of day at
                        // which it was picked.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        GetDateTime getDateTime = new GetDateTime(calendar);
                        getDateTimeStartDate = getDateTime;

                        textStartDate.setText(getDateTime.getDMYFormatDate());

                        if (getDateTimeEndDate != null) {
                            // The comparison uses full timestamps. If the new start is after the
                            // current end, for example a start of 10 March with an end of 5 March,
                            // the end becomes that same start object. This keeps end no earlier
                            // than start.
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())) {
                                getDateTimeEndDate = getDateTimeStartDate;
                                textEndDate.setText(getDateTime.getDMYFormatDate());
                            }
                        }

                    }
                }, selectedYear, selectedMonth, selectedDayOfMonth);
                datePickerDialog.setTitle(null);
                // Start dates cannot be later than today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // end date
        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker needs a start date, because the start date sets the picker's
                // minimum below.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date first");
                } else {
                    int selectedYear;
                    int selectedMonth;
                    int selectedDayOfMonth;
                    if (getDateTimeEndDate != null) {
                        selectedYear = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        selectedMonth = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        selectedDayOfMonth = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    } else {
                        // With no end date yet, the picker opens on the start date.
                        selectedYear = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        selectedMonth = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        selectedDayOfMonth = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }

                    //open date picker
                    DatePickerDialog datePickerDialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // create date
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            GetDateTime getDateTime = new GetDateTime(calendar);
                            getDateTimeEndDate = getDateTime;
                            textEndDate.setText(getDateTime.getDMYFormatDate());
                        }
                    }, selectedYear, selectedMonth, selectedDayOfMonth);

                    datePickerDialog.setTitle(null);
                    // The end date is limited to the range from the start date to today. The start
                    // picker also caps at today, so the minimum never exceeds the maximum.
                    datePickerDialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }
            }
        });


        // space
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;

        if (listSpaceData != null && listSpaceData.size() > 0) {
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row is disabled so that repeated taps cannot open a second sheet. It is
                    // re-enabled in the sheet's onDismiss.
                    layoutSpace.setEnabled(false);

                    // preparing bottom sheet parameters
                    List<String> listData = new ArrayList<>();

                    // The names are added in list order, so the position reported by the sheet
                    // indexes the same entry in listSpaceData.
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

                            SpaceData spaceData = listSpaceData.get(position);
                            textSpace.setText(spaceData.getSPACENAME());

                            // This is a reference comparison. Choosing a different object replaces
                            // the space, clears the staff and resets the staff label. Choosing the
                            // same object keeps the staff.
                            if (selSpace != spaceData) {
                                selSpace = spaceData;

                                // reset Staff Data
                                selStaff = null;
                                textStaff.setText("Select Staff");

                                // validate if staff exist in particular space
                                List<StaffData> listStaffData = selSpace.getStaffData();
                                // An empty staff list only triggers a warning. The space stays
                                // selected and can still be submitted without staff.
                                if (listStaffData == null || listStaffData.size() <= 0) {
                                    appControl.showToast("Staff is not exist in this space");
                                }
                            }

                        }

                        @Override
                        public void onDismiss() {
                            layoutSpace.setEnabled(true);
                        }
                    };
                }
            });

            //staff
            layoutStaff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Staff choices come from the selected space, so a space must be chosen first.
                    if (selSpace == null) {
                        appControl.showToast("Please Select Space");
                    } else {
                        final List<StaffData> listStaffData = selSpace.getStaffData();

                        if (listStaffData == null || listStaffData.size() <= 0) {
                            appControl.showToast("Staff is not exist in this space");
                        } else {

                            // The row is disabled while the staff sheet is open, the same guard
                            // used for the space row.
                            layoutStaff.setEnabled(false);

                            // preparing bottom sheet parameters
                            List<String> listData = new ArrayList<>();

                            for (StaffData staffData : listStaffData) {
                                listData.add(staffData.getNAME());
                            }

                            // init bottom sheet
                            new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                                @Override
                                public void onOk() {
                                }

                                @Override
                                public void onListItemSelected(int position) {
                                    // Position maps straight into listStaffData, which was built
                                    // in the same order as listData.
                                    selStaff = listStaffData.get(position);
                                    textStaff.setText(selStaff.getNAME());
                                }

                                @Override
                                public void onDismiss() {
                                    layoutStaff.setEnabled(true);
                                }
                            };
                        }
                    }
                }
            });

        } else {
            appControl.showToast("Space data unavailable");
        }

        // bottom
        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: start date, then end date, then space. Staff is never
                // required, so onSubmit may receive a null staff.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date");
                } else if (getDateTimeEndDate == null) {
                    appControl.showToast("Please Select End Date");
                } else if (selSpace == null) {
                    appControl.showToast("Please Select Space");
                } else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    // onSubmit runs before the slide-out starts, so the subclass receives the
                    // values while the dialog is still visible. onDialogDismiss follows when the
                    // animation ends.
                    onSubmit(selSpace, selStaff, getDateTimeStartDate, getDateTimeEndDate);
                    AttendanceReportFilterDialog.this.dismissDialog();
                }
            }
        });

        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceReportFilterDialog.this.dismissDialog();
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
            // Only onAnimationEnd does any work. The other callbacks are required by the
            // interface.
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing here fires the dismiss listener set in the constructor, which calls
                // onDialogDismiss.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The dialog stays on screen until the slide-out finishes. setAnimationListener replaces
        // any earlier listener, so repeated calls leave just one listener.
        parentLayout.startAnimation(animOut);
    }

    /**
     * #############################################    CALL BACK METHODS  ################################################
     */

    public abstract void onSubmit(SpaceData spaceData, StaffData staffData, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate);

    /**
     * Called from the dismiss listener whatever closed the dialog: close, Cancel, Done, back or an
     * outside touch.
     */
    public abstract void onDialogDismiss();


}
