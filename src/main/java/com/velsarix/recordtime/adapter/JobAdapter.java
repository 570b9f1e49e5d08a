/*
 * Shows job postings in a RecyclerView and marks each one the user has signed up for. addDatas
 * appends pages and refresh empties the list. setsignupDatas supplies the sign-ups, and issignup
 * matches them against each job's id on every bind and on every tap. Each change calls
 * notifyDataSetChanged, so the whole list redraws. Each holder wires its click once and looks up
 * its bean by position only when tapped.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.Jobentity;
import com.velsarix.recordtime.entity.Signupentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists job postings. A job the user signed up for shows "已报名", and a tap hands the DataBean
 * and whether the user signed up for it to the listener.
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.MyViewHolder> {
    private Context context;
    /**
     * Never null: it is created empty in the constructor, addDatas only appends to it and refresh
     * only clears it.
     */
    private List<Jobentity.DataBean> datas;
    /**
     * Starts null and stays so until setsignupDatas is called.
     */
    private List<Signupentity.DataBean> signupDatas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(Jobentity.DataBean outputEntity, boolean isshoucan);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public JobAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so pages pile up; call refresh first to start over. Passing
     * null throws, because ArrayList.addAll reads the argument.
     */
    public void addDatas(List<Jobentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * The user's sign-ups; null means none.
     */
    public void setsignupDatas(List<Signupentity.DataBean> signupDatas) {
        this.signupDatas = signupDatas;
        notifyDataSetChanged();
    }

    /**
     * 是否已报名
     */
    private boolean issignup(Jobentity.DataBean bean) {
        if (signupDatas != null) {
            for (Signupentity.DataBean signup : signupDatas) {
                if (bean.getId().equals(signup.getZhiwei_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getItemCount() {
        return datas.size();
    }

    public JobAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
        return new JobAdapter.MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Jobentity.DataBean bean = datas.get(position);
        holder.nemetext.setText(bean.getTitle());
        holder.texttype.setText(bean.getTexing());
        holder.addresstext.setText(bean.getAddr());
        // Joins the two bounds as text: xinzi_xia "3000" and xinzi_shang "5000" give
        // "3000-5000元/月". A null bound prints as "null".
        holder.wagestext.setText(bean.getXinzi_xia() + "-" + bean.getXinzi_shang() + "元/月");
        holder.numbertext.setText(bean.getRenshu_xia() + "-" + bean.getRenshu_shang() + "人");
        holder.companytext.setText(bean.getCompany_name());
        // Set in both directions because holders are recycled; setting only VISIBLE would leave
        // the mark on a reused row.
        holder.signuptext.setVisibility(issignup(bean) ? View.VISIBLE : View.GONE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nemetext;
        TextView texttype;
        TextView addresstext;
        TextView wagestext;
        TextView numbertext;
        TextView companytext;
        TextView signuptext;

        public MyViewHolder(View view) {
            super(view);
            nemetext = view.findViewById(R.id.nemetext);
            texttype = view.findViewById(R.id.texttype);
            addresstext = view.findViewById(R.id.addresstext);
            wagestext = view.findViewById(R.id.wagestext);
            numbertext = view.findViewById(R.id.numbertext);
            companytext = view.findViewById(R.id.companytext);
            signuptext = view.findViewById(R.id.signuptext);
            // The listener field is read at tap time, so a listener set after the rows exist still
            // takes effect.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition reads the holder's position at tap time rather than
                        // the position it was bound at.
                        Jobentity.DataBean bean = datas.get(getAdapterPosition());
                        onItemClickListener.onClick(bean, issignup(bean));
                    }
                }
            });
        }
    }
}
