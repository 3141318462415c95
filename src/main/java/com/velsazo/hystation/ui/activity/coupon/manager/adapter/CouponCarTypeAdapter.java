/*
 * Shows the vehicle scope of a coupon grant. Each GrantCarType row is either a single vehicle
 * given by chassis number or a car series and model with date limits. setDataList replaces the
 * data and redraws. The row's setData picks one of the two layouts by checking whether a chassis
 * number is present. Only car-type rows get a blacklist entry, and tapping it reports the row
 * position to the listener set through setOnClickLinser.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.GrantCarType;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class CouponCarTypeAdapter extends RecyclerView.Adapter {
    private List<GrantCarType> dataList;
    private CommitemOnClickLinser onClickLinser;
    private Context context;

    public CouponCarTypeAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<GrantCarType> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    /**
     * Must be set before any car-type row's blacklist entry is tapped, because the click handler
     * calls this listener without a null check.
     */
    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponCarTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_car_typeitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponCarTypeViewHolder h = (CouponCarTypeViewHolder) holder;
        h.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class CouponCarTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_vin,ll_car_type;
        TextView tv_vin, tv_car_series, tv_car_model, tv_car_offline, tv_car_salesdate, tv_car_std;
        RelativeLayout view_blacklist;

        public CouponCarTypeViewHolder(View itemView) {
            super(itemView);
            ll_vin = itemView.findViewById(R.id.ll_vin);
            ll_car_type = itemView.findViewById(R.id.ll_car_type);
            tv_car_series = itemView.findViewById(R.id.tv_car_series);
            tv_car_model = itemView.findViewById(R.id.tv_car_model);
            tv_car_offline = itemView.findViewById(R.id.tv_car_offline);
            tv_car_salesdate = itemView.findViewById(R.id.tv_car_salesdate);
            tv_car_std = itemView.findViewById(R.id.tv_car_std);
            view_blacklist = itemView.findViewById(R.id.view_blacklist);
            tv_vin = itemView.findViewById(R.id.tv_vin);
        }

        private void setData(final GrantCarType item, final int position) {

            // An empty chassis number means the row describes a series and model. Only that layout
            // is filled in here, and the VIN layout is hidden.
            if (TextUtils.isEmpty(item.getChassisNum())) {//不是vin
                ll_vin.setVisibility(View.GONE);
                ll_car_type.setVisibility(View.VISIBLE);
                tv_car_series.setText(item.getSeriesName());
                tv_car_model.setText(item.getModelName());
                String startDate = item.getOfflineStartDate();
                String endDate = item.getOfflineEndDate();
                // A range collapses to the single "unlimited" word only when both ends equal it.
                // With one end set, the two values are joined, for example "不限至" followed by the
                // end date.
                if ("不限".equals(startDate) && "不限".equals(endDate)) {
                    tv_car_offline.setText("不限");
                } else {
                    tv_car_offline.setText(startDate + "至" + endDate);
                }

                String salesStartDate = item.getSalesStartDate();
                String salesEndDate = item.getSalesEndDate();
                if ("不限".equals(salesStartDate) && "不限".equals(salesEndDate)) {
                    tv_car_salesdate.setText("不限");
                } else {
                    tv_car_salesdate.setText(salesStartDate + "至" + salesEndDate);
                }
                String stdStartDate = item.getStdStartDate();
                String stdEndDate = item.getStdEndDate();
                if ("不限".equals(stdStartDate) && "不限".equals(stdEndDate)) {
                    tv_car_std.setText("不限");
                } else {
                    tv_car_std.setText(stdStartDate + "至" + stdEndDate);
                }
                view_blacklist.setVisibility(View.VISIBLE);
                // The position passed in at bind time is given to the listener with an empty
                // message, so the caller uses it to index its own list.
                view_blacklist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLinser.oncheck(position, "");
                    }
                });
            } else {//是vin
                // For a VIN row, only the chassis number is filled in. The series, model and date
                // fields are left as they are.
                ll_vin.setVisibility(View.VISIBLE);
                ll_car_type.setVisibility(View.GONE);
                tv_vin.setText(item.getChassisNum());
            }
        }

    }
}
