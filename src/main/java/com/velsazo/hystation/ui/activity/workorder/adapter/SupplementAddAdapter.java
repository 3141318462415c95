/*
 * Renders an editable list of material entries as RecyclerView cards and lets the user delete or
 * edit each one. The adapter owns its list, and every mutator changes it and then calls
 * notifyDataSetChanged so all visible rows rebind. MyHolder fills a card from one MatterInfo,
 * choosing labels and visible groups from the maintenance model value (1, 2 or 3). Tapping delete
 * removes the row in place. Tapping edit opens AddSupplementSuppliesActivity for result with the
 * VIN code, work-order code and the tapped entry, so the hosting Activity receives the result.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.workorder.supplementsupplies.AddSupplementSuppliesActivity;
import com.velsazo.hystation.ui.entity.MatterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplementAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created empty in the constructor and never replaced, so the reference from
     * getmMatterInfoList stays valid for the adapter's lifetime.
     */
    private List<MatterInfo> mMatterInfoList;
    /**
     * Public so code outside the holder can read the last clicked row index; onClick writes it
     * before acting, and it is not otherwise reset.
     */
    public int position;
    private String mVinCode;
    private String mWoCode;
    /**
     * Must be an Activity rather than a plain Context because the edit click calls
     * startActivityForResult on it.
     */
    private Activity context;

    public SupplementAddAdapter(String vinCode, String woCode, Activity context) {
        this.mVinCode = vinCode;
        this.mWoCode = woCode;
        this.context = context;
        mMatterInfoList = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after one of the
     * notifying methods or an explicit notify call.
     */
    public List<MatterInfo> getmMatterInfoList() {
        return mMatterInfoList;
    }

    /**
     * Each mutator ends with a full notifyDataSetChanged rather than a ranged notify, which is
     * what makes every card's title number recompute after an insert, removal or replacement.
     */
    public void add(MatterInfo matterInfo) {
        mMatterInfoList.add(matterInfo);
        notifyDataSetChanged();
    }

    /**
     * The index must lie within the list, or List.remove throws IndexOutOfBoundsException.
     */
    public void delete(int position) {
        mMatterInfoList.remove(position);
        notifyDataSetChanged();
    }

    public void modity(int position, MatterInfo matterInfo) {
        mMatterInfoList.set(position, matterInfo);
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the owned list instead of keeping the caller's reference.
     */
    public void refresh(List<MatterInfo> matterInfoList) {
        mMatterInfoList.clear();
        mMatterInfoList.addAll(matterInfoList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_rv_supplies, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mMatterInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // ObjectUtils.isEmpty covers both null and an empty list, giving 0 rows in either case.
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Group mGroup;
        TextView mTv_yes_or_no;
        TextView mTv_num;
        TextView mTv_name_new;
        TextView mTv_code_new;
        TextView mTv_name_old;
        TextView mTv_code_old;
        TextView mTv_way;
        TextView mTemp_way;
        TextView mTemp_tv_4;
        TextView mTemp_tv_3;
        TextView mTemp_tv_2;
        TextView mTvTitleName;
        EditText mEt_info;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitleName = itemView.findViewById(R.id.tv_title_name);
            mTemp_tv_2 = itemView.findViewById(R.id.temp_tv_2);
            mTemp_tv_3 = itemView.findViewById(R.id.temp_tv_3);
            mTemp_tv_4 = itemView.findViewById(R.id.temp_tv_4);
            mTemp_way = itemView.findViewById(R.id.temp_way);
            mTv_way = itemView.findViewById(R.id.tv_way);
            mTv_code_old = itemView.findViewById(R.id.tv_code_old);
            mTv_name_old = itemView.findViewById(R.id.tv_name_old);
            mTv_code_new = itemView.findViewById(R.id.tv_code_new);
            mTv_name_new = itemView.findViewById(R.id.tv_name_new);
            mTv_num = itemView.findViewById(R.id.tv_num);
            mTv_yes_or_no = itemView.findViewById(R.id.tv_yes_or_no);
            mEt_info = itemView.findViewById(R.id.et_info);
            mGroup = itemView.findViewById(R.id.group);
            // These two groups get the same visibility on every card, so they are set once per
            // holder instead of on each bind.
            itemView.findViewById(R.id.group_zry).setVisibility(View.GONE);
            itemView.findViewById(R.id.group_way).setVisibility(View.VISIBLE);


            // Both buttons share this holder as listener and are told apart by view id in onClick.
            itemView.findViewById(R.id.tv_delete).setOnClickListener(this);
            itemView.findViewById(R.id.tv_edit).setOnClickListener(this);

        }

        public void setData(MatterInfo matterInfo) {

            View group_gzj = itemView.findViewById(R.id.group_gzj);
            View group_gzj_1 = itemView.findViewById(R.id.group_gzj_1);

            // The title number is the 1-based adapter position, e.g. position 0 shows suffix 1;
            // after a delete the full rebind renumbers the cards below it.
            mTvTitleName.setText("物料" + (getAdapterPosition() + 1));

            TextView tv_gzj = itemView.findViewById(R.id.tv_gzj);
            tv_gzj.setText(matterInfo.getOldUniqueCode());

            TextView tv_gzj_01 = itemView.findViewById(R.id.tv_gzj_1);
            tv_gzj_01.setText(matterInfo.getNewUniqueCode());

            // Model 2 is the only case that shows mGroup, holding the old code and name fields,
            // next to the new ones.
            if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 2)) {//更换
                mGroup.setVisibility(View.VISIBLE);
                mTemp_tv_2.setText("新物料编号");
                mTemp_tv_3.setText("新物料名称");
                mTemp_tv_4.setText("更换数量");

                mTv_code_old.setText(matterInfo.getOldMatterCode());
                mTv_name_old.setText(matterInfo.getOldMatterName());
                mTv_code_new.setText(matterInfo.getNewMatterCode());
                mTv_name_new.setText(matterInfo.getNewMatterName());
                mTv_way.setText("换件维修");

                // Each unique-code group is shown only when its code is non-empty; isEmpty is
                // called directly, so these codes must not be null.
                if (matterInfo.getOldUniqueCode().isEmpty()) {
                    group_gzj.setVisibility(View.GONE);
                } else {
                    group_gzj.setVisibility(View.VISIBLE);
                }
                if (matterInfo.getNewUniqueCode().isEmpty()) {
                    group_gzj_1.setVisibility(View.GONE);
                } else {
                    group_gzj_1.setVisibility(View.VISIBLE);
                }

            } else {
                // For any model other than 2, the old-item group and the first unique-code row are
                // hidden before the model-specific branch runs.
                mGroup.setVisibility(View.GONE);
                group_gzj.setVisibility(View.GONE);
                if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 1)) {//直接修复
                    mTemp_tv_2.setText("物料编号");
                    mTemp_tv_3.setText("物料名称");
                    mTemp_tv_4.setText("数量");
                    // Model 1 shows the old code, old name and old unique code in the fields and
                    // row that model 2 uses for the new ones.
                    mTv_code_new.setText(matterInfo.getOldMatterCode());
                    mTv_name_new.setText(matterInfo.getOldMatterName());
                    if (matterInfo.getOldUniqueCode().isEmpty()) {
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    mTv_way.setText("直接维修");
                    tv_gzj_01.setText(matterInfo.getOldUniqueCode());
                } else if (ObjectUtils.equals(matterInfo.getMaintenceModel(), 3)) {
                    // Model 3 fills the same fields from the new code, new name and new unique
                    // code.
                    mTemp_tv_2.setText("新物料编号");
                    mTemp_tv_3.setText("新物料名称");
                    mTemp_tv_4.setText("更换数量");
                    mTv_code_new.setText(matterInfo.getNewMatterCode());
                    mTv_name_new.setText(matterInfo.getNewMatterName());
                    if (matterInfo.getNewUniqueCode().isEmpty()) {
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    mTv_way.setText("加装件维修");
                    tv_gzj_01.setText(matterInfo.getNewUniqueCode());
                }
            }

            // Set for every model; only the values "1" and "2" of getDutyMantence change
            // mTv_yes_or_no, so any other value leaves whatever text the view already held.
            mTv_num.setText(matterInfo.getNum());
            if (matterInfo.getDutyMantence().equals("1")) {
                mTv_yes_or_no.setText("是");
            } else if (matterInfo.getDutyMantence().equals("2")) {
                mTv_yes_or_no.setText("否");
            }

        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The holder may have no adapter position, such as during a pending layout pass, and
            // acting then would use index -1.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Recorded before the switch so it is already set when the started activity returns
            // its result.
            position = adapterPosition;
            switch (v.getId()) {
                case R.id.tv_delete:
                    delete(getAdapterPosition());
                    break;
                case R.id.tv_edit:
                    // The cast requires MatterInfo to implement Serializable; otherwise it throws
                    // ClassCastException on the click.
                    Intent intent = new Intent(context, AddSupplementSuppliesActivity.class).
                            putExtra("vinCode", mVinCode).
                            putExtra("woCode", mWoCode)
                            .putExtra("MatterInfo", (Serializable) mMatterInfoList.get(getAdapterPosition()));
                    // Request code 1010 is what the hosting Activity sees in onActivityResult for
                    // this edit.
                    context.startActivityForResult(intent, 1010);
                    break;

            }
        }
    }
}
