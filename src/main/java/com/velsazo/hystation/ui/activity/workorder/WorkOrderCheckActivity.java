/*
 * Lets a worker photograph a vehicle before repair and submit the check. After each activity
 * result, photo paths are saved in SharedPreferences under the order code. initData restores them
 * and drops files that no longer exist. On confirm, the required and extra photos form one queue
 * with a parallel kind flag. uploadImage sends them one at a time, driven by the shared index i,
 * and next moves on to the following file or, after the last, to startRepair. Once the server
 * accepts, keepUnsent stores any files that failed in the delayed-upload database and the saved
 * paths are cleared.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.StaticPhotoEditAdapter;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.entity.RequestRepair;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.photo.PhotoEditMarkView;
import com.velsazo.hystation.util.ClassUtilPlus;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Vehicle check before repair (status 4): the required photos plus up to 4 more and a note are
 * uploaded, startRepair (opType 1) moves the order to repair, and the list of status 5 opens.
 * Photos that fail twice are kept for the delayed upload.
 */
public class WorkOrderCheckActivity extends BaseActivity {
    /**
     * Appended to the order code, so each work order keeps its own saved list of required-photo
     * paths; the add-photo key below does the same for the extra photos.
     */
    private static final String keyCheckStaticPhotoList = "_checkStatPhotos";
    private static final String keyCheckAddPhotoList = "_checkAddPhotos";
    /**
     * Titles of the required slots: the adapter gets one slot per entry, and confirm names the
     * first empty one in its prompt.
     */
    private final String[] names = {"车头照片（含车牌）", "仪表盘里程照片"};
    private WorkOrderFlag workOrderFlag;
    private StaticPhotoEditAdapter mPhotoEditAdapter;
    private PhotoEditMarkView mPhotoView;
    private EditText etRemark;
    /** Upload queue, then the server URL or the local path (failed) of each entry by index. */
    private final List<String> needUploadPicList = new ArrayList<>();
    /**
     * Parallel to needUploadPicList: "0" marks a required photo and "2" an extra one, so an index
     * from either map finds its kind here.
     */
    private final List<String> picFlags = new ArrayList<>();
    /**
     * TreeMaps keep the indexes ascending, so joined values follow queue order even when failures
     * leave gaps.
     */
    private final Map<Integer, String> picUrlList = new TreeMap<>();
    private final Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Index of the photo being uploaded; the async callbacks read it to file their result, so only
     * one upload may run at a time.
     */
    private int i = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_check);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        etRemark = findViewById(R.id.et_remark);
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {
        // The starting screen must supply this extra, since every later step reads workOrderFlag.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        ((TextView) findViewById(R.id.tv_wo_code)).setText(workOrderFlag.getWoCode());
        ((TextView) findViewById(R.id.tv_vin)).setText(workOrderFlag.getVin());
        // Without a vinCode the order's car details are fetched, and the VIN line is refreshed
        // when they arrive.
        if (EmptyUtil.isEmpty(workOrderFlag.getVinCode())) {
            loadOrder();
        }

        mPhotoEditAdapter = new StaticPhotoEditAdapter(this, names.length, Arrays.asList(names), R.layout.list_item_mark_image, workOrderFlag.getWoStatus());
        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mPhotoEditAdapter);
        // Restores the paths saved by onActivityResult, so photos survive leaving and reopening
        // the screen.
        List<String> staticPhotos = Utils.stringToList(SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckStaticPhotoList));
        // Missing files leave their slot blank, so each photo keeps its name.
        for (int k = 0; k < staticPhotos.size(); k++) {
            if (!new File(staticPhotos.get(k)).exists()) {
                staticPhotos.set(k, "");
            }
        }
        mPhotoEditAdapter.setUrlList(staticPhotos);
        mPhotoEditAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                // A position of -1 is not a slot: in that case the adapter is given the address
                // the application currently holds.
                if (pos == -1) {
                    mPhotoEditAdapter.setLocationAddr(MyApplication.getInstance().getCurrentAddress());
                }
            }
        });

        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(4, 4, null);
        List<String> addPhotos = Utils.stringToList(SPStaticUtils.getString(workOrderFlag.getWoCode() + keyCheckAddPhotoList));
        // Unlike the fixed slots, extra photos whose file is gone are dropped, since they have no
        // title to keep; saved [a, b, c] with b deleted restores [a, c].
        List<String> kept = new ArrayList<>();
        for (String path : addPhotos) {
            if (new File(path).exists()) {
                kept.add(path);
            }
        }
        // An empty result leaves the view as it is.
        if (kept.size() > 0) {
            mPhotoView.setList(kept, null);
        }
    }

    /**
     * The list's row action passes only the order's code: the car (shown here, and needed by the
     * repair board) comes from the order's detail.
     */
    private void loadOrder() {
        commitViewModel.getOrderDetail(workOrderFlag.getWoCode(), userInfo.getToken()).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                // Each value is turned into text with + "", so a key missing from the response
                // becomes the text "null".
                Map<?, ?> d = (Map<?, ?>) c;
                workOrderFlag.setVinCode(d.get("vinCode") + "");
                workOrderFlag.setVin(d.get("vin8") + "");
                workOrderFlag.setCarCode(d.get("carNum") + "");
                workOrderFlag.setAssignId(d.get("assignId") + "");
                ((TextView) findViewById(R.id.tv_vin)).setText(workOrderFlag.getVin());
            }
        });
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera shot for a fixed slot goes to the adapter; every other result,
        // including a cancelled camera, goes to the extra-photo view.
        if (resultCode == RESULT_OK && requestCode == StaticPhotoEditAdapter.REQUEST_CAMERA) {
            mPhotoEditAdapter.setTakePhotoData();
        } else {
            mPhotoView.onActivityResult(requestCode, resultCode, data);
        }
        // Both lists are saved after every result, whichever view handled it, so initData can
        // restore the current state.
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, Utils.listToString(mPhotoEditAdapter.getPhotoList()));
        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, Utils.listToString(mPhotoView.getPhotoList()));
    }

    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        return mPhotoEditAdapter.getPreviewPhotoData();
    }

    private void confirm() {
        List<String> staticPhotos = mPhotoEditAdapter.getPhotoList();
        // Each required slot must hold a path; when the list is shorter than names, the missing
        // slots count as empty.
        for (int k = 0; k < names.length; k++) {
            if (k >= staticPhotos.size() || TextUtils.isEmpty(staticPhotos.get(k))) {
                ToastUtils.showShort("请拍摄" + names[k]);
                return;
            }
        }
        needUploadPicList.clear();
        picFlags.clear();
        // Queue order is required photos first, then extras; two required and three extra give
        // five entries flagged 0,0,2,2,2.
        for (String path : staticPhotos) {
            needUploadPicList.add(path);
            picFlags.add("0");
        }
        for (String path : mPhotoView.getPhotoList()) {
            needUploadPicList.add(path);
            picFlags.add("2");
        }
        // Checked before anything is sent, so a deleted file stops the whole submission instead of
        // failing partway through the uploads.
        for (String path : needUploadPicList) {
            if (!new File(path).exists()) {
                ToastUtils.showShort("图片文件已被删除，请重新拍摄");
                return;
            }
        }
        MyMessageDialog confirmDialog = showDialog("共" + needUploadPicList.size() + "张照片，确认上传并开始维修？", true);
        confirmDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // State from an earlier attempt is cleared and the chain restarts at index 0.
                dialog.show();
                picUrlList.clear();
                unUploadPicList.clear();
                i = 0;
                uploadImage(false);
            }

            @Override
            public void cancelMethod() {
            }
        });
    }

    /**
     * Uploads needUploadPicList[i], then the next; a file gets two tries before it is left for
     * the delayed upload.
     */
    private void uploadImage(final boolean reUpload) {
        // Read at call time; the retry re-enters with the same i, so it resends the same file.
        final String filePath = needUploadPicList.get(i);
        RequestParams params = new RequestParams(CommentConfig.uploadPic);
        params.addBodyParameter("account", userInfo.getAccountId());
        try {
            // If hashing fails, the hash field is left out and the file is still sent.
            params.addBodyParameter("filemd5code", MD5.md5(new File(filePath)));
        } catch (IOException e) {
            LogUtil.e("md5: " + e);
        }
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath), "image/jpg");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                String fullPath = "";
                try {
                    JSONObject json = new JSONObject(s);
                    // Only status 200 with a data.fullPath counts as uploaded; any other status, a
                    // parse error or an empty path goes to onFail.
                    if (json.getInt("status") == 200) {
                        fullPath = json.getJSONObject("data").getString("fullPath");
                    }
                } catch (JSONException e) {
                    LogUtil.e("upload: " + e);
                }
                if (TextUtils.isEmpty(fullPath)) {
                    onFail();
                } else {
                    picUrlList.put(i, fullPath);
                    next();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                onFail();
            }

            // Cancellation neither records the file nor calls next, so the chain ends here.
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

            // The first failure retries once with reUpload true; a second one stores the local
            // path under i and moves on, so each file gets at most two attempts.
            private void onFail() {
                if (!reUpload) {
                    uploadImage(true);
                } else {
                    unUploadPicList.put(i, filePath);
                    next();
                }
            }
        });
    }

    /**
     * Runs after each file's outcome, so uploads happen strictly one after another; past the last
     * index the check is submitted.
     */
    private void next() {
        i++;
        if (i < needUploadPicList.size()) {
            uploadImage(false);
        } else {
            startRepair();
        }
    }

    private void startRepair() {
        // "2" when every photo was uploaded, "1" when at least one is left for later.
        final String failFlag = unUploadPicList.isEmpty() ? "2" : "1";
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        // Flags are taken only for successful indexes, in ascending order, so picFlag lines up
        // with picUrl; with five photos and index 1 failing, URLs cover 0,2,3,4, flags are
        // 0,2,2,2, and totalFileCnt stays 5.
        List<String> flags = new ArrayList<>();
        for (Integer index : picUrlList.keySet()) {
            flags.add(picFlags.get(index));
        }
        RequestRepair request = new RequestRepair();
        request.setToken(userInfo.getToken());
        request.setWoCode(workOrderFlag.getWoCode());
        request.setOpType("1");
        request.setOpProcess(etRemark.getText().toString().trim());
        request.setPicUrl(joinValues(picUrlList));
        request.setPicFlag(Utils.listToString(flags));
        request.setFailFlag(failFlag);
        request.setTotalFileCnt(String.valueOf(needUploadPicList.size()));
        // A coordinate of exactly 0 is sent as "1".
        request.setLon(lon == 0 ? "1" : String.valueOf(lon));
        request.setLat(lat == 0 ? "1" : String.valueOf(lat));
        // The request object is turned into a map by ClassUtilPlus.getFieldNameValue before
        // sending.
        commitViewModel.startRepair(ClassUtilPlus.getFieldNameValue(request))
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        String recordId = "";
                        // recordId is kept only when the response is a map with a non-empty value;
                        // otherwise it stays empty and keepUnsent stores nothing.
                        if (c instanceof Map && !EmptyUtil.isEmpty(((Map<?, ?>) c).get("recordId"))) {
                            recordId = ((Map<?, ?>) c).get("recordId") + "";
                        }
                        keepUnsent(recordId, failFlag);
                        // Saved paths are cleared only after the server accepts, so a failed
                        // submit keeps the photos for another try.
                        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckStaticPhotoList, "");
                        SPStaticUtils.put(workOrderFlag.getWoCode() + keyCheckAddPhotoList, "");
                        ToastUtils.showShort("检查完成，开始维修");
                        setPage(5, workOrderFlag.getWoType());
                    }
                });
    }

    /**
     * Values come out in the map's iteration order; both callers pass TreeMaps, so the order is
     * ascending queue index.
     */
    private static String joinValues(Map<Integer, String> map) {
        return Utils.listToString(new ArrayList<>(map.values()));
    }

    /**
     * Photos that did not reach the server are saved for DelayUploadPicService under the record.
     */
    private void keepUnsent(String recordId, String failFlag) {
        // Nothing is stored when every photo went up or no record id came back.
        if (!"1".equals(failFlag) || TextUtils.isEmpty(recordId)) {
            return;
        }
        // An entry with the same order, account and record is updated rather than added twice.
        DelayUploadPicInfo info = DBDelayUploadPic.getInstance().queryInfoByCodeAccountId(workOrderFlag.getWoCode(), userInfo.getAccountId(), recordId);
        if (info == null) {
            info = new DelayUploadPicInfo();
            info.setWoCode(workOrderFlag.getWoCode());
            info.setAccountId(userInfo.getAccountId());
        }
        info.setRecordId(recordId);
        // Keys and values are stored as separate lists in matching order, so each path or URL
        // keeps its queue index; a failure at index 1 gives the key list [1] with its path as the
        // value.
        info.setUnUploadUrlKey(Utils.listToString(new ArrayList<>(unUploadPicList.keySet())));
        info.setUnUploadUrlValue(joinValues(unUploadPicList));
        info.setPicUrlKey(Utils.listToString(new ArrayList<>(picUrlList.keySet())));
        info.setPicUrlValue(joinValues(picUrlList));
        info.setNeedUpload(true);
        DBDelayUploadPic.getInstance().saveOrUpdate(info);
    }
}
