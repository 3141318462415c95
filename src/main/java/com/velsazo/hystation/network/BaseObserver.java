/*
 * An RxJava Observer that reads each emitted value as a map-shaped server reply and dismisses an
 * optional loading dialog. It routes on a numeric result code: 200 passes the "data" entry to
 * success, 509 and 519 turn off auto-login and restart at the login screen, and other codes show
 * the "message" entry as a toast and may call fail. Subclasses override success and fail, which do
 * nothing here. onError shows a network toast and dismisses the dialog, while onComplete dismisses
 * it only when isDismissDialog is set.
 */
package com.velsazo.hystation.network;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.LoginSelectActivity;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * @Description: 封装请求结构返回体
 */
public class BaseObserver<T> implements Observer<T> {
    /**
     * Only onComplete reads this flag; onNext and onError dismiss the dialog whenever it is
     * present.
     */
    private boolean isDismissDialog;
    /**
     * May be null; every dismissal first checks it with EmptyUtil.
     */
    private XCAnimatDialog dialog;


    public BaseObserver(XCAnimatDialog dialog, boolean isDismissDialog){
        this.dialog = dialog;
        this.isDismissDialog = isDismissDialog;
    }

    @Override
    public void onSubscribe( Disposable d) {

    }

    @Override
    public void onNext( T o) {

        try {
            if (!EmptyUtil.isEmpty(dialog))
                dialog.dismiss();
            if (EmptyUtil.isEmpty(o)) {
                ToastUtils.showShort("无数据");
            } else {
                LogUtil.d("onNext " + o);
                // The cast is unchecked, so a value that is not a Map throws ClassCastException,
                // and the catch at the end of onNext only prints it.
                Map<String, Object> map = (Map<String, Object>) o;

                if (EmptyUtil.isEmpty(map)) {
                    ToastUtils.showShort("无数据");
                    if (!EmptyUtil.isEmpty(dialog))
                        dialog.dismiss();
                    return;
                }

                // "resultCode" takes priority over "code". Joining with "" turns a missing value
                // into the text "null", which then fails parseDouble and goes to the catch.
                String resultCode = "";
                if ((map.containsKey("resultCode")))
                    resultCode = "" + map.get("resultCode");
                else
                    resultCode = "" + map.get("code");

                LogUtil.d(resultCode);
                if (!EmptyUtil.isEmpty(resultCode)) {

                    // Parsing as a double and then casting accepts numeric text such as "200.0",
                    // which becomes 200.
                    int code = 0;
                    if (EmptyUtil.isEmpty(resultCode))
                        code = 0;
                    else
                        code = (int) Double.parseDouble(resultCode);

                    LogUtil.d(code + "");
                    //如果code==200说明数据请求成功  //请求成功回调
                    switch (code) {
                        case 200:
                            success(code, map.get("data"));
                            break;
                        // Codes 30002 and 510 are ignored: no toast, no callback.
                        case 30002:
                        case 510:
                            break;
                        case 507:
                            ToastUtils.showShort("" + map.get("message"));
                            break;
                        case 509:
                        case 519:
                            //登录有问题退到登录界面
                            ToastUtils.showShort("您的账号已在其它设备登录，如非本人操作，请修改密码！");
                            // The stored UserInfo has isAuto set to "false" and is saved back
                            // before the login screen opens.
                            UserInfo userInfo2 = MyApplication.getInstance().getUserInfo();
                            userInfo2.setIsAuto("false");
                            MyApplication.getInstance().setUserInfo(userInfo2);
                            Intent sli2 = new Intent(MyApplication.getInstance(), LoginSelectActivity.class);
                            // NEW_TASK is required to start an Activity from the application
                            // context, and CLEAR_TASK removes the current back stack.
                            sli2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //启动清除Activity栈
                            MyApplication.getInstance().startActivity(sli2);
                            break;
                        // With an empty message, 500 shows a fixed toast and fail is not called;
                        // fail runs only when a message is present.
                        case 500:
                            if (EmptyUtil.isEmpty(map.get("message"))) {
                                ToastUtils.showShort("服务异常，请稍后再试");
                            } else {
                                ToastUtils.showShort("" + map.get("message"));
                                fail(code, map.get("message"));
                            }
                            break;

                        default:
                            // Unlike 500, an empty message here gives no toast and no fail call,
                            // so the reply is dropped silently.
                            if (!EmptyUtil.isEmpty(map.get("message"))) {
                                ToastUtils.showShort("" + map.get("message"));
                                fail(code, map.get("message"));
                            }
                            break;

                    }
                }
            }
        }catch (Exception e){
            // Exceptions from the cast, from parsing, or from a subclass's success or fail are
            // printed and swallowed, so the Observer never reaches onError from here.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Like onNext, an error always dismisses the dialog and shows a toast; completion
        // dismisses it only when isDismissDialog is set.
        LogUtil.d("onError " + e);
        ToastUtils.showShort("网络异常，请稍后再试");
        if (!EmptyUtil.isEmpty(dialog))
            dialog.dismiss();
    }

    @Override
    public void onComplete() {
        if (isDismissDialog)
            if (!EmptyUtil.isEmpty(dialog))
            dialog.dismiss();
    }

    /**
     * Hook for replies with a non-empty message and a code other than 200, 30002, 510, 507, 509 or
     * 519; o is the "message" value.
     */
    public void fail(int code, Object o) {

    }

    /**
     * Hook for code 200; o is the "data" value, which may be null.
     */
    public void success(int code, Object o) {

    }
}
