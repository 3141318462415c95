package com.velsazo.hystation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.message.MessageDao;
import com.velsazo.hystation.ui.activity.message.MyMessageListActivity;
import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Message hub with three categories. Codes "8", "10" and "20" pair with the notice, work-order and
 * announcement rows, both in initData and in initEvent.
 */
public class MyMessageFragment extends BaseFragment {
    private TextView tv_msg_notice,tv_msg_workorder,tv_msg_announcement;
    private TextView tv_notice_tip,tv_workorder_tip,tv_announcement_tip;

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Views and listeners are bound only on first inflation. A reused rootView keeps the field
        // references from that first pass.
        if (EmptyUtil.isEmpty(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_message_page, null);
            rootView.findViewById(R.id.view_notice).setOnClickListener(this);
            rootView.findViewById(R.id.view_workorder).setOnClickListener(this);
            rootView.findViewById(R.id.view_announcement).setOnClickListener(this);
            tv_msg_workorder = rootView.findViewById(R.id.tv_msg_workorder);
            tv_msg_notice = rootView.findViewById(R.id.tv_msg_notice);
            tv_notice_tip = rootView.findViewById(R.id.tv_notice_tip);
            tv_workorder_tip = rootView.findViewById(R.id.tv_workorder_tip);
            tv_announcement_tip = rootView.findViewById(R.id.tv_announcement_tip);
            tv_msg_announcement = rootView.findViewById(R.id.tv_msg_announcement);
        }
    }

    @Override
    protected void initData() {
        // No result is read here. The badges and tips change only in onPushMsgEvent.
        MessageDao queryHandler = MessageDao.getInstance(MyApplication.getInstance().openHelper);
        queryHandler.queryUnReadCount(userInfo.getAccountId(), "8");
        queryHandler.queryUnReadCount(userInfo.getAccountId(), "10");
        queryHandler.queryUnReadCount(userInfo.getAccountId(), "20");
        queryHandler.queryNewData(userInfo.getAccountId(), "8");
        queryHandler.queryNewData(userInfo.getAccountId(), "10");
        queryHandler.queryNewData(userInfo.getAccountId(), "20");
    }

    @Override
    protected void initEvent(View v) {
        Intent intent = new Intent(getActivity(), MyMessageListActivity.class);
        // A click on any other id still opens the list activity, but without a msgCode extra.
        switch (v.getId()){
            case R.id.view_notice:
                intent.putExtra("msgCode", "8");
                break;
            case R.id.view_workorder:
                intent.putExtra("msgCode", "10");
                break;
            case R.id.view_announcement:
                intent.putExtra("msgCode", "20");
                break;
        }
        startActivity(intent);
    }

    /**
     * With no thread mode set, EventBus calls this on the posting thread, and the method touches
     * views directly.
     */
    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event){
        LogUtil.d("onPushMsgEvent 1:" + event);
        int count = event.getCount();
        String msg = event.getMessage();
        LogUtil.d("onPushMsgEvent 1.1:" + msg);
        MyMessageInfo myMessageInfo = event.getMyMessageInfo();

        // Each message string updates exactly one view. Count and data events are independent, and
        // a null message info leaves the tip as it was.
        if("QUERY_NOTICE_COUNT".equals(msg)){
            setData(count, tv_msg_notice);
        }
        if("QUERY_WORKORDER_COUNT".equals(msg)){
            setData(count, tv_msg_workorder);
        }
        if("QUERY_ANNOUNCEMENT_COUNT".equals(msg)){
            setData(count, tv_msg_announcement);
        }
        if("QUERY_NOTICE_DATA".equals(msg) && myMessageInfo != null){
            tv_notice_tip.setVisibility(View.VISIBLE);
            tv_notice_tip.setText(myMessageInfo.getContent());
        }
        if("QUERY_WORKORDER_DATA".equals(msg) && myMessageInfo != null){
            tv_workorder_tip.setVisibility(View.VISIBLE);
            tv_workorder_tip.setText(myMessageInfo.getContent());
        }
        if("QUERY_ANNOUNCEMENT_DATA".equals(msg) && myMessageInfo != null){
            tv_announcement_tip.setVisibility(View.VISIBLE);
            tv_announcement_tip.setText(myMessageInfo.getContent());
        }
    }

    private void setData(int count, TextView textView){
        // Zero or a negative count hides the badge. A positive count is shown as text, e.g. 3
        // becomes "3".
        if(count > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(""+count);
        }else{
            textView.setVisibility(View.GONE);
        }
    }

}
