/*
 * Backs the editable list of materials on WorkOrderRepairActivity, where each card can be deleted
 * or opened for editing. The adapter and the activity hold the same list object: refresh stores it
 * in both places, and a deletion changes it in place before refreshing. Each card reads the
 * activity's dealWay at bind time to choose its labels, its old/new code rows and its unique-code
 * rows, so a new dealWay shows only after the next refresh. Editing starts AddSuppliesActivity for
 * a result with request code 1010, passing the tapped item and the identifiers given to the
 * constructor.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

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
import com.velsazo.hystation.ui.activity.workorder.AddSuppliesActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderRepairActivity;
import com.velsazo.hystation.ui.activity.workorder.constants.MaintenanceWay;
import com.velsazo.hystation.ui.entity.MatterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuppliesRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MatterInfo> mMatterInfoList;
    private WorkOrderRepairActivity mActivity;
    /**
     * Adapter position of the last tapped card, written before either button is handled; it is
     * public so code outside the adapter can read it.
     */
    public int position;
    private String mVinCode;
    private String mWoCode;

    public SuppliesRvAdapter(WorkOrderRepairActivity activity, String vinCode, String woCode) {
        mActivity = activity;
        this.mVinCode = vinCode;
        this.mWoCode = woCode;
    }

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to the returned
     * list reach the adapter only after refresh is called with it.
     */
    public List<MatterInfo> getMatterInfoList() {
        return mMatterInfoList == null ? new ArrayList<>() : mMatterInfoList;
    }

    public void refresh(List<MatterInfo> matterInfoList) {
        // Only GONE is undone, so the list is revealed the first time data is supplied.
        if (mActivity.getRvSupplies().getVisibility() == View.GONE) {
            mActivity.getRvSupplies().setVisibility(View.VISIBLE);
        }
        // Both fields get the same reference, so later in-place changes such as a deletion are
        // seen by the activity without copying.
        this.mMatterInfoList = matterInfoList;
        mActivity.matterInfoList = matterInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_supplies, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((MyHolder) viewHolder).setData(mMatterInfoList.get(i));
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvTitleName;
        TextView mTemp_tv_2;
        TextView mTemp_tv_3;
        TextView mTemp_tv_4;
        TextView mTv_code_old;
        TextView mTv_name_old;
        TextView mTv_code_new;
        TextView mTv_name_new;
        TextView mTv_num;
        TextView mTv_yes_or_no;
        EditText mEt_info;
        /**
         * Group around the old code and name rows, visible only when dealWay is CHANGEREPAIR.
         */
        Group mGroup;
        /**
         * Row group hidden only for ADDREPAIR.
         */
        View group_zry;

        MyHolder(View itemView) {
            super(itemView);
            mTvTitleName = itemView.findViewById(R.id.tv_title_name);
            mTemp_tv_2 = itemView.findViewById(R.id.temp_tv_2);
            mTemp_tv_3 = itemView.findViewById(R.id.temp_tv_3);
            mTemp_tv_4 = itemView.findViewById(R.id.temp_tv_4);
            mTv_code_old = itemView.findViewById(R.id.tv_code_old);
            mTv_name_old = itemView.findViewById(R.id.tv_name_old);
            mTv_code_new = itemView.findViewById(R.id.tv_code_new);
            mTv_name_new = itemView.findViewById(R.id.tv_name_new);
            mTv_num = itemView.findViewById(R.id.tv_num);
            mTv_yes_or_no = itemView.findViewById(R.id.tv_yes_or_no);
            mEt_info = itemView.findViewById(R.id.et_info);
            mGroup = itemView.findViewById(R.id.group);
            group_zry = itemView.findViewById(R.id.group_zry);
            itemView.findViewById(R.id.tv_delete).setOnClickListener(this);
            itemView.findViewById(R.id.tv_edit).setOnClickListener(this);
        }

        public void setData(MatterInfo matterInfo) {
            // The unique-code rows are looked up on each bind rather than kept in fields.
            View group_gzj = itemView.findViewById(R.id.group_gzj);
            View group_gzj_1 = itemView.findViewById(R.id.group_gzj_1);
            mTvTitleName.setText("物料" + (getAdapterPosition() + 1));
            TextView tv_gzj = itemView.findViewById(R.id.tv_gzj);
            // tv_gzj_1 gets the new unique code first; the DIRECTREPAIR branch below overwrites it
            // with the old one because that way shows a single row.
            tv_gzj.setText(matterInfo.getOldUniqueCode());
            TextView tv_gzj_1 = itemView.findViewById(R.id.tv_gzj_1);
            tv_gzj_1.setText(matterInfo.getNewUniqueCode());
            if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.CHANGEREPAIR)) {
                mGroup.setVisibility(View.VISIBLE);
                mTemp_tv_2.setText("新物料编号");
                mTemp_tv_3.setText("新物料名称");
                mTemp_tv_4.setText("更换数量");
                mTv_code_old.setText(matterInfo.getOldMatterCode());
                mTv_name_old.setText(matterInfo.getOldMatterName());
                mTv_code_new.setText(matterInfo.getNewMatterCode());
                mTv_name_new.setText(matterInfo.getNewMatterName());
                // isEmpty is called directly, so both unique-code getters must return non-null
                // strings; an empty code hides its row.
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
                // Outside CHANGEREPAIR the old-code group and the first unique-code row are
                // hidden, and only the *_new views carry data. For a dealWay that is neither
                // DIRECTREPAIR nor ADDREPAIR, those labels and values keep whatever the recycled
                // view last held.
                mGroup.setVisibility(View.GONE);
                group_gzj.setVisibility(View.GONE);
                if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.DIRECTREPAIR)) {
                    mTemp_tv_2.setText("物料编号");
                    mTemp_tv_3.setText("物料名称");
                    mTemp_tv_4.setText("数量");
                    // Direct repair has only the existing material, so its old code and name go
                    // into the views that CHANGEREPAIR uses for the new one.
                    mTv_code_new.setText(matterInfo.getOldMatterCode());
                    mTv_name_new.setText(matterInfo.getOldMatterName());
                    if (matterInfo.getOldUniqueCode().isEmpty()) {
                        group_gzj_1.setVisibility(View.GONE);
                    } else {
                        group_gzj_1.setVisibility(View.VISIBLE);
                    }
                    tv_gzj_1.setText(matterInfo.getOldUniqueCode());
                } else if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.ADDREPAIR)) {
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
                    tv_gzj_1.setText(matterInfo.getNewUniqueCode());
                }

            }
            // getDutyMantence is dereferenced by equals, so it must be non-null; values other than
            // "1" and "2" leave the previous text.
            mTv_num.setText(matterInfo.getNum());
            // "1" = under warranty, "2" = not under warranty
            if (matterInfo.getDutyMantence().equals("1")) {
                mTv_yes_or_no.setText("是");
            } else if (matterInfo.getDutyMantence().equals("2")) {
                mTv_yes_or_no.setText("否");
            }
            if (ObjectUtils.equals(mActivity.dealWay, MaintenanceWay.ADDREPAIR)) {
                group_zry.setVisibility(View.GONE);
            } else {
                group_zry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Stored before the switch, so position reflects this tap whichever button was
            // pressed.
            position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.tv_delete:
                    // The loop copies just the element at the tapped index: tapping the second of
                    // three cards picks index 1. If the holder has no adapter position (-1),
                    // nothing is picked and nothing is removed.
                    List<MatterInfo> tempList = new ArrayList<>();
                    for (int i = 0; i < mMatterInfoList.size(); i++) {
                        if (i == getAdapterPosition()) {
                            tempList.add(mMatterInfoList.get(i));
                            break;
                        }
                    }
                    // removeAll drops that element, and any element equal to it, from the list the
                    // activity shares; refresh then redraws and re-numbers the remaining titles.
                    mMatterInfoList.removeAll(tempList);
                    refresh(mMatterInfoList);
                    mActivity.matterInfoList = mMatterInfoList;
                    break;
                case R.id.tv_edit:

                    // The tapped MatterInfo is cast to Serializable for the extra, so it must
                    // implement that interface. The current dealWay goes as disposeType and
                    // checkHasDutyMantence() as hasDutyMantence, and the result returns to the
                    // activity under request code 1010.
                    mActivity.startActivityForResult(new Intent(mActivity, AddSuppliesActivity.class)
                            .putExtra("disposeType", mActivity.dealWay)
                            .putExtra("vinCode", mVinCode)
                            .putExtra("woCode", mWoCode)
                            .putExtra("hasDutyMantence", mActivity.checkHasDutyMantence())
                            .putExtra("MatterInfo", (Serializable) mMatterInfoList.get(getAdapterPosition())), 1010);
                    break;
                default:
                    break;
            }
        }
    }
}
