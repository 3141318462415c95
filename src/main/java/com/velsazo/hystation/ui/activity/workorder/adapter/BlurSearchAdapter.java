/*
 * Lists search results, each showing a code and a name, and passes the tapped position to a
 * CommitemOnClickLinser. setmMatterInfoList replaces the list and refreshes, while clearList
 * empties the stored list in place. Each row hides its bottom divider when it is the last item,
 * and restores it otherwise.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MatterSearchInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;

import java.util.List;

public class BlurSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MatterSearchInfo> mMatterInfoList;
    private Context context;
    private CommitemOnClickLinser onClickLinser;

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    public BlurSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list, including those made
     * by clearList, are seen on both sides.
     */
    public void setmMatterInfoList(List<MatterSearchInfo> mMatterInfoList) {
        this.mMatterInfoList = mMatterInfoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blur_search, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyHolder myHolder = (MyHolder) holder;

        myHolder.setData(mMatterInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // ObjectUtils.isEmpty treats null and an empty list alike, giving zero rows.
        return ObjectUtils.isEmpty(mMatterInfoList) ? 0 : mMatterInfoList.size();
    }


    public void clearList() {

        // Returns early on a null or already empty list so no refresh is triggered.
        if (ObjectUtils.isEmpty(mMatterInfoList)) return;
        // Clears the stored list object, which is the same one the caller passed in.
        mMatterInfoList.clear();
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        MyHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If the list has been emptied while a stale row is still on screen, a tap
                        // refreshes the view instead of reporting a position that no longer
                        // exists.
                        if (!ObjectUtils.isEmpty(mMatterInfoList)) {
                            // Sends the position from getAdapterPosition at tap time and an empty
                            // string; the item itself is not passed, so the receiver looks it up.
                            onClickLinser.oncheck(getAdapterPosition(), "");
                        } else {
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        public void setData(MatterSearchInfo matterInfo) {

            // Views are looked up on every bind rather than cached in the holder.
            TextView tvCode = itemView.findViewById(R.id.tv_code);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            tvCode.setText(matterInfo.getMatterCode());
            tvName.setText(matterInfo.getMatterName());
            // Example: with 5 results only the row at position 4 hides its divider; the else
            // branch restores the divider on recycled holders.
            if (getAdapterPosition() == mMatterInfoList.size() - 1) {
                itemView.findViewById(R.id.view_line).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
