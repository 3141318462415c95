/*
 * Binds work-order records into the rows of a RecyclerView list, one row per WorkOrderInfo. The
 * caller hands over the list together with the logged-in UserInfo through setDataList and
 * registers a CommitemOnClickLinser. Both must be in place before rows bind or are tapped, because
 * every bind reads the user and every tap calls the listener. Each row shows the car code with a
 * shortened VIN, a source label, a VIP badge, status text, the address, and an icon picked from
 * the order's kind. Refuse and accept buttons appear only for role code "1" and only when the
 * status is not 81, 82 or 83. Taps on the whole row, on refuse and on accept are reported through
 * the listener with a position and the tag "all", "refuse" or "accept".
 */
package com.velsazo.hystation.ui.activity.accepting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class AcceptingOrdeAdapter extends RecyclerView.Adapter {
    private Context contextl;
    private List<WorkOrderInfo> dataList;
    /**
     * Read on every bind to decide whether the refuse and accept buttons show, so it must not be
     * null once rows are bound.
     */
    private UserInfo  userInfo;
    private CommitemOnClickLinser onClickLinser;

    public AcceptingOrdeAdapter(Context context) {
        this.contextl = context;
    }

    /**
     * Replaces the list and the user together and redraws every row. A null list simply yields
     * zero rows through getItemCount.
     */
    public void setDataList(List<WorkOrderInfo> dataList,UserInfo userInfo) {
        this.dataList = dataList;
        this.userInfo=userInfo;
        notifyDataSetChanged();
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcceptingOrdeViewHolder(LayoutInflater.from(contextl).inflate(R.layout.item_work_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AcceptingOrdeViewHolder h = (AcceptingOrdeViewHolder) holder;
        // The position is passed on so the holder can tag its click callbacks with it.
        h.setData(dataList.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so onBindViewHolder is never reached with no data.
        return EmptyUtil.isEmpty(dataList) ? 0 :dataList.size();
    }

    class AcceptingOrdeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_car_id;
        TextView tv_vin;
        TextView tv_message;
        TextView tv_order_refuse;
        TextView tv_order_accept;
        TextView tv_order_create_time;
        ImageView iv_vip;
        LinearLayout ll_operate;
        LinearLayout view_order;
        LinearLayout view_wo_status;
        TextView tv_wo_status;
        TextView tv_addr;
        ImageView iv_work_order_icon;
        View v_line;
        /**
         * Holds the position from the latest setData and stays -1 until the first bind. The
         * row-click handler reads it at tap time, so it follows the holder as it is recycled to
         * new positions.
         */
        int p = -1;

        public AcceptingOrdeViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_car_id = itemView.findViewById(R.id.tv_car_id);
            tv_vin = itemView.findViewById(R.id.tv_vin);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_order_refuse = itemView.findViewById(R.id.tv_order_refuse);
            tv_order_accept = itemView.findViewById(R.id.tv_order_accept);
            tv_order_create_time = itemView.findViewById(R.id.tv_order_create_time);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            ll_operate = itemView.findViewById(R.id.ll_operate);
            view_order = itemView.findViewById(R.id.view_order);
            view_wo_status = itemView.findViewById(R.id.view_wo_status);
            tv_wo_status = itemView.findViewById(R.id.tv_wo_status);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            iv_work_order_icon = itemView.findViewById(R.id.iv_work_order_icon);
            v_line = itemView.findViewById(R.id.v_line);

            // Attached once per holder rather than on each bind; it reports the current p with the
            // tag "all".
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(p,"all");
                }
            });
        }

        private void setData(WorkOrderInfo item,int position) {
            p=position;
            String carCode = item.getCarCode();
            String vin = item.getVin();
            // Keeps only the last 8 characters. A 17-character VIN shows characters 10 to 17, and
            // a VIN of 8 or fewer characters is shown whole.
            if (!TextUtils.isEmpty(vin)&&vin.length()>8){
                vin=vin.substring(vin.length() - 8);
            }
            // When there is a car code, the VIN follows it inside full-width parentheses. When
            // there is none, the car-code view is hidden and the VIN is shown bare.
            if (!TextUtils.isEmpty(carCode)) {
                tv_car_id.setVisibility(View.VISIBLE);
                tv_car_id.setText(carCode);
                tv_vin.setText("（" + vin + "）");
            } else {
                tv_car_id.setVisibility(View.GONE);
                tv_vin.setText(vin);
            }
            // Values 1 to 4 each map to a fixed label, and 2 and 4 share the same label. Any other
            // value leaves whatever text the view held from its previous binding.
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
            // Reset before the test so that a recycled row from a VIP item does not keep the
            // badge. Only "1" shows it; "0", null and any other value leave it hidden.
            iv_vip.setVisibility(View.GONE);
            if (carLevel!=null&&(carLevel.equals("0") || carLevel.equals("1"))) {
                if (carLevel.equals("1")) {
                    iv_vip.setVisibility(View.VISIBLE);
                }
            }
            tv_order_create_time.setText(item.getCreateTime());
            view_wo_status.setVisibility(View.VISIBLE);
            // The status string is parsed as a double and then truncated, so "20" and "20.0" both
            // look up key 20. A null status throws NullPointerException and a non-numeric one
            // throws NumberFormatException.
            tv_wo_status.setText(Constants.woStatusResMap.get((int) Double.parseDouble(item.getWoStatus())));
            tv_addr.setText(item.getRepairAdd());

            //一：内部单：(1:维修;2:保养,3:保养加维修)
            //二：外部单：(1:维修;2:保养,3:保养加维修)
            view_order.setVisibility(View.GONE);
            int woType = item.getWoType();
            int maintainWay = item.getMaintainWay();
            // For orderWay 1 the icon depends on maintainWay alone. Every other orderWay combines
            // woType 1 or 2 with maintainWay 1 to 3; for example, woType 2 with maintainWay 3
            // selects out_repair_care. Combinations outside these leave the icon from the previous
            // binding.
            if (orderWay == 1) {
                //客服单
                if (maintainWay == 1){
                    iv_work_order_icon.setImageResource(R.mipmap.icon_repair);
                }
                if (maintainWay == 2){
                    iv_work_order_icon.setImageResource(R.mipmap.icon_care);
                }
                if (maintainWay == 3){
                    iv_work_order_icon.setImageResource(R.mipmap.icon_repair_care);
                }

            } else {
                //内部单
                if (woType == 1 && maintainWay == 1) {
                    iv_work_order_icon.setImageResource(R.mipmap.in_repair);
                }
                if (woType == 1 && maintainWay == 2) {
                    iv_work_order_icon.setImageResource(R.mipmap.in_care);
                }
                if (woType == 1 && maintainWay == 3){
                    iv_work_order_icon.setImageResource(R.mipmap.in_repair_care);
                }
                //外部单
                if (woType == 2 && maintainWay == 1){
                    iv_work_order_icon.setImageResource(R.mipmap.out_repair);
                }
                if (woType == 2 && maintainWay == 2){
                    iv_work_order_icon.setImageResource(R.mipmap.out_care);
                }
                if (woType == 2 && maintainWay == 3){
                    iv_work_order_icon.setImageResource(R.mipmap.out_repair_care);
                }
            }

            //特苏处理
            if (ObjectUtils.equals(item.getTdsOrderType(),"2")){
                // This step runs after the icon choice above, so a tdsOrderType of "2" replaces
                // whichever icon was picked there.
                iv_work_order_icon.setImageResource(R.mipmap.ic_tesu);
            }

            // A role code of "1" shows the operate row and its divider. Any other role code, or a
            // null one, hides them.
            if ("1".equals(userInfo.getRoleCode())) {
                ll_operate.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
            } else {
                ll_operate.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }

            // This check comes after the role check so that statuses 81, 82 and 83 hide the
            // buttons even for role "1". For example, "82.0" parses to 82 and the row is hidden.
            int woStatusTemp= (int)Double.parseDouble(item.getWoStatus());
            if (woStatusTemp==82||woStatusTemp==83||woStatusTemp==81){
                ll_operate.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }

            // Both listeners are rebuilt on every bind and capture this bind's position parameter,
            // whereas the row click reads the field p.
            tv_order_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(position, "refuse");
                }
            });

            tv_order_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(position, "accept");
                }
            });
        }
    }

}
