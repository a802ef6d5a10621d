/*
 * Shows franchiser sales records, some of which are flagged as headers and show their space name
 * above the row. Every row, header or not, shows the net sales to two decimals and the bill date,
 * which is parsed from the database format and shown through GetDateTime.getDMYFormatDate. Taps go
 * to the abstract onListItemClick along with the holder, the record and the position.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.franchiserSalesReport.FranchiserSalesReportData;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.List;
import java.util.Locale;

public abstract class FranchiserSalesReportRecyclerAdapter extends RecyclerView.Adapter<FranchiserSalesReportRecyclerAdapter.ViewHolder> {

    private Context context;
    private AppControl appControl;
    private List<FranchiserSalesReportData> itemList;
    private int color;

    public FranchiserSalesReportRecyclerAdapter(Context context, List<FranchiserSalesReportData> itemList) {
        appControl = new AppControl(context);
        this.context = context;
        this.itemList = itemList;
        this.color = color;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_franchiser_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FranchiserSalesReportData franchiserSalesReportData = itemList.get(position);

        // Visibility is set in both branches because rows are recycled, and a row that last showed
        // a header must hide it again. GONE also removes the header's space from the layout.
        if (franchiserSalesReportData.isHeader()) {
            holder.textHeaderSpaceName.setText(franchiserSalesReportData.getSPACENAME());
            holder.layoutHeader.setVisibility(View.VISIBLE);
            holder.viewHeaderDivider.setVisibility(View.VISIBLE);
        } else {
            holder.layoutHeader.setVisibility(View.GONE);
            holder.viewHeaderDivider.setVisibility(View.GONE);
        }

        // NETSALES is parsed as a double and printed with two decimals in Locale.ENGLISH, so the
        // separator is always a dot: "1234.5" shows as "NET Sales : 1234.50". A null or
        // non-numeric value makes parseDouble throw.
        holder.textViewNETSales.setText("NET Sales : " + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(franchiserSalesReportData.getNETSALES())));

        // BILLDATE is parsed with the FORMAT_DB_DATE pattern before it is reformatted for display.
        GetDateTime getDateTime = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, franchiserSalesReportData.getBILLDATE());
        holder.textBillDate.setText("Bill Date : " + getDateTime.getDMYFormatDate());

        // Setting the listener on each bind replaces the one left from the row's previous use, so
        // a tap always reports the current record.
        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListItemClick(holder, franchiserSalesReportData, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, and header records count as rows like any other.
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * viewHeaderDivider is always shown and hidden together with layoutHeader.
         */
        private View itemView, viewHeaderDivider;
        private RelativeLayout layoutParent;
        private FrameLayout layoutHeader;
        private TextView textHeaderSpaceName, textViewNETSales, textBillDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            layoutParent = itemView.findViewById(R.id.list_cell_franchiser_report_layout_parent);
            layoutHeader = itemView.findViewById(R.id.list_cell_franchiser_report_layout_header);
            viewHeaderDivider = itemView.findViewById(R.id.list_cell_franchiser_report_view_header_divider);
            textHeaderSpaceName = itemView.findViewById(R.id.list_cell_franchiser_report_text_header_space_name);
            textViewNETSales = itemView.findViewById(R.id.list_cell_franchiser_report_text_gst_amount);
            textBillDate = itemView.findViewById(R.id.list_cell_franchiser_report_text_bill_date);
        }

        public View getItemView() {
            return itemView;
        }
    }

    public abstract void onListItemClick(ViewHolder holder, FranchiserSalesReportData franchiserSalesReportData, int position);

}
