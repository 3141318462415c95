/*
 * Shows taken photos as a grid of thumbnails, followed by a trailing "add" tile while there are
 * fewer photos than mMaxImageCount. Tapping the add tile checks camera permission and GPS, builds
 * the watermark address from the application's current location and starts the camera, which
 * writes into mFile. The host then calls setTakePhotoData, which downsamples that file, draws it
 * with time, address and device id into a watermark layout, overwrites the file with the result
 * and appends the path. mUrlList and mPhotoList are parallel lists that every add and delete path
 * changes at the same index. positionNameList holds one name per photo slot, plus one for the add
 * tile that setData writes when that tile is bound.
 */
package com.velsazo.hystation.ui.widget.photo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;
import com.bumptech.glide.Glide;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.workorder.ActiveServiceActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderCheckActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderOutHelpActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderRepairActivity;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 带水印拍照并指定拍照位置名字的图片编辑适配器
 */
public class PhotoEditMarkAdapter extends RecyclerView.Adapter {
    private static final String TAG = "PhotoEditAdapter";
    private Context mContext;
    private Activity mActivity;
    /**
     * Parallel to mUrlList in the same order, holding the MediaPhoto objects passed to the
     * preview.
     */
    private ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
    //需要提示的位置名字
    private List<String> showNames = new ArrayList<>();
    //照片对应的位置名字，最后一个为添加按钮对应的名字
    private List<String> positionNameList = new ArrayList<>();
    /**
     * Photo file paths; its size compared with mMaxImageCount decides whether the add tile is
     * shown.
     */
    private List<String> mUrlList = new ArrayList<>();
    //最多能选择的图片数
    private int mMaxImageCount;
    /**
     * Recomputed as mMaxImageCount minus the current photo count after each add, delete or preview
     * return.
     */
    private int mSurplusCount;
    /**
     * Request code for the CAMERA permission request, delivered to the host activity's permission
     * callback.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    /**
     * Request code used with startActivityForResult for the capture intent, both from the add tile
     * and from takePhoto.
     */
    public static final int REQUEST_CAMERA = 101;
    /**
     * Target file of the latest capture intent; getTakePhotoIntent replaces it, setTakePhotoData
     * and saveBitmap read it.
     */
    private File mFile;
    /**
     * Used by sizeCompres as the target width when downsampling captured photos.
     */
    private int w_screen;//屏幕宽度
    /**
     * When equal to 1, getIsAdded returns false and delete icons are hidden, so the grid only
     * shows photos.
     */
    private int mDex = 0;
    /**
     * Refreshed only when the add tile is tapped with GPS on; takePhoto does not refresh it.
     */
    private String locationAddr = "未获取到位置";

    /**
     * The context must be an Activity, because init casts it. The required names are copied into
     * the adapter's own list; null or empty input leaves no required names.
     */
    public PhotoEditMarkAdapter(Context context, int maxImgCount, List<String> showNames) {
        this.showNames.clear();
        if (showNames != null && showNames.size() >0){
            this.showNames.addAll(showNames);
        }
        init(context, maxImgCount);
    }

    private void init(Context context, int maxImgCount) {
        this.mMaxImageCount = maxImgCount;
        this.mSurplusCount = maxImgCount;
        this.mContext = context;
        this.mUrlList = new ArrayList<>();
        // Throws ClassCastException for a non-Activity context; the activity is needed to start
        // the camera, request permissions and show dialogs.
        this.mActivity = (Activity) context;
        mPhotoList = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;//屏幕宽度
        Log.e(TAG, "w_screen:" +w_screen);
    }

    /**
     * 设置获取图片列表
     *
     * @param urllist
     */
    public void setList(List<String> urllist,List<String> listName) {
        // The caller's list is kept by reference, so later adds and deletes in this adapter change
        // that same list object.
        this.mUrlList = urllist;
        if (listName != null && listName.size() >0){
            // Names are replaced only for a non-empty list; otherwise the previous names stay.
            this.positionNameList = listName;
        }
        // mPhotoList is appended to without being cleared, with each entry marked checked.
        for (String url : this.mUrlList) {
            mPhotoList.add(new MediaPhoto(url, true));
        }
        notifyDataSetChanged();
    }

