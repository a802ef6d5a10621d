/*
 * Builds and shows a full-screen filter sheet for an APC report, where the user picks a start
 * date, end date, start time, end time, space and order mode, then passes the choices to a
 * subclass through onSubmit. The constructor stores the initial selections, sets up the dialog and
 * its slide animations, calls init to find views and attach listeners, then shows the dialog. The
 * selection fields are shared state: picker and bottom-sheet callbacks overwrite them, and the
 * Done handler reads them. The close button, Cancel and Done all go through dismissDialog, which
 * plays the slide-out animation before dismissing. A back press or a touch outside dismisses at
 * once, and every dismissal reaches onDialogDismiss through the dismiss listener.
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
import com.almetor.eposdashboard.models.dashboardResponsePojo.OrderMode;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.utils.GetDateTime;
import com.almetor.eposdashboard.utils.GlobalValues;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * APC Report filter dialog.
 */
public abstract class APCReportFilterDialog {

    /**
     * Tap targets found in init. The first six open a picker or a bottom sheet, and the last two
     * run Done and Cancel.
     */
    private RelativeLayout layoutStartDate, layoutEndDate, layoutStartTime, layoutEndTime,
            layoutSpace, layoutOrderMode,
            layoutBottemDone, layoutBottemCancle;
    /**
     * Show the current value of each selection. Each one is filled from the constructor arguments
     * in init and updated whenever a picker or bottom sheet returns a choice.
     */
    private TextView textStartDate, textEndDate, textStartTime, textEndTime, textSpace, textOrderMode;
    private Dialog dialog;
    /**
     * animIn is played on the sheet when the dialog opens. animOut is played by dismissDialog, and
     * its end callback performs the real dismiss.
     */
    private Animation animIn, animOut;
    private RelativeLayout parentLayout;
    private Context globalContext;
    private AppControl appControl;

    /**
     * Current space and order mode. They start as the constructor arguments, are replaced by
     * bottom-sheet picks, and must both be non-null before Done will submit.
     */
    private SpaceData selSpace;
    private OrderMode selOrderMode;

    /**
     * Current date and time selections, where null means unset. A null start date blocks the
     * end-date picker and Done. A null start time only blocks the end-time picker, so both times
     * may still be null when onSubmit is called.
     */
    private GetDateTime getDateTimeStartDate;
    private GetDateTime getDateTimeEndDate;
    private GetDateTime getDateTimeStartTime;
    private GetDateTime getDateTimeEndTime;

