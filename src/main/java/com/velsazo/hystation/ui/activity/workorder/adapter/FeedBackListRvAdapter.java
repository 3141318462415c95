/*
 * Lists feedback orders, showing an order number or purchase way, the expected arrival time, a
 * level label and a status label, and reports taps to a CommitemOnClickLinser. setData replaces
 * the list and refreshes; each holder remembers the position from its last bind for its click
 * handler. Level and status arrive as numeric strings and are turned into indexes into fixed label
 * arrays.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.FeedbackOrderInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.StringUtil;

import java.util.List;

public class FeedBackListRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FeedbackOrderInfo> mInfoList;
    private Activity mActivity;

    private CommitemOnClickLinser commitem;

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    public void setCommitem(CommitemOnClickLinser commitem) {
        this.commitem = commitem;
    }


    public FeedBackListRvAdapter(Activity activity) {
        mActivity = activity;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mActivity, R.layout.item_feedback_write, null);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyHolder holder = (MyHolder) viewHolder;

        holder.setData(mInfoList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mInfoList == null ? 0 : mInfoList.size();
    }

    /**
     * Keeps the given list reference; null shows no rows.
     */
    public void setData(List<FeedbackOrderInfo> infoList) {
        this.mInfoList = infoList;

        notifyDataSetChanged();
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        private TextView mTvDindanhaoV, mTvYujidaodaV, mTvDindanhao, mTvJibie, mTvZuangtai;
        private FeedbackOrderInfo mData;
        private int position;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            mTvDindanhaoV = itemView.findViewById(R.id.tv_dindanhao_v);
            mTvYujidaodaV = itemView.findViewById(R.id.tv_yujidaoda_v);
            mTvDindanhao = itemView.findViewById(R.id.tv_dindanhao);
            mTvJibie = itemView.findViewById(R.id.tv_jibie);
            mTvZuangtai = itemView.findViewById(R.id.tv_zuangtai);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports only the bound position with an empty string, so the receiver looks
                    // up the order itself.
                    commitem.oncheck(position, "");
                }
            });

        }

        public void setData(FeedbackOrderInfo feedbackOrderInfo, int position) {
            // Labels are indexed by level minus one and status minus one, so level must lie in 1
            // to 3 and status in 1 to 5.
            String[] jiBie = {"特急", "紧急", "正常"};
            String[] zTai = {"待审核", "驳回", "待处理", "处理中", "已完成"};
            mData = feedbackOrderInfo;
            this.position = position;
            // For a null entry nothing is updated, so a recycled row keeps the text of the item it
            // last showed.
            if (feedbackOrderInfo != null) {
                // Requires a non-null purchase way name; only one exact value shows the
                // order-number label and code, and any other way puts its own name in the label
                // slot and clears the value.
                if (feedbackOrderInfo.getPurchaseWayName().equals("SPM采购")) {
                    mTvDindanhao.setText("订单号：");
                    mTvDindanhaoV.setText(mData.getOrderCode());
                } else {
                    mTvDindanhao.setText(mData.getPurchaseWayName());
                    mTvDindanhaoV.setText("");
                }

                mTvYujidaodaV.setText(StringUtil.getString(mData.getExpectArriveTime(), "--"));


                // Parsed as a double first so values such as "2.0" work: 2.0 is cast to 2, giving
                // index 1, the second level label.
                double levle = Double.parseDouble(mData.getOrderLevel());
                mTvJibie.setText(jiBie[(int) levle - 1]);
                // Same scheme for status: "3" or "3.0" selects index 2, the third status label.
                double status = Double.parseDouble(mData.getOrderStatus());
                mTvZuangtai.setText(zTai[(int) status - 1]);

            }

        }

    }

}
