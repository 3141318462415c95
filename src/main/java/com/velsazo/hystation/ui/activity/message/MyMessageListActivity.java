/*
 * Shows the stored messages of one code (8, 10 or 20, passed as the msgCode extra) in a
 * RecyclerView and opens a detail screen when an item is tapped. initData marks that code's unread
 * rows as read and starts MessageDao.queryAll with the activity's list as the target. By the time
 * the QUERY_DATA event arrives that list has been filled, and updateUI shows either the list or
 * the empty text. Tapping an announcement opens its query page; any other item first asks the
 * server for the work order's state and picks a screen from it.
 */
package com.velsazo.hystation.ui.activity.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderDetailActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.message.adapter.MyMessageAdapter;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;
import com.velsazo.hystation.ui.entity.WOStatus;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息列表，包含通知消息，工单服务消息，通告通知消息
 */
public class MyMessageListActivity extends BaseActivity {
    /**
     * Shared MessageDao singleton; its results come back as events, not return values.
     */
    private MessageDao queryHandler;
    /**
     * Filled in place by MessageDao.getData through the cookie and handed to the adapter in
     * updateUI; taps index into it by position.
     */
    private ArrayList<MyMessageInfo> list = new ArrayList<>();
    private TextView tv_empty,tv_title;
    private RecyclerView recyclerView;
    private MyMessageAdapter myMessageAdapter;
    private String msgCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_list);
        setTitleBarColor(R.color.bgColor);
        tv_empty = findViewById(R.id.tv_empty);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        //绑定布局
        recyclerView = findViewById(R.id.recyclerview);
        myMessageAdapter = new MyMessageAdapter(this);
        //创建默认的线性LayoutManager
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getApplicationContext());
        linerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linerLayoutManager);
        recyclerView.setAdapter(myMessageAdapter);
        // Both views start hidden, and updateUI reveals one of them once data has arrived.
        tv_empty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        myMessageAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                // The adapter passes a value whose string form selects the branch: 20 is an
                // announcement, and anything else is treated as a work order message.
                switch ("" + o){
                    case "20":
                        // For announcements the vin field carries the notice id; when it is empty
                        // the tap does nothing.
                        if (!EmptyUtil.isEmpty(list.get(pos).getVin())) {
                            Intent intent2 = new Intent(MyMessageListActivity.this, AnnouncementQueryInfoActivity.class);
                            intent2.putExtra("noticeId", list.get(pos).getVin());
                            startActivity(intent2);
                        }
                        break;
                    default:
                        queryWoStatus(list.get(pos));
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        LogUtil.d(" initData ");
        // Only 8, 10 and 20 are handled; a missing or other code sets no title and starts no
        // query, so both views stay hidden.
        msgCode = getIntent().getStringExtra("msgCode");
        // 管理通知栏申的通知信息
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        queryHandler = MessageDao.getInstance(MyApplication.getInstance().openHelper);

        // type 8通知消息 10工单 20公告
        if("10".equals(msgCode)) {
            tv_title.setText("工单服务");
            notificationManager.cancel((int) Double.parseDouble("10"));
            queryHandler.update(userInfo.getAccountId(), "10");
            queryHandler.queryAll(userInfo.getAccountId(), "10", list);
        }else if("8".equals(msgCode)){
            tv_title.setText("通知消息");
            notificationManager.cancel((int) Double.parseDouble("8"));
            queryHandler.update(userInfo.getAccountId(), "8");
            queryHandler.queryAll(userInfo.getAccountId(), "8", list);
        }else if("20".equals(msgCode)){
            tv_title.setText("通告通知");
            notificationManager.cancel((int) Double.parseDouble("20"));
            queryHandler.update(userInfo.getAccountId(), "20");
            queryHandler.queryAll(userInfo.getAccountId(), "20", list);
        }
    }

    @Override
    protected void initEvent(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event){
        LogUtil.d("event:" + event.getMessage());
        if("QUERY_DATA".equals(event.getMessage())){
            updateUI();
        }
    }

    /**
     * Runs after getData has copied the rows into list; for example 0 rows shows tv_empty, while 4
     * rows shows the RecyclerView with those 4 items.
     */
    private void updateUI() {
        LogUtil.d("=====刷新界面 " + list.size());
        if(list.size() == 0){
            tv_empty.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            myMessageAdapter.setList(list);
        }
    }

    /**
     * Copies the message's work order code and vin (used as both vin and vinCode), together with
     * the server's state and type, into the flag passed to WorkOrderDetailActivity; a woState of
     * 3.0 becomes 3.
     */
    private WorkOrderFlag getFlag(MyMessageInfo myMsgInfo, WOStatus woStatus){
        WorkOrderFlag flag = new WorkOrderFlag();
        flag.setWoCode(myMsgInfo.getWoCode());
        flag.setWoStatus((int) java.lang.Double.parseDouble(woStatus.getWoState()));
        flag.setWoType(woStatus.getWoType());
        flag.setVin(myMsgInfo.getVin());
        flag.setVinCode(myMsgInfo.getVin());
        return flag;
    }

    /**
     * Fetches the current state of the message's work order and routes by it. State 1 opens the
     * accepting screen, states up to 5 or from 81 to 83 open the detail screen with flag List, 96
     * and above open it with flag History, and any other state opens nothing.
     */
    private void queryWoStatus(MyMessageInfo msg) {
        dialog.show();
        commitViewModel.queryWoStatus(userInfo.getToken(),msg.getWoCode())
                .subscribe(new BaseObserver(dialog, true) {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void success(int code, Object s) {
                        super.success(code, s);
                        if (!EmptyUtil.isEmpty(s)) {
                            Map<String, Object> map = (Map<String, Object>) s;
                            if (!EmptyUtil.isEmpty(map)) {
                                WOStatus workOrderFlag ;
                                // Missing fields become an empty string or 0; numeric fields go
                                // through parseDouble, so a value written as 2.0 becomes 2.
                                workOrderFlag = new WOStatus(
                                        EmptyUtil.isEmpty(map.get("woId")) ? "" : "" + map.get("woId"),
                                        EmptyUtil.isEmpty(map.get("woState")) ? "" : "" + map.get("woState"),
                                        EmptyUtil.isEmpty(map.get("woType")) ? 0 : (int)Double.parseDouble("" + map.get("woType")),
                                        EmptyUtil.isEmpty(map.get("assignId")) ? "" : "" + map.get("assignId"),
                                        EmptyUtil.isEmpty(map.get("orderWay")) ? 0 : (int) Double.parseDouble("" + map.get("orderWay")),
                                        EmptyUtil.isEmpty(map.get("newOrderType")) ? 0 : (int) Double.parseDouble("" + map.get("newOrderType")),
                                        ""
                                );

                                // Example: woState 82 fails the first two tests and matches 81 to
                                // 83, so the detail screen opens in List mode with the assignee
                                // id.
                                int i = (int) Double.parseDouble(workOrderFlag.getWoState());
                                if (i == 1) {
                                    Intent intent = new Intent(MyMessageListActivity.this, AcceptingOrderDetailActivity.class);
                                    intent.putExtra("vin",msg.getVin());
                                    intent.putExtra("woCode",msg.getWoCode());
                                    intent.putExtra("orderWay",(int) Double.parseDouble(msg.getOrderWay()));
                                    startActivity(intent);
                                } else if (i <= 5) {
                                    Intent intent = new Intent(MyMessageListActivity.this, WorkOrderDetailActivity.class);
                                    WorkOrderFlag flag = getFlag(msg,workOrderFlag);
                                    flag.setFlag("List");
                                    flag.setAssignId(workOrderFlag.getAssignId());
                                    intent.putExtra("workOrderFlag", flag);
                                    startActivity(intent);

                                } else if (i >= 81 && i <= 83) {
                                    Intent intent = new Intent(MyMessageListActivity.this, WorkOrderDetailActivity.class);
                                    WorkOrderFlag flag = getFlag(msg,workOrderFlag);
                                    flag.setFlag("List");
                                    flag.setAssignId(workOrderFlag.getAssignId());
                                    intent.putExtra("workOrderFlag", flag);
                                    startActivity(intent);
                                } else if (i >= 96) {
                                    // 已完成
                                    Intent intent = new Intent(MyMessageListActivity.this, WorkOrderDetailActivity.class);
                                    WorkOrderFlag flag = getFlag(msg,workOrderFlag);
                                    flag.setFlag("History");
                                    intent.putExtra("workOrderFlag", flag);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }
}
