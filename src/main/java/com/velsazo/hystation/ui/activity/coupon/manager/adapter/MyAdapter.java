/*
 * Renders work order rows in a RecyclerView and forwards taps on a row's content area to a
 * CommitemOnClickLinser, together with the row position. The caller sets the list with setData,
 * which rebinds everything, and registers the listener separately. Each bind first resets every
 * view the row might change. It then fills in the order code and creation time, a source label
 * chosen from orderWay, and an icon chosen from the woType and maintainWay pair.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.QueryOrderInfo;
import com.velsazo.hystation.ui.widget.RotateTextView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QueryOrderInfo> mDataList;
    private CommitemOnClickLinser commitemOnClickLinser;

    public void setCommitemOnClickLinser(CommitemOnClickLinser commitemOnClickLinser) {
        this.commitemOnClickLinser = commitemOnClickLinser;
    }

    public MyAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. Callers that change it afterwards must call this again, or
     * positions will index stale data.
     */
    public void setData(List<QueryOrderInfo> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_work_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).setData(mDataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        // While no list has been set, mDataList is null, so an empty adapter depends on EmptyUtil
        // treating null as empty.
        return EmptyUtil.isEmpty(mDataList) ? 0 : mDataList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private int mPosition;
        /**
         * Set at the start of each bind and read back for the creation time text.
         */
        private QueryOrderInfo mData;
        private LinearLayout mViewAddress;
        private LinearLayout mViewCar;
        private TextView mTvOrder;
        private TextView mTvTime;
        private RotateTextView mTvMessage;
        private ImageView mIvVip;
        private View mVLine;
        private LinearLayout ll_order_content;
        private ImageView mIvWorkOrderIcon;

        MyHolder(View itemView) {
            super(itemView);
            mViewAddress = itemView.findViewById(R.id.view_addr);
            mViewCar = itemView.findViewById(R.id.view_car);
            mTvMessage = itemView.findViewById(R.id.tv_message);
            mTvOrder = itemView.findViewById(R.id.tv_order);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvVip = itemView.findViewById(R.id.iv_vip);
            mVLine = itemView.findViewById(R.id.v_line);
            ll_order_content = itemView.findViewById(R.id.ll_order_content);
            mIvWorkOrderIcon = itemView.findViewById(R.id.iv_work_order_icon);


        }


        public void setData(final QueryOrderInfo data, final int position) {
            // Everything from here down to the icon reset puts the row into a default state,
            // because a recycled holder may still carry the previous order's label, icon or
            // visibility. The if blocks below set values only for codes they recognise and
            // otherwise leave these defaults in place.
            mVLine.setVisibility(View.INVISIBLE);
            this.mPosition = position;
            this.mData = data;
            mTvOrder.setText(data.getWoCode());
            mTvTime.setText("建单时间：" + mData.getReceiveCarDate());
            mIvVip.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_right_arrow));
            mIvVip.setVisibility(View.VISIBLE);
            mViewAddress.setVisibility(View.GONE);
            mViewCar.setVisibility(View.GONE);
            mTvMessage.setText("");
            mIvWorkOrderIcon.setImageDrawable(null);

            // The order way arrives as a string that may be in decimal form. Parsing it as a
            // double and truncating turns "2.0" into 2. Values 2 and 4 both give the same label,
            // and any value outside 1 to 4 keeps the empty text set above.
            int orderWay = (int) Double.parseDouble(data.getOrderWay());
            if (orderWay == 1) {
                mTvMessage.setText("客服");
            }
            if (orderWay == 2) {
                mTvMessage.setText("司机");
            }
            if (orderWay == 3) {
                mTvMessage.setText("服务站");
            }
            if (orderWay == 4) {
                mTvMessage.setText("司机");
            }

            int woType = (int) Double.parseDouble(data.getWoType());//维修类型 1:入场维修；2:外出救援,
            // maintainWay is parsed the same way, so "3.0" becomes 3.
            int maintainWay = (int) Double.parseDouble(data.getMaintainWay());

            // The pair selects one of six icons: woType 1 gives the in_ variants and woType 2 the
            // out_ variants, with maintainWay 1, 2 or 3 choosing repair, care or both. For
            // example, woType 2 with maintainWay 3 selects out_repair_care. Any other combination
            // leaves the icon cleared.
            if (woType == 1 && maintainWay == 1) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.in_repair);
            }
            if (woType == 1 && maintainWay == 2) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.in_care);
            }
            if (woType == 1 && maintainWay == 3) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.in_repair_care);
            }


            if (woType == 2 && maintainWay == 1) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.out_repair);
            }
            if (woType == 2 && maintainWay == 2) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.out_care);
            }
            if (woType == 2 && maintainWay == 3) {
                mIvWorkOrderIcon.setImageResource(R.mipmap.out_repair_care);
            }


            // The listener is installed on the content area, not the whole item view, and is
            // replaced on each bind so the captured position matches the current row.
            ll_order_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener field is read at tap time, so it may be registered after
                    // binding but must be set before the first tap.
                    commitemOnClickLinser.oncheck(position, "");

                }
            });


        }

    }
}
