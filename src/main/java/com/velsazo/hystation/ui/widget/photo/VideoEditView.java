/*
 * A LinearLayout that inflates the same RecyclerView layout as the photo view and hands all video
 * work to a VideoEditAdapter shown as a grid. One of the three setMaxCount overloads must run
 * first, since each creates the adapter that every other method uses. The host forwards its
 * activity and permission results; request code 1001 is used for both. A granted permission starts
 * recording, and a finished recording's Intent goes to the adapter. The list getters and
 * hasAllShowNames return the adapter's current data.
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
import com.velsazo.hystation.ui.widget.photo.adapter.VideoEditAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description：视频显示的View
 */
public class VideoEditView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private VideoEditAdapter mVideoEditAdapter;

    /**
     * Chains to the two-argument constructor, so the layout is inflated on this path too.
     */
    public VideoEditView(Context context) {
        this(context, null);
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = View.inflate(context, R.layout.view_show_photo_edit, this);
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * The overloads differ only in the arguments passed on to the VideoEditAdapter constructor;
     * each replaces any earlier adapter and resets the grid layout.
     */
    public void setMaxCount(int maxCount, int cloumNumber) {
        mVideoEditAdapter = new VideoEditAdapter(mContext, maxCount);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }

    public void setMaxCount(int maxCount, int cloumNumber, List names) {
        mVideoEditAdapter = new VideoEditAdapter(mContext, maxCount, names);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }

    public void setMaxCount(int maxCount, int cloumNumber, List names,int dex) {
        mVideoEditAdapter = new VideoEditAdapter(mContext, maxCount, names,dex);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }

    /**
     * description：视频回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only requestCode 1001 is handled and resultCode is ignored; a missing Intent returns
        // without touching the adapter.
        if (requestCode == 1001) {
            /**视频录制结束，获取视频数据*/
            if (null == data) return;
            mVideoEditAdapter.setTakePhotoData(data);
        }
    }

    /**
     * description：权限回调
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is read, so it must hold at least one result for
        // code 1001.
        if (requestCode == 1001) {
            /**获取到视频权限，调用录制视频操作*/
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: the adapter starts the recording it was waiting to begin.
                mVideoEditAdapter.startRecord();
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
        return mVideoEditAdapter.getPhotoList();
    }

    public List<String> getPositionNameList() {
        return mVideoEditAdapter.getPositionNameList();
    }

    public void setList(List<String> urllist, List<String> NameList) {
        mVideoEditAdapter.setList(urllist, NameList);
    }


    public boolean hasAllShowNames() {
        return mVideoEditAdapter.hasAllShowNames();
    }

    /**
     * 获取拍照图片的名称列表
     */
    public String getTakePicNames() {
        return mVideoEditAdapter.getTakePicNames();
    }

    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mVideoEditAdapter.getPreviewPhotoData();
    }
}
