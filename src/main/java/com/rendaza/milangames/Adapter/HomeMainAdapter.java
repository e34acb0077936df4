/*
 * Lists markets, each row showing its open and close times, name, status and result, for the UI
 * language reported by LocaleManager. rvstatus "0" hides the status and blocks every tap action.
 * Otherwise msg_status "1" marks a running market. Tapping its row or play icon opens Dashboard
 * with the game id and title, while a closed market vibrates and shakes its row. The chart icon
 * opens WebViewActivity with the market's chart URL.
 */
package com.rendaza.milangames.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Dashboard;
import com.rendaza.milangames.Model.HomeModel;
import com.rendaza.milangames.R;
import com.rendaza.milangames.Utility.LocaleManager;
import com.rendaza.milangames.WebViewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.MyViewHolder> {
    private final ArrayList<HomeModel> categorylist;
    private final Context context;
    /**
     * Set in onCreateViewHolder, so it is already read by the time any row is bound.
     */
    Locale locale;
    /**
     * "0" turns the list into display only: status hidden and every click handler does nothing.
     */
    String rvstatus;
    ProgressDialog pDialog;

    /**
     * The list is held by reference, not copied.
     */
    public HomeMainAdapter( Context activity, ArrayList<HomeModel> categorylist,String rvstatus,ProgressDialog pDialog){
        this.categorylist = categorylist;
        this.rvstatus=rvstatus;
        this.context = activity;
        this.pDialog=pDialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homelist, parent, false);  //Inflating the layout
        // The locale is read again each time a holder is created, so later binds use the language
        // current at the latest creation.
        locale = LocaleManager.getLocale(context.getResources());
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            // English shows raw times and the English name. Any other language prefixes each time
            // with a localized label and shows the Hindi name.
            if(locale.getLanguage().equals("en")) {
                holder.opentime.setText(categorylist.get(position).getOpen_time());
                holder.closetime.setText(categorylist.get(position).getClose_time());
                // With rvstatus "0" the status text and play icon are hidden. Their space stays
                // reserved because INVISIBLE is used, not GONE.
                if(rvstatus.equals("0")){
                    holder.txtmktstts.setVisibility(View.INVISIBLE);
                    holder.btnplimg.setVisibility(View.INVISIBLE);
                }
                else{
                    holder.btnplimg.setVisibility(View.VISIBLE);
                    // msg_status "1" means running and gets the play image. Any other value gets
                    // the cross image and close text.
                    if(categorylist.get(position).getMsg_status().equals("1")) {
                        holder.txtmktstts.setVisibility(View.VISIBLE);
                        holder.txtmktstts.setText("MARKET RUNNING");
                        holder.btnplimg.setImageResource(R.drawable.play);
                    }
                    else{
                        holder.txtmktstts.setText("MARKET CLOSE");
                        holder.btnplimg.setImageResource(R.drawable.cross);
                    }
                }
                holder.txttitle.setText(categorylist.get(position).getGame_name());

            }
            else{
                // The label and the time are joined by a space.
                holder.opentime.setText(holder.opentime.getResources().getText(R.string.orpntime)+" "+categorylist.get(position).getOpen_time());
                holder.closetime.setText(holder.opentime.getResources().getText(R.string.colosetime)+" "+categorylist.get(position).getClose_time());
                if(rvstatus.equals("0")){
                    holder.txtmktstts.setVisibility(View.INVISIBLE);
                }
                else{
                    holder.txtmktstts.setVisibility(View.VISIBLE);
                }
                holder.txttitle.setText(categorylist.get(position).getGame_name_hindi());
            }


            // The enabled state and status colour are applied in both languages, from msg_status
            // alone.
            if(categorylist.get(position).getMsg_status().equals("1")){
                holder.btnplimg.setEnabled(true);
                holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.greenhome));
            }
            else{
                holder.btnplimg.setEnabled(false);
                holder.txtmktstts.setTextColor(holder.btnplimg.getResources().getColor(R.color.homered));
            }

            // The missing half of the result is filled with asterisks. For example, open "123-4"
            // with an empty close gives "123-4*-***", and both present are joined with nothing
            // between.
            if(categorylist.get(position).getOpen_result().equals("") && categorylist.get(position).getClose_result().equals("")){
                holder.tvstar.setText("***-**-***");
            }
            else if(!categorylist.get(position).getOpen_result().equals("") && !categorylist.get(position).getClose_result().equals("")) {
                holder.tvstar.setText(categorylist.get(position).getOpen_result()+categorylist.get(position).getClose_result());
            }
            else if(!categorylist.get(position).getOpen_result().equals("")){
                holder.tvstar.setText(categorylist.get(position).getOpen_result()+"*-***");
            }
            else{
                holder.tvstar.setText("***-*"+categorylist.get(position).getClose_result());
            }

        // The handler uses the position captured at bind time.
        holder.linerback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!rvstatus.equals("0")){
                    // The English game name is always sent as the title, even when the row shows
                    // the Hindi name.
                    if(categorylist.get(position).getMsg_status().equals("1")){
                        Intent k=new Intent(context, Dashboard.class);
                        k.putExtra("id",categorylist.get(position).getGame_id());
                        k.putExtra("title",categorylist.get(position).getGame_name());
                        context.startActivity(k);
                    }
                else{
                    // A closed market gives feedback instead of navigating: a 500 ms vibration,
                    // then a shake.
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrate for 500 milliseconds
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // API 26 and newer use VibrationEffect. Older versions fall back to the
                        // long-duration vibrate call.
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }

                    Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

                    // The shake runs on the whole row in both handlers, even when the play icon
                    // was the view tapped.
                    holder.linerback.startAnimation(myAnim);
                    }

                }

                }
        });

        // Gives the play icon the same open-or-shake behaviour as the row.
        holder.btnplimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!rvstatus.equals("0")) {
                    if (categorylist.get(position).getMsg_status().equals("1")) {

                        Intent k = new Intent(context, Dashboard.class);
                        k.putExtra("id", categorylist.get(position).getGame_id());
                        k.putExtra("title", categorylist.get(position).getGame_name());
                        context.startActivity(k);

                    } else {
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrate for 500 milliseconds
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(500);
                        }

                        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

                        holder.linerback.startAnimation(myAnim);

                    }
                }
            }
        });

            // The chart URL is passed under the extra key "id", and nothing opens while rvstatus
            // is "0".
            holder.imgchart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!rvstatus.equals("0")){
                    Intent k=new Intent(context,WebViewActivity.class);
                    k.putExtra("id",categorylist.get(position).getWeb_chart_url());
                    context.startActivity(k);
                    }
                }
            });

    }


    @Override
    public int getItemCount() {
        return categorylist.size();
    }


    /**
     * Of the star views, only tvstar is written by onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView opentime,closetime,txttitle,txtmktstts;
        TextView tvstar,tvstar1,tvstar2,tvstar3,tvstar4,tvstar5,tvstar6,tvstar7,tvstar8,tvstar9;
        ImageView btnplimg;
        LinearLayout linerback;
        ImageView imgchart;

        public MyViewHolder(View itemView) {
            super(itemView);
            opentime=itemView.findViewById(R.id.opentime);
            closetime=itemView.findViewById(R.id.closetime);
            btnplimg=itemView.findViewById(R.id.btnplimg);
            txttitle=itemView.findViewById(R.id.txttitle);
            txtmktstts=itemView.findViewById(R.id.txtmktstts);
            linerback=itemView.findViewById(R.id.linerback);
            imgchart=itemView.findViewById(R.id.imgchart);

            tvstar=itemView.findViewById(R.id.tvstar);
            tvstar1=itemView.findViewById(R.id.tvstar1);
            tvstar2=itemView.findViewById(R.id.tvstar2);
            tvstar3=itemView.findViewById(R.id.tvstar3);
            tvstar4=itemView.findViewById(R.id.tvstar4);
            tvstar5=itemView.findViewById(R.id.tvstar5);
            tvstar6=itemView.findViewById(R.id.tvstar6);
            tvstar7=itemView.findViewById(R.id.tvstar7);
            tvstar8=itemView.findViewById(R.id.tvstar8);
            tvstar9=itemView.findViewById(R.id.tvstar9);
        }
    }


}
