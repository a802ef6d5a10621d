/*
 * Lists menu drawer entries, each with a name and an icon drawable, and hands taps on a row to the
 * subclass. onBindViewHolder fills the row from the model at that position. It then sets a click
 * listener on the row's main layout that calls the abstract onListItemClick with that model and
 * position. The list is kept as passed, neither copied nor sorted.
 */
package com.almetor.eposdashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.MenuDrawerModel;

import java.util.List;

public abstract class MenuDrawerRecyclerViewAdapter extends RecyclerView.Adapter<MenuDrawerRecyclerViewAdapter.ViewHolder>
{
    private List<MenuDrawerModel> itemMenuDrawerModelData;
    private Context context;
    private AppControl appControl;



    public MenuDrawerRecyclerViewAdapter(Context context , List<MenuDrawerModel> itemMenuDrawerModelData)
    {
        this.appControl = new AppControl(context);
        this.context = context;
        this.itemMenuDrawerModelData = itemMenuDrawerModelData;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_list_cell, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final MenuDrawerModel menuDrawerModelData = this.itemMenuDrawerModelData.get(position);

        holder.textMenuName.setText(menuDrawerModelData.getMenuName());
        // The icon resource id is resolved to a drawable through AppControl and set as the
        // background of a plain View, not as an image source.
        holder.viewImageIcon.setBackground(this.appControl.getDrawableByID(menuDrawerModelData.getIconResId()));

        // A new listener replaces any earlier one on a recycled row. It captures the model and
        // position at bind time, so if items move without a rebind, the click reports the old
        // position.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onListItemClick(menuDrawerModelData , position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list must not be null; unlike the master dashboard adapters, there is no null check
        // here.
        return itemMenuDrawerModelData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;
        private RelativeLayout layoutMain;
        private View viewImageIcon;
        private TextView textMenuName;

        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.layoutMain = (RelativeLayout) this.itemView.findViewById(R.id.menu_list_cell_layout_parent);
            this.viewImageIcon = this.itemView.findViewById(R.id.menu_list_cell_text_menu_name_view_image);
            this.textMenuName = (TextView) this.itemView.findViewById(R.id.menu_list_cell_text_menu_name);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Implemented by the subclass to act on a tapped entry; it runs on the UI thread from the
     * row's click listener.
     */
    public abstract void onListItemClick(MenuDrawerModel listItem , int position);
}
