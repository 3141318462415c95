/*
 * Offers a choice between face login and account login, and on start checks the server for a newer
 * app version. Face login requires a one-time disclaimer agreement, remembered through
 * SPStaticUtils, before FaceLivenessExpActivity opens. When a newer version is reported, the
 * update path runs in order: a storage permission check, the update dialog, a download on a
 * background thread, progress messages to a main-thread Handler, then a signature check before the
 * system installer is launched. apkUrl, updateDialog and interceptFlag are shared between the
 * dialog callbacks, the download thread and the Handler.
 */
package com.velsazo.hystation.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.facelogin.FaceLivenessExpActivity;
import com.velsazo.hystation.ui.entity.AppInfo;
import com.velsazo.hystation.ui.widget.AppUpdateDialog;
import com.velsazo.hystation.ui.widget.CustomDialog;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.FileProvider7;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class LoginSelectActivity extends BaseActivity {

    /**
     * Download folder under the external storage root. The APK at saveFileName is deleted and
     * rewritten on each download.
     */
    private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hyStationNew" + File.separator;

    private String saveFileName = savePath + "hystation.apk";
    /**
     * Filled in by the update dialog's confirm callback just before the download thread starts,
     * which is the only point where the thread reads it.
     */
    private String apkUrl = null;
    private AppUpdateDialog updateDialog;
    /**
     * The download loop keeps reading while this is false.
     */
    private boolean interceptFlag = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_select);
        findViewById(R.id.btn_alreadyauth_login).setOnClickListener(this);
        findViewById(R.id.btn_noauth_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        update();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_alreadyauth_login:
                toNextFace();
                break;
            case R.id.btn_noauth_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void toNextFace() {
        // The agreement flag is saved only from the dialog's confirm button. Later clicks
        // therefore skip the disclaimer and open face login directly.
        if (SPStaticUtils.getBoolean("KEY_ISAGREE_FACE")) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            openActivity(FaceLivenessExpActivity.class, bundle);
        } else {
            MyMessageDialog remindDialog = new MyMessageDialog(this, R.style.myStyle);
            remindDialog.setType(1);
            // The dialog cannot be dismissed with Back, so the user must choose agree or cancel.
            // Cancel does nothing and leaves the choice screen as it is.
            remindDialog.setCancelable(false);
            remindDialog.setMessage("免责声明", getResources().getString(R.string.facelogin_remind), "同意", "取消", true);
            remindDialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    SPStaticUtils.put("KEY_ISAGREE_FACE", true);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    openActivity(FaceLivenessExpActivity.class, bundle);
                }

                @Override
                public void cancelMethod() {
                }
            });
            remindDialog.show();
        }
    }

    /**
     * APP更新
     */
    private void update() {
        // The inherited dialog may not exist yet when this runs at start, so one is created on
        // demand.
        if (EmptyUtil.isEmpty(dialog)) {
            dialog = new XCAnimatDialog(this);
        }
        dialog.show();
        // The running version is sent as the fixed text "3.1.1", and the same text is compared
        // against the server's version below.
        commitViewModel.update("3.1.1")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        if (EmptyUtil.isEmpty(value)) {
                            return;
                        }
                        Map<String, Object> map = (Map<String, Object>) value;
                        if (EmptyUtil.isEmpty(map) || EmptyUtil.isEmpty(map.get("data"))) {
                            return;
                        }
                        try {
                            final Map<String, Object> dataALL = (Map<String, Object>) map.get("data");
                            // Same version means nothing to offer, so no dialog is shown.
                            if (dataALL.get("version").equals("3.1.1")) {
                                return;
                            }
                            final AppInfo info = new AppInfo();
                            // Dots are stripped before comparing, so "3.1.1" becomes "311" and
                            // "3.2.0" becomes "320". The update dialog appears only when
                            // OpeartUtil.getVersion returns true for that pair.
                            if (OpeartUtil.getVersion("3.1.1".replace(".", ""), dataALL.get("version").toString().replace(".", ""))) {
                                info.setApkUrl("" + dataALL.get("downloadUrl"));
                                info.setUpdateDesc("" + dataALL.get("description"));
                                info.setAppVersionName("" + dataALL.get("version"));
                                // A forceUpdate of 0 (or 0.0) sets the force flag to 1. Any other
                                // number, or a missing value, sets it to 0.
                                info.setIsNeedToForceUpdate((!EmptyUtil.isEmpty(dataALL.get("forceUpdate")) && (int) Double.parseDouble("" + dataALL.get("forceUpdate")) == 0) ? 1 : 0);
                                showDialog(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showDialog(final AppInfo info) {
        // Without storage permission, an explanation is shown first. Only its positive button goes
        // on to request permissions, and the negative button drops the update offer.
        if (ContextCompat.checkSelfPermission(LoginSelectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new CustomDialog(LoginSelectActivity.this, "提示", "检测到版本更新，但您未开启存储权限，为了体验更优质的服务，请您开启存储权限进行下载", "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    getRxPermissions(info);
                }

                @Override
                public void dialogNegativeListener() {
                }
            }).showDialog();
        } else {
            showUpdateDialog(info);
        }
    }

    private void getRxPermissions(final AppInfo info) {
        // The update dialog opens only when the request reports success for the five permissions
        // together. Otherwise the app-settings dialog is shown and no download can start.
        RxPermissions.getInstance(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
            if (aBoolean) {
                showUpdateDialog(info);
            } else {
                OpeartUtil.showOpenAppSettingDialog(this);
            }
        });
    }

    private void showUpdateDialog(final AppInfo info) {
        updateDialog = new AppUpdateDialog(this, 0.44, info);
        updateDialog.show();
        updateDialog.setCancelClickListener(new AppUpdateDialog.CancelClickListener() {
            @Override
            public void cancelClick() {
                // Declining the update closes this screen entirely, not just the dialog.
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

    private void downloadApk() {
        // mkdir creates only the last folder level, under the external storage root.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file.exists();
        // Each confirm starts a new thread that runs the same shared Runnable.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Thread downLoadThread = null;
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                LogUtil.d("TAG mdownApkRunnable $apkUrl");
                URL url = new URL(apkUrl);
                URLConnection conn = url.openConnection();
                conn.connect();
                // getContentLength is -1 when the server sends no length, and the guard below then
                // reports 0 progress.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                File ApkFile = new File(saveFileName);
                if (ApkFile.exists()) {
                    ApkFile.delete();
                }
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // A progress message is sent after every 1 KB read, before the data is
                    // written. For example, 512000 bytes read of 1024000 gives
                    // (512000/1024000)*100 = 50.
                    int numread = is.read(buf);
                    count += numread;
                    int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                    // A read of 0 or less marks end of stream. Message 2 then asks the Handler to
                    // install the file that has been written.
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(2);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            } finally {
                // Closes quietly a second time so that the streams are also released when an
                // exception skipped the explicit closes.
                CloseUtils.closeIOQuietly(fos, is);
            }
        }
    };

    private void onDownloadFailed() {
        // The download runs off the main thread, so dismissing the dialog and showing the toast
        // are posted to the Handler.
        mHandler.post(() -> {
            if (!EmptyUtil.isEmpty(updateDialog)) {
                updateDialog.dismiss();
            }
            ToastUtils.showShort("下载失败");
        });
    }

    /**
     * Created while the activity is built on the main thread, so its messages are handled there,
     * where touching the dialog is allowed.
     */
    private Handler mHandler = new Handler() {
        int progressed = 0;

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("TAG Message $msg");
            switch (msg.what) {
                case 1:
                    // msg.obj holds an Integer percentage, which is turned back into an int
                    // through its text form.
                    progressed = (int) Double.parseDouble(msg.obj.toString());
                    updateDialog.setProgressBar(progressed);
                    break;
                case 2:
                    installApk();
                    break;
            }
        }
    };

    private void installApk() {
        if (!EmptyUtil.isEmpty(updateDialog)) {
            updateDialog.dismiss();
        }
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // The file is installed only if its package name and full signature set match this app's.
        // Otherwise it is deleted and nothing is launched.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider7.getUriForFile(this, apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        // Finishing after the installer starts means this screen is not left behind under it.
        finish();
    }

    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and repeated entries, so both sides must hold
            // exactly the same distinct signatures. Null or empty signature arrays were already
            // rejected above.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If this app's own package cannot be found, the check fails closed and the APK is
            // deleted by the caller.
            return false;
        }
    }
}
