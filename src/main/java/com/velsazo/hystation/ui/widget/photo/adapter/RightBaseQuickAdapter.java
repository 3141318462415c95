/*
 * Shows the "name" value of each map in childList as a clickable text row. A click reports the row
 * position, with an empty string, to the listener set through setOnClickLinser. setChildList only
 * stores the list, so the caller refreshes the view.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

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

import java.util.ArrayList;
import java.util.Map;

public class RightBaseQuickAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Map<String, String>> childList;
    private CommitemOnClickLinser onClickLinser;
    /**
     * Must be set before any row is clicked, because onClick calls it directly.
     */
    public void setOnClickLinser(CommitemOnClickLinser onClickLinser){
        this.onClickLinser = onClickLinser;
    }
    public RightBaseQuickAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying RecyclerView.
     */
    public void setChildList(ArrayList<Map<String, String>> childList) {
        this.childList = childList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's layout parameters apply
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_province, parent, false);
        return new RightBaseQuickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RightBaseQuickViewHolder h = (RightBaseQuickViewHolder) holder;
        h.setData(childList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The count is 0 when EmptyUtil reports the list as empty.
        return EmptyUtil.isEmpty(childList) ? 0 : childList.size();
    }

    class RightBaseQuickViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public RightBaseQuickViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }

        /**
         * The bound position is captured, and each bind replaces the click listener.
         */
        private void setData(final Map<String, String> item, final int position) {
            tv.setText(item.get("name"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLinser.oncheck(position,"");
                }
            });
        }
    }

}
