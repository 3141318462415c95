/*
 * Shows the individual exchanges behind a statistics entry. Each row carries a VIN, an optional
 * work order code, the exchange time and an optional amount, all taken from an
 * ExchangeStatisticsDetailInfo. setDataList replaces the list and forces a full rebind, and the
 * holder sets both text and visibility on each bind so recycled rows do not keep old values. Rows
 * are display-only, with no click handling.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.ExchangeStatisticsDetailInfo;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class ExchangeStatisticsDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ExchangeStatisticsDetailInfo> dataList;

    public ExchangeStatisticsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. A caller that changes it later must call this again or notify
     * the adapter itself.
     */
    public void setDataList(List<ExchangeStatisticsDetailInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_statistics_detail, parent, false);
        return new ExchangeStatisticsDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ExchangeStatisticsDetailViewHolder viewHolder = (ExchangeStatisticsDetailViewHolder) holder;
        viewHolder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class ExchangeStatisticsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vin;
        TextView tv_order;
        TextView tv_time;
        TextView tv_money;

        public ExchangeStatisticsDetailViewHolder(View itemView) {
            super(itemView);
            tv_vin = itemView.findViewById(R.id.tv_vin);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }

        private void setData(ExchangeStatisticsDetailInfo info) {
            tv_vin.setText("VIN ：" + info.getVin());
            // The work order line is hidden when the code is null, empty or exactly "/". Because
            // TextUtils.isEmpty runs first, equals is never called on null.
            if (TextUtils.isEmpty(info.getWoCode()) || info.getWoCode().equals("/")) {
                tv_order.setVisibility(View.GONE);
            } else {
                tv_order.setVisibility(View.VISIBLE);
                // The text is set only in the visible branch, since a hidden view needs no
                // content.
                tv_order.setText("工单号 ：" + info.getWoCode());
            }
            // The time string is shown exactly as provided, with no formatting applied here.
            tv_time.setText(info.getExchangeTime());
            // Zero or negative amounts hide the price view. VISIBLE is set explicitly because a
            // recycled holder may have been hidden for an earlier row.
            if (info.getExchangePrices() > 0) {
                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText("¥" + info.getExchangePrices());

            } else {
                tv_money.setVisibility(View.GONE);
            }
            
        }

    }
}
