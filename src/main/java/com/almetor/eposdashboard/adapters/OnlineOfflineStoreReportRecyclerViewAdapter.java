/*
 * Lists stores with the name colored by online or offline status, plus the time each was last
 * checked. onBindViewHolder reads each entry's status, space name and last checked time. It turns
 * the time from seconds into a Calendar and formats it through GetDateTime. Subclasses must
 * implement onListItemClick to be concrete.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.onlineOfflineStoreReportResponsePojo.StoreStatusData;
import com.almetor.eposdashboard.utils.GetDateTime;

import java.util.Calendar;
import java.util.List;

public abstract class OnlineOfflineStoreReportRecyclerViewAdapter extends RecyclerView.Adapter<OnlineOfflineStoreReportRecyclerViewAdapter.ViewHolder>
{
    private List<StoreStatusData> listStoreStatusData;
    private Context context;
    private AppControl appControl;


    public OnlineOfflineStoreReportRecyclerViewAdapter(Context context , List<StoreStatusData> storeStatusData)
    {
        this.appControl = new AppControl(context);
        this.context = context;
        this.listStoreStatusData = storeStatusData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_cell_online_offline_status, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final StoreStatusData storeStatusData = this.listStoreStatusData.get(position);

                // Status is matched without regard to case and must be non-null. Any value other
                // than "online" or "offline" sets no color, so the text keeps the color it already
                // had, from the layout or from the item last bound to this recycled row.
                if (storeStatusData.getStatus().equalsIgnoreCase("online"))
                {
                    holder.textName.setTextColor(this.appControl.getColorByID(R.color.online));
                }
                if (storeStatusData.getStatus().equalsIgnoreCase("offline"))
                {
                    holder.textName.setTextColor(this.appControl.getColorByID(R.color.offline));
                }

                holder.textName.setText(storeStatusData.getSpaceName());

                // last checked time is in seconds; append "000" to get milliseconds
                long milliSeconds = Long.parseLong(storeStatusData.getLastCheckedTime() + "000");
                // For a value of "60", the string "60000" gives 60000 ms, one minute after the
                // epoch; a non-numeric value makes Long.parseLong throw NumberFormatException.
                // Calendar.getInstance uses the device's default time zone, so the same timestamp
                // shows different clock times in different zones.
                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(milliSeconds);

                GetDateTime getDateTime = new GetDateTime(calendar);

                // The shown text is GetDateTime's readable date, a space, then the 24-hour hour,
                // minute and second joined by colons; any zero padding comes from GetDateTime.
                holder.textDateTime.setText(getDateTime.getFormattedReadableDate() + " " + getDateTime.getHour24() + ":" + getDateTime.getMinute() + ":" + getDateTime.getSecond());
    }

    @Override
    public int getItemCount()
    {
        // The list must not be null.
        return this.listStoreStatusData.size();
    }

    public abstract void onListItemClick(ViewHolder holder, StoreStatusData storeStatusData, int position);


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;

        private LinearLayout layoutParent;

        private TextView textName;
        private TextView textDateTime;


        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.layoutParent = (LinearLayout) this.itemView.findViewById(R.id.list_cell_online_offline_status_parent_layout);

            this.textName = (TextView) this.itemView.findViewById(R.id.list_cell_online_offline_status_text_name);
            this.textDateTime = (TextView) this.itemView.findViewById(R.id.list_cell_online_offline_status_text_date_time);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
