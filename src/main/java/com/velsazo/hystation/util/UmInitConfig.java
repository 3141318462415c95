/*
 * Sets up the push SDK and turns each incoming push notification into a stored message plus an
 * app-built notification. UMinit must run first: it initializes the SDK and then calls initUpush,
 * which sets the handler, mContext and queryHandler fields that the later callbacks rely on. A
 * notification message flows from getNotification to getMessage, which parses the JSON with Gson
 * and stores it for the logged-in account. showNotification then builds a CustomNotification whose
 * tap intent depends on userInfo. An EventBus event is posted when MainActivity is in the stack,
 * and registration results are stored and broadcast.
 */
package com.velsazo.hystation.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.SplashActivity;
import com.velsazo.hystation.ui.activity.message.MessageDao;
import com.velsazo.hystation.ui.activity.message.MyMessageListActivity;
import com.velsazo.hystation.ui.entity.MessageInfoNotice;
import com.velsazo.hystation.ui.entity.MyMessageInfo;
import com.velsazo.hystation.ui.entity.PushMsgEvent;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.CustomNotification;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description : 友盟初始化
 */

public class UmInitConfig {

    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";
    private Gson gson = new Gson();
    private UserInfo userInfo;
    private Context mContext;
    private boolean activityFlag;
    private Handler handler;
    private MessageDao queryHandler;

    /**
     * Reads the app key and secret from MyApplication, passes the fixed channel "Umeng", and then
     * sets up push handling, so the fields used by the message callbacks are assigned before any
     * message arrives.
     */
    public void UMinit(Context context) {
        //umeng组件初始化
        UMConfigure.init(context, MyApplication.getInstance().getAppKey(), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, MyApplication.getInstance().getUmSecret());
        initUpush(context);
    }

    private void initUpush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The handler is bound to the main looper so that the Toast in dealWithCustomMessage
        // always runs on the UI thread, whichever thread delivers the message.
        handler = new Handler(Looper.getMainLooper());
        mContext = context;
        // This DAO is shared with getMessage, which inserts every accepted message through it.
        queryHandler = MessageDao.getInstance(MyApplication.getInstance().openHelper);
        mPushAgent.setNotificationPlaySound(1);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * @function 通过此接口获取标记为"通知"的消息原始内容，由开发者自行处理
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(null, msg);
            }

            /**
             * @function 通过此接口获取标记为"自定义"的消息原始内容，由开发者自行处理
             */
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                // Records the click statistic and shows the message's custom payload as a long
                // Toast.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 对于标记为"自定义"的消息，使用如下代码统计打开数：
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance().trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance().trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * @function 获取推送消息字段及对应的值，保存消息并显示通知
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                try {
                    LogUtil.d("getNotification message: " + msg.getContent());
                    // The message is stored and shown by this class's own notification. The SDK
                    // receives whatever super.getNotification returns.
                    getMessage(msg.getContent());
                    return super.getNotification(null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions other than JSON syntax errors, such as a failing insert, land
                    // here and still return the default result to the SDK.
                    return super.getNotification(null, null);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        // Launch, URL and activity actions keep the SDK's default behavior. A custom action only
        // shows msg.custom as a Toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Both outcomes send UPDATE_STATUS_ACTION so that receivers can refresh. The device token
        // is stored only on success.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                /** 注册成功会返回device token */
                LogUtil.d("register success deviceToken: " + deviceToken);
                MyApplication.getInstance().setDeviceToken(deviceToken);
                context.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.d("register failed: " + s + " " + s1);
                context.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });
        //统计应用启动
        mPushAgent.onAppStart();
    }

    /**
     * 获取到消息内容
     *
     * @param string message
     */
    private void getMessage(String string) {
        try {
            userInfo = MyApplication.getInstance().getUserInfo();
            // With no logged-in user or an empty account id, the message is neither stored nor
            // shown.
            if (userInfo != null && !EmptyUtil.isEmpty(userInfo.getAccountId())) {
                LogUtil.d(" getNotification userInfo: " + userInfo + " \n " + string);
                MyMessageInfo info = gson.fromJson(string, MyMessageInfo.class);
                if (info != null) {
                    // For messageCode "20", the same JSON is parsed a second time as
                    // MessageInfoNotice to copy its vin, and the server time is set to the current
                    // epoch milliseconds.
                    if ("20".equals(info.getMessageCode())) {
                        MessageInfoNotice infoNotice = gson.fromJson(string, MessageInfoNotice.class);
                        info.setVin(infoNotice.getVin());
                        info.setSevTime(System.currentTimeMillis());
                    }
                    info.setAccountId(userInfo.getAccountId());
                    info.setMessageStatus(0);
                    LogUtil.d("getMessage: insert "+info);
                    queryHandler.insert(info);

                    // The stack check result decides whether subscribers are told, via
                    // PushMsgEvent("visible"), that a new message exists.
                    activityFlag = ActivityUtils.isActivityExistsInStack(MainActivity.class);
                    LogUtil.d("MainActivity is exist：>>>>" + activityFlag);
                    //显示通知栏
                    showNotification(string);
                    if (activityFlag) {
                        EventBus.getDefault().post(new PushMsgEvent("visible"));
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtil.d(" getNotification " + e.getMessage() + " ");
        }
    }

    /**
     * 显示通知栏
     *
     * @param string message
     */
    private void showNotification(String string) {
        try {
            JSONObject object2 = new JSONObject(string);
            // getString throws if messageCode, title or content is missing. The catch below then
            // drops the notification, although the message has already been stored.
            String messageCode = object2.getString("messageCode");
            String title = object2.getString("title");
            String content = object2.getString("content");
            String sound = null;
            // Sound is optional and stays null when the key is absent.
            if (object2.has("sound"))
                sound = object2.getString("sound");

            // The code is parsed as a double and truncated, so "20" and "20.7" both give 20. It
            // serves as both the intent's request id and the notification id.
            int code = (int) (Double.parseDouble(messageCode));
            LogUtil.d(" message " + userInfo);
            Intent intent;
            // Without a user, a tap restarts at SplashActivity with flag "reStart". Otherwise it
            // opens the message list with the raw messageCode string.
            if (userInfo == null) {
                intent = new Intent(mContext, SplashActivity.class);
                intent.putExtra("flag", "reStart");
            } else {
                intent = new Intent(mContext, MyMessageListActivity.class);
                intent.putExtra("msgCode", messageCode);
            }
            // NEW_TASK lets the intent start an activity from a context that is not itself an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new CustomNotification(mContext, sound)
                    .setContent(content)
                    .setTitle(title)
                    .setJumpIntent(intent, code)
                    .showNotify(code);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
