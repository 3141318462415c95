/*
 * Shows a list of work orders as rows. setDataList swaps in a new list and redraws every row; each
 * bind hands the row index and its WorkOrderInfo to HistoryViewHolder.setData, which fills the
 * vehicle, source, VIP, order code, icon and status views. A tap on a row calls the registered
 * CommitemOnClickLinser with the index of the row that holder last showed.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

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
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<WorkOrderInfo> dataList;
    /**
     * Receives oncheck(position, "") for every row tap; it has to be set through setOnClickLinser
     * before rows can be tapped.
     */
    private CommitemOnClickLinser onClickLinser;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    /**
     * Keeps the given list itself rather than a copy. It logs the list size, then redraws every
     * visible row with notifyDataSetChanged.
     */
    public void setDataList(List<WorkOrderInfo> dataList) {
        this.dataList = dataList;
        LogUtil.d(" 加载数据 "+dataList.size());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_work_order,parent,false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        // The adapter position is used directly as an index into dataList, so the list and
        // getItemCount must agree.
        historyViewHolder.setData(position,dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is never reached in that
        // case.
        return EmptyUtil.isEmpty(dataList)?0:dataList.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder{
        View v_line;
        ImageView iv_work_order_icon;
        LinearLayout view_wostatus;
        TextView tv_wostatus;
        TextView tv_car_id;
        TextView tv_vin;
        TextView tv_message;
        ImageView iv_vip;
        TextView tv_order;
        LinearLayout view_createTime;
        LinearLayout view_addr;
        /**
         * Holds -1 until the first bind. setData overwrites it on every bind, so a recycled holder
         * reports the row it currently shows.
         */
        int postion = -1;
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            v_line=itemView.findViewById(R.id.v_line);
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

            // The listener is attached once per holder. It reads postion when the tap happens, not
            // when the holder is created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(postion,"");
                }
            });
        }

        private void setData(int pos,WorkOrderInfo item){
            postion=pos;
            v_line.setVisibility(View.GONE);
            String vin = item.getVin();
            String carCode = item.getCarCode();
            // Only the last 8 characters of a longer VIN are kept. For example,
            // "ABCDEFGHJ12345678" (17 characters) becomes "12345678". A VIN of 8 characters or
            // fewer is shown whole.
            if (!TextUtils.isEmpty(vin)&&vin.length()>8){
                vin=vin.substring(vin.length()-8);
            }
            // With a car code, the code is shown and the VIN follows in full-width parentheses.
            // Without one, the code view is hidden and the VIN is shown bare.
            if (!TextUtils.isEmpty(carCode)){
                tv_car_id.setVisibility(View.VISIBLE);
                tv_car_id.setText(carCode);
                tv_vin.setText("（"+vin+"）");
            }else {
                tv_car_id.setVisibility(View.GONE);
                tv_vin.setText(vin);
            }
            // The source label depends on orderWay. 1 gives 客服, 2 and 4 give 司机, and 3 gives 服务站;
            // the last two checks come after the VIP code. Any other value sets no text here.
            int orderWay = item.getOrderWay();
            if (orderWay==1){
                tv_message.setText("客服");
            }
            if (orderWay==2){
                tv_message.setText("司机");
            }

            String carLevel = item.getCarLevel();
            // Only "1" shows the VIP badge. "0", a null or any other value hides it.
            iv_vip.setVisibility(View.GONE);
            if (carLevel!=null) {

                if (carLevel.equals("0")||carLevel.equals("1")) {
                    if (carLevel.equals("1")) {
                        iv_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip.setVisibility(View.GONE);
                    }
                }
            }
            if (orderWay == 3) {
                tv_message.setText("服务站");
            }
            if (orderWay == 4) {
                tv_message.setText("司机");
            }
            // In this list the time and address rows are always hidden, while the status row is
            // always shown.
            view_createTime.setVisibility(View.GONE);
            view_addr.setVisibility(View.GONE);
            tv_order.setText(item.getWoCode());
            // The icon comes from the pair woType (1 or 2) and maintainWay (1, 2 or 3), which
            // gives six images. For example, woType 2 with maintainWay 3 gives out_repair_care.
            // Any other pair leaves the icon as it was.
            int woType = item.getWoType();
            int maintainWay = item.getMaintainWay();
            if (woType==1&&maintainWay==1){
                iv_work_order_icon.setImageResource(R.mipmap.in_repair);
            }
            if (woType==1&&maintainWay==2){
                iv_work_order_icon.setImageResource(R.mipmap.in_care);
            }
            if (woType==1&&maintainWay==3){
                iv_work_order_icon.setImageResource(R.mipmap.in_repair_care);
            }
            if (woType==2&&maintainWay==1){
                iv_work_order_icon.setImageResource(R.mipmap.out_repair);
            }
            if (woType==2&&maintainWay==2){
                iv_work_order_icon.setImageResource(R.mipmap.out_care);
            }
            if (woType==2&&maintainWay==3){
                iv_work_order_icon.setImageResource(R.mipmap.out_repair_care);
            }
            // This check runs after the pair checks, so a tdsOrderType of "2" replaces whatever
            // icon they chose. ObjectUtils.equals tolerates a null type.
            if (ObjectUtils.equals(item.getTdsOrderType(), "2")) {
                iv_work_order_icon.setImageResource(R.mipmap.ic_tesu);
            }
            view_wostatus.setVisibility(View.VISIBLE);
            tv_wostatus.setText("当前状态："+item.getWoStatus());

        }
    }
}
