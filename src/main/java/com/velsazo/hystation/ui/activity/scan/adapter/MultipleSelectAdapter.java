package com.velsazo.hystation.ui.activity.scan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MainTain;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of items the user can pick several of: a tap toggles an item (button_check /
 * button_uncheck) and tells the OnItemClickListener. The item layout's root is the TextView that
 * shows the item name.
 */
public class MultipleSelectAdapter extends RecyclerView.Adapter<MultipleSelectAdapter.Holder> {
    private List<MainTain> data;
    private final int itemLayout;
    private final Set<Integer> selected = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultipleSelectAdapter(List<MainTain> data, int itemLayout) {
        this.data = data;
        this.itemLayout = itemLayout;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** New items; the selection is cleared. */
    public void setData(List<MainTain> data) {
        this.data = data;
        selected.clear();
        notifyDataSetChanged();
    }

    /** The picked items, in list order. */
    public ArrayList<MainTain> getSelectedItem() {
        ArrayList<MainTain> items = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (selected.contains(i)) {
                items.add(data.get(i));
            }
        }
        return items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(data.get(position).getItemName());
        textView.setBackgroundResource(selected.contains(position) ? R.drawable.button_check : R.drawable.button_uncheck);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!selected.remove(pos)) {
                    selected.add(pos);
                }
                notifyItemChanged(pos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
