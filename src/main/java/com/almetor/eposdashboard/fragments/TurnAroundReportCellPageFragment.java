/*
 * Shows one page of a turnaround report: for a single staff member or table, it draws the maximum,
 * minimum and average turnaround times as three circular gauges, each with its raw time string and
 * an offset label. The report object, the row index and the row kind arrive through the fragment
 * arguments, which onActivityCreated copies into fields. A fixed chain, initControls then
 * setupScreen then setupControls then doWork then setupData, binds the views and fills them. Every
 * gauge is scaled against twice the report-wide average time, so a row time equal to that average
 * lands at 50 percent. The distance from 50 picks one of three color resources and an up or down
 * arrow, and all times are "H:M:S" strings parsed into seconds before any arithmetic.
 */
package com.almetor.eposdashboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.customviews.CircleProgressBar;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.StaffData;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.TableData;
import com.almetor.eposdashboard.models.turnAroundReportResponsePojo.TurnAroundReportResponsePojo;
import com.almetor.eposdashboard.utils.FragmentBasicMethodForm;

import java.util.List;

/**
 * The whole setup runs once, when the host activity is created, and nothing here reacts to later
 * data changes, so showing a different row means creating a new instance with new arguments.
 */
public class TurnAroundReportCellPageFragment extends Fragment implements FragmentBasicMethodForm {

    /**
     * Argument key for the parcelable report. All three keys must be in the Bundle passed to
     * setArguments before the fragment is attached, because they are read only in
     * onActivityCreated.
     */
    public static final String KEY_TURN_AROUND_PAGE_DATA = "KEY_TURN_AROUND_PAGE_DATA";
    /**
     * Argument key for the row kind, which should hold TYPE_STAFF or TYPE_TABLE. Any other int,
     * including the 0 that Bundle.getInt returns when the key is absent, makes setupData skip both
     * branches and leaves the layout as inflated.
     */
    public static final String KEY_TURN_AROUND_PAGE_DATA_TYPE = "KEY_TURN_AROUND_PAGE_DATA_TYPE";
    /**
     * Argument key for the zero-based index into whichever list the type selects. It goes straight
     * to List.get, so it must be below that list's size.
     */
    public static final String KEY_TURN_AROUND_PAGE_DATA_POSITION = "KEY_TURN_AROUND_PAGE_DATA_POSITION";

    public static final int TYPE_STAFF = 1;
    public static final int TYPE_TABLE = 2;

    /**
     * Set by a cast in onActivityCreated, which throws ClassCastException if the fragment is
     * hosted by any other activity class.
     */
    private MainActivity mainActivity;
    /**
     * Index and kind copied from the arguments. Both stay 0 when no arguments were supplied.
     */
    private int globalDataPosition = 0;
    private int globalDataType = 0;
    /**
     * Inflated layout, kept so the private findViewById can search it. It is assigned in
     * onCreateView, which the framework calls before onActivityCreated, so it is ready when
     * initControls runs.
     */
    private View rootView;
    private TextView guestAndTotalOrderText;
    private TextView maxTurnAroundText;
    private TextView minTurnAroundText;
    private TextView avgTurnAroundText;
    /**
     * These three labels show how far each gauge sits from the 50 percent mark as an unsigned
     * number in parentheses. The direction is carried only by the matching arrow view.
     */
    private TextView maxTurnAroundMinus50Text;
    private TextView minTurnAroundMinus50Text;
    private TextView avgTurnAroundMinus50Text;
    private CircleProgressBar maxProgressView;
    private CircleProgressBar minProgressView;
    private CircleProgressBar averageProgressView;
    /**
     * Arrow views whose background is replaced with an up or down drawable tinted in the same
     * color as the gauge.
     */
    private View viewMaxTurnAroundArrow;
    private View viewMinTurnAroundArrow;
    private View viewAvgTurnAroundArrow;
    private AppControl appControl;
    /**
     * Twice the report-wide average in seconds. It is the denominator for every percent on the
     * page and is recomputed on each setupData call.
     */
    private int scaleSeconds;
    /**
     * Report read from the arguments. It is null when there were no arguments, and setupData then
     * does nothing.
     */
    private TurnAroundReportResponsePojo globalTurnAroundReportResponsePojo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_turn_around_report_cell_page, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is read before initControls runs, because initControls builds AppControl
        // from it.
        mainActivity = (MainActivity) getActivity();

