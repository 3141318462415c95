/*
 * Lists Baidu map POI search results as selectable address rows, each showing a name, an address,
 * and a check icon on the selected row. The caller fills the rows with setmAllPoi, marks the
 * selection with setCheckPos, and receives taps through CommitemOnClickLinser as the tapped
 * position with an empty tag. The adapter never changes checkPos on a tap, so the caller has to
 * set it and refresh the list to move the check icon.
 */
package com.velsazo.hystation.ui.activity.accepting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;

public class KeyAddrAdapter extends RecyclerView.Adapter {
    private List<PoiInfo> mAllPoi;
    /**
     * -1 means no row is selected, because no adapter position equals -1.
     */
    private int checkPos = -1;
    private CommitemOnClickLinser onClickLinser;
    private Context context;

    public KeyAddrAdapter(Context context) {

        this.context = context;
    }

    /**
     * Does not notify the adapter, so the check icon moves only when rows rebind, for example
     * after setmAllPoi or a notify call from the caller.
     */
    public void setCheckPos(int checkPos) {
        this.checkPos = checkPos;
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    public void setmAllPoi(List<PoiInfo> mAllPoi) {
        this.mAllPoi = mAllPoi;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeyAddrViewHolder(LayoutInflater.from(context).inflate(R.layout.select_addr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KeyAddrViewHolder h = (KeyAddrViewHolder) holder;
        h.setData(position, mAllPoi.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return EmptyUtil.isEmpty(mAllPoi) ? 0 : mAllPoi.size();
    }


    class KeyAddrViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relate;
        TextView tv_addr_title;
        ImageView iv_select_icon;
        TextView tv_addr_detail;

        public KeyAddrViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            tv_addr_title = itemView.findViewById(R.id.tv_addr_title);
            relate = itemView.findViewById(R.id.relate);
            iv_select_icon = itemView.findViewById(R.id.iv_select_icon);
            tv_addr_detail = itemView.findViewById(R.id.tv_addr_detail);

        }

        private void setData(int pos, PoiInfo mAllPoi) {
            tv_addr_title.setText(mAllPoi.getName());
            tv_addr_detail.setText(mAllPoi.getAddress());
            // The listener is replaced on each bind and captures that bind's position; the
            // listener must be set before the first tap.
            relate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(pos, "");
                }
            });
            if (checkPos == pos) {
                iv_select_icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected
                // rows keep the same layout.
                iv_select_icon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
