/*
 * Lists vehicles by VIN for a special activity and reports each tap, with its position and car, to
 * a listener set by the caller. Rows come from a list that is handed in whole, and each row shows
 * only the VIN.
 */
package com.velsazo.hystation.ui.activity.specialinitiative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.SpecialActiveCarInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class ActiveServeSelectCarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SpecialActiveCarInfo> mCarInfoList;
    private CommitemOnClickLinser onClickLinser;


    public ActiveServeSelectCarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and does not notify the RecyclerView, so the caller has to set the
     * list before it is displayed or refresh the view afterwards.
     */
    public void setmCarInfoList(List<SpecialActiveCarInfo> mCarInfoList) {
        this.mCarInfoList = mCarInfoList;
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ActiveServeSelectCarViewHolder viewHolder = new ActiveServeSelectCarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_vin, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ActiveServeSelectCarViewHolder activeServeSelectCarViewHolder = (ActiveServeSelectCarViewHolder) viewHolder;
        // The row at position i reads the car at the same index of the stored list.
        activeServeSelectCarViewHolder.setData(i, mCarInfoList.get(i));
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        return EmptyUtil.isEmpty(mCarInfoList) ? 0 : mCarInfoList.size();
    }

    class ActiveServeSelectCarViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vin;
        ConstraintLayout clall;

        public ActiveServeSelectCarViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_vin = itemView.findViewById(R.id.tv_vin);
            clall = itemView.findViewById(R.id.clall);
        }

        public void setData(int pos, SpecialActiveCarInfo carInfo) {
            tv_vin.setText(carInfo.getVinCode());
            clall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and car are captured when the row is bound; a listener must
                    // already be set when the row is tapped.
                    onClickLinser.oncheck(pos, carInfo);
                }
            });
        }
    }
}
