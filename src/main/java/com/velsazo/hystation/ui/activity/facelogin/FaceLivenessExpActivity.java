/*
 * Runs the face SDK's liveness check and then acts on the result in one of two modes chosen by the
 * type extra. In capture mode the best source image, as base64, is returned to the caller as the
 * activity result. In login mode that image and the stored push token go to the face login
 * request. Several matched accounts hand off to AccountSelectActivity, while a single one is
 * stored, its station is queried with its token and MainActivity opens. A detection timeout shows
 * a retry dialog that relaunches this screen, and the restarting flag it sets tells onDestroy not
 * to release the SDK.
 */
package com.velsazo.hystation.ui.activity.facelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.viewModel.CommitViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Result extra key holding the base64 image in capture mode; it holds null when the SDK gave
     * no source images.
     */
    public static final String KEY_IAMGE = "image";
    /**
     * Intent extra key selecting the mode; it is read once in onCreate and passed on when the
     * screen restarts.
     */
    public static final String KEY_TYPE = "type";

    public static final int TYPE_IMAGE = 0; //图像采集
    public static final int TYPE_LOGIN = 1; //人脸登陆

    private static final String KEY_ISAGREE_FACE = "KEY_ISAGREE_FACE";

    private int type; //跳转的方式

    /**
     * Created on the first failure and reused afterwards, so later failures only show it again.
     */
    private MyMessageDialog mDefaultDialog;

    private boolean restarting; //重新检测时不释放SDK

    /**
     * Both are created in onCreate and shared by the login and station requests, which use the
     * same progress dialog.
     */
    private CommitViewModel commitViewModel;
    private XCAnimatDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        ImmersionBar
                .with(this)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .barColor(R.color.color_ececec)
                .init();
        // Without the extra the screen runs in capture mode.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_IMAGE);
        commitViewModel = new CommitViewModel(getApplication());
        dialog = new XCAnimatDialog(this);
        // The toast appears only when the application-level face setup returns true; initFace
        // below runs either way.
        if (MyApplication.getInstance().initFace()) {
            ToastUtils.showShort("初始化成功");
        }
        initFace();
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        // The parent's handling runs first; after it, this method acts only on a completed OK
        // result or a timeout and does nothing further for any other status.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            // bestimageBase64 is null if the source map was null or empty; both modes pass it on
            // as it is.
            String bestimageBase64 = getBestImage(base64ImageCropMap, base64ImageSrcMap);
            if(type == TYPE_LOGIN){
                // The push device token that MyApplication.setDeviceToken stored is sent with the face image.
                String pushToken = MyApplication.getInstance().getDeviceToken();
                // Only the length is logged, with 0 for null, so the image itself does not reach
                // the log.
                LogUtil.d(" bestimageBase64 length " + (bestimageBase64 == null ? 0 : bestimageBase64.length()));
                faceLoginAlreadyAuth(bestimageBase64, pushToken);
            }else{
                // Capture mode: the caller receives RESULT_OK with the image under KEY_IAMGE, and
                // this screen closes.
                Intent intent = new Intent();
                intent.putExtra(KEY_IAMGE, bestimageBase64);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // A timeout shows the retry dialog, and the screen stays open behind it.
            showFailDialog("检测超时, 请按照要求进行采集");
        }
    }

    private void showFailDialog(String msg) {
        if (mDefaultDialog == null) {
            // Non-cancelable, so back does not close it; it is left through its buttons.
            mDefaultDialog = new MyMessageDialog(this, R.style.myStyle);
            mDefaultDialog.setCancelable(false);
            mDefaultDialog.setMessage("身份校验", msg, "重新检测", "", false);
            mDefaultDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    // Confirm finishes this screen and starts a fresh instance with the same type.
                    // The face SDK is kept for the new instance, so this onDestroy does not release it.
                    restarting = true;
                    // restarting is set before finish so the flag is already true when onDestroy
                    // runs for this instance.
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_TYPE, type);
                    // The new instance gets the same type through the intent extra, so a login
                    // retry stays a login.
                    startActivity(new Intent(FaceLivenessExpActivity.this, FaceLivenessExpActivity.class).putExtra(KEY_TYPE, type));
                }

                @Override
                public void cancelMethod() {

                }
            });
        }
        mDefaultDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is released on every destroy except the restart from the fail dialog, including the
        // hand-off to the next screen.
        if (!restarting) {
            FaceSDKManager.getInstance().release();
        }
        // A dialog still showing when the activity is destroyed is dismissed so its window does
        // not outlive the activity.
        if (mDefaultDialog != null && mDefaultDialog.isShowing()) {
            mDefaultDialog.dismiss();
        }
        mDefaultDialog = null;
    }

    /**
     * Returns the base64 of the highest-ranked source image, or null when the source map is null
     * or empty.
     */
    private String getBestImage(HashMap<String, ImageInfo> base64ImageCropMap,
                                HashMap<String, ImageInfo> base64ImageSrcMap) {
        String base64 = null;
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropList = new ArrayList<>(base64ImageCropMap.entrySet());
            Collections.sort(cropList, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排序
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));
                }
            });
        }

        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> srcList = new ArrayList<>(base64ImageSrcMap.entrySet());
            Collections.sort(srcList, new Comparator<Map.Entry<String, ImageInfo>>() {
                // 降序排序
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    // Each key must have at least three parts separated by '_' whose third parses
                    // as a float, or split or Float.valueOf throws; comparing key2 against key1
                    // sorts descending, so a key ending in 0.95 comes before one ending in 0.80.
                    String key1 = o1.getKey().split("_")[2];
                    String key2 = o2.getKey().split("_")[2];
                    return Float.valueOf(key2).compareTo(Float.valueOf(key1));
                }
            });
            // After the descending sort the first entry has the largest third key part, and its
            // image is the one returned.
            base64 = srcList.get(0).getValue().getBase64();
        }
        return base64;
    }


    /**
     * 人脸登录
     *
     * @param bestimageBase64
     * @param defaultValue
     */
    private void faceLoginAlreadyAuth(String bestimageBase64, String defaultValue) {
        // defaultValue carries the push token from onLivenessCompletion. The dialog shown here is
        // also handed to the observer in queryStationInfo on the single-account path, which does
        // not show it again.
        dialog.show();
        commitViewModel.faceLogin(bestimageBase64, defaultValue).
                subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        if (!EmptyUtil.isEmpty(data)) {
                            // The reply is expected to be a list of maps, one per account matched
                            // to the face; a null or empty reply does nothing.
                            List<Map<String, Object>> listAll = (List<Map<String, Object>>) data;
                            if (!EmptyUtil.isEmpty(listAll)) {
                                ArrayList<UserInfo> userInfos = new ArrayList<>();
                                Iterator<Map<String, Object>> iterator = listAll.iterator();
                                while (iterator.hasNext()) {
                                    Map<String, Object> map = iterator.next();
                                    UserInfo userInfo = new UserInfo(
                                            EmptyUtil.isEmpty(map.get("id")) ? 0 : (int)Double.parseDouble(""+map.get("id")),
                                            EmptyUtil.isEmpty(map.get("accountId")) ? "" : ""+map.get("accountId"),
                                            EmptyUtil.isEmpty(map.get("accountName")) ? "" : ""+map.get("accountName"),
                                            EmptyUtil.isEmpty(map.get("address")) ? "" : ""+map.get("address"),
                                            EmptyUtil.isEmpty(map.get("phone")) ? "" : ""+map.get("phone"),
                                            EmptyUtil.isEmpty(map.get("roleCode")) ? "" : ""+map.get("roleCode"),
                                            EmptyUtil.isEmpty(map.get("serviceCode")) ? "" : ""+map.get("serviceCode"),
                                            EmptyUtil.isEmpty(map.get("serviceStationName")) ? "" : ""+map.get("serviceStationName"),
                                            EmptyUtil.isEmpty(map.get("token")) ? "" : ""+map.get("token"),
                                            EmptyUtil.isEmpty(map.get("password")) ? "" : ""+map.get("password"),
                                            EmptyUtil.isEmpty(map.get("isAuto")) ? "" : ""+map.get("isAuto")
                                    );
                                    userInfos.add(userInfo);
                                }
                                if (ObjectUtils.isEmpty(userInfos)) {
                                    ToastUtils.showLong("用户信息获取失败,请联系管理员");
                                } else {
                                    // With two or more accounts the user chooses; ArrayList is
                                    // Serializable, which lets AccountSelectActivity read it with
                                    // getSerializableExtra.
                                    if (userInfos.size() > 1) {
                                        Intent intent = new Intent(FaceLivenessExpActivity.this, AccountSelectActivity.class);
                                        intent.putExtra(AccountSelectActivity.KEY_USERS, userInfos);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // A single account takes the same steps as a row click in
                                        // AccountSelectActivity: isAuto "true", store it, then
                                        // query its station.
                                        UserInfo userInfo = userInfos.get(0);
                                        userInfo.setIsAuto("true");
                                        MyApplication.getInstance().setUserInfo(userInfo);
                                        queryStationInfo(userInfo.getToken());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 查询服务站信息
     *
     * @param defaultValue
     */
    private void queryStationInfo(String defaultValue) {
        // defaultValue is the token of the account just stored; there is no dialog.show() here
        // because faceLoginAlreadyAuth already showed the dialog this observer receives.
        LogUtil.d(" queryStationInfo ");
        commitViewModel.queryStationInfo(defaultValue).
                subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        // A null or empty reply leaves this screen open without storing a station.
                        if (!EmptyUtil.isEmpty(data)) {
                            Map<String, Object> map = (Map) data;
                            if (!EmptyUtil.isEmpty(map)) {
                                // Fields are normalised as in AccountSelectActivity: empty values
                                // become "", and serverStationId goes through Double to an int,
                                // with 0 when empty.
                                StationInfo stationInfo = new StationInfo(
                                        EmptyUtil.isEmpty(map.get("stationName")) ? "" : "" + map.get("stationName"),
                                        EmptyUtil.isEmpty(map.get("stationTel")) ? "" : "" + map.get("stationTel"),
                                        EmptyUtil.isEmpty(map.get("stationAddr")) ? "" : "" + map.get("stationAddr"),
                                        EmptyUtil.isEmpty(map.get("lon")) ? "" : "" + map.get("lon"),
                                        EmptyUtil.isEmpty(map.get("lat")) ? "" : "" + map.get("lat"),
                                        EmptyUtil.isEmpty(map.get("stationPictureUrl")) ? "" : "" + map.get("stationPictureUrl"),
                                        EmptyUtil.isEmpty(map.get("accountName")) ? "" : "" + map.get("accountName"),
                                        EmptyUtil.isEmpty(map.get("serverStationId")) ? 0 : (int) Double.parseDouble("" + map.get("serverStationId")),
                                        EmptyUtil.isEmpty(map.get("isVideo")) ? "" : "" + map.get("isVideo")
                                );
                                LogUtil.d("stationInfo:" + stationInfo.toString());
                                MyApplication.getInstance().setStationInfo(stationInfo);
                                toMain();
                            }
                        }
                    }
                });
    }

    private void toMain(){
        // MainActivity starts here with no task flags or JUMP_FLAG extra; finishing this screen
        // releases the face SDK in onDestroy because restarting is false.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
