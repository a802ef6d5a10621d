package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.models.BarChartViewModel;

import java.util.List;

/**
 * Adapter for a list-based bar chart: each row's card width is its value's share of the largest
 * value, scaled to the list view width passed in.
 */
public class BarChartListAdapter extends BaseAdapter {

    private double maxValue = 0;
    private int listViewWidth;
    private Context context;
    private List<BarChartViewModel> listBarChartItems;

    private class ViewHolder {
        TextView textLabel;
        TextView textPercInner;
        TextView textPercOuter;
        CardView cardView;
    }

    /**
     * BarChartListAdapter constructor
     *
     * @param listViewWidth     precalculated width of list view in which bar chart is shown
     */
    public BarChartListAdapter(Context context, List<BarChartViewModel> listBarChartItems, int listViewWidth) {
        this.context = context;
        this.listViewWidth = listViewWidth;
        this.listBarChartItems = listBarChartItems;

        // Get maximum value from passed list
        double[] values = new double[listBarChartItems.size()];
        for (int i = 0; i < listBarChartItems.size(); i++) {
            // Values must be numeric strings; a non-numeric or null value makes Double.parseDouble
            // throw and the adapter cannot be built.
            values[i] = Double.parseDouble(listBarChartItems.get(i).getValue());
        }

        // An empty list leaves maxValue at 0, which the fallback below turns into 100.
        maxValue = values.length > 0 ? values[0] : 0;
        for (int i = 0; i < values.length; i++) {
            // Both branches assign the same value, so the loop simply finds the largest value in
            // the list.
            if (values[i] > maxValue && i + 1 < values.length && values[i] > values[i + 1]) {
                maxValue = values[i];
            } else if (values[i] > maxValue) {
                maxValue = values[i];
            }
        }


        // Guards the division in getPercentage; with all values at 0 (or negative), bars are sized
        // against 100 instead.
        if (maxValue == 0) {
            maxValue = 100;
        }
    }

    @Override
    public int getCount() {
        return listBarChartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listBarChartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // inflate the layout
            convertView = LayoutInflater.from(context).inflate(R.layout.list_bar_chart_cell, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.list_bar_chart_cell_card);
            viewHolder.textLabel = (TextView) convertView.findViewById(R.id.list_bar_chart_cell_text_label);
            viewHolder.textPercInner = (TextView) convertView.findViewById(R.id.list_bar_chart_cell_text_perc_inner);
            viewHolder.textPercOuter = (TextView) convertView.findViewById(R.id.list_bar_chart_cell_text_perc_outer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the data item for this position
        BarChartViewModel barChartViewModel = listBarChartItems.get(position);

        // Set bar title
        viewHolder.textLabel.setText(barChartViewModel.getLabel());

        // Set bar percentage text values of inner & outer text views
        String value = barChartViewModel.getValue();
        // Parsed again per row, so the same numeric-string rule applies here as in the
        // constructor.
        double currentValue = Double.parseDouble(value);

        viewHolder.textPercInner.setText(value);
        viewHolder.textPercOuter.setText(value);

        // Card view width is set according to its percentage value
        if (currentValue == maxValue) {
            // Set text to inner text view & hide outer text view
            viewHolder.textPercInner.setVisibility(View.VISIBLE);
            viewHolder.textPercOuter.setVisibility(View.INVISIBLE);

            // Set card view width
            int cardViewWidth = getWidthFromPercentage(100, listViewWidth);
            viewHolder.cardView.getLayoutParams().width = cardViewWidth;
            viewHolder.cardView.requestLayout();

        } else {
            double valuePercentage = getPercentage(currentValue, maxValue);
            int newCardViewWidth = getWidthFromPercentage(valuePercentage, listViewWidth);

            // A value of 0 or a tiny share truncates to 0 px, so the bar falls back to 1% width
            // and stays visible.
            if (newCardViewWidth > 0) {
                // Set card view width
                viewHolder.cardView.getLayoutParams().width = newCardViewWidth;
                viewHolder.cardView.requestLayout();

            } else {
                // Set card view width to 1%
                viewHolder.cardView.getLayoutParams().width = getWidthFromPercentage(1, listViewWidth);
                viewHolder.cardView.requestLayout();
            }

            // Get card view & text view size after measure
            viewHolder.textPercOuter.post(new Runnable() {
                @Override
                public void run() {
                    int cardViewWidth = viewHolder.cardView.getWidth();
                    int textViewWidth = viewHolder.textPercOuter.getWidth();

                    // If the label is wider than the bar it is shown outside the bar, otherwise
                    // inside it.
                    if (cardViewWidth < textViewWidth) {
                        // Hide inner text view & show outer text view
                        viewHolder.textPercInner.setVisibility(View.INVISIBLE);
                        viewHolder.textPercOuter.setVisibility(View.VISIBLE);

                    } else {
                        // Set text to inner text view & hide outer text view
                        viewHolder.textPercInner.setVisibility(View.VISIBLE);
                        viewHolder.textPercOuter.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Get percentage by passing by value of item & max value of all items
     *
     * @param value       item value for which percentage is to be obtained
     * @param maxValue    max value of all items
     * @return percentage of item
     */
    private double getPercentage(double value, double maxValue) {
        // For example, value 25 with maxValue 200 gives 12.5.
        return (100.00 * value) / maxValue;
    }

    /**
     * Get width of bar chart by passing percentage & pixel value of list view,
     * equivalent pixel value of percentage is calculated & returned based on pixel
     *
     * @param percentage    percentage for which equivalent pixel value is to be obtained
     * @param pixel         pixel value of list view width which is used for obtaining exact width of card view
     *                      according to its percentage and width of list view
     * @return equivalent pixel value of percentage
     */
    private int getWidthFromPercentage(double percentage, int pixel) {
        // The cast applies to the product before the integer division: a 1000 px list at 12.5%
        // gives (int)12500 / 100 = 125 px.
        return (int) (pixel * percentage) / 100;
    }

}
