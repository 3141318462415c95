/*
 * Lets the user file a late-arrival ("超时到位") request for a work order, made of a required reason
 * and optional watermarked photos, and returns to MainActivity once the server accepts it. Startup
 * starts the Baidu location service and turns the application's stored longitude and latitude into
 * a readable address in locationAddr, which later stamps each photo taken through the photo view.
 * Pressing confirm fills workOrder and then uploads the photos one after another. Each upload's
 * callback starts the next one and collects the returned paths in photoPath, and after the last
 * upload timeOutArrival submits the request. Any upload failure goes through resetData so the user
 * can retry, and onStop stops the location service.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.PositionInfo;
import com.velsazo.hystation.ui.entity.RequestTimeout;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.photo.MarkBean;
import com.velsazo.hystation.ui.widget.photo.PhotoEditView;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.BitmapUtils;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 超时到位
 */
public class TimeoutActivity extends BaseActivity {

    private EditText et_operateInfo;
    private PhotoEditView mPhotoView;
    /**
     * Read from the launching Intent in initData; supplies the work order code and status copied
     * into every request.
     */
    private WorkOrderFlag workOrderFlag;
    /**
     * Position in photoList of the image currently uploading; set to 0 before each confirm and
     * advanced only after a successful upload.
     */
    private int index = 0;
    /**
     * Accumulates each uploaded image's server path followed by ";", e.g. "a;b;" after two
     * uploads, which is trimmed to "a;b" before submission.
     */
    private StringBuilder photoPath = new StringBuilder();
    private Button btn_confirm;
    private RequestTimeout workOrder;
    /**
     * Taken from the photo view when confirm is pressed; the upload chain walks this list by
     * index.
     */
    private List<String> photoList;
    /**
     * Address used in the photo watermark; keeps this default text until startGeograp assembles a
     * non-empty address.
     */
    private String locationAddr = "未获取到位置";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timeout);
        setTitleBarColor(R.color.bgColor);
        btn_confirm = findViewById(R.id.btn_confirm);
        et_operateInfo = findViewById(R.id.et_operateInfo);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(1, 3, false, true);
        workOrder = new RequestTimeout();
        // Started here and stopped again in onStop.
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        // Resolving the address early lets photos taken afterwards carry it; photos taken before
        // the reply arrives get the default text.
        startGeograp();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String operateInfo = et_operateInfo.getText().toString().trim();
                // An empty or whitespace-only reason stops here, before the dialog is shown or any
                // network call is made.
                if (TextUtils.isEmpty(operateInfo)) {
                    ToastUtils.showShort("请输入申请原因");
                    return;
                }
                photoList = mPhotoView.getPhotoList();
                workOrder.setToken(userInfo.getToken());
                workOrder.setWoCode(workOrderFlag.getWoCode());
                workOrder.setWoStatus(workOrderFlag.getWoStatus());
                workOrder.setApplyReasons(operateInfo);
                // The dialog stays up through every upload and the final submit; resetData hides
                // it on failure, and timeOutArrival hands it to its observer.
                dialog.show();
                if (photoList.size() > 0) {
                    // Clearing the position and collected paths keeps leftovers from an earlier
                    // failed attempt out of this request.
                    index = 0;
                    photoPath.setLength(0);
                    uploadImage(photoList.get(index));
                } else {
                    // With no photos the request is sent without a file path.
                    timeOutArrival(workOrder);
                }
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * Compresses the image at filePath, posts it as the multipart "file" part together with the
     * account id, and on status 200 either recurses for the next photo or submits the request
     * after the last one, so uploads run one at a time in list order.
     */
    private void uploadImage(String filePath) {
        File file = BitmapUtils.compressPicture(this, filePath);//filePath是图片的本地路径
        String urlString = CommentConfig.uploadPic;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", file, "image/jpg");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (200 == status) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String fullPath = data.getString("fullPath");
                        photoPath.append(fullPath + ";");
                        index++;
                        // With three photos, the third success raises index to 3, which equals the
                        // list size, so the else branch submits instead of uploading again.
                        if (index < photoList.size()) {
                            uploadImage(photoList.get(index));
                        } else {
                            String path = photoPath.toString();
                            // At least one path was appended before this point, so the last
                            // character is always the trailing ";" separator that gets dropped.
                            workOrder.setFilePath(path.substring(0, path.length() - 1));
                            timeOutArrival(workOrder);
                        }
                    } else {
                        resetData();
                        // The server's message is shown only when it is present and the status is
                        // not 500; otherwise a generic upload-failure toast appears.
                        if (!TextUtils.isEmpty(message) && 500 != status) {
                            ToastUtils.showShort(message);
                        } else {
                            ToastUtils.showShort("图片上传失败，请稍候再试");
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is handled like a failed upload.
                    e.printStackTrace();
                    resetData();
                    ToastUtils.showShort("图片上传失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                resetData();
                ToastUtils.showShort("图片上传失败，请稍候再试");
                LogUtil.d("----onError" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                resetData();
                LogUtil.d("----onCancelled");
            }

            @Override
            public void onFinished() {
                // Only logs; on the success path the dialog is left for the next upload or the
                // submit to finish with.
                LogUtil.d("----onFinished");
            }
        });
    }

    /**
     * Returns the screen to a retryable state by discarding collected paths and the upload
     * position, re-enabling confirm and hiding the dialog.
     */
    private void resetData() {
        // index is reset only when paths were collected; if the first upload fails, index is still
        // 0 anyway.
        if (photoPath.length() > 0) {
            photoPath.delete(0, photoPath.length());
            index = 0;
        }
        btn_confirm.setEnabled(true);
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.d("requestCode:" + requestCode);
        // Request 1001 returns a coordinate pair that is only logged; every other request code is
        // passed to the photo view as a photo result.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                double lat = intent.getDoubleExtra("lat", 0);
                double lon = intent.getDoubleExtra("lon", 0);
                LogUtil.d("LON:" + lon + ",lat:" + lat);
            }
        } else {
            // Each returned photo is marked with the current time to the second, the current
            // locationAddr and the device id.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            MarkBean mark = new MarkBean(time, locationAddr, AppUtil.getDeviceId());
            mPhotoView.onActivityResult(requestCode, resultCode, intent, true, mark);
        }
    }

    //超时到位
    private void timeOutArrival(RequestTimeout workOrder) {
        // The request body is the field name/value map that ClassUtilPlus builds from workOrder.
        HashMap<String, Object> hashMap = ClassUtilPlus.getFieldNameValue(workOrder);
        commitViewModel.timeOutArrival(hashMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        // On success the user is sent to MainActivity and this screen closes.
                        super.success(code, data);
                        Intent intent = new Intent(TimeoutActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Sends the token and the application's current longitude and latitude, as strings with
     * longitude first, to geograp, and turns the reply into the watermark address.
     */
    private void startGeograp() {
        dialog.show();
        commitViewModel.geograp(userInfo.getToken(), MyApplication.getInstance().getdLon() + "", MyApplication.getInstance().getdLat() + "")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map<String, Object>) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                // Each value is joined with "" before StringUtil.getString, so a
                                // missing key reaches it as the text "null".
                                PositionInfo positionInfo = new PositionInfo(StringUtil.getString(map.get("province") + ""), StringUtil
                                        .getString(map.get("city") + ""), StringUtil.getString(map.get("dist") + ""), StringUtil
                                        .getString(map.get("town") + ""), StringUtil.getString(map.get("village") + ""), StringUtil
                                        .getString(map.get("area") + ""), StringUtil.getString(map.get("poi") + ""), StringUtil.getString(map
                                        .get("addr") +
                                        ""));
                                if (!EmptyUtil.isEmpty(positionInfo)) {
                                    // A non-empty "addr" is used as it is; otherwise the address
                                    // is assembled from the separate parts.
                                    if (!TextUtils.isEmpty(positionInfo.getAddr())) {
                                        locationAddr = positionInfo.getAddr();
                                    } else {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        if (!TextUtils.isEmpty(positionInfo.getProvince())) {
                                            stringBuilder.append(positionInfo.getProvince());
                                        }
                                        if (!TextUtils.isEmpty(positionInfo.getCity())) {
                                            stringBuilder.append(positionInfo.getCity());
                                        }
                                        if (!TextUtils.isEmpty(positionInfo.getDist())) {
                                            stringBuilder.append(positionInfo.getDist());
                                        }
                                        // With a poi the result is province+city+dist+poi+area;
                                        // without one, town and village take the poi's place, e.g.
                                        // province "P", city "C", dist "D" and town "T" give
                                        // "PCDT".
                                        if (!TextUtils.isEmpty(positionInfo.getPoi())) {
                                            stringBuilder.append(positionInfo.getPoi());
                                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                                stringBuilder.append(positionInfo.getArea());
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(positionInfo.getTown())) {
                                                stringBuilder.append(positionInfo.getTown());
                                            }
                                            if (!TextUtils.isEmpty(positionInfo.getVillage())) {
                                                stringBuilder.append(positionInfo.getVillage());
                                            }
                                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                                stringBuilder.append(positionInfo.getArea());
                                            }
                                        }
                                        // If no part was present, the default text stays.
                                        if (!TextUtils.isEmpty(stringBuilder)) {
                                            locationAddr = stringBuilder.toString();
                                        }
                                    }
                                    double dLon = MyApplication.getInstance().getdLon();
                                    double dLat = MyApplication.getInstance().getdLat();
                                    // The coordinate line is added only when both values are
                                    // non-zero, and it is added to whichever address was chosen,
                                    // the default text included.
                                    if (dLon != 0 && dLat != 0) {
                                        locationAddr += ("\n" + " 经纬度：" + dLon + "," + dLat);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location service started in initView.
        OpeartUtil.stop(this);
    }
}
