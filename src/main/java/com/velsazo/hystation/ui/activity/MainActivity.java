/*
 * Hosts the app's main tabbed screen: four tab buttons switch among four fragments, and
 * push-message events toggle a red dot on the message tab. Each resume asks the server for the
 * latest version and the user's authentication status. A newer version leads to a permission
 * check, an update dialog and an APK download on a worker thread. That thread reports progress and
 * completion to mHandler, which installs the file only if its signatures match the installed
 * package. Startup also registers the device token, adds a push tag, and scans installed packages
 * to report a flagged environment to the server.
 */
package com.velsazo.hystation.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.authenticate.AuthenticateActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.message.MessageDao;
import com.velsazo.hystation.ui.entity.AppInfo;
import com.velsazo.hystation.ui.entity.AuthenticateInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;
import com.velsazo.hystation.ui.entity.Update;
import com.velsazo.hystation.ui.fragment.HistoryFragment;
import com.velsazo.hystation.ui.fragment.IndexPageFragment;
import com.velsazo.hystation.ui.fragment.MyCenterFragment;
import com.velsazo.hystation.ui.fragment.MyMessageFragment;
import com.velsazo.hystation.ui.widget.AppUpdateDialog;
import com.velsazo.hystation.ui.widget.CustomDialog;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.TabButton;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.util.AppUtil;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.FileProvider7;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {


    /**
     * Holds the tab fragments by index; the order set in initData matches buttonList and the tags
     * on the tab buttons, so index i is both fragment and button i.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();

    private List<TabButton> buttonList = new ArrayList<>();

    private BaseFragment currentFragment;

    /**
     * Index of the tab clicked last, set in initEvent and read in onPushMsgEvent to tell whether
     * the message tab (index 1) is showing.
     */
    private int pos = 0;

    private PushAgent mPushAgent;

    /**
     * Message database helper, created in initData; onResume and onPushMsgEvent use it, so they
     * rely on initData having run first.
     */
    private MessageDao queryHandler;

    //文件存储
    private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hyStationNew" + File.separator;

    /**
     * Fixed target path; each download deletes and rewrites this same file, and installApk reads
     * it back from here.
     */
    private String saveFileName = savePath + "hystation.apk";

    /**
     * Set from the chosen AppInfo just before downloadApk starts the thread, which reads it on
     * that worker thread.
     */
    private String apkUrl = null;

    /**
     * The download loop keeps reading while this stays false.
     */
    private boolean interceptFlag = false;

    /**
     * Stops the authentication dialog from stacking up when onResume runs again while one is still
     * open; either dialog button clears it.
     */
    private boolean isShowDialog = false;

    private AppUpdateDialog updateDialog;

    private Thread downLoadThread = null;

    //定义runnble用于下载使用
    private Runnable mdownApkRunnable = new Runnable() {
        // Runs on downLoadThread and streams apkUrl into saveFileName, posting progress as what=1
        // and completion as what=2 to mHandler. For example, with a content length of 2048 the
        // first 1024-byte read reports (1024/2048)*100 = 50. An unknown length (0 or less) reports
        // 0 every time. Errors are passed to onDownloadFailed, and the finally block closes both
        // streams quietly, even when they were already closed.
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {

                LogUtil.d("TAG mdownApkRunnable $apkUrl");

                URL url = new URL(apkUrl);

                URLConnection conn = url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                // An earlier download is removed so the output stream starts from an empty file.
                if (ApkFile.exists()){
                    ApkFile.delete();
                }
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    float tempInt = length > 0 ? (float) count / length : 0;
                    int progress = (int) (tempInt * 100);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                    // A read of zero or less bytes is taken as end of stream; message 2 then
                    // triggers installApk on the main thread.
                    if (numread <= 0) {
                        //下载完毕通知安装
                        mHandler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf, 0, numread);

                } while (!interceptFlag);//点击取消就停止下载

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            } finally {
                CloseUtils.closeIOQuietly(fos, is);
            }
        }
    };

    /**
     * Posts to mHandler because it is called from the download thread, and the dialog and toast
     * must be touched on the main thread.
     */
    private void onDownloadFailed() {
        mHandler.post(() -> {
            if (!EmptyUtil.isEmpty(updateDialog)) {
                updateDialog.dismiss();
            }
            ToastUtils.showShort("下载失败");
        });
    }

    /**
     * Receives the download thread's messages on the thread that created the activity: 1 updates
     * the dialog's progress bar, and 2 installs the APK.
     */
    private Handler mHandler = new Handler() {
        int progressed = 0;

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("TAG Message $msg");
            switch (msg.what) {
                case 1:
                    // The progress arrives as a boxed int; parsing its text as a double accepts
                    // both "50" and "50.0" and truncates to 50.
                    progressed = (int) Double.parseDouble(msg.obj.toString());
                    updateDialog.setProgressBar(progressed);
                    break;
                case 2:
                    //在这里安装应用程序
                    installApk();
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        LogUtil.d(" MainActivity ");

        setContentView(R.layout.activity_main);
        setTitleBarColor(R.color.bgColor);

        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_message).setOnClickListener(this);
        findViewById(R.id.tab_history).setOnClickListener(this);
        findViewById(R.id.tab_user).setOnClickListener(this);

        OpeartUtil.startBaiduLocationService(this);

        if (!EmptyUtil.isEmpty(MyApplication.getInstance().getDeviceToken())) {
            updateDeviceToken();
        }

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // Adds the tag "tag_type" to this device on the push service; the callback only logs the
        // result.
        mPushAgent.getTagManager().addTags(new UPushTagCallback<ITagManager.Result>() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                LogUtil.d("result " + result.errors + " " + result.jsonString + " " + result.status);
            }
        }, "tag_type");
        LogUtil.d(" RetrofitUtil ServerStationId " + MyApplication.getInstance().getStationInfo().getServerStationId());
    }

    @Override
    protected void initData() {
        fragmentList.add(new IndexPageFragment());
        fragmentList.add(new MyMessageFragment());
        fragmentList.add(new HistoryFragment());
        fragmentList.add(new MyCenterFragment());

        buttonList.add((TabButton) findViewById(R.id.tab_home));
        buttonList.add((TabButton) findViewById(R.id.tab_message));
        buttonList.add((TabButton) findViewById(R.id.tab_history));
        buttonList.add((TabButton) findViewById(R.id.tab_user));
        for (int i = 0; i < buttonList.size(); i++) {
            buttonList.get(i).setOnClickListener(this);
            buttonList.get(i).setTag(i);
        }
        buttonList.get(0).setSelect(true);

        showFragment2(fragmentList.get(0));

        queryHandler = MessageDao.getInstance(MyApplication.getInstance().getOpenHelper());
        queryHandler.queryReadStatus(userInfo.getAccountId());


        checkSoftwareEnvironment();

        LogUtil.d("PowerManager " + OpeartUtil.getPowerManager(MainActivity.this));
    }

    /**
     * Switches the content area to the given fragment. A forward move (higher index) uses the
     * right-in/left-out animations with matching pop animations; a backward move uses
     * left-in/right-out. Going from tab 0 to tab 2 therefore slides in from the right. The first
     * call only adds the fragment. Later calls hide the current one and either add the target or
     * show it again if it was added before, so each fragment is created once and kept.
     */
    private void showFragment2(BaseFragment fragment) {

        LogUtil.d(" showFragment2 11 " );
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragmentList.indexOf(fragment) > fragmentList.indexOf(currentFragment) && currentFragment != null) {
            //切入动画
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
            LogUtil.d("showFragment2 11 " );
        } else if (fragmentList.indexOf(fragment) < fragmentList.indexOf(currentFragment) && currentFragment != null) {
            LogUtil.d("showFragment2 22 " );
            //切入动画
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
        }
        if (currentFragment == null) {
            //add 首次显示的fragment
            transaction.add(R.id.fragment_content, fragment);
            LogUtil.d("showFragment2 add 1" );
        } else if (!fragment.isAdded()) {
            //add 未添加到activity中的fragment 并将显示的fragment隐藏
            transaction.hide(currentFragment)
                    .add(R.id.fragment_content, fragment);
            LogUtil.d("showFragment2 add 2" );

        } else {
            //show 已添加到activity中的fragment 并将显示的fragment隐藏
            LogUtil.d("showFragment2 show " );
            transaction.hide(currentFragment)
                    .show(fragment);
        }
        // Must be updated before the next switch, since the animation direction and the hide step
        // both read it.
        currentFragment = fragment;
        transaction.commit();
    }

    @Override
    protected void initEvent(View v) {
        pos = (int) v.getTag();
        select((int) v.getTag());
        showFragment2(fragmentList.get((int) v.getTag()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        updata();

        checkAuthenticateStatus();

        queryHandler.queryReadStatus(userInfo.getAccountId());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Clears every button and then marks only the given index, so exactly one tab shows as
     * selected.
     */
    public void select(int number) {
        for (TabButton button :
                buttonList) {
            button.setSelect(false);
        }
        buttonList.get(number).setSelect(true);
    }

    /**
     * Sends the built-in version "3.1.1" to the server. It returns at once when the reported
     * version is the same string. Otherwise it offers an update when OpeartUtil.getVersion returns
     * true for both versions with dots removed, such as "311" against "312".
     */
    private void updata() {
        //dialog产生
        if (EmptyUtil.isEmpty(dialog)) {
            dialog = new XCAnimatDialog(this);
        }
        dialog.show();

        commitViewModel.update("3.1.1")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        Map<String, Object> map = (Map<String, Object>) value;
                        if (!EmptyUtil.isEmpty(map) && !EmptyUtil.isEmpty(map.get("data"))) {
                            Map<String, Object> dataALL = (Map<String, Object>) map.get("data");
                            if (dataALL.get("version").equals("3.1.1")) {
                                return;
                            }
                            AppInfo info = new AppInfo();
                            if (OpeartUtil.getVersion("3.1.1".replace(".", ""),
                                    dataALL.get("version").toString().replace(".", ""))) {
                                info.setApkUrl("" + dataALL.get("downloadUrl"));
                                info.setUpdateDesc("" + dataALL.get("description"));
                                info.setAppVersionName("" + dataALL.get("version"));
                                // A forceUpdate value of 0 (or "0.0") is stored as 1, and any
                                // other number is stored as 0.
                                info.setIsNeedToForceUpdate(Double.parseDouble("" + dataALL.get("forceUpdate")) == 0 ? 1 : 0);
                                showDialog(info);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the update dialog at once when storage permission is already granted. Otherwise it
     * first explains why the permission is needed; cancelling that explanation drops the update
     * offer until the next check.
     */
    private void showDialog(AppInfo info) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            new CustomDialog(this, "提示", "检测到版本更新，但您未开启存储权限，为了体验更优质的服务，请您开启存储权限进行下载", "确定", "取消")
                    .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                        @Override
                        public void dialogPositiveListener() {
                            getRxPermissions(info);
                        }

                        @Override
                        public void dialogNegativeListener() {
                        }
                    })
                    .showDialog();
        } else {
            showUpdateDialog(info);
        }
    }

    @SuppressLint("CheckResult")
    private void getRxPermissions(AppInfo info) {
        RxPermissions.getInstance(MainActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showUpdateDialog(info);
                    } else {
                        OpeartUtil.showOpenAppSettingDialog(this);
                    }
                });
    }

    /**
     * Closing the update dialog finishes this activity, so the main screen can't be used without
     * accepting the update; confirming starts the download.
     */
    private void showUpdateDialog(AppInfo info) {
        //自定义dialog
        updateDialog = new AppUpdateDialog(this, 0.44, info);
        updateDialog.show();
        updateDialog.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                finish();
            }
        });
        updateDialog.setConfirmClickListener(new AppUpdateDialog.ConfirmClickListener() {
            @Override
            public void confirmClick() {

                apkUrl = info.getApkUrl();

                downloadApk();
            }
        });
    }

    /**
     * Fetches the user's authentication record with the stored token and publishes it both to
     * MyApplication and as a sticky EventBus event, so later subscribers still receive it. Numeric
     * fields missing from the response default to 0. Any parsing exception is logged and
     * swallowed, and then neither the dialog nor the event happens.
     */
    private void checkAuthenticateStatus() {
        if (EmptyUtil.isEmpty(dialog)) {
            dialog = new XCAnimatDialog(this);
        }

        dialog.show();

        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userInfo.getToken());
        commitViewModel.queryAuthenticationDetail(hashMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);

                        try {
                            Map<String, Object> map = (Map<String, Object>) value;

                            if (!EmptyUtil.isEmpty(map) && !EmptyUtil.isEmpty(map.get("data"))) {
                                Map<String, Object> dataALL = (Map<String, Object>) map.get("data");
                                AuthenticateInfo authenticateInfo = new AuthenticateInfo("" + dataALL.get("token"),
                                        "" + dataALL.get("accountName"), "" + dataALL.get("phone"), "" + dataALL.get("verificationCode"),
                                        "" + dataALL.get("realName"), "" + dataALL.get("faceImageUrl"), "" + dataALL.get("imageType"),
                                        "" + dataALL.get("image"),
                                        EmptyUtil.isEmpty(dataALL.get("level")) ? 0 : (int) Double.parseDouble("" + dataALL.get("level")),
                                        "" + dataALL.get("stationCode"), "" + dataALL.get("stationName"), "" + dataALL.get("remark"),
                                        EmptyUtil.isEmpty(dataALL.get("auditStatus")) ? 0 : (int) Double.parseDouble("" + dataALL.get("auditStatus")),
                                        EmptyUtil.isEmpty(dataALL.get("available")) ? 0 : (int) Double.parseDouble("" + dataALL.get("available")));

                                MyApplication.getInstance().setAuthenticateInfo(authenticateInfo);

                                // An audit status of "0" or "0.0" means not yet authenticated; the
                                // available flag only chooses the wording of the reminder.
                                if (dataALL.get("auditStatus").equals("0.0") || dataALL.get("auditStatus").equals("0")) {
                                    if (!isShowDialog) {

                                        MyMessageDialog authDialog = new MyMessageDialog(MainActivity.this, R.style.myStyle);
                                        authDialog.setCancelable(false);
                                        if (dataALL.get("available").equals("1") || dataALL.get("available").equals("1.0")) {

                                            authDialog.setMessage("个人身份认证", "尊敬的用户，未完成认证用户将无法建立工单及接受工单，" +
                                                    "请您尽快提交个人资料完成认证。" +
                                                    "(请到“我的”->“身份认证”页面提交资料完成)", "去认证", "取消", true);
                                        } else {
                                            authDialog.setMessage("个人身份认证", "尊敬的用户，请您尽快提交个人资料完成认证。" +
                                                    "(请到“我的”->“身份认证”页面提交资料完成)",
                                                    "去认证", "取消", true);
                                        }

                                        authDialog.setListener(new MyMessageDialog.CustomInterface() {
                                            @Override
                                            public void confirmMethod() {
                                                Intent authIntent = new Intent(MainActivity.this, AuthenticateActivity.class);
                                                if (authenticateInfo != null) {
                                                    authIntent.putExtra("KEY_AUTHENTICATEINFO", authenticateInfo);
                                                }
                                                MainActivity.this.startActivity(authIntent);
                                                isShowDialog = false;
                                            }

                                            @Override
                                            public void cancelMethod() {
                                                isShowDialog = false;
                                            }
                                        });
                                        authDialog.show();

                                        isShowDialog = true;
                                    }
                                }
                                EventBus.getDefault().postSticky(authenticateInfo);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Handles push-message visibility events. When the message tab is the last tab clicked, it
     * re-runs the unread-count and new-data queries for categories "8", "10" and "20". In every
     * case "gone" hides and "visible" shows the message tab's red dot.
     */
    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        int index = pos;
        String message = event.getMessage();
        LogUtil.d("event:" + message);
        LogUtil.d("index:" + index);
        if (index == 1 && ("visible".equals(message) || "gone".equals(message))) {

            queryHandler.queryUnReadCount(userInfo.getAccountId(),"8");
            queryHandler.queryUnReadCount(userInfo.getAccountId(),"10");
            queryHandler.queryUnReadCount(userInfo.getAccountId(),"20");

            queryHandler.queryNewData(userInfo.getAccountId(),"8");
            queryHandler.queryNewData(userInfo.getAccountId(),"10");
            queryHandler.queryNewData(userInfo.getAccountId(),"20");
        }
        if ("gone".equals(message)) {
            buttonList.get(1).showRedPoint(false);
        } else if ("visible".equals(message)) {
            buttonList.get(1).showRedPoint(true);
        }
    }

    @Subscribe
    public void onEvent(Update update) {
        LogUtil.d(" 更新");
        updata();
    }

    /**
     * Opens the system battery-optimization settings for this package, but only if some activity
     * can handle the intent; any exception is logged and ignored.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            if (EmptyUtil.isEmpty(this)) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all installed package names as "a;b;" and flags the environment when one specific
     * installer package is present or the files directory starts with one specific path prefix. A
     * flagged environment is reported through addCheat together with the path and package list,
     * and a non-cancelable notice follows whose confirm button finishes the activity. Separately,
     * if OpeartUtil.isUpdataPakageName picks a name from all app info, that name is uploaded with
     * the path.
     */
    private void checkSoftwareEnvironment() {
        boolean flag = false;
        List<String> packageList = AppUtil.getPackages(this);
        StringBuffer packages = new StringBuffer();
        for (String packageName : packageList) {
            packages.append(String.format("%s;", packageName));
            if (TextUtils.equals(packageName, "de.robv.android.xposed.installer")) {
                flag = true;
            }
        }
        String packageNames = packages.toString();

        String packagePath = getApplicationContext().getFilesDir().getAbsolutePath();
        if (packagePath.startsWith("/data/data/com.deniu.multi")) {
            flag = true;
        }

        if (flag) {
            // 属于异常环境
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", userInfo.getToken());
            params.put("packagePath", packagePath);
            params.put("packageNames", packageNames);
            commitViewModel.addCheat(params).subscribe(new BaseObserver(dialog, false));
            // 弹出退出对话框
            MyMessageDialog myDialog = new MyMessageDialog(MainActivity.this, R.style.myStyle);
            myDialog.setCancelable(false);
            myDialog.setMessage("提示", "您的系统环境不安全，无法使用服务版APP！", "我知道了", "取消", false);
            myDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    MainActivity.this.finish();
                }

                @Override
                public void cancelMethod() {
                }
            });
            myDialog.show();
        } else {
            // 非异常环境
            LogUtil.d("没有检测到异常信息");
        }

        ArrayList<String> list = AppUtil.getAllAppInfo(this);

        String name = OpeartUtil.isUpdataPakageName(list);
        if (!EmptyUtil.isEmpty(name)) {
            commitViewModel.uploadEnvProblem(userInfo.getToken(), packagePath, name);
        }
    }

    /**
     * Creates only the last directory level of savePath, then starts a new thread for each call.
     */
    private void downloadApk() {
        //判断文件目录存不存在
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }

        file.exists();

        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

   /**
    * Stops without installing when the file is missing, and deletes it when its signatures don't
    * match. From Android N it passes a content URI from FileProvider7 with read permission,
    * because a raw file URI can't be shared across apps there. Older versions use the file URI in
    * a new task. The activity finishes after handing off to the installer.
    */
   private void installApk() {
       File apkfile = new File(saveFileName);
       if (!apkfile.exists()) {
           return;
       }
       if (!matchesInstalledSignature(apkfile)) {
           apkfile.delete();
           return;
       }
       Intent intent = new Intent(Intent.ACTION_VIEW);
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           Uri contentUri = FileProvider7.getUriForFile(MainActivity.this, apkfile);
           intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
       } else {
           intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       }

       MainActivity.this.startActivity(intent);
       finish();
   }

    /**
     * Accepts the archive only when it parses, declares signatures, has this app's package name,
     * and its signature array equals the installed one element by element, order included. If the
     * installed package can't be found, it returns false.
     */
    private boolean matchesInstalledSignature(File apkfile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the token, account id and push device token to the server; a success is only logged.
     */
    private void updateDeviceToken() {
        LogUtil.d(" updateDeviceToken ");
        //dialog产生
        if (EmptyUtil.isEmpty(dialog)) {
            dialog = new XCAnimatDialog(this);
        }
        dialog.show();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userInfo.getToken());
        hashMap.put("userId", userInfo.getAccountId());
        hashMap.put("deviceToken", MyApplication.getInstance().getDeviceToken());


        commitViewModel.updateDeviceToken(hashMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        LogUtil.d(" updateDeviceToken success " + c);
                    }
                });

    }

}
