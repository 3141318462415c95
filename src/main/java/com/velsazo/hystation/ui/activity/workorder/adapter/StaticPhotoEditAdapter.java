/*
 * Shows a fixed number of photo slots in a RecyclerView, where each slot holds either an empty
 * string or the path of a watermarked photo. Tapping an empty slot checks the camera permission
 * and GPS, remembers the slot index in urlPosition and starts the system camera, which writes into
 * the file held in mFile. After the camera returns, the host must call setTakePhotoData, which
 * downscales that file, draws it into a view with time, address and device id, rewrites the same
 * file as JPEG and stores its path in the remembered slot. Tapping a filled slot opens a
 * full-screen preview, and the delete button clears the slot after a confirmation dialog.
 */
package com.velsazo.hystation.ui.activity.workorder.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.workorder.ActiveServiceActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderCheckActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderOutHelpActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderRepairActivity;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.LogUtil;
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
 * The item count is fixed at the slot count given to the constructor, and mUrlList always has one
 * entry per slot.
 */
public class StaticPhotoEditAdapter extends RecyclerView.Adapter {

    /**
     * Passed to requestPermissions when the camera permission is missing, so the host's permission
     * callback receives it.
     */
    public static final int REQUEST_CODE_CAMERA = 10000;
    /**
     * Passed to startActivityForResult with the capture intent, so the host's result callback
     * receives it.
     */
    public static final int REQUEST_CAMERA = 10001;
    private static final String TAG = "StaticPhotoEditAdapter";
    private Activity mActivity;
    /**
     * Replaced by reference in setUrlList, so it may be a list owned by the caller.
     */
    private List<String> mUrlList = new ArrayList<>();    //url = ""为未选中的，其余的为已选中
    private int mMaxImageCount;
    /**
     * Slot captured at tap time, because the holder that was tapped can be rebound to another
     * position before the camera returns.
     */
    private int urlPosition;
    private List<String> showNames = new ArrayList<>();
    /**
     * Target file of the current capture, created in getTakePhotoIntent and then read and
     * rewritten by setTakePhotoData and saveBitmap; it stays null until the first capture.
     */
    private File mFile;
    /**
     * Screen width in pixels, used as the target width when downscaling the camera picture.
     */
    private int w_screen;
    private Context mContext;
    private CommitemOnClickLinser onClickLinser;
    /**
     * Text shown as the address line of the watermark until setLocationAddr replaces it.
     */
    private String locationAddr = "未获取到位置";
    private MyMessageDialog myDialog;
    /**
     * Item layout, which must contain iv_photo_show, iv_delete and tv_photo_name because the
     * holder looks up all three.
     */
    private int resource = R.layout.list_item_mark_image;
    /**
     * When it equals "1" the delete button is hidden in every slot.
     */
    private String mDex = "";
    /**
     * Only 2 and 3 cause a device id to be stored on capture; any other value stores nothing.
     */
    private int woStatus;
    public StaticPhotoEditAdapter(Context context, int maxImageCount) {
        init(context, maxImageCount);
    }
    /**
     * Names are copied into showNames, and a list shorter than the slot count leaves the trailing
     * slots without a title.
     */
    public StaticPhotoEditAdapter(Context context, int maxImageCount,List names,int layout) {

        showNames.clear();
        if(names!=null&&names.size()>0){
            showNames.addAll(names);
        }
        resource=layout;
        init(context, maxImageCount);
    }

    /**
     * Same as the names constructor, but also sets the status that decides which preference key
     * gets the device id.
     */
    public StaticPhotoEditAdapter(Context context, int maxImageCount, List names, int layout, int access_status) {
        woStatus=access_status;
        showNames.clear();
        if(names!=null&&names.size()>0){
            showNames.addAll(names);
        }
        resource=layout;
        init(context, maxImageCount);
    }
    /**
     * Same as the names constructor, but also sets the type that can hide the delete button.
     */
    public StaticPhotoEditAdapter(Context context, int maxImageCount,List names,int layout,String itemType) {
        mDex=itemType;
        showNames.clear();
        if(names!=null&&names.size()>0){
            showNames.addAll(names);
        }
        resource=layout;
        init(context, maxImageCount);
    }

    /**
     * 点击回调接口
     *
     * @param onClickLinser
     */
    public void setOnClickLinser(CommitemOnClickLinser onClickLinser) {
        this.onClickLinser = onClickLinser;
    }

    public void setLocationAddr(String locationAddr) {
        this.locationAddr = locationAddr;

    }

