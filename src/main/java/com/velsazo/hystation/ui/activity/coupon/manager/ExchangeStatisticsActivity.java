/*
 * Shows coupon exchange totals for this station over a chosen date range, and opens a detail
 * screen for a tapped row. initData loads the last seven days. After that, the time label opens a
 * popup whose preset rows or custom start/end pickers set startDate and endDate and run
 * queryExchangeStatistics again. The popup's views register this activity as their click listener,
 * so their ids are handled by the same initEvent switch as the screen's own views. startDate and
 * endDate are shared state: each query reads them, and a row click copies them into the item
 * passed to ExchangeStatisticsDetailActivity, so the detail list uses the same range.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.ExchangeStatisticsAdapter;
import com.velsazo.hystation.ui.entity.coupon.ExchangeStatisticsInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 兑换统计
 */
public class ExchangeStatisticsActivity extends BaseActivity {
    private RecyclerView pull_refresh_list;
    private ExchangeStatisticsAdapter adapter;

    /**
     * Rows currently shown. Each successful query replaces the list as a whole, so a click
     * position from the adapter indexes into it directly.
     */
    private List<ExchangeStatisticsInfo> dataList = new ArrayList<>();

    private PopupWindow popupWindow;
    private TextView mTvStart, mTvEnd, mTvEmpty, mTvTime;
    private Group mGrSelect;
    /**
     * Range sent with every query, as yyyy-MM-dd strings produced by getPastDate or the date
     * picker; empty until initData runs.
     */
    private String startDate = "", endDate = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_statistics);
        setTitleBarColor(R.color.bgColor);
        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("兑换统计");
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.tv_time).setOnClickListener(this);
        mTvTime = findViewById(R.id.tv_time);
        mTvTime.setOnClickListener(this);
        mTvEmpty = findViewById(R.id.tv_empty);

        pull_refresh_list = findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeStatisticsAdapter(this);
        pull_refresh_list.setAdapter(adapter);
        initPullRefreshListView();
        initPop();
    }

    @Override
    protected void initData() {
        // The default range runs from seven days back through today, the same span as the one-week
        // preset.
        startDate = getPastDate(7);
        endDate = getPastDate(0);
        queryExchangeStatistics();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_time:
                // The custom range group starts collapsed each time the popup opens, and
                // v_qujian_click toggles it. The dimming set here is undone by the popup's dismiss
                // listener from initPop.
                mGrSelect.setVisibility(View.GONE);
                bgAlpha(0.5f);
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_select:
                // The fields take the popup text only after validation. If checkDate fails, no query
                // is sent, the popup stays open and the title is left as it was.
                String start = mTvStart.getText().toString();
                String end = mTvEnd.getText().toString();
                if (checkDate(start, end)) {
                    startDate = start;
                    endDate = end;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    mTvTime.setText(String.format("%s - %s", startDate, endDate));
                    queryExchangeStatistics();
                }

                break;
            // Each preset below dismisses the popup, labels the range and counts back a fixed
            // number of days from today: 7, 30, 90 or 365, so a month is taken as 30 days.
            case R.id.v_oneweek_click:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mTvTime.setText("最近一周");
                startDate = getPastDate(7);
                endDate = getPastDate(0);
                queryExchangeStatistics();
                break;
            case R.id.v_oneyue_click:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                mTvTime.setText("最近一个月");
                startDate = getPastDate(30);
                endDate = getPastDate(0);
                queryExchangeStatistics();

                break;
            case R.id.v_3yue_click:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mTvTime.setText("最近三个月");
                startDate = getPastDate(90);
                endDate = getPastDate(0);
                queryExchangeStatistics();

                break;
            case R.id.v_year_click:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mTvTime.setText("最近一年");
                startDate = getPastDate(365);
                endDate = getPastDate(0);
                queryExchangeStatistics();
                break;
            // Only shows or hides the custom start/end controls; no query is sent until btn_select
            // passes checkDate.
            case R.id.v_qujian_click:
                if (mGrSelect.getVisibility() == View.VISIBLE) {
                    mGrSelect.setVisibility(View.GONE);
                } else {
                    mGrSelect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_start:
                showDatePickDlg(mTvStart);
                break;
            case R.id.tv_end:
                showDatePickDlg(mTvEnd);
                break;
        }
    }

    /**
     * Accepts a range only if both fields are filled, both parse as yyyy-MM-dd, the start is not
     * after the end, and the whole-day difference is at most 365. Milliseconds are divided by
     * 86,400,000 and truncated, so a 365-day span passes and a 366-day span is rejected. A parse
     * failure returns false without a toast.
     */
    private boolean checkDate(String start, String end) {

        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            ToastUtils.showShort("请选择起始日期或截止日期");
            return false;
        }
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1 = null;
            Date dt2 = null;
            try {
                dt1 = df.parse(start);
                dt2 = df.parse(end);
                if (dt1.equals(dt2) || dt1.before(dt2)) {
                    long daysBetween = (dt2.getTime() - dt1.getTime()) / (60 * 60 * 24 * 1000);
                    if (daysBetween > 365) {
                        ToastUtils.showShort("最大时间跨度为一年");
                        return false;
                    }
                } else {
                    ToastUtils.showShort("请选择正确结束日期");
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the chosen date into the given popup field; the picker opens on today's date.
     */
    private void showDatePickDlg(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, hence the +1. Month and day are zero-padded so
                // the text matches the yyyy-MM-dd pattern that checkDate parses; for example,
                // month index 2 and day 5 give -03-05.
                String monthString = String.valueOf(monthOfYear + 1);
                String dayString = String.valueOf(dayOfMonth);
                if (monthOfYear + 1 < 10) {
                    monthString = "0" + monthString;
                }
                if (dayOfMonth < 10) {
                    dayString = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + monthString + "-" + dayString);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Returns the date that lies past days before today, as yyyy-MM-dd; 0 gives today.
     */
    private String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Setting a day-of-year below 1 relies on Calendar's default lenient mode, which rolls
        // back into the previous year instead of failing. For example, day 3 minus 7 gives -4,
        // which resolves to seven days earlier in the previous year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

    private void initPullRefreshListView() {
        // Row taps open the detail screen, and the bounds check skips positions beyond dataList.
        // The current range is written into the tapped item itself before it is sent, because the
        // detail activity reads start and end from that extra to query its records.
        adapter.setCommitemOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                if (dataList.size() > pos) {
                    Intent intent = new Intent(ExchangeStatisticsActivity.this, ExchangeStatisticsDetailActivity.class);
                    ExchangeStatisticsInfo exchangeStatisticsInfo = dataList.get(pos);
                    exchangeStatisticsInfo.start = startDate;
                    exchangeStatisticsInfo.end = endDate;
                    intent.putExtra("exchangeStatisticsInfo", exchangeStatisticsInfo);
                    startActivity(intent);
                }
            }
        });

    }

    private void initPop() {
        View inflate = View.inflate(this, R.layout.pop_select_date, null);
        // Focusable, a non-null background and outside-touchable together let a tap outside the
        // popup or the back key dismiss it. The dismiss listener then restores full window alpha,
        // so every way of closing the popup undoes bgAlpha(0.5f).
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        // mTvStart and mTvEnd live inside the popup and hold the custom range text until
        // btn_select copies it into the fields.
        mTvStart = inflate.findViewById(R.id.tv_start);
        mTvEnd = inflate.findViewById(R.id.tv_end);
        inflate.findViewById(R.id.btn_select).setOnClickListener(this);
        inflate.findViewById(R.id.v_oneweek_click).setOnClickListener(this);
        inflate.findViewById(R.id.v_oneyue_click).setOnClickListener(this);
        inflate.findViewById(R.id.v_3yue_click).setOnClickListener(this);
        inflate.findViewById(R.id.v_year_click).setOnClickListener(this);
        inflate.findViewById(R.id.v_qujian_click).setOnClickListener(this);
        mGrSelect = inflate.findViewById(R.id.gr_select);
        mTvStart.setOnClickListener(this);
        mTvEnd.setOnClickListener(this);
    }

    /**
     * Dims (0.5) or restores (1) the activity window behind the popup by changing its alpha.
     * FLAG_DIM_BEHIND is added on each call and is not cleared here.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 兑换统计列表
     */
    private void queryExchangeStatistics() {
        // The loading dialog is handed to BaseObserver along with the request. The station id
        // comes from the application-wide station info and is sent as a string.
        dialog.show();
        commitViewModel.queryExchangeStatistics(userInfo.getToken(), "" + MyApplication.getInstance().getStationInfo().getServerStationId(), startDate, endDate)
            .subscribe(new BaseObserver(dialog, true) {
                @Override
                public void success(int code, Object c) {
                    super.success(code, c);
                    if (!EmptyUtil.isEmpty(c)) {
                        // The response is read as a map whose list entry holds one map per coupon
                        // type. Missing or empty values become empty strings or 0. Numeric values
                        // go through their string form and Double.parseDouble, so a quantity given
                        // as 12.0 becomes the long 12.
                        Map<String, Object> mapAll = (Map<String, Object>) c;
                        if (!EmptyUtil.isEmpty(mapAll)) {
                            List<Map<String, Object>> map = (List<Map<String, Object>>)mapAll.get("list");
                            List<ExchangeStatisticsInfo> datalist = new ArrayList<>();
                            if (!EmptyUtil.isEmpty(map)) {
                                for (Map<String, Object> m : map) {
                                    ExchangeStatisticsInfo e = new ExchangeStatisticsInfo(
                                        EmptyUtil.isEmpty(m.get("start")) ? "" : "" + m.get("start"),
                                        EmptyUtil.isEmpty(m.get("end")) ? "" : "" + m.get("end"),
                                        EmptyUtil.isEmpty(m.get("couponType")) ? "" : "" + m.get("couponType"),
                                        EmptyUtil.isEmpty(m.get("couponTypeValue")) ? "" : "" + m.get("couponTypeValue"),
                                        EmptyUtil.isEmpty(m.get("exchangeQuantity")) ? 0 : (long)Double.parseDouble("" + m.get("exchangeQuantity")),
                                        EmptyUtil.isEmpty(m.get("exchangePrices")) ? 0 : Double.parseDouble("" + m.get("exchangePrices")));
                                    datalist.add(e);
                                }
                            } else {
                                datalist.clear();
                            }
                            // The empty label follows the new list. When c or the map is empty,
                            // none of this block runs and the previous rows and label stay as they
                            // were.
                            if (datalist.size() == 0) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mTvEmpty.setVisibility(View.GONE);
                            }
                            // Replacing the list rather than appending keeps dataList in step with
                            // the list handed to the adapter, which the row-click position lookup
                            // relies on.
                            dataList = datalist;
                            adapter.setDataList(dataList);
                        }
                    }
                }
            });
    }

}
