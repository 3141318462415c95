/*
 * Launch screen that asks for six runtime permissions and, once all are granted, removes a
 * leftover hystation.apk from external storage and decides where to go next. With a saved token
 * and an auto-login flag of "true", it fetches the station info with that token, stores it in
 * MyApplication and opens MainActivity in a fresh task; in every other case it ends at
 * LoginSelectActivity. The permission request runs from initData and again from each onRestart, so
 * dataStarted keeps the routing to one run per instance.
 */
package com.velsazo.hystation.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class SplashActivity extends BaseActivity {
    /**
     * 文件存储
     */
    private File file;
    /**
     * Absolute path ending in a separator, so appending the file name gives <external
     * root>/hyStationNew/hystation.apk.
     */
    private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "hyStationNew" + File.separator;
    private String saveFileName = savePath + "hystation.apk";
    /**
     * Set on the first call to data(). Without it, granting permissions again after onRestart
     * would start a second station query and a second screen change.
     */
    private boolean dataStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //不是任务栈根部时直接关闭，避免重复启动
        if (!this.isTaskRoot()) {
            // finish() does not end onCreate, so the return is what skips the layout and dialog
            // setup for this duplicate instance.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);

        setTitleBarColor(R.color.transparent);

        dialog = new XCAnimatDialog(this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // Nothing is routed until rxPermissions reports that every permission is granted.
        rxPermissions();
    }

    @Override
    protected void initEvent(View v) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning here, for example from the app settings screen opened on denial, asks again;
        // if data() already ran, its guard returns at once.
        rxPermissions();
    }

    private void rxPermissions() {
        try {
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        // RxPermissions' request emits a single boolean that is true only when all
                        // six permissions are granted, so one denial leads to the settings dialog
                        // instead.
                        if (aBoolean) {
                            data();
                        } else {
                            OpeartUtil.showOpenAppSettingDialog(this);
                        }
                    });
        } catch (Exception e) {
            // A failure here is only logged, and the splash then stays on screen with no
            // navigation.
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }

    }

    private void data() {
        if (dataStarted) {
            return;
        }
        dataStarted = true;

        try {
            // Same folder as savePath, written without the trailing separator.
            file = new File(Environment.getExternalStorageDirectory() + "/hyStationNew");
            if (!file.exists() && !file.isDirectory()) {
                file.mkdir();
                file.createNewFile();
            }
            // Runs on every launch once permissions are granted, so an APK downloaded earlier does
            // not persist; a missing file is a no-op.
            deleteFile(saveFileName);
        } catch (Exception e) {
            // A failure to prepare the folder or delete the file does not stop the login routing
            // below.
            e.printStackTrace();
        }


        //获取保存的数据，判断是否是自动登录
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();

        //是否满足自动登录
        if (canAutoLogin(userInfo)) {
            LogUtil.d("3");
            getStationInfo(userInfo.getToken());

        } else {
            LogUtil.d("4");
            // Sends "autoforward" with 3000 as its delay argument; onReceiveMessage below opens
            // login selection for any message it receives.
            postMessageMyself("autoforward", 3000);
        }

    }

    /**
     * 删除文件
     */
    @Override
    public boolean deleteFile(String sPath) {
        // Overrides Context.deleteFile, which takes an app-private file name, so on this activity
        // the argument is a full path. It returns false when the path is absent or is a directory.
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 获取门店信息
     */
    private void getStationInfo(String token) {
        // On success with a non-empty map it goes to MainActivity; an empty body, an empty map or
        // a failure goes to LoginSelectActivity. The splash finishes in every branch.
        commitViewModel.queryStationInfo(token).subscribe(new BaseObserver(null, false) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                //数据处理
                if (!EmptyUtil.isEmpty(c)) {
                    Map<String, Object> info = (Map<String, Object>) c;

                    if (!EmptyUtil.isEmpty(info)) {
                        // Missing or empty fields become "". serverStationId is parsed as a double
                        // and cast to int, so "12.0" becomes 12 and an empty value becomes 0.
                        StationInfo stationInfo = new StationInfo(
                                EmptyUtil.isEmpty(info.get("stationName")) ? "" : "" + info.get("stationName"),
                                EmptyUtil.isEmpty(info.get("stationTel")) ? "" : "" + info.get("stationTel"),
                                EmptyUtil.isEmpty(info.get("stationAddr")) ? "" : "" + info.get("stationAddr"),
                                EmptyUtil.isEmpty(info.get("lon")) ? "" : "" + info.get("lon"),
                                EmptyUtil.isEmpty(info.get("lat")) ? "" : "" + info.get("lat"),
                                EmptyUtil.isEmpty(info.get("stationPictureUrl")) ? "" : "" + info.get("stationPictureUrl"),
                                EmptyUtil.isEmpty(info.get("accountName")) ? "" : "" + info.get("accountName"),
                                EmptyUtil.isEmpty(info.get("serverStationId")) ? 0 : (int) Double.parseDouble("" + info.get("serverStationId")),
                                EmptyUtil.isEmpty(info.get("isVideo")) ? "" : "" + info.get("isVideo"));

                        //存储
                        MyApplication.getInstance().setStationInfo(stationInfo);

                        //启动主页
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in its
                        // task, so Back cannot return to the splash. TASK_ON_HOME sends Back from
                        // that root to the home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginSelectActivity.class));
                    }

                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginSelectActivity.class));
                    finish();
                }
            }

            @Override
            public void fail(int code, Object c) {
                super.fail(code, c);
                // Any failed query falls back to manual login, and the saved token is left
                // untouched here.
                startActivity(new Intent(SplashActivity.this, LoginSelectActivity.class));
                finish();
            }
        });
    }

    private boolean canAutoLogin(UserInfo userInfo) {
        // The flag must equal "true" exactly and is case-sensitive, so "TRUE" or a null flag means
        // no auto-login.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) && "true".equals(userInfo.getIsAuto());
    }

    private void closeAndroidPDialog() {  //弹窗关闭  用不到
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReceiveMessage(Object msg) {
        // The message content is ignored, and every message leads to the login selection screen.
        super.onReceiveMessage(msg);
        //跳转
        startActivity(new Intent(SplashActivity.this, LoginSelectActivity.class));
        finish();
    }
}
