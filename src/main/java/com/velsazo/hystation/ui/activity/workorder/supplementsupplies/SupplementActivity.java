/*
 * Collects the supplementary materials for one work order in a list and submits them together. The
 * add button opens AddSupplementSuppliesActivity with the vinCode and woCode extras under request
 * 1010. The MatterInfo that comes back replaces the adapter item at the adapter's position when
 * its isEdit flag is set, and is appended otherwise. Confirm sends the adapter's whole list with
 * the user's token and woCode through commitViewModel, and closes the screen on success.
 */
package com.velsazo.hystation.ui.activity.workorder.supplementsupplies;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.SupplementAddAdapter;
import com.velsazo.hystation.ui.entity.MatterInfo;

import java.util.List;

/**
 * 功能描述 :添加物料
 */
public class SupplementActivity extends BaseActivity {
    private RecyclerView rv_supplies;
    private Button btn_confirm;
    private Button btn_add;
    private SupplementAddAdapter mSuppliesRvAdapter;
    private String woCode;
    private String vinCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_supplement);
        super.setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

        rv_supplies = findViewById(R.id.rv_supplies);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_add = findViewById(R.id.btn_add);
        btn_confirm.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        woCode = getIntent().getStringExtra("woCode");
        vinCode = getIntent().getStringExtra("vinCode");
        // The adapter is given the vinCode and woCode read just above, so those reads must come
        // first.
        mSuppliesRvAdapter = new SupplementAddAdapter(vinCode, woCode,this);
        rv_supplies.setLayoutManager(new LinearLayoutManager(this));
        rv_supplies.setAdapter(mSuppliesRvAdapter);
    }

    @Override
    protected void initEvent(View v) {
        // A null view is ignored.
        if (v == null) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.iv_arrow:
                    onBackPressed();
                    break;

                case R.id.btn_confirm:
                    save();
                    break;
                case R.id.btn_add:
                    Intent intent = new Intent(SupplementActivity.this, AddSupplementSuppliesActivity.class).
                            putExtra("vinCode",vinCode).
                            putExtra("woCode",woCode);
                    // No MatterInfo extra is sent, so an entry added through this button comes
                    // back with isEdit false and is appended.
                    startActivityForResult(intent,1010);
                    break;


            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010){
                if (data != null){
                    MatterInfo matterInfo = (MatterInfo) data.getSerializableExtra("MatterInfo");
                    // For an edit, mSuppliesRvAdapter.position chooses the row to replace, so it
                    // must still point at the row that was edited.
                    if (matterInfo.isEdit){
                        mSuppliesRvAdapter.modity(mSuppliesRvAdapter.position, matterInfo);
                    }else {
                        mSuppliesRvAdapter.add(matterInfo);
                    }
                }
            }

        }
    }

    private void save() {
        final List<MatterInfo> matterInfos = mSuppliesRvAdapter.getmMatterInfoList();
        // With an empty list the method only shows a toast, and nothing is sent.
        if (ObjectUtils.isEmpty(matterInfos)){
            ToastUtils.showShort("请添加物料");
        }else {
            // The dialog is shown here and handed to BaseObserver; the screen finishes only from
            // the success callback.
            dialog.show();
            commitViewModel.applyAppendMaterial(userInfo.getToken(),
                    woCode,
                    matterInfos).subscribe(new BaseObserver(dialog,true) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    SupplementActivity.this.finish();
                }
            });

        }
    }
}
