/*
 * Reuses the marking adapter with a null third argument and changes only the holder, so that a tap
 * on a photo previews this adapter's own list.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;

/**
 * PhotoEditView's adapter: the marking adapter, whose preview shows this grid's own photos.
 */
public class PhotoEditAdapter extends PhotoEditMarkAdapter {
    private final Context mContext;

    public PhotoEditAdapter(Context context, int maxImgCount) {
        super(context, maxImgCount, null);
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(View.inflate(mContext, R.layout.list_item_mark_image, null)) {
            @Override
            public void previewPhoto(int position) {
                // The list is copied into a fresh array on each tap, so the viewer opens on the
                // photos as they are at that moment, at the tapped index.
                PhotoViewManager.getInstance().startPhotoView(mContext, getPhotoList().toArray(new String[0]), position, false);
            }
        };
    }
}
