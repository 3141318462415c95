/*
 * Shows one page of work orders for the woType and woStatus passed in the launching intent, and
 * routes a tapped order to the next screen. queryJobList fetches a page on every onResume and
 * whenever scrolling stops at the top or bottom, turns each raw map into a WorkOrderInfo, replaces
 * dataList and hands the list to the adapter. A tap records the order in item and picks a screen
 * from the tap action and the list's status. Some routes first run FaceLivenessExpActivity; its
 * image goes to faceMatch, which on a match calls repairItem (which reads item) or listInfo (which
 * starts infoIntent).
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.facelogin.FaceLivenessExpActivity;
import com.velsazo.hystation.ui.activity.scan.HomeCaptureActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.WorkOrderListAdapter;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.ui.entity.WorkOrderInfoList;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @des 工单列表
 */
public class WorkOrderListActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_empty;
    private NewNestedScrollView newnestedscrollview;
    private RecyclerView pull_refresh_list;

    private WorkOrderListAdapter adapter;

    /**
     * Read from the intent extras in initData, with -1 when the extra is absent; it is sent with
     * every page request and decides where an "accept" tap leads.
     */
    private int woStatus;
    private int woType;

    /**
     * The page sent with the next request; only the scroll listener changes it, so onResume
     * re-requests whatever page was last asked for.
     */
    private int page_number = 1;
    // Last page whose response arrived; 0 until the first page has loaded.
    private int lastLoadedPage = 0;
    private int page_size = 20;
    /**
     * 9999 until the first response, then the record count "total"; a missing total makes it 0,
     * which stops bottom paging because page_size * lastLoadedPage < 0 is never true.
     */
    private int pageTotal = 9999;

    /**
     * Holds only the latest response's orders; click positions from the adapter index into it.
     */
    private List<WorkOrderInfo> dataList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_list);
        setTitleBarColor(R.color.bgColor);

        tv_title = findViewById(R.id.tv_title);
        tv_empty = findViewById(R.id.tv_empty);

        findViewById(R.id.iv_arrow).setOnClickListener(this);

        newnestedscrollview = findViewById(R.id.newnestedscrollview);
        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkOrderListAdapter(this);
        pull_refresh_list.setAdapter(adapter);

        //启动定位
        OpeartUtil.startBaiduLocationService(WorkOrderListActivity.this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WorkOrderListActivity.this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        pull_refresh_list.setLayoutManager(linearLayoutManager);
        pull_refresh_list.setHasFixedSize(true);
        pull_refresh_list.setNestedScrollingEnabled(false);

        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object action) {
                // Taps within 2000 ms of the last accepted tap are dropped, so a tap at 1500 ms
                // after the previous one does nothing; time is reset only when a tap gets through.
                if (time == 0 || System.currentTimeMillis() - time > 2000) {
                    time = System.currentTimeMillis();

                    item = dataList.get(pos);
                    WorkOrderFlag workOrderFlag = new WorkOrderFlag();

                    Intent intent = null;
                    // Concatenating with "" turns the action object into text; a null action
                    // becomes "null" and matches neither case.
                    switch (action + ""){
                        //接受
                        case "accept":
                            // Statuses 2 to 4 each pick a screen; status 5 first runs the face
                            // check under REQUEST_CODE and returns, and onActivityResult then
                            // carries on to repairItem. Any other status leaves intent null, so
                            // the return below opens nothing.
                            if(woStatus == 2){
                                intent = new Intent(WorkOrderListActivity.this, WorkOrderOutHelpActivity.class);
                            } else if(woStatus == 3) {
                                intent = new Intent(WorkOrderListActivity.this, HomeCaptureActivity.class);
                                workOrderFlag.setFlag("acceptCar");
                            } else if(woStatus == 4) {
                                intent = new Intent(WorkOrderListActivity.this, WorkOrderCheckActivity.class);
                                workOrderFlag.setCommCheckFlag(item.getCommCheckFlag());
                            } else if(woStatus == 5) {
                                startActivityForResult(new Intent(WorkOrderListActivity.this, FaceLivenessExpActivity.class),REQUEST_CODE);
                                return;
                            }

                            workOrderFlag.setWoCode(item.getWoCode());
                            workOrderFlag.setWoType(woType);
                            workOrderFlag.setWoStatus(woStatus);

                            if(intent == null){
                                return;
                            }
                            intent.putExtra("workOrderFlag",workOrderFlag);
                            startActivity(intent);

                            break;
                        //全部
                        case "all":
                            // Opens the detail screen with the full set of the order's fields
                            // copied into the flag.
                            intent = new Intent(WorkOrderListActivity.this, WorkOrderDetailActivity.class);
                            workOrderFlag.setFlag("List");
                            workOrderFlag.setWoCode(item.getWoCode());
                            workOrderFlag.setWoStatus(woStatus);
                            workOrderFlag.setWoType(woType);
                            workOrderFlag.setVin(item.getVin());
                            workOrderFlag.setVinCode(item.getVinCode());
                            workOrderFlag.setAssignId(item.getAssignId());
                            workOrderFlag.setSecRepaire(item.getSecRepaire());
                            workOrderFlag.setCarCode(item.getCarCode());
                            workOrderFlag.setOrderWay(item.getOrderWay());
                            workOrderFlag.setMaintainWay(item.getMaintainWay());
                            workOrderFlag.setRepairAdd(item.getRepairAdd());
                            workOrderFlag.setCheckEndTime(item.getCheckEndTime());
                            workOrderFlag.setCarLevel(item.getCarLevel());
                            workOrderFlag.setTdsOrderType(item.getTdsOrderType());
                            intent.putExtra("workOrderFlag",workOrderFlag);
                            // The order's own status string is parsed as a double and cast, so
                            // "5.0" counts as 5; a string that is not a number throws
                            // NumberFormatException here.
                            if("2".equals(userInfo.getRoleCode())
                                    && 5 == (int) Double.parseDouble(item.getWoStatus())){
                                //先进行人脸识别，通过后再进入维修项目
                                intent.setClass(getApplicationContext(),RepairItemActivity.class);
                                // The prepared intent is kept so listInfo can start it once the
                                // face check under REQUEST_CODE_INFO succeeds.
                                infoIntent = intent;
                                startActivityForResult(new Intent(WorkOrderListActivity.this, FaceLivenessExpActivity.class),REQUEST_CODE_INFO);
                            } else {
                                //其余情况直接跳转
                                workOrderFlag.setAllSubmit(true);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });

        newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener(){
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState state) {
                super.onScrollState(state);
                switch (state) {
                    case IDLE:
                        // The next page loads only while page_size * lastLoadedPage < pageTotal. For
                        // example, with 75 records: 20*3=60 < 75 loads page 4, then 80 >= 75 stops
                        // it. Scrolling back to the top reloads page 1.
                        if (newnestedscrollview.isBottom() && page_size * lastLoadedPage < pageTotal) {
                            // The next page counts from lastLoadedPage, not page_number, so idle
                            // events that arrive before a response ask again for the same page.
                            // For example, with lastLoadedPage at 2, page 3 is requested until a
                            // success sets lastLoadedPage to 3.
                            page_number = lastLoadedPage + 1;
                            queryJobList();
                        } else if(newnestedscrollview.isTop()){
                            // Reaching the top always goes back to page 1, even if that page is
                            // already shown.
                            page_number = 1;
                            queryJobList();
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        woType = intent.getIntExtra("woType",-1);
        woStatus = intent.getIntExtra("woStatus",-1);

        if(1 == woType){
            // When woType is 1 the title comes from stationResMap; any other value, including the
            // default -1, uses outhelpResMap. Both are keyed by woStatus.
            tv_title.setText(Constants.stationResMap.get(woStatus));
        } else {
            tv_title.setText(Constants.outhelpResMap.get(woStatus));
        }
    }

    @Override
    protected void initEvent(View v) {
        if(v.getId() == R.id.iv_arrow){
            finish();
        }
    }

    /**
     * Set only in the "all" branch of the tap handler and started by listInfo after a face match.
     */
    public Intent infoIntent;
    /**
     * Result code for the face check on an "accept" tap at status 5; REQUEST_CODE_INFO is for the
     * check on the detail path.
     */
    private final int REQUEST_CODE = 9001;
    private final int REQUEST_CODE_INFO = 9002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null data intent goes on to faceMatch, so a cancelled face
        // check leaves the list as it was. The captured "image" extra is passed through unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //人脸照片
            if(data != null) {
                String image = data.getStringExtra("image");
                faceMatch(1, image);
            }
        } else if (requestCode == REQUEST_CODE_INFO && resultCode == RESULT_OK) {
            //查看详情
            if(data != null) {
                String image = data.getStringExtra("image");
                faceMatch(2, image);
            }
        }
    }

    /**
     * The order last tapped in the list; repairItem reads it after the face check finishes.
     */
    public WorkOrderInfo item;

    /**
     *
     * @param type 1:维修，2：查看
     */
    public void faceMatch(int type, String image){
        dialog.show();
        commitViewModel.faceMatch(userInfo.getToken(), userInfo.getAccountId(), image).subscribe(new BaseObserver(dialog,true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                if(!EmptyUtil.isEmpty(data)){
                    Map<String, Object> info = (Map<String, Object>) data;
                    if(!EmptyUtil.isEmpty(info)){
                        // A missing or empty matchResult counts as no match. Only a true value
                        // leads on, with type 1 going to repairItem and type 2 going to listInfo.
                        boolean matchResult = EmptyUtil.isEmpty(info.get("matchResult")) ? false : (boolean) info.get("matchResult");
                        if(matchResult){
                            if(type == 1){
                                //维修,验证成功进入维修
                                repairItem();
                            } else if(type == 2){
                                listInfo();
                            }

                        } else {
                            //匹配失败，不能开始维修
                            ToastUtils.showShort("人脸识别失败，无法进入维修中，请重试");
                            return;
                        }
                    } else {
                        //匹配失败，不能开始维修
                        ToastUtils.showShort("人脸识别失败，无法进入维修中，请重试");
                        return;
                    }
                }
            }

            @Override
            public void fail(int code, Object data) {
                super.fail(code, data);
                ToastUtils.showShort("人脸识别失败，无法进入维修中，请重试");
            }
        });
    }

    public void repairItem(){
        if(item == null){
            return;
        }
        // Builds a fresh flag from the last tapped order, but takes woType and woStatus from this
        // list rather than from the order.
        Intent intent = new Intent(WorkOrderListActivity.this, RepairItemActivity.class);
        WorkOrderFlag workOrderFlag = new WorkOrderFlag();
        workOrderFlag.setFlag("List");
        workOrderFlag.setVin(item.getVin());
        workOrderFlag.setVinCode(item.getVinCode());
        workOrderFlag.setAssignId(item.getAssignId());
        workOrderFlag.setCarCode(item.getCarCode());
        workOrderFlag.setOrderWay(item.getOrderWay());
        workOrderFlag.setMaintainWay(item.getMaintainWay());
        workOrderFlag.setCheckEndTime(item.getCheckEndTime());
        workOrderFlag.setRepairAdd(item.getRepairAdd());
        workOrderFlag.setCarLevel(item.getCarLevel());
        workOrderFlag.setTdsOrderType(item.getTdsOrderType());
        workOrderFlag.setWoCode(item.getWoCode());
        workOrderFlag.setWoType(woType);
        workOrderFlag.setWoStatus(woStatus);
        intent.putExtra("workOrderFlag",workOrderFlag);
        startActivity(intent);
    }

    public void listInfo(){
        // Starts the intent prepared in the "all" branch; it is reached only through faceMatch
        // type 2.
        startActivity(infoIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("onResume ");
        // Reloads the current page_number every time the screen resumes, including on return from
        // any screen this list opened.
        queryJobList();
    }

    private void queryJobList(){
        dialog.show();
        commitViewModel.queryJobList(woType+"",woStatus+"",page_number+"",page_size+"",userInfo.getToken()).subscribe(new BaseObserver(dialog,true) {
            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                // Set on every success before the payload is checked, so an empty response still
                // moves the next bottom load forward.
                lastLoadedPage = page_number;
                if(!EmptyUtil.isEmpty(data)){
                    Map<String, Object> info = (Map<String, Object>) data;
                    if(!EmptyUtil.isEmpty(info)){
                        WorkOrderInfoList workOrderInfoList = new WorkOrderInfoList();
                        List<Map<String, Object>> list = (List<Map<String, Object>>) info.get("list");
                        //解析工单列表
                        dataList = new ArrayList<>();
                        if(!EmptyUtil.isEmpty(list)){
                            List<WorkOrderInfo> unfinishList = new ArrayList<>();
                            String carCode;
                            String vinCode;
                            String vin;
                            int orderWay;
                            String lon;
                            String lat;
                            String woCode;
                            int woType;
                            int maintainWay;
                            String createTime;
                            String repairAdd;
                            String repairLon;
                            String repairLat;
                            String woStatus;
                            String assignId;
                            String checkEndTime;
                            int secRepaire;
                            String carLevel;
                            String commCheckFlag;
                            String tdsOrderType;
                            String specialActiveId;

                            // Numeric fields go through Double.parseDouble and an int cast, so
                            // "3.0" gives 3 and a missing value gives 0; string fields are
                            // concatenated with "", so a null value reaches StringUtil.getString
                            // as "null".
                            for(Map<String,Object> map : list){
                                carCode = StringUtil.getString(map.get("carCode") + "");
                                vinCode = StringUtil.getString(map.get("vinCode") + "");
                                vin = StringUtil.getString(map.get("vin") + "");
                                orderWay = EmptyUtil.isEmpty(map.get("orderWay")) ? 0 :(int)Double.parseDouble(map.get("orderWay")+"");
                                lon = StringUtil.getString(map.get("lon")+"",true);
                                lat = StringUtil.getString(map.get("lat")+"",true);
                                woCode = StringUtil.getString(map.get("woCode") + "");
                                woType = EmptyUtil.isEmpty(map.get("woType")) ? 0 :(int)Double.parseDouble(map.get("woType")+"") ;
                                maintainWay = EmptyUtil.isEmpty(map.get("maintainWay")) ? 0 :(int)Double.parseDouble(map.get("maintainWay")+"");
                                createTime = StringUtil.getString(map.get("createTime")+"");
                                repairAdd = StringUtil.getString(map.get("repairAdd")+"");
                                repairLon = StringUtil.getString(map.get("repairLon")+"");
                                repairLat = StringUtil.getString(map.get("repairLat")+"");
                                woStatus = StringUtil.getString(map.get("woStatus")+"");
                                assignId = StringUtil.getString(map.get("assignId")+"");
                                checkEndTime = StringUtil.getString(map.get("checkEndTime")+"");
                                secRepaire = EmptyUtil.isEmpty(map.get("secRepaire")) ? 0 :(int)Double.parseDouble(map.get("secRepaire")+"");
                                carLevel = StringUtil.getString(map.get("carLevel")+"");
                                commCheckFlag = StringUtil.getString(map.get("commCheckFlag")+"");
                                tdsOrderType = StringUtil.getString(map.get("tdsOrderType")+"");
                                specialActiveId = StringUtil.getString(map.get("specialActiveId")+"");

                                unfinishList.add(new WorkOrderInfo(carCode,vinCode,vin,orderWay,lon,lat,woCode,woType,maintainWay,
                                        createTime,repairAdd,repairLon,repairLat,woStatus,assignId,checkEndTime,secRepaire,carLevel,commCheckFlag,tdsOrderType,specialActiveId));
                            }

                            workOrderInfoList.setList(unfinishList);
                            // Each response replaces dataList rather than adding to it. When
                            // "list" is empty or missing, dataList is left empty, and the
                            // empty-view check below uses that.
                            dataList = unfinishList;
                        }

                        // pageTotal takes the record count "total", not "page_total", because the
                        // paging check compares it with page_size * lastLoadedPage.
                        pageTotal = EmptyUtil.isEmpty(info.get("total")) ? 0 : (int)Double.parseDouble(info.get("total")+"");
                        workOrderInfoList.setPage_total(EmptyUtil.isEmpty(info.get("page_total")) ? 0 : (int)Double.parseDouble(info.get("page_total")+""));
                        workOrderInfoList.setTotal(pageTotal);

                        List<WorkOrderInfo> lists = workOrderInfoList.getList();
                        // The woStatus passed here is the int field: the String woStatus declared
                        // in the parsing block is out of scope at this point.
                        adapter.setDataList(lists,woStatus);

                        // An empty page hides the scroll view and shows tv_empty instead; any
                        // orders make it the other way round.
                        if(dataList.size() == 0){
                            tv_empty.setVisibility(View.VISIBLE);
                            newnestedscrollview.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            newnestedscrollview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}
