/*
 * Shows award records in a RecyclerView, one item_award row per record with its creation time and
 * type. The host replaces the whole list through setDatas. Taps and long presses on a row are
 * passed, with the row's position, to an optional listener.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.JingbiLogentity;

import java.util.ArrayList;
import java.util.List;

public class AwardAdapter extends RecyclerView.Adapter<AwardAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount is 0 until setDatas is called.
     */
    private List<JingbiLogentity.InfoBean> datas;
    private AwardAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    //设置Item点击监听
    public void setOnItemClickListener(AwardAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public AwardAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setDatas(List<JingbiLogentity.InfoBean> datas) {
        // Keeps the caller's list by reference instead of copying it; notifyDataSetChanged then
        // rebinds every visible row.
        this.datas = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public AwardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_award, parent, false);

        return new AwardAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AwardAdapter.MyViewHolder holder, int position) {
        // The creation time gets a fixed label meaning award arrival time, while the type text is
        // shown as it is.
        holder.time.setText("奖励到账时间："+datas.get(position).getCreTime());
        holder.type.setText(datas.get(position).getType());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView time,type;

        public MyViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.time);
            type = view.findViewById(R.id.type);
            //为ItemView添加点击事件
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the list, not the position
                // it had when bound.
                onItemClickListener.onClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, getAdapterPosition());
                // The long press is consumed only when a listener exists; without one, returning
                // false lets the view fall back to its default handling.
                return true;
            }
            return false;
        }
    }
}
