/*
 * Binds a list of ServerstationFaultRecordInfo entries to rows showing four text fields: spn, fmi,
 * pcode and the fault message. setmDataList swaps in a new list and refreshes all rows, and
 * EmptyUtil.isEmpty decides when the count is zero. The holder caches its four TextViews at
 * creation and fills them on every bind.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.ServerstationFaultRecordInfo;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and casts
 * it.
 */
public class FaultRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServerstationFaultRecordInfo> mDataList;

    public FaultRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given; a null or empty list shows no rows.
     */
    public void setmDataList(List<ServerstationFaultRecordInfo> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_fault_record, null);
        return new FaultRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates FaultRecordViewHolder
        // instances.
        FaultRecordViewHolder holder = (FaultRecordViewHolder) viewHolder;
        holder.setData(mDataList.get(i));

    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    class FaultRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_info_spn, tv_info_fmi, tv_info_pc, tv_guzhangmiaosu;

        public FaultRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_info_spn = itemView.findViewById(R.id.tv_info_spn);
            tv_info_fmi = itemView.findViewById(R.id.tv_info_fmi);
            tv_info_pc = itemView.findViewById(R.id.tv_info_pc);
            tv_guzhangmiaosu = itemView.findViewById(R.id.tv_guzhangmiaosu);
        }

        /**
         * Each getter's value is set directly as the text of its view, with no formatting or
         * fallback.
         */
        private void setData(ServerstationFaultRecordInfo info){
            tv_info_spn.setText(info.getSpn());
            tv_info_fmi.setText(info.getFmi());
            tv_info_pc.setText(info.getPcode());
            tv_guzhangmiaosu.setText(info.getFaultMesg());
        }
    }
}