    /**
     * 返回图片选择列表
     *
     * @return
     */
    public List<String> getPhotoList() {
        // Returns the live list, not a copy.
        return mUrlList;
    }

    /**
     * 返回所有选项图片名字
     *
     * @return
     */
    public List<String> getPositionNameList() {
        // Works on a copy. While fewer than max photos exist, the last name belongs to the add
        // tile and is dropped. Example: max 3, two photos, names [A, B, C] gives [A, B]; with
        // three photos the list is returned whole.
        List<String> names = new ArrayList<>();
        names.addAll(positionNameList);
        if (names.size() > 0 && mMaxImageCount != mUrlList.size()){
            names.remove(names.size()-1);
        }
        return names;
    }
    /**
     * 是否已经全部拍摄
     * @return
     */
    public boolean hasAllShowNames(){
        // True only when every required name is present, there is at least one extra entry, and
        // the last entry is empty or the default add label.
        if(positionNameList.containsAll(showNames)){
            String lastName = positionNameList.get(positionNameList.size() -1);
            // Example: required [A, B], names [A, B, "添加照片"] returns true. With max 2 and both
            // photos taken, names [A, B] is not longer than the required list, so it returns
            // false.
            if (positionNameList.size() > showNames.size() && (TextUtils.isEmpty(lastName) || "添加照片".equals(lastName))){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前待拍照位置名字
     *
     * @return
     */
    public String getTakePicNames() {
        // The last entry is the add tile's name, written by setData when that tile is bound.
        if (positionNameList.size() > 0){
            return positionNameList.get(positionNameList.size() -1);
        }
        return "";
    }

    /**
     * 获取预览图片数据
     * @return
     */
    public ArrayList<MediaPhoto> getPreviewPhotoData(){
        // Returns the live list that previewPhoto also reads.
        return mPhotoList;
    }

    /**
     * 预览图片回显
     * @param data
     */
    public void setPreviewPhotoData(Intent data) {
        if (data != null) {
            // mPhotoList and mUrlList are both rebuilt from the checked items only.
            ArrayList<MediaPhoto> returnedList = (ArrayList<MediaPhoto>) data.getSerializableExtra("photo_check_list");
            mPhotoList = new ArrayList<>();
            // Cleared in place, so the same list object (possibly the caller's) is refilled.
            mUrlList.clear();
            for (int i = 0; i < returnedList.size(); ++i) {                           //  rebuild data list
                if (returnedList.get(i).isCheck()) {
                    mUrlList.add(returnedList.get(i).getUrl());
                    mPhotoList.add(returnedList.get(i));
                }
            }
            // Calls the private one-argument overload, which only reassigns and refreshes.
            setList(mUrlList);
            mSurplusCount = mMaxImageCount - mUrlList.size();
            Log.e(TAG, "onActivityResult: maxCount = " + mMaxImageCount);
        }
    }

    /**
     * Does not touch mPhotoList or the names; callers keep those in step themselves.
     */
    private void setList(List<String> list) {
        this.mUrlList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters of the item XML are not
        // applied.
        return new SelectedPicViewHolder(View.inflate(mContext, R.layout.list_item_mark_image,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder viewHolder = (SelectedPicViewHolder) holder;
        // setData also records the position that the holder's click handlers use.
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The extra item is the add tile, always placed last.
        if (getIsAdded()) {
            return mUrlList.size() + 1;
        } else {
            return mUrlList.size();
        }
    }

    /**
     * mPosition is the adapter position from the last bind; both click listeners read it when
     * tapped.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPhoto, delete;
        private int mPosition;
        private TextView tv_photo_name;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo_show);
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The last position is the add tile only while getIsAdded is true; otherwise
                    // every tile is a photo.
                    if (getIsAdded() && mPosition == getItemCount() - 1) {//点击添加按钮拍照
                        //判断是否有权限
                        if (checkHasCameraPermission()) {//拍照
                            //未开启GPS定位则不拍照
                            if (!OpeartUtil.isOpenGPS(mContext)) {
                                // When GPS is reported off, nothing is launched and no message is
                                // shown.
                                return;
                            } else {
                                //拼接位置和经纬度作为水印地址
                                locationAddr = MyApplication.getInstance().getCurrentAddress() +"\n"+ "经纬度：" +
                                        MyApplication.getInstance().getdLon() + "," + MyApplication.getInstance().getdLat();
                                // getTakePhotoIntent creates a new mFile, replacing the target of
                                // any earlier capture.
                                mActivity.startActivityForResult(getTakePhotoIntent(), REQUEST_CAMERA);
                            }
                        } else {//请求权限
                            // The result goes to the host activity; this tap does not retry the
                            // capture after a grant.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                        }
                    } else {//看大图
                        previewPhoto(mPosition);
                    }
                }
            });

            delete = itemView.findViewById(R.id.iv_delete);
            // Checked at creation; setData checks mDex again on each bind.
            if (mDex == 1) {
                delete.setVisibility(View.GONE);
            }
            tv_photo_name = itemView.findViewById(R.id.tv_photo_name);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One dialog is shared by all holders and created lazily. Its listener is
                    // replaced on each tap, so confirm acts on the tapped holder's mPosition.
                    if (myDialog == null){
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    }
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该图片？",  "确认", "取消",true);
                    myDialog.show();
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            Log.d(TAG, "delete mPosition:"+mPosition);
                            if (getIsAdded() && mPosition == getItemCount() - 1) {//最后一个布局不是照片，不删除
                            } else {
                                // The file is deleted from disk before the lists change.
                                File f = new File((String) mUrlList.get(mPosition));
                                if (f.exists()) f.delete();
                                Log.d(TAG, "deletem MaxImageCount:" + mMaxImageCount + " mUrlList size:" + mUrlList.size());
                                // When all max photos exist, the names hold no add tile entry, so
                                // only the photo's name is removed. Otherwise the photo's name and
                                // the trailing add tile name are both removed. Example: max 3, [A,
                                // B, X], delete 0 gives [B], and rebinding the add tile at
                                // position 1 appends its name again.
                                if (positionNameList.size() == mMaxImageCount && mMaxImageCount == mUrlList.size()){
                                    positionNameList.remove(mPosition);
                                }else {
                                    if (positionNameList.size() > mPosition){
                                        positionNameList.remove(mPosition);
                                        positionNameList.remove(positionNameList.size() -1);
                                    }
                                }
                                // The same index is removed from both lists to keep them parallel.
                                mUrlList.remove(mPosition);
                                setList(mUrlList);
                                mPhotoList.remove(mPosition);
                                mSurplusCount = mMaxImageCount - mUrlList.size();
                                Log.d(TAG, "delete positionNameList size:" + positionNameList.size()+", :"+String.valueOf(positionNameList));
                                // Scanning a path that no longer exists lets the media library
                                // drop its entry.
                                if (!f.exists()) {
                                    //广播通知媒体库扫描文件
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    Uri uri = Uri.fromFile(f);
                                    intent.setData(uri);
                                    mActivity.sendBroadcast(intent);
                                }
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
            int result = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Builds one list for the viewer: the host's static photos, then this adapter's photos,
         * then, for two host types, videos. The index is shifted by the static count; for example,
         * with 2 static photos, tapping tile 1 opens item 3. Hosts are matched by exact class; for
         * any other host the array is empty.
         */
        public void previewPhoto(int mPosition) {
            List<MediaPhoto> mPhotos = new ArrayList<>();
            //返回查看大图的静态图片集合
            if (WorkOrderCheckActivity.class == mContext.getClass()){
                mPhotos.addAll(((WorkOrderCheckActivity) mContext).getStaticPreviewPhotoData());
                mPosition = mPosition + mPhotos.size();
                mPhotos.addAll(mPhotoList);
            }
            if (WorkOrderRepairActivity.class == mContext.getClass()){
                mPhotos.addAll(((WorkOrderRepairActivity) mContext).getStaticPreviewPhotoData());
                mPosition = mPosition + mPhotos.size();
                mPhotos.addAll(mPhotoList);
                mPhotos.addAll(((WorkOrderRepairActivity) mContext).getAddPreviewVideoData());
            }
            if (ActiveServiceActivity.class == mContext.getClass()) {
                mPhotos.addAll(((ActiveServiceActivity) mContext).getStaticPreviewPhotoData());
                mPosition = mPosition + mPhotos.size();
                mPhotos.addAll(mPhotoList);
                mPhotos.addAll(((ActiveServiceActivity) mContext).getAddPreviewVideoData());
            }
            if (WorkOrderOutHelpActivity.class == mContext.getClass()){
                mPhotos.addAll(((WorkOrderOutHelpActivity) mContext).getStaticPreviewPhotoData());
                mPosition = mPosition + mPhotos.size();
                mPhotos.addAll(mPhotoList);
            }
            String[] previewUrls = new String[mPhotos.size()];
            for (int i = 0; i < mPhotos.size(); i++) {
                previewUrls[i] = mPhotos.get(i).getUrl();
            }
            PhotoViewManager.getInstance().startPhotoView(mContext, previewUrls, mPosition, false);
        }

        public void setData(int position) {
            Log.d(TAG, "setData name  position:"+position);
            mPosition = position;
            // Add tile: not a photo, has no delete icon, and shows the first required name not yet
            // used.
            if (getIsAdded() && position == getItemCount() - 1) {
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.mipmap.add_photo);
                delete.setVisibility(View.GONE);
                tv_photo_name.setText("添加照片");

                // Falls back to "添加照片" when every required name is already in the list.
                for (int i = 0; i < showNames.size(); i ++){
                    if (!positionNameList.contains(showNames.get(i))){
                        tv_photo_name.setText(showNames.get(i));
                        break;
                    }
                }
                //确保照片顺序和拍照位置一一对应
                if (position < positionNameList.size()){
                    positionNameList.set(position, "" + tv_photo_name.getText().toString());
                }else if (position == positionNameList.size()){
                    positionNameList.add(position, "" + tv_photo_name.getText().toString());
                }
                Log.d(TAG, "setData name  positionNameList size:" + positionNameList.size()+", :"+String.valueOf(positionNameList));
            } else {
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Empty paths skip loading.
                String url = mUrlList.get(position);
                if (!TextUtils.isEmpty(url) && url != null){
                    Glide.with(mContext).load(url).into(mIvPhoto);
                }

                delete.setVisibility(View.VISIBLE);
                if (mDex == 1) {
                    delete.setVisibility(View.GONE);
                }
                // Photo tiles show no name label.
                tv_photo_name.setText("");
            }
        }
    }

    /**
     * True while fewer photos than mMaxImageCount exist and mDex is not 1; a max of 0 never shows
     * the add tile.
     */
    private boolean getIsAdded() {
        if (mDex == 1) {
            return false;
        } else {
            return mUrlList.size() < mMaxImageCount;
        }
    }

    private Intent getTakePhotoIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dirFile = new File(mContext.getExternalFilesDir("pictures").getPath());
        if (!dirFile.exists()) dirFile.mkdirs();
        // Named by milliseconds since boot, under the app-specific external "pictures" directory.
        mFile = new File(dirFile.getPath(), SystemClock.elapsedRealtime() + ".jpg");
        // The authority must match a FileProvider declared for this package with the
        // ".fileprovider" suffix, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", mFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * Appends each returned item to both lists regardless of its check flag; names are left
     * untouched.
     */
    public void setAddPhotoData(Intent data) {
        if (data != null) {
            //返回界面标记 当前添加照片都选择
            ArrayList<MediaPhoto> checkedPhoto = (ArrayList<MediaPhoto>) data.getSerializableExtra("photo_list");
            for (int i = 0; i < checkedPhoto.size(); ++i) {                           //  rebuild data list
                mUrlList.add(checkedPhoto.get(i).getUrl());
                mPhotoList.add(checkedPhoto.get(i));
            }
            setList(mUrlList);
            mSurplusCount = mMaxImageCount - mUrlList.size();             //  refresh surplus count
            Log.e(TAG, "onActivityResult: maxCount = " + mMaxImageCount);
        }
    }

    /**
     * Unlike the add tile, this path has no permission or GPS check and does not refresh
     * locationAddr.
     */
    public void takePhoto() {
        Intent intent = getTakePhotoIntent();
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }


    ///拍照添加水印
    private View markView;
    /**
     * Shared confirm dialog for deletes.
     */
    private MyMessageDialog myDialog;
    /**
     * Outcome of the last saveBitmap call, read by setTakePhotoData.
     */
    private boolean mBitmapSaved;

    //处理拍照结果：添加水印后保存为照片文件并加入列表
    public void setTakePhotoData() {
        // A missing or empty file, as left by a cancelled capture, is ignored.
        if (mFile != null && mFile.exists() && mFile.length() > 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStr = df.format(new Date(System.currentTimeMillis()));
            //拍照得来的原图bitmap
            Bitmap srcBm = sizeCompres(mFile.getAbsolutePath(), w_screen);
            if (srcBm != null) {
                // The source is recycled only after it has been drawn into the watermarked bitmap.
                Bitmap markedBm = getBitmap(timeStr, locationAddr, srcBm);
                // 回收源bitmap
                srcBm.recycle();
                //将水印图片保存为照片文件
                saveBitmap(markedBm);
                // 保存后直接回收
                markedBm.recycle();
                // When saving failed, the lists and the media library are left unchanged.
                if (!mBitmapSaved) {
                    return;
                }
                // The path is unchanged; the file now holds the watermarked image.
                mUrlList.add(mFile.getAbsolutePath());
                setList(mUrlList);
                mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));
                mSurplusCount = mMaxImageCount - mUrlList.size();             //  refresh surplus count
                Log.d(TAG, "mPhotoList:" + mPhotoList);
                Log.d(TAG, "mUrlList:" + mUrlList);

                //保存成功后广播通知媒体库扫描文件
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(mFile);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);
            }
        }
    }

