/*
 * Shows withdrawal records as rows with an amount, a start time and a serial number, read from
 * WithdrawRecordentity result beans. setDatas replaces the list and triggers a full redraw, and
 * each bind reads the bean at its position. Every holder handles its own click and long click and
 * forwards both to the listener with the view and the current adapter position.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.WithdrawRecordentity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.MyViewHolder> {
    private Context context;
    private List<WithdrawRecordentity.InfoBean.ResultBean> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view,int position);
        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public WithdrawalAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<WithdrawRecordentity.InfoBean.ResultBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public WithdrawalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        return new WithdrawalAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The amount is prefixed with a plus sign, so 50 shows as +50.
        holder.profitnumber.setText("+"+datas.get(position).getAmount());
        // Fixed labels precede the values: 提现发起时间 (withdrawal start time) before addtime and 提现流水号
        // (withdrawal serial number) before odd.
        holder.withdrawaltime.setText("提现发起时间："+datas.get(position).getAddtime());
        holder.withdrawalodd.setText("提现流水号："+datas.get(position).getOdd());
        datas.get(position).getStatus();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        ImageView bclogo;
        TextView profitnumber;
        TextView withdrawaltime;
        TextView withdrawalodd;
        public MyViewHolder(View view) {
            super(view);
            profitnumber = view.findViewById(R.id.profitnumber);
            withdrawaltime = view.findViewById(R.id.withdrawaltime);
            withdrawalodd = view.findViewById(R.id.withdrawalodd);
            bclogo = view.findViewById(R.id.bclogo);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // With no listener registered, a tap does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, getAdapterPosition());
            }
        }


        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener took the long press, so without one the press is
            // not consumed.
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, getAdapterPosition());
                return true;
            }
            return false;
        }

    }
}
