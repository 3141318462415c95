/*
 * Binds a list of ServerstationAssemblyInfo entries to item views that show each entry's name and
 * a separator line, and reports taps to a CommitemOnClickLinser. The list arrives through
 * setInfoList, which refreshes the whole view. Each MyHolder keeps the entry and position from its
 * latest bind so its click handler can pass them back. setData decides the separator visibility
 * from the position and the total item count.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.ServerstationAssemblyInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.CommitemOnClickLinser;

import java.util.List;

public class AssemblyRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mActivity;
    private WorkOrderFlag workOrderFlag;
    private CommitemOnClickLinser onClickLinser;

    /**
     * Must be set before a row whose entry has an expert phone is tapped, because the click
     * handler calls it without a null check.
     */
    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    private List<ServerstationAssemblyInfo> mInfoList;

    public AssemblyRvAdapter(Context activity, WorkOrderFlag workOrderFlag) {
        mActivity = activity;

        this.workOrderFlag = workOrderFlag;
    }

    /**
     * Stores the given list reference and rebinds every row; passing null makes the adapter show
     * zero items.
     */
    public void setInfoList(List<ServerstationAssemblyInfo> list) {
        mInfoList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mActivity, R.layout.assembly_item, null);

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

    private class MyHolder extends RecyclerView.ViewHolder {
        private View mLine;
        /**
         * mInfo and pos are overwritten on each bind, so a tap on a recycled holder reports the
         * item it currently shows.
         */
        ServerstationAssemblyInfo mInfo;
        int pos;
        private TextView mTvInfo;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            mLine = itemView.findViewById(R.id.line_2);
            mTvInfo = itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on entries whose expert phone is null or empty are ignored.
                    if (!TextUtils.isEmpty(mInfo.getExpertPhone())) {
                        onClickLinser.oncheck(pos, mInfo);
                    }
                }
            });
        }

        public void setData(ServerstationAssemblyInfo info, int position) {
            pos = position;
            mInfo = info;
            mTvInfo.setText(info.getName());
            // Reset to visible first because holders are reused and an earlier bind may have
            // hidden the line.
            mLine.setVisibility(View.VISIBLE);

            // Hide the separator at the end of each row of three and after the last item
            int itemCount = getItemCount();
            // Example with 7 items: i is 1, positions 2 and 5 end full rows, and position 6 is
            // alone in the last row, so exactly those three lines are hidden.
            if (itemCount > 3) {
                int i = itemCount % 3;
                if (position > 1 && (position + 1) % 3 == 0) {
                    mLine.setVisibility(View.INVISIBLE);
                }

                // Handles a partial last row: with 8 items i is 2 and position 7 is hidden; when i
                // is 0 the row rule above already hides the last item.
                if ((i == 1 || i == 2) && position == itemCount - 1) {
                    mLine.setVisibility(View.INVISIBLE);
                }
            } else if (itemCount == 1) {
                mLine.setVisibility(View.INVISIBLE);
            } else if (itemCount == 2 || itemCount == 3) {
                if (position == itemCount - 1) {
                    mLine.setVisibility(View.INVISIBLE);
                }
            }
        }

    }
}
