/*
 * Lists the service items of one work order and styles each row by its place in the list (first,
 * middle, last or only) and by its status. Binding stores the item and its position in MyHolder,
 * and changeItemUI reads both together with the adapter's full list. Taps on the row, the process
 * button or the refuse button open ActiveServiceActivity or RepairItemDetailActivity. Before each
 * launch the code writes the row index into the item and sets activeServiceTag on the single
 * WorkOrderFlag that all rows share. That flag's tdsOrderType of "2" greys out the refuse button
 * and makes it do nothing.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.workorder.ActiveServiceActivity;
import com.velsazo.hystation.ui.activity.workorder.RepairItemDetailActivity;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class InitiativeServiceRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RepairItemDetailInfo> mData;
    /**
     * One object is shared by every row. Each click changes its activeServiceTag before it goes
     * into the Intent, so the value seen by a started screen is the one set by the latest click.
     */
    private WorkOrderFlag mWorkOrderFlag;

    public InitiativeServiceRvAdapter(Context context, WorkOrderFlag workOrderFlag ) {
        mContext = context;
        mWorkOrderFlag = workOrderFlag;
    }

    /**
     * Keeps the given list reference and redraws all rows. changeItemUI reads this list's size, so
     * it has to be set before any row is bound.
     */
    public void setData(List<RepairItemDetailInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_repair_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // The position is passed along so the holder can choose first, last or middle styling.
        myHolder.setData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(mData) ? 0 : mData.size();
    }

    /**
     * The holder is the click listener for the whole row and for both buttons; onClick tells them
     * apart by view id.
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTv_processMode;
        TextView mTv_currentState;
        TextView mTv_edit;
        TextView mTv_delete;

        View v_line;
        View line;
        View view_line;
        View rl_content;
        TextView tv_itemType;
        TextView tv_processModeName;
        TextView tv_finished;
        TextView tv_fuwudengji;
        TextView tv_level;



        /**
         * This field holds one item and hides the adapter's list of the same name. Code that needs
         * the list reaches it through InitiativeServiceRvAdapter.this.mData.
         */
        RepairItemDetailInfo mData;
        int mPosition;

        MyHolder(View itemView) {
            super(itemView);
            mTv_processMode = itemView.findViewById(R.id.tv_processMode);
            mTv_currentState = itemView.findViewById(R.id.tv_currentState);
            mTv_edit = itemView.findViewById(R.id.tv_edit);
            mTv_delete = itemView.findViewById(R.id.tv_delete);
            v_line = itemView.findViewById(R.id.v_line);
            line = itemView.findViewById(R.id.line);
            view_line = itemView.findViewById(R.id.view_line);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_itemType = itemView.findViewById(R.id.tv_itemType);
            tv_processModeName = itemView.findViewById(R.id.tv_processModeName);
            tv_finished = itemView.findViewById(R.id.tv_finished);
            tv_fuwudengji = itemView.findViewById(R.id.tv_fuwudengji);
            tv_level = itemView.findViewById(R.id.tv_fuwudengji_v);

        }

        @Override
        public void onClick(View v) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The process button and a tap elsewhere on the row take the same path. Status "1"
            // opens ActiveServiceActivity with tag 2, and any other status opens
            // RepairItemDetailActivity with type 3 and tag 3.
            switch (v.getId()) {
                case R.id.tv_edit:
                    //进入处理页面
                    if (mData.status.equals("1")) {
                        //未提交
                        intent.setClass(mContext, ActiveServiceActivity.class);
                        // The row index is written into the item before it is put in the Intent,
                        // so the started screen receives it with the item.
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        mWorkOrderFlag.setActiveServiceTag(2);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    } else {
                        //已提交
                        intent.setClass(mContext, RepairItemDetailActivity.class);
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        intent.putExtra("type", 3);
                        mWorkOrderFlag.setActiveServiceTag( 3);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_delete:
                    //进入拒绝页面
                    if (mWorkOrderFlag.getTdsOrderType().equals("2")){
                        return;
                    }
                    intent.setClass(mContext, ActiveServiceActivity.class);
                    mData.position = mPosition;
                    intent.putExtra("mData", mData);
                    // Tag 1 marks the refuse path, as opposed to 2 for processing and 3 for
                    // viewing.
                    mWorkOrderFlag.setActiveServiceTag( 1);
                    intent.putExtra("workOrderFlag", mWorkOrderFlag);
                    mContext.startActivity(intent);
                    break;
                default:
                    if (mData.status.equals("1")) {
                        //未提交
                        intent.setClass(mContext, ActiveServiceActivity.class);
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        mWorkOrderFlag.setActiveServiceTag(2);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    } else {
                        //已提交
                        intent.setClass(mContext, RepairItemDetailActivity.class);
                        //查看状态
                        mData.position = mPosition;
                        intent.putExtra("mData", mData);
                        intent.putExtra("type", 3);
                        mWorkOrderFlag.setActiveServiceTag( 3);
                        intent.putExtra("workOrderFlag", mWorkOrderFlag);
                        mContext.startActivity(intent);
                    }
            }
        }

        public void setData(RepairItemDetailInfo data, int position) {
            // Listeners and button texts are set again on every bind, so a recycled holder always
            // carries the current labels.
            itemView.setOnClickListener(this);
            mTv_edit.setOnClickListener(this);
            mTv_delete.setOnClickListener(this);
            mTv_delete.setText("拒绝");
            mTv_edit.setText("处理");

            // The refuse button is styled grey when tdsOrderType is "2" and blue otherwise. Both
            // styles use the same 16dp horizontal and 4dp vertical padding.
            if(mWorkOrderFlag.getTdsOrderType().equals("2")){
                mTv_delete.setTextColor(ColorUtils.getColor(R.color.color_dddddd));
                mTv_delete.setGravity(Gravity.CENTER);
                mTv_delete.setBackgroundResource(R.drawable.shape_gray_bg_round);
                mTv_delete.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(4), ConvertUtils.dp2px(16), ConvertUtils.dp2px(4));
            }else {
                mTv_delete.setTextColor(ColorUtils.getColor(R.color.text_blue_4db2ff));
                mTv_delete.setGravity(Gravity.CENTER);
                mTv_delete.setBackgroundResource(R.drawable.shape_blue_bg_round);
                mTv_delete.setPadding(ConvertUtils.dp2px(16), ConvertUtils.dp2px(4), ConvertUtils.dp2px(16), ConvertUtils.dp2px(4));
            }

            // mPosition and mData must be assigned before changeItemUI, because it reads both.
            mPosition = position;
            mData = data;
            changeItemUI();

            tv_processModeName.setText("服务项目");

            String name = "";
            String color = "#ff000000";
            // activeLevel "1", "2" and "3" map to A级, B级 and C级, each with its own colour. Any
            // other value leaves name empty, which hides both level views below.
            switch (data.activeLevel) {
                case "1":
                    name = "A级";
                    color = "#ff7b33";
                    break;
                case "2":
                    name = "B级";
                    color = "#4db2ff";
                    break;
                case "3":
                    name = "C级";
                    color = "#34b996";
                    break;
            }


            if (name.isEmpty()) {
                tv_level.setVisibility(View.GONE);
                tv_fuwudengji.setVisibility(View.GONE);
            } else {
                tv_level.setVisibility(View.VISIBLE);
                tv_fuwudengji.setVisibility(View.VISIBLE);
                tv_level.setText(name);
                tv_level.setTextColor(Color.parseColor(color));
            }


        }

        private void changeItemUI() {
            // Only the first row shows the section header and gets the top-rounded background.
            if (mPosition == 0)//是否是第一个
            {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white_top));
                tv_itemType.setText("主动服务项");
                view_line.setVisibility(View.VISIBLE);
                tv_itemType.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);

            } else if (InitiativeServiceRvAdapter.this.mData.size() - 1 == mPosition) {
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
            // A single item overrides the first-row background with a fully rounded one. For a
            // list of size 1, position 0 first takes the first-row branch and is then changed
            // here.
            if (InitiativeServiceRvAdapter.this.mData.size() == 1) {
                rl_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_white));
                v_line.setVisibility(View.INVISIBLE);

            }
            if (mData != null) {
                mTv_processMode.setText(mData.activeCode + "-" + mData.activeName);
                // Status "1" shows 未提交 in orange with both buttons. "2" and "3" show 已提交 in green,
                // hide the buttons and label the outcome 拒绝服务 or 完成服务. Any other status changes
                // none of these views.
                switch (mData.status) {
                    case "1":
                        //未提交
                        mTv_currentState.setText("未提交");
                        mTv_currentState.setTextColor(ColorUtils.getColor(R.color.orange_ff7b33));
                        tv_finished.setVisibility(View.GONE);
                        mTv_delete.setVisibility(View.VISIBLE);
                        mTv_edit.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        v_line.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        //已拒绝
                        mTv_currentState.setText("已提交");
                        mTv_currentState.setTextColor(Color.GREEN);
                        tv_finished.setText("拒绝服务");
                        tv_finished.setVisibility(View.VISIBLE);
                        mTv_delete.setVisibility(View.GONE);
                        mTv_edit.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.GONE);
                        break;
                    case "3":
                        //已提交
                        mTv_currentState.setText("已提交");
                        mTv_currentState.setTextColor(Color.GREEN);
                        tv_finished.setText("完成服务");
                        tv_finished.setVisibility(View.VISIBLE);
                        mTv_delete.setVisibility(View.GONE);
                        mTv_edit.setVisibility(View.GONE);
                        line.setVisibility(View.VISIBLE);
                        v_line.setVisibility(View.GONE);
                        break;
                }


            }
            // This runs after the status switch so the last row's dividers end up hidden whatever
            // its status. For example, with three items, position 2 with status "1" has v_line set
            // VISIBLE by the switch and then INVISIBLE here.
            if (InitiativeServiceRvAdapter.this.mData.size() - 1 == mPosition) {
                line.setVisibility(View.INVISIBLE);
                v_line.setVisibility(View.INVISIBLE);
            }


        }


    }
}
