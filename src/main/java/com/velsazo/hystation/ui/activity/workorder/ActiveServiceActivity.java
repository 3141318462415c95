/*
 * Runs one work-order service step, either completing or refusing it: the user fills two fixed
 * before/after photo slots, optional extra photos, videos and a second photo set, plus a text
 * remark, and submits them. The media paths and remark are kept as a draft row per repairItemId in
 * a local ORM table; each media view reloads that row when the screen opens. On submit, setData
 * validates input and fills requestRepair, showTip sets per-photo type flags and asks for
 * confirmation, and confirm builds needUploadPicList and starts uploadImage. uploadImage sends one
 * file at a time, and each callback starts the next, sharing the cursor i and the maps picUrlList
 * and unUploadPicList. When the chain ends, requestCheck posts the record; on success the draft
 * row is dropped, and dbSave queues failed files for a later upload and deletes the local files
 * that were uploaded.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPdfFileAdapter;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPhotoAdapter;
import com.velsazo.hystation.ui.activity.workorder.adapter.StaticPhotoEditAdapter;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.db.OrmLiteDBHelper;
import com.velsazo.hystation.ui.db.ServiceItemInfo;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.entity.RequestRepair;
import com.velsazo.hystation.ui.entity.StartRepairInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.photo.PhotoEditMarkView;
import com.velsazo.hystation.ui.widget.photo.VideoEditView;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.NetUtils;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.RegexUtils;
import com.velsazo.hystation.util.Utils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Relies on inherited members that are not declared in this class: userInfo, dialog,
 * commitViewModel and showDialog. It also acts as the click listener for its own views.
 */
public class ActiveServiceActivity extends BaseActivity {
    private EditText et_info;
    private Button btn_addRepair;
    private PhotoEditMarkView mPhotoView;
    private PhotoEditMarkView photoViewZJ;
    private VideoEditView mVideoView;
    private RecyclerView recycle_view;

    private StaticPhotoEditAdapter mPhotoEditAdapter;
    private RepairItemDetailInfo mRepairItemDetailInfo;

    private ViewGroup mView_dealWay;
    private ConstraintLayout mClFujian;
    private RecyclerView mRvPic, mRvPdf;

    /**
     * Has three slots, and createView builds one equal-width option per slot. Blank entries become
     * invisible placeholders, so the single real option takes one third of the row.
     * repulseDealWays is indexed with the same counter and so must be at least as long.
     */
    private final String[] dealWays = new String[]{"完成服务", "", ""};
    private final String[] repulseDealWays = new String[]{"拒绝服务", "", ""};
    /**
     * Labels of the two required fixed photo slots. setData checks indices 0 and 1 of the
     * adapter's list against this array, and showTip gives the first two photos the type flags "1"
     * and "2".
     */
    private final String[] names = new String[]{"维修前", "维修后"};
    private WorkOrderFlag workOrderFlag;
    private final String TAG = ActiveServiceActivity.class.getSimpleName();
    /**
     * "2" means every file in needUploadPicList has a URL in picUrlList; "1" means at least one
     * did not upload, or there were no files. It is sent as failFlag, and dbSave only queues
     * delayed uploads when it is "1".
     */
    private String failFlag = "1";
    private ArrayList<TextView> textViews = new ArrayList<>(); // 选择说明文字
    /**
     * Other methods compare this with "片管支持" to decide between the extra photo and video views and
     * photoViewZJ.
     */
    private String dealWay = "完成服务";  // 处理方式
    private RequestRepair requestRepair = new RequestRepair();
    /**
     * Keyed by the file's position in needUploadPicList. A TreeMap keeps the keys ascending, so
     * dbSave can store keySet and values as two parallel lists whose entries line up.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>(); // 需要上传但未上传(上传失败)的图片集合
    private List<String> needUploadPicList = new ArrayList<>(); // 需要上传的图片集合
    /**
     * Uses the same positional keys as unUploadPicList. For example, with three files where the
     * second fails twice, this ends as {0=url0, 2=url2} and unUploadPicList as {1=path1}. values()
     * then yields URLs in upload order.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>(); // 已上传的图片集合
    /**
     * Local paths whose upload succeeded; dbSave deletes these files after a successful submit.
     */
    private List<String> uploadPicList = new ArrayList<>(); //上传到服务器后删除原文件
    /**
     * Shared cursor of the upload chain. Every upload callback reads and advances it, and it is
     * the key written into picUrlList and unUploadPicList. confirm resets it to 0 before starting.
     */
    private int i = 0; //当前上传的图片index，默认值0
    private boolean isRequestData;
    /**
     * Built in initData by appending the elapsed-realtime milliseconds to the work-order code; for
     * example, code "WO1" at 123456 ms gives "WO1123456".
     */
    private String mUniqueIndex;

