/*
 * Shows a full-screen filter dialog for a turn-around report where the user picks a start and end
 * date, optional start and end times, a space, and a staff member labelled captain. The
 * constructor builds the dialog, calls init to fill in the starting values and attach a click
 * handler to each row, and then shows it. Every handler writes to the shared selection fields.
 * Done checks those fields, passes them to the abstract onSubmit and then slides the sheet out.
 * The dialog's dismiss listener calls onDialogDismiss on every close, whether by Done, Cancel, the
 * close frame, back press or a touch outside.
 */
package com.almetor.eposdashboard.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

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
 * Callers subclass this, usually anonymously, to receive the result and the close event; creating
 * an instance is enough to show the dialog.
 */
public abstract class TurnAroundReportFilterDialog {
    private AppControl appControl;
    private Context globalContext;
    private RelativeLayout parentLayout;
    private Animation animIn, animOut;
    private Dialog dialog;
    /**
     * These view references are looked up in init and stay null until it runs.
     */
    private RelativeLayout layoutStartDate, layoutEndDate, layoutStartTime, layoutEndTime, layoutSpace, layoutStaff, layoutBottemDone, layoutBottemCancle;
    private TextView textStartDate, textEndDate, textStartTime, textEndTime, textSpace, textStaff;
    /**
     * A null value means not yet chosen. Done requires both dates, but either time may still be
     * null when onSubmit runs.
     */
    private GetDateTime getDateTimeStartDate, getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime;
    /**
     * selStaff is taken from selSpace's staff list, so choosing a different space clears it.
     */
    private SpaceData selSpace;
    private StaffData selStaff;

    /**
     * Called from the dialog's dismiss listener. It therefore runs after onSubmit on the Done
     * path, and also when the dialog is cancelled without the slide-out.
     */
    public abstract void onDialogDismiss();

    /**
     * Start date, end date and space are always non-null here; staff and both times may be null.
     */
    public abstract void onSubmit(SpaceData selSpace, StaffData selStaff, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate, GetDateTime getDateTimeStartTime, GetDateTime getDateTimeEndTime);

    /**
     * The order matters: setContentView must come before any findViewById, and init runs before
     * show so the rows already show their text and respond to taps when the dialog appears.
     */
    public TurnAroundReportFilterDialog(Context context, SpaceData selSpace, StaffData selStaff, GetDateTime getDateTimeStartDate, GetDateTime getDateTimeEndDate, GetDateTime getDateTimeStartTime, GetDateTime getDateTimeEndTime) {
        this.globalContext = context;
        this.appControl = new AppControl(this.globalContext);
        this.selSpace = selSpace;
        this.selStaff = selStaff;
        this.getDateTimeStartDate = getDateTimeStartDate;
        this.getDateTimeEndDate = getDateTimeEndDate;
        this.getDateTimeStartTime = getDateTimeStartTime;
        this.getDateTimeEndTime = getDateTimeEndTime;

        animIn = AnimationUtils.loadAnimation(this.globalContext, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(this.globalContext, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms after the animation is started.
        animIn.setStartOffset(150);

        dialog = new Dialog(this.globalContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window and decor are transparent and stretched to the full screen, so only the
        // layout's own sheet is visible. FILL_PARENT is the older name for MATCH_PARENT.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        dialog.setContentView(R.layout.dialog_turn_around_report_filter);
        // Back press and an outside touch close the dialog directly, without dismissDialog's
        // slide-out, but the dismiss listener below still fires.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogDismiss();
            }
        });

        parentLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        init();

        dialog.show();
    }

    /**
     * Must run after the content view is set because every lookup goes through
     * dialog.findViewById.
     */
    private void init() {
        /**
         *  Initializing components
         * */
        FrameLayout framdClose = (FrameLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_frame_close);
        framdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        TextView textTitle = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_text_app_bar_title);
        textTitle.setText("Turn Around Report Filter");

