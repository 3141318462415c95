/*
 * Edits one replacement-material record (MatterInfo) for a work order and returns it to the
 * caller. initData reads the VIN, the work order code, the repair way, an optional existing
 * MatterInfo and a duty-source flag from the intent, then shows, hides and prefills fields
 * according to the repair way. Tapping the old or new code field opens BlurSearchActivity, and
 * onActivityResult copies the chosen material into mFinalMatterInfo, shows the unique-code inputs
 * for materials flagged "1" by getIsVipMatter and locks the quantity at 1 for them. btn_enter
 * checks the visible codes, the quantity and the unique codes, writes them with the duty flag into
 * mFinalMatterInfo and returns it with RESULT_OK.
 */
package com.velsazo.hystation.ui.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseTextWatcher;
import com.velsazo.hystation.ui.activity.workorder.constants.MaintenanceWay;
import com.velsazo.hystation.ui.activity.workorder.supplies.BlurSearchActivity;
import com.velsazo.hystation.ui.entity.MatterInfo;
import com.velsazo.hystation.ui.entity.MatterSearchInfo;
import com.velsazo.hystation.util.LogUtil;

public class AddSuppliesActivity extends BaseActivity {

    /**
     * 旧物料代码
     */
    public static final int REQUEST_CODE_OLD = 1000;
    /**
     * 新物料编号
     */

    public static final int REQUEST_CODE_NEW = 1001;