    /**
     * Binds the views and starts location updates. Both the back arrow and the submit button use
     * this activity as their listener, and initEvent switches on their two ids.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_service);
        setTitleBarColor(R.color.bgColor);
        mClFujian = findViewById(R.id.cl_fujian);
        mRvPic = findViewById(R.id.rv_pic);
        mRvPdf = findViewById(R.id.rv_pdf);
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        et_info = findViewById(R.id.et_operateInfo);
        btn_addRepair = findViewById(R.id.btn_addRepair);
        mView_dealWay = findViewById(R.id.view_dealway);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btn_addRepair.setOnClickListener(this);
        //定位服务
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Both extras are cast and used without a check for a missing extra: workOrderFlag is read
        // on the next line, and each init*View method reads mRepairItemDetailInfo.repairItemId.
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        //获取唯一索引值
        mUniqueIndex = workOrderFlag.getWoCode() + SystemClock.elapsedRealtime();
        // Must run after initView has found et_info, because createView sets its hint and, for tag
        // 2, its text.
        createView(mView_dealWay);

        // Each of these methods queries the draft row by repairItemId on its own and restores only
        // its own list. They must all run before the tag 1 block below, which hides the views they
        // create.
        initStaticPhotoView();
        initAddPhotoView();
        initAddVideoView();
        initAddZJPhotoView();

        //拒绝服务不需要拍照
        if (workOrderFlag.getActiveServiceTag() == 1) {
            // Only visibility changes here. onSave and saveRemarkToDB still read the lists of
            // these hidden views, and confirm uploads photoViewZJ's list in the refusal case.
            recycle_view.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            photoViewZJ.setVisibility(View.GONE);
        }

        //显示之前的附件
        if (workOrderFlag.getActiveServiceTag() == 2) {
            // Earlier attachments are stored as two ';'-separated strings. An empty value or the
            // marker "no_data" means there is nothing to show.
            if (mRepairItemDetailInfo != null) {
                if (!mRepairItemDetailInfo.activeFilePath.equals("no_data") && !mRepairItemDetailInfo.activeFilePath.isEmpty()) {
                    mClFujian.setVisibility(View.VISIBLE);
                    // Paths containing ".pdf" go to the PDF list and all others to the image grid,
                    // while names are filtered by the same test. For example, paths "a.jpg;b.pdf"
                    // with names "a.jpg;b.pdf" give pic [a.jpg], pdf [b.pdf] and name [b.pdf]. The
                    // two PDF lists pair up by position only if each name carries the same
                    // extension as its path.
                    List<String> filePathList = Arrays.asList(mRepairItemDetailInfo.activeFilePath.split(";"));
                    List<String> fileNameList = Arrays.asList(mRepairItemDetailInfo.activeFileName.split(";"));
                    List<String> picFilePath = new ArrayList<>();
                    List<String> pdfFilePath = new ArrayList<>();
                    List<String> pdfFileName = new ArrayList<>();
                    if (filePathList.size() != 0) {
                        for (String s : filePathList) {
                            if (s.contains(".pdf")) {
                                pdfFilePath.add(s);
                            } else {
                                picFilePath.add(s);
                            }
                        }
                    }

                    if (fileNameList.size() != 0) {
                        for (String s : fileNameList) {
                            if (s.contains(".pdf")) {
                                pdfFileName.add(s);
                            }
                        }
                    }

                    if (picFilePath.size() != 0) {
                        // Shown in a three-column grid.
                        MyPhotoAdapter myPhotoAdapter = new MyPhotoAdapter(this, picFilePath);
                        mRvPic.setLayoutManager(new GridLayoutManager(this, 3));
                        mRvPic.setAdapter(myPhotoAdapter);
                        mRvPic.setVisibility(View.VISIBLE);
                    }

                    if (pdfFilePath.size() != 0) {
                        // Names and paths are handed over together as parallel lists.
                        MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(this, TAG);
                        mRvPdf.setLayoutManager(new LinearLayoutManager(this));
                        mRvPdf.setAdapter(myPdfFileAdapter);
                        myPdfFileAdapter.setData(pdfFileName, pdfFilePath);
                        mRvPdf.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            // Saves the draft, including the remark, before leaving, so the media and the text
            // survive a reopen.
            case R.id.iv_arrow:
                saveRemarkToDB(); //保存数据
                finish();
                break;
            case R.id.btn_addRepair: // 点击提交按钮
                // setData only validates and builds the request; uploads start after showTip and
                // confirm.
                setData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns here before onSave, so the draft row is not
        // rewritten.
        if (resultCode == RESULT_OK) {
            // Request code 10001 goes to the fixed-slot adapter. Any other code goes either to
            // both the extra photo and video views or to photoViewZJ alone, depending on dealWay.
            if (requestCode == 10001) {
                mPhotoEditAdapter.setTakePhotoData();
            } else {
                if (!"片管支持".equals(dealWay)) {
                    mPhotoView.onActivityResult(requestCode, resultCode, data);
                    mVideoView.onActivityResult(requestCode, resultCode, data);
                } else {
                    photoViewZJ.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            return;
        }
        // Writes the draft after every accepted capture, so new media paths are on disk before the
        // user leaves the screen.
        onSave();

    }

    /**
     * 保存拍照数据到数据库
     */
    public void onSave() {
        // Upserts the draft row for repairItemId inside a transaction opened at a savepoint and
        // rolls back to it on any exception. A new row also gets repairItemId and username; an
        // existing row keeps both. Only the four media lists and woCode are written, never remark,
        // so a remark saved earlier by saveRemarkToDB stays in place.
        Dao<ServiceItemInfo, Integer> dao;
        Savepoint savepoint = null;
        AndroidDatabaseConnection connection = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            dao = dbHelper.getDao(ServiceItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The boolean opens the ORMLite connection in read-write mode, which the create and
            // update calls need.
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);
            //先查询是否已有记录
            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
            ServiceItemInfo serviceItemInfo;
            if (info.size() == 0) {
                serviceItemInfo = new ServiceItemInfo();
                serviceItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                serviceItemInfo.username = userInfo.getAccountId();
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                // Each list is serialized with Utils.listToString; the init*View methods read it
                // back with Utils.stringToList.
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                dao.create(serviceItemInfo);
            } else {
                serviceItemInfo = info.get(0);
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                dao.createOrUpdate(serviceItemInfo);
            }
            connection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 创建选择处理方式控件
     */
    private void createView(ViewGroup view_dealway) {
        // Each slot becomes a TextView with width 0 and weight 1, so the slots share the row
        // equally; a dp5 gap sits after every slot except the last. The ids 0, 1 and 2 come from
        // the loop index. Blank labels are made INVISIBLE rather than GONE so they still take
        // their share of the width. A label equal to "完成服务" or "拒绝服务" is drawn as checked and sets
        // the remark hint that matches the tag.
        for (int i = 0; i < dealWays.length; i++) {
            TextView textView = new TextView(getApplicationContext());
            textView.setBackgroundResource(R.drawable.button_uncheck);
            textView.setTextColor(getResources().getColor(R.color.textTipColor));
            textView.setTextSize(12);
            textView.setId(i);
            textView.setGravity(Gravity.CENTER);
            int dp5 = DensityUtil.dip2px(5);
            textView.setPadding(dp5, dp5, dp5, dp5);
            if (workOrderFlag.getActiveServiceTag() == 1) {
                textView.setText(repulseDealWays[i]);
            } else {
                textView.setText(dealWays[i]);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;

            if (i != dealWays.length - 1) {
                layoutParams.rightMargin = dp5;
            }
            textView.setLayoutParams(layoutParams);
            textViews.add(textView);
            if (textView.getText().equals("")) {
                textView.setVisibility(View.INVISIBLE);
            }

            if (textView.getText().equals("完成服务") || textView.getText().equals("拒绝服务")) {
                textView.setBackgroundResource(R.drawable.button_check);
                textView.setTextColor(getResources().getColor(R.color.bgColor));
                if (workOrderFlag.getActiveServiceTag() != 1) {
                    et_info.setHint("请描述处理过程，至少5个字。");
                } else {
                    et_info.setHint("请输入拒绝服务原因，至少5个字。");
                }
            }
            view_dealway.addView(textView, i);
        }

        // Tag 2 pre-fills the remark from the item's remark1 field.
        if (workOrderFlag.getActiveServiceTag() == 2) {
            et_info.setText(mRepairItemDetailInfo.remark1);
        }
    }


    /**
     * 显示拍照视图
     */
    private void initStaticPhotoView() {
        // Two labelled slots in a two-column grid, one per entry of names.
        mPhotoEditAdapter = new StaticPhotoEditAdapter(this, 2, Arrays.asList(names), R.layout.list_item_mark_image_big);
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);

        // Missing files are replaced by "" rather than removed, so each remaining path keeps its
        // slot index. For example, ["/a.jpg","/gone.jpg"] becomes ["/a.jpg",""], and setData then
        // asks for the second photo again.
        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);

        String keyCheckStaticPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckStaticPhotoListStr = serviceItemInfo.keyCheckStaticPhotoList;
        }
        if (!TextUtils.isEmpty(keyCheckStaticPhotoListStr)) {
            List<String> keyCheckStaticPhotoList = Utils.stringToList(keyCheckStaticPhotoListStr);
            //校验路径是否还存在
            for (int i = 0; i < keyCheckStaticPhotoList.size(); i++) {
                File file = new File(keyCheckStaticPhotoList.get(i));
                if (!file.exists()) {
                    keyCheckStaticPhotoList.set(i, "");
                }
            }
            mPhotoEditAdapter.setUrlList(keyCheckStaticPhotoList);
        }

