/*
 * Extends the capture screen with a flashlight toggle, a switch to manual VIN entry, a help dialog
 * that closes itself after three seconds, and, for the "acceptCar" and "List" flags, a location
 * row. Baidu location is started in initView and stopped in onDestroy. To refresh the address, the
 * screen posts a RestartLocationEvent and spins the refresh icon. When a PositioningEndEvent
 * arrives on the main thread, it stops the spin and shows the address cached in MyApplication.
 * Scanned data goes through dealData, which sends it with the current coordinates. A failure shows
 * a toast and restarts capture.
 */
package com.velsazo.hystation.ui.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.PositioningEndEvent;
import com.velsazo.hystation.ui.entity.RestartLocationEvent;
import com.velsazo.hystation.ui.widget.MyHelpDialog;
import com.velsazo.hystation.ui.widget.zxing.CameraManager;
import com.velsazo.hystation.util.GPSUtils;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页扫码
 */
public class HomeCaptureActivity extends CaptureActivity {
    private LinearLayout llLocation;
    private TextView tvAddress;
    private ImageView ivRefresh;
    private ImageView ivLight;
    private TextView tvLight;
    /**
     * Tap counter whose parity picks the light action: the first tap makes it 1 (odd) and turns
     * the light on, the second makes it 2 (even) and turns it off.
     */
    private int ifOpenLight = 0;
    private String currentAddress = "";
    /**
     * Loaded only in initData for the "acceptCar" and "List" flags, the same flags that make the
     * location row and its refresh icon visible.
     */
    private Animation operatingAnim;
    private MyHelpDialog myDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_capture);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.ll_light).setOnClickListener(this);
        findViewById(R.id.ll_input).setOnClickListener(this);
        ivLight = findViewById(R.id.iv_light);
        tvLight = findViewById(R.id.tv_light);

        //开启百度定位
        OpeartUtil.startBaiduLocationService(this);
        llLocation = findViewById(R.id.ll_location);
        ivRefresh = findViewById(R.id.iv_refresh_address);
        tvAddress = findViewById(R.id.tv_address);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);
        ivRefresh.setOnClickListener(this);


        //弹出帮助说明，3秒后隐藏
        myDialog = new MyHelpDialog(this, R.style.dialogStyle, 1);
        myDialog.setTip("扫码目标为驾驶室挡风玻璃左上角二维码",
                "扫码目标为车辆前面罩右上角的二维码");
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        // The Handler posts to the main thread; the check skips dismissal when the user has
        // already closed the dialog or the activity is finishing.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (myDialog.isShowing() && !HomeCaptureActivity.this.isFinishing()) {
                    LogUtil.d("3秒取消提示弹窗");
                    myDialog.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    protected void initData() {
        // The parent's setup runs before workOrderFlag is read here.
        super.initData();
        String mFlag = workOrderFlag.getFlag();
        // "IndexPage" hides the location row; a flag matching none of these cases leaves the row
        // as the layout sets it.
        if ("IndexPage".equals(mFlag)) {
            llLocation.setVisibility(View.GONE);
        } else if ("acceptCar".equals(mFlag) || "List".equals(mFlag)) {
            llLocation.setVisibility(View.VISIBLE);
            //动画控制
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            //设置当前地址
            currentAddress = MyApplication.getInstance().getCurrentAddress();
            // With GPS on, a cached address is shown at once, and an empty one triggers a fresh
            // location request with the spinning icon. With GPS off, the user is told to enable it
            // and press refresh.
            if (GPSUtils.isSetGps(getApplicationContext())) {
                if (!TextUtils.isEmpty(currentAddress)) {
                    tvAddress.setText(MyApplication.getInstance().getCurrentAddress());
                } else {
                    tvAddress.setText("正在获取地址");
                    EventBus.getDefault()
                            .post(new RestartLocationEvent(true));
                    ivRefresh.startAnimation(operatingAnim);
                }
            } else {
                tvAddress.setText("请打开GPS开关后，\n点击“刷新”重新获取位置");
            }
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.iv_help:
                myDialog.show();
                break;
            case R.id.iv_refresh_address:
                //判断GPS是否开启
                if (GPSUtils.isSetGps(getApplicationContext())) {
                    tvAddress.setText("正在获取地址");
                    EventBus.getDefault()
                            .post(new RestartLocationEvent(true));
                    ivRefresh.startAnimation(operatingAnim);
                } else {
                    tvAddress.setText("请打开GPS开关后，\n点击“刷新”重新获取位置");
                }
                break;
            case R.id.ll_input:
                Intent intent = new Intent(this, VINInputActivity.class);
                // The flag is passed on so VIN entry continues the same flow; finishing removes
                // this scanner from the back stack.
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_light:
                IfOpenLight();
                break;

            default:
                break;
        }
    }

    /**
     * 是否开灯
     */
    private void IfOpenLight() {
        ifOpenLight++;
        // The icon and label change only when CameraManager reports success, but the counter has
        // already advanced.
        switch (ifOpenLight % 2) {
            case 0:
                if (CameraManager.get()
                        .closeLight()) {
                    ivLight.setImageResource(R.mipmap.icon_light_close);
                    tvLight.setText("打开手电筒");
                }
                break;
            case 1:
                if (CameraManager.get()
                        .openLight()) {
                    ivLight.setImageResource(R.mipmap.icon_light_open);
                    tvLight.setText("关闭手电筒");
                }
                break;
            default:
                break;

        }
    }


    //获取百度定位后回传的地址信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void positioningEnd(PositioningEndEvent positioningEndEvent) {
        currentAddress = MyApplication.getInstance()
                .getCurrentAddress();
        // The spin stops whether or not an address was obtained.
        ivRefresh.clearAnimation();
        if (!TextUtils.isEmpty(currentAddress)) {
            tvAddress.setText(MyApplication.getInstance()
                    .getCurrentAddress());
        } else {
            tvAddress.setText("未获取到地址信息");
        }
    }

    @Override
    public void dealData(String data, String format) {
        super.dealData(data, format);
        // The raw scan is kept in the inherited scanData field; requestData receives getdLon
        // first, then getdLat.
        this.scanData = data;
        requestData(MyApplication.getInstance()
                            .getdLon(), MyApplication.getInstance()
                            .getdLat());
    }

    @Override
    protected void fai(int resultCode, String message) {
        super.fai(resultCode, message);
        ToastUtils.showShort(message);
        // Capture restarts, so the user can scan again after the error toast.
        initCapture();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the parent's teardown runs.
        OpeartUtil.stop(this);
        super.onDestroy();
    }

}
