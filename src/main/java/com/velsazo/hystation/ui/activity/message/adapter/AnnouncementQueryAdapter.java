/*
 * Shows a list of announcements, one map per row, with title, type name, creator and release time.
 * setDataList swaps in the whole list and redraws it. Each view holder remembers the position it
 * was last bound to, and a row click passes that position and an empty string to the listener.
 * setOnClickLinser must be called before any row is clicked, because the click handler calls the
 * listener without checking it.
 */
package com.velsazo.hystation.ui.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;
import java.util.Map;

/**
 * @function: 公告
 */
public class AnnouncementQueryAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Rows in display order, each read by the keys noticeName, noticeTypeAllName, createUserName
     * and releaseTime. A null or empty list gives zero rows through getItemCount.
     */
    private List<Map> dataList;

    private CommitemOnClickLinser onClickLinser;

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    public AnnouncementQueryAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<Map> dataList) {
        this.dataList = dataList;
        // Keeps the caller's list reference and redraws every row, so later edits to that list
        // show only after another notify call.
        notifyDataSetChanged();
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnouncementQueryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_announcementquery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnnouncementQueryViewHolder announcementQueryViewHolder = (AnnouncementQueryViewHolder) holder;
        // The position indexes dataList directly, so it only matches rows while getItemCount
        // reflects this same list.
        Map map = dataList.get(position);
        announcementQueryViewHolder.setData(map, position);
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class AnnouncementQueryViewHolder extends RecyclerView.ViewHolder {

        TextView tx_title, tx_noticetypeallname, tx_createUserName, tx_releaseTime;

        /**
         * Position from the latest setData call, -1 before any bind. The click listener reads it
         * at click time, so a recycled holder reports its current row.
         */
        int postion = -1;

        public AnnouncementQueryViewHolder(View itemView) {
            super(itemView);
            tx_title = itemView.findViewById(R.id.tx_title);
            tx_noticetypeallname = itemView.findViewById(R.id.tx_noticetypeallname);
            tx_createUserName = itemView.findViewById(R.id.tx_createUserName);
            tx_releaseTime = itemView.findViewById(R.id.tx_releaseTime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(postion, "");
                }
            });
        }

        private void setData(Map map, int p) {
            postion = p;
            // Each field becomes an empty string when EmptyUtil treats the value as empty.
            // Otherwise the value is turned into text with + "", so a number 3 shows as "3".
            tx_title.setText(EmptyUtil.isEmpty(map.get("noticeName")) ? "" : map.get("noticeName") + "");
            tx_noticetypeallname.setText(EmptyUtil.isEmpty(map.get("noticeTypeAllName")) ? "" : map.get("noticeTypeAllName") + "");
            tx_createUserName.setText(EmptyUtil.isEmpty(map.get("createUserName")) ? "" : map.get("createUserName") + "");
            tx_releaseTime.setText(EmptyUtil.isEmpty(map.get("releaseTime")) ? "" : map.get("releaseTime") + "");
        }

    }
}
