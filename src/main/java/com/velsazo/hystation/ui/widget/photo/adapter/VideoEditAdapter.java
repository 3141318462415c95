/*
 * Shows recorded videos (and any other paths) as a RecyclerView grid with labels, plus an optional
 * trailing "add" cell that checks camera and audio permissions and starts recording through
 * VideoRecordManager. Paths live in mUrlList, and mPhotoList is a parallel MediaPhoto list for the
 * full-screen viewer. Both are filled by setList or setTakePhotoData and shrunk by the delete
 * dialog, always at the same index. positionNameList holds one label per cell, and setData writes
 * the add cell's label into it. previewPhoto puts the host activity's own photos ahead of this
 * list, so viewer indexes are offset.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;
import com.welvivik.videorecordlibrary.VideoRecordManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.workorder.ActiveServiceActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderCheckActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderOutHelpActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderRepairActivity;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.VideoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * VideoEditAdapter：
 * 视频编辑adapter
 *
 */
public class VideoEditAdapter extends RecyclerView.Adapter {

    /**
     * Request code passed with the CAMERA and RECORD_AUDIO permission request, so the host
     * activity can recognise it in its permission callback.
     */
    public static final int REQUEST_CODE_CAMERA = 1001;

    private Context mContext;
    private MyMessageDialog myDialog;
    /**
     * Starts at the maximum and is recomputed as maximum minus stored paths after each add or
     * delete.
     */
    private int mSurplusCount;
    private int mMaxImageCount;
    /**
     * When 1, the adapter is read-only: getIsAdded is false, so there is no add cell, and delete
     * buttons are hidden.
     */
    private int mDex;
    /**
     * Item paths in adapter order; must stay index-aligned with mPhotoList because delete removes
     * the same index from both.
     */
    private List<String> mUrlList = new ArrayList<String>();
    private ArrayList<MediaPhoto> mPhotoList;
    private ScheduledExecutorService executorService;
    /**
     * Candidate labels; the add cell shows the first one not yet present in positionNameList.
     */
    private List<String> showNames = new ArrayList<>();
    /**
     * Label per position; while the add cell is shown, its label sits at index mUrlList.size().
     */
    private List<String> positionNameList = new ArrayList<String>();
    private File videoPath;
    private Activity mActivity;

    public VideoEditAdapter(Context context, int maxImgCount) {
        init(context, maxImgCount);
    }

    public VideoEditAdapter(Context context, int maxImgCount, List names) {
        showNames.clear();
        if (names != null && names.size() > 0) {
            showNames.addAll(names);
        }
        init(context, maxImgCount);
    }

    public VideoEditAdapter(Context context, int maxImgCount, List names, int dex) {
        mDex = dex;
        showNames.clear();
        if (names != null && names.size() > 0) {
            showNames.addAll(names);
        }
        init(context, maxImgCount);
    }

    private void init(Context context, int maxImgCount) {
        // Pool on which video first frames are decoded off the main thread; each mp4 bind
        // schedules one task.
        executorService = Executors.newScheduledThreadPool(20);
        // Recordings are written under hyStation/video on external storage; mkdir creates only the
        // last folder level.
        videoPath = new File(Environment.getExternalStorageDirectory(), "/hyStation/video");
        if (!videoPath.exists() || !videoPath.isDirectory()) {
            videoPath.mkdir();
        }
        mMaxImageCount = maxImgCount;
        mSurplusCount = maxImgCount;
        mContext = context;
        mUrlList = new ArrayList<>();
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        mPhotoList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later adds and deletes change it too. Labels are
     * replaced only when a non-empty list is given, and mPhotoList is rebuilt to match the new
     * paths.
     */
    public void setList(List<String> urllist, List<String> nameList) {
        mUrlList = urllist;
        if (nameList != null && nameList.size() > 0) {
            positionNameList = nameList;
        }
        mPhotoList.clear();
        for (String s : mUrlList) {
            mPhotoList.add(new MediaPhoto(s, true));
        }
        notifyDataSetChanged();
    }

    public List<String> getPhotoList() {
        return mUrlList;
    }

    /**
     * Returns a copy without the add cell's trailing label: with max 3, two videos and labels
     * [A,B,C], the add cell is shown and 3 > 2, so [A,B] is returned.
     */
    public List<String> getPositionNameList() {
        List<String> list = new ArrayList<>();
        list.addAll(positionNameList);
        if (getIsAdded() && list.size() > mUrlList.size()) {
            list.remove(list.size() - 1);
        }
        LogUtil.d("getPositionNameList positionNameList:" + positionNameList.size() + ",:" + positionNameList);
        LogUtil.d("getPositionNameList:" + list.size() + ",:" + list);
        return list;
    }

    public boolean hasAllShowNames() {
        // True only when every show name is used, an extra trailing entry exists and that entry is
        // empty; an empty label list fails the size check before get runs, so it cannot throw.
        return positionNameList.containsAll(showNames) && positionNameList.size() > showNames.size() && TextUtils.isEmpty(positionNameList.get(positionNameList.size() - 1));
    }

    /**
     * Last label, which is the add cell's label while that cell is bound; empty string when there
     * are no labels.
     */
    public String getTakePicNames() {
        if (positionNameList.size() > 0) {
            return positionNameList.get(positionNameList.size() - 1);
        } else {
            return "";
        }
    }

    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mPhotoList;
    }

