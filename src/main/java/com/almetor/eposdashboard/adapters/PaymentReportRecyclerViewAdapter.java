/*
 * Lists payment report rows, each showing a payment mode name, an amount and a space name.
 * onBindViewHolder takes the entry at the position and copies its three string fields into the
 * row's text views. The list is kept as passed and read on each bind, so it must not be null, and
 * changes to it show once the adapter is notified.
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
import com.almetor.eposdashboard.models.paymentReportResponsePojo.PaymentData;

import java.util.List;

public abstract class PaymentReportRecyclerViewAdapter extends RecyclerView.Adapter<PaymentReportRecyclerViewAdapter.ViewHolder>
{
    private List<PaymentData> paymentReportList;
    private Context context;
    private AppControl appControl;



    public PaymentReportRecyclerViewAdapter(Context context , List<PaymentData> itemPaymentData)
    {
        this.appControl = new AppControl(context);
        this.context = context;
        this.paymentReportList = itemPaymentData;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_report_cell, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Positions come from getItemCount, so they stay within the list's size as long as the
        // list is not changed without notifying the adapter.
        PaymentData paymentData = this.paymentReportList.get(position);

        // A null field shows "--", as a new row does; a null entry still skips setText, so its
        // recycled row can keep old text.
        if (paymentData != null)
        {
            if (paymentData.getMODENAME() != null) {
                holder.textPaymentName.setText(paymentData.getMODENAME());
            } else {
                holder.textPaymentName.setText("--");
            }

            if (paymentData.getAMOUNT() != null) {
                holder.textAmount.setText(paymentData.getAMOUNT());
            } else {
                holder.textAmount.setText("--");
            }

            if (paymentData.getSPACENAME() != null) {
                holder.textSpace.setText(paymentData.getSPACENAME());
            } else {
                holder.textSpace.setText("--");
            }
        }
    }


    @Override
    public int getItemCount() {
        // There is no null check; the list passed to the constructor must be non-null.
        return this.paymentReportList.size();
    }


    /**
     * Caches the three text views, found once by id when a payment_report_cell row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;

        private TextView textPaymentName;
        private TextView textAmount;
        private TextView textSpace;


        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.textPaymentName = (TextView)this.itemView.findViewById(R.id.payment_report_cell_text_payment_mode);
            this.textAmount = (TextView)this.itemView.findViewById(R.id.payment_report_cell_text_amount);
            this.textSpace = (TextView)this.itemView.findViewById(R.id.payment_report_cell_text_space);
        }


        /**
         * Returns the inflated row root that was passed to the constructor.
         */
        public View getItemView() {
            return itemView;
        }
    }
}
