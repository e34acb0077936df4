/*
 * Shows a list of placed entries in rows, with one of three layouts picked by the screen type
 * given to the constructor, and lets the user delete a row with its image button. A delete first
 * tells the host screen, through OnPriceChaged, the row index, the entry's bit id and its points.
 * It then removes the row at that same index from this adapter's list and from
 * GameAdapter.selectedGame. The two lists are therefore kept parallel by index.
 */
package com.rendaza.milangames.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rendaza.milangames.Model.BitformModel;
import com.rendaza.milangames.R;

import java.util.ArrayList;
import java.util.Locale;

public class BitMilnGMMEsAdapter extends RecyclerView.Adapter<BitMilnGMMEsAdapter.MyViewHolder> {
    /**
     * This is the caller's own list, held by reference, so removing a row here also changes the
     * list the host passed in.
     */
    private ArrayList<BitformModel> result = new ArrayList<>();
    String typescreen;
    Locale locale;
    /**
     * The host is taken from the constructor's context, so it is the screen that gets told about
     * each deletion.
     */
    private final OnPriceChaged onPriceChaged;

    /**
     * The callback gets the row index, bit id and points of the row being deleted, called before
     * the row leaves the list.
     */
    public static interface OnPriceChaged {
        public void changeItemCount(int index,String value,String points);
    }

    /**
     * The cast throws ClassCastException here if the context does not implement OnPriceChaged.
     * typescreen stays fixed for the adapter's life and picks the layout for every row.
     */
    public BitMilnGMMEsAdapter(Context context, ArrayList<BitformModel> result,String typescreen) {
        this.typescreen=typescreen;
        onPriceChaged = (OnPriceChaged) context;
        this.result = result;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bitlist, parent, false);  //Inflating the layout
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Mode "1" fills the first card with points, session and digits.
        if(typescreen.equals("1")) {
            holder.tvpoints.setText(result.get(position).getPoints()+" Points");
            holder.tvtime.setText(result.get(position).getSession());
            holder.rllist.setVisibility(View.VISIBLE);
            holder.tvdigits.setText(result.get(position).getDigits());
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current adapter position is read at tap time, not the bound position,
                    // because earlier deletions shift the rows below them.
                    int position = holder.getAdapterPosition();
                    // A second tap while the row is being removed has no position.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }


                    // The host is called before the removal, so the index and the getters still
                    // refer to the row that was tapped.
                    onPriceChaged.changeItemCount(position,result.get(position).getBit_id(),result.get(position).getPoints());

                    result.remove(position);
                    // The same index is removed from the shared selection, which holds only while
                    // both lists are in the same order. For example, deleting row 2 drops item 2
                    // of each list.
                    GameAdapter.selectedGame.remove(position);
                    notifyItemRemoved(position);
                    // Rows from the deleted index onward are marked changed so they rebind with
                    // their new positions.
                    notifyItemRangeChanged(position,result.size());


                }
            });
        }
        else if(typescreen.equals("1s")){
            // Mode "1s" uses the same first card as mode "1" but leaves out the session.
            holder.tvdigits.setText(result.get(position).getDigits());
            holder.tvpoints.setText(result.get(position).getPoints()+" Points");
            holder.rllist.setVisibility(View.VISIBLE);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    onPriceChaged.changeItemCount(position,result.get(position).getBit_id(),result.get(position).getPoints());

                    result.remove(position);
                    GameAdapter.selectedGame.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,result.size());


                }
            });
        }
        else{
            // Any other typescreen value uses the second card, which also shows the close digits
            // and is wired to the second delete image.
            holder.tvclosedigits1.setText(result.get(position).getDigitsclose());
            holder.tvpoints1.setText(result.get(position).getPoints()+" Points");
            holder.rllist1.setVisibility(View.VISIBLE);
            holder.tvdigits1.setText(result.get(position).getDigits());
            holder.tvtime1.setText(result.get(position).getSession());
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onPriceChaged.changeItemCount(position,result.get(position).getBit_id(),result.get(position).getPoints());

                    result.remove(position);
                    GameAdapter.selectedGame.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,result.size());


                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return result.size();
    }


    /**
     * The holder looks up the views of both card variants, and each mode fills only one of them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvdigits1,tvpoints1,tvtime1,tvtime,tvdigits,tvpoints,tvclosedigits1;
        ImageView img,img1;
        RelativeLayout rl;
        CardView rllist,rllist1;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvdigits1=itemView.findViewById(R.id.tvdigits1);
            tvpoints1=itemView.findViewById(R.id.tvpoints1);
            tvtime1=itemView.findViewById(R.id.tvtime1);
            img=itemView.findViewById(R.id.img);
            rl=itemView.findViewById(R.id.relativ1);
            tvtime=itemView.findViewById(R.id.tvtime);
            rllist=itemView.findViewById(R.id.relatlist);
            tvclosedigits1=itemView.findViewById(R.id.tvclosedigits1);
            tvdigits=itemView.findViewById(R.id.tv_digits);
            tvpoints=itemView.findViewById(R.id.tv_points);
            img1=itemView.findViewById(R.id.img1);
            rllist1=itemView.findViewById(R.id.rllist1);
        }
    }


}
