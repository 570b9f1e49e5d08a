/*
 * Draws one sign-in day cell per string in datas, with the day number and label taken from the
 * position rather than from the strings. The signed-day count arrives separately through the int
 * overload of setDatas, and each bind compares it with the position to set the day marker and its
 * left and right connectors. Bonus text for days 3, 7 and 14 is read from SharedUtil at bind time,
 * so a redraw picks up changed stored values. A tap hands the tapped position's string to the
 * listener.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a run of sign-in days. A day counts as checked when its zero-based index is below
 * signedDays.
 */
public class SigninAdapter extends RecyclerView.Adapter<SigninAdapter.MyViewHolder> {
    private Context context;
    private List<String> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * While this is -1 no position is below it, so every day renders unchecked until setDatas(int)
     * is called.
     */
    private int signedDays = -1;

    public SigninAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public interface OnItemClickListener {
        void onClick(String code);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<String> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Changes only the checked count; the number of cells still comes from datas.
     */
    public void setDatas(int signedDays){
        this.signedDays = signedDays;
        notifyDataSetChanged();
    }

    public void addDatas(List<String> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh(){
        this.datas.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public SigninAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_signin, parent, false);
        return new SigninAdapter.MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Positions are zero-based, so the first cell reads 1 and 第1天 (day 1).
        holder.datetext.setText(""+(position+1));
        holder.textcontent.setText("第"+(position+1)+"天");
        // Other cells use INVISIBLE, which keeps the label's space, and the else branch resets
        // visibility on recycled holders.
        if ((position+1) == 3){
            holder.goldnumber.setVisibility(View.VISIBLE);
            holder.goldnumber.setText(SharedUtil.getString("thirdday"));
        }else if((position+1) == 7){
            holder.goldnumber.setVisibility(View.VISIBLE);
            holder.goldnumber.setText(SharedUtil.getString("sevenday"));
        }else if ((position+1) == 14){
            holder.goldnumber.setVisibility(View.VISIBLE);
            // Day 14 adds a second line with the friendnumber value out of 5, so a stored 3 gives
            // (3/5).
            holder.goldnumber.setText(SharedUtil.getString("fourteenday")+"\n("+ SharedUtil.getString("friendnumber")+"/5)");

        }else {
            holder.goldnumber.setVisibility(View.INVISIBLE);
        }
        // With signedDays 3, positions 0 and 1 light both connectors, position 2 lights only its
        // left connector and shows ✓ instead of its number, and positions 3 onward are cleared.
        if (position < signedDays){
            holder.datetext.setSelected(true);
            if (position != signedDays-1){
                holder.viewl.setSelected(true);
                holder.viewr.setSelected(true);
            }else{
                holder.viewl.setSelected(true);
                holder.viewr.setSelected(false);
                holder.datetext.setText("✓");
            }
        }else {
            holder.datetext.setSelected(false);
            holder.viewl.setSelected(false);
            holder.viewr.setSelected(false);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView datetext;
        TextView textcontent;
        TextView goldnumber;
        View viewr;
        View viewl;

        public MyViewHolder(View view) {
            super(view);
            viewr = view.findViewById(R.id.viewr);
            viewl = view.findViewById(R.id.viewl);
            textcontent = view.findViewById(R.id.textcontent);
            datetext = view.findViewById(R.id.datetext);
            goldnumber = view.findViewById(R.id.goldnumber);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
