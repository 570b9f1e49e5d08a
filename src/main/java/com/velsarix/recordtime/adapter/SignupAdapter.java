/*
 * Lists Signupentity.DataBean items as rows showing title, type, address, a range per month in 元,
 * a range of people, a time and a company name. setDatas swaps in a list, addDatas appends to the
 * held one and refresh empties it, each followed by a full redraw. Every bind reads the bean at
 * its position, and a tap passes that bean to the listener.
 */
package com.velsarix.recordtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.entity.Signupentity;

import java.util.ArrayList;
import java.util.List;

public class SignupAdapter extends RecyclerView.Adapter<SignupAdapter.MyViewHolder> {
    private Context context;
    /**
     * Begins empty so nothing shows before data arrives; after setDatas it is the caller's own
     * list, which addDatas and refresh then modify directly.
     */
    private List<Signupentity.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(Signupentity.DataBean signupentity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public SignupAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Signupentity.DataBean> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Signupentity.DataBean> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, so a list passed to setDatas is emptied too.
     */
    public void refresh(){
        this.datas.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return datas.size();
    }

    public SignupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_signup, parent, false);
        return new SignupAdapter.MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nemetext.setText(datas.get(position).getTitle());
        holder.texttype.setText(datas.get(position).getTexing());
        holder.addresstext.setText(datas.get(position).getAddr());
        // The two xinzi values are joined by a hyphen and suffixed 元/月, so 3000 and 5000 display
        // as 3000-5000元/月.
        holder.wagestext.setText(datas.get(position).getXinzi_xia()+"-"+datas.get(position).getXinzi_shang()+"元/月");
        // The renshu values follow the same pattern with 人, so 5 and 10 give 5-10人.
        holder.numbertext.setText(datas.get(position).getRenshu_xia()+"-"+datas.get(position).getRenshu_shang()+"人");
        holder.timetext.setText(datas.get(position).getCtime());
        holder.companytext.setText(datas.get(position).getCompany_name());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timetext;
        TextView nemetext;
        TextView wagestext;
        TextView addresstext;
        TextView companytext;
        TextView numbertext;
        TextView texttype;
        public MyViewHolder(View view) {
            super(view);
            timetext = view.findViewById(R.id.timetext);
            nemetext = view.findViewById(R.id.nemetext);
            addresstext = view.findViewById(R.id.addresstext);
            numbertext = view.findViewById(R.id.numbertext);
            companytext = view.findViewById(R.id.companytext);
            wagestext = view.findViewById(R.id.wagestext);
            texttype = view.findViewById(R.id.texttype);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the row's current place in the adapter, so the
                        // bean passed is the one shown there even after earlier rows moved.
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
