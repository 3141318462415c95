/*
 * Shows a list of entries in a RecyclerView, one row per map, each labeled with the map's "name"
 * value. One position can be marked as current, and that row is drawn with white text on a blue
 * background while the others get blue text on white. Taps on a row's text are passed to the
 * registered listener with that row's position. Both setters refresh every row.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.List;
import java.util.Map;

public class LeftBaseQuickAdapter extends RecyclerView.Adapter{

    private CommitemOnClickLinser onClickLinser;
    /**
     * -1 matches no adapter position, so no row is highlighted until a position is set.
     */
    private int curProvincePosition = -1;
    private List<Map<String,String>> mapList;
    private Context context;

    public LeftBaseQuickAdapter(Context context) {
        this.context = context;
    }

    public void setCurProvincePosition(int curProvincePosition) {
        this.curProvincePosition = curProvincePosition;
        // Rebinding every row also resets the previously highlighted row, not just the new one.
        notifyDataSetChanged();
    }

    public void setMapList(List<Map<String, String>> mapList) {
        this.mapList = mapList;
        notifyDataSetChanged();
    }

    public void setOnClickLinser(CommitemOnClickLinser onClickLinser){
        // The click handler calls this listener without checking it, so set it before rows can be
        // tapped.
        this.onClickLinser = onClickLinser;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_province,parent,false);
        LeftBaseQuickViewHolder holder = new LeftBaseQuickViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeftBaseQuickViewHolder hd = (LeftBaseQuickViewHolder) holder;
        // Positions come from getItemCount, so mapList holds an entry at each bound position.
        hd.setData(position,mapList.get(position));
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when EmptyUtil.isEmpty holds for mapList, and otherwise one row per map.
        return EmptyUtil.isEmpty(mapList)?0:mapList.size();
    }

    class LeftBaseQuickViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        LinearLayout linear;

        public LeftBaseQuickViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            linear = itemView.findViewById(R.id.linear);
        }

        /**
         * Both branches set the colors because holders are recycled. With curProvincePosition 2,
         * row 2 gets white on blue, and a holder reused for row 5 is reset to blue on white.
         */
        private void setData(final int position, Map<String,String> item){
            if(curProvincePosition == position){
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else {
                tv.setTextColor(ContextCompat.getColor(context, R.color.text_blue_4db2ff));
            }

            linear.setBackgroundResource(curProvincePosition == position ? R.color.text_blue_4db2ff : R.color.white);
            tv.setText(item.get("name"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound, and the second
                    // argument is always empty.
                    onClickLinser.oncheck(position,"");
                }
            });
        }
    }

}
