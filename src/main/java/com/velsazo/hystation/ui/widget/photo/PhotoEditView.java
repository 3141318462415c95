package com.velsazo.hystation.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.widget.photo.adapter.PhotoEditAdapter;

import java.util.List;

/**
 * Photo grid for screens without named photo slots. Laid out as the PhotoEditMarkView: photos
 * taken here get the time and current address drawn on them by its adapter, and its preview shows
 * its own photos.
 */
public class PhotoEditView extends LinearLayout {

    private final RecyclerView mRecyclerView;
    private PhotoEditAdapter mPhotoEditAdapter;

    public PhotoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = View.inflate(context, R.layout.view_show_photo_edit, this).findViewById(R.id.recyclerView);
    }

    public void setMaxCount(int maxCount, int columnNumber) {
        mPhotoEditAdapter = new PhotoEditAdapter(getContext(), maxCount);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPhotoEditAdapter);
    }

    /**
     * The two flags (album allowed, watermark) need nothing more here: photos come only from the
     * camera and are always marked.
     */
    public void setMaxCount(int maxCount, int columnNumber, boolean fromAlbum, boolean mark) {
        setMaxCount(maxCount, columnNumber);
    }

    /** As PhotoEditMarkView's: 101 is the camera's return. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            mPhotoEditAdapter.setTakePhotoData();
        } else if (resultCode == Constant.ADD_PHOTO) {
            mPhotoEditAdapter.setAddPhotoData(data);
        } else if (resultCode == Constant.PREVIEW_PHOTO) {
            mPhotoEditAdapter.setPreviewPhotoData(data);
        }
    }

    /**
     * The adapter marks the photo with the time and the address it read when the camera opened.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean mark, MarkBean markBean) {
        onActivityResult(requestCode, resultCode, data);
    }

    public List<String> getPhotoList() {
        return mPhotoEditAdapter.getPhotoList();
    }
}
