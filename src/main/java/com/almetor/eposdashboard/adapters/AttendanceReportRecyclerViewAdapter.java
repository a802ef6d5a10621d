/*
 * Binds attendance records to RecyclerView cells showing a name, the check-in and check-out date
 * and time, and the time worked between them. Dates and times arrive as separate strings. A value
 * that is null or blank counts as unavailable, and so does a date equal to
 * Constants.VAL_JSON_DATE. When all four values are present, each date is joined to its time,
 * parsed with a 12-hour pattern, and the two results are subtracted to give hours and minutes;
 * otherwise the cell shows "--:--". Dates are displayed in day-month-year form, with "00-00-0000"
 * and "--" shown for missing parts.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.attendanceReportResponsePojo.AttendanceData;
import com.almetor.eposdashboard.utils.Constants;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.Date;
import java.util.List;

public abstract class AttendanceReportRecyclerViewAdapter extends RecyclerView.Adapter<AttendanceReportRecyclerViewAdapter.ViewHolder> {
    private AppControl appControl;
    private Context context;
    private List<AttendanceData> itemAttendanceData;

    /**
     * Implemented by each concrete adapter; receives the holder, its record and the record's
     * position.
     */
    public abstract void onListItemClick(ViewHolder holder, AttendanceData attendanceData, int position);

    public AttendanceReportRecyclerViewAdapter(Context context, List<AttendanceData> itemAttendanceData) {
        this.appControl = new AppControl(context);
        this.context = context;
        this.itemAttendanceData = itemAttendanceData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_attendance_report, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The record is used without a null check, so the list must hold no null entries.
        AttendanceData attendanceData = this.itemAttendanceData.get(position);
        String checkInDate = attendanceData.getDAYDATE();
        String checkOutDate = attendanceData.getCheckOutDate();
        String checkInTime = attendanceData.getCHECKEDINTIME();
        String checkOutTime = attendanceData.getCHECKEDOUTTIME();
        // Times are checked only for null or blank; only dates are also compared with
        // Constants.VAL_JSON_DATE.
        boolean isCheckInDateAvail = (checkInDate == null || checkInDate.trim().isEmpty() || checkInDate.equals(Constants.VAL_JSON_DATE)) ? false : true;
        boolean isCheckOutDateAvail = (checkOutDate == null || checkOutDate.trim().isEmpty() || checkOutDate.equals(Constants.VAL_JSON_DATE)) ? false : true;
        boolean isCheckInTimeAvail = (checkInTime == null || checkInTime.trim().isEmpty()) ? false : true;
        boolean isCheckOutTimeAvail = (checkOutTime == null || checkOutTime.trim().isEmpty()) ? false : true;
        String totalHoursString = "Hours\n--:--";
        if (isCheckInDateAvail && isCheckOutDateAvail && isCheckInTimeAvail && isCheckOutTimeAvail) {
            String inFullDateTime = checkInDate + " " + checkInTime;
            String outFullDateTime = checkOutDate + " " + checkOutTime;
            // The pattern expects year-first dates and times such as "09:15 AM". If either parse
            // yields null, the hours text keeps "--:--".
            Date dateTimeIn = GetDateTime.getParseDate("yyyy-MM-dd hh:mm a", inFullDateTime);
            Date dateTimeOut = GetDateTime.getParseDate("yyyy-MM-dd hh:mm a", outFullDateTime);
            if (!(dateTimeIn == null || dateTimeOut == null)) {
                long inTimeMillis = dateTimeIn.getTime();
                long outTimeMillis = dateTimeOut.getTime();
                // Each step truncates. Check-in 09:15 AM and check-out 05:50 PM on the same day
                // give 30,900,000 ms, then 30,900 s, then 515 min, then 8 h with 35 min left,
                // shown as "08:35".
                long diffMillis = outTimeMillis - inTimeMillis;
                long seconds = diffMillis / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                Log.i("inTimeMillis", "" + inTimeMillis);
                Log.i("outTimeMillis", "" + outTimeMillis);
                Log.i("diffMillis", "" + diffMillis);
                Log.i("diffSeconds", "" + seconds);
                Log.i("diffMinutes", "" + minutes);
                Log.i("diffHours", "" + hours);
                long remminutes = minutes - (60 * hours);
                String strHour = "--";
                String strMinute = "--";
                // A check-out earlier than check-in gives a negative difference. Because division
                // truncates toward zero, -30 minutes gives 0 hours and a remainder of -30, shown
                // as "00:--"; -90 minutes gives "--:--".
                if (hours >= 0) {
                    // Values under 10 get a leading zero; 10 hours or more print in full, e.g.
                    // "120".
                    if (hours < 10) {
                        strHour = "0" + hours;
                    } else {
                        strHour = "" + hours;
                    }
                }
                if (remminutes >= 0) {
                    if (remminutes < 10) {
                        strMinute = "0" + remminutes;
                    } else {
                        strMinute = "" + remminutes;
                    }
                }
                totalHoursString = "Hours\n" + strHour + ":" + strMinute;
            }
        }
        // Shown when a date or time is unavailable or its date cannot be parsed.
        String tempDate = "00-00-0000";
        String checkInTempTime = "--";
        String checkOutTempTime = "--";
        String checkOutTempDate = "00-00-0000";
        if (isCheckInTimeAvail) {
            checkInTempTime = checkInTime;
        }
        if (isCheckOutTimeAvail) {
            checkOutTempTime = checkOutTime;
        }
        if (isCheckInDateAvail) {
            // The display date is parsed again with FORMAT_DB_DATE; if that yields null, the
            // "00-00-0000" default stays.
            GetDateTime checkInDateTime = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, checkInDate);
            if (checkInDateTime != null) {
                tempDate = checkInDateTime.getDMYFormatDate();
            }
        }
        if (isCheckOutDateAvail) {
            GetDateTime checkOutDateTime = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, checkOutDate);
            if (checkOutDateTime != null) {
                checkOutTempDate = checkOutDateTime.getDMYFormatDate();
            }
        }
        // All four texts are set on every bind, so a recycled cell keeps nothing from an earlier
        // record.
        holder.textHours.setText(totalHoursString);
        holder.textInDateTime.setText(tempDate + " " + checkInTempTime);
        holder.textOuteDateTime.setText(checkOutTempDate + " " + checkOutTempTime);
        holder.textName.setText(attendanceData.getNAME());
    }

    @Override
    public int getItemCount() {
        return this.itemAttendanceData.size();
    }

    /**
     * Looks up the cell's views once, so later binds of this cell reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private RelativeLayout layoutParent;
        private TextView textHours;
        private TextView textInDateTime;
        private TextView textName;
        private TextView textOuteDateTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.layoutParent = (RelativeLayout) this.itemView.findViewById(R.id.list_cell_attendance_report_parent_layout);
            this.textInDateTime = (TextView) this.itemView.findViewById(R.id.list_cell_attendance_report_text_in_date_time);
            this.textName = (TextView) this.itemView.findViewById(R.id.list_cell_attendance_report_text_name);
            this.textOuteDateTime = (TextView) this.itemView.findViewById(R.id.list_cell_attendance_report_text_out_date_time);
            this.textHours = (TextView) this.itemView.findViewById(R.id.list_cell_attendance_report_text_hours);
        }

        public View getItemView() {
            return this.itemView;
        }
    }
}
