/*
 * Binds SpecialTaskInfo rows into list items that show the activity code, name, deadline, a level
 * label and a status icon. A tap on a row is passed, with its position and task, to the listener
 * set by the owning screen. Setting a new list always refreshes every row.
 */
package com.velsazo.hystation.ui.activity.specialinitiative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.SpecialTaskInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class SpecialTaskAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SpecialTaskInfo> list;
    private CommitemOnClickLinser onClickLinser;

    public SpecialTaskAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    /**
     * Stores the caller's list reference, not a copy, so rows appended to that list are shown on
     * the next refresh.
     */
    public void setList(List<SpecialTaskInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        SpecialTaskViewHodler viewHodler = new SpecialTaskViewHodler(LayoutInflater.from(context).inflate(R.layout.item_special_task, viewGroup, false));
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SpecialTaskViewHodler specialTaskViewHodler = (SpecialTaskViewHodler) viewHolder;
        // Reads the task at the same index of the stored list.
        specialTaskViewHodler.setData(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(list) ? 0 : list.size();
    }

    class SpecialTaskViewHodler extends RecyclerView.ViewHolder {
        TextView tv_code, tv_item_title, tv_date, tv_level;
        ImageView iv_deal_with;
        ConstraintLayout clall;

        public SpecialTaskViewHodler(@NonNull View itemView) {
            super(itemView);
            tv_code = itemView.findViewById(R.id.tv_code);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_deal_with = itemView.findViewById(R.id.iv_deal_with);
            tv_level = itemView.findViewById(R.id.tv_level);
            clall = itemView.findViewById(R.id.clall);
        }

        public void setData(int pos, SpecialTaskInfo specialTaskInfo) {
            // The listener receives the position and task captured at bind time and must be set
            // before any tap.
            clall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(pos, specialTaskInfo);
                }
            });
            //处理状态
            switch (specialTaskInfo.getSpecialActiveStatus().replace(".0", "")) {
                case "1":
                    iv_deal_with.setImageResource(R.mipmap.icon_dcl);
                    break;
                case "2":
                    iv_deal_with.setImageResource(R.mipmap.icon_ygq);
                    break;
                case "3":
                    iv_deal_with.setImageResource(R.mipmap.icon_ywc);
                    break;
            }
            // The level codes "1", "2" and "3" become the A, B and C grade labels; any other code
            // leaves the label text unchanged.
            switch (specialTaskInfo.getActiveLevel()) {
                case "1":
                    tv_level.setText("A级");
                    break;
                case "2":
                    tv_level.setText("B级");
                    break;
                case "3":
                    tv_level.setText("C级");
                    break;
            }
            // Code, name and deadline are shown exactly as stored, so fields that were missing in
            // the response appear as empty strings.
            tv_code.setText(specialTaskInfo.getActiveCode());
            tv_item_title.setText(specialTaskInfo.getActiveName());
            tv_date.setText(specialTaskInfo.getDeadlineTime());


        }
    }
}
