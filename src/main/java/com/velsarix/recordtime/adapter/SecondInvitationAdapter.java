/*
 * Shows invited people as rows with avatar, nickname, payment, phone and registration time, read
 * from a list of Friendentity result beans. setDatas replaces the whole list and redraws every
 * row, and getItemCount and onBindViewHolder both read that same list by position. Each holder
 * registers itself as its row's click and long-click handler, and only long presses reach the
 * listener, carrying the adapter position.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.Friendentity;

import java.util.ArrayList;
import java.util.List;

public class SecondInvitationAdapter extends RecyclerView.Adapter<SecondInvitationAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so getItemCount returns 0 before setDatas is first called; setDatas
     * then stores the caller's list itself, not a copy.
     */
    private List<Friendentity.InfoBean.ResultBean> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /**
         * Of the three callbacks, only onLongClick is invoked from within this adapter.
         */
        void onClick(View view,int position,int xiajiyaoqin,String isphone);
        void onClicknumberphone(View view, final String number,String payment);

        void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public SecondInvitationAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Friendentity.InfoBean.ResultBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public SecondInvitationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_secondinvitation, parent, false);
        return new SecondInvitationAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SecondInvitationAdapter.MyViewHolder holder, int position) {
        // An empty URL loads the default avatar, so a recycled row never keeps the previous
        // person's picture.
        if(!TextUtils.isEmpty(datas.get(position).getHeadTmg())){
            Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        }else {
            Glide.with(context).load(R.drawable.icon_novisitor).into(holder.imagemyheard);
        }
        if(!TextUtils.isEmpty(datas.get(position).getNickname())){
            holder.name.setText(datas.get(position).getNickname());
        }else {
            // A missing nickname shows as three asterisks, which also overwrites any name left on
            // a recycled row.
            holder.name.setText("***");
        }
        // Concatenating with an empty string makes the payment a String, so setText always gets
        // text whatever type getInvitePayment returns.
        holder.payment.setText(""+datas.get(position).getInvitePayment());
        holder.phonenumber.setText(datas.get(position).getPhone());
        holder.time.setText(datas.get(position).getRegTime());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        ImageView imagemyheard;
        TextView phonenumber;
        TextView payment;
        TextView name;
        TextView time;
        public MyViewHolder(View view) {
            super(view);
            imagemyheard = view.findViewById(R.id.imagemyheard);
            phonenumber = view.findViewById(R.id.phonenumber);
            payment = view.findViewById(R.id.paymentid);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Plain clicks are not forwarded to the listener
            if (onItemClickListener != null) {
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true marks the long press as consumed; with no listener it returns false
            // and the press is left unhandled.
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, getAdapterPosition());
                return true;
            }
            return false;
        }

    }
}