        // Runs on each slot tap, so the watermark uses the location current at that moment: the
        // address, a newline, then the label and "lon,lat".
        mPhotoEditAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object object) {
                // 将定位信息传递给PhotoEditAdapter作为照片的Mark
                mPhotoEditAdapter.setLocationAddr(MyApplication.getInstance().getCurrentAddress() + "\n" + " 经纬度：" + MyApplication.getInstance().getdLon() + "," + MyApplication.getInstance().getdLat());
            }
        });
    }

    /**
     * Allows at most 8 extra photos. Restoring drops paths whose files are gone, because order has
     * no meaning here, unlike in the fixed slots.
     */
    private void initAddPhotoView() {
        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(8, 3, null);

        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyCheckAddPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckAddPhotoListStr = serviceItemInfo.keyCheckAddPhotoList;
        }
        //恢复数据
        if (!TextUtils.isEmpty(keyCheckAddPhotoListStr)) {
            List<String> keyCheckAddPhotoList = Utils.stringToList(keyCheckAddPhotoListStr);
            List<String> removeList = new ArrayList<String>();
            //校验路径是否还存在
            for (String path : keyCheckAddPhotoList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            //移除不存在的图
            keyCheckAddPhotoList.removeAll(removeList);

            if (keyCheckAddPhotoList != null && keyCheckAddPhotoList.size() > 0)
                mPhotoView.setList(keyCheckAddPhotoList, null);
        }

    }

    private void showVideoEditView() {
        // The video view becomes visible only when the station's isVideo flag is "1".
        // TextUtils.equals also handles a null flag, leaving the view as the layout set it.
        if (TextUtils.equals(MyApplication.getInstance().getStationInfo().getIsVideo(), "1")) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    private void initAddVideoView() {
        mVideoView = findViewById(R.id.photoview_video);
        showVideoEditView();
        // Allows at most 5 videos, restored and filtered like the extra photos.
        mVideoView.setMaxCount(5, 3, null);

        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyCheckAddVideoListStr = "";
        if (serviceItemInfo != null) {
            keyCheckAddVideoListStr = serviceItemInfo.keyCheckAddVideoList;
        }
        //恢复数据
        if (!TextUtils.isEmpty(keyCheckAddVideoListStr)) {
            List<String> keyCheckAddVideoList = Utils.stringToList(keyCheckAddVideoListStr);
            List<String> removeList = new ArrayList<String>();
            //校验路径是否还存在
            for (String path : keyCheckAddVideoList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            //移除不存在的视频
            keyCheckAddVideoList.removeAll(removeList);

            if (keyCheckAddVideoList != null && keyCheckAddVideoList.size() > 0)
                mVideoView.setList(keyCheckAddVideoList, null);
        }

    }

    private void initAddZJPhotoView() {
        photoViewZJ = findViewById(R.id.photoview_zhuanjia);
        // Allows at most 10 photos in this set, restored the same way.
        photoViewZJ.setMaxCount(10, 3, null);

        ServiceItemInfo serviceItemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
        String keyZJAddPhotoListStr = "";
        if (serviceItemInfo != null) {
            keyZJAddPhotoListStr = serviceItemInfo.keyZJAddPhotoList;
        }
        //恢复数据
        if (!TextUtils.isEmpty(keyZJAddPhotoListStr)) {
            List<String> keyZJAddPhotoList = Utils.stringToList(keyZJAddPhotoListStr);
            List<String> removeList = new ArrayList<String>();
            //校验路径是否还存在
            for (String path : keyZJAddPhotoList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            //移除不存在的图
            keyZJAddPhotoList.removeAll(removeList);

            if (keyZJAddPhotoList != null && keyZJAddPhotoList.size() > 0)
                photoViewZJ.setList(keyZJAddPhotoList, null);
        }

    }

    /**
     * 提供静态拍照图片的预览数据
     */
    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        // Returns an empty list when dealWay selects the second photo set; otherwise it returns
        // the adapter's preview data for the fixed slots.
        ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
        if (!"片管支持".equals(dealWay)) {
            mPhotos = mPhotoEditAdapter.getPreviewPhotoData();
        }
        return mPhotos;
    }

    /**
     * 提供多拍照图片的预览数据
     */
    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    /**
     * 提供视频的预览数据
     */
    public ArrayList<MediaPhoto> getAddPreviewVideoData() {
        return mVideoView.getPreviewPhotoData();
    }


    /**
     * 保留备注信息数据
     */
    private void saveRemarkToDB() {
        //如果是拒绝服务，不保存
        if (workOrderFlag.getActiveServiceTag() == 1) {
            return;
        }

        // Performs the same transactional upsert as onSave but also stores the remark text. It
        // returns early for refusals (tag 1), so refusal reasons are never drafted.
        Dao<ServiceItemInfo, Integer> dao;
        Savepoint savepoint = null;
        AndroidDatabaseConnection connection = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            dao = dbHelper.getDao(ServiceItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            connection = new AndroidDatabaseConnection(db, true);
            savepoint = connection.setSavePoint("start");
            connection.setAutoCommit(false);
            //先查询是否已有记录
            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", mRepairItemDetailInfo.repairItemId).query();
            ServiceItemInfo serviceItemInfo;
            if (info.size() == 0) {
                serviceItemInfo = new ServiceItemInfo();
                serviceItemInfo.repairItemId = mRepairItemDetailInfo.repairItemId;
                serviceItemInfo.username = userInfo.getAccountId();
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                serviceItemInfo.remark = et_info.getText().toString();
                dao.create(serviceItemInfo);
            } else {
                serviceItemInfo = info.get(0);
                serviceItemInfo.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                serviceItemInfo.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                serviceItemInfo.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                serviceItemInfo.keyZJAddPhotoList = Utils.listToString(photoViewZJ.getPhotoList());
                serviceItemInfo.remark = et_info.getText().toString();
                serviceItemInfo.woCode = workOrderFlag.getWoCode();
                dao.createOrUpdate(serviceItemInfo);
            }
            connection.commit(savepoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                connection.rollback(savepoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    //校验输入并组装提交参数
    private void setData() {
        // Runs the checks in this order: fixed photos (except for refusals), dealWay, remark
        // content, minimum length, network. The first failing check shows a toast and ends the
        // submit. get(i) assumes the adapter list holds at least one entry per name.
        List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
        if (workOrderFlag.getActiveServiceTag() != 1) {
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.isEmpty(staticPhotoList.get(i))) {
                    ToastUtils.showShort("请添加" + names[i] + "照片");
                    return;
                }
            }
        }


        // 处理方式为空
        if (TextUtils.isEmpty(dealWay)) {
            ToastUtils.showShort("请选择处理方式");
            return;
        }
        String content = et_info.getText().toString();
        String msg = "请输入处理过程";
        if (workOrderFlag.getActiveServiceTag() == 1) {
            msg = "请输入拒绝服务原因";
        }
        // A false result from RegexUtils.isContentEmpty ends the submit here; msg and the limit
        // 100 are passed to it.
        if (RegexUtils.isContentEmpty(getApplicationContext(), content, msg, 100)) {
        } else {
            return;
        }

        // The 5-character minimum is enforced here, separately from the check above.
        if (content.length() < 5) {
            if (workOrderFlag.getActiveServiceTag() != 1) {
                ToastUtils.showShort("处理过程最少5个字，最多100个字");
            } else {
                ToastUtils.showShort("拒绝服务原因最少5个字，最多100个字");
            }
            return;
        }

        // Network is checked before requestRepair is filled, so an offline tap changes nothing.
        boolean isConnected = NetUtils.isConnected(getApplicationContext());
        if (!isConnected) {
            ToastUtils.showShort("请连接网络");
            return;
        }
        requestRepair.setToken(userInfo.getToken());
        requestRepair.setWoCode(workOrderFlag.getWoCode());

        //维修方式
        if (workOrderFlag.getActiveServiceTag() == 1) { //拒绝服务,维修方式传10
            // Tag 1 sends "10" and tag 2 sends "20"; any other tag leaves whatever maintenanceWay
            // requestRepair already held.
            requestRepair.setMaintenanceWay("10");
        } else if (workOrderFlag.getActiveServiceTag() == 2) {
            requestRepair.setMaintenanceWay("20");
        }

        //维修方式为10或20时带上激活信息
        if (requestRepair.getMaintenanceWay().equals("10") || requestRepair.getMaintenanceWay().equals("20")) {
            // Both the "10" and "20" ways carry the item's active id, code and name.
            requestRepair.setActiveId(mRepairItemDetailInfo.activeId);
            requestRepair.setActiveCode(mRepairItemDetailInfo.activeCode);
            requestRepair.setActiveName(mRepairItemDetailInfo.activeName);
        }

        requestRepair.setOpProcess(content);


        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        //如果经纬度为0 ，赋值一个特值
        if (lon == 0 && lat == 0) {
            // The fallback is used only when both coordinates are exactly 0, and then "1" is sent
            // for each. A single zero coordinate is sent as it is.
            requestRepair.setLon("1");
            requestRepair.setLat("1");
        } else {
            requestRepair.setLon(lon + "");
            requestRepair.setLat(lat + "");
        }

        // The same staticPhotoList that passed validation is passed on, so confirm uploads exactly
        // those fixed photos.
        showTip(staticPhotoList, btn_addRepair);
    }

    /**
     * 提交确认弹框
     */
    private void showTip(final List<String> staticPhotoList, final Button button) {
        // Counts fixed slots plus extra photos, or photoViewZJ's photos for the "片管支持" way; videos
        // are not counted. The size sets picFlag: way "4" marks every photo "3", and otherwise the
        // first two get "1" and "2" and the rest "3". For example, size 5 gives
        // "1","2","3","3","3".
        int size;
        if ("片管支持".equals(dealWay)) {
            size = photoViewZJ.getPhotoList().size();
        } else {
            size = staticPhotoList.size() + mPhotoView.getPhotoList().size();
        }
        final List<String> photoTypeList = new ArrayList<>();
        photoTypeList.clear();
        if (requestRepair.getMaintenanceWay().equals("4")) {
            for (int j = 0; j < size; j++) {
                photoTypeList.add("3");
            }
        } else {
            photoTypeList.add("1");
            photoTypeList.add("2");
            for (int j = 0; j < size - 2; j++) {
                photoTypeList.add("3");
            }
        }
        requestRepair.setPicFlag(Utils.listToString(photoTypeList));
        // Asks for confirmation only when there are photos and the action is not a refusal.
        // Cancelling does nothing, and the button stays enabled for another try.
        if (size > 0 && workOrderFlag.getActiveServiceTag() != 1) {
            MyMessageDialog dialog = showDialog("共" + size +  "张照片，确认上传？", true);
            dialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    confirm(staticPhotoList, button);
                }

                @Override
                public void cancelMethod() {

                }
            });
        } else {
            confirm(staticPhotoList, button);
        }
    }

    /**
     * Rebuilds the upload list from the views' current state. Non-empty fixed slots come first,
     * then extra photos, then videos, so positions 0 and 1 match picFlag "1" and "2". Refusals use
     * photoViewZJ's list instead. Files that no longer exist are dropped before the chain starts.
     */
    private void confirm(List<String> staticPhotoList, final Button button) {
        unUploadPicList.clear();
        needUploadPicList.clear();
        if (workOrderFlag.getActiveServiceTag() != 1) {
            addStaticPhotoUrl(needUploadPicList, staticPhotoList);
            needUploadPicList.addAll(mPhotoView.getPhotoList());  // 所有的阶段照片
            needUploadPicList.addAll(mVideoView.getPhotoList());  // 所有的阶段视频
        } else {
            needUploadPicList.addAll(photoViewZJ.getPhotoList());  // 所有的专家照片
        }

        // Clearing this keeps URLs from an earlier attempt from counting toward the all-uploaded
        // check.
        picUrlList.clear();
        List<String> removeList = new ArrayList<String>();
        //校验路径是否还存在
        for (String path : needUploadPicList) {
            File file = new File(path);
            if (!file.exists()) {
                removeList.add(path);
            }
        }
        //移除不存在的图
        needUploadPicList.removeAll(removeList);
        //判断静态拍照的图是否都还存在，不存在就提示用户重新进入
        boolean isContainsStaticPhoto = true;
        if (!"片管支持".equals(dealWay)) {
            // Each fixed photo passed validation, so if one was filtered out as missing, the
            // submit is stopped instead of sending the record without it.
            isContainsStaticPhoto = needUploadPicList.containsAll(staticPhotoList);
        }
        // This progress dialog is the one later handed to BaseObserver in requestCheck.
        dialog.show();
        if (needUploadPicList.size() > 0 && isContainsStaticPhoto) {
            i = 0;
            // The button stays disabled through the chain; only the fail and onError callbacks of
            // the submit enable it again.
            button.setEnabled(false);
            uploadImage(needUploadPicList.get(i), false);
        } else {
            if (workOrderFlag.getActiveServiceTag() != 1) {
                ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
                dialog.dismiss();
            } else {
                // A refusal with nothing to upload submits at once with failFlag "1".
                failFlag = "1";
                requestCheck();
            }
        }
    }

    private void addStaticPhotoUrl(List<String> needUploadPicList, List<String> staticPhotoList) {
        // Empty slots are skipped, and the order of the filled slots is kept.
        for (int i = 0; i < staticPhotoList.size(); i++) {
            if (!TextUtils.isEmpty(staticPhotoList.get(i))) {
                needUploadPicList.add(staticPhotoList.get(i));
            }
        }
    }

    /**
     * 全部上传完毕后调用提交接口
     */
    private void requestCheck() {
        // Guards against a second submit while one is running. A saved result or a failure resets
        // the flag.
        if (isRequestData) {
            return;
        }
        // The URL lists are rebuilt only when every file uploaded. Otherwise failFlag is forced to
        // "1", and picUrl and mediaUrl keep whatever requestRepair already held.
        isRequestData = true;
        // 状态码为2，说明全都上传成功， failFlag为2
        if ("2".equals(failFlag) && !EmptyUtil.isEmpty(picUrlList)) {
            // URLs ending in "mp4" go to mediaUrl and all others to picUrl. TreeMap order keeps
            // each list in upload order.
            List<String> picUrlArray = new ArrayList<>();
            List<String> mediaUrlArray = new ArrayList<>();
            if (picUrlList != null && picUrlList.size() > 0) {
                for (String media : picUrlList.values()) {
                    if (media.endsWith("mp4")) {
                        mediaUrlArray.add(media);
                    } else {
                        picUrlArray.add(media);
                    }
                }
            }
            requestRepair.setPicUrl(Utils.listToString(picUrlArray));
            requestRepair.setMediaUrl(Utils.listToString(mediaUrlArray));
        } else {
            failFlag = "1";
        }

        // A non-refusal with no files returns here after isRequestData was set; nothing in the
        // shown code clears it on this path.
        if (EmptyUtil.isEmpty(needUploadPicList) && workOrderFlag.getActiveServiceTag() != 1) {
            ToastUtils.showShort("请重新上传照片或视频");
            return;
        }
        requestRepair.setFailFlag(failFlag);
        // Counts every file that was attempted, including those that failed and were queued in
        // unUploadPicList.
        requestRepair.setTotalFileCnt(String.valueOf(needUploadPicList.size()));

        requestRepair.setOpType("2");
        HashMap<String, Object> map = new HashMap<>();
        // matterList is added only when requestRepair has matters. Each MatterInfo is flattened
        // into a map of its fields.
        if (!EmptyUtil.isEmpty(requestRepair) && !EmptyUtil.isEmpty(requestRepair.getMatterList())) {
            ArrayList<HashMap<String, Object>> mapInfo = new ArrayList<>();
            for (MatterInfo info : requestRepair.getMatterList()) {
                HashMap<String, Object> ma = new HashMap<>();
                ma.put("isEdit", info.isEdit);
                ma.put("maintenceModel", info.getMaintenceModel());
                ma.put("num", info.getNum());
                ma.put("dutyMantence", info.getDutyMantence());
                ma.put("oldMatterCode", info.getOldMatterCode());
                ma.put("oldMatterName", info.getOldMatterName());
                ma.put("newMatterCode", info.getNewMatterCode());
                ma.put("newMatterName", info.getNewMatterName());
                ma.put("oldUniqueCode", info.getOldUniqueCode());
                ma.put("newUniqueCode", info.getNewUniqueCode());
                ma.put("oldIsVipMatter", info.getOldIsVipMatter());
                ma.put("newIsVipMatter", info.getNewIsVipMatter());
                mapInfo.add(ma);
            }
            map.put("matterList", mapInfo);
        }
        map.put("token", requestRepair.getToken());
        map.put("woCode", requestRepair.getWoCode());
        map.put("maintenanceWay", requestRepair.getMaintenanceWay()); // 维修方式
        map.put("picUrl", requestRepair.getPicUrl());
        map.put("opProcess", requestRepair.getOpProcess());
        map.put("lon", requestRepair.getLon());
        map.put("lat", requestRepair.getLat());
        map.put("failFlag", requestRepair.getFailFlag());
        map.put("opType", requestRepair.getOpType());
        map.put("picFlag", requestRepair.getPicFlag());
        map.put("activeId", requestRepair.getActiveId());
        map.put("activeCode", requestRepair.getActiveCode());
        map.put("activeName", requestRepair.getActiveName());
        map.put("replacementType", requestRepair.getReplacementType());
        map.put("faultRecordId", requestRepair.getFaultRecordId());
        map.put("diagnosisCount", requestRepair.getDiagnosisCount());
        map.put("totalFileCnt", requestRepair.getTotalFileCnt());
        map.put("mediaUrl", requestRepair.getMediaUrl());

        // A non-empty result map finishes the flow. The draft row is deleted, dbSave queues failed
        // files and removes uploaded ones, and the activity closes. recordId becomes "" when the
        // server leaves it empty.
        commitViewModel.secRepair(map).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object result) {
                super.success(code, result);
                if (!EmptyUtil.isEmpty(result)) {
                    Map<String, Object> map = (Map<String, Object>) result;
                    if (!EmptyUtil.isEmpty(map)) {
                        StartRepairInfo info = new StartRepairInfo();
                        info.setRecordId(!EmptyUtil.isEmpty(map.get("recordId")) ? ("" + map.get("recordId")) : "");
                        //删除本地缓存的记录
                        deleteDB(mRepairItemDetailInfo.repairItemId);
                        dbSave(info);
                        ToastUtils.showShort("提交成功");
                        isRequestData = false;
                        finish();
                    }
                }
            }

            @Override
            public void fail(int code, Object o) {
                // Both failure paths clear the in-flight flag and enable the button, so the user
                // can submit again.
                super.fail(code, o);
                isRequestData = false;
                btn_addRepair.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isRequestData = false;
                btn_addRepair.setEnabled(true);
            }
        });
    }

    /**
     * Posts one file as multipart, together with the account id and the file's MD5. The MIME type
     * is chosen by whether the path ends in "mp4". Only one request is in flight at a time,
     * because each callback starts the next upload.
     */
    private void uploadImage(final String filePath, final boolean reUpload) {
        LogUtil.d("filePath:" + filePath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        String url = CommentConfig.uploadPic;
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        try {
            md5Str = MD5.md5(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        requestParams.setMultipart(true);

        if (filePath.endsWith("mp4")) {
            requestParams.addBodyParameter("file", new File(filePath), "video/quicktime");
        } else {
            requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        }

        LogUtil.d("requestParams>>>" + requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response needs status, message and data. A missing key throws
                    // JSONException, which is handled like a failed upload. data is read before
                    // status is checked, so a non-200 reply without data also ends in onFail.
                    int status = jsonObject.getInt("status");
                    jsonObject.getString("message");
                    JSONObject object = jsonObject.getJSONObject("data");
                    if (200 == status) { // 上传成功
                        String fullPath = object.getString("fullPath");
                        if (fullPath == null || fullPath.isEmpty()) {
                            onFail();
                            return;
                        }
                        // Stores the URL under the current cursor, then remembers the local path
                        // so dbSave can delete it later.
                        picUrlList.put(i, fullPath);

                        if (!uploadPicList.contains(filePath)) {
                            uploadPicList.add(filePath);
                        }

                        LogUtil.d("picUrlList:" + (picUrlList + ""));
                        LogUtil.d("uploadPicList:" + (uploadPicList + ""));
                        LogUtil.d("needUploadPicList:" + (needUploadPicList + ""));
                        i++;
                        // After the last file, failFlag becomes "2" only if every position has a
                        // URL. For example, 3 files with the second failing twice give picUrlList
                        // of size 2, which is not 3, so "1" is sent.
                        if (needUploadPicList.size() == i) {
                            if (needUploadPicList.size() == picUrlList.size()) {
                                failFlag = "2";
                                requestCheck();
                            } else {
                                failFlag = "1";
                                requestCheck();
                            }
                        } else {
                            uploadImage(needUploadPicList.get(i), false);
                        }
                    } else {
                        onFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("----onError");
                onFail();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.d("----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtil.d("----onFinished");
            }

            // If every position already has a URL, it submits with "2". Otherwise the first
            // failure of a file retries the same file with reUpload true, and a second failure
            // records the path under i and moves on. Each file therefore gets at most two
            // attempts, and after the last file it submits with "1".
            private void onFail() {
                if (needUploadPicList.size() == picUrlList.size()) {
                    failFlag = "2";
                    requestCheck();
                } else {
                    if (!reUpload) {
                        uploadImage(needUploadPicList.get(i), true);
                    } else {
                        // Skips a path that is already recorded, so a file is not queued twice.
                        if (!unUploadPicList.values().contains(filePath)) {
                            unUploadPicList.put(i, filePath);
                        }
                        i++;
                        if (needUploadPicList.size() == i) {
                            failFlag = "1";
                            requestCheck();
                        } else {
                            uploadImage(needUploadPicList.get(i), false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the first draft row for the item, or null. When no row exists, get(0) throws, the
     * catch swallows it, and the null is returned; callers treat null as "no draft".
     */
    private ServiceItemInfo queryDB(String indexStr) {
        ServiceItemInfo serviceItemInfo1 = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);

            List<ServiceItemInfo> info = dao.queryBuilder().where().eq("repairItemId", indexStr).query();
            serviceItemInfo1 = info.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceItemInfo1;
    }

    /**
     * Deletes every row whose repairItemId matches; it is called with repairItemId after a
     * successful submit.
     */
    private void deleteDB(String uniqueIndex) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<ServiceItemInfo, Integer> dao = dbHelper.getDao(ServiceItemInfo.class);

            DeleteBuilder<ServiceItemInfo, Integer> deleteBuilder = dao.deleteBuilder();
            Where<ServiceItemInfo, Integer> where = deleteBuilder.where();
            where.eq("repairItemId", uniqueIndex);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a delayed upload only when some file failed, the server returned a recordId and
     * unUploadPicList has entries. The record is looked up by work-order code, account and
     * recordId, or created. It stores the failed positions and paths and the uploaded positions
     * and URLs as parallel lists, then flags the record for upload.
     */
    private void dbSave(StartRepairInfo object) {
        if ("1".equals(failFlag)
                && object != null
                && !TextUtils.isEmpty(object.getRecordId())
                && unUploadPicList.size() > 0) {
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
        // Removing the failed paths first keeps the files still queued for the delayed upload from
        // being deleted.
        uploadPicList.removeAll(unUploadPicList.values());
        for (String s : uploadPicList) {
            File f = new File(s);
            if (f.exists()) {
                f.delete();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // 停止定位服务
        OpeartUtil.stop(this);
        // Stops the location service started in initView before the base teardown.
        super.onDestroy();
    }
}