        Bundle bundle = getArguments();

        // Without arguments the fields keep their defaults (null report, position 0, type 0), so
        // the later chain leaves every view untouched.
        if (bundle != null) {
            globalTurnAroundReportResponsePojo = bundle.getParcelable(KEY_TURN_AROUND_PAGE_DATA);
            globalDataPosition = bundle.getInt(KEY_TURN_AROUND_PAGE_DATA_POSITION);
            globalDataType = bundle.getInt(KEY_TURN_AROUND_PAGE_DATA_TYPE);
        }

        // Runs only after all three fields are set, since the chain it starts ends in setupData,
        // which reads them.
        initControls();
    }

    @Override
    public void initControls() {
        // AppControl supplies the color ints and the tinted arrow drawables that the color bands
        // in setupData use.
        appControl = new AppControl(mainActivity);
        // Each lookup goes through the private findViewById, which searches rootView. An id
        // missing from the layout yields null, which fails only later, when setupData calls a
        // method on it.
        maxProgressView = (CircleProgressBar) findViewById(R.id.fragment_turn_around_report_cell_page_max_turn_around_progress);
        minProgressView = (CircleProgressBar) findViewById(R.id.fragment_turn_around_report_cell_page_min_turn_around_progress);
        averageProgressView = (CircleProgressBar) findViewById(R.id.fragment_turn_around_report_cell_page_average_turn_around_progress);
        guestAndTotalOrderText = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_guest_order_text);
        maxTurnAroundText = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_max_turn_around_text);
        minTurnAroundText = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_min_turn_around_text);
        avgTurnAroundText = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_avg_turn_around_text);
        maxTurnAroundMinus50Text = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_max_turn_around_minus_50);
        minTurnAroundMinus50Text = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_min_turn_around_minus_50);
        avgTurnAroundMinus50Text = (TextView) findViewById(R.id.fragment_turn_around_report_cell_page_avg_turn_around_minus_50);
        viewMaxTurnAroundArrow = findViewById(R.id.fragment_turn_around_report_cell_page_max_turn_around_arrow);
        viewMinTurnAroundArrow = findViewById(R.id.fragment_turn_around_report_cell_page_min_turn_around_arrow);
        viewAvgTurnAroundArrow = findViewById(R.id.fragment_turn_around_report_cell_page_avg_turn_around_arrow);

        // Every view must be bound before this call, because setupData writes to all of them.
        setupScreen();
    }

    @Override
    public void setupScreen() {
        // setupScreen, setupControls and doWork each only forward to the next step, so all drawing
        // actually happens in setupData.
        setupControls();
    }

    @Override
    public void setupControls() {
        doWork();
    }

    @Override
    public void doWork() {
        setupData();
    }

    /**
     * Fills every view from one row of the report. The staff and table branches are copies that
     * differ only in which list they read, so a change to the math, the labels or the color bands
     * has to be made in both to keep the two page kinds alike.
     */
    private void setupData() {
        // Worked example: an overall average of 00:02:00 is 120 seconds, so scaleSeconds becomes
        // 240. A row time of 00:02:00 then maps to 50 percent and 00:04:00 to 100 percent. A row
        // time above twice the average yields a percent above 100, which is passed to setProgress
        // unchanged.
        if (globalTurnAroundReportResponsePojo != null) {
            //Calculate scale seconds
            scaleSeconds = getSecondsFromTimeString(globalTurnAroundReportResponsePojo.getSALESDATA().getAvgtime()) * 2;
            //Check type staff
            if (globalDataType == TYPE_STAFF) {
                // Only the list for the chosen type is read. If that list is null or empty, the
                // views keep their inflated state and the other list is not used instead.
                List<StaffData> mainStaffData = globalTurnAroundReportResponsePojo.getSALESDATA().getStaffData();

                if (mainStaffData != null && mainStaffData.size() > 0) {
                    // globalDataPosition is used as given, so an index at or beyond the list size
                    // makes List.get throw IndexOutOfBoundsException.
                    StaffData staffData = mainStaffData.get(globalDataPosition);
                    //Initial second
                    int maxSecond = getSecondsFromTimeString(staffData.getMAX());
                    // Each of the three row times must be an "H:M:S" string.
                    // getSecondsFromTimeString throws on null or malformed text, which stops the
                    // rest of the page from being filled.
                    int minSecond = getSecondsFromTimeString(staffData.getMIN());
                    int avgSecond = getSecondsFromTimeString(staffData.getAVG());

                    //Convert second to percent
                    float maxPercent = getPercent(maxSecond, this.scaleSeconds);
                    // With the scale of 240 from above, a MAX of 00:03:00 (180 s) gives 75, a MIN
                    // of 00:01:00 (60 s) gives 25, and an AVG of 00:01:55 (115 s) gives 11500 /
                    // 240 = 47 after truncation.
                    float minPercent = getPercent(minSecond, this.scaleSeconds);
                    float avgPercent = getPercent(avgSecond, this.scaleSeconds);

                    // Offset from the midpoint, which is the report-wide average. The example
                    // values give 25 for max, -25 for min and -3 for avg. A negative offset means
                    // the row time is below the overall average.
                    float maxPercentMinus50 = maxPercent - 50;
                    float minPercentMinus50 = minPercent - 50;
                    float avgPercentMinus50 = avgPercent - 50;

                    //Set progress
                    maxProgressView.setProgress(maxPercent);
                    // The gauges receive the raw percent, not the offset, so each gauge's fill
                    // shows the time relative to twice the overall average.
                    minProgressView.setProgress(minPercent);
                    averageProgressView.setProgress(avgPercent);
                    //Set text as percent
                    maxProgressView.setText(maxPercent + "%");
                    // Concatenating a float produces text such as "75.0%", because getPercent
                    // always returns a whole number widened to float.
                    minProgressView.setText(minPercent + "%");
                    averageProgressView.setText(avgPercent + "%");
                    //Set text for bottom section
                    guestAndTotalOrderText.setText(staffData.getTOTAL() + " / " + staffData.getTOTREC());
                    // The labels show the time strings exactly as received, not the parsed
                    // seconds.
                    maxTurnAroundText.setText(staffData.getMAX());
                    minTurnAroundText.setText(staffData.getMIN());
                    avgTurnAroundText.setText(staffData.getAVG());

                    //Set - 50%
                    maxTurnAroundMinus50Text.setText("(" + Math.abs(maxPercentMinus50) + "%)");
                    // Math.abs drops the sign, so offsets of -25 and 25 both display as "(25.0%)".
                    // The arrow chosen below is the only place the direction appears.
                    minTurnAroundMinus50Text.setText("(" + Math.abs(minPercentMinus50) + "%)");
                    avgTurnAroundMinus50Text.setText("(" + Math.abs(avgPercentMinus50) + "%)");

                    //Set color for percent to progress bar
                    if (maxPercentMinus50 >= -5 && maxPercentMinus50 <= 5) {
                        // An offset within ±5 inclusive uses avg_turn, one within ±10 uses
                        // min_turn, and anything further uses max_turn. The tests run in that
                        // order, so the narrower band wins. In the example, avg at -3 gets
                        // avg_turn, while max at 25 and min at -25 both get max_turn. The gauge,
                        // its text and the offset label all receive the same color.
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        // An offset of exactly 0, meaning a row time equal to the overall average,
                        // counts as up. Only negative offsets get the down arrow.
                        if (maxPercentMinus50 >= 0) {
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));
                        }
                    } else if (maxPercentMinus50 >= -10 && maxPercentMinus50 <= 10) {
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        // Reached for offsets from 6 to 10 on either side. For example, a percent
                        // of 42 gives an offset of -8, which lands here with a down arrow.
                        if(maxPercentMinus50 >= 0){
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));
                        }
                    } else {
                        // Covers any percent above 60 or below 40. When scaleSeconds is 0, every
                        // percent is 0 and every offset is -50, so all three gauges end up here
                        // with down arrows.
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(maxPercentMinus50 >= 0){
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));
                        }
                    }

                    // The minimum gauge applies the same bands and arrow rule as the maximum
                    // gauge, using its own offset.
                    if (minPercentMinus50 >= -5 && minPercentMinus50 <= 5) {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        if (minPercentMinus50 >= 0) {
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));
                        }
                    } else if (minPercentMinus50 >= -10 && minPercentMinus50 <= 10) {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        if(minPercentMinus50 >= 0){
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));

                        }
                    } else {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(minPercentMinus50 >= 0){
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));
                        }
                    }

                    // The row's own average is judged against the report-wide average through the
                    // shared scale. A row whose average equals the overall one sits at exactly 50
                    // and gets avg_turn with an up arrow.
                    if (avgPercentMinus50 >= -5 && avgPercentMinus50 <= 5) {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        if (avgPercentMinus50 >= 0) {
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));
                        }
                    } else if (avgPercentMinus50 >= -10 && avgPercentMinus50 <= 10) {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        if( avgPercentMinus50 >= 0){
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));
                        }
                    } else {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(avgPercentMinus50 >= 0){
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));

                        }
                    }
                }
            }

            //Check type table
            if (globalDataType == TYPE_TABLE) {
                // This is a separate if, not an else. Because globalDataType holds a single value,
                // at most one of the two branches runs.
                List<TableData> mainTableData = globalTurnAroundReportResponsePojo.getSALESDATA().getTableData();

                // As in the staff branch, a null or empty table list leaves the views unchanged.
                if (mainTableData != null && mainTableData.size() > 0) {
                    // The same index rule applies here: it must be below the size of the table
                    // list.
                    TableData tableData = mainTableData.get(globalDataPosition);
                    //Initial second
                    int maxSecond = getSecondsFromTimeString(tableData.getMAX());
                    int minSecond = getSecondsFromTimeString(tableData.getMIN());
                    int avgSecond = getSecondsFromTimeString(tableData.getAVG());

                    //Convert second to percent
                    float maxPercent = getPercent(maxSecond, this.scaleSeconds);
                    float minPercent = getPercent(minSecond, this.scaleSeconds);
                    float avgPercent = getPercent(avgSecond, this.scaleSeconds);

                    // The offsets, bands and arrows below follow the staff branch step for step.
                    float maxPercentMinus50 = maxPercent - 50;
                    float minPercentMinus50 = minPercent - 50;
                    float avgPercentMinus50 = avgPercent - 50;

                    //Set progress
                    maxProgressView.setProgress(maxPercent);
                    minProgressView.setProgress(minPercent);
                    averageProgressView.setProgress(avgPercent);
                    //Set progress text
                    maxProgressView.setText(maxPercent + "%");
                    minProgressView.setText(minPercent + "%");
                    averageProgressView.setText(avgPercent + "%");
                    //Set text data at bottom section
                    guestAndTotalOrderText.setText(tableData.getTOTAL() + " / " + tableData.getTOTREC());
                    // Table rows show their own raw MAX, MIN and AVG strings, just as staff rows
                    // do.
                    maxTurnAroundText.setText(tableData.getMAX());
                    minTurnAroundText.setText(tableData.getMIN());
                    avgTurnAroundText.setText(tableData.getAVG());

                    //Set - 50%
                    maxTurnAroundMinus50Text.setText("(" + Math.abs(maxPercentMinus50) + "%)");
                    minTurnAroundMinus50Text.setText("(" + Math.abs(minPercentMinus50) + "%)");
                    avgTurnAroundMinus50Text.setText("(" + Math.abs(avgPercentMinus50) + "%)");

                    //Set color for percent to progress bar
                    if (maxPercentMinus50 >= -5 && maxPercentMinus50 <= 5) {
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        if (maxPercentMinus50 >= 0) {
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));
                        }
                    } else if (maxPercentMinus50 >= -10 && maxPercentMinus50 <= 10) {
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        if(maxPercentMinus50 >= 0){
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));

                        }
                    } else {
                        maxProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        maxProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        maxTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(maxPercentMinus50 >= 0){
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewMaxTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));
                        }
                    }

                    if (minPercentMinus50 >= -5 && minPercentMinus50 <= 5) {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        if (minPercentMinus50 >= 0) {
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));

                        }
                    } else if (minPercentMinus50 >= -10 && minPercentMinus50 <= 10) {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        if(minPercentMinus50 >= 0){
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));
                        }
                    } else {
                        minProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        minProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        minTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(minPercentMinus50 >= 0){
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewMinTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));
                        }
                    }

                    if (avgPercentMinus50 >= -5 && avgPercentMinus50 <= 5) {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.avg_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.avg_turn));
                        if (avgPercentMinus50 >= 0) {
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.avg_turn));
                        } else {
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.avg_turn));
                        }
                    } else if (avgPercentMinus50 >= -10 && avgPercentMinus50 <= 10) {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.min_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.min_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.min_turn));
                        if(avgPercentMinus50 >= 0){
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.min_turn));
                        }else{
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.min_turn));
                        }
                    } else {
                        averageProgressView.setProgressColor(appControl.getColorByID(R.color.max_turn));
                        averageProgressView.setTextColor(appControl.getColorByID(R.color.max_turn));
                        avgTurnAroundMinus50Text.setTextColor(appControl.getColorByID(R.color.max_turn));
                        if(avgPercentMinus50 >= 0){
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_up_black, R
                                    .color.max_turn));
                        }else{
                            viewAvgTurnAroundArrow.setBackground(appControl.getDrawableWithColor(R.drawable.ic_line_arrow_down_black, R
                                    .color.max_turn));
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses an "H:M:S" string into total seconds. For example, "01:02:03" gives 3600 + 120 + 3 =
     * 3723.
     */
    private int getSecondsFromTimeString(String time) {
        // split is called with no limit. A null string throws NullPointerException, and fewer than
        // three parts throws ArrayIndexOutOfBoundsException at parts[1] or parts[2]. Parts beyond
        // the third are ignored, so "0:1:2:9" parses as 62.
        String[] parts = time.split(":");

        // Integer.valueOf throws NumberFormatException on text that is not an integer, including
        // an empty part such as the middle one in "1::5" or a part with spaces. Leading zeros are
        // accepted, so "07" reads as 7.
        int hour = Integer.valueOf(parts[0]);
        int minute = Integer.valueOf(parts[1]);
        int second = Integer.valueOf(parts[2]);

        // Fields are not range-checked: hours may exceed 23 and minutes or seconds may exceed 59,
        // so "0:90:0" gives 5400. A minus sign in any part is accepted and subtracts from the
        // total.
        int hourInSec = hour * 60 * 60;
        int minuteInSec = minute * 60;

        // The int sum overflows only past about 596,523 hours, well beyond any realistic
        // turnaround time.
        return hourInSec + minuteInSec + second;
    }

    /**
     * Integer arithmetic is used before the result widens to float, so the percent is always a
     * whole number such as 37.0. For example, 90 seconds against a scale of 240 gives 9000 / 240 =
     * 37, not 37.5. A scaleSeconds of zero, which comes from an overall average time of 00:00:00,
     * gives 0 instead of dividing by zero.
     */
    private float getPercent(int currentSecond, int scaleSeconds) {
        // This guard keeps a zero overall average from throwing ArithmeticException in the integer
        // division below.
        if (scaleSeconds == 0) {
            return 0;
        }
        // currentSecond * 100 is computed in int and overflows once currentSecond exceeds
        // 21,474,836. The quotient truncates toward zero, so a negative input such as -90 against
        // 240 gives -37.
        return (currentSecond * 100) / scaleSeconds;
    }

    /**
     * Lookups are limited to this fragment's own layout, not the activity's. An id that is not in
     * the layout returns null, and a call made before onCreateView has set rootView throws
     * NullPointerException.
     */
    private View findViewById(int resourceID) {
        return rootView.findViewById(resourceID);
    }
}
