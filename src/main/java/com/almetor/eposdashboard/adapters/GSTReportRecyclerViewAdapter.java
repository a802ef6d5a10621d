/*
 * Lists GST report records, one row each, showing the date, a labelled amount and the SGST, CGST,
 * IGST and cess amounts. Each field is shown as the raw string from the record. A null field is
 * replaced by "--", so that field never keeps text from the row's earlier use.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.gstReportResponsePojo.GSTData;

import java.util.List;

public abstract class GSTReportRecyclerViewAdapter extends RecyclerView.Adapter<GSTReportRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private AppControl appControl;
    private List<GSTData> gstReportList;

    public GSTReportRecyclerViewAdapter(Context context, List<GSTData> itemGSTReportData) {
        appControl = new AppControl(context);
        this.context = context;
        this.gstReportList = itemGSTReportData;
    }

    @Override
    public GSTReportRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_report_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GSTReportRecyclerViewAdapter.ViewHolder holder, int position) {
        GSTData gstReportData = gstReportList.get(position);

        // A null field shows "--", as a new row does; a null item still leaves the recycled row's
        // text in place.
        if (gstReportData != null) {
            // Set date
            if (gstReportData.getDAYDATE() != null) {
                // DAYDATE is shown as stored, with no date parsing.
                holder.textDate.setText(gstReportData.getDAYDATE());
            } else {
                holder.textDate.setText("--");
            }
            // Set GST amount
            if (gstReportData.getAMOUNT() != null) {
                // The "Amount : " label is kept in both branches, so a missing amount reads
                // "Amount : --".
                holder.textAmount.setText("Amount : " + gstReportData.getAMOUNT());
            } else {
                holder.textAmount.setText("Amount : --");
            }
            // SGST Amount
            if (gstReportData.getSGSTAmt() != null) {
                // SGST, CGST, IGST and cess each fall back to "--" on their own, so one missing
                // tax leaves the others shown.
                holder.textSGSTAmount.setText(gstReportData.getSGSTAmt());
            } else {
                holder.textSGSTAmount.setText("--");
            }
            // CGST Amount
            if (gstReportData.getCGSTAmt() != null) {
                holder.textCGSTAmount.setText(gstReportData.getCGSTAmt());
            } else {
                holder.textCGSTAmount.setText("--");
            }
            // IGST Amount
            if (gstReportData.getIGSTAmt() != null) {
                holder.textIGSTAmount.setText(gstReportData.getIGSTAmt());
            } else {
                holder.textIGSTAmount.setText("--");
            }
            // GST_CESS Amount
            if (gstReportData.getGSTCESSAmt() != null) {
                holder.textGST_CESS_amount.setText(gstReportData.getGSTCESSAmt());
            } else {
                holder.textGST_CESS_amount.setText("--");
            }

        }
    }

    @Override
    public int getItemCount() {
        // gstReportList must be non-null, and a null entry inside it still counts as a row.
        return gstReportList.size();
    }

    /**
     * Keeps the six text views looked up once at inflation, one for each field shown from GSTData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView textDate, textAmount, textSGSTAmount, textCGSTAmount, textIGSTAmount, textGST_CESS_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textDate = (TextView) itemView.findViewById(R.id.gst_report_cell_text_date);
            textAmount = (TextView) itemView.findViewById(R.id.gst_report_cell_text_amount);
            textSGSTAmount = (TextView) itemView.findViewById(R.id.gst_report_cell_text_sgst_amount);
            textCGSTAmount = (TextView) itemView.findViewById(R.id.gst_report_cell_text_cgst_amount);
            textIGSTAmount = (TextView) itemView.findViewById(R.id.gst_report_cell_text_igst_amount);
            textGST_CESS_amount = (TextView) itemView.findViewById(R.id.gst_report_cell_text_gst_cess_amount);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
