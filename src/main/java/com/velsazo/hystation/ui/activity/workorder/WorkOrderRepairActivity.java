/*
 * Records how a work-order fault was handled: a maintenance way picked from a dropdown,
 * before/after or support-call photos, extra photos and videos, materials and a written process.
 * On open it reads the intent, restores any saved draft into the photo views, and requests the
 * assembly list with expert contacts and the maintenance status; the status fills the way list
 * before the saved way is restored. Submitting runs setData, showTip and confirm, uploads queued
 * files one at a time in uploadImage, and requestCheck passes the outcome to secRepair. Drafts
 * live in a RepairItemInfo table row, and files that fail twice are stored by dbSave for later
 * upload.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.AssemblyRvAdapter;
import com.velsazo.hystation.ui.activity.workorder.adapter.StaticPhotoEditAdapter;
import com.velsazo.hystation.ui.activity.workorder.adapter.SuppliesRvAdapter;
import com.velsazo.hystation.ui.activity.workorder.constants.MaintenanceWay;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;
import com.velsazo.hystation.ui.db.OrmLiteDBHelper;
import com.velsazo.hystation.ui.db.RepairItemInfo;
import com.velsazo.hystation.ui.entity.CarCompMaintStatusInfo;
import com.velsazo.hystation.ui.entity.FaultRecordInfo;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.MediaPhoto;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.entity.RequestRepair;
import com.velsazo.hystation.ui.entity.ServerstationAssemblyInfo;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyListDialog;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.ui.widget.photo.PhotoEditMarkView;
import com.velsazo.hystation.ui.widget.photo.VideoEditView;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.CommitOnClickLinser;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.NetUtils;
import com.velsazo.hystation.util.RegexUtils;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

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
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：故障处理页面
 */
public class WorkOrderRepairActivity extends BaseActivity {
    /**
     * Labels of the two fixed photo slots. Its length of 2 also bounds the loop in setData that
     * rejects a submission when either of the first two fixed photo paths is empty.
     */
    private final String[] names = new String[]{"维修前", "维修后"};
    /**
     * Grid holding the two fixed slots; changeUI hides it for the support way.
     */
    private RecyclerView recycle_view;
    private StaticPhotoEditAdapter mPhotoEditAdapter;

    /**
     * Shows matterInfoList; its position field tells onActivityResult which entry an edited
     * material replaces.
     */
    private SuppliesRvAdapter mSuppliesRvAdapter;
    /**
     * Extra photo picker, at most 8. Its paths go into drafts, and into the upload queue for every
     * way except support.
     */
    private PhotoEditMarkView mPhotoView;
    /**
     * Video picker, at most 5, made visible only when the station allows video; its paths join the
     * upload queue after the photos.
     */
    private VideoEditView mVideoView;
    private Button btn_addRepair;
    private Button btn_add_supplies;
    private Button btn_addRepair_small;
    private TextView tv_tip, tv_tip_info;
    private EditText et_info;

    /**
     * Materials added through AddSuppliesActivity. The direct, change and add ways need at least
     * one before submitting, and a confirmed way switch in showClearHint empties it.
     */
    public List<MatterInfo> matterInfoList = new ArrayList<>();

    /**
     * Work order passed in the intent. Its woCode and vinCode feed every request here, and
     * initData dereferences it at once, so the extra must be present.
     */
    private WorkOrderFlag workOrderFlag;
    private RecyclerView mRvSupplies;
    private XCDropDownListView mSelectWay;
    /**
     * Selectable ways in dropdown order. showClearHint maps a clicked position straight into this
     * list, so ways must reach this list and the dropdown in the same order; initData adds four
     * and getCarCompMaintStatus may append more.
     */
    private List<MaintenanceWay> mWays = new ArrayList<>();
    private RecyclerView mRvAssembly;
    private AssemblyRvAdapter mAssemblyRvAdapter;
    private ServerstationAssemblyInfo mInfo;
    private ConstraintLayout mClHuanjianleixin;
    /**
     * One request object filled across setData, showTip and requestCheck before secRepair copies
     * it into a map.
     */
    private RequestRepair requestRepair = new RequestRepair();
    /**
     * Queue index to local path for files that failed on both attempts; the TreeMap keeps the keys
     * ascending for dbSave.
     */
    private Map<Integer, String> unUploadPicList = new TreeMap<>();
    /**
     * Local paths to upload for the current submission, rebuilt by confirm; picIndex walks it in
     * order.
     */
    private List<String> needUploadPicList = new ArrayList<>();
    /**
     * Local paths that uploaded successfully; dbSave deletes these files except those also listed
     * in unUploadPicList.
     */
    private List<String> uploadPicList = new ArrayList<>();
    /**
     * Queue index to server fullPath. Being a TreeMap, its values come out in queue order when
     * requestCheck splits them into picture and video urls.
     */
    private Map<Integer, String> picUrlList = new TreeMap<>();
    /**
     * "2" when every queued file got a url, "1" otherwise; sent as failFlag and checked by dbSave.
     */
    private String failFlag = "1";
    /**
     * Index into needUploadPicList of the file being uploaded. It advances on success and after a
     * second failure, never after a first failure.
     */
    private int picIndex = 0;
    private XCDropDownListView mChangeType;
    private ConstraintLayout mClZhenduanjieguo;
    /**
     * tips[0] is shown for ways that need the two fixed photos, tips[1] for the support way where
     * photos are optional.
     */
    private String[] tips = {"提示：一个故障至少2张照片：维修前和维修后！", "提示：照片可不添加。"};
    /**
     * Draft key for launches other than fromType 3: the woCode followed by elapsed realtime, so
     * each launch writes a fresh row.
     */
    private String mUniqueIndex;
    /**
     * Set true by getCarCompMaintStatus when a protection or care way is appended, and false for
     * any other status without a care coupon.
     */
    private boolean isTipBy = false;
    /**
     * Launch mode from the fromType extra, -1 when absent. 3 resumes an existing repair item
     * described by mRepairItemDetailInfo; after a successful submit, 1 and 2 delete the
     * mUniqueIndex draft.
     */
    private int mFromType;
    /**
     * Set by iscertificationByVin: true on success, false only when the check fails with code 510.
     */
    private boolean isRealName = false;
    /**
     * Saved repair item from the mData extra. Read only when fromType is 3, or in initSelectWay,
     * which checks it for null first.
     */
    private RepairItemDetailInfo mRepairItemDetailInfo;
    public MaintenanceWay dealWay;//记录维修方式

