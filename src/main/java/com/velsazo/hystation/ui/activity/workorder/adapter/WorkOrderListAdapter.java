/*
 * Shows a list of work orders in a RecyclerView and passes row taps and accept-button taps to one
 * listener. setDataList supplies the rows together with a single status that sets the button label
 * on every row. Each bind fills one recycled holder: it shortens the VIN, picks a source label and
 * an icon from numeric codes, and shows the action row only when the logged-in account is the
 * order's assignee and the order status is not 81 to 84. The holder stores its current position on
 * each bind, so listeners created earlier still report the row being shown.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.Utils;

import java.util.List;

public class WorkOrderListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<WorkOrderInfo> dataList;
    private CommitemOnClickLinser onClickLinser;
    /**
     * Read once in the constructor and compared against each order's assignee during binding.
     */
    private UserInfo userInfo;
    /**
     * Set together with the list, so every row uses the same key into the button-title map,
     * whatever the order's own status is.
     */
    private int woStatus;

    public WorkOrderListAdapter(Context context) {
        this.context = context;
        userInfo = MyApplication.getInstance().getUserInfo();

    }

    /**
     * Replaces the list and redraws every row. The status passed here chooses the accept-button
     * text for all rows.
     */
    public void setDataList(List<WorkOrderInfo> dataList, int woStatus) {
        this.dataList = dataList;
        this.woStatus = woStatus;
        notifyDataSetChanged();
    }

    /**
     * The listener is called with the adapter position and the tag "all" for a row tap or "accept"
     * for the button.
     */
    public void setOnClickLinser(CommitemOnClickLinser onClickLinser){
        this.onClickLinser = onClickLinser;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkOrderListViewHolder(View.inflate(context, R.layout.item_work_order, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkOrderListViewHolder h = (WorkOrderListViewHolder)holder;
        h.setData(dataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while EmptyUtil considers the list empty, so binding does not run
        // before data has been set.
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class WorkOrderListViewHolder extends RecyclerView.ViewHolder{

        View v_line;
        ImageView iv_work_order_icon;
        TextView tv_car_id;
        TextView tv_vin;
        LinearLayout view_wostatus;

        TextView tv_wostatus;
        TextView tv_message;
        ImageView iv_vip;
        TextView tv_order;
        LinearLayout view_addr;
        TextView tv_addr;
        LinearLayout view_createTime;
        TextView tv_order_accept;
        TextView tv_order_refuse;
        LinearLayout ll_operate;
        LinearLayout view_order;
        /**
         * Stays -1 until the first bind. It is overwritten on each rebind, so the click listener
         * created once in the constructor always reports the row currently shown.
         */
        int postion = -1;

        public WorkOrderListViewHolder(View itemView) {
            super(itemView);
            v_line= itemView.findViewById(R.id.v_line);
            iv_work_order_icon = itemView.findViewById(R.id.iv_work_order_icon);
            view_wostatus = itemView.findViewById(R.id.view_wostatus);
            tv_wostatus = itemView.findViewById(R.id.tv_wostatus);
            tv_car_id = itemView.findViewById(R.id.tv_car_id);
            tv_vin = itemView.findViewById(R.id.tv_vin);
            tv_message = itemView.findViewById(R.id.tv_message);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            tv_order = itemView.findViewById(R.id.tv_order);
            view_addr = itemView.findViewById(R.id.view_addr);
            view_createTime = itemView.findViewById(R.id.view_createTime);
            tv_order_accept = itemView.findViewById(R.id.tv_order_accept);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            tv_order_refuse = itemView.findViewById(R.id.tv_order_refuse);
            ll_operate = itemView.findViewById(R.id.ll_operate);
            view_order = itemView.findViewById(R.id.view_order);
            // Registered once per holder. It reads postion at click time, not when the listener is
            // created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(postion,"all");
                }
            });
        }

        /**
         * Holders are recycled, so each view touched here is set again on every bind rather than
         * left over from an earlier row.
         */
        private void setData(WorkOrderInfo item,int pos) {
            postion = pos;
            v_line.setVisibility(View.GONE);
            view_order.setVisibility(View.GONE);
            String vin = item.getVin();
            String carCode = item.getCarCode();
            // Keeps only the last 8 characters. For example, a 17-character VIN gives
            // substring(9), which is its last 8 characters. A VIN of 8 characters or fewer is
            // shown unchanged.
            if (!TextUtils.isEmpty(vin) && vin.length() > 8) {
                vin = vin.substring(vin.length() - 8);
            }
            // When a plate code exists, the plate is shown and the VIN goes in full-width
            // parentheses beside it. Otherwise the plate view is hidden and the bare VIN is shown.
            if (!TextUtils.isEmpty(carCode)) {
                tv_car_id.setVisibility(View.VISIBLE);
                tv_car_id.setText(carCode);

                tv_vin.setText("（" + vin + "）");

            } else {
                tv_car_id.setVisibility(View.GONE);
                tv_vin.setText(vin);

            }

            // orderWay values 1 to 4 each set a label. Any other value leaves tv_message with the
            // text it already had.
            int orderWay = item.getOrderWay();
            if (orderWay == 1) {
                tv_message.setText("客服");
            }
            if (orderWay == 2) {
                tv_message.setText("司机");
            }
            if (orderWay == 3) {
                tv_message.setText("服务站");
            }
            if (orderWay == 4) {
                tv_message.setText("司机");
            }

            String carLevel = item.getCarLevel();
            // The VIP badge changes only for carLevel "0" (hidden) or "1" (shown). Null or other
            // values keep the badge's current visibility.
            if (carLevel != null && (carLevel.equals("0") || carLevel.equals("1"))) {
                if (carLevel.equals("1")) {
                    iv_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_vip.setVisibility(View.GONE);
                }
            }

            if ( orderWay == 3) {
                tv_message.setText("服务站");
            }
            if ( orderWay == 4) {
                tv_message.setText("司机");
            }
            view_createTime.setVisibility(View.GONE);
            tv_addr.setText(item.getRepairAdd());
            tv_order.setText(item.getWoCode());
            // The icon comes from the pair woType and maintainWay. For example, woType 2 with
            // maintainWay 3 selects out_repair_care. Pairs outside 1–2 × 1–3 leave the previous
            // image.
            int woType = item.getWoType();
            int maintainWay = item.getMaintainWay();
            if (woType == 1 && maintainWay == 1) {
                iv_work_order_icon.setImageResource(R.mipmap.in_repair);
            }
            if (woType == 1 && maintainWay == 2) {
                iv_work_order_icon.setImageResource(R.mipmap.in_care);
            }
            if (woType == 1 && maintainWay == 3) {
                iv_work_order_icon.setImageResource(R.mipmap.in_repair_care);
            }
            if (woType == 2 && maintainWay == 1) {
                iv_work_order_icon.setImageResource(R.mipmap.out_repair);
            }
            if (woType == 2 && maintainWay == 2) {
                iv_work_order_icon.setImageResource(R.mipmap.out_care);
            }
            if (woType == 2 && maintainWay == 3) {
                iv_work_order_icon.setImageResource(R.mipmap.out_repair_care);
            }

            // Runs after the type/way choice, so a tdsOrderType of "2" replaces whatever icon was
            // picked above.
            if (ObjectUtils.equals(item.getTdsOrderType(), "2")) {
                iv_work_order_icon.setImageResource(R.mipmap.ic_tesu);
            }


            String assignId = item.getAssignId();
            // Both IDs go through Utils.strChange before the string comparison. The action row
            // appears only when the results are equal.
            String assignIdStr = Utils.strChange(assignId);
            String accountIdStr =Utils.strChange(userInfo.getAccountId());
            if (accountIdStr.equals(assignIdStr)){
                ll_operate.setVisibility(View.VISIBLE);
                tv_order_accept.setVisibility(View.VISIBLE);
                tv_order_refuse.setVisibility(View.GONE);


                // The label is looked up in Constants.woTitleResMap using the list-wide status.
                tv_order_accept.setText(Constants.woTitleResMap.get(woStatus));
                //二次维修且状态为5时按钮显示继续维修
                if (1 == item.getSecRepaire() && woStatus == 5) {
                    tv_order_accept.setText("继续维修");
                } else {
                    tv_order_accept.setText(Constants.woTitleResMap.get(woStatus));
                }

            }else {
                ll_operate.setVisibility(View.GONE);
            }

            // The status arrives as a string and may be decimal. For example, "82.0" parses to
            // 82.0 and casts to 82. Statuses 81 to 84 hide the action row even when the assignee
            // matches.
            int woStatusTemp = (int) Double.parseDouble(item.getWoStatus());
            //这些状态下不显示操作按钮
            if (woStatusTemp == 82 ||woStatusTemp ==83 ||woStatusTemp ==81||woStatusTemp ==84) {
                ll_operate.setVisibility(View.GONE);
            }

            view_wostatus.setVisibility(View.VISIBLE);
            // The same parsed status is the key for the status text shown above the actions.
            tv_wostatus.setText("当前状态："+Constants.woStatusResMap.get((int) Double.parseDouble(item.getWoStatus())));

            // Replaced on every bind. The "accept" tag lets the listener tell this tap apart from
            // a tap on the whole row.
            tv_order_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(postion,"accept");
                }
            });
        }
    }

}
