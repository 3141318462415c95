/*
 * Shows the old and new materials of one maintenance item of a work order. start puts woCode and
 * opId into the intent, and initData reads them back. getMaintItemMateriel then requests the first
 * page of ten rows and maps each row to ItemData. It wraps the rows with the totals in
 * MaintItemMaterielInfo and hands the list to MaterielCheckAdapter.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.MaterielCheckAdapter;
import com.velsazo.hystation.ui.entity.ItemData;
import com.velsazo.hystation.ui.entity.MaintItemMaterielInfo;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工单物料查看的Activity
 */
public class MaterielCheckActivity extends BaseActivity{
    private RecyclerView mPullRefreshListView;
    private List<ItemData> mDataList = new ArrayList<>();
    /**
     * Only page 1 is requested; nothing in this class changes the value.
     */
    private int mPageNumber=1;
    private MaterielCheckAdapter adapter;
    private TextView mTvEmpty;

    private String woCode,opId;

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_materiel_check);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        TextView tvTitle=findViewById(R.id.tv_title);
        tvTitle.setText("物料查看");

        mTvEmpty = findViewById(R.id.tv_empty);

        mPullRefreshListView=findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MaterielCheckAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Both values come from start; they are null if the activity is opened without those
        // extras.
        woCode= intent.getStringExtra("woCode");
        opId= intent.getStringExtra("opId");
        getMaintItemMateriel();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()){
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

   /**
    * Entry point that sets both extras that initData expects.
    */
   public static void start(Activity activity, String woCode, String opId){
        Intent intent=new Intent(activity,MaterielCheckActivity.class);
        intent.putExtra("woCode",woCode);
        intent.putExtra("opId",opId);
        activity.startActivity(intent);
    }

    /**
     * 查询工单维修项目物料的接口
     */
    private void getMaintItemMateriel() {
        dialog.show();
        // Page number and page size are sent as strings, with the page size fixed at "10".
        commitViewModel.getMaintItemMateriel(userInfo.getToken(),woCode,opId,mPageNumber+"","10").subscribe(new BaseObserver<Object>(dialog, true) {
            @Override
            public void success(final int code, final Object response) {
                super.success(code, response);
                if (EmptyUtil.isEmpty(response)) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) response;
                // info is created even for an empty map, so its list stays unset when the reply
                // has no rows.
                MaintItemMaterielInfo info=new MaintItemMaterielInfo();
                if (!EmptyUtil.isEmpty(map)){
                    ArrayList<ItemData> list=new ArrayList<>();
                    List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");
                    if (!EmptyUtil.isEmpty(listAll)) {
                        ItemData data;
                        for (Map<String, Object> m : listAll) {
                            // Each value becomes text by appending "", pairing the removed part's
                            // code, name and unique code with the fitted part's.
                            data = new ItemData(
                                    StringUtil.getString(m.get("num")+""),
                                    StringUtil.getString(m.get("maintenceModel")+""),
                                    StringUtil.getString(m.get("dutyMantence")+""),
                                    StringUtil.getString(m.get("oldMatterCode")+""),
                                    StringUtil.getString(m.get("oldMatterName")+""),
                                    StringUtil.getString(m.get("oldUniqueCode")+""),
                                    StringUtil.getString(m.get("newMatterCode")+""),
                                    StringUtil.getString(m.get("newMatterName")+""),
                                    StringUtil.getString(m.get("newUniqueCode")+"")
                            );
                            list.add(data);
                        }
                        info.setList(list);
                    }
                }
                // total and page_total are parsed as double then truncated: "3.0" gives 3, and an
                // empty value gives 0. Neither is read again in this class.
                info.setTotal(EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + ""));
                info.setPage_total(EmptyUtil.isEmpty(map.get("page_total")) ? 0 : (int) Double.parseDouble(map.get("page_total") + ""));
                // info was just constructed, so this check passes, and the adapter receives
                // info.getList() whatever it holds.
                if (!EmptyUtil.isEmpty(info)) {
                    mDataList=info.getList();
                    adapter.setmDataList(mDataList);
                }
            }
        });
    }
}
