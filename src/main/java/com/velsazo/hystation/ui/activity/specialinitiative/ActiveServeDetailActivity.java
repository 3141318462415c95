/*
 * Detail screen for one special active-service task, passed in as the serializable extra
 * "SpecialTaskInfo". It fills in the task's code, name, car and visit counts, deadline and level,
 * with level codes "1" to "3" shown as A to C. Car selection and the confirm button are switched
 * on only when the car count is present and not "0". Tapping the selection area opens
 * ActiveServeSelectCarActivity with request code 1010. The vinCode it returns replaces the
 * placeholder in mTvCarId. Confirm then opens NewWorkOrderActivity with specialActiveId and that
 * vin, and closes this screen. Semicolon-separated attachments are split into a picture grid and a
 * PDF list.
 */
package com.velsazo.hystation.ui.activity.specialinitiative;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.scan.NewWorkOrderActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPdfFileAdapter;
import com.velsazo.hystation.ui.activity.specialinitiative.adapter.MyPhotoAdapter;
import com.velsazo.hystation.ui.entity.SpecialTaskInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveServeDetailActivity extends BaseActivity {
    /**
     * Hidden by default; made visible only when the task allows cars to be picked.
     */
    private Group mGroupSelectCar;
    /**
     * Read once in initView and used without a null check everywhere after, so the screen needs
     * the "SpecialTaskInfo" extra.
     */
    private SpecialTaskInfo mInfo;
    private Button btnConfirm;
    private RecyclerView mRvPic;
    private RecyclerView mRvPdf;
    private Group mGroupAnnex;
    /**
     * Its text also works as state: it holds the placeholder "请选择车辆" until a car is returned, and
     * confirm checks for that text.
     */
    private TextView mTvCarId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_serve_detail);
        setTitleBarColor(R.color.bgColor);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("主动服务详情");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mGroupSelectCar = findViewById(R.id.group_select);
        TextView tvCode = findViewById(R.id.tv_code);
        TextView tvNum = findViewById(R.id.tv_num);
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvLevel = findViewById(R.id.tv_level);
        TextView tvTimes = findViewById(R.id.tv_times);
        TextView tvDate = findViewById(R.id.tv_date);
        mRvPic = findViewById(R.id.rv_pic);
        mRvPdf = findViewById(R.id.rv_pdf);
        mGroupAnnex = findViewById(R.id.annex_group);
        mTvCarId = findViewById(R.id.tv_car_id);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        mInfo = (SpecialTaskInfo) getIntent().getSerializableExtra("SpecialTaskInfo");
        //附件
        if (!ObjectUtils.isEmpty(mInfo.getActiveFilePath()) && !ObjectUtils.isEmpty(mInfo.getActiveFileName())) {
            String filePath = mInfo.getActiveFilePath();
            String fileName = mInfo.getActiveFileName();
            inifAnnex(filePath, fileName);
        }
        // For example, a car count of "5" hides the no-car alert and enables confirm. A count that
        // is empty or equal to "0" leaves the alert showing and the button in the state the layout
        // gives it.
        if (ObjectUtils.isNotEmpty(mInfo.getMaxCarCnt()) && !ObjectUtils.equals(mInfo.getMaxCarCnt(), "0")) {
            findViewById(R.id.tv_no_car_alert).setVisibility(View.GONE);
            mGroupSelectCar.setVisibility(View.VISIBLE);
            btnConfirm.setBackground(getResources().getDrawable(R.drawable.selector_button));
            btnConfirm.setEnabled(true);
        }
        tvCode.setText(mInfo.getActiveCode());
        tvName.setText(mInfo.getActiveName());
        tvNum.setText(mInfo.getMaxCarCnt() + "辆");
        tvTimes.setText(mInfo.getMaxOutCnt() + "次");
        tvDate.setText(mInfo.getDeadlineTime());
        // Level codes other than "1", "2" or "3" leave tvLevel as the layout sets it.
        switch (mInfo.getActiveLevel()) {
            case "1":
                tvLevel.setText("A级");
                break;
            case "2":
                tvLevel.setText("B级");
                break;
            case "3":
                tvLevel.setText("C级");
                break;
        }
        // bg_temp_3 is the tap area that opens car selection.
        findViewById(R.id.bg_temp_3).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // If the placeholder text is still there, no car has been chosen, so the work
                // order is not started.
                if (ObjectUtils.equals("请选择车辆", mTvCarId.getText().toString())) {
                    ToastUtils.showShort("请选择车辆");
                    return;
                }
                ActivityUtils.startActivity(new Intent(this, NewWorkOrderActivity.class)
                        .putExtra("specialActiveId", mInfo.getSpecialActiveId())
                        .putExtra("vin", mTvCarId.getText().toString()));
                // Closing this screen means back from the work order does not return to it.
                finish();
                break;
            case R.id.bg_temp_3:
                // Request code 1010 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, ActiveServeSelectCarActivity.class)
                        .putExtra("specialActiveId", mInfo.getSpecialActiveId()), 1010);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request leaves mTvCarId unchanged.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            if (data != null) {
                String vinCode = data.getStringExtra("vinCode");
                mTvCarId.setText(vinCode);
                // Changes the colour from the placeholder style to normal content text.
                mTvCarId.setTextColor(ColorUtils.getColor(R.color.contents_text));
            }
        }
    }

    /**
     * Sorts attachments by whether the text contains ".pdf". For example, paths
     * "a.jpg;b.pdf;c.png" with names "A.jpg;B.pdf;C.png" give pictures [a.jpg, c.png], PDF paths
     * [b.pdf] and PDF names [B.pdf]. Picture names are dropped. Each PDF name is paired with its
     * path by position, so both strings must list PDFs in the same order.
     */
    private void inifAnnex(String filePath, String fileName) {
        //附件
        mGroupAnnex.setVisibility(View.VISIBLE);
        List<String> filePathList = Arrays.asList(filePath.split(";"));
        List<String> fileNameList = Arrays.asList(fileName.split(";"));
        List<String> picFilePath = new ArrayList<>();
        List<String> pdfFilePath = new ArrayList<>();
        List<String> pdfFileName = new ArrayList<>();
        // split drops trailing empty entries, so a string made only of separators, such as ";;",
        // gives an empty list.
        if (filePathList.size() != 0) {
            for (String str : filePathList) {
                if (str.contains(".pdf")) {
                    pdfFilePath.add(str);
                } else {
                    picFilePath.add(str);
                }
            }
        }
        if (fileNameList.size() != 0) {
            for (String str : fileNameList) {
                if (str.contains(".pdf")) {
                    pdfFileName.add(str);
                }
            }
        }
        // The annex group is made visible above, but each list is shown only when it has entries.
        if (picFilePath.size() != 0) {
            MyPhotoAdapter myPhotoAdapter = new MyPhotoAdapter(this, picFilePath);
            // Pictures are laid out in a grid of 3 columns.
            mRvPic.setLayoutManager(new GridLayoutManager(this, 3));
            mRvPic.setAdapter(myPhotoAdapter);
            mRvPic.setVisibility(View.VISIBLE);
        }
        if (pdfFilePath.size() != 0) {
            MyPdfFileAdapter myPdfFileAdapter = new MyPdfFileAdapter(this, "ActiveServeDetailActivi");
            mRvPdf.setLayoutManager(new LinearLayoutManager(this));
            mRvPdf.setAdapter(myPdfFileAdapter);
            // Names and paths go to the adapter as two parallel lists.
            myPdfFileAdapter.setData(pdfFileName, pdfFilePath);
            mRvPdf.setVisibility(View.VISIBLE);
        }
    }
}
