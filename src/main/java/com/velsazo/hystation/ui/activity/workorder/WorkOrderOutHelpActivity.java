/*
 * Runs the screen that starts an out-of-station rescue for one work order. The worker's name,
 * phone and plate are entered, the required rescue-vehicle photo and optional extra photos are
 * taken, and the current position is shown on a Baidu map. On confirm, the input is validated and
 * the photos are uploaded one at a time by a chain of callbacks that share the index i, with one
 * retry per photo. Server paths are gathered in picUrlList. When the chain ends, requestCheck
 * reports the rescue with position, plate and failFlag. On success it clears the photo drafts,
 * stores failed uploads for a later upload, deletes uploaded local files and changes page.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.StaticPhotoEditAdapter;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.entity.DistanceInfo;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.entity.PositionInfo;
import com.velsazo.hystation.ui.entity.PositioningEndEvent;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.photo.PhotoEditMarkView;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.NetUtils;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.RegexUtils;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 外出救援
 */
public class WorkOrderOutHelpActivity extends BaseActivity {
    private EditText et_username;
    private EditText et_carnumber;
    private EditText et_phone;
    private Button btn_confirm;
    /**
     * Adapter for the fixed photo slots, one per entry of names. Its photo list is checked by
     * index against names on confirm.
     */
    private StaticPhotoEditAdapter mPhotoEditAdapter;
    /**
     * Free-form extra photo picker. Its list is saved as a per-work-order draft in onSave and
     * appended after the fixed photos in the upload queue.
     */
    private PhotoEditMarkView mPhotoView;
    private RecyclerView recycle_view;
    /**
     * Captured from the edit texts at confirm time and sent later by requestCheck, so edits made
     * while uploads run are not sent.
     */
    private String name = "", phone = "";
    private WorkOrderFlag workOrderFlag;
    /**
     * Labels of the required photo slots. Its length sets both the number of adapter slots and the
     * range of the validation loop in initEvent.
     */
    private String[] names = {"救援车辆照片"};

    /**
     * Photos that failed twice, keyed by their index in needUploadPicList. TreeMap keeps the keys
     * sorted, so dbSave stores keys and values in matching order.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Ordered upload queue built in confirm: non-empty fixed-slot photos first, then the extra
     * photos, minus files no longer on disk.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Local paths whose upload succeeded. confirm does not clear it, and dbSave deletes these
     * files from disk.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Suffixes appended to the work order code to form the preference keys for this order's photo
     * drafts, one for the extra photos and one for the fixed slots.
     */
    private static final String keyCheckAddPhotoList = "_outHelpAddPhotos";
    private static final String keyCheckStaticPhotoList = "_outHelpStatPhotos";

    /**
     * Server paths keyed by queue index. With a TreeMap, values() come out in queue order: if
     * indexes 0 and 2 succeed, the values are path0 then path2.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    /**
     * Index into needUploadPicList of the photo now uploading. The upload callbacks share it and
     * advance it, and confirm resets it to 0.
     */
    private int i = 0;
    /**
     * Sent to the server. "2" makes requestCheck send the joined server paths; "1" sends an empty
     * picUrl and lets dbSave record the pending uploads.
     */
    private String failFlag = "1";//1失败 2成功 默认失败
    private MapView mapView;
    private BaiduMap mBaiduMap;

    private ImageView goLocPointIv;

    /**
     * Inflates the layout and prefills name and phone from the logged-in user. It also starts the
     * location service early, so coordinates may be ready by confirm time, and shows the map
     * without zoom controls, rotation or compass.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_outhelp);
        setTitleBarColor(R.color.bgColor);
        et_username = findViewById(R.id.et_username);
        et_carnumber = findViewById(R.id.et_carnumber);
        et_phone = findViewById(R.id.et_phone);
        btn_confirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        et_username.setText(StringUtil.getString(userInfo.getAccountName()));
        et_phone.setText(userInfo.getPhone());

        OpeartUtil.startBaiduLocationService(this);
        mapView = findViewById(R.id.mapview);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
    }

    /**
     * Reads workOrderFlag before any other setup, because both photo views and the draft keys
     * depend on its woCode and status. The map is centred last.
     */
    @Override
    protected void initData() {
        // The "workOrderFlag" extra must be present: every later step dereferences it.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtil.d(">>>> workOrderFlag:"+workOrderFlag);

        initStaticPhotoView();
        initAddPhotoView();
        getRealNameByAccount();
        goCurLoc();
    }

