/*
 * Shows the fault record for one faultRecordId: the diagnosis time, a fault-code count with the
 * number in red, and a list of fault rows. initView sets up the RecyclerView with
 * FaultRecordAdapter, and initData reads the id from the intent and runs the only query. The query
 * goes through commitViewModel with the user's token, page 1 and a page size of 20. On success the
 * BaseObserver callbacks fill the header and the adapter; when there is no data or the call fails,
 * they show the empty label.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.FaultRecordAdapter;
import com.velsazo.hystation.ui.entity.ServerstationFaultRecordInfo;
import com.velsazo.hystation.ui.entity.ServerstationFaultRecordInfoList;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;
import com.velsazo.hystation.viewModel.CommitViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：故障信息
 */
public class FaultRecordActivity extends BaseActivity {
    private FaultRecordAdapter adapter;
    private RecyclerView pull_refresh_list;
    private TextView mTvEmpty;
    private TextView mTvGuzhangma;
    private TextView mTvDiagnosisTime;
    private String mFaultRecordId;
    private ServerstationFaultRecordInfoList mInfoList;
    /**
     * This list is handed to the adapter, and each query appends to it without clearing it.
     */
    private List<ServerstationFaultRecordInfo> mDataList=new ArrayList<>();
    /**
     * The page sent to the server stays 1, since nothing in this class changes it.
     */
    private int page_number=1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_record);
        setTitleBarColor(R.color.bgColor);
        ((TextView) findViewById(R.id.tv_title)).setText("故障信息");
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        mTvGuzhangma=findViewById(R.id.tv_guzhangma);
        mTvDiagnosisTime=findViewById(R.id.tv_diagnosis_time);
        mTvEmpty=findViewById(R.id.tv_empty);
        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter=new FaultRecordAdapter(this);
        pull_refresh_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mFaultRecordId=getIntent().getStringExtra("faultRecordId");
        queryServerstationFaultRecord();
    }

    @Override
    protected void initEvent(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }

    private void queryServerstationFaultRecord(){
        dialog.show();
        CommitViewModel commitViewModel = this.commitViewModel;
        // A missing id is sent as an empty string rather than null.
        commitViewModel.queryServerstationFaultRecord(mFaultRecordId==null?"":mFaultRecordId,userInfo.getToken(),String.valueOf(page_number),"20")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // The empty label is hidden first and shown again below if the response or
                        // its list is empty.
                        mTvEmpty.setVisibility(View.GONE);
                        if (!EmptyUtil.isEmpty(c)){
                            // The response is read as a map with diagnosisTime, diagnosisCount and
                            // list entries.
                            Map<String, Object> reslut = (Map<String, Object>) c;
                            mTvDiagnosisTime.setText(StringUtil.getString(reslut.get("diagnosisTime")+""));
                            // The ")" is appended inside getString's argument, so the text reads
                            // "故障码(" + count + ")", and the span indices below count back from
                            // that closing bracket.
                            SpannableString spannableString = new SpannableString("故障码("+StringUtil.getString(reslut.get("diagnosisCount")+")"));
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                            //两位数的故障码数量需要多标红一位
                            if(!EmptyUtil.isEmpty(reslut.get("diagnosisCount"))
                                    && (int)Double.parseDouble(reslut.get("diagnosisCount").toString())>=10){
                                // Two digits: "故障码(12)" has length 7, so the span [4, 6) colours
                                // "12". Longer counts are coloured in full.
                                spannableString.setSpan(colorSpan, "故障码(".length(),
                                        spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }else {
                                // One digit: "故障码(5)" has length 6, so [4, 5) colours just the
                                // "5". This branch is also taken when the count is missing.
                                spannableString.setSpan(colorSpan, spannableString.length() - 2,
                                        spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            mTvGuzhangma.setText(spannableString);
                            // Each entry map becomes a ServerstationFaultRecordInfo built from its
                            // spn, fmi, faultMesg, reason and pcode values, in that order.
                            List<Map<String, Object>> listAll = (List<Map<String, Object>>) reslut.get("list");
                            if (!EmptyUtil.isEmpty(listAll)){
                                for (Map m:listAll){
                                    mDataList.add(new ServerstationFaultRecordInfo(StringUtil.getString(m.get("spn")+""),
                                            StringUtil.getString(m.get("fmi")+""),
                                            StringUtil.getString(m.get("faultMesg")+""),
                                            StringUtil.getString(m.get("reason")+""),
                                            StringUtil.getString(m.get("pcode")+"")));
                                }
                                adapter.setmDataList(mDataList);
                            }else {
                                // A response whose list is empty still shows the empty label,
                                // although the header fields above have already been filled.
                                mTvEmpty.setVisibility(View.VISIBLE);
                            }
                        }else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void fail(int code, Object c) {
                        super.fail(code, c);
                        // On failure only the empty label is shown, and the header text views are
                        // left unset.
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }
}
