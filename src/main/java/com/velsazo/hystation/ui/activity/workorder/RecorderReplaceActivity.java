/*
 * Starts a recorder replacement for a work order. It takes a SIM or terminal number from the user,
 * sends it with the vehicle's VIN to request calibration, and opens RecorderCalibrationActivity
 * with the returned device details. initData reads woCode and the VIN from the workOrderFlag
 * extra, and the calibration button checks the entered number before demarcate sends it. When the
 * calibration screen returns RESULT_OK with data, this screen passes that intent on unchanged to
 * its own caller and closes.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.Mess;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.Map;

/**
 * 行记仪更换
 */
public class RecorderReplaceActivity extends BaseActivity {

    private Button btnCalibration;
    private EditText etSimNum;
    private TextView tvChassisNum;

    private WorkOrderFlag workOrderFlag;
    private String chassisNum;
    private String sim;
    private String woCode;
    /**
     * Request code that matches the calibration screen's result in onActivityResult.
     */
    private final int RECORDER_REPLACE_REQUEST_CODE = 2; // 行记仪更换-行驶记录仪标定

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_replace);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btnCalibration = findViewById(R.id.btn_calibration);
        btnCalibration.setOnClickListener(this);
        tvChassisNum = findViewById(R.id.tv_chassis_num);
        etSimNum = findViewById(R.id.et_sim_num);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra is used without null checks, so a caller must always supply the workOrderFlag
        // extra.
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        woCode = workOrderFlag.getWoCode();
        chassisNum = workOrderFlag.getVinCode();
        tvChassisNum.setText(chassisNum);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_calibration:
                // Reads the current text on every tap, so each attempt checks what is typed at
                // that moment.
                sim = String.valueOf(etSimNum.getText());
                if (TextUtils.isEmpty(sim)) {
                    ToastUtils.showShort("终端号不能为空");
                    return;
                }
                // Only the length is checked: 10 characters are rejected, and 11 or 12 characters
                // pass.
                if (sim.length() < 11 || sim.length() > 12) {
                    ToastUtils.showShort("终端号应该为11或12位数字");
                    return;
                }
                demarcate(userInfo.getToken(), chassisNum, sim, woCode);
                break;
        }
    }

    private void demarcate(String token, String chassisNum, String sim, String woCode) {
        dialog.show();
        commitViewModel.demarcate(token, chassisNum, sim, woCode)
                .subscribe(new BaseObserver<Object>(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // An empty response leaves the user on this screen without opening the
                        // calibration screen.
                        if (EmptyUtil.isEmpty(c)) {
                            return;
                        }
                        Map<String, Object> map = (Map) c;
                        if (!EmptyUtil.isEmpty(map)) {
                            // Each text field is joined with "" before StringUtil.getString.
                            // isFinancial is parsed as a double, so 1.0 becomes 1, and a missing
                            // value becomes 0.
                            Mess info = new Mess(
                                    StringUtil.getString(map.get("vin") + ""),
                                    StringUtil.getString(map.get("manufacturer") + ""),
                                    StringUtil.getString(map.get("deviceNo") + ""),
                                    StringUtil.getString(map.get("sim") + ""),
                                    EmptyUtil.isEmpty(map.get("isFinancial")) ? 0 : (int) Double.parseDouble(map.get("isFinancial") + ""));
                            // Sends the same work order on so the calibration screen can read its
                            // woCode.
                            Intent intent = new Intent(RecorderReplaceActivity.this, RecorderCalibrationActivity.class);
                            intent.putExtra("demarcateInfo", info);
                            intent.putExtra("workOrderFlag", workOrderFlag);
                            startActivityForResult(intent, RECORDER_REPLACE_REQUEST_CODE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only an OK result from the calibration request. A cancelled return, or an OK
        // result with no data, leaves this screen open.
        if (RESULT_OK == resultCode && RECORDER_REPLACE_REQUEST_CODE == requestCode) {
            if (null != data) {
                // Passes the calibration intent on unchanged, so this screen's caller receives the
                // same demarcateResult text.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
