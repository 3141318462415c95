/*
 * Gives the app's screens a shared base: onCreate colours the system bars, creates a loading
 * dialog, registers with EventBus, loads the user and a CommitViewModel, then calls the subclass
 * hooks initView and initData in that order. Clicks pass through a one-second throttle before they
 * reach initEvent. EventBus ResultBoMessage events and Handler messages are turned into
 * overridable hooks on the main thread. onDestroy undoes the EventBus registration, drops queued
 * messages and clears the dialog field. Helpers build message dialogs that back and outside
 * touches do not cancel, and start other activities.
 */
package com.velsazo.hystation.ui.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderListActivity;
import com.velsazo.hystation.ui.entity.ResultBoMessage;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.ui.widget.MyShortMessageDialog;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.viewModel.CommitViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Marks messages sent by postMessageMyself so the handler routes them to the one-argument
     * onReceiveMessage; other threads should send any other what value.
     */
    protected static final int DEFAULT_POST_MESSAGE_TAG = -89999;
    protected XCAnimatDialog dialog;
    protected CommitViewModel commitViewModel;
    protected UserInfo userInfo;
    protected StationInfo stationInfo;
    //点击间隔时间
    protected long time = 0;
    //获取子线程的消息并处理
    private Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Routing depends only on what: DEFAULT_POST_MESSAGE_TAG goes to
            // onReceiveMessage(Object), and any other value goes to onReceiveMessage(int, Object),
            // so a message with what 5 reaches the two-argument hook with 5.
            if (msg != null) {
                if (DEFAULT_POST_MESSAGE_TAG == msg.what) {
                    BaseActivity.this.onReceiveMessage(msg.obj);
                } else {
                    BaseActivity.this.onReceiveMessage(msg.what, msg.obj);
                }

            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every step below sits in one try block, including the subclass hooks. An exception in
        // any of them is printed, the later steps are skipped, and the activity stays open.
        try {
            setTitleBarColor(R.color.color_ececec);
            if (dialog == null) {
                dialog = new XCAnimatDialog(this);
            }
            // 注册Eventbus
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            userInfo = MyApplication.getInstance().getUserInfo();
            commitViewModel = ViewModelProviders.of(this).get(CommitViewModel.class);
            // The hooks run last, so subclasses can use dialog, userInfo and commitViewModel,
            // which are already set; initData always follows initView.
            initView(savedInstanceState);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化视图
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onClick(View v) {
        // Only accepted clicks update time. With clicks at t, t+800 ms and t+1200 ms, the second
        // shows the toast and the third passes, because 1200 is more than 1000 after t.
        if (0 == time || System.currentTimeMillis() - time > 1000) {
            time = System.currentTimeMillis();
            initEvent(v);
        } else {
            ToastUtils.showShort("请不要频繁点击");
        }
    }

    /**
     * 初始化点击事件
     * @param view
     */
    protected abstract void initEvent(View view);

    protected void setTitleBarColor(int resource) {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .barColor(resource)
                .init();
    }

    /**
     * Runs on the main thread for each posted ResultBoMessage while the activity is registered,
     * from onCreate to onDestroy. Subclasses override eventMessage instead of this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultBoMessage resultBoMessage) {
        eventMessage(resultBoMessage);
    }

    /**
     * 处理EventBus消息
     * @param resultBoMessage
     */
    protected void eventMessage(ResultBoMessage resultBoMessage) {
    }


    /**
     * 返回Handler
     * @return
     */
    public Handler getMessageHandler() {
        // Public so code on other threads can send messages to it; they are handled on the looper
        // of the thread that built the activity.
        return msgHandler;
    }

    /**
     * 在主线程中延迟发送消息
     * @param obj
     * @param delay 延迟的时间
     */
    protected void postMessageMyself(Object obj, long delay) {
        // The tag makes the message arrive in onReceiveMessage(Object) after delay milliseconds,
        // unless onDestroy removes it first.
        Message message = new Message();
        message.what = DEFAULT_POST_MESSAGE_TAG;
        message.obj = obj;
        this.getMessageHandler().sendMessageDelayed(message, delay);
    }

    /**
     * 在主线程中接收其他线程to msg
     * @param object
     */
    protected void onReceiveMessage(int what, Object object) {

    }

    /**
     * 在主线程中接收 postMessageMyself 发送的消息
     *
     * @param object
     */
    protected void onReceiveMessage(Object object) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除沉浸式绑定
        ImmersionBar.with(this).destroy();
        // 解除Eventbus
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending message and callback, so no delayed postMessageMyself
        // message reaches a hook after the activity is gone.
        msgHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog = null;
        }
    }

    /**
     * Consumes only the first back-key event, where the repeat count is 0, so that press does
     * nothing. Later repeats return false and are handled as usual.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 拦截返回键，防止dialog被关闭
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 显示自定义dialog
     */
    public MyMessageDialog showDialog(String message, boolean isShowCancel) {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.dialogStyle);
        // With setCancelable(false), back and outside touches do not cancel the dialog. It is
        // returned so the caller can attach a CustomInterface listener after it is shown.
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(message, isShowCancel);
        myDialog.show();
        return myDialog;
    }

    /**
     * 显示带标题的自定义dialog
     */
    public MyMessageDialog showDialog(String header, String message, String confirmName, boolean isShowCancel) {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.dialogStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        // An empty string is passed as the cancel button text. This is the same five-argument
        // setMessage that ScanBaseActivity uses with explicit button names.
        myDialog.setMessage(header, message, confirmName, "", isShowCancel);
        myDialog.show();
        return myDialog;
    }

    /**
     * 显示自定义确认按钮文字的dialog
     */
    public MyMessageDialog showDialog(String message, String confirmName, boolean isShowCancel) {
        MyMessageDialog myDialog = new MyMessageDialog(this, R.style.dialogStyle);
        myDialog.setCancelable(false);
        myDialog.setConfirmText(confirmName);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(message, isShowCancel);
        myDialog.show();
        return myDialog;
    }

    /**
     * 短短信dialog
     */
    public MyShortMessageDialog showDialog(String phone) {
        MyShortMessageDialog myDialog = new MyShortMessageDialog(this, R.style.dialogStyle);
        myDialog.setCancelable(false);
        myDialog.setPhone(phone);
        myDialog.show();
        return myDialog;
    }

    /**
     * 跳转到对应状态的工单列表
     *
     * @param woStatus
     */
    public void setPage(int woStatus, int woType) {
        Intent intent = new Intent(this, WorkOrderListActivity.class);
        intent.putExtra("woStatus", woStatus);
        intent.putExtra("woType", woType);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing WorkOrderListActivity in
        // the task, and finish() also removes this screen. ScanBaseActivity calls this with status
        // 4 after a successful car acceptance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle starts the activity with no extras. Unlike setPage, the current screen
        // stays open.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }
}
