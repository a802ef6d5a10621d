/*
 * Builds a title-less dialog whose content is a vertical list of the given shifts, with the rows
 * drawn by ShiftReportRecyclerViewAdapter. Everything happens in the constructor, which ends by
 * calling show. Subclasses supply onDialogDismiss, which the dismiss listener calls when the
 * dialog closes.
 */
package com.almetor.eposdashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.almetor.eposdashboard.adapters.ShiftReportRecyclerViewAdapter;
import com.almetor.eposdashboard.models.attendanceReportResponsePojo.AttendanceData;
import com.almetor.eposdashboard.models.shiftReportResponsePojo.ShiftData;

import java.util.List;

/**
 * Lists the shifts of one day, each with its start and end and a button that opens its printed
 * report. It opens as soon as it is made.
 */
public abstract class ShiftReportDialog {

    private Dialog dialog;

    /**
     * Runs from the dismiss listener each time the dialog is dismissed; put follow-up work here.
     */
    public abstract void onDialogDismiss();

    public ShiftReportDialog(Context context, List<ShiftData> listShiftData) {
        dialog = new Dialog(context);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = new RecyclerView(context);
        // A RecyclerView with no layout manager lays out no rows, so the list would stay blank.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ShiftReportRecyclerViewAdapter(context, listShiftData) {
            @Override
            public void onListItemClick(ViewHolder viewHolder, AttendanceData data, int position) {
            }
        });
        dialog.setContentView(recyclerView);
        // Called after setContentView so the window spans the screen width and is only as tall as
        // the list.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogDismiss();
            }
        });
        dialog.show();
    }
}
