/*
 * Lists recordings as numbered rows and marks the row held in playing. A tap calls toggle, which
 * updates playing and rebinds every row. It then queues a job on one shared worker that stops the
 * current sound and, unless the tap was a stop, prepares and plays the new URL through
 * MediaPlayerOperation.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.util.MediaPlayerOperation;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * List of voice recordings (.amr URLs): a tap plays one, a second tap on the playing one stops it.
 */
public class MySoundAdapter extends RecyclerView.Adapter<MySoundAdapter.Holder> {
    private final Activity activity;
    private final List<String> urls;
    private int playing = -1;
    /**
     * Both fields are static, so every adapter shares one worker and one tap counter; jobs run in
     * tap order, and each job can see whether a later tap has come.
     */
    private static final ExecutorService PLAYER = Executors.newSingleThreadExecutor();
    private static volatile int generation;

    public MySoundAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_sound, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.tvSound.setText(String.format("语音%d%s", position + 1, position == playing ? "（播放中）" : ""));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because the holder may have been rebound since
                // it was bound; toggle ignores NO_POSITION.
                toggle(holder.getAdapterPosition());
            }
        });
    }

    private void toggle(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final int gen = ++generation;
        final String url;
        if (position == playing) {
            playing = -1;
            url = null;
        } else {
            playing = position;
            url = urls.get(position);
        }
        // Rebinds all rows so the old row drops the playing suffix and the new row gains it.
        notifyDataSetChanged();
        // init prepares synchronously, so it runs off the main thread.
        PLAYER.execute(new Runnable() {
            @Override
            public void run() {
                MediaPlayerOperation.stop();
                // E.g. tap row 0 (gen 1), then row 1 (gen 2) while job 1 is preparing: job 1 skips
                // play because gen 1 is stale, and job 2 stops the sound and plays row 1. A stop
                // tap gives a null url and only stops.
                if (url == null || gen != generation) {
                    return;
                }
                MediaPlayerOperation.init(url);
                if (gen == generation) {
                    MediaPlayerOperation.play();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvSound;

        Holder(View itemView) {
            super(itemView);
            tvSound = itemView.findViewById(R.id.tv_sound);
        }
    }
}
