/*
 * Shows a grid of attachment images and videos from a list of URLs copied when the adapter is
 * built. Image URLs are loaded with Glide. URLs ending in "mp4" get no image, only a video marker,
 * and empty URLs hide their row. Tapping a non-empty item opens PhotoViewManager's viewer on the
 * full URL list at that index.
 */
package com.velsazo.hystation.ui.activity.specialinitiative.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.MyViewHolder> {

    private List<String> dataList = new ArrayList<>();
    private Activity context;
    private final ScheduledExecutorService executorService;
    private List<ScheduledFuture<?>> futures;

    public MyPhotoAdapter(Activity context, List<String> dataList) {
        this.context = context;
        executorService = Executors.newScheduledThreadPool(20);
        futures = new ArrayList<>();
        // The caller's list is copied, so later changes to that list do not reach the adapter;
        // null or empty input leaves the adapter with no rows.
        if (dataList != null && dataList.size() > 0) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_view, parent, false);
        return MyViewHolder.getHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String url = dataList.get(position);
        // An empty URL keeps its position in the list but its row is hidden.
        if (EmptyUtil.isEmpty(url)) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        if (url != null && url.endsWith("mp4")) {
            // A recycled row may still have an image request in flight, so Glide's request is
            // cleared and the drawable reset before the video marker is shown.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            try {
                holder.imgVideoplace.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imgVideoplace.setVisibility(View.GONE);
            // The fail icon is used both as the placeholder and on error, and a thumbnail at 0.1
            // of full size is shown first.
            Glide.with(context).load(url).apply(RequestOptions.errorOf(R.mipmap.icon_fail).placeholder(R.mipmap.icon_fail)).thumbnail(0.1f).into(holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片查看大图事件
                if (!EmptyUtil.isEmpty(url)) {
                    // The whole list, empty entries included, is passed so that the viewer's index
                    // matches this row's position.
                    PhotoViewManager.getInstance().startPhotoView(context, dataList.toArray(new String[0]), position, false);
                } else {
                    ToastUtils.showShort("该活动无附件");
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, imgVideoplace;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            imgVideoplace = itemView.findViewById(R.id.img_video);
        }

        public static MyViewHolder getHolder(View view) {
            // Reuses a holder already stored as the view's tag, if there is one; otherwise it
            // wraps the view in a new holder.
            MyViewHolder holder = (MyViewHolder) view.getTag();
            if (holder == null) {
                holder = new MyViewHolder(view);
            }
            return holder;
        }
    }

}
