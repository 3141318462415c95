/*
 * Lets a user apply for training certification by giving a real name, an SMS verification code, a
 * level and a face photo. initView binds the views, and initData reads the AuthenticateInfo sent
 * in the intent, fills the level list and decides from auditStatus whether the form can be edited.
 * Tapping the avatar starts a liveness capture. Its Base64 result is decoded, saved to a file and
 * uploaded through xUtils, and the returned URL goes into faceImageUrl, which save() requires
 * before authenticationSubmit sends everything. The one authenticateInfo object collects each
 * field along the way, so it must be present in the intent, because initData uses it without a
 * null check.
 */
package com.velsazo.hystation.ui.activity.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.Base64Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.facelogin.FaceLivenessExpActivity;
import com.velsazo.hystation.ui.activity.mycenter.UpdateUserPhoneActivity;
import com.velsazo.hystation.ui.entity.AuthenticateInfo;
import com.velsazo.hystation.ui.widget.CountdownView;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.ImageSaveUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthenticateActivity extends BaseActivity {
    /**
     * Sent with startActivityForResult and passed on to uploadImage, whose switch uses it to
     * decide that the uploaded URL becomes the avatar and faceImageUrl.
     */
    private static final int REQUEST_CAMERA_FACE = 10001;
    /**
     * File name under which the captured bitmap is saved before upload.
     */
    public final String BEST_IMG = "best_head.jpg";
    private ImageView img_avatar;
    private String bestImageBase64;
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private Callback.Cancelable uploadRequest;
    /**
     * Temporary image written in onActivityResult, read by uploadImage and deleted in the upload's
     * onFinished callback.
     */
    private File mFile;
    private AuthenticateInfo authenticateInfo;
    private XCDropDownListView dropDownListView;
    /**
     * Static map from level code to label, in key order, so a dropdown position equals a key
     * index. SparseArray.append on an existing key replaces the value, so refilling it on each
     * visit keeps four entries.
     */
    private static final SparseArray<String> levelMap = new SparseArray<>();
    private Button btn_confirm;
    private RelativeLayout rel_phone, rel_remark;
    private EditText et_captcha, et_realname;
    private TextView tv_account, tv_phone, tv_current_state,tv_remark;
    private CountdownView view_countdown;
    private MyMessageDialog modifyUserInfoDialog;
    private LinearLayout ll_confirm;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_authenticate);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        ll_confirm = findViewById(R.id.ll_confirm);

        rel_phone = findViewById(R.id.rel_phone);
        rel_remark = findViewById(R.id.rel_remark);

        tv_account = findViewById(R.id.tv_account);
        tv_phone = findViewById(R.id.tv_phone);
        tv_remark = findViewById(R.id.tv_remark);
        tv_current_state = findViewById(R.id.tv_current_state);

        view_countdown = findViewById(R.id.view_countdown);
        view_countdown.setOnClickListener(this);
        et_captcha = findViewById(R.id.et_captcha);
        et_realname = findViewById(R.id.et_realname);
        img_avatar = findViewById(R.id.img_avatar);
        dropDownListView = findViewById(R.id.drop_down_list_view);

        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            authenticateInfo = (AuthenticateInfo) getIntent().getSerializableExtra("KEY_AUTHENTICATEINFO");
        }
        stationInfo = MyApplication.getInstance().getStationInfo();
        levelMap.append(0, "请选择培训认证等级");
        levelMap.append(1, "初级");
        levelMap.append(2, "中级");
        levelMap.append(3, "高级");
        ArrayList<String> levels = new ArrayList<>();
        for (int i = 0; i < levelMap.size(); i++) {
            levels.add(levelMap.valueAt(i));
        }
        // Shows the label for the stored level. Level 0 shows the placeholder prompt.
        dropDownListView.setDefaultData(levelMap.get(authenticateInfo.level));

        tv_current_state.setText(Constants.authenticateState.get(authenticateInfo.auditStatus));
        // Only auditStatus 0 or 3 shows the confirm and phone rows, enables the name field and
        // wires the avatar and the level list. Any other status leaves the form read-only.
        if (authenticateInfo.auditStatus == 0 ||
                authenticateInfo.auditStatus == 3) {
            ll_confirm.setVisibility(View.VISIBLE);
            rel_phone.setVisibility(View.VISIBLE);
            et_realname.setEnabled(true);

            img_avatar.setOnClickListener(this);
            dropDownListView.setItemsData(levels);
            dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Maps the list position back to a level code through keyAt, e.g. position 2
                    // gives key 2, "中级". Picking position 0 stores level 0, the placeholder.
                    authenticateInfo.level = levelMap.keyAt(position);
                }
            });
        }
        // Any status other than 0 refills the name and loads the earlier face image from its URL.
        if(authenticateInfo.auditStatus != 0){
            et_realname.setText(authenticateInfo.realName);
            Glide.with(this).load(authenticateInfo.faceImageUrl).into(img_avatar);
        }

        // The remark row appears only for status 3 when a remark exists.
        if(authenticateInfo.auditStatus == 3 && !TextUtils.isEmpty(authenticateInfo.remark)){
            rel_remark.setVisibility(View.VISIBLE);
            tv_remark.setText(TextUtils.isEmpty(authenticateInfo.remark) ? "暂无" : authenticateInfo.remark);
        }

        // The disclaimer appears only when accountName is empty. It can't be dismissed by tapping
        // outside, confirming has an empty body and keeps the user on the screen, and cancelling
        // closes the activity.
        if (!EmptyUtil.isEmpty(authenticateInfo) && EmptyUtil.isEmpty(authenticateInfo.accountName)) {
            MyMessageDialog remindDialog = new MyMessageDialog(this, R.style.myStyle);
            remindDialog.setType(1);
            remindDialog.setCancelable(false);
            remindDialog.setMessage("免责声明", getResources().getString(R.string.facelogin_remind), "同意", "取消", true);
            remindDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                }

                @Override
                public void cancelMethod() {
                    // 关闭认证界面
                    finish();
                }
            });
            remindDialog.show();
        }
    }

    @Override
    protected void initEvent(View v) {
        // Guards against a null view before reading its id.
        if (null == v)
            return;
        switch (v.getId()) {
            case R.id.iv_arrow:
                onBackPressed();
                break;
            case R.id.img_avatar:
                Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                // The "image" type extra is sent to the liveness screen, whose Base64 result comes
                // back in onActivityResult.
                intent.putExtra("type", "image");
                startActivityForResult(intent, REQUEST_CAMERA_FACE);
                break;
            case R.id.btn_confirm:
                save();
                break;
            case R.id.view_countdown:
                // Checks the phone format before asking for a code. The countdown is reset so the
                // user can tap again after fixing the number.
                if (!RegexUtils.isMobileSimple(userInfo.getPhone())) {
                    ToastUtils.showShort("手机号码格式不正确");
                    view_countdown.resetState();
                    return;
                }
                getVerificationCode();
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from UpdateUserPhoneActivity, so account and
        // phone are read again from userInfo.
        tv_account.setText(userInfo.getAccountId());
        tv_phone.setText(userInfo.getPhone());
        // While the phone is empty and the status is 0, the prompt is shown again on each resume.
        // Once a phone exists, any open prompt is cancelled.
        if (TextUtils.isEmpty(userInfo.getPhone()) && authenticateInfo.auditStatus == 0) {
            modifyUserInfoDialog = showDialog("用户电话为空,(请到“我的”->“个人信息”页面补全)", "立即补全", true);
            modifyUserInfoDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    ActivityUtils.startActivity(UpdateUserPhoneActivity.class);
                }

                @Override
                public void cancelMethod() {
                    finish();
                }
            });
        } else {
            if (null != modifyUserInfoDialog && modifyUserInfoDialog.isShowing()) {
                modifyUserInfoDialog.cancel();
            }
        }
    }

    public void save() {
        // Both inputs are trimmed, so input made only of spaces counts as empty.
        authenticateInfo.verificationCode = et_captcha.getText().toString().trim();
        authenticateInfo.realName = et_realname.getText().toString().trim();

        // Checks run in order: code, then name, then face URL. The first one missing shows its
        // toast and stops the save.
        if (TextUtils.isEmpty(authenticateInfo.verificationCode)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(authenticateInfo.realName)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }

        // faceImageUrl is set only after a successful upload in uploadImage, so a capture whose
        // upload failed still blocks the save.
        if (TextUtils.isEmpty(authenticateInfo.faceImageUrl)) {
            ToastUtils.showShort("请拍摄人脸图像");
            return;
        }

        // Identity and station fields are copied from the session just before sending.
        authenticateInfo.accountName = userInfo.getAccountId();
        authenticateInfo.phone = userInfo.getPhone();
        authenticateInfo.stationCode = userInfo.getServiceCode();
        authenticateInfo.stationName = stationInfo.getStationName();
        authenticateInfo.token = userInfo.getToken();
        authenticationSubmit(authenticateInfo);
    }

    private void authenticationSubmit(AuthenticateInfo authenticateInfo) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", authenticateInfo.token);
        param.put("accountName", authenticateInfo.accountName);
        param.put("phone", authenticateInfo.phone);
        param.put("verificationCode", authenticateInfo.verificationCode);
        param.put("realName", authenticateInfo.realName);
        param.put("faceImageUrl", authenticateInfo.faceImageUrl);
        // Both the uploaded image URL and the raw Base64 image are sent, with imageType fixed to
        // "BASE64".
        param.put("imageType", "BASE64");
        param.put("image", authenticateInfo.image);
        param.put("level", authenticateInfo.level);
        param.put("stationCode", authenticateInfo.stationCode);
        param.put("stationName", authenticateInfo.stationName);
        param.put("remark", authenticateInfo.remark);
        param.put("auditStatus", authenticateInfo.auditStatus);
        param.put("available", authenticateInfo.available);
        // The progress dialog is shown before the request and handed to BaseObserver along with
        // the callbacks.
        dialog.show();
        commitViewModel.authenticationSubmit(param)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        ToastUtils.showShort("提交成功");
                        // On success the screen closes.
                        finish();
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // On failure the returned object is shown as text.
                        ToastUtils.showShort(c + "");
                    }
                });
    }

    private void getVerificationCode() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", userInfo.getToken());
        param.put("phone", userInfo.getPhone());
        param.put("type", 1);

        dialog.show();
        commitViewModel.getVerificationCode(param)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        ToastUtils.showShort("验证码发送成功");
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // On failure the countdown is reset so a new code can be requested at
                        // once.
                        view_countdown.resetState(); //重置状态
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a face capture, without checking requestCode. The Base64
        // image arrives in the "image" extra.
        if (resultCode == Activity.RESULT_OK) {
            bestImageBase64 = data.getStringExtra("image");
            // The Base64 string is stored for authenticationSubmit even when the decode below
            // fails.
            authenticateInfo.image = bestImageBase64;
            Bitmap getimage = base64ToBitmap(bestImageBase64);
            // No file is saved and nothing is uploaded if the bytes don't decode to a bitmap.
            if (getimage != null) {
                mFile = ImageSaveUtil.saveCameraBitmap(this, getimage, BEST_IMG);
                uploadImage(requestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late callback from touching this activity's views after it is
        // destroyed.
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Decodes with NO_WRAP. BitmapFactory.decodeByteArray returns null when the bytes are not an
     * image.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void uploadImage(final int requestCode) {
        // Returns if saving the bitmap gave no file or the file is gone.
        if (mFile == null || !mFile.exists()) {
            return;
        }
        RequestParams params = new RequestParams(CommentConfig.uploadPic);
        // 上传文件
        params.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        try {
            // If hashing throws, md5Str stays null and is still added to the request.
            md5Str = MD5.md5(mFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("filemd5code", md5Str);
        // Multipart mode is needed to send the file part with its "image/jpg" type.
        params.setMultipart(true);
        params.addBodyParameter("file", mFile, "image/jpg");
        uploadRequest = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // The reply is JSON with status, message and data.fullPath. A status other
                    // than 200 shows the server message, or a default text when it is empty.
                    int code = json.getInt("status");
                    String message = json.getString("message");
                    // "data" is read only after the status is checked, so an error reply without
                    // it still shows the server message.
                    if (200 == code) {
                        JSONObject data = json.getJSONObject("data");
                        String fullPath = data.getString("fullPath");
                        if (null != fullPath && !fullPath.isEmpty()) {
                            // Only REQUEST_CAMERA_FACE shows the new avatar and stores the URL
                            // that save() checks for.
                            switch (requestCode) {
                                case REQUEST_CAMERA_FACE:
                                    //初始化头像
                                    Glide.with(AuthenticateActivity.this).load(fullPath).into(img_avatar);
                                    authenticateInfo.faceImageUrl = fullPath;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // A 200 reply with an empty fullPath counts as a failed upload.
                            ToastUtils.showShort("上传照片失败，请重试");
                        }
                    } else {
                        ToastUtils.showShort(TextUtils.isEmpty(message) ? "上传照片失败，请重试" : message);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a field, is only logged, with no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors show a retry message. faceImageUrl keeps its earlier
                // value.
                ToastUtils.showShort("上传照片失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error and cancel alike, so the temporary
                // image is deleted in each case.
                mFile.delete();
            }
        });
    }
}
