/*
 * Shows sales-data tiles, each with a title bar in a color named by the item, a border of the same
 * color, a value and an icon loaded from a URL. The constructor sorts the caller's list in place
 * by numeric seq, low to high, then builds listColors with one resolved color per item in that
 * sorted order. onBindViewHolder reads the item and its color at the same position, so the two
 * lists must keep the same length and order. Changing the data list after construction without
 * making a new adapter breaks that pairing. getItemCount bounds positions by the data list alone.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.SalesData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MasterDashboardReportRecyclerAdapter extends RecyclerView.Adapter<MasterDashboardReportRecyclerAdapter.ViewHolder>
{
    /**
     * Fallback color resource for a null or unrecognized color name; it goes through getColorByID
     * like every other entry.
     */
    private final int NO_COLOR = R.color.colorAccent;
    private final int NO_IMAGE = -1;

    private List<SalesData> itemSalesDataList;
    /**
     * Parallel to itemSalesDataList: entry i is the color value for item i, filled once in the
     * constructor.
     */
    private List<Integer> listColors;
    private List<Integer> listImages;

    private Context context;
    private AppControl appControl;


    public MasterDashboardReportRecyclerAdapter(Context context , List<SalesData> itemSalesData)
    {
        this.context = context;
        this.itemSalesDataList = itemSalesData;

        this.appControl = new AppControl(context);

        this.listColors = new ArrayList<Integer>();
        this.listImages = new ArrayList<Integer>();

        // Same comparator as the head-data adapter: seq from high to low, reversed below; null or
        // non-numeric seq compares as equal.
        Collections.sort(itemSalesData, new Comparator<SalesData>() {
            @Override
            public int compare(SalesData salesData1, SalesData salesData2)
            {
                // As in the head-data adapter, 0 is kept when a seq is null or fails to parse. The
                // comparison is numeric, not textual: "10" against "9" gives Integer.compare(9,
                // 10) < 0, so "10" comes first before the reverse.
                int result = 0;
                String seq1 = salesData1.getSeq();
                String seq2 = salesData2.getSeq();

                if (seq1 != null && seq2 != null)
                {
                    try
                    {
                        int int_seq1 = Integer.parseInt(seq1);
                        int int_seq2 = Integer.parseInt(seq2);

                        result = Integer.compare(int_seq2, int_seq1);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                return result;
            }
        });

        // The colors are built after this reverse, so their order matches the list RecyclerView
        // reads.
        Collections.reverse(itemSalesData);


        // one resolved color per item, in the same order as the list
        for (SalesData salesData : itemSalesData)
        {
            String color = salesData.getColor();
            salesData.getIcon();

            // Names match exactly and case-sensitively: "Sky Blue" with its space maps to
            // sky_blue, while "sky blue" or "SkyBlue" gets NO_COLOR. Every branch adds exactly one
            // entry, which keeps listColors the same size as the data list.
            if (color != null)
            {
                if (color.equals("Yellow"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_yellow));
                }
                else if (color.equals("Red"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_red));
                }
                else if (color.equals("Blue"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_blue));
                }
                else if (color.equals("Brown"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_brown));
                }
                else if (color.equals("Green"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_green));
                }
                else if (color.equals("Orange"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_orange));
                }
                else if (color.equals("Gray"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_gray));
                }
                else if (color.equals("Pink"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_pink));
                }
                else if (color.equals("Sky Blue"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_sky_blue));
                }
                else if (color.equals("Magenta"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_magenta));
                }
                else if (color.equals("Purple"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_purple));
                }
                else if (color.equals("Cyan"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_cyan));
                }
                else if (color.equals("Indigo"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_indigo));
                }
                else if (color.equals("Marron"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_marron));
                }
                else if (color.equals("Orchid"))
                {
                    this.listColors.add(this.appControl.getColorByID(R.color.master_dashboard_color_orchid));
                }
                else
                {
                    this.listColors.add(this.appControl.getColorByID(NO_COLOR));
                }
            }
            else
            {
                this.listColors.add(this.appControl.getColorByID(NO_COLOR));
            }
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.master_report_cell, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        SalesData salesData = this.itemSalesDataList.get(position);

        // Relies on listColors having an entry at every position the data list has; if the data
        // list has grown since construction, this get throws.
        final int color = this.listColors.get(position);

        // Title and value are set as given, with no "--" placeholder for null as in the head-data
        // adapter.
        holder.textTitle.setText(salesData.getTitle());
        holder.textValue.setText(salesData.getValue());

        // A new drawable is made on each bind, so each row gets its own stroke color rather than
        // sharing one mutable drawable.
        GradientDrawable border = new GradientDrawable();

        border.setShape(GradientDrawable.RECTANGLE);
        // Passes 1 and 2, with the screen's display metrics, to AppControl.convertDpToPixel for
        // the stroke width and corner radius.
        border.setStroke(AppControl.convertDpToPixel(1, this.context.getResources().getDisplayMetrics()), color);
        border.setCornerRadius(AppControl.convertDpToPixel(2, this.context.getResources().getDisplayMetrics()));

        // Text colors are set on every bind: the title white over the item's color and the value
        // black inside the bordered layout.
        holder.textTitle.setTextColor(this.appControl.getColorByID(R.color.white));
        holder.textValue.setTextColor(this.appControl.getColorByID(R.color.black));

        holder.textTitle.setBackgroundColor(color);
        holder.layoutSubMain.setBackground(border);

        String imageURL = salesData.getIcon();

        // Glide loads the icon URL as a bitmap into the background image view and shows
        // blank_image until the load finishes.
        Glide.with(this.context)
                .load(imageURL)
                .asBitmap()
                .placeholder(R.drawable.blank_image)
                .into(holder.imageViewBackgroundImage);
    }


    @Override
    public int getItemCount()
    {
        return this.itemSalesDataList == null ? 0 : this.itemSalesDataList.size();
    }


    /**
     * Holds the row's views, looked up once by id when the row is inflated, so binding needn't
     * search for them again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;

        private RelativeLayout layoutMain;

        private RelativeLayout layoutSubMain;

        private TextView textTitle;
        private TextView textValue;

        private ImageView imageViewBackgroundImage;


        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.layoutMain = (RelativeLayout) this.itemView.findViewById(R.id.master_report_cell_main_layout);

            this.layoutSubMain = (RelativeLayout) this.itemView.findViewById(R.id.master_report_cell_parent_layout);

            this.textTitle = (TextView) this.itemView.findViewById(R.id.master_report_cell_text_title);
            this.textValue = (TextView) this.itemView.findViewById(R.id.master_report_cell_text_value);

            this.imageViewBackgroundImage = (ImageView) this.itemView.findViewById(R.id.master_report_cell_view_image_background_icon);
        }


        public View getItemView() {
            return itemView;
        }
    }
}
