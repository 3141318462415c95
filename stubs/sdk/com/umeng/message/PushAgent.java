// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent): registers the device
// with a token computed from the device, keeps the handlers and tags, and delivers a pushed
// message (deliverMessage, used by the device stand-in) through the message handler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> tags = new LinkedHashSet<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private int notificationPlaySound;
    private String deviceToken;

    private PushAgent(Context context) {
        this.context = context;
        setMessageHandler(new UmengMessageHandler());
        clickHandler = new UmengNotificationClickHandler();
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * The mode is only stored; no notification built here reads it. In the Umeng SDK it chooses
     * whether a pushed notification plays a sound.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        handler.appContext = context;
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Answers on the main thread with the device token, or a failure without an app key or policy consent. */
    public void register(final UPushRegisterCallback callback) {
        final String appKey = UMConfigure.getInitAppKey();
        final boolean ok = !TextUtils.isEmpty(appKey) && UMConfigure.isPolicyGranted();
        if (ok) {
            deviceToken = computeToken(appKey);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(deviceToken);
                } else if (TextUtils.isEmpty(appKey)) {
                    callback.onFailure("-1", "appkey is empty");
                } else {
                    callback.onFailure("-2", "privacy policy not granted");
                }
            }
        });
    }

    /** App-start statistics; nothing is recorded. */
    public void onAppStart() {
    }

    public ITagManager getTagManager() {
        return new ITagManager() {
            @Override
            public void addTags(final UPushTagCallback<Result> callback, String... newTags) {
                final Result result = new Result();
                final boolean ok = deviceToken != null;
                if (ok) {
                    for (String tag : newTags) {
                        tags.add(tag);
                    }
                    result.status = "ok";
                    result.jsonString = "{\"success\":\"ok\",\"tags\":" + new org.json.JSONArray(tags) + "}";
                } else {
                    result.status = "fail";
                    result.errors = "device not registered";
                    result.jsonString = "{\"success\":\"fail\"}";
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage(ok, result);
                    }
                });
            }
        };
    }

    /**
     * A pushed message arrives: json is parsed into a UMessage (see its constructor) and handed,
     * on the main thread, to the message handler: dealWithCustomMessage for display_type
     * "custom", else dealWithNotificationMessage.
     */
    public void deliverMessage(String json) throws JSONException {
        final UMessage msg = new UMessage(json);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
                    messageHandler.dealWithCustomMessage(context, msg);
                } else {
                    messageHandler.dealWithNotificationMessage(context, msg);
                }
            }
        });
    }

    private String computeToken(String appKey) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + context.getPackageName() + "|" + appKey;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // The token is built locally from ANDROID_ID, the package name and the app key, so
            // every register call on the same device with the same key gives the same token. The
            // first 22 hash bytes give 44 hex characters. The Umeng SDK instead gets its device
            // token from its registration service.
            for (int i = 0; i < 22; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
