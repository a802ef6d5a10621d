/*
 * Binds a list of report rows to RecyclerView cells. Each cell shows bill date, guest count, order
 * type, bill count, two sales totals, an average per guest and a 1-based position. The list is
 * held by reference and read on every bind and count, so a caller that changes it must notify the
 * adapter. Fields arrive as strings: counts and order type are shown as received, while the totals
 * are parsed and passed to getFormattedDecimalValue for two-decimal text. Missing or unparsable
 * values show "--", and subclasses must implement onListItemClick.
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
import com.almetor.eposdashboard.models.apcReportResponsePojo.APIREPORTDATum;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public abstract class APCReportRecyclerViewAdapter extends RecyclerView.Adapter<APCReportRecyclerViewAdapter.ViewHolder> {
    private AppControl appControl;
    private List<APIREPORTDATum> apcReportList;
    private Context context;

    /**
     * Implemented by each concrete adapter; receives the holder, its row and the row's position.
     */
    public abstract void onListItemClick(ViewHolder holder, APIREPORTDATum apcReportData, int position);

    public APCReportRecyclerViewAdapter(Context context, List<APIREPORTDATum> itemAPCReportData) {
        this.appControl = new AppControl(context);
        this.context = context;
        this.apcReportList = itemAPCReportData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; parent is passed only
        // for layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apc_report_cell, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows come straight from the shared list, so the position must be within its current
        // size.
        APIREPORTDATum apcReportData = this.apcReportList.get(position);
        // A missing field shows "--", as a new cell does, so a recycled cell keeps no text from
        // an earlier row.
        if (apcReportData != null) {
            if (apcReportData.getBILLDATE() != null) {
                // The bill date is read with FORMAT_DB_DATE and shown in day-month-year form.
                GetDateTime dateTime = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, apcReportData.getBILLDATE());
                holder.textBillDate.setText(dateTime.getDMYFormatDate());
            } else {
                holder.textBillDate.setText("--");
            }
            if (apcReportData.getNOOFGUEST() != null) {
                // Guest and bill counts are displayed as raw strings; only the average below
                // parses the guest count.
                holder.textNosOfGuest.setText(apcReportData.getNOOFGUEST());
            } else {
                holder.textNosOfGuest.setText("--");
            }
            if (apcReportData.getTYPEOFORDER() != null) {
                holder.textOrderMode.setText(apcReportData.getTYPEOFORDER());
            } else {
                holder.textOrderMode.setText("--");
            }
            if (apcReportData.getNOSOFBILLS() != null) {
                holder.textNosOfBill.setText(apcReportData.getNOSOFBILLS());
            } else {
                holder.textNosOfBill.setText("--");
            }
            if (apcReportData.getTOTALSALESWITHOUTTAX() != null) {
                // A total that is not numeric, such as "", shows "--" like the average below.
                try {
                    double totalSalesWithoutTax = Double.parseDouble(apcReportData.getTOTALSALESWITHOUTTAX());
                    holder.textSalesWithoutTax.setText(getFormattedDecimalValue(totalSalesWithoutTax));
                } catch (Exception e) {
                    holder.textSalesWithoutTax.setText("--");
                }
            } else {
                holder.textSalesWithoutTax.setText("--");
            }
            if (apcReportData.getTOTALSALESTAX() != null) {
                try {
                    double totalSalesTax = Double.parseDouble(apcReportData.getTOTALSALESTAX());
                    holder.textSalesWithTax.setText(getFormattedDecimalValue(totalSalesTax));
                } catch (Exception e) {
                    holder.textSalesWithTax.setText("--");
                }
            } else {
                holder.textSalesWithTax.setText("--");
            }
            // The average divides the with-tax total by the guest count, e.g. "250.5" over "4"
            // gives 62.625, shown as "62.63". A count of zero or less shows "0.00" instead of
            // dividing. A count such as "4.0" makes parseInt throw, so the cell shows "--".
            if (apcReportData.getTOTALSALESTAX() != null && apcReportData.getNOOFGUEST() != null) {
                try {
                    int noOfGuestValue = Integer.parseInt(apcReportData.getNOOFGUEST());
                    if (noOfGuestValue > 0) {
                        double totalTaxAmount = Double.parseDouble(apcReportData.getTOTALSALESTAX());
                        double avgPerPerson = totalTaxAmount / noOfGuestValue;
                        holder.textAvgPerPerson.setText(getFormattedDecimalValue(avgPerPerson));
                    } else {
                        holder.textAvgPerPerson.setText("0.00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.textAvgPerPerson.setText("--");
                }
            } else {
                holder.textAvgPerPerson.setText("--");
            }
            // Numbering follows the adapter position, not any field of the row.
            holder.textCount.setText("" + (position + 1));
        }
    }

    // Formats a value with exactly two decimal places, rounding up
    private String getFormattedDecimalValue(double decimalValue) {
        // "#.##" drops trailing zeros, so the code below pads the result back to two digits.
        // Because of CEILING, 1.001 becomes "1.01" and 2 becomes "2.00".
        // English symbols keep '.' as the decimal point whatever the device locale, as the
        // franchiser sales list does.
        DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // CEILING moves toward positive infinity, so negatives round toward zero: -1.005 formats
        // as "-1" and is padded to "-1.00".
        format.setRoundingMode(RoundingMode.CEILING);
        String formattedStringValue = format.format(decimalValue);
        if (!formattedStringValue.contains(".")) {
            formattedStringValue = formattedStringValue + ".00";
        } else {
            // split takes a regular expression, hence the escaped dot. With at most two fraction
            // digits, only a one-digit fraction needs padding, e.g. "3.5" becomes "3.50".
            String[] stringValue = formattedStringValue.split("\\.");
            String fractionDigits = stringValue[1];
            if (fractionDigits.length() == 1) {
                formattedStringValue = formattedStringValue + "0";
            }
        }
        return formattedStringValue;
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so it follows changes the caller makes
        // to that list.
        return this.apcReportList.size();
    }

    /**
     * Looks up the eight text views once per cell, so later binds reuse them without searching.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView textAvgPerPerson;
        private TextView textBillDate;
        private TextView textCount;
        private TextView textNosOfBill;
        private TextView textNosOfGuest;
        private TextView textOrderMode;
        private TextView textSalesWithTax;
        private TextView textSalesWithoutTax;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.textCount = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_count);
            this.textBillDate = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_bill_date);
            this.textOrderMode = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_order_mode);
            this.textNosOfGuest = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_nos_of_guest);
            this.textNosOfBill = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_nos_of_bill);
            this.textSalesWithoutTax = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_total_sales_without_tax);
            this.textSalesWithTax = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_total_sales_with_tax);
            this.textAvgPerPerson = (TextView) this.itemView.findViewById(R.id.apc_report_cell_text_average_per_person);
        }

        public View getItemView() {
            return this.itemView;
        }
    }
}
