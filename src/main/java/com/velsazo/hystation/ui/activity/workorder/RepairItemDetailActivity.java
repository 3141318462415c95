/*
 * Shows one repair item of a work order, read-only. initData takes the item from the "mData"
 * intent extra and requests its details with the item's work-order code, operation id and the user
 * token. The callback turns the untyped map reply into a MaintenanceItemDetailInfo and fills the
 * text views, the supplies list, the optional type and diagnosis groups and the photo views. The
 * maintenance-way code in the reply picks the photo layout. A location service runs from initView
 * until onStop, and its address and coordinates label a static photo when one is tapped.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.StaticPhotoEditAdapter;
import com.velsazo.hystation.ui.activity.workorder.adapter.SuppliesAdapter;
import com.velsazo.hystation.ui.entity.MaintenanceItemDetailInfo;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.RepairItemDetailInfo;
import com.velsazo.hystation.ui.widget.photo.VideoEditView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RepairItemDetailActivity extends BaseActivity {

    /**
     * Photo grid used in both layouts: alone for maintenance ways "4" and "10", and for the extra
     * photos after the before/after slots otherwise.
     */
    private VideoEditView mPhotoview;
    private RecyclerView mRecycle_view;
    private TextView tv_operateInfo;
    private TextView mTv_title;
    private TextView mTv_processMode;
    private int mType;
    private RepairItemDetailInfo mRepairItemDetailInfo;
    /**
     * The shown code only sets these Groups to VISIBLE and never hides them, so their starting
     * visibility comes from the layout.
     */
    private Group mClLeixin;
    private Group mClZhenduanjieguo;
    private TextView mTvLeixin;
    private TextView mTvShijian;
    private TextView mTvGuzhangma;
    private SuppliesAdapter mSuppliesAdapter;
    /**
     * Maintenance-way code from the reply, kept as text. "2" reveals the replacement-type group,
     * and "4" or "10" selects the single-grid photo layout. The supplies adapter also receives it.
     */
    private String mMaintenanceWay;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_item_detail);
        setTitleBarColor(R.color.bgColor);
        mTv_title = findViewById(R.id.tv_title);
        mRecycle_view = findViewById(R.id.recycle_view);
        mPhotoview = findViewById(R.id.photoview);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tv_operateInfo = findViewById(R.id.tv_operateInfo);
        mTv_processMode = findViewById(R.id.tv_processMode);

        mClLeixin = findViewById(R.id.cl_leixin);
        mClZhenduanjieguo = findViewById(R.id.cl_zhenduanjieguo);

        mTvLeixin = findViewById(R.id.tv_leixin);
        mTvShijian = findViewById(R.id.tv_shijian);
        mTvGuzhangma = findViewById(R.id.tv_guzhangma);

        RecyclerView rvSupplies = findViewById(R.id.rv_supplies);
        rvSupplies.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field so the network callback can hand it the parsed material
        // list later.
        rvSupplies.setAdapter(mSuppliesAdapter = new SuppliesAdapter());

        // Started here and stopped in onStop. The address and coordinates it produces are read
        // from MyApplication when a static photo slot is clicked.
        OpeartUtil.startBaiduLocationService(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // This extra must be present, because maintenanceItemDetail reads woCode and opId from it
        // straight away.
        mRepairItemDetailInfo = (RepairItemDetailInfo) intent.getSerializableExtra("mData");
        mType = intent.getIntExtra("type", -1);
        maintenanceItemDetail();
    }

    @Override
    protected void initEvent(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

    /**
     * 维修项明细
     */
    private void maintenanceItemDetail() {
        // The same dialog is passed to BaseObserver below.
        dialog.show();
        commitViewModel.maintenanceItemDetail(mRepairItemDetailInfo.woCode, mRepairItemDetailInfo.opId, userInfo.getToken())
                .subscribe(new BaseObserver(dialog, true) {

                    @Override
                    public void success(int code, Object o) {
                        super.success(code, o);

                        if (!EmptyUtil.isEmpty(o)) {
                            // The reply arrives as a generic map, so every field is read by key
                            // and converted by hand below.
                            Map<String, Object> map = (Map<String, Object>) o;
                            if (!EmptyUtil.isEmpty(map)) {
                                MaintenanceItemDetailInfo maintenanceItemDetailInfo = new MaintenanceItemDetailInfo();
                                List<MatterInfo> list = new ArrayList<>();
                                // If matterList is absent or empty, the loop is skipped and an
                                // empty list is still set, so the supplies adapter gets an empty
                                // list rather than null.
                                List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("matterList");
                                MatterInfo matterInfo;
                                if (!EmptyUtil.isEmpty(listAll)) {
                                    for (Map<String, Object> info : listAll) {
                                        // maintenceModel goes through Double and is then
                                        // truncated, so "3" and "3.0" both become 3; a missing
                                        // value gives 0. A missing isEdit gives false. Each other
                                        // field is concatenated with "" first, so
                                        // StringUtil.getString always receives a String, even for
                                        // an absent key.
                                        matterInfo = new MatterInfo(
                                                EmptyUtil.isEmpty(info.get("isEdit")) ? false : Boolean.parseBoolean(info.get("isEdit") + ""),
                                                EmptyUtil.isEmpty(info.get("maintenceModel")) ? 0 : (int) Double.parseDouble(info.get("maintenceModel") + ""),
                                                StringUtil.getString("" + info.get("num")),
                                                StringUtil.getString("" + info.get("dutyMantence")),
                                                StringUtil.getString("" + info.get("oldMatterCode")),
                                                StringUtil.getString("" + info.get("oldMatterName")),
                                                StringUtil.getString("" + info.get("newMatterCode")),
                                                StringUtil.getString("" + info.get("newMatterName")),
                                                StringUtil.getString("" + info.get("oldUniqueCode")),
                                                StringUtil.getString("" + info.get("newUniqueCode")),
                                                StringUtil.getString("" + info.get("oldIsVipMatter")),
                                                StringUtil.getString("" + info.get("newIsVipMatter"))
                                        );
                                        list.add(matterInfo);
                                    }
                                }
                                maintenanceItemDetailInfo.setMatterList(list);
                                maintenanceItemDetailInfo.setData(
                                        StringUtil.getString("" + map.get("repairItemName")),
                                        StringUtil.getString("" + map.get("beforePicUrl")),
                                        StringUtil.getString("" + map.get("afterPicUrl")),
                                        StringUtil.getString("" + map.get("otherPicUrl")),
                                        StringUtil.getString("" + map.get("allPicUrl")),
                                        StringUtil.getString("" + map.get("userFeedBack")),
                                        StringUtil.getString("" + map.get("replacementTypeName")),
                                        StringUtil.getString("" + map.get("diagnosisResult")),
                                        StringUtil.getString("" + map.get("faultRecordId")),
                                        StringUtil.getString("" + map.get("diagnosisTime")),
                                        StringUtil.getString("" + map.get("diagnosisCount")),
                                        StringUtil.getString("" + map.get("maintenanceWay"))
                                );
                                // mediaUrl is stored apart from setData. initAddPhotoView appends
                                // these URLs after the other-photo URLs.
                                maintenanceItemDetailInfo.setMediaUrl(StringUtil.getString("" + map.get("mediaUrl")));
                                MaintenanceItemDetailInfo maintenanceItemDetail = maintenanceItemDetailInfo;
                                if (ObjectUtils.isEmpty(maintenanceItemDetail)) {
                                    return;
                                }

                                mMaintenanceWay = maintenanceItemDetail.getMaintenanceWay();
                                // The supplies list is filled before any visibility branch, so it
                                // appears whatever the maintenance way is.
                                mSuppliesAdapter.setData(maintenanceItemDetail.getMatterList(), mMaintenanceWay);

                                tv_operateInfo.setText(maintenanceItemDetail.getUserFeedBack());
                                mTv_processMode.setText(maintenanceItemDetail.getRepairItemName());

                                String replacementTypeName = maintenanceItemDetail.getReplacementTypeName();

                                // Only way "2" reveals the replacement-type row. Other ways leave
                                // the group as the layout defines it.
                                if (TextUtils.equals(mMaintenanceWay, "2")) {
                                    mClLeixin.setVisibility(View.VISIBLE);
                                    mTvLeixin.setText(replacementTypeName);
                                }

                                // Diagnosis details are shown only when a replacement type exists
                                // and is not "其他". An empty type or "其他" skips the diagnosis time,
                                // the fault-code text and its click handler.
                                if (!"其他".equals(replacementTypeName) && !TextUtils.isEmpty(replacementTypeName)) {
                                    mClZhenduanjieguo.setVisibility(View.VISIBLE);

                                    mTvShijian.setText(StringUtil.getString(maintenanceItemDetail.getDiagnosisTime()));

                                    String diagnosisCount = maintenanceItemDetail.getDiagnosisCount();

                                    // With an empty count the text is "故障码（）", and the span below
                                    // then covers an empty range, 4..4.
                                    SpannableString spannableString = new SpannableString("故障码（" + StringUtil.getString(diagnosisCount) + "）");
                                    ForegroundColorSpan colorBlue = new ForegroundColorSpan(Color.parseColor("#4db2ff"));

                                    // A non-empty count must be numeric text, because
                                    // Double.parseDouble throws on anything else.
                                    if (!EmptyUtil.isEmpty(diagnosisCount) && (int) Double.parseDouble(diagnosisCount) >= 10) {
                                        // The brackets are one character each, so the count's
                                        // text starts after "故障码（" and ends one before the last
                                        // character. "故障码（12）" has length 7, so span 4..6
                                        // colours "12". "故障码（5）" (length 6) gets span 4..5.
                                        spannableString.setSpan(colorBlue, "故障码（".length(), spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    } else {
                                        spannableString.setSpan(colorBlue, "故障码（".length(), spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    }

                                    mTvGuzhangma.setText(spannableString);

                                    mTvGuzhangma.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the fault record for this item. The id comes
                                            // from the detail object captured when the reply was
                                            // handled.
                                            startActivity(new Intent(RepairItemDetailActivity.this, FaultRecordActivity.class).putExtra("faultRecordId", maintenanceItemDetail.getFaultRecordId()));
                                        }
                                    });
                                }

                                mTv_title.setText(maintenanceItemDetail.getRepairItemName());
                                // Ways "4" and "10" use one photo grid with no before/after slots.
                                // Every other way shows the two fixed slots plus a grid for the
                                // remaining photos.
                                if (TextUtils.equals(mMaintenanceWay, "4") || TextUtils.equals(mMaintenanceWay, "10")) {
                                    initAddZhuanjiaPhotoView(maintenanceItemDetail);
                                } else {
                                    initStaticPhotoView(maintenanceItemDetail);
                                    initAddPhotoView(maintenanceItemDetail);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Hides the before/after grid and shows one photo list. Other-photo URLs are preferred; if
     * there are none, the whole allPicUrl list is shown.
     */
    private void initAddZhuanjiaPhotoView(MaintenanceItemDetailInfo info) {
        mRecycle_view.setVisibility(View.GONE);
        mPhotoview.setMaxCount(6, 3, null, 1);
        if (!TextUtils.isEmpty(info.getOtherPicUrl())) {
            List<String> strings = Utils.stringToList(info.getOtherPicUrl());
            mPhotoview.setList(strings, null);
        } else {
            List<String> maxList = Utils.stringToList(info.getAllPicUrl());
            mPhotoview.setList(maxList, null);
        }
    }

    private void initStaticPhotoView(MaintenanceItemDetailInfo info) {
        // Two labelled slots, before repair and after repair, laid out as a two-column grid in the
        // order of this array.
        final String[] names = new String[]{"维修前", "维修后"};
        final StaticPhotoEditAdapter staticPhotoEditAdapter = new StaticPhotoEditAdapter(this, 2, Arrays.asList(names),
                R.layout.list_item_mark_image_big, "1");
        mRecycle_view.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycle_view.setHasFixedSize(true);
        mRecycle_view.setAdapter(staticPhotoEditAdapter);

        // Dedicated before and after URLs win only when both are non-empty. If either is empty,
        // the slots fall back to allPicUrl.
        if (!TextUtils.isEmpty(info.getBeforePicUrl()) && !TextUtils.isEmpty(info.getAfterPicUrl())) {
            List<String> strings = new ArrayList<>();
            strings.add(info.getBeforePicUrl());
            strings.add(info.getAfterPicUrl());
            staticPhotoEditAdapter.setUrlList(strings);
            return;
        } else {
            List<String> strings = Utils.stringToList(info.getAllPicUrl());
            if (strings.size() >= 2) {
                // The first two entries of allPicUrl fill the slots. For example, five URLs put
                // entries 0 and 1 in the slots, and initAddPhotoView shows entries 2 to 4. With
                // fewer than two, the slots get whatever is there.
                List<String> subList = strings.subList(0, 2);
                staticPhotoEditAdapter.setUrlList(subList);
            } else {
                staticPhotoEditAdapter.setUrlList(strings);
            }
        }
        staticPhotoEditAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int position, Object object) {
                // Labels the photo with the latest address plus longitude and latitude, read when
                // the click happens from the location service started in initView.
                staticPhotoEditAdapter.setLocationAddr(MyApplication.getInstance().getCurrentAddress() + "" +
                        "\n 经纬度：" + MyApplication.getInstance().getdLon() +
                        "," +
                        MyApplication.getInstance().getdLat());
            }
        });
    }

    private void initAddPhotoView(MaintenanceItemDetailInfo info) {
        // The extra-photo grid used alongside the two static slots.
        mPhotoview.setMaxCount(11, 3, null, 1);
        // With no other-photo or media URLs, the extras are the allPicUrl entries after the first
        // two, which initStaticPhotoView already placed in the slots. With two or fewer entries,
        // setList is not called.
        if (TextUtils.isEmpty(info.getOtherPicUrl()) && TextUtils.isEmpty(info.getMediaUrl())) {
            List<String> maxList = Utils.stringToList(info.getAllPicUrl());
            if (maxList.size() > 2) {
                List<String> strings = maxList.subList(2, maxList.size());
                mPhotoview.setList(strings, null);
            }
        } else {
            // Otherwise other-photo URLs come first and media URLs follow, in one list.
            List<String> maxList = new ArrayList<>();
            maxList.addAll(Utils.stringToList(info.getOtherPicUrl()));
            maxList.addAll(Utils.stringToList(info.getMediaUrl()));
            mPhotoview.setList(maxList,null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location service that initView started.
        OpeartUtil.stop(this);
    }

}
