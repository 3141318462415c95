/*
 * Lists exchange statistics per coupon type and reports taps back through a CommitemOnClickLinser.
 * The caller supplies the list with setDataList, which rebinds every row, and registers the
 * listener with setCommitemOnClickLinser. The listener is read only when a row is tapped, so it
 * must be set before the user can click. Each bind writes the coupon type and a labelled count,
 * shows a price only when it is positive, then installs a click handler that passes the row's
 * position.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.ExchangeStatisticsInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class ExchangeStatisticsAdapter extends RecyclerView.Adapter {
    private Context context;
    private CommitemOnClickLinser commitemOnClickLinser;
    private List<ExchangeStatisticsInfo> dataList;

    public ExchangeStatisticsAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ExchangeStatisticsInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setCommitemOnClickLinser(CommitemOnClickLinser commitemOnClickLinser) {
        this.commitemOnClickLinser = commitemOnClickLinser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_statistics, parent, false);
        return new ExchangeStatisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ExchangeStatisticsViewHolder viewHolder = (ExchangeStatisticsViewHolder) holder;
        // The position from RecyclerView indexes straight into dataList. The list must therefore
        // not change without setDataList or another notify call, or positions and data drift
        // apart.
        viewHolder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class ExchangeStatisticsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_exchange_num;
        TextView tv_money;
        ConstraintLayout layout;

        public ExchangeStatisticsViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_exchange_num = itemView.findViewById(R.id.tv_exchange_num);
            tv_money = itemView.findViewById(R.id.tv_money);
            layout = itemView.findViewById(R.id.layout);
        }

        public void setData(ExchangeStatisticsInfo info, int pos) {
            tv_type.setText(info.getCouponType());
            tv_exchange_num.setText("核销张数：" + info.getExchangeQuantity());
            // A positive amount is shown after a ¥ sign in its default Java text form, and zero or
            // less leaves the view GONE. Both branches set visibility so a recycled row does not
            // keep an earlier amount.
            if (info.getExchangePrices() > 0) {
                tv_money.setText("¥" + info.getExchangePrices());
                tv_money.setVisibility(View.VISIBLE);
            } else {
                tv_money.setVisibility(View.GONE);
            }
            // A new listener replaces the one from the holder's previous row on every bind, so the
            // captured pos always matches the data now shown.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is reported, with an empty string as the second argument,
                    // so the receiver must resolve the item from its own copy of the list.
                    commitemOnClickLinser.oncheck(pos, "");
                }
            });
        }
    }
}