        /**
         *  Initializing views
         * */
        layoutStartDate = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_start_date);
        layoutEndDate = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_end_date);
        layoutStartTime = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_start_time);
        layoutEndTime = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_end_time);
        layoutSpace = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_space);
        layoutStaff = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_layout_captain);
        layoutBottemDone = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_layout_done);
        layoutBottemCancle = (RelativeLayout) dialog.findViewById(R.id.dialog_turn_around_report_filter_layout_cancel);

        textStartDate = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_start_date);
        textEndDate = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_end_date);
        textStartTime = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_start_time);
        textEndTime = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_end_time);
        textSpace = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_space);
        textStaff = (TextView) dialog.findViewById(R.id.dialog_turn_around_report_filter_sheet_text_captain);

        /**
         * Initializing view response
         * */
        if (getDateTimeStartDate != null) {
            textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());
        }
        if (getDateTimeEndDate != null) {
            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
        }
        if (getDateTimeStartTime != null) {
            textStartTime.setText(getDateTimeStartTime.getFormattedReadableTime());
        }
        if (getDateTimeEndTime != null) {
            textEndTime.setText(getDateTimeEndTime.getFormattedReadableTime());
        }
        if (selSpace != null) {
            textSpace.setText(selSpace.getSPACENAME());
        }
        if (selStaff != null) {
            textStaff.setText(selStaff.getNAME());
        }

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year, month, day;
                // The picker opens on the current start date, or on today when none is chosen.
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
                DatePickerDialog datePicker = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int setYear, int setMonth, int setDay) {
                        // Calendar.getInstance() starts at now and only year, month and day are
                        // replaced, so the stored date keeps the clock time of the pick. The month
                        // is zero-based as DatePicker reports it, so picking 10 March gives
                        // setMonth = 2.
                        Calendar tmpCal = Calendar.getInstance();
                        tmpCal.set(setYear, setMonth, setDay);
                        GetDateTime tmp = new GetDateTime(tmpCal);
                        getDateTimeStartDate = tmp;
                        textStartDate.setText(getDateTimeStartDate.getDMYFormatDate());

                        // Keep the end date from falling before the new start date
                        if (getDateTimeEndDate != null) {
                            // If the end date is earlier than the new start date, it becomes the
                            // same GetDateTime object as the start date. For example, with an end
                            // of 5 March and a new start of 10 March, both fields then refer to 10
                            // March.
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())) {
                                getDateTimeEndDate = getDateTimeStartDate;
                                textEndDate.setText(tmp.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);
                datePicker.setTitle(null);
                // A start date can't be in the future.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date depends on the start date, both for its lower limit and for where
                // the picker opens when no end date exists.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date first");
                } else {
                    int year, month, day;
                    if (getDateTimeEndDate != null) {
                        year = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialog datePicker = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int setYear, int setMonth, int setDay) {
                            Calendar tmpCal = Calendar.getInstance();
                            tmpCal.set(setYear, setMonth, setDay);
                            GetDateTime tmp = new GetDateTime(tmpCal);
                            getDateTimeEndDate = tmp;
                            textEndDate.setText(getDateTimeEndDate.getDMYFormatDate());
                        }
                    }, year, month, day);
                    datePicker.setTitle(null);
                    // The valid range runs from the start date's millis to now. If the start date
                    // is today, both limits fall on today.
                    datePicker.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePicker.show();
                }
            }
        });

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour, min;
                // getHour24 and getMinute return strings, so they are parsed to ints for the
                // picker. With no time chosen yet, the picker opens at the current hour on the
                // hour, e.g. 14:00.
                if (getDateTimeStartTime != null) {
                    hour = Integer.parseInt(getDateTimeStartTime.getHour24());
                    min = Integer.parseInt(getDateTimeStartTime.getMinute());
                } else {
                    GetDateTime tmp = new GetDateTime(Calendar.getInstance());
                    hour = Integer.parseInt(tmp.getHour24());
                    min = 0;
                }
                TimePickerDialog timePicker = new TimePickerDialog(globalContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int setHour, int setMin) {
                        Calendar tmpCal = Calendar.getInstance();
                        // Only the hour and minute are set, so the stored value carries today's
                        // date and the current seconds. The false argument makes the picker show
                        // 12-hour mode.
                        tmpCal.set(Calendar.HOUR_OF_DAY, setHour);
                        tmpCal.set(Calendar.MINUTE, setMin);
                        GetDateTime tmp = new GetDateTime(tmpCal);
                        getDateTimeStartTime = tmp;
                        textStartTime.setText(getDateTimeStartTime.getFormattedReadableTime());
                    }
                }, hour, min, false);
                timePicker.setTitle(null);
                timePicker.show();
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time requires a start time first, but the picker places no limit on the
                // value chosen.
                if (getDateTimeStartTime == null) {
                    appControl.showToast("Please Select Start Time First");
                } else {
                    int hour, min;
                    if (getDateTimeEndTime != null) {
                        hour = Integer.parseInt(getDateTimeEndTime.getHour24());
                        min = Integer.parseInt(getDateTimeEndTime.getMinute());
                    } else {
                        GetDateTime tmp = new GetDateTime(Calendar.getInstance());
                        hour = Integer.parseInt(tmp.getHour24());
                        min = 0;
                    }
                    TimePickerDialog timePicker = new TimePickerDialog(globalContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int setHour, int setMin) {
                            Calendar tmpCal = Calendar.getInstance();
                            tmpCal.set(Calendar.HOUR_OF_DAY, setHour);
                            tmpCal.set(Calendar.MINUTE, setMin);
                            GetDateTime tmp = new GetDateTime(tmpCal);
                            getDateTimeEndTime = tmp;
                            textEndTime.setText(getDateTimeEndTime.getFormattedReadableTime());
                        }
                    }, hour, min, false);
                    timePicker.setTitle(null);
                    timePicker.show();
                }
            }
        });

        // The space and staff handlers are attached only when the shared space list has entries.
        // If the list is null, neither row gets a handler and no toast is shown. If it is empty, a
        // toast is shown and both rows stay inert.
        final List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if (listSpaceData != null) {
            if (listSpaceData.size() > 0) {
                layoutSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is disabled while its sheet is open so a second tap can't open
                        // another one; onDismiss turns it back on.
                        layoutSpace.setEnabled(false);
                        List<String> listString = new ArrayList<>();
                        for (SpaceData sData : listSpaceData) {
                            listString.add(sData.getSPACENAME());
                        }
                        // listString is built in the same order as listSpaceData, so the selected
                        // position indexes straight back into the data list.
                        new BottomSheet(globalContext, listString, BottomSheet.SELECTION_MODE_SINGLE) {
                            @Override
                            public void onListItemSelected(int position) {
                                SpaceData tmpSpaceData = listSpaceData.get(position);
                                textSpace.setText(tmpSpaceData.getSPACENAME());
                                // This compares references. Choosing the already-selected object
                                // keeps the staff choice, while a different space clears the staff
                                // choice and resets its label.
                                if (selSpace != tmpSpaceData) {
                                    selSpace = tmpSpaceData;
                                    selStaff = null;
                                    textStaff.setText("Select Captain");

                                    List<StaffData> listStaffData = selSpace.getStaffData();
                                    // The space stays selected even when it has no staff; the
                                    // toast only warns that no captain can be picked.
                                    if (listStaffData == null || listStaffData.size() <= 0) {
                                        appControl.showToast("Captain is not exist in this space");
                                    }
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

                layoutStaff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Staff come from the selected space, so a space is required first.
                        if (selSpace == null) {
                            appControl.showToast("Please Select Space");
                        } else {
                            final List<StaffData> listStaffData = selSpace.getStaffData();
                            if (listStaffData != null && listStaffData.size() > 0) {
                                layoutStaff.setEnabled(false);
                                List<String> listString = new ArrayList<>();
                                for (StaffData staff : listStaffData) {
                                    listString.add(staff.getNAME());
                                }

                                new BottomSheet(globalContext, listString, BottomSheet.SELECTION_MODE_SINGLE) {
                                    @Override
                                    public void onListItemSelected(int position) {
                                        // The position maps directly onto listStaffData because
                                        // the names were added in the same order.
                                        selStaff = listStaffData.get(position);
                                        textStaff.setText(selStaff.getNAME());
                                    }

                                    @Override
                                    public void onOk() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        layoutStaff.setEnabled(true);
                                    }
                                };
                            } else {
                                appControl.showToast("Captain is not exist in this space");
                            }
                        }
                    }
                });
            } else {
                appControl.showToast("Space Data Unavailable");
            }
        }

        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and only the first missing value is reported.
                // Staff and both times are optional.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date");
                } else if (getDateTimeEndDate == null) {
                    appControl.showToast("Please Select End Date");
                } else if (selSpace == null) {
                    appControl.showToast("Please Select Space");
                } else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    onSubmit(selSpace, selStaff, getDateTimeStartDate, getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime);
                    // onSubmit runs before the slide-out begins; onDialogDismiss follows later,
                    // when the animation ends and the dialog is dismissed.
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
     * Dismissal is deferred to the end of the slide-out so the sheet animates away before the
     * window closes. Each call replaces the animation listener and restarts animOut on the same
     * parent layout, and the resulting dialog.dismiss() triggers onDialogDismiss through the
     * dismiss listener.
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
