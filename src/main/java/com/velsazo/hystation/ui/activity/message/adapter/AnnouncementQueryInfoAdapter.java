/*
 * Lists the file attachments of an announcement, showing each map's noticeFileName as one row.
 * setAllMap replaces the list and redraws it. Each holder stores its bound position, and a row
 * click sends that position with an empty string to the listener set through setOnClickLinser.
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
 * @function: 公告附件
 */
public class AnnouncementQueryInfoAdapter extends RecyclerView.Adapter {

    private Context context;

    private CommitemOnClickLinser onClickLinser;

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    /**
     * Attachment rows in order, and a null or empty list gives zero rows. The list is kept by
     * reference and not copied.
     */
    private List<Map<String, Object>> allMap;

    public void setAllMap(List<Map<String, Object>> allMap) {
        this.allMap = allMap;
        notifyDataSetChanged();
    }

    public AnnouncementQueryInfoAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnouncementQueryInfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_announcementquery_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnnouncementQueryInfoViewHolder announcementQueryInfoViewHolder = (AnnouncementQueryInfoViewHolder) holder;
        // The position indexes allMap directly and is also handed to the holder, so the click
        // handler reports the same index.
        announcementQueryInfoViewHolder.setData(allMap.get(position), position);
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(allMap) ? 0 : allMap.size();
    }

    class AnnouncementQueryInfoViewHolder extends RecyclerView.ViewHolder {

        TextView tx_enclosure_name;
        /**
         * Bound row index, -1 until setData runs. The click handler reads it when clicked, so it
         * follows the holder through recycling.
         */
        int p = -1;

        public AnnouncementQueryInfoViewHolder(View itemView) {
            super(itemView);
            tx_enclosure_name = itemView.findViewById(R.id.tx_enclosure_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(p, "");
                }
            });
        }

        private void setData(Map<String, Object> info, int po) {
            p = po;
            // There is no empty check here: a missing noticeFileName value concatenates to the
            // text "null", and any other object shows its toString text.
            tx_enclosure_name.setText(info.get("noticeFileName") + "");
        }

    }
}
