/*
 * Shows the supplement-supplies applications of one work order and opens the screen for filing a
 * new one. The work-order and vehicle codes come from intent extras in initData. The list is
 * requested again in every onResume with the user token and work-order code. The reply, a list of
 * maps, is turned into SupplementSuppliesItem objects, each holding MatterInfo rows, which the
 * adapter shows. The confirm button passes both codes on to SupplementActivity, and the reload on
 * resume shows any change made there.
 */
package com.velsazo.hystation.ui.activity.workorder.supplementsupplies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.SupplementSuppliesAdapter;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.SupplementSuppliesItem;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupplementSuppliesActivity extends BaseActivity {
    private RecyclerView rv_supplies;
    private Button btn_confirm;
    /**
     * Work-order code from the intent; it keys the list request and is passed on to
     * SupplementActivity.
     */
    private String woCode;
    /**
     * Vehicle code from the intent; it is only passed on to SupplementActivity and not used in the
     * list request.
     */
    private String vinCode;
    private SupplementSuppliesAdapter supplementSuppliesAdapter;
    /**
     * Empty-state text, shown when the latest reply yields no items and hidden once items are
     * displayed.
     */
    private TextView mTvEmpty;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supplement_supplies);
        setTitleBarColor(R.color.bgColor);

        // The activity itself is the listener here and for btn_confirm; initEvent tells the two
        // apart by view id.
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        rv_supplies = findViewById(R.id.rv_supplies);
        btn_confirm = findViewById(R.id.btn_confirm);
        mTvEmpty = findViewById(R.id.tv_empty);

        btn_confirm.setOnClickListener(this);

        rv_supplies.setLayoutManager(new LinearLayoutManager(this));
        supplementSuppliesAdapter = new SupplementSuppliesAdapter(this);
        rv_supplies.setAdapter(supplementSuppliesAdapter);
    }

    @Override
    protected void initData() {

        // getStringExtra gives null for an extra the caller did not set, and that null is then
        // sent on as it is.
        woCode = getIntent().getStringExtra("woCode");
        vinCode = getIntent().getStringExtra("vinCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the list each time the screen comes back
        // to the foreground, for example after SupplementActivity closes.
        getSupplementSuppliesList();
    }

    @Override
    protected void initEvent(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_arrow:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // No result is expected from SupplementActivity; the reload in onResume picks up
                // its changes.
                Intent intent = new Intent(this, SupplementActivity.class);
                intent.putExtra("woCode", woCode);
                intent.putExtra("vinCode", vinCode);
                startActivity(intent);
                break;
        }
    }

    private void getSupplementSuppliesList() {
        // The same dialog is handed to BaseObserver below.
        dialog.show();
        commitViewModel.getSupplementSuppliesList(userInfo.getToken(), woCode)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void success(int code, Object result) {
                        // BaseObserver's common handling runs before the reply is parsed.
                        super.success(code, result);
                        LogUtil.d("C" + result);
                        // A null or empty reply clears the list and shows the empty-state text.
                        if (EmptyUtil.isEmpty(result)) {
                            supplementSuppliesAdapter.refresh(new ArrayList<SupplementSuppliesItem>());
                            mTvEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The reply is decoded as a list of maps, one per application; the cast is
                        // unchecked, hence the annotation on success.
                        List<Map<String, Object>> listMap = (List<Map<String, Object>>) result;
                        if (EmptyUtil.isEmpty(listMap)) {
                            supplementSuppliesAdapter.refresh(new ArrayList<SupplementSuppliesItem>());
                            mTvEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        List<SupplementSuppliesItem> supplementSuppliesItems = new ArrayList<>();
                        // Each map carries auditStatus, title and applyTime, plus
                        // appendMaterielDtoList with the material rows of that application.
                        for (Map<String, Object> item : listMap) {
                            List<MatterInfo> matterInfos = new ArrayList<>();
                            List<Map<String, Object>> appendMaterielDtoList = (List<Map<String, Object>>) item.get("appendMaterielDtoList");
                            for (Map<String, Object> objectMap : appendMaterielDtoList) {
                                // isEdit is true only when its text reads "true", ignoring case; a
                                // missing or any other value gives false.
                                boolean b = EmptyUtil.isEmpty(objectMap.get("isEdit")) ? false : Boolean.parseBoolean(objectMap.get("isEdit") + "");
                                // Numbers may arrive as decimals, so the text is parsed as a
                                // double and truncated: "2.0" gives 2 and "1.7" gives 1, while a
                                // missing value gives 0.
                                int maintenceModel = EmptyUtil.isEmpty(objectMap.get("maintenceModel")) ? 0 : (int) Double.parseDouble(objectMap.get("maintenceModel") + "");
                                // This and the fields below become an empty string when missing or
                                // empty, and their text form otherwise.
                                String num = EmptyUtil.isEmpty(objectMap.get("num")) ? "" : objectMap.get("num") + "";
                                String dutyMantence = EmptyUtil.isEmpty(objectMap.get("dutyMantence")) ? "" : objectMap.get("dutyMantence") + "";
                                String oldMatterCode = EmptyUtil.isEmpty(objectMap.get("oldMatterCode")) ? "" : objectMap.get("oldMatterCode") + "";
                                String oldMatterName = EmptyUtil.isEmpty(objectMap.get("oldMatterName")) ? "" : objectMap.get("oldMatterName") + "";
                                String newMatterCode = EmptyUtil.isEmpty(objectMap.get("newMatterCode")) ? "" : objectMap.get("newMatterCode") + "";
                                String newMatterName = EmptyUtil.isEmpty(objectMap.get("newMatterName")) ? "" : objectMap.get("newMatterName") + "";
                                String oldUniqueCode = EmptyUtil.isEmpty(objectMap.get("oldUniqueCode")) ? "" : objectMap.get("oldUniqueCode") + "";
                                String newUniqueCode = EmptyUtil.isEmpty(objectMap.get("newUniqueCode")) ? "" : objectMap.get("newUniqueCode") + "";
                                String oldIsVipMatter = EmptyUtil.isEmpty(objectMap.get("oldIsVipMatter")) ? "" : objectMap.get("oldIsVipMatter") + "";
                                String newIsVipMatter = EmptyUtil.isEmpty(objectMap.get("newIsVipMatter")) ? "" : objectMap.get("newIsVipMatter") + "";
                                // The argument order must match the MatterInfo constructor.
                                matterInfos.add(new MatterInfo(b, maintenceModel, num, dutyMantence, oldMatterCode, oldMatterName, newMatterCode, newMatterName, oldUniqueCode, newUniqueCode, oldIsVipMatter, newIsVipMatter));
                            }
                            // Parsed like maintenceModel: "1.0" gives 1, and a missing value gives
                            // 0.
                            int auditStatus = EmptyUtil.isEmpty(item.get("auditStatus")) ? 0 : (int) Double.parseDouble(item.get("auditStatus") + "");
                            String title = EmptyUtil.isEmpty(item.get("title")) ? "" : item.get("title") + "";
                            String applyTime = EmptyUtil.isEmpty(item.get("applyTime")) ? "" : item.get("applyTime") + "";
                            final SupplementSuppliesItem supplementSuppliesItem = new SupplementSuppliesItem(auditStatus, title, applyTime, matterInfos);
                            supplementSuppliesItems.add(supplementSuppliesItem);
                        }
                        // The empty text is hidden only when at least one item was built.
                        if (!EmptyUtil.isEmpty(supplementSuppliesItems)) {
                            supplementSuppliesAdapter.refresh(supplementSuppliesItems);
                            mTvEmpty.setVisibility(View.GONE);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
