/*
 * Feeds a RecyclerView with exchange history rows. setDataList swaps in a list and a grant type
 * and triggers a full rebind, and each bind copies one HistoryItem's time, quantity, phone and
 * user name into a recycled row. The grant type is shared by every holder and read at bind time,
 * so changing it through setDataList changes the top section of all rows on the next redraw.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.HistoryItem;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class ExchangeHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HistoryItem> dataList;
    private String grantType;

    public ExchangeHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The parameter is a raw List, so its element type is not checked here: callers must pass
     * HistoryItem elements, or the cast fails only later, when onBindViewHolder reads a row.
     */
    public void setDataList(List dataList, String grantType) {
        this.dataList = dataList;
        this.grantType = grantType;//发放类型
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_history_exchange_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ExchangeHistoryViewHolder exchangeHistoryViewHolder = (ExchangeHistoryViewHolder) holder;
        HistoryItem item = dataList.get(position);
        exchangeHistoryViewHolder.setData(item, position);
    }


    @Override
    public int getItemCount() {
        // Before setDataList is first called, dataList is still null, so this count depends on
        // EmptyUtil accepting null as empty.
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class ExchangeHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView exchangeTime;
        TextView exchangeQuantity;
        TextView phone;
        TextView userName;
        LinearLayout linear_top;

        public ExchangeHistoryViewHolder(View itemView) {
            super(itemView);
            exchangeTime = itemView.findViewById(R.id.exchangeTime);
            exchangeQuantity = itemView.findViewById(R.id.exchangeQuantity);
            phone = itemView.findViewById(R.id.phone);
            userName = itemView.findViewById(R.id.userName);
            linear_top = itemView.findViewById(R.id.linear_top);
        }

        private void setData(HistoryItem item, int pos) {
            exchangeTime.setText(item.getExchangeTime());
            // Concatenating an empty string turns the quantity into text. A bare int would select
            // the setText(int) overload, which looks up a string resource id instead.
            exchangeQuantity.setText(item.getExchangeQuantity() + "");
            phone.setText(item.getPhone());
            userName.setText(item.getUserName());

            // Putting the constant first means a null grant type does not throw. Only the exact
            // value "pay" hides the top section, and every other value, null included, shows it.
            // Both branches set visibility because a recycled holder may still carry the previous
            // row's state.
            if ("pay".equals(grantType)) {
                linear_top.setVisibility(View.GONE);
            } else {
                linear_top.setVisibility(View.VISIBLE);
            }
        }
    }
}
