/*
 * Shows a read-only list of material cards, numbered from 1, with a closing marker under the last
 * card. setData or refreshList hands the adapter a list and redraws every row; setData also stores
 * the repair-way code that each Holder reads while binding. Each Holder looks up its views once,
 * and its setData fills the quantity and the yes/no duty text. It then uses the stored way to pick
 * which code and name values, labels and optional row groups the card shows.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MatterInfo;

import java.util.List;

public class SuppliesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MatterInfo> data;
    /**
     * Repair-way code read by every Holder during binding; only setData writes it.
     */
    private String mMaintenanceWay;

    public void setData(List<MatterInfo> data, String maintenanceWay) {
        mMaintenanceWay = maintenanceWay;
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SuppliesAdapter.Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_supplies, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        ((Holder) viewHolder).setData(data.get(i));
        ((Holder) viewHolder).mTvSuppliesName.setText("物料" + (i+1));
        // Only the card at the last index shows the closing text and its line: with three items, i
        // == 2 shows them and i == 0 or 1 hides them. The else branch matters because a recycled
        // holder may still be VISIBLE from an earlier last position.
        if (data.size()-1==i) {
            ((Holder) viewHolder).mTvNoMore.setVisibility(View.VISIBLE);
            ((Holder) viewHolder).line_no_more.setVisibility(View.VISIBLE);
        } else {
            ((Holder) viewHolder).mTvNoMore.setVisibility(View.GONE);
            ((Holder) viewHolder).line_no_more.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView does not ask to bind
        // before data arrives.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    /**
     * Replaces only the list and redraws all rows; the way stored by an earlier setData call stays
     * in effect for the new rows.
     */
    void refreshList(List<MatterInfo> infoList){
        this.data = infoList;
        notifyDataSetChanged();
    }
    class Holder extends RecyclerView.ViewHolder {

        TextView mTvSuppliesName;
        /**
         * Label texts for the code and name rows; their wording changes per way, while mTvCode and
         * mTvName hold either the old or the new material's values.
         */
        TextView tempTvCode;
        TextView tempTvName;
        TextView mTvCode;
        TextView mTvName;
        TextView mTvCodeNew;
        TextView mTvNameNew;
        TextView mTvNum;
        TextView mTvNumTitle;
        TextView mTvYesOrNo;
        TextView mTvNoMore;
        /**
         * Row group for the second code/name pair, made visible only for way "2".
         */
        View mNewAndOldShow;
        /**
         * Row group shown for every way except "5".
         */
        View mGroupZry;
        View line_no_more;

        Holder(View itemView) {
            super(itemView);
            mTvSuppliesName = itemView.findViewById(R.id.tv_supplies_name);
            tempTvCode = itemView.findViewById(R.id.temp_tv_1);
            tempTvName = itemView.findViewById(R.id.temp_tv_2);
            mTvCode = itemView.findViewById(R.id.tv_code);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCodeNew = itemView.findViewById(R.id.tv_code_new);
            mTvNameNew = itemView.findViewById(R.id.tv_name_new);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvNumTitle = itemView.findViewById(R.id.temp_tv_3);
            mTvYesOrNo = itemView.findViewById(R.id.tv_yes_or_no);
            mTvNoMore = itemView.findViewById(R.id.tv_no_more);
            mNewAndOldShow = itemView.findViewById(R.id.group_new);
            mGroupZry = itemView.findViewById(R.id.group_zry);
            line_no_more = itemView.findViewById(R.id.line_no_more);
        }

        public void setData(MatterInfo info) {

            mTvNum.setText(info.getNum());

            // "1" = under warranty, "2" = not under warranty
            switch (info.getDutyMantence()) {
                case "1":
                    mTvYesOrNo.setText("是");
                    break;
                case "2":
                    mTvYesOrNo.setText("否");
                    break;
                default:
                    break;
            }
            // "1" = direct repair, "2" = replacement, "5" = addition
            switch (mMaintenanceWay) {
                case "1":
                    mNewAndOldShow.setVisibility(View.GONE);
                    mGroupZry.setVisibility(View.VISIBLE);
                    mTvCode.setText(info.getOldMatterCode());
                    mTvName.setText(info.getOldMatterName());
                    tempTvCode.setText("物料编号");
                    tempTvName.setText("物料名称");
                    mTvNumTitle.setText("数量");
                    break;
                case "2":
                    mNewAndOldShow.setVisibility(View.VISIBLE);
                    mGroupZry.setVisibility(View.VISIBLE);
                    tempTvCode.setText("旧物料编号");
                    tempTvName.setText("旧物料名称");
                    mTvCode.setText(info.getOldMatterCode());
                    mTvName.setText(info.getOldMatterName());
                    mTvCodeNew.setText(info.getNewMatterCode());
                    mTvNameNew.setText(info.getNewMatterName());
                    mTvNumTitle.setText("更换数量");
                    break;
                // For way "5" the new material goes into the primary code and name fields, and
                // both optional groups are hidden.
                case "5":
                    mNewAndOldShow.setVisibility(View.GONE);
                    mGroupZry.setVisibility(View.GONE);
                    mTvCode.setText(info.getNewMatterCode());
                    mTvName.setText(info.getNewMatterName());
                    tempTvCode.setText("新物料编号");
                    tempTvName.setText("新物料名称");
                    mTvNumTitle.setText("更换数量");
                    break;
                // Any other code only resets labels and group visibility; the code and name values
                // are not written.
                default:
                    mNewAndOldShow.setVisibility(View.GONE);
                    mGroupZry.setVisibility(View.VISIBLE);
                    tempTvCode.setText("物料编号");
                    tempTvName.setText("物料名称");
                    mTvNumTitle.setText("数量");
                    break;
            }

        }
    }
}
