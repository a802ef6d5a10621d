/*
 * Shows head-data title/value pairs as rows, ordered by numeric seq from low to high. The
 * constructor sorts the caller's list in place and keeps that same list, so the caller sees the
 * new order and later changes to the list show up in the rows. RecyclerView calls
 * onCreateViewHolder to inflate a master_head_data_cell row, then onBindViewHolder to fill its two
 * text views from the entry at that position, with getItemCount bounding the positions.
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
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.HeadData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract, so it can only be created through a subclass, which may be an anonymous one.
 */
public abstract class MasterDashboardHeadDataRecyclerAdapter extends RecyclerView.Adapter<MasterDashboardHeadDataRecyclerAdapter.ViewHolder>
{
    private List<HeadData> headDataList;
    private Context context;
    private AppControl appControl;


    public MasterDashboardHeadDataRecyclerAdapter(Context context , List<HeadData> headDataList)
    {
        this.appControl = new AppControl(context);
        this.context = context;
        this.headDataList = headDataList;

        // The comparator orders by seq from high to low; the reverse below makes it low to high.
        Collections.sort(headDataList, new Comparator<HeadData>() {
            @Override
            public int compare(HeadData headData1, HeadData headData2)
            {
                // Stays 0 when either seq is null or does not parse, so such an entry compares
                // equal to the other. For "5" against "2", Integer.compare(2, 5) is negative, so
                // "5" sorts first.
                int result = 0;
                String seq1 = headData1.getSeq();
                String seq2 = headData2.getSeq();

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

        // Collections.sort is stable, so entries with equal seq keep their input order, and the
        // reverse then flips that order too: two entries with seq "1" in order A, B end up as B,
        // A.
        Collections.reverse(headDataList);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.master_head_data_cell, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        HeadData headData = headDataList.get(position);

        // A null entry skips both setText calls, so a recycled row keeps the text it showed last.
        if (headData != null)
        {
            // A null title or value shows "--", as a new row does.
            if (headData.getTitle() != null) {
                holder.textTitle.setText(headData.getTitle());
            } else {
                holder.textTitle.setText("--");
            }

            if (headData.getValue() != null) {
                holder.textValue.setText(headData.getValue());
            } else {
                holder.textValue.setText("--");
            }
        }
    }


    @Override
    public int getItemCount() {
        return headDataList == null ? 0 : headDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View itemView;

        private TextView textTitle;
        private TextView textValue;


        public ViewHolder(View itemView)
        {
            super(itemView);

            this.itemView = itemView;

            this.textTitle = (TextView)this.itemView.findViewById(R.id.master_head_data_cell_title);
            this.textValue = (TextView)this.itemView.findViewById(R.id.master_head_data_cell_text_value);
        }



        public View getItemView() {
            return itemView;
        }
    }
}