    private Button mBtnEnter;
    private EditText mEtCodeOld;
    private EditText mEtCodeNew;
    private EditText mEtNum;
    private ImageView mIvSelect;
    private EditText mEt_gzj;
    private EditText mEt_gzj_1;
    /**
     * These groups hold the old and new unique-code inputs, mEt_gzj and mEt_gzj_1. Each is shown
     * only when its material's isVipMatter flag is "1".
     */
    private View mGroup_gzj;
    private View mGroup_gzj_1;
    /**
     * 是否选中  默认未选中
     */
    private boolean mSelect;
    /**
     * The VIN read from the intent is passed to BlurSearchActivity together with mWoCode.
     */
    private String mVinCode;
    /**
     * 工单号
     */
    private String mWoCode;
    /**
     * 维修方式
     */
    private MaintenanceWay mDisposeType;
    /**
     * 添加或修改的物料数据
     */
    private MatterInfo mFinalMatterInfo;
    /**
     * 是否是有责源物料（前一页传递过来的）
     */
    private boolean mHasDutyMantence;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_supplies);
        setTitleBarColor(R.color.bgColor);

        ((TextView) findViewById(R.id.tv_title)).setText("添加更换物料");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mEt_gzj = findViewById(R.id.et_gzj);
        mEt_gzj_1 = findViewById(R.id.et_gzj_1);
        mGroup_gzj = findViewById(R.id.group_gzj);
        mGroup_gzj_1 = findViewById(R.id.group_gzj_1);
        mBtnEnter = findViewById(R.id.btn_enter);
        mBtnEnter.setOnClickListener(this);

        View viewSelect = findViewById(R.id.view_select);
        viewSelect.setOnClickListener(this);
        mIvSelect = findViewById(R.id.iv_select);

        findViewById(R.id.click_view_old_code).setOnClickListener(this);
        findViewById(R.id.click_view_new_code).setOnClickListener(this);
        mEtCodeOld = findViewById(R.id.et_code_old);
        // The code fields hide their cursor because their values are filled from
        // BlurSearchActivity results through the click views registered above.
        mEtCodeOld.setCursorVisible(false);
        mEtCodeNew = findViewById(R.id.et_code_new);
        mEtCodeNew.setCursorVisible(false);
        mEtNum = findViewById(R.id.et_num);
        mEtNum.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that starts with 0 is wiped, so the quantity can never be 0 or carry a
                // leading zero. Typing "0" and then "5" leaves "5"; the wipe itself produces "",
                // which does not trigger the check again.
                if (s.toString().startsWith("0")) {
                    mEtNum.setText("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mVinCode = intent.getStringExtra("vinCode");
        mWoCode = intent.getStringExtra("woCode");
        mDisposeType = (MaintenanceWay) intent.getSerializableExtra("disposeType");
        mFinalMatterInfo = (MatterInfo) intent.getSerializableExtra("MatterInfo");
        mHasDutyMantence = intent.getBooleanExtra("hasDutyMantence", false);

        // isEdit marks a record handed in by the caller. A record created later in
        // onActivityResult does not get this flag.
        if (mFinalMatterInfo != null) {
            mFinalMatterInfo.isEdit = true;
        }
        // The repair way picks the layout. CHANGEREPAIR shows group_add, DIRECTREPAIR fixes the
        // quantity at 1 and disables editing, and ADDREPAIR shows group_add while hiding group_zry
        // and group_old.
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR)) {
            findViewById(R.id.group_add).setVisibility(View.VISIBLE);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        }
        if (ObjectUtils.equals(mDisposeType, MaintenanceWay.ADDREPAIR)) {
            findViewById(R.id.group_zry).setVisibility(View.GONE);
            findViewById(R.id.group_add).setVisibility(View.VISIBLE);
            findViewById(R.id.group_old).setVisibility(View.GONE);

        }

        // When editing, only the code fields that the repair way uses are filled. The quantity,
        // the duty toggle and the unique codes are filled after them.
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
            mEtNum.setText(mFinalMatterInfo.getNum());
            // setSelect toggles, so from the default false this leaves mSelect true for a record
            // whose dutyMantence is "1".
            if (mFinalMatterInfo.getDutyMantence().equals("1")) {
                setSelect();
            }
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
            // If either material is VIP, the quantity is forced to 1 and locked. isHaveVipMatter
            // applies the same rule after each search.
            if (TextUtils.equals(mFinalMatterInfo.getNewIsVipMatter(), "1") ||
                    TextUtils.equals(mFinalMatterInfo.getOldIsVipMatter(), "1")) {
                mEtNum.setText("1");
                mEtNum.setEnabled(false);
            }
        }
    }

    @Override
    protected void initEvent(View v) {

        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.click_view_old_code:
                // The old-code search passes 2 and the new-code search passes 1. The request code
                // decides which branch of onActivityResult handles the reply.
                BlurSearchActivity.start(AddSuppliesActivity.this, mVinCode, mWoCode, 2, REQUEST_CODE_OLD);
                break;
            case R.id.click_view_new_code:
                BlurSearchActivity.start(AddSuppliesActivity.this, mVinCode, mWoCode, 1, REQUEST_CODE_NEW);
                break;
            case R.id.view_select:
                // For DIRECTREPAIR or CHANGEREPAIR, when the previous page reports a duty-source
                // material, toggling works only for an edited record whose dutyMantence is "1". A
                // null record, or one marked "2", shows the toast instead. Any other repair way,
                // or a false flag, toggles freely.
                if ((ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)
                        || ObjectUtils.equals(mDisposeType, MaintenanceWay.CHANGEREPAIR))
                        && mHasDutyMantence) {
                    if ((!ObjectUtils.isNotEmpty(mFinalMatterInfo) ||
                            mFinalMatterInfo.getDutyMantence().equals("1")) && !ObjectUtils.isEmpty(mFinalMatterInfo)) {
                        setSelect();
                    } else {
                        ToastUtils.showShort("当前的处理方式已有1个责任源物料");
                    }
                } else {
                    setSelect();
                }
                break;
            case R.id.btn_enter:
                String codeOld = mEtCodeOld.getText().toString();
                String codeNew = mEtCodeNew.getText().toString();
                String num = mEtNum.getText().toString();
                // Each code is required only while its own EditText reports VISIBLE.
                if (mEtCodeOld.getVisibility() == View.VISIBLE && ObjectUtils.isEmpty(codeOld)) {
                    ToastUtils.showShort("请填写旧物料编号");
                    return;
                }
                if (mEtCodeNew.getVisibility() == View.VISIBLE && ObjectUtils.isEmpty(codeNew)) {
                    ToastUtils.showShort("请填写新物料编号");
                    return;
                }
                if (ObjectUtils.isEmpty(num)) {
                    ToastUtils.showShort("请填写数量");
                    return;
                }
                // The quantity is parsed as a double and truncated, so "999.9" passes as 999 while
                // "1000" is rejected.
                if ((int) Double.parseDouble(num) > 999) {
                    ToastUtils.showShort("数量不可大于999");
                    return;
                }
                // A unique code is optional, but a non-empty one shorter than 17 characters is
                // rejected. For example, "ABC" shows the toast, while an empty field passes and is
                // stored as an empty string.
                if (!TextUtils.isEmpty(mEt_gzj.getText().toString())) {
                    if (mEt_gzj.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        return;
                    }
                }
                mFinalMatterInfo.setOldUniqueCode(mEt_gzj.getText().toString());
                if (!TextUtils.isEmpty(mEt_gzj_1.getText().toString())) {
                    if (mEt_gzj_1.getText().toString().length() < 17) {
                        ToastUtils.showShort("唯一码只能输入17位字母或数字");
                        return;
                    }
                }
                mFinalMatterInfo.setNewUniqueCode(mEt_gzj_1.getText().toString());
                mFinalMatterInfo.setNum(num);
                // The duty flag is stored as "1" when selected and "2" otherwise, the same values
                // that initData and view_select compare against.
                mFinalMatterInfo.setDutyMantence(mSelect ? "1" : "2");
                // Clicks are disabled before setResult and finish so a second tap cannot run this
                // branch again while the activity closes.
                mBtnEnter.setClickable(false);
                setResult(RESULT_OK, new Intent().putExtra("MatterInfo", mFinalMatterInfo));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Flips mSelect and swaps the icon to match. Callers rely on it being a toggle rather than a
     * setter.
     */
    private void setSelect() {
        mSelect = !mSelect;
        //点击时判断当前的选中状态 控制显示
        mIvSelect.setImageResource(mSelect ? R.mipmap.ic_xz_wuliao : R.mipmap.ic_wxz_wuliao);
    }


    /**
     * Applies the quantity rule after a material search. A VIP material on either side locks the
     * quantity at 1; otherwise the field is re-enabled unless the repair way is DIRECTREPAIR,
     * which keeps the 1 set in initData.
     */
    private void isHaveVipMatter(MatterInfo matterInfo) {
        if (TextUtils.equals(matterInfo.getNewIsVipMatter(), "1") ||
                TextUtils.equals(matterInfo.getOldIsVipMatter(), "1")) {
            mEtNum.setText("1");
            mEtNum.setEnabled(false);
        } else {
            if (!ObjectUtils.equals(mDisposeType, MaintenanceWay.DIRECTREPAIR)) {
                mEtNum.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK replies are read, and the chosen material arrives in the
            // matterSearchInfo extra.
            MatterSearchInfo value = (MatterSearchInfo) data.getSerializableExtra("matterSearchInfo");
            LogUtil.d(requestCode + "模糊查询页面返回来的数据:" + value);
            switch (requestCode) {
                case REQUEST_CODE_OLD:
                    // A record is created on the first selection, so a new entry can be built even
                    // when the caller passed none.
                    if (mFinalMatterInfo == null) {
                        mFinalMatterInfo = new MatterInfo();
                    }
                    mEtCodeOld.setText(value.getMatterCode());
                    mFinalMatterInfo.setOldMatterInfo(value);
                    //新物料编码与旧物料编码相同
                    mEtCodeNew.setText(value.getMatterCode());
                    mFinalMatterInfo.setNewMatterInfo(value);
                    // For a VIP old material, the old unique-code group is shown and the new one
                    // ends hidden and cleared, because the later GONE overrides VISIBLE. For a
                    // non-VIP material, the old group is hidden and its code cleared.
                    if (TextUtils.equals(value.getIsVipMatter(), "1")) {
                        mGroup_gzj.setVisibility(View.VISIBLE);
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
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
                    // Picking the new code replaces only the new side. The old code and its unique
                    // code stay as they were.
                    mEtCodeNew.setText(value.getMatterCode());
                    mFinalMatterInfo.setNewMatterInfo(value);
                    if (TextUtils.equals(value.getIsVipMatter(), "1")) {
                        mGroup_gzj_1.setVisibility(View.VISIBLE);
                    } else {
                        mGroup_gzj_1.setVisibility(View.GONE);
                        mEt_gzj_1.setText("");
                    }
                    isHaveVipMatter(mFinalMatterInfo);
                    break;
                default:
                    break;
            }
        }
    }
}
