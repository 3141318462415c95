/*
 * Screen that submits an out-of-office application for a work order. It reads the current
 * coordinates from the application object, asks the server for a distance, and submits that
 * distance with a reason of 5 to 50 characters. In the default mode the user first takes a camera
 * photo, which is downsampled, stamped with time, address, coordinates and device id, saved back
 * over the same file and uploaded; the returned URL goes to setData. When the tag extra is 2, a
 * stubbed layout without a photo is used, a Handler polls until GPS is on, and setData gets an
 * empty image URL. mDis links these steps: it stays empty until a distance request succeeds, and
 * neither submit button goes ahead while it is empty.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.photo.PhotoPreviewActivity;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.NetUtils;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PolicyOutActivity extends BaseActivity {
    /**
     * Request code used when asking for the camera permission after checkHasCameraPermission
     * returns false.
     */
    private static final int CAMERR_PEM_CODE = 100;
    /**
     * Request code for the camera intent; onActivityResult only processes results with this code,
     * so the preview screen's result (code 200) is ignored.
     */
    private static final int TAKE_PHOTO_CODE = 101;
    /**
     * 提交
     */
    public Button mBtnSubmit;
    /**
     * 申请原因
     */
    private EditText mEtApplyCause;
    /**
     * 非网点申请原因
     */
    private EditText mEtNoPicApplyCause;
    /**
     * 距离：公里
     */
    private TextView mTvDistance;
    /**
     * 获取图片显示区域
     */
    private ImageView mIvPic;
    /**
     * Delete icon over the photo; shown once a watermarked photo is saved and hidden again after
     * the user confirms deletion.
     */
    private ImageView mIvDelete;
    /**
     * Photo file for the current capture. getTakePhotoIntent creates it with a fresh name,
     * saveBitmap overwrites it with the watermarked JPEG, and delete-confirm removes it. Whether
     * it exists decides if tapping the picture previews or takes a new photo.
     */
    private File mFile;
    /**
     * 存放图片信息
     */
    private ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
    /**
     * Screen width in pixels, used by sizeCompres as the target width so the decoded photo is
     * roughly this wide at most before watermarking.
     */
    private int w_screen;
    /**
     * Raw distance string returned by the server. Empty means no distance yet, which blocks both
     * submit paths, and the value is sent as-is in applyPolicyOutWo. A failed distance request
     * resets it to empty.
     */
    private String mDis = "";
    /**
     * 网点/非网点，2：非网点施策申请
     */
    private int mTag;
    /**
     * Work order passed in as the "workOrderFlag" extra. Its code, status and secRepaire value go
     * into each distance request, and it is updated and forwarded after a successful application.
     */
    private WorkOrderFlag mWorkOrderFlag;
    /**
     * Created only in the tag-2 mode. Each message checks GPS and, while GPS is off, posts another
     * message, so polling continues until GPS is on or getDis or onDestroy clears the queue.
     */
    private Handler mHandler;
    /**
     * Watermark layout inflated once by getBitmap and reused for later photos, with its ViewHolder
     * kept in the view tag.
     */
    private View markView;
    /**
     * Distance label inside the tag-2 stub; null in the photo mode, so getDis must only run after
     * the stub is inflated.
     */
    private TextView mTvDis;
    /**
     * Address text stamped on the photo when the application has no current address.
     */
    private String locationAddr = "未获取到位置";
    /**
     * Any non-empty value stops the photo submit and is shown as the toast text.
     */
    private String mErrorMsg = "";
    /**
     * True from launching the camera until its result arrives, so onStop leaves location updates
     * running while the camera app covers this screen.
     */
    private boolean mTakingPhoto;

    /**
     * Confirmation dialog for deleting the photo, created on first use and reused; its listener is
     * replaced on every delete tap.
     */
    private MyMessageDialog myDialog;


    /**
     * Inflates the layout and routes clicks on back, picture, delete and the photo submit button
     * through initEvent. It also starts location updates so coordinates can be ready by the time a
     * photo is taken.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy_out);
        setTitleBarColor(R.color.bgColor);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mTvDistance = findViewById(R.id.tv_distance);
        mIvPic = findViewById(R.id.iv_pic);
        mIvDelete = findViewById(R.id.iv_delete);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mEtApplyCause = findViewById(R.id.et_apply_cause);
        mEtNoPicApplyCause = findViewById(R.id.et_no_pic_apply_cause);
        mBtnSubmit.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        //开启百度定位SDK
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Cast without a null check; a missing extra makes the next line throw.
        mWorkOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(Constants.woStatusResMap.get(mWorkOrderFlag.getWoStatus()));

        // Defaults to 0 when absent, which selects the photo mode; only 2 switches to the no-photo
        // layout.
        mTag = intent.getIntExtra("tag", 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        if (mTag == 2) {
            ViewStub viewStub = findViewById(R.id.vs_no_pic);
            // Inflating the stub replaces it in the hierarchy, so this can run only once; the
            // no-photo views are looked up in the inflated view rather than the activity.
            View inflate = viewStub.inflate();

            mTvDis = inflate.findViewById(R.id.tv_dis);
            // Reassigned because the value set in initView came from the activity's layout before
            // the stub existed.
            mEtNoPicApplyCause = inflate.findViewById(R.id.et_no_pic_apply_cause);

            // Hiding the photo button and picture leaves btn_submit_no_pic as the only submit.
            // That button gets its listener only once GPS is on, or right away when there is no
            // network.
            mBtnSubmit.setVisibility(View.GONE);
            mIvPic.setVisibility(View.GONE);

            if(mHandler == null) {
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        //等待判断是否打开了GPS
                        if(OpeartUtil.isOpenGPS(PolicyOutActivity.this)){
                            inflate.findViewById(R.id.btn_submit_no_pic).setOnClickListener(PolicyOutActivity.this);
                            getDis();
                        } else {
                            // Reposts immediately with no delay, so polling continues on the main
                            // thread until the user turns GPS on.
                            mHandler.sendEmptyMessage(0);
                        }
                        super.handleMessage(msg);
                    }
                };
            }

            // With a network, polling starts at once. Without one, the button is wired directly so
            // a tap can retry, and that tap fails the network check again until connectivity
            // returns.
            if(NetUtils.isConnected(this)) {
                ToastUtils.showShort("位置获取中，请稍等");
                mHandler.sendEmptyMessage(0);
            } else {
                ToastUtils.showShort("外出距离计算失败，请重试！");
                inflate.findViewById(R.id.btn_submit_no_pic).setOnClickListener(this);
            }
        }
    }

    /**
     * Single click dispatcher for every view that registered this activity as its listener, routed
     * by view id.
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // A saved photo exists, so tapping the picture opens the preview instead of taking
                // another; a new photo can only be taken after the current one is deleted.
                if (mFile != null && mFile.exists()) {
                    previewPhoto(0);
                } else {
                    if(!NetUtils.isConnected(this)){
                        ToastUtils.showShort("外出距离计算失败，请重试！");
                        return;
                    }
                    // The camera probe doubles as the permission check. If GPS is off, the tap
                    // does nothing. Location is restarted before capture so fresh coordinates are
                    // ready when the result is processed.
                    if (checkHasCameraPermission()) {
                        //开启百度定位SDK
                        if(!OpeartUtil.isOpenGPS(this)){
                            return;
                        }
                        OpeartUtil.startBaiduLocationService(this);
                        // Set before leaving so that onStop, called when the camera covers this
                        // screen, does not stop location.
                        mTakingPhoto = true;
                        startActivityForResult(getTakePhotoIntent(), TAKE_PHOTO_CODE);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERR_PEM_CODE);
                    }
                }
                break;
            //编辑网点
            case R.id.btn_submit:
                // Checks run in order: distance, error text, then reason length; the photo upload
                // starts only when all pass. For example, a 4-character reason is rejected, while
                // 5 to 50 characters are accepted.
                if (mDis.isEmpty()) {
                    ToastUtils.showShort("外出距离计算失败，请重试！");
                    return;
                }
                if(!mErrorMsg.isEmpty()){
                    ToastUtils.showShort(mErrorMsg);
                    return;
                }
                String applyCause = mEtApplyCause.getText().toString();
                if (TextUtils.isEmpty(applyCause)) {
                    ToastUtils.showShort("请填写申请原因！");
                    return;
                }
                if(applyCause.length()<5) {
                    ToastUtils.showShort("申请原因最少5个字");
                    return;
                }
                if(applyCause.length()>50) {
                    ToastUtils.showShort("申请原因最多50个字");
                    return;
                }
                //上传图片：结束之后提交数据
                uploadImage();
                break;

            //编辑非网点
            case R.id.btn_submit_no_pic:
                if(!NetUtils.isConnected(this)){
                    ToastUtils.showShort("外出距离计算失败，请重试！");
                    return;
                }
                // A missing distance triggers a new distance request instead of submitting; the
                // user taps again once the distance arrives.
                if (mDis.isEmpty()) {
                    ToastUtils.showShort("位置获取中，请稍等");
                    getDis();
                    return;
                }

                String noPicApplyCause = mEtNoPicApplyCause.getText().toString();
                if (TextUtils.isEmpty(noPicApplyCause)) {
                    ToastUtils.showShort("请填写申请原因！");
                    return;
                }
                if(noPicApplyCause.length()<5) {
                    ToastUtils.showShort("申请原因最少5个字");
                    return;
                }
                if(noPicApplyCause.length()>50) {
                    ToastUtils.showShort("申请原因最多50个字");
                    return;
                }
                // There is no photo in this mode, so an empty string is sent as the image URL.
                setData("" ,noPicApplyCause);
                break;

            case R.id.iv_arrow:
                finish();
                break;

            case R.id.iv_delete:
                if (myDialog == null) {
                    myDialog = new MyMessageDialog(this, R.style.myStyle);
                }
                myDialog.setCancelable(false);
                myDialog.setMessage("提示", "确认删除该图片？", "确认", "取消", true);
                myDialog.show();
                // Confirm deletes the photo file, empties the list and resets the picture and
                // distance label to their initial state, so the next picture tap takes a new
                // photo.
                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        // A new File on the same path; mFile itself stays assigned, and exists()
                        // on it returns false afterwards.
                        File f = new File(mFile.getAbsolutePath());
                        if (f.exists()) {
                            f.delete();
                        }
                        mPhotoList.clear();
                        mIvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(PolicyOutActivity.this).load(R.mipmap.take_pic).into(mIvPic);
                        mIvDelete.setVisibility(View.GONE);
                        mTvDistance.setText("--");
                    }

                    @Override
                    public void cancelMethod() {
                        myDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending GPS-poll messages so the Handler cannot call getDis or touch views after
        // the screen is gone; the handler exists only in the tag-2 mode.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops location when the screen is hidden, unless mTakingPhoto is set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen leaves the foreground, except while the camera is open.
        if (!mTakingPhoto) OpeartUtil.stop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles the camera result. The capture is downsampled, watermarked, written back to mFile
     * and shown, then registered with the media scanner, added to mPhotoList and followed by a
     * distance request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result check, so a cancelled capture also lets onStop stop location
        // again.
        if (requestCode == TAKE_PHOTO_CODE) mTakingPhoto = false;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_CODE:
                    // The camera writes to mFile through the FileProvider URI; a missing or empty
                    // file means nothing was captured, and the result is ignored.
                    if (mFile != null && mFile.exists() && mFile.length() > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String str = sdf.format(new Date(System.currentTimeMillis()));
                        String time = str;

                        // Decoded at roughly screen width to limit memory before drawing the
                        // watermark. A null result means the file could not be decoded, and the
                        // result is dropped.
                        Bitmap bitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
                        if (bitmap != null) {
                            double dLon = MyApplication.getInstance().getdLon();     //经度
                            double dLat = MyApplication.getInstance().getdLat();     //纬度
                            // Falls back to locationAddr when the application has no address yet.
                            String addr = EmptyUtil.isEmpty(MyApplication.getInstance().getCurrentAddress()) ? locationAddr : MyApplication.getInstance().getCurrentAddress();
                            // A zero longitude or latitude is treated as no fix, so coordinates
                            // are stamped only when both are non-zero. For example, 0 and 30.5
                            // give an address line without coordinates.
                            if (dLon != 0 && dLat != 0) {
                                addr += "\n" + " 经纬度：" + dLon + "," + dLat;
                            }
                            // The source bitmap is recycled only after getBitmap has drawn it into
                            // the new bitmap, and the watermarked one only after saveBitmap has
                            // compressed it.
                            Bitmap img = getBitmap(time, addr, bitmap);
                            bitmap.recycle();
                            saveBitmap(img);
                            img.recycle();
                            // saveBitmap only logs write errors, so the file is checked here; on
                            // failure the photo is neither shown nor recorded.
                            if (!mFile.exists() || mFile.length() == 0) {
                                ToastUtils.showShort("照片保存失败，请重试");
                                break;
                            }
                            mIvPic.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(PolicyOutActivity.this).load(mFile.getAbsolutePath()).into(mIvPic);
                            mIvDelete.setVisibility(View.VISIBLE);
                            //这里是调用系统相机后不显示在相册中，需要插入广播通知，加入数据库
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri  = Uri.fromFile(mFile);
                            intent.setData(uri);
                            sendBroadcast(intent);

                            // Only entries added here are previewed; the list is emptied when the
                            // photo is deleted.
                            mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));

                            // Without a fix, the photo is kept but no distance is requested, so
                            // mDis keeps its current value and the photo submit stays blocked
                            // while it is empty.
                            if (dLon == 0 || dLat == 0) {
                                ToastUtils.showShort("位置获取中，请稍后重试");
                                OpeartUtil.startBaiduLocationService(this);         //再次获取
                            } else {
                                //从新接口获取距离
                                naviDstancePolicyOutWo(String.valueOf(dLon), String.valueOf(dLat));
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Requests the distance for the photo mode and shows it in mTvDistance. The last argument is
     * "2" when the order's secRepaire is 2 and "1" otherwise.
     */
    private void naviDstancePolicyOutWo(String dLon, String dLat) {
        dialog.show();
        commitViewModel.naviDstancePolicyOutWo(userInfo.getToken(), dLon, dLat, mWorkOrderFlag.getWoCode(), mWorkOrderFlag.getWoStatus()+"", mWorkOrderFlag.getSecRepaire() == 2 ? String.valueOf(2) : String.valueOf(1))
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            if (!EmptyUtil.isEmpty(map)) {
                                String distance = StringUtil.getString(map.get("distance")+"");
                                mDis = distance;
                                if (!TextUtils.isEmpty(distance)) {
                                    // The distance is treated as metres: truncated to a whole
                                    // number, divided by 1000 and formatted to one decimal. For
                                    // example, "2345.7" becomes 2345, then 2.345, shown as "2.3".
                                    long disL = (long) Double.parseDouble(distance);
                                    // Below 1000 metres, the "0.0" pattern keeps the leading zero,
                                    // so 620 shows as "0.6" instead of ".6".
                                    DecimalFormat nf = new DecimalFormat("#.0");
                                    if(disL<1000) {
                                        nf = new DecimalFormat("0.0");
                                    }
                                    nf.format(new BigDecimal(distance));

                                    // Only the label is scaled; mDis keeps the server's raw text
                                    // for submission.
                                    mTvDistance.setText(nf.format(new BigDecimal(disL * 1.0 / 1000)));
                                } else {
                                    mTvDistance.setText("--");
                                }
                            }

                        }

                    }

                    // Clearing mDis on failure makes the photo submit show the distance error
                    // until a later request succeeds.
                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        mDis = "";
                    }
                });
    }

    /**
     * Distance request for the tag-2 mode, shown in mTvDis. It runs from the GPS poll, or from the
     * no-photo submit when mDis is empty.
     */
    private void getDis() {
        // Clears pending poll messages first, so once GPS is on, polling ends here even if there
        // is no fix yet.
        mHandler.removeCallbacksAndMessages(null);
        double dLon = MyApplication.getInstance().getdLon();     //经度
        double dLat = MyApplication.getInstance().getdLat();     //纬度
        // Without a fix, this only restarts location; nothing is reposted, so another submit tap
        // is needed to try again.
        if(dLon==0||dLat==0) {
            ToastUtils.showShort("位置获取中，请稍后重试");
            OpeartUtil.startBaiduLocationService(this);         //再次获取
        } else {
            dialog.show();
            commitViewModel.naviDstancePolicyOutWo(userInfo.getToken(), String.valueOf(dLon), String.valueOf(dLat), mWorkOrderFlag.getWoCode(), String.valueOf(mWorkOrderFlag.getWoStatus()), mWorkOrderFlag.getSecRepaire() == 2 ? String.valueOf(2) : String.valueOf(1))
                    .subscribe(new BaseObserver(dialog, true) {
                        @Override
                        public void success(int code, Object c) {
                            super.success(code, c);
                            if(!EmptyUtil.isEmpty(c)){
                                Map<String, Object> map = (Map<String, Object>) c;
                                String distance = ""+map.get("distance");
                                mDis = distance;
                                if (!TextUtils.isEmpty(distance)) {
                                    long disL = (long) Double.parseDouble(distance);
                                    DecimalFormat nf = new DecimalFormat("#.0");
                                    if(disL<1000) {
                                        nf = new DecimalFormat("0.0");
                                    }
                                    nf.format(new BigDecimal(distance));
                                    mTvDis.setText(nf.format(new BigDecimal(disL * 1.0 / 1000)));

                                } else {
                                    mTvDis.setText("--");
                                }
                            }

                        }

                        @Override
                        public void fail(int code, Object c) {
                            super.fail(code, c);
                            mDis = "";
                        }
                    });
        }
    }


    /**
     * 提交外出申请
     */
    private void setData(String imgUrl, String cause) {
        // Location is no longer needed once the application is being sent.
        OpeartUtil.stop(this);          //停止定位
        dialog.show();
        // imgUrl is the uploaded photo URL in the photo mode and an empty string in the no-photo
        // mode; mDis is sent as the raw server text.
        commitViewModel.applyPolicyOutWo(userInfo.getToken(), mWorkOrderFlag.getWoCode(), AppUtil.getDeviceId(), imgUrl, mDis, cause)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        mWorkOrderFlag.setWoStatus(3);      //已申请
                        mWorkOrderFlag.setCommCheckFlag(""); //清空工单验证标识
                        //防止重复刷新工单详情页面，需要清除掉工单详情页(在工单详情页，刷新数据)
                        ActivityUtils.finishActivity(WorkOrderDetailActivity.class);
                        //跳转并携带反馈结果参数值并结束当前页面
                        startActivity(new Intent(PolicyOutActivity.this, WorkOrderDetailActivity.class).putExtra("workOrderFlag",mWorkOrderFlag));
                        // Any existing detail screen has already been finished, so the one just
                        // started, carrying the updated order, takes its place.
                        finish();
                    }
                });
    }

    /**
     * 先上传图片，得到网络地址后再提交申请
     */
    private void uploadImage() {
        // Without a photo file, the submit stops with only a log line and no message to the user.
        if (mFile == null || !mFile.exists()) {
            LogUtil.d("未获取到本地图片");
            return;
        }
        dialog.show();
        ToastUtils.showShort("正在上传");
        String urlString = CommentConfig.uploadPic;
        final RequestParams requestParams = new RequestParams(urlString);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        // If the file cannot be read, the hash stays null and is still added as the filemd5code
        // field.
        String md5Str = null;
        try {
            md5Str = MD5.md5(mFile);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d("IOException");
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", mFile, "image/jpg");
        LogUtil.d("requestParams = " + requestParams.toString());

        // Multipart post of the account id, the file hash and the JPEG. Only a status of 200 with
        // a non-empty fullPath goes on to setData with the current reason text.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                JSONObject jsonObject = null;
                String result = o;

                LogUtil.d(result);
                try {
                    jsonObject = new JSONObject(result);
                    int errNo = jsonObject.getInt("status");
                    // getJSONObject throws when "data" is missing or not an object; the catch then
                    // shows the same upload failure toast.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (200 == errNo) {
                        String imgUrl = data.getString("fullPath");
                        if (imgUrl != null && !imgUrl.isEmpty()) {
                            // The reason is read at this point, after the upload, so the submitted
                            // text is whatever the field holds when the response arrives.
                            setData(imgUrl, mEtApplyCause.getText().toString());
                        } else {
                            dialog.dismiss();
                            ToastUtils.showShort("上传照片失败，请重试");
                        }
                    } else {
                        ToastUtils.showShort("上传照片失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传照片失败，请重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("----onError");
                ToastUtils.showShort("上传照片失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.d("----onCancelled");
            }

            // xUtils calls this after success, error or cancel, so the loading dialog is dismissed
            // on every outcome of the upload.
            @Override
            public void onFinished() {
                dialog.dismiss();
                LogUtil.d("----onFinished");
            }
        });
    }

    /**
     * 检测是否具有拍照权限
     */
    private boolean checkHasCameraPermission() {

        // Probes by opening the default camera and round-tripping its parameters. Any exception,
        // such as the one thrown when permission is missing or the camera is busy, gives false.
        // The camera is released either way so the camera app can open it.
        boolean isCanUse = true;

        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * 生成拍照的Intent，照片保存到mFile
     */
    private Intent getTakePhotoIntent() {
        // Uses app-specific external storage under "pictures". The file name is the number of
        // milliseconds since boot, so each capture gets a new file.
        File fileDir = getExternalFilesDir("pictures");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        mFile = new File(fileDir.getPath(), SystemClock.elapsedRealtime() + ".jpg");

        // 指定照相保存路径
        Uri uri = FileProvider.getUriForFile(this,(getApplicationContext().getPackageName() + ".fileprovider"), mFile);

        // The URI comes from FileProvider with the authority package name plus ".fileprovider",
        // which must match a provider declared for the app. The camera app writes the full-size
        // photo to that URI.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /**
     * Opens the preview screen on mPhotoList. The loop counts indices below position whose photo
     * path is non-empty. With position 0, as passed by initEvent, the loop does not run and the
     * preview starts at index 0.
     */
    private void previewPhoto(int position) {
        int before = 0;
        for (int i = 0; i < position; i++) {
            if (i != position) {
                if (TextUtils.isEmpty(mFile.getAbsolutePath())) {
                    continue;
                }
                before++;
            }
        }
        Intent intent = new Intent(PolicyOutActivity.this, PhotoPreviewActivity.class);
        intent.putExtra("photo_preview_list", mPhotoList);
        intent.putExtra("photo_position", before);
        intent.putExtra("title_is_gone", false);
        intent.putExtra("max_count", 5);
        intent.putExtra("isDelete", "true");
        startActivityForResult(intent, 200);
    }


    /**
     * 根据设置大小对图片进行压缩
     */
    private Bitmap sizeCompres(String fileName, int w) {
        // Two-pass decode: the first pass only reads dimensions, the second decodes with a sample
        // size. For example, a 4000-pixel-wide photo and a 1080-pixel screen give round(3.70) = 4,
        // about 1000 pixels wide. Photos no wider than the screen keep a sample size of 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //此时返回的bitmap为null
        BitmapFactory.decodeFile(fileName, options);
        int bitwidth = options.outWidth;
        //inJustDecodeBounds 设为false表示把图片读进内存中
        options.inJustDecodeBounds = false;
        int bil = 1;
        LogUtil.e("bitwidth:" + bitwidth);
        if (bitwidth > w) {
            bil = Math.round((float) bitwidth / w);       //计算压缩比例
        }
        options.inSampleSize = bil;
        //此时返回bitmap为缩略图
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * 生成带时间、地址和IMEI水印的图片
     */
    private Bitmap getBitmap(String time, String addr, Bitmap bit) {
        // Renders the watermark layout off-screen. The texts and photo are set, and the view is
        // measured with an unspecified size so it takes its content size. It is then laid out at
        // that size and drawn into a new ARGB_8888 bitmap of the same dimensions.
        ViewHolder viewHolder;
        if (markView == null) {
            markView = View.inflate(PolicyOutActivity.this, R.layout.view_photo_mark, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTv = markView.findViewById(R.id.time);
            viewHolder.addrTv = markView.findViewById(R.id.addr);
            viewHolder.imeiTv = markView.findViewById(R.id.tv_imei);
            viewHolder.picIv = markView.findViewById(R.id.view_pic);
            markView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) markView.getTag();
        }
        viewHolder.timeTv.setText(time);
        viewHolder.addrTv.setText(addr);

        String imei = AppUtil.getDeviceId();
        // The device id from AppUtil is stamped, followed by a comma and a space.
        viewHolder.imeiTv.setText(imei + ", ");

        viewHolder.picIv.setImageBitmap(bit);
        //必须加，控件才能重新建立
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存bitmap到本地
     */
    public void saveBitmap(Bitmap bm) {
        //删除原文件
        if (mFile.exists()) {
            // The old file, holding the unwatermarked capture, is deleted first and then rewritten
            // at the same path.
            mFile.delete();
        }
        // Writes JPEG at quality 80; exceptions are only logged, so callers check the file length
        // afterwards.
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            //压缩处理，将转换的bitmap对象输出到目标文件中
            //压缩格式、压缩比例（1-100）、目标文件FileOutputStream
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (FileNotFoundException e) {
            LogUtil.e("FileNotFoundException:::" + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.e("IOException:::" + e);
            e.printStackTrace();
        }
    }

    /**
     * Caches the four watermark views in markView's tag so later photos skip the view lookups.
     */
    private static class ViewHolder {
        public TextView timeTv;
        public TextView addrTv;
        public TextView imeiTv;
        public ImageView picIv;
    }
}
