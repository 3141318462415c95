/*
 * Binds MyMessageInfo items into message rows showing title, content and a send time that is
 * formatted relative to the current day. Two message kinds get an extra badge. For code "10" with
 * a title containing 待接受, a text label shows the dispatch way. For code "8", an image shows the
 * comment type. Every bind installs a fresh click listener that passes the row position and the
 * message code to the listener set through setOnClickLinser.
 */
package com.velsazo.hystation.ui.activity.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.MyHolder>{


    private Activity activity;

    public MyMessageAdapter(Activity activity) {
        this.activity = activity;
    }

    private ArrayList<MyMessageInfo> list;

    /**
     * Replaces the list and redraws every row. getItemCount reads this list's size directly, so
     * setList has to run before the RecyclerView asks for items.
     */
    public void setList(ArrayList<MyMessageInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private CommitemOnClickLinser onClickLinser;

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        // The holder comes from the view's tag, and a new holder is created only when the freshly
        // inflated view has none.
        return MyHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyMessageAdapter.MyHolder holder, final int position) {
        final MyMessageInfo myMessage = list.get(position);
        LogUtil.d(">>>> myMessage:" + myMessage);
        String content = myMessage.getContent();
        holder.tvTitle.setText(myMessage.getTitle());
        long time = myMessage.getSevTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both the message time and the current time are formatted as yyyy-MM-dd, so comparing the
        // strings tests whether they fall on the same calendar day in the default time zone.
        String a = sdf.format(new Date(time));
        String b = sdf.format(new Date(System.currentTimeMillis()));
        if (a.equals(b)) {
            sdf = new SimpleDateFormat("HH:mm");
            // Same-day messages show only the clock time, so one sent at 09:05 today reads "今天
            // 09:05". Other days show the full date and time.
            String d = "今天 " + sdf.format(new Date(time));
            holder.tvTime.setText(d);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String d = sdf.format(new Date(time));
            holder.tvTime.setText(d);
        }
        holder.tvContent.setText(content);
        //派单方式
        String msgCode = myMessage.getMessageCode();
        // The dispatch-way label applies only when the title contains 待接受 and the message code is
        // "10". In that case the image badge is hidden.
        if (myMessage.getTitle().contains("待接受") && "10".equals(msgCode)) {
            holder.tv_orderway.setVisibility(View.VISIBLE);
            holder.iv_orderway.setVisibility(View.GONE);
            // orderWay is parsed as a double and then truncated, so "2.0" becomes 2 and shows 司机.
            // Values 2 and 4 both map to 司机, and values outside 1–4 leave the text as it was.
            int orderway = (int) Double.parseDouble(myMessage.getOrderWay());
            if (orderway == 1) {
                holder.tv_orderway.setText("客服");
            }
            if (orderway == 2) {
                holder.tv_orderway.setText("司机");
            }
            if (orderway == 3) {
                holder.tv_orderway.setText("服务站");
            }
            if (orderway == 4) {
                holder.tv_orderway.setText("司机");
            }
        } else if ("8".equals(msgCode)) {
            holder.tv_orderway.setVisibility(View.GONE);
            holder.iv_orderway.setVisibility(View.VISIBLE);
            String orderway = myMessage.getCommentType();
            if ("1".equals(orderway)) {//1是司机评价
                holder.iv_orderway.setBackgroundResource(R.mipmap.msg_driver);

            }
            if ("2".equals(orderway)) {//评价400
                holder.iv_orderway.setBackgroundResource(R.mipmap.msg_400);
            }

        } else {
            // Every other message hides both badges, so a recycled row does not keep a badge from
            // an earlier message.
            holder.iv_orderway.setVisibility(View.GONE);
            holder.tv_orderway.setVisibility(View.GONE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives both the position and the message code, so the caller can
                // tell message kinds apart without reading the list.
                onClickLinser.oncheck(position, myMessage.getMessageCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    protected static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvContent, tvTime,tv_orderway;
        private ImageView iv_orderway;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tv_orderway = itemView.findViewById(R.id.tv_orderway);
            iv_orderway = itemView.findViewById(R.id.iv_orderway);
        }


        /**
         * Reuses the holder stored in the view's tag when there is one. Otherwise it builds a
         * holder and tags the view with it, so each view keeps a single holder.
         */
        public static MyHolder getHolder(View view) {
            MyHolder myHolder = (MyHolder) view.getTag();
            if (myHolder == null) {
                myHolder = new MyHolder(view);
                view.setTag(myHolder);
            }
            return myHolder;
        }
    }

}