    /**
     * Swaps the list reference and refreshes only; mPhotoList is left untouched, so callers update
     * it themselves.
     */
    private void setList(List<String> list) {
        mUrlList = list;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_mark_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder selectedPicViewHolder = (SelectedPicViewHolder) holder;
        selectedPicViewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the add cell: with max 3 and two videos, the count is 3 and position
        // 2 is the add cell.
        if (getIsAdded()) {
            return mUrlList.size() + 1;
        } else {
            return mUrlList.size();
        }
    }

    private boolean getIsAdded() {
        // The add cell appears unless in read-only mode, and only while fewer than mMaxImageCount
        // paths are stored.
        return mDex == 1 ? false : mUrlList.size() < mMaxImageCount;
    }

    /**
     * 获取拍照结果
     */
    public void  setTakePhotoData(Intent data) {
        // The recorded file path comes from the "videoSavePath" extra of the recorder's result
        // intent.
        final String recordMp4Dir = data.getStringExtra("videoSavePath");
        String recordMp4ThumbPath = data.getStringExtra("videoThumbPath");
        final File mFile = new File(recordMp4Dir);
        // Only an existing, non-empty file is accepted; otherwise nothing changes.
        if (mFile.exists() && (mFile.length() > 0)) {
            mUrlList.add(mFile.getAbsolutePath());
            // Passes the same list back just to trigger a refresh, then appends to mPhotoList so
            // both lists stay aligned.
            setList(mUrlList);
            mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));
            mSurplusCount = mMaxImageCount - mUrlList.size();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner broadcast carries a file URI for the saved video.
            final Uri uri = Uri.fromFile(mFile);
            intent.setData(uri);
            mActivity.sendBroadcast(intent);
        }
    }

    public void startRecord() {
        // Records into the hyStation/video folder, using the activity to launch the recorder.
        VideoRecordManager.getInstance().startRecord(videoPath.getAbsolutePath(), mActivity);
    }

    /**
     * 查看大图，删除
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPhoto;
        private ImageView delete,imgVideoplace;
        /**
         * Updated on every bind; the click handlers and the async thumbnail callback read it when
         * they run, so they act on the current binding.
         */
        private int mPosition;
        private TextView tv_photo_name;
        private SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo_show);
            imgVideoplace = itemView.findViewById(R.id.img_video);
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIsAdded()) {
                        // Only the last cell, and only while getIsAdded is true, is the add cell;
                        // every other tap opens the viewer.
                        if (mPosition == getItemCount() - 1) {//添加视频
                            if (checkHasCameraPermission()) {
                                startRecord();
                            } else {
                                // This branch only requests the permissions and returns without
                                // recording.
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_CAMERA);
                            }
                        } else {
                            previewPhoto(mPosition);
                        }
                    } else {
                        previewPhoto(mPosition);
                    }

                }
            });
            delete = itemView.findViewById(R.id.iv_delete);
            // Read-only mode hides delete here and again in setData.
            if (mDex == 1) {
                delete.setVisibility(View.GONE);
            }
            tv_photo_name = itemView.findViewById(R.id.tv_photo_name);

            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // One dialog is created lazily and reused; its listener is replaced on every
                    // click so that confirm acts on this holder's current position.
                    if (myDialog == null) {
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    }
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该视频？", "确认", "取消", true);
                    myDialog.show();
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            // The add cell has no file to delete, so confirming on it does
                            // nothing.
                            if (getIsAdded() && mPosition == getItemCount() - 1) {

                            } else {
                                // Deletes the file from disk before the list entries are removed.
                                File file = new File(mUrlList.get(mPosition));
                                if (file.exists()) {
                                    file.delete();
                                }
                                // When the grid is full (no add cell), only the matching label
                                // goes. Otherwise the trailing add-cell label is dropped as well:
                                // labels [A,B,C] with two videos, deleting index 0, gives [B,C]
                                // then [B], and rebinding re-adds the add cell's label at index 1.
                                if (positionNameList.size() == mMaxImageCount && mMaxImageCount == mUrlList.size()) {
                                    positionNameList.remove(mPosition);
                                } else {
                                    if (positionNameList.size() > mPosition) {
                                        positionNameList.remove(mPosition);
                                        positionNameList.remove(positionNameList.size() - 1);
                                    }
                                }
                                mUrlList.remove(mPosition);
                                setList(mUrlList);
                                // Removes the same index as mUrlList to keep the preview data
                                // aligned.
                                mPhotoList.remove(mPosition);
                                mSurplusCount = mMaxImageCount - mUrlList.size();

                            }
                        }

                        @Override
                        public void cancelMethod() {
                            myDialog.dismiss();
                        }
                    });

                }
            });
        }

        private boolean checkHasCameraPermission() {
            // Both camera and microphone must be granted for recording to start directly.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 显示大图
         *
         * @param position
         */
        public void previewPhoto(int position) {
            // Builds the viewer list with the host activity's photos first, matching the exact
            // class only, and shifts the index past them. For example, with 3 static photos,
            // tapping video 1 opens index 4.
            ArrayList<MediaPhoto> photos = new ArrayList<>();

            if (WorkOrderCheckActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderCheckActivity) mContext).getStaticPreviewPhotoData());
                position = position + photos.size();
            }

            if (WorkOrderRepairActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderRepairActivity) mContext).getStaticPreviewPhotoData());
                photos.addAll(((WorkOrderRepairActivity) mContext).getAddPreviewPhotoData());
                position = position + photos.size();
            }
            if (ActiveServiceActivity.class == mContext.getClass()) {
                photos.addAll(((ActiveServiceActivity) mContext).getStaticPreviewPhotoData());
                photos.addAll(((ActiveServiceActivity) mContext).getAddPreviewPhotoData());
                position = position + photos.size();
            }
            if (WorkOrderOutHelpActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderOutHelpActivity) mContext).getStaticPreviewPhotoData());
                position = position + photos.size();
            }
            photos.addAll(mPhotoList);
            String[] urlList = new String[photos.size()];
            for (int i = 0; i < photos.size(); i++) {
                urlList[i] = photos.get(i).getUrl();
            }
            // The viewer receives only the URLs, in the combined order.
            PhotoViewManager.getInstance().startPhotoView(mContext, urlList, position,false);
        }

        public void setData(int position) {
            mPosition = position;
            // The add cell shows the add icon and the default "添加视频" label, which is replaced by
            // the first show name not already used.
            if (getIsAdded() && position == getItemCount() - 1) {
                imgVideoplace.setVisibility(View.GONE);
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.mipmap.add_photo);
                delete.setVisibility(View.GONE);
                tv_photo_name.setText("添加视频");
                for (int a = 0; a < showNames.size(); a++) {
                    if (!positionNameList.contains(showNames.get(a))) {
                        tv_photo_name.setText(showNames.get(a));
                        break;
                    }
                }
                // Writes the label at the add cell's index, appending when the list is exactly one
                // short; if the list is shorter still, nothing is written.
                if (position < positionNameList.size()) {
                    positionNameList.set(position, "" + tv_photo_name.getText().toString());
                } else if (position == positionNameList.size()) {
                    positionNameList.add(position, "" + tv_photo_name.getText().toString());
                }

            } else {
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String path = mUrlList.get(position);
                // Paths ending in mp4 get a first-frame thumbnail decoded on the pool; all other
                // paths are loaded directly by Glide with a failure placeholder.
                if (!TextUtils.isEmpty(path) && path.endsWith("mp4")) {
                    try {
                        imgVideoplace.setVisibility(View.VISIBLE);
                        // The frame is read through the viewer's proxy URL for this path.
                        final String videoUrl = PhotoViewManager.getInstance().getProxyUrl(path);
                        executorService.schedule(new Runnable() {

                            @Override
                            public void run() {
                                Bitmap bitmap = VideoUtil.getVideoFirstBitmap(videoUrl);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Encodes the frame as PNG bytes so Glide can load it on the main
                                // thread.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                final byte[] bytes = baos.toByteArray();
                                //异步处理结束后，通知主线程更新UI
                                if (mContext != null) {
                                    mIvPhoto.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The holder may have been recycled to another item
                                            // while decoding; the result is applied only if it
                                            // still shows the same path.
                                            if (mPosition < mUrlList.size() && path.equals(mUrlList.get(mPosition))) {
                                                Glide.with(mContext).load(bytes).thumbnail(0.1f).into(mIvPhoto);
                                            }
                                        }
                                    });
                                }

                            }
                        }, 0, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    imgVideoplace.setVisibility(View.GONE);
                    Glide.with(mContext)
                            .load(path)
                            .apply(new RequestOptions().placeholder(R.mipmap.icon_fail).error(R.mipmap.icon_fail))
                            .thumbnail(0.1f)
                            .into(mIvPhoto);
                }

                // Delete is shown for stored items, except in read-only mode.
                delete.setVisibility(View.VISIBLE);
                if (mDex == 1) {
                    delete.setVisibility(View.GONE);
                }
                // Stored items show no label; labels appear only on the add cell.
                tv_photo_name.setText("");
            }
        }
    }
}
