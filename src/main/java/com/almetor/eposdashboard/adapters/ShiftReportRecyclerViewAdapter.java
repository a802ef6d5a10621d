/*
 * Binds a list of ShiftData to RecyclerView rows. onCreateViewHolder inflates one row layout, and
 * ViewHolder caches that row's views. onBindViewHolder fills in the shift id, the start cell and
 * the end cell, and wires the row's report button to build a ShiftReportWebViewDialog for that
 * row's shift. The list is kept by reference and its size drives getItemCount. Subclasses must
 * implement onListItemClick.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.attendanceReportResponsePojo.AttendanceData;
import com.almetor.eposdashboard.models.shiftReportResponsePojo.ShiftData;
import com.almetor.eposdashboard.views.ShiftReportWebViewDialog;

import java.util.List;

public abstract class ShiftReportRecyclerViewAdapter extends RecyclerView.Adapter<ShiftReportRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored as passed, without a copy, so the adapter shows whatever the caller's list holds at
     * bind time.
     */
    private List<ShiftData> listShiftData;
    private AppControl appControl;

    public ShiftReportRecyclerViewAdapter(Context context, List<ShiftData> listShiftData) {
        appControl = new AppControl(context);
        this.context = context;
        this.listShiftData = listShiftData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout's params resolve.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_shift_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position comes from RecyclerView and must be within 0..getItemCount()-1.
        final ShiftData shiftData = listShiftData.get(position);
        holder.textShiftId.setText(shiftData.getSHIFTID());

        // The user is the optional top line and the time is always shown.
        // The getters are read in this order on purpose, so keep it when changing the layout.
        String startUser = shiftData.getCREATEDBY();
        String startTime = shiftData.getSTARTTIME();
        String endUser = shiftData.getCHANGEDBY();
        String endTime = shiftData.getENDTIME();

        // A blank or whitespace-only user counts as absent, so the cell shows only the time line,
        // e.g. "  " becomes null.
        if (startUser != null && startUser.trim().isEmpty()) {
            startUser = null;
        }
        // A blank time is replaced with the "---" placeholder so the time line is never empty
        // text.
        if (startTime != null && startTime.trim().isEmpty()) {
            startTime = "---";
        }
        if (endUser != null && endUser.trim().isEmpty()) {
            endUser = null;
        }
        if (endTime != null && endTime.trim().isEmpty()) {
            endTime = "---";
        }
        if (startUser == null) {
            holder.textStartTime.setText(startTime);
        } else {
            holder.textStartTime.setText(startUser + "\n" + startTime);
        }
        if (endUser == null) {
            holder.textEndTime.setText(endTime);
        } else {
            holder.textEndTime.setText(endUser + "\n" + endTime);
        }

        // The listener is set again on every bind because holders are recycled, and it must
        // capture this position's shiftData, not a previous row's.
        holder.buttonReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An anonymous subclass is needed to supply onDialogDismiss, which is left empty
                // so closing the dialog triggers nothing here.
                new ShiftReportWebViewDialog(context, shiftData) {
                    @Override
                    public void onDialogDismiss() {
                    }
                };
            }
        });
    }

    @Override
    public int getItemCount() {
        return listShiftData.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layoutParent;
        private View itemView;
        private TextView textShiftId;
        private TextView textStartTime;
        private TextView textEndTime;
        private Button buttonReport;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            // The casts assume these ids have these widget types in list_cell_shift_report.
            layoutParent = (RelativeLayout) view.findViewById(R.id.list_cell_shift_report_parent_layout);
            textShiftId = (TextView) view.findViewById(R.id.list_cell_shift_report_shift_id);
            textStartTime = (TextView) view.findViewById(R.id.list_cell_shift_report_text_start_time);
            textEndTime = (TextView) view.findViewById(R.id.list_cell_shift_report_text_end_time);
            buttonReport = (Button) view.findViewById(R.id.list_cell_shift_report_button_no_of_shift);
        }

        public View getItemView() {
            return itemView;
        }
    }

    public abstract void onListItemClick(ViewHolder viewHolder, AttendanceData data, int position);
}