    /**
     * Instantiates a new APC Report Filter Dialog.
     *
     * @param context      the globalContext
     * @param selSpace     the initially selected space
     * @param selOrderMode the initially selected order mode
     */
    public APCReportFilterDialog(Context context, SpaceData selSpace, OrderMode selOrderMode,
            GetDateTime getDateTimeStartDate,
                                 GetDateTime getDateTimeEndDate,
                                 GetDateTime getDateTimeStartTime,
                                 GetDateTime getDateTimeEndTime) {
        this.globalContext = context;
        // Used in this class only to show toast messages.
        appControl = new AppControl(context);
        this.selSpace = selSpace;
        this.selOrderMode = selOrderMode;
        this.getDateTimeStartDate = getDateTimeStartDate;
        this.getDateTimeEndDate = getDateTimeEndDate;
        this.getDateTimeStartTime = getDateTimeStartTime;
        this.getDateTimeEndTime = getDateTimeEndTime;


        // Animation Intialize
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // Delays the slide-in by 150 ms after startAnimation is called on the sheet.
        animIn.setStartOffset(150);


        // Dialog Genearate
        dialog = new Dialog(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor view and the window are both made transparent, so only the sheet drawn by the
        // layout is visible.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the screen so the sheet can slide in from the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_apc_report_filter);
        dialog.setCancelable(true);
        // Cancelling by a touch outside or by back skips the slide-out animation, but it still
        // fires the dismiss listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal. After Done, the subclass therefore receives onSubmit
                // first and onDialogDismiss afterwards.
                onDialogDismiss();
            }
        });

        // The layout must contain this id. The same view is animated in here and animated out in
        // dismissDialog.
        parentLayout = dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);

        // Must run after setContentView, because init looks up its views in the dialog's content.
        init();
        dialog.show();

    }

    /**
     * Init views.
     */
    private void init() {
        FrameLayout frameClose = dialog.findViewById(R.id.dialog_apc_report_filter_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView textTitle = dialog.findViewById(R.id.dialog_apc_report_filter_text_app_bar_title);
        textTitle.setText("APC Report Filter");
        layoutStartDate = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_start_date);
        layoutEndDate = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_end_date);

        layoutStartTime = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_start_time);
        layoutEndTime = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_end_time);

        layoutSpace = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_space);
        layoutOrderMode = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_layout_order_mode);

        layoutBottemDone = dialog.findViewById(R.id.dialog_apc_report_filter_layout_done);
        layoutBottemCancle = dialog.findViewById(R.id.dialog_apc_report_filter_layout_cancel);

        textStartDate = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_start_date);
        textEndDate = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_end_date);
        textStartTime = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_start_time);
        textEndTime = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_end_time);
        textSpace = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_space);
        textOrderMode = dialog.findViewById(R.id.dialog_apc_report_filter_sheet_text_captain);


        // Prefills each label from the initial values. A null value leaves the text that the
        // layout defines.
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

        if (selOrderMode != null) {
            textOrderMode.setText(selOrderMode.getOrderModeValue());
        }

        layoutStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year, month, day;
                // The picker opens on the current start date, or on today if none is set.
                if (getDateTimeStartDate != null) {
                    year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                    month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                    day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                } else {
                    Calendar tmpCal = Calendar.getInstance();
                    year = tmpCal.get(Calendar.YEAR);
                    month = tmpCal.get(Calendar.MONTH);
                    day = tmpCal.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar temCal = Calendar.getInstance();
                        // The instance comes from getInstance, so set(year, month, day) keeps the
                        // current time of day. Picking 5 March at 14:07 stores 5 March 14:07.
                        temCal.set(year, month, dayOfMonth);
                        GetDateTime tmpGetDateTime = new GetDateTime(temCal);
                        getDateTimeStartDate = tmpGetDateTime;
                        textStartDate.setText(tmpGetDateTime.getDMYFormatDate());
                        // keep the end date from falling before the new start date
                        if (getDateTimeEndDate != null) {
                            // Compares full timestamps, time of day included. For example, if the
                            // end date was picked as 10 March at 09:00 and the start is then
                            // picked as 10 March at 11:00, the end counts as earlier and is
                            // replaced.
                            if (getDateTimeEndDate.getCalendar().getTime().before(getDateTimeStartDate.getCalendar().getTime())) {
                                // The end date becomes the same object as the start date, and its
                                // label is set to match.
                                getDateTimeEndDate = getDateTimeStartDate;
                                textEndDate.setText(tmpGetDateTime.getDMYFormatDate());
                            }
                        }
                    }
                }, year, month, day);
                dialog.setTitle(null);
                // Only today or earlier can be chosen as the start date.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        layoutEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date can only be picked once a start date exists, because its range is
                // bounded below by the start date.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date first");
                } else {
                    int year, month, day;
                    // Opens on the current end date, or on the start date if no end date is set
                    // yet.
                    if (getDateTimeEndDate != null) {
                        year = getDateTimeEndDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeEndDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeEndDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = getDateTimeStartDate.getCalendar().get(Calendar.YEAR);
                        month = getDateTimeStartDate.getCalendar().get(Calendar.MONTH);
                        day = getDateTimeStartDate.getCalendar().get(Calendar.DAY_OF_MONTH);
                    }
                    DatePickerDialog dialog = new DatePickerDialog(globalContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar temCal = Calendar.getInstance();
                            temCal.set(year, month, dayOfMonth);
                            GetDateTime tmpGetDateTime = new GetDateTime(temCal);
                            getDateTimeEndDate = tmpGetDateTime;
                            textEndDate.setText(tmpGetDateTime.getDMYFormatDate());
                        }
                    }, year, month, day);
                    dialog.setTitle(null);
                    // The lower bound is the start date's timestamp, so days before the start date
                    // cannot be chosen. Today remains the upper bound.
                    dialog.getDatePicker().setMinDate(getDateTimeStartDate.getCalendar().getTimeInMillis());
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    dialog.show();
                }

            }
        });

        layoutStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hr, min;
                if (getDateTimeStartTime != null) {
                    // getHour24 and getMinute return strings that are parsed here. They must be
                    // plain digits, or parseInt throws a NumberFormatException.
                    hr = Integer.parseInt(getDateTimeStartTime.getHour24());
                    min = Integer.parseInt(getDateTimeStartTime.getMinute());
                } else {
                    // With no start time set, the picker opens at the current hour with minute 0,
                    // so at 14:37 it shows 14:00.
                    GetDateTime tempDateTime = new GetDateTime(Calendar.getInstance());
                    hr = Integer.parseInt(tempDateTime.getHour24());
                    min = 0;
                }
                TimePickerDialog dialog = new TimePickerDialog(globalContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The stored value carries today's date and the current seconds. Only the
                        // hour and minute come from the picker.
                        Calendar temCal = Calendar.getInstance();
                        temCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        temCal.set(Calendar.MINUTE, minute);
                        GetDateTime tmpGetDateTime = new GetDateTime(temCal);
                        getDateTimeStartTime = tmpGetDateTime;
                        textStartTime.setText(tmpGetDateTime.getFormattedReadableTime());
                    }
                }, hr, min, false);
                dialog.setTitle(null);
                dialog.show();
            }
        });

        layoutEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time can only be picked after a start time has been chosen.
                if (getDateTimeStartTime == null) {
                    appControl.showToast("Please Select Start Time First");
                } else {
                    int hr, min;
                    if (getDateTimeEndTime != null) {
                        hr = Integer.parseInt(getDateTimeEndTime.getHour24());
                        min = Integer.parseInt(getDateTimeEndTime.getMinute());
                    } else {
                        // Same default as the start picker: the current hour with minute 0.
                        GetDateTime tempDateTime = new GetDateTime(Calendar.getInstance());
                        hr = Integer.parseInt(tempDateTime.getHour24());
                        min = 0;
                    }
                    TimePickerDialog dialog = new TimePickerDialog(globalContext, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            Calendar temCal = Calendar.getInstance();
                            temCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            temCal.set(Calendar.MINUTE, minute);
                            GetDateTime tmpGetDateTime = new GetDateTime(temCal);
                            getDateTimeEndTime = tmpGetDateTime;
                            textEndTime.setText(tmpGetDateTime.getFormattedReadableTime());
                        }
                    }, hr, min, false);
                    dialog.setTitle(null);
                    dialog.show();
                }
            }
        });

        // Reads the shared space list. If it is null or empty, the row gets no click listener and
        // a toast is shown as soon as the dialog opens.
        List<SpaceData> listSpaceData = GlobalValues.SPACE_LIST;
        if (listSpaceData != null && listSpaceData.size() > 0) {
            layoutSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disabled while the bottom sheet is open, so repeated taps cannot open a
                    // second sheet. The sheet's onDismiss enables it again.
                    layoutSpace.setEnabled(false);

                    List<String> listData = new ArrayList<>();

                    // Names are added in list order, so the selectedPosition returned by the sheet
                    // indexes listSpaceData directly.
                    for (SpaceData space : listSpaceData) {
                        listData.add(space.getSPACENAME());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {

                            SpaceData tempSpace = listSpaceData.get(selectedPosition);
                            textSpace.setText(tempSpace.getSPACENAME());

                            // Compares references. The guarded assignment has the same result as
                            // assigning tempSpace unconditionally.
                            if (selSpace != tempSpace) {
                                selSpace = tempSpace;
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
        } else {
            appControl.showToast("Space Data Unavailable");
        }

        // Same handling as the space list: with no order modes, the row stays inert and a toast is
        // shown.
        final List<OrderMode> listOrderMode = GlobalValues.ORDER_MODE_LIST;
        if (listOrderMode != null && listOrderMode.size() > 0) {
            layoutOrderMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled while the sheet is open and enabled again in onDismiss, as with the
                    // space row.
                    layoutOrderMode.setEnabled(false);
                    List<String> listData = new ArrayList<>();
                    for (OrderMode orderMode : listOrderMode) {
                        listData.add(orderMode.getOrderModeValue());
                    }
                    new BottomSheet(globalContext, listData, BottomSheet.SELECTION_MODE_SINGLE) {
                        @Override
                        public void onListItemSelected(int selectedPosition) {
                            // Position maps straight back into listOrderMode, because listData was
                            // built in the same order.
                            selOrderMode = listOrderMode.get(selectedPosition);
                            textOrderMode.setText(selOrderMode.getOrderModeValue());
                        }

                        @Override
                        public void onOk() {

                        }

                        @Override
                        public void onDismiss() {
                            layoutOrderMode.setEnabled(true);
                        }



                    };
                }
            });
        } else {
            appControl.showToast("Mode unavailable");
        }

        layoutBottemDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: start date, end date, order mode, then space. Only
                // the first missing item is reported. Start and end times are not required.
                if (getDateTimeStartDate == null) {
                    appControl.showToast("Please Select Start Date");
                } else if (getDateTimeEndDate == null) {
                    appControl.showToast("Please Select End Date");
                } else if (selOrderMode == null) {
                    appControl.showToast("Please Select Order Mode");
                } else if (selSpace == null) {
                    appControl.showToast("Please Select Space");
                } else {
                    // Done is disabled so that a second tap during the slide-out cannot submit again.
                    layoutBottemDone.setEnabled(false);
                    //goto submit
                    onSubmit(selSpace, selOrderMode, getDateTimeStartDate,
                            getDateTimeEndDate, getDateTimeStartTime, getDateTimeEndTime);
                    // Runs after onSubmit returns, so the subclass gets the values while the sheet
                    // is still visible.
                    dismissDialog();
                }

            }
        });

        // Closes with the slide-out animation and does not call onSubmit.
        layoutBottemCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

    }

    /**
     * Dismis dialog.
     */

    public void dismissDialog() {
        // Replaces any earlier listener on the shared animOut instance. The dialog is only
        // dismissed when the animation ends, so the dismiss listener fires after the animation has
        // finished.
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
        // Animates the same sheet that animIn brought in. Until the animation ends, the dialog
        // stays open.
        parentLayout.startAnimation(animOut);

    }

    /**
     * Called when dialog dismiss.
     */
    public abstract void onDialogDismiss();

    /**
     * On submit.
     *
     * @param space          the space
     * @param orderMode      the order mode
     * @param mGetStartDate  the m get start date
     * @param mGetEndDate    the m get end date
     * @param mGetStartTime  the m get start time
     * @param mGetEndTime    the m get end time
     */
    public abstract void onSubmit(SpaceData space, OrderMode orderMode, GetDateTime mGetStartDate,
                                        GetDateTime mGetEndDate,
                                        GetDateTime mGetStartTime,
                                        GetDateTime mGetEndTime);
}
