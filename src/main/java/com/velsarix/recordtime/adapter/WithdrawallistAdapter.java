/*
 * Lists withdrawal requests as numbered rows with a status, time and amount, read from
 * Withdrawallist.InfoBean items. setDatas replaces the list and refresh clears it, both followed
 * by a full redraw, and each bind reads the bean at its position. A tap hands that bean to the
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
import com.velsarix.recordtime.entity.Withdrawallist;

import java.util.ArrayList;
import java.util.List;

public class WithdrawallistAdapter extends RecyclerView.Adapter<WithdrawallistAdapter.MyViewHolder> {
    private Context context;
    private List<Withdrawallist.InfoBean> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(Withdrawallist.InfoBean entity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public WithdrawallistAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Withdrawallist.InfoBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Clears the held list in place; after setDatas that is the caller's own list.
     */
    public void refresh(){
        this.datas.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public WithdrawallistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawalrecord, parent, false);
        return new WithdrawallistAdapter.MyViewHolder(view);
    }



    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any status containing the character 1 shows 待打款 (awaiting payment), so "1" and "10" both
        // match; every other value shows 已打款 (paid).
        if (datas.get(position).getStatus().contains("1")){
            holder.textcontent.setText("待打款");
        }else {
            holder.textcontent.setText("已打款");
        }

        // The 1-based position becomes a running number, so the first row reads 1. followed by its
        // ctime.
        holder.timetext.setText((position+1)+"."+datas.get(position).getCtime());
        // The title reads 申请提现 (withdrawal requested), then the amount and 元, so 100 gives
        // 申请提现100元.
        holder.texttitle.setText("申请提现"+datas.get(position).getAmount()+"元");
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView texttitle;
        TextView timetext;
        TextView textcontent;
        public MyViewHolder(View view) {
            super(view);
            texttitle = view.findViewById(R.id.texttitle);
            timetext = view.findViewById(R.id.timetext);
            textcontent = view.findViewById(R.id.textcontent);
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
