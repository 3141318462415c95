/*
 * Lets the user search materials by keyword and returns the chosen one to the caller. Typing
 * pushes keywords of two or more characters into a PublishSubject, which debounces them and calls
 * getMaterielList on the main thread. That request carries the user token, the keyword, the
 * vehicle and work-order codes and the flag from the intent. The "list" entries of the reply
 * become MatterSearchInfo objects held in mMatterInfoList and shown by BlurSearchAdapter. Tapping
 * a row sets RESULT_OK with that entry and finishes; callers launch the screen through start with
 * a request code.
 */
package com.velsazo.hystation.ui.activity.workorder.supplies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseTextWatcher;
import com.velsazo.hystation.ui.activity.workorder.adapter.BlurSearchAdapter;
import com.velsazo.hystation.ui.entity.MatterSearchInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BlurSearchActivity extends BaseActivity {

    private EditText mEtKeyword;
    private String mVinCode;
    private String mWoCode;
    private BlurSearchAdapter mMyAdapter;
    /**
     * Backs the adapter and is indexed by the tapped position; search results are appended to it.
     */
    private List<MatterSearchInfo> mMatterInfoList = new ArrayList<>();
    /**
     * Sent unchanged to getMaterielList; it is 1 when the caller set no flag.
     */
    private int flag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blur_search);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("物料查询");

        mMyAdapter = new BlurSearchAdapter(this);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setAdapter(mMyAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        mEtKeyword = findViewById(R.id.et_keyword);

        // 订阅模糊查询事件
        publishSubject = PublishSubject.create();
        // A search runs only after 1000 ms with no new keyword. For example, typing "ab" then
        // "abc" within a second queries only "abc".
        searchDisposable = publishSubject
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    // This runs on the main thread because of observeOn, which getMaterielList
                    // needs, since it shows a dialog and updates the adapter.
                    @Override
                    public void accept(String keyword) throws Exception {
                        getMaterielList(keyword);
                    }
                });

        mEtKeyword.addTextChangedListener(new BaseTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read and trimmed rather than using s, so "ab " searches for
                // "ab".
                String keyword = mEtKeyword.getText().toString().trim();
                // Every edit empties the shown list at once, even when the new text is too short
                // to search.
                mMyAdapter.clearList();
                // A single character such as "a" sends nothing; "ab" does, after the debounce.
                if (ObjectUtils.isNotEmpty(keyword) && keyword.length() >= 2) {
                    publishSubject.onNext(keyword);
                }
            }
        });

        mMyAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object obj) {
                // pos indexes mMatterInfoList, the same list that was given to the adapter.
                MatterSearchInfo matterSearchInfo = mMatterInfoList.get(pos);
                Intent intent = new Intent();
                // putExtra here needs MatterSearchInfo to be Serializable or Parcelable; the
                // caller reads it in onActivityResult under the key "matterSearchInfo".
                setResult(RESULT_OK, intent.putExtra("matterSearchInfo", matterSearchInfo));
                finish();
            }
        });
    }

    /**
     * Created in initView; keywords pushed here reach getMaterielList only through the debounce.
     */
    private PublishSubject<String> publishSubject;
    private Disposable searchDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops a pending debounced keyword from starting a request after the activity
        // is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mVinCode = getIntent().getStringExtra("vinCode");
        mWoCode = getIntent().getStringExtra("woCode");
        flag = getIntent().getIntExtra("flag", 1);

        // Focusing the keyword field lets the user type straight away.
        mEtKeyword.requestFocus();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * The screen is started for a result, and requestCode lets the calling activity match the
     * returned material in onActivityResult.
     */
    public static void start(Activity context, String vinCode, String woCode, int flag, int requestCode) {
        Intent intent = new Intent(context, BlurSearchActivity.class);
        intent.putExtra("vinCode", vinCode);
        intent.putExtra("woCode", woCode);
        intent.putExtra("flag", flag);
        context.startActivityForResult(intent, requestCode);
    }

    private void getMaterielList(String keyword) {
        dialog.show();
        commitViewModel.getMaterielList(userInfo.getToken(), keyword, mVinCode, mWoCode, flag)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object result) {
                        super.success(code, result);

                        if (EmptyUtil.isEmpty(result)) {
                            return;
                        }

                        // The reply is an object whose "list" holds the matches; an empty reply,
                        // map or list leaves the view unchanged.
                        Map<String, Object> map = (Map<String, Object>) result;
                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }
                        List<Map<String, Object>> listAll = (List<Map<String, Object>>) map.get("list");

                        if (EmptyUtil.isEmpty(listAll)) {
                            return;
                        }

                        // A missing field becomes an empty string; otherwise its text form is
                        // used.
                        for (Map<String, Object> objectMap : listAll) {
                            String matterCode = EmptyUtil.isEmpty(objectMap.get("matterCode"))
                                    ? "" : objectMap.get("matterCode") + "";
                            String matterName = EmptyUtil.isEmpty(objectMap.get("matterName")) ? "" : objectMap.get("matterName") + "";
                            String isVipMatter = EmptyUtil.isEmpty(objectMap.get("isVipMatter")) ? "" : objectMap.get("isVipMatter") + "";

                            MatterSearchInfo matterSearchInfo = new MatterSearchInfo(matterCode, matterName, isVipMatter);
                            mMatterInfoList.add(matterSearchInfo);
                        }
                        // The adapter receives the whole accumulated list.
                        mMyAdapter.setmMatterInfoList(mMatterInfoList);
                    }
                });
    }
}
