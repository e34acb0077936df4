/*
 * Lists markets with their open time, close time and English name. Tapping a card opens
 * WebViewActivity with that market's chart URL.
 */
package com.rendaza.milangames.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.R;
import com.rendaza.milangames.WebViewActivity;

import java.util.ArrayList;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.MyViewHolder> {
    private final ArrayList<HomeModel> categorylist;
    private final Context context;

    /**
     * The list is held by reference, so later changes to it show after the adapter is notified.
     */
    public TimeTableAdapter(Context activity, ArrayList<HomeModel> categorylist) {
        this.categorylist = categorylist;
        this.context = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timetablelist, parent, false);  //Inflating the layout
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

            // Times are shown as the model gives them, with no locale-dependent labels.
            holder.opentime.setText(categorylist.get(position).getOpen_time());
            holder.closetime.setText(categorylist.get(position).getClose_time());
                holder.txttitle.setText(categorylist.get(position).getGame_name());

                // A new listener replaces the old one on each bind, so a recycled card opens the
                // chart of the row it shows now.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent k=new Intent(context,WebViewActivity.class);
                        // The chart URL travels under the extra key "id".
                        k.putExtra("id",categorylist.get(position).getWeb_chart_url());
                        context.startActivity(k);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }


    /**
     * The holder caches the three text views and the clickable card.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView opentime,closetime,txttitle;
        CardView card;

        public MyViewHolder(View itemView) {
            super(itemView);
            opentime=itemView.findViewById(R.id.opentime);
            closetime=itemView.findViewById(R.id.closetime);
            card=itemView.findViewById(R.id.card);
            txttitle=itemView.findViewById(R.id.txttitle);
        }
    }


}
