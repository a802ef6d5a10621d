/*
 * Shows a full-screen dialog with a line chart of daily sales totals taken from the bar chart data
 * in a dashboard response. The constructor builds and shows the dialog, and init looks up the
 * views before handing over to setChartData. setChartData styles the chart, turns each
 * BarChartData into a point and fills the date and total labels. Those labels start on the first
 * record and then follow whichever point the user selects. Closing goes through dismissDialog's
 * slide-out, and every dismissal reaches the subclass through onDialogDismiss.
 */
package com.almetor.eposdashboard.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.dashboardResponsePojo.BarChartData;
import com.almetor.eposdashboard.models.dashboardResponsePojo.DashboardResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthlySalesReportDialog {

    private Dialog dialog;
    private Activity activity;

    private RelativeLayout parentLayout;
    private Animation animIn, animOut;

    private AppControl appControl;
    private TextView textNoData;
    private TextView textTotal;
    private TextView textDate;

    private LineChart lineChart;

    /**
     * Source of the chart rows; only getBarChart().getData() is read from it.
     */
    private DashboardResponsePojo globalDashboardResponsePojo;

    public MonthlySalesReportDialog(Activity activity, DashboardResponsePojo dashboardResponsePojo) {
        this.activity = activity;
        this.globalDashboardResponsePojo = dashboardResponsePojo;
        this.appControl = new AppControl(activity);
        animIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        // The slide-in begins 150 ms after it is started, not at once.
        animIn.setStartOffset(150);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_monthly_sales_report_filter);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
        parentLayout = (RelativeLayout)dialog.findViewById(R.id.dialog_parent);
        parentLayout.startAnimation(animIn);
        init();
        dialog.show();
    }

    private void init() {
        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_monthly_sales_report_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        textNoData = (TextView)dialog.findViewById(R.id.dialog_monthly_sales_report_text_no_data);
        textDate = (TextView)dialog.findViewById(R.id.dialog_monthly_sales_report_filter_text_date);
        textTotal = (TextView)dialog.findViewById(R.id.dialog_monthly_sales_report_filter_text_data);
        lineChart = (LineChart)dialog.findViewById(R.id.dialog_monthly_sales_report_line_chart);
        TextView textAppBarTitle = (TextView)dialog.findViewById(R.id.dialog_monthly_sales_report_layout_app_bar_title);
        textAppBarTitle.setText("Monthly Sales Report");

        // Must come after every view lookup, because setChartData writes to the chart and to both
        // labels.
        setChartData();
    }

    private void setChartData() {
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.getLegend().setEnabled(false);
        lineChart.getXAxis().setDrawGridLines(false);
        // Points and axes animate in over 3000 ms on each axis.
        lineChart.animateXY(3000, 3000);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each Entry carries its BarChartData as its data object, attached when the points
                // are built below, so a selection shows that record's own date and total.
                BarChartData barChartData = (BarChartData) e.getData();
                // BILLDATE is parsed with the database date format and shown in day-month-year
                // form; the total is shown as received.
                String date = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, barChartData.getBILLDATE()).getDMYFormatDate();
                String total = barChartData.getGRANDTOTAL();
                textDate.setText("Date : " + date);
                textTotal.setText("Total : " + total);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        ArrayList<Entry> values = new ArrayList<>();
        // With no rows the chart gets an empty data set and the labels keep their layout text.
        if(globalDashboardResponsePojo.getBarChart().getData() != null) {
            List<BarChartData> listBarChartData = globalDashboardResponsePojo.getBarChart().getData();
            if(listBarChartData != null) {
                for (int i = 0; i < listBarChartData.size(); i++) {
                    BarChartData barChartData = listBarChartData.get(i);
                    // x is the row's position, not its date, and y comes from GRANDTOTAL, which
                    // must parse as a float. Example: three rows become points at x 0, 1 and 2.
                    values.add(new Entry(i, Float.parseFloat(barChartData.getGRANDTOTAL()), barChartData));
                }
                // show the first day until a point is selected
                if(listBarChartData.size() > 0) {
                    BarChartData barChartData = listBarChartData.get(0);
                    String date = GetDateTime.getParseDateTime(GetDateTime.FORMAT_DB_DATE, barChartData.getBILLDATE()).getDMYFormatDate();
                    String total = barChartData.getGRANDTOTAL();
                    textDate.setText("Date : " + date);
                    textTotal.setText("Total : " + total);
                }
            }
        }

        LineDataSet lineDataSet;
        // If the chart already holds a data set, only its values are swapped and the chart is told
        // its data changed. Otherwise a styled data set is created and attached.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) (lineChart.getData().getDataSetByIndex(0));
            lineDataSet.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            lineDataSet = new LineDataSet(values, "DataSet 1");
            lineDataSet.enableDashedHighlightLine(10f, 0f, 0f);
            lineDataSet.setColor(Color.CYAN);
            lineDataSet.setCircleColor(appControl.getColorByID(R.color.colorAccent));
            lineDataSet.setLineWidth(2f);
            lineDataSet.setCircleRadius(5f);
            lineDataSet.setDrawCircleHole(true);
            lineDataSet.setValueTextSize(9f);
            lineDataSet.setDrawFilled(false);
            lineDataSet.setFormLineWidth(1f);
            lineDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            lineDataSet.setFormSize(15);
            // Per-point value labels are off, so values appear only in the date and total labels.
            lineDataSet.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData data = new LineData(dataSets);

            lineChart.setData(data);
        }
        // Only the left y-axis is drawn, and the x labels sit under the chart.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // Redraws the chart with the new data and settings.
        lineChart.invalidate();
    }

    /**
     * Dismisses only after the slide-out ends, which fires onDialogDismiss. A back press or a
     * touch outside dismisses at once but also reaches onDialogDismiss.
     */
    public void dismissDialog() {
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parentLayout.startAnimation(animOut);
    }

    public abstract void onDialogDismiss();
    public abstract void onSubmit(SpaceData spaceData, GetDateTime dateTimeStartDate, GetDateTime dateTimeEndDate);
}
