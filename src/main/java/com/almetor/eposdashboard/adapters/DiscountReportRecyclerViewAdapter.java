/*
 * Lists discount records, one row each, and fills the row's two text views from the record's VALUE
 * and AMOUNT fields. The class is declared abstract, so it is created through a subclass, and it
 * handles no taps itself.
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
import com.almetor.eposdashboard.models.discountReportResponsePojo.DiscountData;

import java.util.List;

public abstract class DiscountReportRecyclerViewAdapter extends RecyclerView.Adapter<DiscountReportRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private AppControl appControl;
    private List<DiscountData> discountDataList;

    public DiscountReportRecyclerViewAdapter(Context context, List<DiscountData> itemDiscountData) {
        appControl = new AppControl(context);
        this.context = context;
        this.discountDataList = itemDiscountData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_report_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DiscountData discountData = discountDataList.get(position);
        // A null field shows "--", as a new row does; a null item still leaves the recycled row's
        // previous text in place.
        if (discountData != null) {
            // set Discount type
            if (discountData.getVALUE() != null) {
                // The record's VALUE is shown as the discount type.
                holder.textDiscountType.setText(discountData.getVALUE());
            } else {
                holder.textDiscountType.setText("--");
            }
            // Set Discount amount
            if (discountData.getAMOUNT() != null) {
                // AMOUNT is shown exactly as stored, with no number formatting.
                holder.textAmount.setText(discountData.getAMOUNT());
            } else {
                holder.textAmount.setText("--");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, which must be non-null.
        return discountDataList.size();
    }

    /**
     * Keeps the two text views found when the row is inflated, so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView textDiscountType, textAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textDiscountType = (TextView) itemView.findViewById(R.id.discount_report_cell_text_discount_type);
            textAmount = (TextView) itemView.findViewById(R.id.discount_report_cell_text_amount);
        }

        public View getItemView() {
            return itemView;
        }
    }

}
