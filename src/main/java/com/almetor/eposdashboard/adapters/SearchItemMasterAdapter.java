/*
 * Lists search results by item name and reports taps to the subclass. onBindViewHolder sets the
 * name from the entry at the position. It also sets a click listener on the name text view that
 * calls the abstract onListItemClick with the holder, the entry and that position.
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
import com.almetor.eposdashboard.models.searchItemMasterResponsePojo.ITEMDATum;

import java.util.List;

public abstract class SearchItemMasterAdapter extends RecyclerView.Adapter<SearchItemMasterAdapter.ViewHolder>
{
    private List<ITEMDATum> searchItemMasterList;
    private Context context;
    private AppControl appControl;


    public SearchItemMasterAdapter(Context context , List<ITEMDATum> searchItemMasterDataList)
    {
        this.appControl = new AppControl(context);
        this.context = context;
        this.searchItemMasterList = searchItemMasterDataList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_cell, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final ITEMDATum searchData = this.searchItemMasterList.get(position);

        holder.textItemName.setText(searchData.getITEMNAME());

        // Only the name text view takes the click, so taps elsewhere in the row do nothing here.
        // The position passed on is the one captured at bind time.
        holder.textItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onListItemClick(holder, searchData, position);
            }
        });


    }


    @Override
    public int getItemCount()
    {
        // The list must not be null.
        return this.searchItemMasterList.size();
    }


    /**
     * The holder is passed along, so the subclass can reach the tapped row's views, for example
     * through getItemView.
     */
    public abstract void onListItemClick(ViewHolder holder, ITEMDATum searchData, int position);


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;

        private TextView textItemName;


        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.textItemName = (TextView)this.itemView.findViewById(R.id.list_cell_title);
        }


        public View getItemView()
        {
            return itemView;
        }
    }

}
