/*
 * Shows the recorder calibration screen for one work order and lets the user poll the calibration
 * result or end calibration. initData fills the device fields from the DemarcateInfo extra, keeps
 * the sim and woCode that both requests send, and starts a 10-second TimerCount that keeps the
 * refresh button disabled. A refresh result of 1 sets isSuccess, returns "标定成功" under RESULT_OK
 * and has MyHandler close the screen 3 seconds later. The finish button, or confirming the back
 * dialog, calls finishDemarcate, which returns "标定失败" under RESULT_OK and closes at once. initView
 * must run before initData, because it creates the views, the timer and the handler that initData
 * uses.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.DemarcateInfo;
import com.velsazo.hystation.ui.entity.DemarcateResultInfo;
import com.velsazo.hystation.ui.entity.Item;
import com.velsazo.hystation.ui.entity.Mess;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.widget.MyMessageDialog;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 行记仪标定
 */
public class RecorderCalibrationActivity extends BaseActivity {

    private TextView tvIsFinancialCar;
    private TextView tvManufacturers;
    private TextView tvSIM;
    private TextView tvVIN;
    private TextView tvTerminalNum;
    private TextView tvLockCar;
    private TextView tvMileage;
    private ImageView ivLockCar;
    private ImageView ivMileage;
    private Button btnRefreshResult;
    private Button btnFinishCalibration;
    private RelativeLayout rlLockCar;

