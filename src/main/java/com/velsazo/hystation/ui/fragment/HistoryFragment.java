/*
 * Shows the current station's history work orders as a list that loads one page at a time, with a
 * filter for search text and a date range. initView builds the views once, wires the listeners and
 * requests page 1. Scroll events, button clicks, the text watcher and a refresh event all set
 * page_number and call queryHistoryOrder. Its success callback turns the response map into
 * WorkOrderInfo rows and either replaces or extends dataList, which the adapter and the row-click
 * handler share. Tapping a row maps the row's status label to a number and opens the detail screen
 * with that flag.
 */
package com.velsazo.hystation.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseAddScrollChangeListener;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.base.BaseTextWatcher;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.activity.workorder.adapter.HistoryAdapter;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.WordkDetailRefreshEvent;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.entity.WorkOrderInfo;
import com.velsazo.hystation.ui.widget.NewNestedScrollView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseFragment {

    private RecyclerView pull_refresh_list;
    private HistoryAdapter adapter;
    private NewNestedScrollView newnestedscrollview;
    private TextView tv_empty, tv_startDate, tv_endDate;
    private EditText et_search;
    private TextView tv_title;
    /**
     * Page sent with the next request, and read again in the success callback to decide whether
     * the rows replace dataList (page 1) or are appended to it.
     */
    private int page_number = 1;
    // Last page whose response arrived; 0 until the first page has loaded.
    private int lastLoadedPage = 0;
    /**
     * Rows asked for per request; the scroll-paging check also multiplies it by lastLoadedPage.
     */
    private int page_size = 10;
    /**
     * Holds the server's "total" row count once a response arrives. It starts at 9999 so that
     * before any response the bottom-scroll check passes (10 * 0 < 9999).
     */
    private int pageTotal = 9999;
    /**
     * Backing list for the adapter and the row-click lookup. It is replaced when page 1 arrives
     * and appended to for later pages, so a row's position matches its index here.
     */
    private List<WorkOrderInfo> dataList;
    private ImageView iv_date;
    private View view_date;

    /**
     * Creating the list here means showNoData and the click handler never work on a null list,
     * even before the first response.
     */
    public HistoryFragment() {
        dataList = new ArrayList<>();
    }

    /**
     * Filter values sent with every query. They change only on button clicks, the date toggle and
     * the text watcher, not while the user types.
     */
    private String search = "";
    private String startDate = "";
    private String endDate = "";
    private StationInfo stationInfo;

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The view tree, listeners and first query are set up only when rootView is still null.
        // Later calls keep the existing views, list and filters.
        if (EmptyUtil.isEmpty(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_history_page, null);

            search = "";
            startDate = "";
            endDate = "";
            et_search = rootView.findViewById(R.id.et_search);
            // The watcher only reacts when the box is cleared after a search has been applied; see
            // textWatcher below.
            et_search.addTextChangedListener(textWatcher);
            tv_empty = rootView.findViewById(R.id.tv_empty);
            tv_title = rootView.findViewById(R.id.title);
            iv_date = rootView.findViewById(R.id.iv_date);
            view_date = rootView.findViewById(R.id.view_date);
            tv_startDate = rootView.findViewById(R.id.tv_startDate);
            tv_endDate = rootView.findViewById(R.id.tv_endDate);
            newnestedscrollview = rootView.findViewById(R.id.newnestedscrollview);
            rootView.findViewById(R.id.btn_search).setOnClickListener(this);
            rootView.findViewById(R.id.btn_query).setOnClickListener(this);
            pull_refresh_list = rootView.findViewById(R.id.pull_refresh_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            pull_refresh_list.setLayoutManager(layoutManager);
            pull_refresh_list.setHasFixedSize(true);
            // Nested scrolling is turned off so the outer NewNestedScrollView does the scrolling,
            // and its top and bottom states drive paging.
            pull_refresh_list.setNestedScrollingEnabled(false);
            adapter = new HistoryAdapter(getContext());
            pull_refresh_list.setAdapter(adapter);

            tv_startDate.setOnClickListener(this);
            tv_endDate.setOnClickListener(this);
            iv_date.setOnClickListener(this);

            newnestedscrollview.addScrollChangeListener(new BaseAddScrollChangeListener() {
                @Override
                public void onScrollState(NewNestedScrollView.ScrollState state) {
                    LogUtil.d("state " + state + " " + newnestedscrollview.isTop() + " " + newnestedscrollview.isBottom());
                    switch (state) {
                        case IDLE:
                            // Loads the next page only while the rows already loaded are fewer
                            // than the total. With total 25 and size 10, pages 2 and 3 load, then
                            // 30 < 25 fails and paging stops.
                            if (newnestedscrollview.isBottom() && page_size * lastLoadedPage < pageTotal) {
                                // The next page is computed from the last page that arrived.
                                // Repeated IDLE events at the bottom before a response therefore
                                // ask for the same page again rather than skipping pages.
                                page_number = lastLoadedPage + 1;
                                //网络请求
                                queryHistoryOrder();
                            } else if (newnestedscrollview.isTop()) {
                                // Reaching the top reloads page 1, which replaces dataList in the
                                // success callback and works as a refresh.
                                page_number = 1;
                                queryHistoryOrder();
                            }
                            break;
                        default:
                            break;
                    }
                }

            });

            adapter.setOnClickLinser(new CommitemOnClickLinser() {
                @Override
                public void oncheck(int position, Object obj) {
                    // A tap within 1000 ms of the last accepted tap only shows a toast. A time of
                    // 0 lets the first tap through.
                    if (time != 0 && System.currentTimeMillis() - time <= 1000) {
                        ToastUtils.showShort("请不要频繁点击");
                    } else {
                        time = System.currentTimeMillis();
                        // This check skips taps whose position lies beyond dataList, for example
                        // after page 1 replaced a longer list.
                        if (dataList.size() > position) {
                            Intent intent = new Intent(getContext(), WorkOrderDetailActivity.class);
                            WorkOrderInfo info = dataList.get(position);
                            WorkOrderFlag flag = new WorkOrderFlag();
                            flag.setFlag("History");
                            flag.setWoCode(info.getWoCode());
                            // Each status label in this chain maps to its own number. For a label
                            // not listed, setWoStatus is never called on the flag.
                            if ("工单关闭-关闭申请".equals(info.getWoStatus())) {
                                flag.setWoStatus(97);
                            } else if ("超时关闭".equals(info.getWoStatus())) {
                                flag.setWoStatus(99);
                            } else if ("取消预约".equals(info.getWoStatus())) {
                                flag.setWoStatus(98);
                            } else if ("已完成".equals(info.getWoStatus())) {
                                flag.setWoStatus(100);
                            } else if ("工单关闭-拒单".equals(info.getWoStatus())) {
                                flag.setWoStatus(96);
                            }else if ("强制关闭".equals(info.getWoStatus())) {
                                flag.setWoStatus(101);
                            }else if ("完成待确认".equals(info.getWoStatus())) {
                                flag.setWoStatus(90);
                            }
                            flag.setWoType(info.getWoType());
                            flag.setVin(info.getVin());
                            flag.setVinCode(info.getVinCode());
                            // The flag is the only data passed to the detail activity, under the
                            // key "workOrderFlag".
                            intent.putExtra("workOrderFlag", flag);
                            startActivity(intent);
                        }
                    }
                }
            });
            stationInfo = MyApplication.getInstance().getStationInfo();
            page_number = 1;
            // First load of page 1, using the filters reset above.
            queryHistoryOrder();
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initEvent(View vview) {

        // Click listeners for these ids are registered in initView.
        switch (vview.getId()) {
            case R.id.btn_search: {
                // All three filters are copied, but a query runs only when the search text is not
                // empty. Any dates shown in the fields are sent with it.
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                if (!TextUtils.isEmpty(search)) {
                    page_number = 1;
                    queryHistoryOrder();
                } else {
                    ToastUtils.showShort("请输入底盘号/车牌号");
                }
            }
            break;

            case R.id.tv_startDate: {
                showDatePickDlg(tv_startDate);
            }
            break;
            case R.id.tv_endDate: {
                showDatePickDlg(tv_endDate);
            }
            break;
            case R.id.iv_date: {
                // Showing the date row only sets hints. Hiding it clears both dates in the fields
                // and in the filter fields, so the next query has no date filter. Neither branch
                // queries by itself.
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
            }
            break;
            case R.id.btn_query: {
                // This query needs at least one date, checked by checkDate. The search text may be
                // empty.
                search = et_search.getText().toString();
                startDate = tv_startDate.getText().toString();
                endDate = tv_endDate.getText().toString();
                if (checkDate(startDate, endDate)) {
                    page_number = 1;
                    queryHistoryOrder();
                }
            }
            break;

        }
    }

    /**
     * Runs on the main thread. It reloads page 1 only when the event's isRefreshList is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(WordkDetailRefreshEvent event) {
        if (event.isRefreshList) {
            page_number = 1;
            queryHistoryOrder();
        }
    }


    /**
     * If no search has been applied (search is empty), the early return means clearing the box
     * sends nothing. Once a search was applied, emptying the box resets search and reloads page 1,
     * keeping any dates.
     */
    private TextWatcher textWatcher = new BaseTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(search)) {
                return;
            }

            String s = editable.toString();

            if (TextUtils.isEmpty(s)) {
                search = "";
                page_number = 1;
                queryHistoryOrder();
            }

        }
    };

    /**
     * Shows the dialog, then sends the token, the station id read fresh from MyApplication, the
     * three filters, page_number and page_size. The dialog is handed to BaseObserver.
     */
    private void queryHistoryOrder() {
        LogUtil.d(" dataList 请求开始");
        dialog.show();
        //网络数据请求
        commitViewModel.queryHistoryOrder(userInfo.getToken(), MyApplication.getInstance().getStationInfo().getServerStationId() + "", search,
                startDate, endDate,
                page_number, page_size).subscribe(new BaseObserver<Object>(dialog, true) {

            @Override
            public void success(int code, Object data) {
                super.success(code, data);
                // The page is recorded before the body is checked, so an empty or null page still
                // counts as loaded. For example, an empty page 3 sets lastLoadedPage to 3.
                lastLoadedPage = page_number;
                if (!EmptyUtil.isEmpty(data)) {
                    Map<String, Object> map = (Map<String, Object>) data;
                    if (!EmptyUtil.isEmpty(map)) {
                        if (!EmptyUtil.isEmpty(map.get("total"))) {
                            // The total is parsed through its text as a double and then truncated,
                            // so a numeric value that arrives as 25.0 becomes 25. The title then
                            // shows that count.
                            pageTotal = EmptyUtil.isEmpty(map.get("total")) ? 0 : (int) Double.parseDouble(map.get("total") + "");
                            tv_title.setText("历史工单（" + pageTotal + "）");
                        }
                        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("list");
                        if (!EmptyUtil.isEmpty(list)) {
                            newnestedscrollview.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            WorkOrderInfo info;
                            List<WorkOrderInfo> listAll = new ArrayList<>();
                            // A missing numeric field becomes 0. Every other value is concatenated
                            // with "" before StringUtil.getString, so a missing key reaches it as
                            // the text "null". lon and lat are passed with an extra true argument.
                            for (Map<String, Object> m : list) {
                                info = new WorkOrderInfo(
                                        StringUtil.getString(m.get("carCode") + ""),
                                        StringUtil.getString(m.get("vinCode") + ""),
                                        StringUtil.getString(m.get("vin") + ""),

                                        EmptyUtil.isEmpty(m.get("orderWay")) ? 0 : (int) Double.parseDouble(m.get("orderWay") + ""),
                                        StringUtil.getString(m.get("lon") + "", true),
                                        StringUtil.getString(m.get("lat") + "", true),
                                        StringUtil.getString(m.get("woCode") + ""),
                                        EmptyUtil.isEmpty(m.get("woType")) ? 0 : (int) Double.parseDouble(m.get("woType") + ""),

                                        EmptyUtil.isEmpty(m.get("maintainWay")) ? 0 : (int) Double.parseDouble(m.get("maintainWay") + ""),
                                        StringUtil.getString(m.get("createTime") + ""),
                                        StringUtil.getString(m.get("repairAdd") + ""),
                                        StringUtil.getString(m.get("repairLon") + ""),
                                        StringUtil.getString(m.get("repairLat") + ""),
                                        StringUtil.getString(m.get("woStatus") + ""),
                                        StringUtil.getString(m.get("assignId") + ""),
                                        StringUtil.getString(m.get("checkEndTime") + ""),
                                        EmptyUtil.isEmpty(m.get("secRepaire")) ? 0 : (int) Double.parseDouble(m.get("secRepaire") + ""),
                                        StringUtil.getString(m.get("carLevel") + ""),
                                        StringUtil.getString(m.get("commCheckFlag") + ""),
                                        StringUtil.getString(m.get("tdsOrderType") + ""),
                                        StringUtil.getString(m.get("specialActiveId") + "")

                                );
                                listAll.add(info);
                            }
                            // Page 1 replaces the list reference. Later pages append, and the
                            // adapter always receives the same list this fragment keeps.
                            if (page_number == 1) {
                                dataList = listAll;
                            } else {
                                dataList.addAll(listAll);
                            }
                            adapter.setDataList(dataList);
                            LogUtil.d(" dataList 刷新 " + listAll.size());
                        } else {
                            LogUtil.d("RetrofitUtil 返回列表数据为空");
                            // An empty list on page 1 shows the empty state. An empty later page
                            // leaves the rows already shown in place.
                            if (page_number == 1) {
                                showNoData();
                            }
                        }

                    }
                }
                // This runs after every successful response, including one with null data.
                // Whenever dataList ends up empty, the empty view is shown; otherwise the list is
                // shown.
                if (EmptyUtil.isEmpty(dataList)) {
                    showNoData();
                } else {
                    tv_empty.setVisibility(View.GONE);
                    newnestedscrollview.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showNoData() {
        // The shared list is cleared in place, so the adapter, which holds the same reference, is
        // left empty as well.
        dataList.clear();
        adapter.setDataList(dataList);
        newnestedscrollview.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
    }

    //设置日期
    protected void showDatePickDlg(final TextView textView) {

        // The picker opens on the current date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(
                    DatePicker datePicker,
                    int year,
                    int monthOfYear,
                    int dayOfMonth) {
                // monthOfYear starts at 0, so 1 is added and single digits are zero-padded. Month
                // index 2 with day 5 gives "03" and "05", matching the yyyy-MM-dd pattern that
                // checkDate parses.
                String month = String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if (monthOfYear + 1 < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + month + "-" + day);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Returns false with a toast when both dates are empty. When both are set, they must parse and
     * the start must not be after the end. When exactly one is set, it returns true without
     * parsing.
     */
    private boolean checkDate(String startDate, String endDate) {
        LogUtil.d("tv_startDate:" + startDate);
        LogUtil.d("tv_endDate:" + endDate);

        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            ToastUtils.showShort("请选择起始日期或截止日期");
            return false;
        } else if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dt1 = df.parse(startDate);
                Date dt2 = df.parse(endDate);
                // Equal dates pass, so a range of a single day is allowed.
                if (dt1.equals(dt2) || dt1.before(dt2)) {
                    return true;
                } else {
                    ToastUtils.showShort("请选择正确截止日期");
                    return false;
                }
            } catch (
                    ParseException e) {
                // A date that fails to parse only prints the stack trace. The method then falls
                // through to return false, with no toast.
                e.printStackTrace();
            }

            return false;
        } else {
            return true;
        }
    }
}
