/*
 * A LinearLayout that inflates a layout holding a RecyclerView and hands almost all work to a
 * PhotoEditMarkAdapter shown as a grid. The adapter only exists after setMaxCount, so that call
 * must come before any getter, setList or result forwarding. The host screen forwards its
 * onActivityResult and onRequestPermissionResult here, and the view routes each case to the
 * matching adapter method. The list getters and hasAllShowNames read their answers straight from
 * the adapter.
 */
package com.velsazo.hystation.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.widget.photo.adapter.PhotoEditMarkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description：图片编辑显示
 */
public class PhotoEditMarkView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private PhotoEditMarkAdapter mPhotoEditAdapter;

    public PhotoEditMarkView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and stores the context; the other two leave
     * mContext and mRecyclerView unset.
     */
    public PhotoEditMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = View.inflate(context, R.layout.view_show_photo_edit, this);
        initView(view);
    }

    public PhotoEditMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    public void setMaxCount(int maxCount, int cloumNumber,List names) {
        // Each call replaces the adapter, so items held by a previous adapter are no longer shown
        // or returned.
        mPhotoEditAdapter = new PhotoEditMarkAdapter(mContext, maxCount,names);
        // cloumNumber sets the grid's column count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPhotoEditAdapter);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101：拍照返回
        if (requestCode == 101) {
            mPhotoEditAdapter.setTakePhotoData();
        } else if (resultCode == Constant.ADD_PHOTO) {
            mPhotoEditAdapter.setAddPhotoData(data);
        }else if(resultCode == Constant.PREVIEW_PHOTO){
            mPhotoEditAdapter.setPreviewPhotoData(data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is read, so the array must hold at least one result
        // for request code 100.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: the adapter starts the photo capture it was waiting to
                // begin.
                mPhotoEditAdapter.takePhoto();
            } else {
                toast("权限被拒绝");
            }
        }
    }

    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This getter and the ones below return whatever the adapter currently holds.
     */
    public List<String> getPhotoList() {
        return mPhotoEditAdapter.getPhotoList();
    }

    public List<String> getPositionNameList() {
        return mPhotoEditAdapter.getPositionNameList();
    }

    public void setList(List<String> urllist,List<String> NameList) {
        mPhotoEditAdapter.setList(urllist,NameList);
    }


    public boolean hasAllShowNames() {
        return  mPhotoEditAdapter.hasAllShowNames();
    }

    /**
     * 获取拍照图片的名称列表
     */
    public String getTakePicNames() {
        return  mPhotoEditAdapter.getTakePicNames();
    }

    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mPhotoEditAdapter.getPreviewPhotoData();
    }
}
