/*
 * Uploads locally queued records for the logged-in account: it waits 10 seconds, posts each
 * pending local file of the first record, merges the returned server paths into the record, then
 * submits the record and moves on to the next. The work starts in onCreate rather than
 * onStartCommand. The chain runs upload, then a delayed thread, then uploadFile called once per
 * file, then delayUploadPic, then the submit callback, which calls upload again. The fields
 * userInfo and uploadIndex are shared across callbacks and worker threads. The service stops
 * itself when the account is missing, the queue is empty or the network is down.
 */
package com.velsazo.hystation.ui.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseService;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.entity.DelayUploadEvent;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.NetUtils;
import com.velsazo.hystation.util.Utils;
import com.velsazo.hystation.viewModel.CommitViewModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DelayUploadPicService extends BaseService {
    /**
     * Read once in onCreate, so a later login change is not seen by a running chain.
     */
    private UserInfo userInfo;
    /**
     * Position in the current record's pending path list; every branch of uploadFile compares
     * against it, and upload resets it before each record.
     */
    private int uploadIndex = 0;
    protected CommitViewModel commitViewModel;

    @Override
    public void onCreate() {
        super.onCreate();
        userInfo = MyApplication.getInstance().getUserInfo();
        commitViewModel = new CommitViewModel(getApplication());
        upload();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate the service after killing it; the queue
        // stays in the database until the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void upload() {

        // Without an account id there is nothing to query, so the service ends.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccountId())) {
            stopSelf();
            return;
        }
        // Requeried on every call, so after the finished record's row is deleted the next record
        // comes first.
        final List<DelayUploadPicInfo> list = DBDelayUploadPic.getInstance()
                .queryInfoByAccountId(userInfo.getAccountId());
        boolean netIsOkay = NetUtils.isConnected(getApplicationContext());//网络可用情况
        if (null == list || list.size() == 0 || !netIsOkay) {
            stopSelf();
            return;
        }

        //延迟10秒后处理第一条信息--list.get(0)
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always the first row; progress relies on each finished or dropped record being
                // deleted before upload runs again.
                DelayUploadPicInfo info = list.get(0);
                uploadIndex = 0;//每处理一条,重置一次
                uploadFile(info);
            }
        }.start();
    }

    /**
     * @功能: 先处理图片上传一条信息，图片上传处理完毕则进行该条信息上传
     */
    private void uploadFile(final DelayUploadPicInfo info) {
        final boolean netIsOkay = NetUtils.isConnected(getApplicationContext());//网络可用情况
        if (!netIsOkay) {//如果没网了，就关闭
            stopSelf();
            return;
        }
        LogUtil.d(info + "");

        //待上传的图片的地址

        List<String> unUploadUrls = Utils.stringToList(info.getUnUploadUrlValue());
        // No pending local files, so the record goes straight to submission.
        if (unUploadUrls.size() == 0) {
            LogUtil.d("unUploadUrls.size() == 0");
            delayUploadPic(info);
        } else if (unUploadUrls.size() == uploadIndex) {
            //如果已经全部处理了,那么久进行添加操作
            LogUtil.d("unUploadUrls.size() == j==" + uploadIndex);
            //最终图片全部上传完了,删除图片
            for (String s : unUploadUrls) {
                File f = new File(s);
                if (f.exists()) {
                    f.delete();
                }
            }
            //清空掉本地未上传图片路径
            info.setUnUploadUrlKey("");
            info.setUnUploadUrlValue("");
            DBDelayUploadPic.getInstance().saveOrUpdate(info);//保存信息
            delayUploadPic(info);
        } else if (unUploadUrls.size() > uploadIndex) {//上传当前这一张
            LogUtil.d("unUploadUrls.size() > j,,,,," + unUploadUrls.size() + ">" +
                    uploadIndex);
            final String filePath = unUploadUrls.get(uploadIndex);
            File mFile = new File(filePath);
            // A missing file is skipped and its key is never inserted, so that slot is simply
            // absent from the record.
            if (!mFile.exists()) {
                //如果图片不存在，那么久上传下一张
                LogUtil.d("filePath not exist" + filePath);
                uploadIndex++;
                uploadFile(info);
            } else {
                RequestParams requestParams = new RequestParams(CommentConfig.uploadPic);
                String md5Str = null;
                try {
                    // If hashing throws, md5Str stays null and the request is still sent.
                    md5Str = MD5.md5(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                requestParams.addBodyParameter("filemd5code", md5Str);
                requestParams.addBodyParameter("account", userInfo.getAccountId());
                requestParams.setMultipart(true);
                // Only a path ending in "mp4" is sent with a video type; every other path is sent
                // as image/jpg.
                if (filePath.endsWith("mp4")) {
                    requestParams.addBodyParameter("file", new File(filePath), "video/quicktime");
                } else {
                    requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
                }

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
                                // The pending key list runs parallel to the pending path list, so
                                // the key at uploadIndex belongs to the file just uploaded.
                                List<String> unUploadKeyList = Utils.stringToList(info.getUnUploadUrlKey()); //本地未上传图片的键值
                                List<String> picUrls = Utils.stringToList(info.getPicUrlValue());
                                String position = unUploadKeyList.get(uploadIndex); //本张图片对应的键值,即插入位置
                                // The key is parsed as a double and truncated, so "2.0" gives
                                // insert position 2.
                                int p = (int) Double.parseDouble(position);
                                LogUtil.d(",position:" + p);
                                List<String> keyList = Utils.stringToList(info.getPicUrlKey());
                                // Inserts only new keys at a valid list index. With keys ["0","1"]
                                // and key "2", p is 2, which is not above the size 2, so the path
                                // is appended at index 2. A key of "5" would be dropped.
                                if (!keyList.contains(position) && (p <= keyList.size())) {
                                    //keyList不包含这个键值且在keyList改变的时候,位置长度没有超出keyList的长度,那么久添加键值与图片地址
                                    picUrls.add(p, fullPath);
                                    LogUtil.d("picUrls:" + picUrls);
                                    info.setPicUrlValue(Utils.listToString(picUrls));

                                    keyList.add(p, position);
                                    info.setPicUrlKey(Utils.listToString(keyList));
                                }

                                // This advances only after a 200 status, so a failed upload
                                // retries the same file, 10 seconds later.
                                uploadIndex++;//本次处理完毕，进行下张图片处理
                                uploadFile(info);
                            } else {
                                //上传图片失败,重新上传本张图片
                                onfail();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON ends the service with no retry; the record stays
                            // queued in the database.
                            e.printStackTrace();
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.d("----onError");
                        onfail();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Cancellation only logs, so nothing here continues the chain.
                        LogUtil.d("----onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        LogUtil.d("----onFinished");
                    }

                    // The retry keeps uploadIndex unchanged and runs uploadFile on a new thread,
                    // which rechecks the network first.
                    private void onfail() {
                        new Thread() {
                            public void run() {
                                try {
                                    // Like each record, the retry waits 10 seconds.
                                    Thread.sleep(10000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadFile(info);
                            }
                        }.start();
                    }
                });

            }
        }


    }

    /**
     * @功能: 延迟上传图片信息
     */
    private void delayUploadPic(final DelayUploadPicInfo info) {
        LogUtil.d(info.toString());
        // A record with no picture paths is deleted without being submitted, and the next record
        // starts with its own 10 second delay.
        if (TextUtils.isEmpty(info.getPicUrlValue())) {
            DBDelayUploadPic.getInstance().deleteInfo(info);
            upload();
            return;
        }
        boolean netIsOkay = NetUtils.isConnected(getApplicationContext());//网络可用情况
        if (netIsOkay) {
            final double lon = MyApplication.getInstance().getdLon();
            double lat = MyApplication.getInstance().getdLat();
            LogUtil.d("----lon:" + lon + ",lat:" + lat);
            // When both coordinates are zero, the fixed string "1,1" is sent in place of a
            // location.
            if (lon == 0 && lat == 0) {
                delayUploadPic(userInfo.getToken(), info.getWoCode(),
                        info.getRecordId(), info.getPicUrlValue(),
                        "1,1", info);
            } else {
                delayUploadPic(userInfo.getToken(), info.getWoCode(),
                        info.getRecordId(), info.getPicUrlValue(),
                        String.valueOf(lon) + "," + String.valueOf(lat), info);
            }
        } else {
            // Offline: the record is kept in the database for a later run.
            stopSelf();
        }
    }

    //延迟上传图片信息,提交到服务器
    private void delayUploadPic(String token, String osCode,
                                String recordId, String picUrlStr, String locationStr, final DelayUploadPicInfo info) {
        commitViewModel.delayUploadPic(token, osCode, recordId, picUrlStr, locationStr).subscribe(new BaseObserver(null, false) {
            @Override
            public void success(int code, Object obj) {
                super.success(code, obj);
                // The DelayUploadEvent is posted before the row is deleted and the next record is
                // started.
                EventBus.getDefault().post(new DelayUploadEvent());
                DBDelayUploadPic.getInstance().deleteInfo(info);
                upload();//继续执行下一个任务
            }

            @Override
            public void fail(int code, Object obj) {
                super.fail(code, obj);
                // Code -1 resubmits the same record at once, since delayUploadPic rechecks the
                // network. Any other failure code drops the record and moves on.
                if (code != -1) {
                    DBDelayUploadPic.getInstance().deleteInfo(info);
                    upload();
                } else {
                    delayUploadPic(info);
                }

            }
        });
    }
}
