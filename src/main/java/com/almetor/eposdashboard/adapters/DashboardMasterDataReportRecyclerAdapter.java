/*
 * Shows master data entries as dashboard cards in a RecyclerView and passes card taps to the
 * abstract onItemClick. The constructor sorts the caller's list in place by its numeric seq value.
 * Each bind then fills one card with the entry's title and value, an accent-colored outline, and
 * an icon loaded by Glide from the entry's URL. The adapter also creates and starts its own Volley
 * queue, which onDetachedFromRecyclerView stops again.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.dashboardResponsePojo.MasterData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class DashboardMasterDataReportRecyclerAdapter extends RecyclerView.Adapter<DashboardMasterDataReportRecyclerAdapter.ViewHolder> {

    private List<MasterData> masterDataList;
    private RequestQueue requestQueue;
    private Context context;
    private AppControl appControl;
    private List<Integer> listImages;

    /**
     * The list is kept by reference and sorted in place, so the caller's own list ends up in the
     * order the adapter shows.
     */
    public DashboardMasterDataReportRecyclerAdapter(Context context, List<MasterData> masterDataList) {
        this.context = context;
        this.masterDataList = masterDataList;
        // Volley.newRequestQueue gives this adapter instance a separate queue, and start() sets
        // its dispatch threads running.
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();
        appControl = new AppControl(context);
        listImages = new ArrayList<>();

        // The comparator orders by seq from high to low before the reverse; items with a null or
        // non-numeric seq compare as equal.
        Collections.sort(masterDataList, new Comparator<MasterData>() {
            @Override
            public int compare(MasterData masterData1, MasterData masterData2) {

                String seq1 = masterData1.getSeq();
                String seq2 = masterData2.getSeq();

                int c = 0;

                if (seq1 != null && seq2 != null) {
                    int intSeq1 = 0, intSeq2 = 0;
                    try {
                        intSeq1 = Integer.parseInt(seq1);
                        intSeq2 = Integer.parseInt(seq2);
                        // The arguments are swapped, so seq 5 against seq 2 gives a negative
                        // result and 5 sorts before 2.
                        c = Integer.compare(intSeq2, intSeq1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return c;
            }
        });

        // Reversing the descending order gives ascending seq order: seq values "1", "3", "2" sort
        // to 3, 2, 1 and end up as 1, 2, 3.
        Collections.reverse(masterDataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MasterData masterDataModel = masterDataList.get(position);

        // The accent color is looked up once per bind and used for both the title background and
        // the card outline.
        int color = appControl.getColorByID(R.color.colorAccent);

        // The entry's title goes into textValue, which is drawn white on the accent background,
        // and its value goes into textTitle.
        holder.textValue.setText(masterDataModel.getTitle());

        holder.textTitle.setText(masterDataModel.getValue());

        holder.textValue.setTextColor(appControl.getColorByID(R.color.white));

        holder.textValue.setBackgroundColor(color);

        // Each bind builds a new rectangle drawable with a 1 dp accent stroke and 2 dp rounded
        // corners, converted to pixels with the current display metrics.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(AppControl.convertDpToPixel(1, context.getResources().getDisplayMetrics()), color);
        drawable.setCornerRadius(AppControl.convertDpToPixel(2, context.getResources().getDisplayMetrics()));

        holder.layoutParent.setBackground(drawable);

        String iconURL = masterDataModel.getIcon();

        // iconURL must be non-null here, because trim() is called on it below.
        Log.i("IMAGE_URl", iconURL);

        // Tint the loaded icon with the accent color and use it as the icon background
        Glide.with(context).load(iconURL.trim()).asBitmap().placeholder(R.drawable.blank_image).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                e.printStackTrace();
                // Returning false lets Glide handle the failure on the target itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The loaded bitmap is wrapped and tinted with SRC_IN, so only its opaque pixels
                // take the accent color, and it becomes the background of imageViewImage.
                Drawable dr = new BitmapDrawable(context.getResources(), resource);
                dr.setColorFilter(new PorterDuffColorFilter(appControl.getColorByID(R.color.colorAccent), PorterDuff.Mode.SRC_IN));
                holder.imageViewImage.setBackground(dr);
                // Returning false lets Glide go on to put the untinted bitmap into
                // imageViewBackgroundImage, the target given to into().
                return false;
            }
        }).into(holder.imageViewBackgroundImage);

        holder.layoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap reports the entry and the position captured when the card was bound.
                onItemClick(masterDataModel, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return masterDataList == null ? 0 : masterDataList.size();
    }

    // The queue started in the constructor is stopped when the list lets go of this adapter,
    // e.g. when a dashboard refresh sets a new one.
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        requestQueue.stop();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private RelativeLayout layoutParent, layoutMain;
        private TextView textTitle, textValue;
        private ImageView imageViewImage, imageViewBackgroundImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            layoutMain = (RelativeLayout) itemView.findViewById(R.id.dashboard_cell_main_layout);
            layoutParent = (RelativeLayout) itemView.findViewById(R.id.dashboard_cell_parent_layout);
            textTitle = (TextView) itemView.findViewById(R.id.dashboard_cell_text_title);
            textValue = (TextView) itemView.findViewById(R.id.dashboard_cell_text_value);
            imageViewBackgroundImage = (ImageView) itemView.findViewById(R.id.dashboard_cell_view_image_background_icon);
            imageViewImage = (ImageView) itemView.findViewById(R.id.dashboard_cell_view_image_icon);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Called with the tapped entry and its bind-time position; the subclass decides what a tap
     * does.
     */
    public abstract void onItemClick(MasterData masterData, int position);
}