    /**
     * Set to true only when a refresh reports result 1 and the response has an item map. Once
     * true, confirming the back dialog does nothing, and the screen is left for mHandler to close.
     */
    private boolean isSuccess;
    private WorkOrderFlag workOrderFlag;
    private DemarcateInfo demarcateInfo;
    private MyMessageDialog dialogMessage;
    /**
     * Counts down 10 seconds in 1-second ticks. Each start locks the refresh button until onFinish
     * unlocks it.
     */
    private TimerCount timer;
    /**
     * Closes this screen 3 seconds after a fully successful refresh.
     */
    private MyHandler mHandler;
    /**
     * Taken from the Mess in initData and sent with both requests. It stays null if the
     * DemarcateInfo extra or its Mess is missing.
     */
    private String sim;
    private String woCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_calibration);
        setTitleBarColor(R.color.bgColor);
        tvIsFinancialCar = findViewById(R.id.tv_is_financialCar);
        tvManufacturers = findViewById(R.id.tv_manufacturers);
        tvSIM = findViewById(R.id.tv_sim_num);
        tvVIN = findViewById(R.id.tv_vin_num);
        tvTerminalNum = findViewById(R.id.tv_terminal_num);
        tvLockCar = findViewById(R.id.tv_lock_car);
        tvMileage = findViewById(R.id.tv_mileage);
        ivLockCar = findViewById(R.id.iv_lock_car);
        ivMileage = findViewById(R.id.iv_mileage);
        rlLockCar = findViewById(R.id.rl_lock_car);
        dialogMessage = new MyMessageDialog(RecorderCalibrationActivity.this, R.style.myStyle);
        // The dialog can't be dismissed from outside, so the user must answer it with one of its
        // buttons.
        dialogMessage.setCancelable(false);
        dialogMessage.setMessage("返回确认", "只有结束标定后才能返回，是否结束标定", "是", "否", true);
        dialogMessage.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                // After success the OK result "标定成功" is already set and the delayed close is
                // pending. Calling finishDemarcate here would replace that result with "标定失败".
                if (isSuccess) {
                    return;
                }
                finishDemarcate(userInfo.getToken(), sim, woCode);
                // Stops repeated finish requests. Nothing in this class makes the button clickable
                // again, so the screen is expected to close on success.
                btnFinishCalibration.setClickable(false);
            }

            @Override
            public void cancelMethod() {

            }
        });
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btnRefreshResult = findViewById(R.id.btn_refresh_result);
        btnFinishCalibration = findViewById(R.id.btn_finish_calibration);
        btnRefreshResult.setOnClickListener(this);
        btnFinishCalibration.setOnClickListener(this);
        // 10000 ms in total with a tick every 1000 ms, which matches the "10秒" wording shown in
        // initData.
        timer = new TimerCount(10000, 1000);
        mHandler = new MyHandler(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent there is no work order to calibrate, so the screen closes before it
        // reads any extras.
        if (null == intent) {
            LogUtil.e("Intent is null");
            finish();
            return;
        }
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        demarcateInfo = (DemarcateInfo) intent.getSerializableExtra("demarcateInfo");
        // getWoCode is called without a null check, so the caller must always supply the
        // workOrderFlag extra.
        woCode = workOrderFlag.getWoCode();

        if (null != demarcateInfo) {
            Mess demarcateInfoMess = demarcateInfo.getMess();
            if (null != demarcateInfoMess) {
                tvVIN.setText(String.format("%s", demarcateInfoMess.getVin()));
                tvManufacturers.setText(String.format("%s", demarcateInfoMess.getManufacturer()));
                tvTerminalNum.setText(String.format("%s", demarcateInfoMess.getDeviceNo()));
                sim = demarcateInfoMess.getSim();
                tvSIM.setText(String.format("%s", sim));
                // A missing isFinancial counts as 0. Only exactly 1 marks a financial car and
                // shows the lock-car row; any other value hides it.
                int isFinancial = null == demarcateInfoMess.getIsFinancial() ? 0 : demarcateInfoMess.getIsFinancial();
                if (1 == isFinancial) {
                    tvIsFinancialCar.setText("是");
                    rlLockCar.setVisibility(View.VISIBLE);
                } else {
                    tvIsFinancialCar.setText("否");
                    rlLockCar.setVisibility(View.GONE);
                }
            }
            // Clears both result rows before the countdown text replaces them. This whole block,
            // including the timer start, runs only when demarcateInfo is present; otherwise the
            // refresh button is usable at once.
            tvMileage.setText("");
            tvLockCar.setText("");
            ivMileage.setVisibility(View.GONE);
            ivLockCar.setVisibility(View.GONE);

            // Starts the lockout so the first refresh can't be sent until 10 seconds have passed,
            // as the text below tells the user.
            timer.start();
            tvMileage.setText("请10秒后手动刷新标定结果");
            tvMileage.setTextColor(Color.parseColor("#333333"));
            ivMileage.setVisibility(View.GONE);
            tvLockCar.setText("请10秒后手动刷新标定结果");
            tvLockCar.setTextColor(Color.parseColor("#333333"));
            ivLockCar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                dialogMessage.show();
                break;
            case R.id.btn_refresh_result:
                // Restarts the 10-second lockout for each refresh, so polls are at least 10
                // seconds apart.
                timer.start();
                refreshDemarcateResult(userInfo.getToken(), sim, woCode);
                // Disables the button at once, before the timer's first tick disables it again.
                // onFinish is what makes it clickable again.
                btnRefreshResult.setClickable(false);
                break;
            case R.id.btn_finish_calibration:
                finishDemarcate(userInfo.getToken(), sim, woCode);
                btnFinishCalibration.setClickable(false);
                break;
        }
    }

    // 刷新标定结果接口
    private void refreshDemarcateResult(String token, String sim, String woCode) {
        dialog.show();
        commitViewModel.refreshDemarcateResult(token, sim, woCode)
                .subscribe(new BaseObserver<Object>(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // An empty response leaves both result rows unchanged.
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }
                        // The body is a generic map, so numbers may arrive as doubles. Joining
                        // with "" and parsing with Double.parseDouble accepts both forms: 1.0
                        // becomes "1.0", then 1.0, then 1, and "1" also becomes 1. A missing or
                        // empty value counts as 0.
                        Map<String, Object> map = (Map) c;
                        if (!EmptyUtil.isEmpty(map)) {
                            DemarcateResultInfo info = new DemarcateResultInfo();
                            info.setResult(EmptyUtil.isEmpty(map.get("result")) ? 0 : (int) Double.parseDouble(map.get("result") + ""));

                            // Without an item map nothing is updated, even when result is 1, so
                            // isSuccess stays as it was.
                            Map<String, Object> value = (Map) map.get("item");
                            if (!EmptyUtil.isEmpty(value)) {
                                Item item = new Item(
                                        EmptyUtil.isEmpty(value.get("mile")) ? 0 : (int) Double.parseDouble(value.get("mile") + ""),
                                        EmptyUtil.isEmpty(value.get("fnLock")) ? 0 : (int) Double.parseDouble(value.get("fnLock") + ""));
                                info.setItem(item);
                                // A result of 1 means every item succeeded. It sets the success
                                // result for the caller, blocks the finish button and sends
                                // message 1, which MyHandler turns into finish() after 3000 ms.
                                if (info.getResult() == 1) {
                                    isSuccess = true;
                                    ToastUtils.showShort("所有项目标定成功，即将返回上级页面。");
                                    btnFinishCalibration.setClickable(false);
                                    mHandler.sendEmptyMessageDelayed(1, 3000);
                                    Intent intent = new Intent();
                                    intent.putExtra("demarcateResult", "标定成功");
                                    setResult(RESULT_OK, intent);
                                } else {
                                    isSuccess = false;
                                }

                                // Reads back the item just built. Each field is 1 for success and
                                // 0 for anything else or when missing.
                                int mile = info.getItem().getMile();
                                int fnlock = info.getItem().getFnLock();

                                // Mileage row: a value of 1 shows the success text in blue with
                                // the yes icon; any other value shows the failure text in red with
                                // the no icon.
                                if (mile == 1) {
                                    tvMileage.setText("标定成功");
                                    tvMileage.setTextColor(Color.parseColor("#4287FF"));
                                    ivMileage.setVisibility(View.VISIBLE);
                                    ivMileage.setImageResource(R.mipmap.ic_yes);
                                } else {
                                    tvMileage.setText("标定失败");
                                    tvMileage.setTextColor(Color.parseColor("#FF595E"));
                                    ivMileage.setVisibility(View.VISIBLE);
                                    ivMileage.setImageResource(R.mipmap.ic_no);
                                }

                                // The lock-car row is updated the same way even when it is hidden
                                // for a non-financial car.
                                if (fnlock == 1) {
                                    tvLockCar.setText("标定成功");
                                    tvLockCar.setTextColor(Color.parseColor("#4287FF"));
                                    ivLockCar.setVisibility(View.VISIBLE);
                                    ivLockCar.setImageResource(R.mipmap.ic_yes);
                                } else {
                                    tvLockCar.setText("标定失败");
                                    tvLockCar.setTextColor(Color.parseColor("#FF595E"));
                                    ivLockCar.setVisibility(View.VISIBLE);
                                    ivLockCar.setImageResource(R.mipmap.ic_no);
                                }
                            }
                        }
                    }
                });
    }

    // 单个终端结束标定接口
    private void finishDemarcate(String token, String sim, String woCode) {
        // Ends calibration for this terminal whatever the last refresh showed.
        dialog.show();
        commitViewModel.finishDemarcate(token, sim, woCode)
                .subscribe(new BaseObserver<Object>(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        Intent intent = new Intent();
                        // Both outcomes return RESULT_OK, so the caller tells them apart only by
                        // the demarcateResult text. This path always sends "标定失败".
                        intent.putExtra("demarcateResult", "标定失败");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks no longer touch the buttons after the screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference. Any message it receives finishes the activity if
     * the activity is still reachable; the message's what value is not checked.
     */
    class MyHandler extends Handler {

        private final WeakReference<Activity> activityWeakReference;

        public MyHandler(Activity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected during the 3-second delay, in which
            // case there is nothing to finish.
            if (activityWeakReference.get() == null) return;
            activityWeakReference.get().finish();
        }
    }

    /**
     * Drives the refresh button's locked state and label while the countdown runs.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnRefreshResult.setBackgroundColor(Color.parseColor("#DDDDDD"));
            btnRefreshResult.setClickable(false);
            // Shows whole seconds left, using integer division: 9400 ms shows "9秒后重试".
            btnRefreshResult.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Copies the finish button's background as a new Drawable from its ConstantState, so
            // the refresh button gets its enabled look back without sharing one Drawable instance
            // with the finish button.
            btnRefreshResult.setBackground(btnFinishCalibration.getBackground().getConstantState().newDrawable());
            btnRefreshResult.setClickable(true);
            btnRefreshResult.setText("刷新标定结果");
        }
    }
}