    /**
     * 初始化参数 mMaxImageCount 数量
     *
     * @param context
     */
    private void init(Context context, int maxImageCount) {
        // Pre-filling with empty strings makes every slot start empty and keeps the list size
        // equal to getItemCount.
        mMaxImageCount = maxImageCount;
        mContext = context;
        for (int i = 0; i < mMaxImageCount; i++) {
            mUrlList.add("");
        }

        LogUtil.d(TAG + mUrlList);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        Log.e(TAG, "w_screen:" + w_screen);
    }

    //创建画图，绘制水印时间
    public static Bitmap createBitmap(Bitmap src, Bitmap waterMak, String time, String addr) {
        if (src == null) {
            return src;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为画布
        Canvas mCanvas = new Canvas(newBitmap);
        //在画布 0，0坐标上开始绘制原始图片
        mCanvas.drawBitmap(src, 0, 0, null);
        if (waterMak != null) {
            //在画布上绘制水印图片
            int ww = waterMak.getWidth();
            int wh = waterMak.getHeight();

            Paint paint = new Paint();
            //绘制 水印
            mCanvas.drawBitmap(waterMak, width - ww - 5, height - wh - 5, paint);
        }

        //绘制 时间
        if (time != null) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(90.0f);
            textPaint.setShadowLayer(3.0f, 1.0f, 1.0f, Color.DKGRAY);
            Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);// 字体样式
            textPaint.setTypeface(typeface);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.measureText(time);

            float textHeight = textPaint.descent() - textPaint.ascent();

            mCanvas.drawText(time, 80, height - 80, textPaint);
            if (!TextUtils.isEmpty(addr)) {
                // The width minus 160 gives the address the same 80-pixel margin on both sides as
                // the translate below.
                StaticLayout layout = new StaticLayout(addr, textPaint, width - 160, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                mCanvas.translate(80, 80);//从80，80开始画
                layout.draw(mCanvas);
            }


        }
        mCanvas.save();
        mCanvas.restore();
        return newBitmap;
    }

    /**
     * 传入图片链接集合（url）
     *
     * @param list
     */
    public void setUrlList(List<String> list) {
        // A list of any other size is ignored and the current slots are kept; a matching list is
        // stored by reference, not copied.
        if (list.size() == mMaxImageCount) {
            mUrlList = list;
            notifyDataSetChanged();
        }
        Log.d(TAG, "setUrlList:" + mUrlList);
    }

    /**
     * @return 获取所有url集合
     */
    public List<String> getPhotoList() {

        // Returns the live list with its empty slots, so changes made by the caller also change
        // what the adapter shows.
        return mUrlList;
    }