    /**
     * One click handler for confirm, the back arrow and the recenter button.
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                name = et_username.getText().toString();
                phone = et_phone.getText().toString();
                // With GPS off, no validation runs: a toast is shown and the location service is
                // restarted.
                if (OpeartUtil.isOpenGPS(this)) {

                    // Checks run in order: name (the 10 is passed through to the helper), phone
                    // format, non-empty plate, normalised plate format, then each required photo
                    // slot. The first failure shows its message and returns.
                    if (!RegexUtils.isContentEmpty(getApplicationContext(), name, "请填写外出人员姓名", 10)) {
                        return;
                    }
                    if (!RegexUtils.isPhone(phone, "请填写外出人员手机号")) {
                        return;
                    }
                    if (EmptyUtil.isEmpty(et_carnumber.getText())){
                        ToastUtils.showShort("请填写车牌号");
                        return;
                    }
                    // Writes the trimmed upper-case plate back into the field, so checkCarNumber
                    // and requestCheck read the same text.
                    et_carnumber.setText(OpeartUtil.toUpperCase(et_carnumber.getText().toString().trim()));
                    if(!OpeartUtil.checkCarNumber(et_carnumber.getText()+"")){
                        ToastUtils.showShort("请填写正确的车牌号");
                        return;
                    }
                    LogUtil.d("mPhotoView.getPhotoList():" + mPhotoView.getPhotoList());
                    final List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
                    // Slots are indexed in step with names. A slot holding "" blocks submission;
                    // names has one entry here, so only slot 0 is checked.
                    for (int i = 0; i < names.length; i++) {
                        if (EmptyUtil.isEmpty(staticPhotoList.get(i))) {
                            ToastUtils.showShort("请添加" + names[i]);
                            return;
                        }
                    }
                    // The network check comes last. Only after it passes are location updates
                    // stopped and the confirmation dialog shown.
                    boolean isConnected = NetUtils.isConnected(getApplicationContext());
                    if(!isConnected){
                        ToastUtils.showShort("请连接网络");
                        return;
                    }
                    OpeartUtil.stop(this);
                    showTip(staticPhotoList);
                } else {
                    ToastUtils.showShort("定位中,请稍后再试");
                    OpeartUtil.startBaiduLocationService(this);
                }
                break;
            // Stops the location service before leaving the screen.
            case R.id.iv_arrow:
                OpeartUtil.stop(this);
                finish();
                break;
            case R.id.iv_go_loc_point:
                ToastUtils.showShort("定位中,请稍后");
                goCurLoc();
                break;
        }
    }

    /**
     * Request code 10001 is handed to the fixed-slot adapter and any other code to the extra
     * picker. After any OK result the drafts are saved, so taken photos survive leaving the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001)
                mPhotoEditAdapter.setTakePhotoData();
            else
                mPhotoView.onActivityResult(requestCode, resultCode, data);
            onSave();
        }
    }

    /**
     * Stores both photo lists as strings under the woCode-specific keys, which the two init
     * methods read back on the next visit.
     */
    private void onSave() {
        SPStaticUtils.put(workOrderFlag.getWoCode()+keyCheckAddPhotoList, Utils.listToString(mPhotoView.getPhotoList()));
        SPStaticUtils.put(workOrderFlag.getWoCode()+keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getPhotoList()));
        LogUtil.d("urlList:" + Utils.listToString(mPhotoView.getPhotoList()));
    }

    /**
     * Builds a one-column grid of fixed slots and restores the saved draft. A path whose file has
     * vanished is replaced by "" rather than removed, so the slot stays empty and indexes stay
     * aligned with names.
     */
    private void initStaticPhotoView() {
        LogUtil.d("names:" + names.length + "，names：" + Arrays.toString(names).toString());
        mPhotoEditAdapter = new StaticPhotoEditAdapter(WorkOrderOutHelpActivity.this, 1, Arrays.asList(names), R.layout.list_item_mark_image, workOrderFlag.getWoStatus());
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(this, 1));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);
        String staticPhotos = (String) SPStaticUtils.getString(workOrderFlag.getWoCode()+keyCheckStaticPhotoList);
        List<String> staticPhotoList = Utils.stringToList(staticPhotos);
        for (int i = 0; i < staticPhotoList.size(); i++) {
            File mFile = new File(staticPhotoList.get(i));
            if (!mFile.exists()) {
                staticPhotoList.set(i, "");
            }
        }
        mPhotoEditAdapter.setUrlList(staticPhotoList);
        // The adapter reports position -1 to ask for reverse geocoding of the current position;
        // any other position is ignored.
        mPhotoEditAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                switch (pos) {
                    case -1:
                        startGeograp();
                        break;
                }
            }
        });
    }

    /**
     * Restores the extra-photo draft. Missing files are removed outright, since these photos have
     * no fixed slots, and the view is filled only when something is left.
     */
    private void initAddPhotoView() {
        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(2, 2, null);
        String photoViewlistStr = (String) SPStaticUtils.getString(workOrderFlag.getWoCode()+keyCheckAddPhotoList);
        List<String> photoViewList = Utils.stringToList(photoViewlistStr);
        List<String> removeList = new ArrayList<>();
        for (String photoUrl : photoViewList) {
            File mFile1 = new File(photoUrl);
            if (!mFile1.exists()) {
                removeList.add(photoUrl);
            }
        }
        photoViewList.removeAll(removeList);
        if (photoViewList != null && photoViewList.size() > 0) {
            mPhotoView.setList(photoViewList, null);
        }
    }

    /**
     * Asks the server for the real name and overwrites the prefilled account name only when a
     * non-empty value comes back.
     */
    private void getRealNameByAccount() {
        dialog.show();
        commitViewModel.getRealNameByAccount(userInfo.getToken())
                .subscribe(new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            et_username.setText(StringUtil.getString(c + ""));
                        }
                    }
                });
    }

    /**
     * Sends the current lon/lat to the geocoding call, builds a readable address from the reply
     * and hands it to the fixed-slot adapter.
     */
    private void startGeograp() {
        dialog.show();
        commitViewModel.geograp(userInfo.getToken(), MyApplication.getInstance().getdLon() + "", MyApplication.getInstance().getdLat() + "")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (!EmptyUtil.isEmpty(c)) {
                            Map<String, Object> map = (Map<String, Object>) c;
                            String locationAddr = "";
                            if (!EmptyUtil.isEmpty(map)) {
                                PositionInfo info = new PositionInfo(StringUtil.getString(map.get("province") + ""), StringUtil.getString(map.get("city") + ""), StringUtil.getString(map.get("dist") + ""), StringUtil.getString(map.get("town") + ""), StringUtil.getString(map.get("village") + ""), StringUtil.getString(map.get("area") + ""), StringUtil.getString(map.get("poi") + ""), StringUtil.getString(map.get("addr") + ""));

                                // The server's "addr" wins when it is non-empty. Otherwise the
                                // address is province+city+dist, then poi+area if poi is set, else
                                // town+village+area. Example: province A, city B, dist C, no poi,
                                // town D, nothing else → "ABCD".
                                if (!TextUtils.isEmpty(info.getAddr())) {
                                    locationAddr = info.getAddr();
                                } else {
                                    StringBuilder addr = new StringBuilder();
                                    if (!TextUtils.isEmpty(info.getProvince()))
                                        addr.append(info.getProvince());
                                    if (!TextUtils.isEmpty(info.getCity()))
                                        addr.append(info.getCity());
                                    if (!TextUtils.isEmpty(info.getDist()))
                                        addr.append(info.getDist());
                                    if (!TextUtils.isEmpty(info.getPoi())) {
                                        addr.append(info.getPoi());
                                        if (!TextUtils.isEmpty(info.getArea()))
                                            addr.append(info.getArea());
                                    } else {
                                        if (!TextUtils.isEmpty(info.getTown()))
                                            addr.append(info.getTown());
                                        if (!TextUtils.isEmpty(info.getVillage()))
                                            addr.append(info.getVillage());
                                        if (!TextUtils.isEmpty(info.getArea()))
                                            addr.append(info.getArea());
                                    }
                                    if (!TextUtils.isEmpty(addr))
                                        locationAddr = addr.toString();
                                }

                                // Coordinates are appended on a new line only when both are
                                // non-zero, e.g. "ABCD\n 经纬度：116.4,39.9".
                                double dLon = MyApplication.getInstance().getdLon();
                                double dLat = MyApplication.getInstance().getdLat();
                                if (dLon != 0 && dLat != 0) {
                                    locationAddr = locationAddr + "\n 经纬度：" + dLon + "," + dLat;
                                }
                                mPhotoEditAdapter.setLocationAddr(locationAddr);
                            }
                        }
                    }
                });
    }

    /**
     * Preview data of the extra photos, exposed publicly for callers outside this screen.
     */
    public ArrayList<MediaPhoto> getAddPreviewPhotoData(){
        ArrayList<MediaPhoto> mPhotos = mPhotoView.getPreviewPhotoData();
        return mPhotos;
    }

    /**
     * Preview data of the fixed-slot photos, exposed publicly in the same way.
     */
    public ArrayList<MediaPhoto> getStaticPreviewPhotoData(){
        ArrayList<MediaPhoto> mPhotos = mPhotoEditAdapter.getPreviewPhotoData();
        return mPhotos;
    }

    /**
     * The count is all fixed slots plus the extra photos. Slots were already validated as
     * non-empty, so one slot and two extras show 3. Uploading starts only on confirm; cancel does
     * nothing.
     */
    private void showTip(final List<String> staticPhotoList) {
        int size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        MyMessageDialog dialog = showDialog("共" + size + "张照片，确认上传？", true);
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // 先上传照片
                confirm(staticPhotoList);
            }

            @Override
            public void cancelMethod() {
            }
        });
    }

    /**
     * Resets the per-run state, builds the queue and drops files that no longer exist. It aborts
     * if the queue is empty or any required photo was dropped; otherwise it starts the chain at
     * index 0.
     */
    private void confirm( final List<String> staticPhotoList) {
        dialog.show();
        unUploadPicList.clear();
        needUploadPicList.clear();
        addStaticPhotoUrl(needUploadPicList, staticPhotoList);
        needUploadPicList.addAll(mPhotoView.getPhotoList());
        picUrlList.clear();

        List<String> removeList = new ArrayList<>();
        for (String photoUrl : needUploadPicList) {
            File mFile = new File(photoUrl);
            if (!mFile.exists()) {
                removeList.add(photoUrl);
            }
        }
        needUploadPicList.removeAll(removeList);

        // containsAll works because validation guaranteed non-empty fixed-slot paths, so a deleted
        // fixed-slot file is missing from the queue and fails this test.
        if (needUploadPicList.size() <= 0 || !needUploadPicList.containsAll(staticPhotoList)) {
            ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
            dialog.dismiss();

        } else {
            //创建请求
            i = 0;  //当前上传的图片下标
            uploadImage(needUploadPicList.get(0),false);
        }
        LogUtil.d("onClick ：，needUploadPicList:" + needUploadPicList);
    }

    /**
     * Appends only non-empty paths, keeping slot order.
     */
    private void addStaticPhotoUrl(List<String> list, List<String> urls) {
        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                list.add(urls.get(i));
            }
        }
    }

    /**
     * Multipart POST of the account id, the file's MD5 and the file itself. reUpload marks whether
     * this call is already the retry for the current index.
     */
    private void uploadImage(String filePath, final boolean reUpload) {
        LogUtil.d("filePath:"+filePath+",reUpload:"+reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        String urlString = CommentConfig.uploadPic;
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.addBodyParameter("account", userInfo.getAccountId());

        String md5Str = null;
        try {
            md5Str = MD5.md5(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);

        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", new File(filePath), "image/jpg");

        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without status or data throws JSONException, which routes to onfail
                    // like a network error.
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (200 == status) {
                        String fullPath = data.getString("fullPath");//返回重新生成的文件路径
                        // A 200 reply without fullPath counts as a failure and goes through the
                        // retry logic.
                        if (fullPath == null || fullPath.isEmpty()) {//图片返回有误 重新上传
                            onfail();
                            return;
                        }
                        // Stored under the current index before advancing, so each server path
                        // keeps its queue position.
                        picUrlList.put(i, fullPath);
                        if (!uploadPicList.contains(filePath))
                            uploadPicList.add(filePath);
                        LogUtil.d("picUrlList:" + String.valueOf(picUrlList));
                        LogUtil.d("uploadPicList:" + String.valueOf(uploadPicList));
                        LogUtil.d("needUploadPicList:" + String.valueOf(needUploadPicList));
                        i++;
                        // At the end of the queue, failFlag is "2" only if every index got a path.
                        // Example: 3 queued, index 1 failed twice → 2 paths → "1".
                        if (needUploadPicList.size() == i) {//上传完第所有图片
                            if (needUploadPicList.size() == picUrlList.size()) {
                                LogUtil.d("check jiekou failFlag=2");
                                failFlag = "2";
                            } else {
                                LogUtil.d("check jiekou failFlag=1");
                                failFlag = "1";
                            }
                            requestCheck();
                        } else {// 上传下一张
                            uploadImage(needUploadPicList.get(i),false);
                        }
                    } else {// 调接口返回异常
                        onfail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onfail();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.d("----onError");
                onfail();
            }

            // A cancelled request neither advances nor retries the chain.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                LogUtil.d("----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtil.d("----onFinished");
            }

            // If every index already has a path, it finishes with "2". Otherwise a first failure
            // retries the same index with reUpload true, and a second failure records the file in
            // unUploadPicList and moves on. Example: queue of 2, photo 0 fails twice → {0: path0},
            // i=1, then photo 1 uploads.
            private void onfail() {
                if (needUploadPicList.size() == picUrlList.size()) {//上传完第所有图片
                    LogUtil.d("check jiekou failFlag=2");
                    failFlag = "2";
                    requestCheck();
                } else {//上传部分图片
                    if (!reUpload) { //重试
                        uploadImage(needUploadPicList.get(i),true);

                    } else { //标记，上传下一张
                        if (!unUploadPicList.values().contains(filePath))
                            unUploadPicList.put(i, filePath);
                        i++;
                        if (needUploadPicList.size() == i) {//上传完第所有图片
                            LogUtil.d("check jiekou failFlag=1,unUploadPicList:" + String.valueOf(unUploadPicList));
                            failFlag = "1";
                            requestCheck();
                        } else {// 上传下一张
                            uploadImage(needUploadPicList.get(i),false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the joined server paths only when failFlag is "2", otherwise an empty string. The call
     * needs both coordinates to be non-zero; if either is zero it dismisses the progress dialog
     * and asks the user to retry.
     */
    private void requestCheck() {
        String picUrl = "";
        picUrl = "2".equals(failFlag) ? Utils.listToString(new ArrayList<>(picUrlList.values())) : "";
        if (!(MyApplication.getInstance().getdLon() == 0 || MyApplication.getInstance().getdLat() == 0)) {
            // The plate is converted from full-width to half-width characters, and the device id
            // comes from the "imei_daichufa" preference.
            commitViewModel.outhelp(userInfo.getToken(), workOrderFlag.getWoCode(), name, phone, MyApplication.getInstance().getdLon() + "", MyApplication.getInstance().getdLat() + "", picUrl, failFlag, SPStaticUtils.getString("imei_daichufa"),
                    OpeartUtil.fullToHalf(et_carnumber.getText() + ""))
                    .subscribe(new BaseObserver(dialog, true) {
                        @Override
                        public void success(int code, Object c) {
                            super.success(code, c);
                            if (!EmptyUtil.isEmpty(c)) {
                                Map<String, Object> map = (Map<String, Object>) c;
                                if (!EmptyUtil.isEmpty(map)) {
                                    // Each response field is read as text, so a missing key still
                                    // yields a DistanceInfo.
                                    DistanceInfo data = new DistanceInfo(StringUtil.getString(map.get("distance") + ""), StringUtil.getString(map.get("arriveTime") + ""), StringUtil.getString(map.get("recordId") + ""), StringUtil.getString(map.get("time") + ""), StringUtil.getString(map.get("dis") + ""), StringUtil.getString(map.get("location") + ""), StringUtil.getString(map.get("locationName") + ""), StringUtil.getString(map.get("realDisFlag") + ""));
                                    // Clears the extra-photo draft and resets the slot draft to
                                    // the adapter's empty list, so the next visit starts blank.
                                    // Pending uploads go to the database before local files are
                                    // deleted.
                                    SPStaticUtils.put(workOrderFlag.getWoCode()+keyCheckAddPhotoList, "");
                                    SPStaticUtils.put(workOrderFlag.getWoCode()+keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getNullUrl()));
                                    dbSave(data);

                                    // Marks the work order locally with "1", shows distance and
                                    // expected arrival for 5000 ms, then changes page.
                                    OpeartUtil.addWorkOrder(WorkOrderOutHelpActivity.this, workOrderFlag.getWoCode(), "1");
                                    Toast toast = Toast.makeText(getApplicationContext(), "距离故障地点" + data.getDistance() + "Km，预计" + data.getArriveTime() + "到达。", Toast.LENGTH_LONG);
                                    customTimeToast(toast,5000);
                                    setPage(3,2);
                                }
                            }
                        }
                    });
        } else {
            dialog.dismiss();
            ToastUtils.showShort("位置获取异常，请重试");
        }
    }

    /**
     * The first timer shows the toast at once and again every 3000 ms; the second cancels the
     * toast and both timers after time ms. With 5000, it shows at 0 and 3000 and closes at 5000.
     */
    private void customTimeToast(final Toast toast,long time){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        final Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer1.cancel();
            }
        }, time);
    }

    /**
     * Records pending uploads only when failFlag is "1", the reply has a recordId and some photos
     * failed. It upserts the row for this work order, account and recordId, storing failed and
     * uploaded indexes and paths as paired strings.
     */
    private void dbSave(DistanceInfo object) {
        if ("1".equals(failFlag) && object != null && !TextUtils.isEmpty(object.getRecordId()) && unUploadPicList.size() > 0) {
            DelayUploadPicInfo delayUploadPicInfo = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), object.getRecordId());
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(object.getRecordId());
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(new ArrayList<>(unUploadPicList.keySet())));
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(new ArrayList<>(unUploadPicList.values())));
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(new ArrayList<>(picUrlList.keySet())));
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(new ArrayList<>(picUrlList.values())));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance().saveOrUpdate(delayUploadPicInfo);
        }
        // 删除已经上传的图片
        uploadPicList.removeAll(unUploadPicList.values());
        for (String s : uploadPicList) {
            File f = new File(s);
            if (f.exists()) {
                f.delete();
            }
        }
    }



    /**
     * Delivered on the main thread when positioning finishes, so the map is recentred with the new
     * fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void positioningEnd(PositioningEndEvent positioningEndEvent) {
        if (!EmptyUtil.isEmpty(this)) {
            goCurLoc();
        }
    }

    /**
     * Uses the application's lon/lat, falling back to OpeartUtil.getLatLng when both are zero. If
     * still zero, it posts RestartLocationEvent; otherwise it redraws the marker with the current
     * address and animates to zoom 13.5.
     */
    private void goCurLoc() {
        if (EmptyUtil.isEmpty(mBaiduMap)) {
            return;
        }
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        if (lon == 0 && lat == 0) {
            LatLng latLng = OpeartUtil.getLatLng(this);
            lat = latLng.latitude;
            lon = latLng.longitude;
        }
        if (lon == 0 && lat == 0) {
            ToastUtils.showShort("还在定位中，请稍后！");
            EventBus.getDefault().post(new RestartLocationEvent());
            return;
        }
        if (mBaiduMap != null && lon != 0 && lat != 0) {
            mBaiduMap.clear();
            LatLng centor = new LatLng(lat, lon);
            MapUtil.addMark1(this, mBaiduMap, R.mipmap.img_location_icon, centor, MyApplication.getInstance().getCurrentAddress(), 3);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(centor, 13.5f);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            if (!EmptyUtil.isEmpty(goLocPointIv)) {
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cur_loc_center));
            }
        } else {
            ToastUtils.showShort("还在定位中，请稍后！");
            OpeartUtil.startBaiduLocationService(this);
        }
    }

    /**
     * Destroys the map view and nulls mBaiduMap, so a late positioning event returns early in
     * goCurLoc.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mBaiduMap = null;
    }
}
