/*
 * Lets the user fill in or edit one replacement-material entry and hands it back to the caller as
 * a MatterInfo result. initData reads the vinCode and woCode extras and an optional MatterInfo
 * extra, and derives the maintenance way from that entry's model number. initConentView then shows
 * the old-code and new-code groups for that way and prefills the fields. Tapping either code field
 * opens BlurSearchActivity, and onActivityResult copies the chosen MatterSearchInfo into the
 * shared mFinalMatterInfo. The confirm button checks the fields, writes the unique codes, count
 * and model number into mFinalMatterInfo, and finishes with RESULT_OK.
 */
package com.velsazo.hystation.ui.activity.workorder.supplementsupplies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseTextWatcher;
import com.velsazo.hystation.ui.activity.workorder.constants.MaintenanceWay;
import com.velsazo.hystation.ui.activity.workorder.supplies.BlurSearchActivity;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.MatterSearchInfo;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddSupplementSuppliesActivity extends BaseActivity {

    public static final String TAG = AddSupplementSuppliesActivity.class.getSimpleName() + "aaa";
    /**
     * Request codes passed to BlurSearchActivity; onActivityResult uses them to decide whether the
     * returned material fills the old code or the new code.
     */
    public static final int REQUEST_CODE_OLD = 1000;
    public static final int REQUEST_CODE_NEW = 1001;

    private String mVinCode;
    private String mWoCode;
    private List<String> wayList = new ArrayList<>();
    /**
     * Entry being built or edited. It is null until an existing entry arrives through the intent
     * or a search result comes back, is reset to null when the maintenance way changes, and is the
     * object sent back on confirm.
     */
    private MatterInfo mFinalMatterInfo;
    /**
     * Current maintenance way; initConentView uses it to pick the visible groups, and under
     * DIRECTREPAIR the count stays fixed at 1.
     */
    private MaintenanceWay mDisposeType;
    private XCDropDownListView downlist_way;
    private Button mBtnEnter;
    private EditText mEtCodeOld;
    private EditText mEtCodeNew;
    private EditText mEtNum;
    private EditText mEt_gzj;
    private EditText mEt_gzj_1;
    private View mGroup_gzj;
    private View mGroup_gzj_1;
    private View mGroup_old;
    private View mGroup_add;
    /**
     * True only when the intent carried an existing MatterInfo; it is copied onto the result so
     * the caller can tell an edit from a new entry.
     */
    private boolean isEdit = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_supplement_supplies);
        super.setTitleBarColor(R.color.bgColor);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加更换物料");

        findViewById(R.id.iv_arrow).setOnClickListener(this);

        mGroup_old = findViewById(R.id.group_old);
        mGroup_add = findViewById(R.id.group_add);

        mEt_gzj = findViewById(R.id.et_gzj);
        mEt_gzj_1 = findViewById(R.id.et_gzj_1);
        mGroup_gzj = findViewById(R.id.group_gzj);
        mGroup_gzj_1 = findViewById(R.id.group_gzj_1);

        mBtnEnter = findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);
        findViewById(R.id.click_view_old_code).setOnClickListener(this);
        findViewById(R.id.click_view_new_code).setOnClickListener(this);

        mEtCodeOld = findViewById(R.id.et_code_old);
        // Both code fields receive their text from onActivityResult after a search started by the
        // click views, and their cursors are hidden.
        mEtCodeOld.setCursorVisible(false);
        mEtCodeNew = findViewById(R.id.et_code_new);
        mEtCodeNew.setCursorVisible(false);
        mEtNum = findViewById(R.id.et_num);
        //添加监听事件
        mEtNum.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //以0开头则去除0
                if (charSequence.toString().startsWith("0")) {
                    // Any text starting with 0 clears the whole field, not just the zero: typing
                    // "0" or pasting "05" leaves it empty, which the empty check on confirm then
                    // rejects.
                    mEtNum.setText("");
                }
            }
        });

        // 布局容器-切换
        downlist_way = findViewById(R.id.downlist_way);
        downlist_way.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // Maps the chosen label back to a MaintenanceWay, drops the entry built so far,
                // and resets every field before initConentView lays out the new way, so no prefill
                // happens after a switch.
                mDisposeType = MaintenanceWay.getMaintenanceWayByName(wayList.get(itemPosition));
                mFinalMatterInfo = null;
                clearView();
                initConentView();
            }
        });

    }


    @Override
    protected void initData() {
        // Uses downlist_way and the other views, so initView must already have found them.
        Intent intent = getIntent();
        mVinCode = intent.getStringExtra("vinCode");
        mWoCode = intent.getStringExtra("woCode");
        // The order of wayList is the order shown in the drop-down, and onItemClick looks up the
        // chosen way by that position.
        wayList.add(MaintenanceWay.DIRECTREPAIR.getName());
        wayList.add(MaintenanceWay.CHANGEREPAIR.getName());
        wayList.add(MaintenanceWay.ADDREPAIR.getName());

        mFinalMatterInfo = (MatterInfo) intent.getSerializableExtra("MatterInfo");//已添加的物料信息

        if (mFinalMatterInfo != null){
            isEdit = true;
            // Model numbers 1, 2 and 3 map to the three ways, and any other value falls back to
            // DIRECTREPAIR; this matches the numbers written back on confirm.
            switch (mFinalMatterInfo.getMaintenceModel()){
                case 1:
                    mDisposeType = MaintenanceWay.DIRECTREPAIR;
                    break;
                case 2:
                    mDisposeType = MaintenanceWay.CHANGEREPAIR;
                    break;
                case 3:
                    mDisposeType = MaintenanceWay.ADDREPAIR;
                    break;
                default:
                    mDisposeType = MaintenanceWay.DIRECTREPAIR;
                    break;
            }
        }else {
            mDisposeType = MaintenanceWay.DIRECTREPAIR;
        }


        // Preselects the label of the derived way, so an edited entry opens on its saved way and a
        // new one opens on DIRECTREPAIR.
        downlist_way.setDefaultData(EmptyUtil.isEmpty(mDisposeType.getName()) ? "" : mDisposeType.getName());//设置默认数据
        downlist_way.setItemsData(wayList);//设置数据集合

        initConentView();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_enter:


                String oldCode = mEtCodeOld.getText().toString();
                String newCode = mEtCodeNew.getText().toString();
                String num = mEtNum.getText().toString();

                // Checks stop at the first problem with a toast; each code is required only while
                // its EditText's own visibility is VISIBLE.
                if (mEtCodeOld.getVisibility() == View.VISIBLE) {
                    if (ObjectUtils.isEmpty(oldCode)) {
                        ToastUtils.showShort("请填写旧物料编号");
                        return;
                    }
                }

                if (mEtCodeNew.getVisibility() == View.VISIBLE) {
                    if (ObjectUtils.isEmpty(newCode)) {
                        ToastUtils.showShort("请填写新物料编号");
                        return;
                    }
                }

                if (ObjectUtils.isEmpty(num)) {
                    ToastUtils.showShort("请填写数量");
                    return;
                }

                //最多输入3位
                if ((int) Double.parseDouble(num) > 999) {
                    ToastUtils.showShort("数量不可大于999");
                    return;
                }

                // 关重件
                if (!TextUtils.isEmpty(mEt_gzj.getText().toString())) {
                    if (mEt_gzj.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        return;
                    } else {
                        mFinalMatterInfo.setOldUniqueCode(mEt_gzj.getText().toString());
                    }
                } else {
                    mFinalMatterInfo.setOldUniqueCode(mEt_gzj.getText().toString());
                }
                // 关重件_替换件
                if (!TextUtils.isEmpty(mEt_gzj_1.getText().toString())) {
                    if (mEt_gzj_1.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        return;
                    } else {
                        mFinalMatterInfo.setNewUniqueCode(mEt_gzj_1.getText().toString());
                    }
                } else {
                    mFinalMatterInfo.setNewUniqueCode(mEt_gzj_1.getText().toString());
                }
                mFinalMatterInfo.setNum(num);

                // The model number comes from the drop-down's current label, not from
                // mDisposeType. For example, the CHANGEREPAIR label gives 2, and an unmatched
                // label gives 1.
                if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.DIRECTREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(1);
                } else if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.CHANGEREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(2);
                } else if (TextUtils.equals(downlist_way.getData(), MaintenanceWay.ADDREPAIR.getName())) {
                    mFinalMatterInfo.setMaintenceModel(3);
                } else {
                    mFinalMatterInfo.setMaintenceModel(1);
                }
                mFinalMatterInfo.isEdit = isEdit;
                // Disabling the button keeps a second tap from sending another result before
                // finish takes effect.
                mBtnEnter.setClickable(false);
                setResult(Activity.RESULT_OK, new Intent().putExtra("MatterInfo", mFinalMatterInfo));
                finish();
                break;
            case R.id.click_view_old_code:
                // The fourth argument is 2 for the old-code search and 1 for the new-code search;
                // the request code routes the result to the matching field.
                BlurSearchActivity.start(AddSupplementSuppliesActivity.this, mVinCode, mWoCode, 2, REQUEST_CODE_OLD);
                break;
            case R.id.click_view_new_code:
                BlurSearchActivity.start(AddSupplementSuppliesActivity.this, mVinCode, mWoCode, 1, REQUEST_CODE_NEW);
                break;
        }
    }

    /**
     * Empties every input, hides the unique-code groups and the add group, and re-enables the
     * count. mGroup_old is left for initConentView to set for each way.
     */
    private void clearView() {
        mEt_gzj.setText("");
        mEt_gzj_1.setText("");
        mGroup_gzj.setVisibility(View.GONE);
        mGroup_gzj_1.setVisibility(View.GONE);
        mGroup_add.setVisibility(View.GONE);
        mEtCodeOld.setText("");
        mEtCodeOld.setHint("请填写物料编号");
        mEtCodeNew.setText("");
        mEtNum.setText("");
        mEtNum.setEnabled(true);
    }

    /**
     * Apart from ADDREPAIR hiding mGroup_old, this method only turns groups on, so any hidden
     * state depends on clearView or the initial layout.
     */
    private void initConentView() {
        //修复
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
            mGroup_add.setVisibility(View.VISIBLE);
            mGroup_old.setVisibility(View.VISIBLE);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
            mGroup_old.setVisibility(View.VISIBLE);
            // DIRECTREPAIR fixes the count at 1 and locks the field.
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        }
        //添加
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {
            mGroup_add.setVisibility(View.VISIBLE);
            mGroup_old.setVisibility(View.GONE);
        }

        // Prefill depends on the way: ADDREPAIR fills only the new code, DIRECTREPAIR only the old
        // code, and CHANGEREPAIR both.
        if (ObjectUtils.isNotEmpty(mFinalMatterInfo)) {
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());
            }
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());
            }
            if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
                mEtCodeOld.setText(mFinalMatterInfo.getOldMatterCode());
                mEtCodeNew.setText(mFinalMatterInfo.getNewMatterCode());
            }
            //数量
            mEtNum.setText(mFinalMatterInfo.getNum());

            // A unique-code group appears when the saved old or new material is flagged "1".
            // getOldUniqueCode and getNewUniqueCode must be non-null here, since isEmpty is called
            // on them.
            if (TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {
                mGroup_gzj.setVisibility(View.VISIBLE);
                if (!mFinalMatterInfo.getOldUniqueCode().isEmpty()) {
                    mEt_gzj.setText(mFinalMatterInfo.getOldUniqueCode());
                }
            }

            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1")) {
                mGroup_gzj_1.setVisibility(View.VISIBLE);
                if (!mFinalMatterInfo.getNewUniqueCode().isEmpty()) {
                    mEt_gzj_1.setText(mFinalMatterInfo.getNewUniqueCode());
                }
            }

            // If either material is flagged, the count is forced to 1 and locked, overriding the
            // saved count set above.
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {
                mEtNum.setText("1");
                mEtNum.setEnabled(false);
            }
        }

        // Each call adds one more zero-clearing watcher to mEtNum, on top of the one from
        // initView; all of them apply the same rule.
        mEtNum.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //以0开头则去除0
                if (charSequence.toString().startsWith("0")) {
                    mEtNum.setText("");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the form unchanged. On RESULT_OK, data is expected to carry
        // a matterSearchInfo extra.
        if (resultCode == Activity.RESULT_OK) {
            MatterSearchInfo mSelectedMatterInfo = (MatterSearchInfo) data.getSerializableExtra("matterSearchInfo");
            LogUtil.d(requestCode + "模糊查询页面返回来的数据:" + mSelectedMatterInfo);
            switch (requestCode) {
                case REQUEST_CODE_OLD:
                    // The entry is created on the first search result if none exists, so confirm
                    // then has an object to write into.
                    if (mFinalMatterInfo == null) {
                        mFinalMatterInfo = new MatterInfo();
                    }
                    mEtCodeOld.setText(mSelectedMatterInfo.getMatterCode());

                    // 新物料为当前物料
                    if (EmptyUtil.isEmpty(mEtCodeNew.getText())) {
                        mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                        mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);
                    }

                    mFinalMatterInfo.setOldMatterInfo(mSelectedMatterInfo);

                    // The old unique-code group follows the selected material's flag, and hiding
                    // the group also clears any code typed there, so confirm stores an empty
                    // string.
                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {
                        mGroup_gzj.setVisibility(View.VISIBLE);
                    } else {
                        mGroup_gzj.setVisibility(View.GONE);
                        mEt_gzj.setText("");
                    }
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
                case REQUEST_CODE_NEW:
                    if (mFinalMatterInfo == null) {
                        mFinalMatterInfo = new MatterInfo();
                    }
                    // A new-code search always replaces the new material, even one copied in from
                    // an old-code search.
                    mEtCodeNew.setText(mSelectedMatterInfo.getMatterCode());
                    mFinalMatterInfo.setNewMatterInfo(mSelectedMatterInfo);
                    if (TextUtils.equals(mSelectedMatterInfo.getIsVipMatter(), "1")) {
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                    } else {
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
                    }
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
            }
        }
    }

    /**
     * 新替代物料或旧物料 为关重件，数量显示1；
     */
    private void isHaveVipMatter(MatterInfo matterInfo) {
        // Unless either side is flagged "1", the count field is unlocked again, except under
        // DIRECTREPAIR, which keeps its fixed count of 1.
        if (TextUtils.equals(matterInfo.getNewIsVipMatter(), "1") || TextUtils.equals(matterInfo.getOldIsVipMatter(), "1")) {
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        } else {
            if (!ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
                mEtNum.setEnabled(true);
            }
        }
    }


}
