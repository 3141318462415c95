/*
 * Lists announcements page by page, filtered by a keyword and an optional start and end date.
 * requestData sends the current filter, page number and page size through commitViewModel; page 1
 * replaces dataList and later pages are appended to it. Stopping at the bottom of the outer scroll
 * view loads the next page while rows remain, and stopping at the top reloads page 1. search,
 * startDate and endDate are copied from the inputs only when a button is pressed, so requests use
 * the last submitted filter rather than what is currently typed. Tapping a row opens
 * AnnouncementQueryInfoActivity with that row's noticeId.
 */
package com.velsazo.hystation.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.base.BaseTextWatcher;
import com.velsazo.hystation.ui.activity.message.adapter.AnnouncementQueryAdapter;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AnnouncementQueryActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_empty;
    private RecyclerView pull_refresh_list;
    private AnnouncementQueryAdapter adapter;
    /**
     * page_total is the total row count from the last response; it starts at 999 so paging is not
     * blocked before the first response sets it.
     */
    private int page_number = 1, page_size = 20, page_total = 999;//当前页，每页条数，总条数
    // Last page whose response arrived; 0 until the first page has loaded.
    private int lastLoadedPage = 0;
    private View view_date;
    private TextView tv_startDate, tv_endDate;
    private NewNestedScrollView newnestedscrollview;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcementquery);
        setTitleBarColor(R.color.bgColor);
        et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(textWatcher);
        tv_empty = findViewById(R.id.tv_empty);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.iv_date).setOnClickListener(this);
        view_date = findViewById(R.id.view_date);
        tv_startDate = findViewById(R.id.tv_startDate);
        tv_endDate = findViewById(R.id.tv_endDate);
        newnestedscrollview = findViewById(R.id.newnestedscrollview);
        findViewById(R.id.btn_query).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnnouncementQueryAdapter(this);
        pull_refresh_list.setAdapter(adapter);
        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                // pos indexes dataList, the same list object that was last handed to the adapter.
                if (EmptyUtil.isEmpty(dataList)) {
                    return;
                }
                Intent intent = new Intent(AnnouncementQueryActivity.this, AnnouncementQueryInfoActivity.class);
                intent.putExtra("noticeId", dataList.get(pos).get("noticeId") + "");
                startActivity(intent);
            }
        });
        // This manager replaces the one set earlier. Auto-measure lets the list take its full
        // content height inside the scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        pull_refresh_list.setLayoutManager(layoutManager);

        //去掉嵌套滑动
        pull_refresh_list.setHasFixedSize(true);
        // With nested scrolling off, the outer NewNestedScrollView does all the scrolling, which
        // is why paging listens to it rather than to the list.
        pull_refresh_list.setNestedScrollingEnabled(false);

        newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
            @Override
            public void onScrollState(NewNestedScrollView.ScrollState scrollState) {
                if (scrollState == NewNestedScrollView.ScrollState.IDLE) {
                    // Example: page_size 20, lastLoadedPage 2 and page_total 45 give 40 < 45, so
                    // page 3 is requested; after it loads, 60 ≥ 45 stops further loads. Using
                    // lastLoadedPage means that if a request fails, the next bottom stop asks for
                    // the same page again.
                    if (newnestedscrollview.isBottom() && page_size * lastLoadedPage < page_total) {
                        page_number = lastLoadedPage + 1;
                        requestData();
                    } else if (newnestedscrollview.isTop()) {
                        // Stopping at the top resets to page 1, which replaces the list in
                        // requestData.
                        page_number = 1;
                        requestData();
                    }
                }
            }
        });

    }

    private List<Map> dataList = new ArrayList<>();
    private String search = "", startDate = "", endDate = "";

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_search://搜索
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                // A keyword is required for this button; the dates currently shown are picked up
                // as well.
                if (TextUtils.isEmpty(search)) {
                    ToastUtils.showShort("请输入通告标题/类型");
                    break;
                }
                page_number = 1;
                requestData();
                break;
            case R.id.iv_date://日期筛选图标
                // Hiding the date row clears both dates, but the change only takes effect on the
                // next request.
                if (view_date.getVisibility() == View.GONE) {
                    tv_startDate.setHint("请选择起始日期");
                    tv_endDate.setHint("请选择截止日期");
                    view_date.setVisibility(View.VISIBLE);
                } else {
                    startDate = "";
                    endDate = "";
                    tv_startDate.setText("");
                    tv_endDate.setText("");
                    view_date.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_query://查询按钮
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
              // This button needs at least one date, as checked by checkDate; the keyword may be
              // empty.
              if(checkDate(startDate,endDate)) {
                  page_number = 1;
                  requestData();
              }
                break;
        }
    }


    private TextWatcher textWatcher = new BaseTextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher only acts after a keyword search has been submitted; emptying the field
            // then drops the keyword and reloads page 1, while any dates stay in force.
            if (TextUtils.isEmpty(search)) {
                return;
            }
            String cntent = editable.toString();
            if (TextUtils.isEmpty(cntent)) {
                search = "";
                page_number = 1;
                requestData();
            }

        }
    };


    private void requestData() {
        // The empty label is hidden while a request is pending and is decided again on success.
        tv_empty.setVisibility(View.GONE);
        dialog.show();
        commitViewModel.queryNoticeList(userInfo.getToken(), search, page_number, page_size, 1, startDate, endDate).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                // Set on any successful reply, even one with no body, so the bottom-scroll check
                // moves past this page.
                lastLoadedPage = page_number;
                if (!EmptyUtil.isEmpty(c)) {
                    LogUtil.d(" c " + c);
                    Map<String, Object> all = (Map<String, Object>) c;
                    // A total such as 45.0 parses to 45; a missing total gives 0, which stops any
                    // further bottom-scroll loads.
                    page_total = EmptyUtil.isEmpty(all.get("total")) ? 0 : (int) Double.parseDouble(all.get("total") + "");//总条数

                    List<Map> datalist = (List<Map>) all.get("list");

                    if (page_number == 1) {//第一页时替换列表，否则追加
                        // Page 1 takes the response's list object itself, and later pages append
                        // into that same object.
                        dataList = datalist;
                    } else {
                        dataList.addAll(datalist);
                    }
                    adapter.setDataList(dataList);
                    if (EmptyUtil.isEmpty(dataList)) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * If both dates are empty, it shows a toast and returns false. If only one date is set, it
     * returns true without parsing. If both are set, they are parsed as yyyy-MM-dd and accepted
     * when the start is the same day or earlier. A date that fails to parse gives false with no
     * toast.
     */
    private boolean checkDate(String one,String two){
        if(TextUtils.isEmpty(one)&&TextUtils.isEmpty(two)){
            ToastUtils.showShort("请选择起始日期或截止日期");
            return false;
        }
         if(TextUtils.isEmpty(one)||TextUtils.isEmpty(two)){
           return true;
        }

        //创建一个转换对象，用于将字符串转为Date对象
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both texts must match the yyyy-MM-dd pattern for the comparison to be reached.
            Date dt1 = simpleDateFormat.parse(one);
            Date dt2 = simpleDateFormat.parse(two);
            // 日期相同，或者one早于two
            if (dt1.equals(dt2) || dt1.before(dt2)) {
                return true;
            } else {
                ToastUtils.showShort("请选择正确截止日期");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
