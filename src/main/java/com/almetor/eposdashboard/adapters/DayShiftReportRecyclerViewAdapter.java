/*
 * Shows one row per day-shift record with its space name, start time, end time and shift count,
 * and passes row taps to the abstract onListItemClick. Start and end arrive as epoch-second
 * strings. Each is turned into a Calendar and formatted for reading by GetDateTime.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.dayReportResponsePojo.DayData;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.Calendar;
import java.util.List;

public abstract class DayShiftReportRecyclerViewAdapter extends RecyclerView.Adapter<DayShiftReportRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<DayData> dayDataList;
    private AppControl appControl;

    public DayShiftReportRecyclerViewAdapter(Context context, List<DayData> dayDataList) {
        appControl = new AppControl(context);
        this.context = context;
        this.dayDataList = dayDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_day_shift_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DayData dayData = dayDataList.get(position);

        holder.textStoreName.setText(dayData.getSPACENAME());

        // Calendar.getInstance() uses the device's default time zone, so the times shown are local
        // to the device.
        Calendar startCalendar = Calendar.getInstance();
        // STARTTIME holds seconds, so it is scaled to milliseconds: "1500000000" becomes
        // 1500000000000. A null or non-numeric value makes Long.parseLong throw during the bind.
        startCalendar.setTimeInMillis(Long.parseLong(dayData.getSTARTTIME()) * 1000);
        GetDateTime startTime = new GetDateTime(startCalendar);
        holder.textStartTime.setText("Start Time : ".concat(startTime.getFormattedReadableTime()));

        Calendar endCalendar = Calendar.getInstance();
        // ENDTIME follows the same seconds-to-milliseconds rule as the start time.
        endCalendar.setTimeInMillis(Long.parseLong(dayData.getENDTIME()) * 1000);
        GetDateTime endTime = new GetDateTime(endCalendar);
        holder.textEndTime.setText("End Time : ".concat(endTime.getFormattedReadableTime()));

        // String.concat requires a non-null SHIFTCOUNT.
        holder.textNoOfShift.setText("No of shift : ".concat(dayData.getSHIFTCOUNT()));

        // A tap on the main layout reports the holder, the record and the bind-time position.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListItemClick(holder, dayData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and its size is the row count.
        return dayDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView textStoreName, textStartTime, textEndTime, textNoOfShift;
        private LinearLayout layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textStoreName = itemView.findViewById(R.id.list_cell_day_shift_report_text_store_name);
            textStartTime = itemView.findViewById(R.id.list_cell_day_shift_report_text_start_time);
            textEndTime = itemView.findViewById(R.id.list_cell_day_shift_report_text_end_time);
            textNoOfShift = itemView.findViewById(R.id.list_cell_day_shift_report_text_no_of_shift);
            layoutMain = itemView.findViewById(R.id.list_cell_day_shift_report_layout_main);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * The holder is passed as well, so a subclass can reach the tapped row's views.
     */
    public abstract void onListItemClick(ViewHolder holder, DayData dayData, int position);
}
