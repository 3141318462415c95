/*
 * Shows a list of supplement records, each card with a title, a time, an audit-status label and a
 * nested list of its materials. The list is supplied through refresh and kept by reference. Every
 * bind builds a fresh SupplementSuppliesItemAdapter for the record's appendMaterielDtoList and
 * attaches it to the card's inner RecyclerView.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.SupplementSuppliesItem;

import java.util.List;

public class SupplementSuppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SupplementSuppliesItem> mSupplementsuppliesList;
    /**
     * Used only to build the nested RecyclerView's LinearLayoutManager on each bind.
     */
    private Context context;

    public SupplementSuppliesAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<SupplementSuppliesItem> supplementsuppliesList) {
        // Keeps the caller's list itself, so later changes the caller makes to it appear only
        // after another refresh or notify.
        this.mSupplementsuppliesList = supplementsuppliesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_supplement_supplies_record, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mSupplementsuppliesList.get(position));

    }


    @Override
    public int getItemCount() {
        // Until refresh is first called the field is null, and this reports 0 rows instead of
        // throwing.
        return ObjectUtils.isEmpty(mSupplementsuppliesList) ? 0 : mSupplementsuppliesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_time;
        TextView tv_state;
        RecyclerView rv_supplies;

        SupplementSuppliesItemAdapter itemAdapter;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            rv_supplies = itemView.findViewById(R.id.rv_supplies);

        }

        public void setData(SupplementSuppliesItem supplementSuppliesItem) {

            tv_title.setText(supplementSuppliesItem.title);
            tv_time.setText(supplementSuppliesItem.applyTime);


            // A new inner adapter and layout manager are created on every bind, so a recycled card
            // never shows the previous record's materials.
            itemAdapter = new SupplementSuppliesItemAdapter(supplementSuppliesItem.appendMaterielDtoList);
            rv_supplies.setLayoutManager(new LinearLayoutManager(context));
            rv_supplies.setAdapter(itemAdapter);

            // auditStatus 1 and 2 each get their own label; any other value, including 0, falls to
            // the default label.
            switch (supplementSuppliesItem.auditStatus) {
                case 1:
                    tv_state.setText("已通过");
                    break;
                case 2:
                    tv_state.setText("已驳回");
                    break;
                default:
                    tv_state.setText("待审核");
                    break;
            }

        }

    }
}