    /**
     * @return 获取所有有照片Url的集合
     */
    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        // Keeps slot order and skips empty slots, so the index of a photo here can be lower than
        // its slot index.
        ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
        for (String url : mUrlList) {
            if (!TextUtils.isEmpty(url)) {
                mPhotoList.add(new MediaPhoto(url, true));
            }
        }
        return mPhotoList;
    }

    /**
     * @return 置空图片的url
     */
    public List<String> getNullUrl() {
        // Builds a new all-empty list of slot size, which setUrlList will accept to clear every
        // slot.
        List<String> url = new ArrayList<>();
        for (int i = 0; i < mMaxImageCount; i++) {
            url.add("");
        }
        return url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied.
        return new SelectedPicViewHolder(View.inflate(mContext, resource, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder viewHolder = (SelectedPicViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Empty slots are still counted, because each one renders as a camera icon.
        return mMaxImageCount;
    }

    /**
     * 拍照后的处理
     */
    public void setTakePhotoData() {
        // Must run after a capture started by this adapter; an empty or missing file, as left by a
        // cancelled camera, leaves the slot unchanged.
        setWoStatusImei();
        if (mFile != null && mFile.exists() && mFile.length() > 0) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String time = sdf.format(new Date(System.currentTimeMillis()));
            // Example: a 4000-pixel-wide photo on a 1080-pixel screen gives round(3.70) = 4, so
            // the photo is decoded at about 1000 pixels wide.
            Bitmap cameraBitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
            if (cameraBitmap != null) {

                Bitmap bit = getBitmap(time, locationAddr, cameraBitmap);
                cameraBitmap.recycle();
                saveBitmap(bit);

                bit.recycle();
                // saveBitmap deletes the file when writing fails, so this check keeps the slot
                // empty unless the save succeeded.
                if (!mFile.exists()) {
                    return;
                }
                // Uses the slot recorded at tap time rather than any holder position.
                mUrlList.set(urlPosition, mFile.getAbsolutePath());
                notifyDataSetChanged();
                Log.d(TAG, "mUrlList:" + mUrlList);

                Intent intent = new Intent();
                // Asks the media scanner to index the rewritten file.
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(mFile);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);
            }
        }
    }

    private void setWoStatusImei() {
        // Status 2 and status 3 each write the device id under their own preference key.
        if(woStatus==2){
            SPStaticUtils.put("imei_daichufa",AppUtil.getDeviceId());
        }else if(woStatus==3){
            SPStaticUtils.put("imei_daijieche",AppUtil.getDeviceId());
        }
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param srcPath （根据路径获取图片并压缩）
     * @return
     */
    private Bitmap sizeCompres(String srcPath, int rqsW) {
        // The first decode reads only the dimensions and allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcPath, options);

        int bitwidth=options.outWidth;

        options.inJustDecodeBounds = false;
        Log.e(TAG,"bitwidth:"+bitwidth);
        int scale = 1;
        if (bitwidth > rqsW) {
            // The decoder rounds inSampleSize down to a power of two, so a ratio of 3 still
            // decodes at half size.
            scale = Math.round((float)bitwidth/(float)rqsW);
        }
        options.inSampleSize=scale;
        return BitmapFactory.decodeFile(srcPath,options);

    }


    /**
     * Inflated once and reused for later captures, with its child views cached through the tag.
     */
    private View markView;

    /**
     * Builds the watermark by filling a layout view with the time, address, device id and photo,
     * then drawing that view into a new bitmap.
     */
    private Bitmap getBitmap(String time, String addr, Bitmap bit) {
        setWoStatusImei();
        String imei = AppUtil.getDeviceId();
        ViewHolder holder;
        if (markView==null) {
            markView = View.inflate(mActivity, R.layout.view_photo_mark, null);
             holder = new ViewHolder();
            holder.timeTv = markView.findViewById(R.id.time);
            holder.addrTv = markView.findViewById(R.id.addr);
            holder.imeiTv = markView.findViewById(R.id.tv_imei);
            holder.picIv = markView.findViewById(R.id.view_pic);
            markView.setTag(holder);
        } else {
            holder = (ViewHolder) markView.getTag();
        }
        holder.timeTv.setText(time);
        holder.addrTv.setText(addr);
        holder.imeiTv.setText(imei+", ");
        holder.picIv.setImageBitmap(bit);
        // Measuring with UNSPECIFIED lets the view take its natural size, so the output size
        // follows the layout and the photo, not the screen.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(), markView
                .getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(),
                markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapHolder = new Canvas(bitmap);
        markView.draw(bitmapHolder);
        return bitmap;
    }

    /**
     * Caches the child views of markView so that repeated captures skip findViewById.
     */
    private static class ViewHolder {
        TextView timeTv;
        TextView addrTv;
        TextView imeiTv;
        ImageView picIv;
    }

    /**
     * 保存图片到拍照文件
     *
     * @param bm 图片Bitmap
     */
    public void saveBitmap(Bitmap bm) {

        // The old file is removed before writing. If opening or writing fails, the exception is
        // printed and any partial file is removed, so the slot is left empty.
        if (mFile.exists()) {
            mFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            // Writes JPEG at quality 80; a false return means the encode failed and the file is
            // removed.
            boolean ok = bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            if (!ok) {
                mFile.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
            mFile.delete();
        }
    }

    /**
     * 拍照获取相片
     *
     * @return 拍照获取图片
     */

    private Intent getTakePhotoIntent() {
        // The file name is the elapsed-realtime milliseconds, so each call points mFile at a new
        // file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置系统相机拍照后的输出路径
        //创建目录
        File pictureDir = mContext.getExternalFilesDir("pictures");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        //创建文件
        mFile = new File(pictureDir.getPath(), SystemClock.elapsedRealtime() + ".jpg");
        // The authority is the package name plus ".fileprovider" and has to match a provider
        // declared for the app.
        Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", mFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// set the image file name
        return intent;
    }


    /**
     * 添加缺失的权限
     */
    private void showAddPermissionsDialog() {

        if (myDialog == null) {
            myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
        }
        myDialog.setCancelable(true);
        myDialog.setMessage("提示", "无法获取设备识别码，请开启设备识别码读取权限。",
                "开始设置", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {

                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivity(localIntent);
            }

            @Override
            public void cancelMethod() {

                myDialog.dismiss();
            }
        });


    }

    /**
     * Binds one slot, and its click listeners read mPosition at click time, so they act on
     * whatever slot was bound last.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvPhoto;
        private ImageView delete;
        private TextView tv_photo_name;
        private int mPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo_show);
            //显示图片
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //可以继续添加
                    if (TextUtils.isEmpty(mUrlList.get(mPosition))) {
                        if (checkHasCameraPermission()) {
                            //弹框定位，未开启弹框不允许拍照
                            if(!OpeartUtil.isOpenGPS(mContext)){
                                return;
                            }
                            // onClickLinser must be set before any empty slot is tapped, because
                            // it is called here without a null check.
                            onClickLinser.oncheck(-1, "startGeograp");
                            urlPosition = mPosition;
                            mActivity.startActivityForResult(getTakePhotoIntent(), REQUEST_CAMERA);
                        } else {
                            // Only requests the permission, so the user has to tap again after
                            // granting it.
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);

                        }
                    }

                    //查大图
                    else {
                        previewPhoto(mPosition);
                    }
                }
            });

            //删除图片
            delete = itemView.findViewById(R.id.iv_delete);

            if(mDex.equals("1")) delete.setVisibility(View.GONE);

            tv_photo_name = itemView.findViewById(R.id.tv_photo_name);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shared with the permission prompt, and each show replaces its
                    // listener.
                    if (myDialog == null) {
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    }
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该图片？",
                            "确认", "取消", true);
                    myDialog.show();
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {

                        @Override
                        public void confirmMethod() {

                            Log.d(TAG, "delete mPosition:" + mPosition);
                            // The photo file is deleted from disk, not just cleared from the slot.
                            File f = new File(mUrlList.get(mPosition));
                            if (f.exists())
                                f.delete();
                            mUrlList.set(mPosition, "");
                            notifyDataSetChanged();
                            Log.d(TAG, "delete mUrlList:" + mUrlList);
                        }

                        @Override
                        public void cancelMethod() {

                            myDialog.dismiss();
                        }
                    });
                }
            });
        }

        //检查是否开启了有相机权限
        private boolean checkHasCameraPermission() {
            int result = ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
            return result == PackageManager.PERMISSION_GRANTED;
        }


        //初始化大图浏览
        public void previewPhoto(int position) {
            int num = 0;
            for (int i = 0; i < position; i++) {
                if (i == position) {
                    break;
                }
                String url = mUrlList.get(i);
                if (!TextUtils.isEmpty(url)) {
                    num++;
                }
            }
            LogUtil.d(TAG + "previewPhoto Positon:" + position + ",num:" + num);
            ArrayList<MediaPhoto> mPhotos=new ArrayList<>();
            mPhotos.addAll(getPreviewPhotoData());
            // The class is compared exactly, so a subclass of these activities adds nothing, and
            // extra items are appended after the slot photos so num stays valid.
            if(WorkOrderCheckActivity.class==mContext.getClass()){
                mPhotos.addAll(((WorkOrderCheckActivity)mContext).getAddPreviewPhotoData());
            }
            if(WorkOrderRepairActivity.class==mContext.getClass()){
                mPhotos.addAll(((WorkOrderRepairActivity)mContext).getAddPreviewPhotoData());
                mPhotos.addAll(((WorkOrderRepairActivity)mContext).getAddPreviewVideoData());
            }
            if(ActiveServiceActivity.class==mContext.getClass()){
                mPhotos.addAll(((ActiveServiceActivity)mContext).getAddPreviewPhotoData());
                mPhotos.addAll(((ActiveServiceActivity)mContext).getAddPreviewVideoData());
            }
            if(WorkOrderOutHelpActivity.class==mContext.getClass()){
                mPhotos.addAll(((WorkOrderOutHelpActivity)mContext).getAddPreviewPhotoData());
            }
            String[] previewUrls = new String[mPhotos.size()];
            for (int i = 0;i<mPhotos.size();i++){
                previewUrls[i] =  mPhotos.get(i).getUrl();
                LogUtil.d(""+mPhotos.get(i).getUrl());
            }
            // previewUrls skips empty slots, so the start index is the count of photos before this slot
            PhotoViewManager.getInstance().startPhotoView(mContext, previewUrls, num, false);
        }

        /**
         * Records the position for the click listeners before updating the views.
         */
        public void setData(int position) {
            Log.d(TAG, "setData name " + " position:" + position);
            mPosition = position;

            if(showNames.size()>position){
                tv_photo_name.setText(showNames.get(position));
            }
            // An empty slot shows the camera icon stretched to fit and hides the delete button.
            if (TextUtils.isEmpty(mUrlList.get(position))) {
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.mipmap.icon_take_photo);
                delete.setVisibility(View.GONE);
            } else {
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = mUrlList.get(position);
                if (!TextUtils.isEmpty(url) && url != null) {
                    Glide.with((Context) mContext).load(url).into(mIvPhoto);
                }
                delete.setVisibility(View.VISIBLE);

                // Even a filled slot hides delete when mDex is "1".
                if(mDex.equals("1")) delete.setVisibility(View.GONE);
            }
        }

    }
}