    /**
     * Last fault record from syncServerstationFaultRecord; the tv_tip_info click and change-repair
     * submission read its id.
     */
    private FaultRecordInfo mFaultRecordInfo;
    /**
     * Response code of the latest fault-record sync, success or failure. setData needs 200 before
     * a change repair of any type but the last.
     */
    private int mFaultResultCode;
    /**
     * Calibration result row. queryDemarcateStatus shows it, and choosing any change type other
     * than the second hides it.
     */
    private RelativeLayout mRlCalibration;
    private TextView tvCalibrationResult;
    private Button btnCalivration;
    /**
     * Photo picker for the support way, at most 10. Its paths are always saved in drafts, but they
     * are uploaded only when the support way is selected.
     */
    private PhotoEditMarkView photoview_zhuanjia;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_repair);
        setTitleBarColor(R.color.bgColor);
        mRvSupplies = findViewById(R.id.rv_supplies);
        mRvSupplies.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btn_get).setOnClickListener(this);

        mChangeType = findViewById(R.id.xc_huanjianleixin);
        // changeTypeNames is an instance field set at construction, so it is already filled here
        // even though it is declared further down.
        mChangeType.setItemsData(Arrays.asList(changeTypeNames));
        mChangeType.setDefaultData("请选择");
        mClHuanjianleixin = findViewById(R.id.cl_huanjianleixin);
        mRlCalibration = findViewById(R.id.cl_calibration_result);
        mClZhenduanjieguo = findViewById(R.id.cl_zhenduanjieguo);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        tv_tip = findViewById(R.id.tv_tip);
        tv_tip_info = findViewById(R.id.tv_tip_info);
        tvCalibrationResult = findViewById(R.id.tv_calibration_result);
        btnCalivration = findViewById(R.id.btn_calibration);
        btnCalivration.setOnClickListener(this);
        tv_tip_info.setOnClickListener(this);
        et_info = findViewById(R.id.et_operateInfo);
        btn_addRepair = findViewById(R.id.btn_addRepair);
        btn_add_supplies = findViewById(R.id.btn_add_supplies);
        btn_addRepair_small = findViewById(R.id.btn_addRepair_small);
        btn_add_supplies.setOnClickListener(this);
        btn_addRepair_small.setOnClickListener(this);
        mSelectWay = findViewById(R.id.view_select_way);
        mSelectWay.setDefaultData("请选择");

        mRvAssembly = findViewById(R.id.rv_assembly);
        // Assembly entries are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAssembly.setLayoutManager(layoutManager);

        btn_addRepair.setOnClickListener(this);
        // The last change type (position 4) hides both the diagnosis and calibration rows. Any
        // other type re-syncs the fault record, and only the second type (position 1) also queries
        // the calibration status.
        mChangeType.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 4) {
                    mClZhenduanjieguo.setVisibility(View.GONE);
                    mRlCalibration.setVisibility(View.GONE);
                } else {
                    // Placeholder until the sync callback replaces it; a syncResult outside 0 to 2
                    // leaves it showing.
                    tv_tip_info.setText("加载中......");
                    mClZhenduanjieguo.setVisibility(View.VISIBLE);
                    //调用诊断记录同步接口
                    syncServerstationFaultRecord(userInfo.getToken(), workOrderFlag.getWoCode(),
                            workOrderFlag.getVinCode());
                    if (position == 1) {
                        queryDemarcateStatus(userInfo.getToken(), workOrderFlag.getWoCode());
                    } else
                        mRlCalibration.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Request code for RecorderReplaceActivity, used by the calibration button and by
     * queryDemarcateStatus. onActivityResult re-queries calibration when that screen returns OK
     * with data.
     */
    public static int RECORDER_REQUEST_CODE = 1;

    /**
     * Change-type names. The zero-based dropdown position plus one is sent as replacementType, so
     * the first entry sends "1" and the last (position 4) sends "5".
     */
    private final String[] changeTypeNames = new String[]{"尿素泵", "行驶记录仪", "车身电脑", "电路板", "其他"};

    /**
     * Reads the intent extras, seeds the four base ways, builds both adapters and restores drafts
     * into the photo views. It then starts the assembly and maintenance-status requests. The photo
     * views must exist before onSave or saveRemarkToDB touch them.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        mFromType = intent.getIntExtra("fromType", -1);
        mWays.add(MaintenanceWay.DIRECTREPAIR);
        mWays.add(MaintenanceWay.CHANGEREPAIR);
        mWays.add(MaintenanceWay.ADDREPAIR);
        mWays.add(MaintenanceWay.SUPPORTREPAIR);
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        // Example: woCode W1 with an elapsed realtime of 5000 gives W15000. Because the key
        // changes on each launch, a later launch does not look up a draft stored under it.
        mUniqueIndex = workOrderFlag.getWoCode() + SystemClock.elapsedRealtime();
        mSuppliesRvAdapter =
                new SuppliesRvAdapter(this, workOrderFlag.getVinCode(), workOrderFlag.getWoCode());
        mRvSupplies.setAdapter(mSuppliesRvAdapter);
        mAssemblyRvAdapter = new AssemblyRvAdapter(this, workOrderFlag);
        mRvAssembly.setAdapter(mAssemblyRvAdapter);
        // These four calls read mFromType and mRepairItemDetailInfo, so they must follow the
        // intent reads above.
        initStaticPhotoView();
        initAddPhotoView();
        initAddVideoView();
        initAddZhuanjiaPhotoView();
        getServerstationAssembly();
        getCarCompMaintStatus();
        // Clicking an assembly stores it in mInfo and lists its expert name and phone. Confirming
        // the dialog reports the call through dialExpertPhoneRecord, which reads mInfo at that
        // moment.
        mAssemblyRvAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                MyListDialog dialog = new MyListDialog(WorkOrderRepairActivity.this,
                        R.style.dialogStyle);
                mInfo = (ServerstationAssemblyInfo) o;
                dialog.setData(new ArrayList<>(Arrays.asList(
                        mInfo.getExpertName() + ": " + mInfo.getExpertPhone())));
                dialog.show();
                dialog.setCommitOnClickLinser(new CommitOnClickLinser() {
                    @Override
                    public void onCommitBack(Object oj) {
                        commitViewModel.dialExpertPhoneRecord(userInfo.getToken(), workOrderFlag.getWoCode(),
                                mInfo.getName(), mInfo.getExpertName(), mInfo.getExpertPhone(), mInfo.getAssemblyId(),
                                mInfo.getChipTubeId());
                    }
                });
            }
        });
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            // Both submit buttons run the same validation; changeUI shows either the large one or
            // the small one depending on the way.
            case R.id.btn_addRepair:
            case R.id.btn_addRepair_small:
                setData();
                break;
            case R.id.btn_add_supplies:
                // The result comes back under request code 1010. The current way, and whether any
                // material already carries dutyMantence 1, travel as extras.
                startActivityForResult(
                        new Intent(this, AddSuppliesActivity.class).putExtra("disposeType", dealWay)
                                .putExtra("vinCode", workOrderFlag.getVinCode())
                                .putExtra("woCode", workOrderFlag.getWoCode())
                                .putExtra("hasDutyMantence", checkHasDutyMantence()),
                        1010);
                break;
            case R.id.iv_arrow:
                // The back arrow saves the full draft before closing, the same as the hardware
                // back key in onKeyDown.
                saveRemarkToDB();
                finish();
                break;
            case R.id.tv_tip_info:
                // Opens the detail screen for the last synced fault record by its id.
                startActivity(new Intent(this, FaultRecordActivity.class)
                        .putExtra("faultRecordId", mFaultRecordInfo.getFaultRecordId()));
                break;
            case R.id.btn_get:
                // Manual retry of the sync; the message for syncResult 1 asks the user to do this
                // after diagnosing the vehicle.
                tv_tip_info.setText("加载中......");
                syncServerstationFaultRecord(userInfo.getToken(), workOrderFlag.getWoCode(),
                        workOrderFlag.getVinCode());
                break;
            case R.id.btn_calibration:
                //调到标定页面
                Intent intent = new Intent(this, RecorderReplaceActivity.class);
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivityForResult(intent, RECORDER_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Material and calibration results return early; every
     * other OK result falls through to onSave, so new photo or video paths reach the draft at
     * once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An edited material replaces the entry at the adapter's stored position, and a new
            // one is appended: with two materials, an edit keeps the size at two and an addition
            // makes it three. Materials reach the draft only through saveRemarkToDB.
            if (requestCode == 1010 && data != null) {
                MatterInfo matterInfo = (MatterInfo) data.getSerializableExtra("MatterInfo");
                if (matterInfo.isEdit) {
                    matterInfoList.set(mSuppliesRvAdapter.position, matterInfo);
                } else {
                    matterInfoList.add(matterInfo);
                }
                mSuppliesRvAdapter.refresh(matterInfoList);
                return;
            } else if (requestCode == RECORDER_REQUEST_CODE && data != null) {
                queryDemarcateStatus(userInfo.getToken(), workOrderFlag.getWoCode());
                return;
            } else if (requestCode == 10001) {
                mPhotoEditAdapter.setTakePhotoData();
            } else {
                // Other codes belong to the pickers. Results go to the extra photo and video
                // views, or only to the support photo view when the support way is selected.
                if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
                    mPhotoView.onActivityResult(requestCode, resultCode, data);
                    mVideoView.onActivityResult(requestCode, resultCode, data);
                } else {
                    photoview_zhuanjia.onActivityResult(requestCode, resultCode, data);
                }
            }
            onSave();
        }
    }

    /**
     * Writes the four photo path lists into the draft row within one savepoint. When the row
     * already exists, its materials, remark and way are left untouched. Any exception rolls back
     * to the savepoint and is only printed.
     */
    public void onSave() {
        AndroidDatabaseConnection conn = null;
        Savepoint savePoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> repairItemInfoDao = dbHelper.getDao(RepairItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Wraps the helper's writable SQLite database in an ORMLite connection, so the write
            // can be committed or rolled back at the savepoint.
            conn = new AndroidDatabaseConnection(db, true);
            savePoint = conn.setSavePoint("start");
            conn.setAutoCommit(false);
            // fromType 3 drafts are keyed by the resumed item's repairItemId, and others by
            // mUniqueIndex; apart from the key, both branches do the same.
            if (mFromType == 3) {
                List<RepairItemInfo> query = repairItemInfoDao.queryBuilder()
                        .where()
                        .eq("repairItemId", mRepairItemDetailInfo.repairItemId)
                        .query();
                // With no row yet, one is created that is owned by the current account and work
                // order; for an existing row, only the path columns are overwritten.
                if (query.size() == 0) {
                    RepairItemInfo info = new RepairItemInfo();
                    info.repairItemId = mRepairItemDetailInfo.repairItemId;
                    info.username = userInfo.getAccountId();
                    info.woCode = workOrderFlag.getWoCode();
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfoDao.create(info);
                } else {
                    RepairItemInfo info = query.get(0);
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfoDao.createOrUpdate(info);
                }
            } else {
                List<RepairItemInfo> query = repairItemInfoDao.queryBuilder()
                        .where()
                        .eq("repairItemId", mUniqueIndex)
                        .query();
                if (query.size() == 0) {
                    RepairItemInfo info = new RepairItemInfo();
                    info.repairItemId = mUniqueIndex;
                    info.username = userInfo.getAccountId();
                    info.woCode = workOrderFlag.getWoCode();
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfoDao.create(info);
                } else {
                    RepairItemInfo info = query.get(0);
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    repairItemInfoDao.createOrUpdate(info);
                }
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                conn.rollback(savePoint);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Supplies the extra photo items for previewing; the getter below does the same for videos.
     */
    public ArrayList<MediaPhoto> getAddPreviewPhotoData() {
        return mPhotoView.getPreviewPhotoData();
    }

    public ArrayList<MediaPhoto> getAddPreviewVideoData() {
        return mVideoView.getPreviewPhotoData();
    }

    /**
     * Returns an empty list when the support way is selected, since the fixed slots are hidden
     * then.
     */
    public ArrayList<MediaPhoto> getStaticPreviewPhotoData() {
        ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
        if (!MaintenanceWay.SUPPORTREPAIR.getName().equals(mSelectWay.getData())) {
            mPhotos = mPhotoEditAdapter.getPreviewPhotoData();
        }
        return mPhotos;
    }

    public RecyclerView getRvSupplies() {
        return mRvSupplies;
    }

    /**
     * True as soon as any material has dutyMantence "1"; an empty list gives false. The result is
     * sent to AddSuppliesActivity as hasDutyMantence.
     */
    public boolean checkHasDutyMantence() {
        boolean hasDutyMantence = false;
        for (MatterInfo info : matterInfoList) {
            if (info.getDutyMantence()
                    .equals("1")) {
                hasDutyMantence = true;
                break;
            }
        }
        return hasDutyMantence;
    }

    /**
     * 初始化， 维修图片添加界面
     */
    private void initStaticPhotoView() {
        // Two-column grid with one slot per entry in names, so the before and after photos sit
        // side by side.
        mPhotoEditAdapter =
                new StaticPhotoEditAdapter(this, 2, Arrays.asList(names), R.layout.list_item_mark_image_big);
        recycle_view = findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        recycle_view.setHasFixedSize(true);
        recycle_view.setAdapter(mPhotoEditAdapter);
        String keyCheckStaticPhotoListStr = "";
        // When resuming (fromType 3), type 1 takes the path string carried in the intent object
        // and type 2 reads it from the stored draft; any other type leaves it empty.
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckStaticPhotoListStr = mRepairItemDetailInfo.keyCheckStaticPhotoListStr;
                    String keyCheckAddPhotoListStr = mRepairItemDetailInfo.keyCheckAddPhotoListStr;
                    String keyZJAddPhotoListStr = mRepairItemDetailInfo.keyZJAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo itemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    keyCheckStaticPhotoListStr = itemInfo != null ? itemInfo.keyCheckStaticPhotoList : "";
                    break;
            }
        }
        // Missing files become empty strings instead of being removed, so each path keeps its
        // slot: ["/a.jpg", "/b.jpg"] with /b.jpg deleted becomes ["/a.jpg", ""], and setData will
        // then ask for the second photo again.
        if (!TextUtils.isEmpty(keyCheckStaticPhotoListStr)) {
            List<String> staticPhotoList = Utils.stringToList(keyCheckStaticPhotoListStr);
            for (int j = 0; j < staticPhotoList.size(); j++) {
                File file = new File(staticPhotoList.get(j));
                if (!file.exists()) {
                    staticPhotoList.set(j, "");
                }
            }
            mPhotoEditAdapter.setUrlList(staticPhotoList);
        }
        // On a slot click, the adapter receives the current address plus longitude and latitude
        // from the application object.
        mPhotoEditAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                mPhotoEditAdapter.setLocationAddr(
                        MyApplication.getInstance().getCurrentAddress() + "\n 经纬度：" +
                                MyApplication.getInstance().getdLon() + "," + MyApplication.getInstance().getdLat());
            }
        });
    }

    /**
     * Returns the first draft row for the id, or null when the query fails or finds nothing,
     * because get(0) on an empty list throws and is caught here.
     */
    private RepairItemInfo queryDB(String indexStr) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> repairItemInfoDao = dbHelper.getDao(RepairItemInfo.class);
            return repairItemInfoDao.queryBuilder().where()
                    .eq("repairItemId", indexStr)
                    .query()
                    .get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加零散照片, 8张照片， 1行3张
     */
    private void initAddPhotoView() {

        // Up to 8 photos, 3 per row.
        mPhotoView = findViewById(R.id.photoview);
        mPhotoView.setMaxCount(8,
                3, null);
        String keyCheckAddPhotoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckAddPhotoListStr = mRepairItemDetailInfo.keyCheckAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo itemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    keyCheckAddPhotoListStr = itemInfo != null ? itemInfo.keyCheckAddPhotoList : "";
                    break;
            }
        }
        // Missing files are dropped, shortening the list: [a, b, c] with b gone from disk becomes
        // [a, c]. Nothing is set when every file is gone.
        if (!TextUtils.isEmpty(keyCheckAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyCheckAddPhotoListStr);
            List<String> removeList = new ArrayList<>();
            for (String path : photoViewList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            photoViewList.removeAll(removeList);
            if (photoViewList != null && photoViewList.size()>0) {
                mPhotoView.setList(photoViewList, null);
            }
        }
    }

    /**
     * 添加零散视频, 5个视频， 1行3个
     */
    private void initAddVideoView() {
        mVideoView = findViewById(R.id.photoview_video);
        // Visibility is decided before restoring, from the station's isVideo setting.
        showVideoEditView();
        mVideoView.setMaxCount(5, 3,
                null);
        String keyCheckAddVideoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyCheckAddVideoListStr = mRepairItemDetailInfo.keyCheckAddVideoListStr;
                    break;
                case 2:
                    RepairItemInfo itemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    keyCheckAddVideoListStr = itemInfo != null ? itemInfo.keyCheckAddVideoList : "";
                    break;
            }
        }
        // Same restore rule as for the extra photos: missing video files are dropped, and an empty
        // result sets nothing.
        if (!TextUtils.isEmpty(keyCheckAddVideoListStr)) {
            List<String> videoViewList = Utils.stringToList(keyCheckAddVideoListStr);
            List<String> removeList = new ArrayList<>();
            for (String path : videoViewList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            videoViewList.removeAll(removeList);
            if (videoViewList != null && videoViewList.size()>0) {
                mVideoView.setList(videoViewList, null);
            }
        }
    }

    /**
     * 添加专家要求照片, 10张照片， 1行3张
     */
    private void initAddZhuanjiaPhotoView() {
        photoview_zhuanjia = findViewById(R.id.photoview_zhuanjia);
        // Up to 10 photos, 3 per row.
        photoview_zhuanjia.setMaxCount(10, 3, null);
        String keyZJAddPhotoListStr = "";
        if (mFromType == 3) {
            switch (mRepairItemDetailInfo.type) {
                case 1:
                    keyZJAddPhotoListStr = mRepairItemDetailInfo.keyZJAddPhotoListStr;
                    break;
                case 2:
                    RepairItemInfo itemInfo = queryDB(mRepairItemDetailInfo.repairItemId);
                    keyZJAddPhotoListStr = itemInfo != null ? itemInfo.keyZJAddPhotoList : "";
                    break;
            }
        }
        // Missing files are dropped in the same way as for the extra photos.
        if (!TextUtils.isEmpty(keyZJAddPhotoListStr)) {
            List<String> photoViewList = Utils.stringToList(keyZJAddPhotoListStr);
            List<String> removeList = new ArrayList<>();
            for (String path : photoViewList) {
                File file = new File(path);
                if (!file.exists()) {
                    removeList.add(path);
                }
            }
            photoViewList.removeAll(removeList);
            if (photoViewList != null && photoViewList.size()>0) {
                photoview_zhuanjia.setList(photoViewList, null);
            }
        }
    }

    /**
     * 显示 添加视频布局
     */
    private void showVideoEditView() {
        // Only ever shows the view, when the station's isVideo is "1"; hiding is left to the
        // layout default and to changeUI for the support way.
        if (TextUtils.equals(MyApplication.getInstance().getStationInfo().getIsVideo(), "1")) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 增量照片
     *
     * @param list
     * @param urls
     * @return void
     */
    private void addStaticPhotoUrl(List<String> list, List<String> urls) {
        // Appends only non-empty paths, so an empty fixed slot never enters the upload queue:
        // ["/a.jpg", ""] adds just /a.jpg.
        for (int i = 0; i < urls.size(); i++) {
            if (!TextUtils.isEmpty(urls.get(i))) {
                list.add(urls.get(i));
            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键在这里
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Saves the full draft first, then passes the key to the default handling; other keys
            // go straight through.
            saveRemarkToDB();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Full draft save used when leaving the page. Besides the path lists, it stores
     * matterInfoList.toString(), the chosen way's index and the typed remark, all within one
     * savepoint that is rolled back on any exception.
     */
    private void saveRemarkToDB() {
        AndroidDatabaseConnection conn = null;
        Savepoint savePoint = null;
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> repairItemInfoDao = dbHelper.getDao(RepairItemInfo.class);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            conn = new AndroidDatabaseConnection(db, true);
            savePoint = conn.setSavePoint("start");
            conn.setAutoCommit(false);
            if (mFromType == 3) {
                List<RepairItemInfo> query = repairItemInfoDao.queryBuilder()
                        .where()
                        .eq("repairItemId", mRepairItemDetailInfo.repairItemId)
                        .query();
                if (query.size() == 0) {
                    RepairItemInfo info = new RepairItemInfo();
                    info.repairItemId = mRepairItemDetailInfo.repairItemId;
                    info.username = userInfo.getAccountId();
                    info.woCode = workOrderFlag.getWoCode();
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    info.matterInfoListJsonStr = matterInfoList.toString();
                    // remarkLastIndex is left unchanged when no way is chosen. The index text is
                    // parsed through a double, so "2" and "2.0" both give 2.
                    if (ObjectUtils.isNotEmpty(dealWay)) {
                        info.remarkLastIndex = (int) Double.parseDouble(dealWay.getIndex());
                    }
                    info.tempRemark = et_info.getText()
                            .toString();
                    repairItemInfoDao.create(info);
                } else {
                    RepairItemInfo info = query.get(0);
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    info.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay)) {
                        info.remarkLastIndex = (int) Double.parseDouble(dealWay.getIndex());
                    }
                    info.tempRemark = et_info.getText()
                            .toString();
                    repairItemInfoDao.createOrUpdate(info);
                }
            } else {
                // Launches other than fromType 3 key the row by mUniqueIndex; createOrUpdate is
                // used here even for a new row.
                List<RepairItemInfo> query = repairItemInfoDao.queryBuilder()
                        .where()
                        .eq("repairItemId", mUniqueIndex)
                        .query();
                if (ObjectUtils.isEmpty(query)) {
                    RepairItemInfo info = new RepairItemInfo();
                    info.repairItemId = mUniqueIndex;
                    info.username = userInfo.getAccountId();
                    info.woCode = workOrderFlag.getWoCode();
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    info.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay)) {
                        info.remarkLastIndex = (int) Double.parseDouble(dealWay.getIndex());
                    }
                    info.tempRemark = et_info.getText()
                            .toString();
                    LogUtils.i(info);
                    repairItemInfoDao.createOrUpdate(info);
                } else {
                    RepairItemInfo info = query.get(0);
                    info.keyCheckAddPhotoList = Utils.listToString(mPhotoView.getPhotoList());
                    info.keyCheckAddVideoList = Utils.listToString(mVideoView.getPhotoList());
                    info.keyCheckStaticPhotoList = Utils.listToString(mPhotoEditAdapter.getPhotoList());
                    info.keyZJAddPhotoList = Utils.listToString(photoview_zhuanjia.getPhotoList());
                    info.matterInfoListJsonStr = matterInfoList.toString();
                    if (ObjectUtils.isNotEmpty(dealWay)) {
                        info.remarkLastIndex = (int) Double.parseDouble(dealWay.getIndex());
                    }
                    info.tempRemark = et_info.getText()
                            .toString();
                    repairItemInfoDao.createOrUpdate(info);
                }
            }
            // Drops an untouched mUniqueIndex draft, treating no way, an empty remark and all
            // three checked path strings under 5 characters as nothing entered. The lookup uses
            // only mUniqueIndex, so a fromType 3 row keyed by repairItemId is not examined here.
            List<RepairItemInfo> infoList = repairItemInfoDao.queryBuilder()
                    .where()
                    .eq("repairItemId", mUniqueIndex)
                    .query();
            if (ObjectUtils.isNotEmpty(infoList)) {
                LogUtils.i(infoList);
                RepairItemInfo info = infoList.get(0);
                if (ObjectUtils.isEmpty(dealWay) && ObjectUtils.isEmpty(info.tempRemark) &&
                        info.keyCheckStaticPhotoList.length() < 5 &&
                        info.keyCheckAddPhotoList.length() < 5 &&
                        info.keyCheckAddVideoList.length() < 5) deleteDB(mUniqueIndex);
            }
            conn.commit(savePoint);
        } catch (Exception e) {
            e.printStackTrace();
            // conn is still null if the failure came before the connection was made; rollback is
            // skipped then.
            if (conn != null) {
                try {
                    conn.rollback(savePoint);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every row with that repairItemId; SQL errors are printed and otherwise ignored.
     */
    private void deleteDB(String repairItemId) {
        try {
            OrmLiteDBHelper dbHelper = OrmLiteDBHelper.getInstance();
            Dao<RepairItemInfo, Integer> override = dbHelper.getDao(RepairItemInfo.class);
            DeleteBuilder<RepairItemInfo, Integer> builder = override.deleteBuilder();
            builder.where()
                    .eq("repairItemId", repairItemId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务站配件详细信息
     */
    private void getServerstationAssembly() {
        // Loads the assemblies with expert contacts for this work order. An empty level anywhere
        // in the response (body, map, or its list) returns without touching the adapter.
        dialog.show();
        commitViewModel.queryServerstationAssembly(userInfo.getToken(), workOrderFlag.getWoCode())
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }

                        Map<String, Object> map = (Map<String, Object>) c;

                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }

                        List<Map<String, Object>> listMap =
                                (List<Map<String, Object>>) map.get("list");

                        if (EmptyUtil.isEmpty(listMap)) {
                            return;
                        }

                        List<ServerstationAssemblyInfo> infoList = new ArrayList<>();
                        // Each value is joined to "" first, so a missing key reaches
                        // StringUtil.getString as the text "null".
                        for (Map m : listMap) {
                            infoList.add(new ServerstationAssemblyInfo(
                                    StringUtil.getString("" + m.get("id")),
                                    StringUtil.getString("" + m.get("name")),
                                    StringUtil.getString("" + m.get("expertName")),
                                    StringUtil.getString("" + m.get("expertPhone")),
                                    StringUtil.getString("" + m.get("assemblyId")),
                                    StringUtil.getString("" + m.get("chipTubeId"))));
                        }
                        mAssemblyRvAdapter.setInfoList(infoList);
                    }
                });
    }

    /**
     * 同步服务站故障记录
     *
     * @param token  ：用户令牌
     * @param woCode ：工单编码
     */
    private void syncServerstationFaultRecord(String token, String woCode, String vinCode) {
        // Loads the diagnosis result for the work order and vehicle and renders it into
        // tv_tip_info. Both callbacks record the response code that setData checks for change
        // repairs.
        dialog.show();
        commitViewModel.syncServerstationFaultRecord(token, woCode, vinCode)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }

                        Map<String, Object> map = (Map<String, Object>) c;

                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }

                        FaultRecordInfo info = new FaultRecordInfo(StringUtil.getString("" +
                                map.get("syncResult")), StringUtil.getString("" +
                                map.get("faultRecordId")), StringUtil.getString("" +
                                map.get("diagnosisTime")), StringUtil.getString("" +
                                map.get("diagnosisCount")));
                        // Stored only after a non-empty body; an empty body returns above and
                        // keeps the previous code and record.
                        mFaultResultCode = code;
                        mFaultRecordInfo = info;
                        // syncResult 0 means a diagnosis result exists, while 1 and 2 show
                        // guidance text and disable the click; any other value leaves the loading
                        // text.
                        switch (info.getSyncResult()) {
                            case "0":
                                // A count of "0" shows the diagnosis time with a no-fault note and
                                // leaves nothing to open.
                                if (info.getDiagnosisCount()
                                        .equals("0")) {
                                    tv_tip_info.setText(info.getDiagnosisTime() + "        无故障");
                                    tv_tip_info.setClickable(false);
                                } else {
                                    tv_tip_info.setClickable(true);
                                    SpannableString spannableString = new SpannableString(
                                            info.getDiagnosisTime() +
                                                    "        故障码(" + info.getDiagnosisCount() +
                                                    ")");
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));

                                    // Colours the whole count inside "故障码(N)" but never the
                                    // closing parenthesis: "故障码(7)" colours "7" and "故障码(123)"
                                    // colours "123".
                                    int countStart = spannableString.toString().lastIndexOf("故障码(") + "故障码(".length();
                                    // The count is parsed as a double, so a value such as 12.0 is
                                    // accepted; a non-numeric count throws here.
                                    if ((int) Double.parseDouble(info.getDiagnosisCount()) >= 10) {
                                        spannableString.setSpan(colorSpan, countStart,
                                                spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    } else {
                                        spannableString.setSpan(colorSpan, countStart,
                                                spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }

                                    tv_tip_info.setText(spannableString);
                                }
                                break;
                            case "1":
                                tv_tip_info.setText("请先用诊断仪诊断车辆，再点击此处获取诊断结果。");
                                tv_tip_info.setClickable(false);
                                break;
                            case "2":
                                tv_tip_info.setText("获取诊断结果失败，请确保诊断仪已连接到网络。");
                                tv_tip_info.setClickable(false);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // A failure keeps its non-200 code, so a change repair stays blocked until
                        // a retry succeeds; the failure message itself is shown.
                        mFaultResultCode = code;
                        tv_tip_info.setText(c + "");
                        tv_tip_info.setClickable(false);
                    }
                });
    }

    /**
     * 获取服务站指定车辆维保状态
     */
    private void getCarCompMaintStatus() {
        // Asks which maintenance packages apply to the vehicle and appends the matching ways to
        // mWays before filling the dropdown. On failure, initSelectWay still runs, restoring the
        // saved way and attaching the listener.
        dialog.show();
        commitViewModel.getCarCompMaintStatus(userInfo.getToken(), workOrderFlag.getVinCode(),
                workOrderFlag.getWoCode())
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }

                        Map<String, Object> map = (Map<String, Object>) c;

                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }

                        CarCompMaintStatusInfo info = new CarCompMaintStatusInfo();
                        // The replace turns a value like 3.0 into "3" so that it matches the cases
                        // below.
                        info.setCompMaintStatus(StringUtil.getString("" +
                                map.get("compMaintStatus")).replace(".0", ""));
                        info.setCareCouponStatus(StringUtil.getString("" +
                                map.get("careCouponStatus"))
                                .replace(".0", ""));
                        LogUtil.d("getCarCompMaintStatus " + info.getCareCouponStatus());
                        // Status 3 adds engine protection, 4 adds chassis protection and 5 adds
                        // both; any other status adds nothing. A care coupon status of "1" then
                        // adds the care way.
                        switch (info.getCompMaintStatus()) {
                            case "3":
                                mWays.add(MaintenanceWay.ENGINEPROTECTIONREPAIR);
                                isTipBy = true;
                                break;
                            case "4":
                                mWays.add(MaintenanceWay.CHASSISPROTECTIONREPAIR);
                                isTipBy = true;
                                break;
                            case "5":
                                mWays.add(MaintenanceWay.ENGINEPROTECTIONREPAIR);
                                mWays.add(MaintenanceWay.CHASSISPROTECTIONREPAIR);
                                isTipBy = true;
                                break;
                            default:
                                isTipBy = false;
                                break;
                        }
                        if (TextUtils.equals(info.getCareCouponStatus(), "1")) {
                            mWays.add(MaintenanceWay.CARE);
                            isTipBy = true;
                        }

                        // The dropdown items are the names in mWays in the same order, keeping
                        // positions aligned with showClearHint.
                        List<String> maintenanceWays = new ArrayList<>();
                        for (int i = 0; i < mWays.size(); i++) {
                            maintenanceWays.add(mWays.get(i)
                                    .getName());
                        }
                        mSelectWay.setItemsData(maintenanceWays);
                        initSelectWay();
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        initSelectWay();
                    }
                });
    }

    /**
     * 实名制检测
     */
    private void iscertificationByVin() {
        // Real-name check for the vehicle; failures other than code 510 keep the last value of
        // isRealName.
        commitViewModel.iscertificationByVin(userInfo.getToken(), workOrderFlag.getVinCode())
                .subscribe(new BaseObserver(null, false) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        isRealName = true;
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        if (!EmptyUtil.isEmpty(code) && code == 510) {
                            isRealName = false;
                        }
                    }
                });
    }

    /**
     * 查询标定状态
     *
     * @param token
     * @param woCode
     */
    private void queryDemarcateStatus(String token, String woCode) {
        // Reads the calibration result for the work order. An empty result opens the calibration
        // screen, whose OK return calls this method again. "1" shows success and hides the retry
        // button; any other value shows failure with the button visible.
        dialog.show();
        commitViewModel.queryDemarcateStatus(token, woCode)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }

                        Map<String, Object> map = (Map<String, Object>) c;

                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }

                        String demarcateResult = StringUtil.getString("" +
                                map.get("demarcateResult"));
                        if (TextUtils.isEmpty(demarcateResult)) {
                            //跳转到记录仪标定页面
                            Intent intent = new Intent(WorkOrderRepairActivity.this,
                                    RecorderReplaceActivity.class);
                            intent.putExtra("workOrderFlag", workOrderFlag);
                            startActivityForResult(intent, RECORDER_REQUEST_CODE);
                            return;
                        }
                        mRlCalibration.setVisibility(View.VISIBLE);
                        if ("1".equals(demarcateResult)) {
                            tvCalibrationResult.setText("标定成功");
                            tvCalibrationResult.setTextColor(Color.parseColor("#333333"));
                            btnCalivration.setVisibility(View.GONE);
                        } else {
                            tvCalibrationResult.setText("标定失败");
                            tvCalibrationResult.setTextColor(Color.parseColor("#FF595E"));
                            btnCalivration.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param filePath
     * @param reUpload
     */
    private void uploadImage(final String filePath, final boolean reUpload) {
        // Uploads one file as multipart and chains to the next, so one request is in flight at a
        // time. reUpload marks the second attempt for the same index. Trace for queue [a, b, c]
        // with b failing twice: picUrlList ends as {0: urlA, 2: urlC}, unUploadPicList as {1: b},
        // picIndex as 3, failFlag as "1", and then requestCheck runs.
        LogUtil.d("filePath:" + filePath + ",reUpload:" + reUpload);
        ToastUtils.showShort("正在上传图片，请稍候");
        String url = CommentConfig.uploadPic;
        LogUtil.d("uploadImage URL :" + url);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        // The file's MD5 is sent as filemd5code; if reading the file fails, the value stays null.
        try {
            md5Str = MD5.md5(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        requestParams.setMultipart(true);
        // Files ending in mp4 are sent as video/quicktime, and everything else as image/jpg.
        if (filePath.endsWith("mp4")) {
            requestParams.addBodyParameter("file", new File(filePath), "video/quicktime");
        } else {
            requestParams.addBodyParameter("file", new File(filePath), "image/jpg");
        }
        LogUtil.d("requestParams = " + requestParams.toString());
        x.http()
                .post(requestParams, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        LogUtil.d(s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            final int status = jsonObject.getInt("status");
                            // Success needs status 200 and a non-empty fullPath; anything else
                            // goes to onfail.
                            if (200 == status) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String fullPath = data.getString("fullPath");
                                if (fullPath == null || fullPath.isEmpty()) {
                                    onfail();
                                    return;
                                }
                                // The url is stored under the current index, so the TreeMap order
                                // follows the queue even when files in between failed.
                                picUrlList.put(picIndex, fullPath);
                                if (!uploadPicList.contains(filePath)) {
                                    uploadPicList.add(filePath);
                                }
                                LogUtil.d("picUrlList:" + picUrlList);
                                LogUtil.d("uploadPicList:" + uploadPicList);
                                LogUtil.d("needUploadPicList:" + needUploadPicList);
                                picIndex++;
                                // After the last file, failFlag is "2" only if every index
                                // received a url.
                                if (needUploadPicList.size() == picIndex) {
                                    if (needUploadPicList.size() == picUrlList.size()) {
                                        LogUtil.d("全部照片都上传成功");
                                        failFlag = "2";
                                    } else {
                                        LogUtil.d("照片有上传失败的情况");
                                        failFlag = "1";
                                    }
                                    requestCheck();
                                } else {
                                    uploadImage(needUploadPicList.get(picIndex), false);
                                }
                            } else {
                                onfail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.d("JSONException:::" + e);
                            // A malformed reply ends the chain here: the dialog closes and
                            // requestCheck is not called.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LogUtil.d("----onError");
                        onfail();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        LogUtil.d("----onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        LogUtil.d("----onFinished");
                    }

                    private void onfail() {
                        // If every queued file already has a url, a failure at this point still
                        // submits with failFlag "2".
                        if (needUploadPicList.size() == picUrlList.size()) {
                            LogUtil.d("check jiekou failFlag=2");
                            failFlag = "2";
                            requestCheck();
                        } else {
                            // A first failure retries the same file once, with reUpload set.
                            if (!reUpload)
                                uploadImage(needUploadPicList.get(picIndex), true);
                            else {
                                if (!unUploadPicList.values()
                                        .contains(filePath)) {
                                    // On a second failure, the path is recorded under its index,
                                    // once per path. The chain then moves to the next file, or
                                    // submits with failFlag "1" after the last one.
                                    unUploadPicList.put(picIndex, filePath);
                                }
                                picIndex++;
                                if (needUploadPicList.size() == picIndex) {
                                    LogUtil.d("check jiekou failFlag=1,unUploadPicList:"
                                            + unUploadPicList);
                                    failFlag = "1";
                                    requestCheck();
                                } else {
                                    uploadImage(needUploadPicList.get(picIndex), false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Validates the form in order, stopping with a toast at the first problem: no way chosen, a
     * missing fixed photo for non-support ways, a change type or successful fault sync missing for
     * change repairs, no material for direct, change and add, a rejected or under-5-character
     * process text, or no network. It then fills requestRepair and hands over to showTip.
     */
    private void setData() {
        // "请选择" is the dropdown's placeholder, so it means no way has been chosen yet.
        if (ObjectUtils.equals("请选择", mSelectWay.getData())) {
            ToastUtils.showShort("请选择处理方式");
            return;
        }
        LogUtil.d("mPhotoView.getPhotoList():" + mPhotoView.getPhotoList());

        List<String> staticPhotoList = mPhotoEditAdapter.getPhotoList();
        if (!MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            for (int i = 0; i < names.length; i++) {
                // Checks the first names.length slots, which are the before and after photos.
                if (ObjectUtils.isEmpty(staticPhotoList.get(i))) {
                    ToastUtils.showShort("请添加" + names[i] + "照片");
                    return;
                }
            }
        }
        if (MaintenanceWay.CHANGEREPAIR.getName()
                .equals(mSelectWay.getData()) && mChangeType.getData()
                .equals("请选择")) {
            ToastUtils.showShort("请选择换件类型");
            return;
        }
        int selectPosition = mChangeType.getDataPosition();
        if (MaintenanceWay.CHANGEREPAIR.getName()
                .equals(mSelectWay.getData()) && selectPosition != 4) {
            if (mFaultResultCode != 200) {
                ToastUtils.showShort("获取诊断结果失败，请手动点击获取");
                return;
            }
            requestRepair.setFaultRecordId(mFaultRecordInfo.getFaultRecordId());
            requestRepair.setDiagnosisCount(mFaultRecordInfo.getDiagnosisCount());
        }
        // This material check keys on dealWay, not on the dropdown text.
        if (ObjectUtils.equals(dealWay, MaintenanceWay.DIRECTREPAIR) ||
                ObjectUtils.equals(dealWay, MaintenanceWay.CHANGEREPAIR) ||
                ObjectUtils.equals(dealWay, MaintenanceWay.ADDREPAIR)) {
            if (ObjectUtils.isEmpty(matterInfoList)) {
                ToastUtils.showShort("请至少添加一项物料");
                return;
            }
            requestRepair.setMatterList(matterInfoList);

        }

        String content = et_info.getText()
                .toString();
        String msg = "请输入处理过程";
        if (MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            msg = "请描述电话求助内容及结果";
        }
        // A false result from RegexUtils.isContentEmpty stops the submission; the message passed
        // in is the one for the current way.
        if (!RegexUtils.isContentEmpty(getApplicationContext(), content, msg, 100)) {
            return;
        }
        // Texts under 5 characters are rejected: "abcd" (4) fails, while "abcde" passes.
        if (content.length() < 5) {
            if (MaintenanceWay.SUPPORTREPAIR.getName()
                    .equals(mSelectWay.getData())) {
                ToastUtils.showShort("最少5个字或字符，最多100个字或字符");
            } else {
                ToastUtils.showShort("处理过程最少5个字，最多100个字");
            }
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showShort("请连接网络");
            return;
        }
        requestRepair.setToken(userInfo.getToken());
        requestRepair.setWoCode(workOrderFlag.getWoCode());
        // The dropdown name is mapped back to its MaintenanceWay, and the server receives that
        // way's index.
        requestRepair.setMaintenanceWay(MaintenanceWay	.getMaintenanceWayByName(mSelectWay.getData()).getIndex());
        if (TextUtils.equals(mSelectWay.getData(), MaintenanceWay.CHANGEREPAIR.getName())) {
            // The zero-based change-type position plus one is sent: position 1 sends "2".
            requestRepair.setReplacementType(String.valueOf(selectPosition + 1));
        }
        requestRepair.setOpProcess(content);
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        // Without a location fix, when both values are 0, the request sends "1" for each
        // coordinate instead.
        if (lon == 0 && lat == 0) {
            requestRepair.setLon("1");
            requestRepair.setLat("1");
        } else {
            requestRepair.setLon(lon + "");
            requestRepair.setLat(lat + "");
        }
        // Both submit buttons pass btn_addRepair here.
        showTip(staticPhotoList, btn_addRepair);

    }

    private void showTip(final List<String> staticPhotoList, final Button button) {
        // Counts the photos to be sent and builds picFlag. It asks for confirmation when at least
        // one photo is counted, and submits straight away when none is.
        int size = 0;
        if (!MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            // For non-support ways, the count is the fixed slots plus the extra photos, with
            // videos not counted; the support way counts only its own photo picker.
            size = staticPhotoList.size() + mPhotoView.getPhotoList()
                    .size();
        } else {
            size = photoview_zhuanjia.getPhotoList()
                    .size();
        }
        List<String> photoTypeList = new ArrayList<>();
        photoTypeList.clear();
        // Way index "4" flags every photo as 3. Otherwise the first two are 1 and 2 and the rest
        // 3, so size 5 gives 1,2,3,3,3, and size 0 still gives 1,2 because the loop runs zero
        // times.
        if (requestRepair.getMaintenanceWay()
                .equals("4")) {//处理方式为4时照片标识全为3
            for (int i = 0; i < size; i++) {
                photoTypeList.add("3");
            }
        } else {
            photoTypeList.add("1");
            photoTypeList.add("2");
            for (int i = 0; i < size - 2; i++) {
                photoTypeList.add("3");
            }
        }
        requestRepair.setPicFlag(Utils.listToString(photoTypeList));

        if (size > 0) {
            // This local dialog is the confirm prompt; cancelling leaves everything as it is.
            MyMessageDialog dialog = showDialog("共" + size + "张照片，确认上传？", true);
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
            // this.dialog is the activity's progress dialog, distinct from the confirm prompt
            // above.
            this.dialog.show();
            confirm(staticPhotoList, button);
        }
    }

    private void confirm(final List<String> staticPhotoList, final Button button) {
        // Builds the upload queue and starts the chain at index 0. Non-support ways queue the
        // non-empty fixed slots, then the extra photos, then the videos; the support way queues
        // only its photo picker. Paths whose files are gone are removed before uploading.
        dialog.show();
        // Only these three collections are reset per submission; uploadPicList carries over.
        unUploadPicList.clear();
        needUploadPicList.clear();
        if (!MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            addStaticPhotoUrl(needUploadPicList, staticPhotoList);
            needUploadPicList.addAll(mPhotoView.getPhotoList());
            needUploadPicList.addAll(mVideoView.getPhotoList());
        } else {
            needUploadPicList.addAll(photoview_zhuanjia.getPhotoList());
        }
        picUrlList.clear();
        List<String> removeList = new ArrayList<>();
        for (String path : needUploadPicList) {
            File file = new File(path);
            if (!file.exists()) {
                removeList.add(path);
            }
        }
        needUploadPicList.removeAll(removeList);

        // Every fixed photo must still be queued. If the before photo was deleted from disk, it
        // was removed above, containsAll returns false, and the user is told to reopen the page.
        boolean isContainsStaticPhoto = true;
        if (!MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            isContainsStaticPhoto = needUploadPicList.containsAll(staticPhotoList);
        }
        if (needUploadPicList.size() > 0 && isContainsStaticPhoto) {
            picIndex = 0;
            uploadImage(needUploadPicList.get(picIndex), false);
        } else {
            if (!MaintenanceWay.SUPPORTREPAIR.getName()
                    .equals(mSelectWay.getData())) {
                ToastUtils.showShort("图片文件已被删除，请按返回键重新进入此页面");
                dialog.dismiss();
            } else {
                // With nothing to upload, the support way submits at once with failFlag "1".
                failFlag = "1";
                requestCheck();
            }
        }
        LogUtil.d("onClick:::needUploadPicList:" + needUploadPicList);
    }

    /**
     * Guard for requestCheck; the comment there says when it is cleared.
     */
    private boolean isRequestData = false;

    private void requestCheck() {
        // Stops a second submission, since requestCheck can be reached from both the success and
        // the failure branch of the upload chain. The flag is cleared when the secRepair request
        // succeeds, just before the activity finishes, or when it fails.
        if (isRequestData) {
            return;
        }
        isRequestData = true;
        // When every file uploaded, the urls are split by the mp4 suffix in queue order: {0:
        // x.jpg, 1: y.mp4} puts x.jpg into picUrl and y.mp4 into mediaUrl. Otherwise failFlag is
        // forced to "1", and this call sets neither picUrl nor mediaUrl.
        if ("2".equals(failFlag) && !EmptyUtil.isEmpty(picUrlList)) {
            List<String> picUrls = new ArrayList<>();
            List<String> mediaUrls = new ArrayList<>();
            if (picUrlList != null && picUrlList.size() > 0) {
                for (String string : picUrlList.values()) {
                    if (string.endsWith("mp4")) {
                        mediaUrls.add(string);
                    } else {
                        picUrls.add(string);
                    }
                }
            }
            requestRepair.setPicUrl(Utils.listToString(picUrls));
            requestRepair.setMediaUrl(Utils.listToString(mediaUrls));
        } else {
            failFlag = "1";
        }
        // Submission needs at least one queued file, except for the support way where photos are
        // optional; the toast asks the user to upload again.
        if (EmptyUtil.isEmpty(needUploadPicList) && !MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            ToastUtils.showShort("请重新上传照片或视频");
            return;
        }
        requestRepair.setFailFlag(failFlag);
        // totalFileCnt is the queue size including failed files: 5 queued with 4 uploaded sends
        // failFlag 1 and totalFileCnt 5.
        requestRepair.setTotalFileCnt(String.valueOf(needUploadPicList.size()));
        requestRepair.setOpType("2");
        secRepair(requestRepair);
    }

    private void secRepair(RequestRepair requestRepair) {
        // Flattens requestRepair into the map that is sent, including keys whose values are null,
        // with each material written as its own map of fields.
        HashMap<String, Object> map = new HashMap<>();
        if (!EmptyUtil.isEmpty(requestRepair) &&
                !EmptyUtil.isEmpty(requestRepair.getMatterList())) {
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
        map.put("maintenanceWay", requestRepair.getMaintenanceWay());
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
        commitViewModel.secRepair(map)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }

                        Map<String, Object> map = (Map<String, Object>) c;

                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }

                        // After success, the draft for this launch is cleared. fromType 1 or 2
                        // deletes it by mUniqueIndex, and fromType 3 type 2 by its repairItemId.
                        // fromType 3 type 1 instead rewrites the work order's stored photo
                        // preferences: the fixed-slot key gets the adapter's getNullUrl list, and
                        // the extra and support keys are emptied.
                        String recordId = StringUtil.getString("" + map.get("recordId"));
                        if (mFromType == 1 || mFromType == 2) {
                            deleteDB(mUniqueIndex);
                        }
                        if (mFromType == 3) {
                            switch (mRepairItemDetailInfo.type) {
                                case 1:
                                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairStatPhotos",
                                            Utils.listToString(mPhotoEditAdapter.getNullUrl()));
                                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairAddPhotos",
                                            "");
                                    SPStaticUtils.put(workOrderFlag.getWoCode() + "_repairZJAddPhotos",
                                            "");
                                    break;
                                case 2:
                                    deleteDB(mRepairItemDetailInfo.repairItemId);
                                    break;
                            }
                        }
                        //dbSave 执行《照片有上传失败的情况》的缓存处理
                        dbSave(recordId);
                        ToastUtils.showShort("提交成功");
                        isRequestData = false;
                        finish();
                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // Clearing the guard lets the user submit again after a server failure or
                        // error.
                        isRequestData = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isRequestData = false;
                    }
                });
    }

    /**
     * Runs only with failFlag "1", a record id and at least one twice-failed file. It stores the
     * upload state for this work order, account and record, reusing any existing row. Both maps
     * are written as parallel key and value strings, and the row is marked for upload.
     */
    private void dbSave(String recordId) {
        if ("1".equals(failFlag) && !EmptyUtil.isEmpty(recordId) && unUploadPicList.size() > 0) {
            DelayUploadPicInfo delayUploadPicInfo =
                    DBDelayUploadPic.getInstance()
                            .queryInfoByCodeAccountId(workOrderFlag.getWoCode(),
                                    userInfo.getAccountId(), recordId);
            if (delayUploadPicInfo == null) {
                delayUploadPicInfo = new DelayUploadPicInfo();
                delayUploadPicInfo.setWoCode(workOrderFlag.getWoCode());
                delayUploadPicInfo.setAccountId(userInfo.getAccountId());
            }
            delayUploadPicInfo.setRecordId(recordId);
            ArrayList<Integer> unUploadUrlKeylist = new ArrayList<>(unUploadPicList.keySet());
            delayUploadPicInfo.setUnUploadUrlKey(Utils.listToString(unUploadUrlKeylist));
            ArrayList<String> unUploadUrlValuelist = new ArrayList<>(unUploadPicList.values());
            delayUploadPicInfo.setUnUploadUrlValue(Utils.listToString(unUploadUrlValuelist));
            ArrayList<Integer> picUrlKeylist = new ArrayList<>(picUrlList.keySet());
            delayUploadPicInfo.setPicUrlKey(Utils.listToString(picUrlKeylist));
            ArrayList<String> picUrlValuelist = new ArrayList<>(picUrlList.values());
            delayUploadPicInfo.setPicUrlValue(Utils.listToString(picUrlValuelist));
            delayUploadPicInfo.setNeedUpload(true);
            DBDelayUploadPic.getInstance()
                    .saveOrUpdate(delayUploadPicInfo);
        }
        //文件使用完后删除
        uploadPicList.removeAll(unUploadPicList.values());
        for (String path : uploadPicList) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 初始化维修方式
     */
    private void initSelectWay() {
        // Restores the saved way when mRepairItemDetailInfo exists; a remarkLastIndex of 0 means
        // none was saved. The direct, change and add ways show the material buttons and reload
        // materials from matterInfoListJsonStr, with parse errors only printed. The support way
        // applies its layout through changeUI.
        if (ObjectUtils.isNotEmpty(mRepairItemDetailInfo)) {
            String index = String.valueOf(mRepairItemDetailInfo.remarkLastIndex);

            if (!TextUtils.equals(index, "0")) {
                dealWay = MaintenanceWay.getMaintenanceWayByIndex(index);
                mSelectWay.setDefaultData(dealWay.getName());
            }

            // A saved change repair also shows the change-type row.
            if (ObjectUtils.equals(MaintenanceWay.CHANGEREPAIR.getIndex(), index)) {
                mClHuanjianleixin.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals(index, MaintenanceWay.DIRECTREPAIR.getIndex()) ||
                    TextUtils.equals(index, MaintenanceWay.CHANGEREPAIR.getIndex()) ||
                    TextUtils.equals(index, MaintenanceWay.ADDREPAIR.getIndex())) {
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                try {
                    List<MatterInfo> savedMatterList = GsonUtils.fromJson(mRepairItemDetailInfo.matterInfoListJsonStr,
                            GsonUtils.getListType(MatterInfo.class));
                    if (ObjectUtils.isNotEmpty(savedMatterList)) {
                        matterInfoList.addAll(savedMatterList);
                        mSuppliesRvAdapter.refresh(matterInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(index, MaintenanceWay.SUPPORTREPAIR.getIndex())) changeUI(dealWay);
        }

        // Resumed type 2 items also refill the process text from the draft.
        if (mFromType == 3) {
            if (mRepairItemDetailInfo.type == 2)
                et_info.setText(mRepairItemDetailInfo.tempRemark);
        }

        // The selection listener is attached only after the items and saved state are in place.
        mSelectWay.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showClearHint(position);
            }
        });
    }

    //（提示清空内容）切换处理方式后，填写内容将清空
    private void showClearHint(int position) {
        // The position indexes mWays. Switching away from the direct, change or add way while
        // materials exist asks first: confirming clears them and applies the new way, and
        // cancelling puts the old way's name back in the dropdown. In every other case the switch
        // is immediate.
        MaintenanceWay way = mWays.get(position);
        if (dealWay != null && (dealWay.equals(MaintenanceWay.DIRECTREPAIR) ||
                dealWay.equals(MaintenanceWay.CHANGEREPAIR) || dealWay.equals(MaintenanceWay.ADDREPAIR)) &&
                ObjectUtils.isNotEmpty(matterInfoList)) {
            MyMessageDialog dialog = showDialog("切换处理方式后，填写内容将清空", true);
            dialog.setListener(new MyMessageDialog.CustomInterface() {
                @Override
                public void confirmMethod() {
                    matterInfoList.clear();
                    mSuppliesRvAdapter.refresh(matterInfoList);
                    dealWay = mWays.get(position);
                    changeUI(dealWay);
                }

                @Override
                public void cancelMethod() {
                    mSelectWay.setDefaultData(dealWay.getName());
                }
            });
        } else {
            changeUI(dealWay = mWays.get(position));
        }
    }

    //切换维修方式 =》界面相对应的改变
    private void changeUI(MaintenanceWay dealWay) {
        // The parameter shadows the field, so callers assign the field themselves; null does
        // nothing.
        if (EmptyUtil.isEmpty(dealWay)) return;
        switch (dealWay) {
            // Direct and add ways show the fixed and extra photos, the material list, and the
            // add-material and small submit buttons.
            case DIRECTREPAIR:
            case ADDREPAIR:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.VISIBLE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
            // Same as direct and add, plus the change-type row.
            case CHANGEREPAIR:
                mClHuanjianleixin.setVisibility(View.VISIBLE);
                mRvSupplies.setVisibility(View.VISIBLE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.GONE);
                btn_add_supplies.setVisibility(View.VISIBLE);
                btn_addRepair_small.setVisibility(View.VISIBLE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
            // The support way shows only its photo picker and the assembly grid, without fixed
            // slots, video or materials, and uses the large submit button.
            case SUPPORTREPAIR:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.GONE);
                tv_tip.setText(tips[1]);
                photoview_zhuanjia.setVisibility(View.VISIBLE);
                mPhotoView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                recycle_view.setVisibility(View.GONE);
                mRvAssembly.setVisibility(View.VISIBLE);
                btn_addRepair.setVisibility(View.VISIBLE);
                btn_add_supplies.setVisibility(View.GONE);
                btn_addRepair_small.setVisibility(View.GONE);
                et_info.setHint("请描述电话求助内容及结果");
                break;
            // Protection and care ways show photos but no materials, so the add-material button is
            // hidden.
            case PROTECTIONREPAIR:
            case CHASSISPROTECTIONREPAIR:
            case ENGINEPROTECTIONREPAIR:
            case CARE:
                mClHuanjianleixin.setVisibility(View.GONE);
                mRvSupplies.setVisibility(View.GONE);
                tv_tip.setText(tips[0]);
                photoview_zhuanjia.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                showVideoEditView();
                recycle_view.setVisibility(View.VISIBLE);
                mRvAssembly.setVisibility(View.GONE);
                btn_addRepair.setVisibility(View.VISIBLE);
                btn_add_supplies.setVisibility(View.GONE);
                btn_addRepair_small.setVisibility(View.GONE);
                et_info.setHint("请输入处理过程，至少5个字");
                break;
        }
        // The material list is hidden whenever both this list and the adapter's list are empty,
        // overriding the visibility set in the switch above.
        if (ObjectUtils.isEmpty(matterInfoList) && ObjectUtils.isEmpty(mSuppliesRvAdapter.getMatterInfoList())) {
            mRvSupplies.setVisibility(View.GONE);
        }
        // The diagnosis row is kept only for change repairs; within a change repair, the
        // change-type listener decides its visibility.
        if (dealWay != MaintenanceWay.CHANGEREPAIR) {
            mClZhenduanjieguo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results go to the pickers of the current way, as in onActivityResult.
        if (!MaintenanceWay.SUPPORTREPAIR.getName()
                .equals(mSelectWay.getData())) {
            mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
            mVideoView.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            photoview_zhuanjia.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

}