    /**
     * 根据路径生成bitmap
     *
     * @return
     */
    private Bitmap sizeCompres(String filePath, int rect) {
        //只加载大小而不加载具体的图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int bitWidth = options.outWidth;
        options.inJustDecodeBounds = false;
        Log.e(TAG, "bitwidth:" + bitWidth);
        // 计算缩放比
        int scale = 1;
        if (bitWidth > rect) {
            // Example: width 3000 and target 1080 give 2.78, rounded to 3; the decoder may round
            // the sample size down to a power of two. If decoding fails, the width is -1, the
            // scale stays 1 and the second decode returns null, which the caller checks.
            scale = Math.round(((float) bitWidth) / rect);
        }
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, options);
    }

    // 贴图
    private Bitmap getBitmap(String currentTime, String addr, Bitmap photoBitmap) {
        // The device id is printed into the watermark.
        String imeiStr = AppUtil.getDeviceId();
        //水印模板布局需要手动测量和布局后才能绘制
        if (markView == null) {
            markView = View.inflate(mActivity, R.layout.view_photo_mark, null);
            ViewHolder holder = new ViewHolder();
            holder.timeTv = markView.findViewById(R.id.time);
            holder.addrTv = markView.findViewById(R.id.addr);
            holder.imeiTv = markView.findViewById(R.id.tv_imei);
            holder.picIv = markView.findViewById(R.id.view_pic);
            markView.setTag(holder);
        }
        ViewHolder vh = (ViewHolder) markView.getTag();
        vh.timeTv.setText(currentTime);
        vh.addrTv.setText(addr);
        vh.imeiTv.setText(imeiStr + ", ");
        vh.picIv.setImageBitmap(photoBitmap);
        //不限制大小测量View
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 按测量出的大小布局View
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        // Sized from the layout pass, because getWidth and getHeight stay 0 until layout runs.
        // ARGB_8888 uses 4 bytes per pixel.
        Bitmap markBitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markBitmap);
        markView.draw(canvas);
        return markBitmap;
    }

    /**
     * 保持bitmap为手机文件磁盘图片
     *
     * @param bitmap :位图对象
     */
    public void saveBitmap(Bitmap bitmap) {
        // On an IO error the exception is only printed and mBitmapSaved stays false.
        mBitmapSaved = false;
        // The camera's original at this path is replaced by the watermarked JPEG.
        if (mFile.exists()) mFile.delete();
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            // JPEG at quality 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            mBitmapSaved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the watermark layout's views, stored as its tag so they are looked up once.
     */
    private class ViewHolder {
        TextView timeTv;
        TextView addrTv;
        TextView imeiTv;
        ImageView picIv;
    }

}
