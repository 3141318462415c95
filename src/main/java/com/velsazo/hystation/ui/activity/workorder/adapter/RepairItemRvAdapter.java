/*
 * Shows a work order's repair items as a RecyclerView list and lets the user open, edit or delete
 * each one. The hosting RepairItemActivity passes in the list through setData, and getItemCount
 * switches that activity's list, placeholder group and buttons between empty and non-empty layouts
 * on every count query. Each row holder reads the adapter's shared list to choose its rounded
 * background and to count unsubmitted rows. Opening a row updates the shared WorkOrderFlag before
 * it is passed on. Deleting a row clears the item's saved photo preferences or its local database
 * record, then removes it from the shared list and refreshes the view.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.workorder.RepairItemActivity;
import com.velsazo.hystation.ui.activity.workorder.RepairItemDetailActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderRepairActivity;
import com.velsazo.hystation.ui.activity.workorder.constants.MaintenanceWay;
import com.velsazo.hystation.ui.db.OrmLiteDBHelper;
import com.velsazo.hystation.ui.db.RepairItemInfo;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RepairItemRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a RepairItemActivity, because getItemCount and deleteItem cast it to reach that
     * activity's views and hint method.
     */
    private Context mContext;
    /**
     * Null until setData is called; getItemCount then reports 0. Holders edit this same list
     * instance when deleting.
     */
    private List<RepairItemDetailInfo> mData;
    /**
     * One flag object shared by every row; the default click changes its allSubmit value and both
     * click paths pass it on in the Intent.
     */
    private WorkOrderFlag mWorkOrderFlag;

    public RepairItemRvAdapter(Context mContext, WorkOrderFlag flag) {
        this.mContext = mContext;
        this.mWorkOrderFlag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mData.get(position), position);
    }

    /**
     * Besides returning the size, it updates the host activity's layout each time RecyclerView
     * asks. An empty or null list hides the list and shows the placeholder group unless the order
     * type is "2". A non-empty list hides the placeholder and shows the end and add buttons.
     */
    @Override
    public int getItemCount() {
        RepairItemActivity source = (RepairItemActivity) mContext;

        if (mData == null || mData.size() == 0) {
            source.mRv_repairItem.setVisibility(View.GONE);
            if (!mWorkOrderFlag.getTdsOrderType().equals("2")) {
                source.mGroup.setVisibility(View.VISIBLE);
            }
        } else {
            source.mRv_repairItem.setVisibility(View.VISIBLE);
            source.mGroup.setVisibility(View.GONE);
            source.mBtn_end.setVisibility(View.VISIBLE);
            source.mBtn_add.setVisibility(View.VISIBLE);
        }
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later removals in deleteItem change
     * the caller's list too.
     */
    public void setData(List<RepairItemDetailInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Its mData field holds one row and hides the adapter's list of the same name, so the full
     * list is read through RepairItemRvAdapter.this.mData.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTv_processMode;
        TextView mTv_currentState;
        TextView mTv_edit;
        TextView mTv_delete;
        TextView tv_itemType;
        View rl_content;
        View v_line;
        View view_line;

        int mPosition;
        RepairItemDetailInfo mData;

        MyHolder(View itemView) {
            super(itemView);
            mTv_processMode = itemView.findViewById(R.id.tv_processMode);
            mTv_currentState = itemView.findViewById(R.id.tv_currentState);
            mTv_edit = itemView.findViewById(R.id.tv_edit);
            mTv_delete = itemView.findViewById(R.id.tv_delete);
            v_line = itemView.findViewById(R.id.v_line);
            view_line = itemView.findViewById(R.id.view_line);
            tv_itemType = itemView.findViewById(R.id.tv_itemType);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        /**
         * Type 1 and 2 rows are unsubmitted: they show the maintenance way for remarkLastIndex, or
         * "not selected" when it is 0, and keep edit and delete visible. Type 3 rows are
         * submitted: they show repairItemName and hide edit and delete. The state colour then
         * follows the state text, green for submitted and orange otherwise.
         */
        public void setData(RepairItemDetailInfo data, int position) {
            mPosition = position;
            mData = data;
            // Runs before the row content is filled and needs the position stored just above.
            changeItemUI();
            if (mData != null) {
                if (mData.type == 1) {
                    if (mData.remarkLastIndex != 0) {
                        mTv_processMode.setText(
                                MaintenanceWay.getMaintenanceWayByIndex(String.valueOf(mData.remarkLastIndex)).getName());
                    } else {
                        mTv_processMode.setText("未选择");
                    }
                    mTv_currentState.setText("未提交");
                    mTv_delete.setVisibility(View.VISIBLE);
                    mTv_edit.setVisibility(View.VISIBLE);
                }
                if (mData.type == 2) {
                    if (mData.remarkLastIndex != 0) {
                        mTv_processMode.setText(
                                MaintenanceWay.getMaintenanceWayByIndex(String.valueOf(mData.remarkLastIndex)).getName());
                    } else {
                        mTv_processMode.setText("未选择");
                    }
                    mTv_currentState.setText("未提交");
                    mTv_delete.setVisibility(View.VISIBLE);
                    mTv_edit.setVisibility(View.VISIBLE);
                }
                if (mData.type == 3) {
                    if (ObjectUtils.isEmpty(mData.repairItemName)) {
                        mTv_processMode.setText("未选择");
                    } else {
                        mTv_processMode.setText(mData.repairItemName);
                    }
                    mTv_currentState.setText("已提交");
                    mTv_delete.setVisibility(View.GONE);
                    mTv_edit.setVisibility(View.GONE);
                }
            }
            // A row with a null item or an unknown type keeps whatever state text this recycled
            // view last showed, and that text decides the colour.
            if (mTv_currentState.getText().equals("已提交")) {
                mTv_currentState.setTextColor(0xFF00FF00);
            } else {
                mTv_currentState.setTextColor(0xFFFF7B33);
            }

            itemView.setOnClickListener(this);
            mTv_edit.setOnClickListener(this);
            mTv_delete.setOnClickListener(this);
        }

        /**
         * Picks the row's shape from its place in the list. Take three items: row 0 gets the
         * top-rounded background and the "repair item" header, row 2 gets the bottom-rounded
         * background with its divider hidden, and row 1 gets plain white. A single item first
         * takes the row-0 branch, and the size check below then replaces the background with the
         * fully rounded one and hides the divider.
         */
        private void changeItemUI() {
            if (mPosition == 0) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_top));
                tv_itemType.setText("维修项");
                view_line.setVisibility(View.VISIBLE);
                tv_itemType.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else if (RepairItemRvAdapter.this.mData.size() - 1 == mPosition) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_bottom));
                view_line.setVisibility(View.GONE);
                tv_itemType.setVisibility(View.GONE);
                v_line.setVisibility(View.INVISIBLE);
            } else {
                rl_content.setBackgroundColor(Color.parseColor("#ffffff"));
                view_line.setVisibility(View.GONE);
                tv_itemType.setVisibility(View.GONE);
                v_line.setVisibility(View.VISIBLE);
            }
            if (RepairItemRvAdapter.this.mData.size() == 1) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white));
                v_line.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The new-task flag is set before the branch, so every activity started from a row
            // click carries it.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (v.getId()) {
                case R.id.tv_edit:
                    intent.setClass(mContext, WorkOrderRepairActivity.class);
                    intent.putExtra("fromType", 3);
                    // The row index is written into the item before putExtra, so the opened screen
                    // gets the item together with its list position.
                    mData.position = mPosition;
                    intent.putExtra("mData", mData);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    ActivityUtils.startActivity(intent);
                    break;
                case R.id.tv_delete:
                    confirmDeleteDialog();
                    break;

                default:
                    // Submitted rows open the read-only detail screen and are sent without the
                    // work order flag.
                    if (mData.type == 3) {
                        LogUtils.i();
                        intent.setClass(mContext, RepairItemDetailActivity.class);
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        ActivityUtils.startActivity(intent);
                    } else {
                        // Counts every unsubmitted row, the clicked one included. With types [3,
                        // 1, 2] the count is 2 and allSubmit becomes false; with [3, 3, 1] it is 1
                        // and allSubmit becomes true.
                        int count = 0;
                        for (RepairItemDetailInfo data : RepairItemRvAdapter.this.mData) {//如果只有1条未提交数据可以全部提交
                            if (data.type != 3) {
                                count++;
                            }
                        }
                        if (count <= 1) {
                            mWorkOrderFlag.setAllSubmit(true);
                        } else {
                            mWorkOrderFlag.setAllSubmit(false);
                        }
                        intent.setClass(mContext, WorkOrderRepairActivity.class);
                        intent.putExtra("fromType", 3);
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        ActivityUtils.startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * The item is removed only through confirmMethod. Cancelling, pressing back or touching
         * outside the dialog closes it without deleting anything.
         */
        private void confirmDeleteDialog() {
            MyMessageDialog myDialog = new MyMessageDialog(mContext, R.style.myStyle);
            myDialog.setCancelable(true);
            myDialog.setCanceledOnTouchOutside(true);
            myDialog.setMessage("提示", "确认删除？", "确认", "取消", true);
            myDialog.show();
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    deleteItem();
                    myDialog.dismiss();
                }

                @Override
                public void cancelMethod() {
                    myDialog.dismiss();
                }
            });
        }

        /**
         * Type 1 items keep their photos in preferences keyed by work order code, so those three
         * keys are overwritten with empty strings. Type 2 items are stored in the local database,
         * so their row is deleted. Type 3 rows never show the delete button.
         */
        private void deleteItem() {
            if (mData.type == 1) {//清除本地保存的照片
                SPStaticUtils.put(mData.woCode + "_repairAddPhotos", "");
                SPStaticUtils.put(mData.woCode + "_repairStatPhotos", "");
                SPStaticUtils.put(mData.woCode + "_repairZJAddPhotos", "");
            } else if (mData.type == 2) {//从本地数据库删除
                deleteDB(mData.repairItemId);
            }
            // The element at mPosition is collected into a one-item list and removed from the
            // adapter's own list. Passing that same list to setData then rebinds every row, so
            // positions and rounded backgrounds stay correct.
            List<RepairItemDetailInfo> adapterData = RepairItemRvAdapter.this.mData;
            List<RepairItemDetailInfo> tempList = new ArrayList<>();
            for (int i = 0; i < adapterData.size(); i++) {
                if (i == mPosition) {
                    tempList.add(adapterData.get(i));
                    break;
                }
            }
            adapterData.removeAll(tempList);
            RepairItemRvAdapter.this.setData(adapterData);
            // Once the last item is gone, the activity's showHint is called.
            if (adapterData.size() == 0) {
                ((RepairItemActivity) mContext).showHint();
            }
        }
    }

    /**
     * Deletes every RepairItemInfo row whose repairItemId column equals the given id. An
     * SQLException is only logged, so deleteItem still removes the item from the list when the
     * database delete fails.
     */
    private void deleteDB(String repairItemId) {
        try {
            OrmLiteDBHelper instance = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> repairItemInfoDao = instance.getDao(RepairItemInfo.class);
            DeleteBuilder<RepairItemInfo, Integer> deleteBuilder = repairItemInfoDao.deleteBuilder();
            Where<RepairItemInfo, Integer> where = deleteBuilder.where();
            where.eq("repairItemId", repairItemId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtils.i(e);
        }
    }
}
