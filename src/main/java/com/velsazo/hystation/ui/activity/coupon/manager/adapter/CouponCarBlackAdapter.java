/*
 * Shows a list in which each row is one vehicle from a car blacklist, displaying only its chassis
 * number. setDataList swaps in the whole list and redraws. A null or empty list shows no rows,
 * because getItemCount reports 0 for it.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.CarBlackInfo;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class CouponCarBlackAdapter extends RecyclerView.Adapter {
    private List<CarBlackInfo> dataList;
    private Context context;

    public CouponCarBlackAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<CarBlackInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated from the blacklist item layout without being attached, as RecyclerView
        // requires.
        return new CouponCarBlackViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_car_blacklist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponCarBlackViewHolder h = (CouponCarBlackViewHolder) holder;
        h.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class CouponCarBlackViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vin;

        public CouponCarBlackViewHolder(View itemView) {
            super(itemView);
            tv_vin = itemView.findViewById(R.id.tv_vin);

        }

        private void setData(CarBlackInfo item) {
            // Only the chassis number of each CarBlackInfo is shown; its other fields are not
            // displayed.
            tv_vin.setText(item.getChassisNum());
        }

    }
}
