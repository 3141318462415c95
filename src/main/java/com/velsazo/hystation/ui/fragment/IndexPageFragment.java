/*
 * Builds the station home screen: two rows of work-order status tiles (outside rescue and
 * in-station), three summary counters with growth icons, a week/month/year selector and shortcut
 * entries to other screens and web pages. initView inflates the layout once and records each
 * tile's count TextView and each counter container in stationList, outhelpList and countViewList.
 * The three requests fired from initData write into those lists by position, so they rely on
 * initView having filled them first. Tile clicks go through goJump, which throttles repeated
 * launches of the work-order list. When outside-rescue orders wait in status 3 for role "2", the
 * latest rescue point index is fetched and stored through OpeartUtil and MyApplication.
 */
package com.velsazo.hystation.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderListActivity;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.base.CommitWebViewActivity;
import com.velsazo.hystation.ui.activity.important.ImportantActivity;
import com.velsazo.hystation.ui.activity.message.AnnouncementQueryActivity;
import com.velsazo.hystation.ui.activity.queryfaultcode.QueryFaultCodeActivity;
import com.velsazo.hystation.ui.activity.scan.HomeCaptureActivity;
import com.velsazo.hystation.ui.activity.warranty.WarrantyInquiryActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderListActivity;
import com.velsazo.hystation.ui.entity.WorkOrderCount;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;
import com.velsazo.hystation.ui.entity.WorkOrderStatus;
import com.velsazo.hystation.ui.widget.XCDropDownListView;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;

/**
 * @Description 首页
 */
public class IndexPageFragment extends BaseFragment {

    /**
     * Station id as text, read from the application's station info in initData and reused when the
     * dropdown asks for another period.
     */
    private String serviceId;

    /**
     * Badge for the number of orders waiting to be accepted; shown only when
     * stationToAcceptOrderCnt reports a positive cnt.
     */
    private TextView acceptView;
    /**
     * Count TextViews of the in-station row in tile order. It has four entries, and the last
     * belongs to the invisible placeholder tile; countWithStatus fills sorted entries 0 to 2.
     */
    private ArrayList<TextView> stationList = new ArrayList<>();
    /**
     * Count TextViews of the outside-rescue row in tile order (待出发, 待接车, 待检查, 待维修);
     * countWithStatus fills them from sorted entry 3 onward.
     */
    private ArrayList<TextView> outhelpList = new ArrayList<>();

    /**
     * Counter containers in creation order: 0 left (进站维修), 1 center (总量), 2 right (外出救援). Each
     * holds the number at child 0 and the label at child 1, and orderAnalyse depends on that
     * layout.
     */
    private ArrayList<ViewGroup> countViewList = new ArrayList<>();

    /**
     * Tile labels. The rescue row uses all four, while the station row uses only entries 1 to 3.
     */
    private String[] itemNames = new String[]{"待出发", "待接车", "待检查", "待维修"};

    /**
     * Dropdown options. Position 0, 1 and 2 are sent as cycleType "1", "2" and "3".
     */
    private String[] countNames = new String[]{"周", "月", "年"};
    /**
     * Ids given to the rescue row's name TextViews, index-aligned with itemNames.
     */
    private final int[] itemNamesIds = new int[]{R.id.hy_station_index_daichufa, R.id.hy_station_index_daijieche, R.id.hy_station_index_daijiancha, R.id.hy_station_index_daiweixiu};
    /**
     * Ids for the station row's name TextViews; createItemView reads only entries 1 to 3, also
     * index-aligned with itemNames.
     */
    private final int[] itemNamesJczIds = new int[]{R.id.hy_station_index_jcz_zhanwei, R.id.hy_station_index_jcz_daijieche, R.id.hy_station_index_jcz_daijiancha, R.id.hy_station_index_jcz_daiweixiu};

    private RelativeLayout index_warranty; // 保修
    private RelativeLayout index_scan; // 扫一扫
    private RelativeLayout index_search; // 故障码查询
    private RelativeLayout index_important;

    private RelativeLayout index_daijiechou;

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {

        // Views are built only while rootView is still empty, so a reused root keeps its tiles,
        // lists and listeners instead of gaining duplicates.
        if(EmptyUtil.isEmpty(rootView)){
            rootView = inflater.inflate(R.layout.fragment_home_page, null);

            ViewGroup view_workorder = rootView.findViewById(R.id.view_workorder);
            ViewGroup view_count = rootView.findViewById(R.id.view_count);

            // Each shortcut reports its click to this fragment; initEvent tells them apart by view
            // id.
            rootView.findViewById(R.id.realative_announcement).setOnClickListener(this);
            rootView.findViewById(R.id.realative_queryfrice).setOnClickListener(this);
            rootView.findViewById(R.id.realative_hourprice).setOnClickListener(this);

            rootView.findViewById(R.id.index_daijiechou).setOnClickListener(this);

            rootView.findViewById(R.id.index_scan).setOnClickListener(this);
            rootView.findViewById(R.id.index_search).setOnClickListener(this);
            rootView.findViewById(R.id.index_warranty).setOnClickListener(this);
            rootView.findViewById(R.id.index_important).setOnClickListener(this);

            // Looked up before the tile rows are added. item_home_workorder also contains a
            // tv_count, so doing it now ensures only the layout's own badge can match.
            acceptView =  rootView.findViewById(R.id.tv_count);

            // Cleared so that positions start at 0 for the views created next, because the
            // response handlers index these lists positionally.
            stationList.clear();
            outhelpList.clear();
            countViewList.clear();

            createWorkorderView(view_workorder);
            createCountView(view_count);

            XCDropDownListView dropDownListView = rootView.findViewById(R.id.drop_down_list_view);
            // The dropdown starts on 周, matching the cycleType "1" that initData requests first.
            dropDownListView.setItemsData(Arrays.asList(countNames));
            dropDownListView.setDefaultData(countNames[0]);

            dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Example: pos 1 (月) sends cycleType "2" for the current station and redraws
                    // the three counters.
                    orderAnalyse(serviceId, (pos + 1) + "");
                }
            });
        }

    }

    /**
     * Fires the three requests that fill the views built in initView: counters for the week, the
     * pending-acceptance badge and the status tiles.
     */
    @Override
    protected void initData() {

        serviceId = MyApplication.getInstance().getStationInfo().getServerStationId() + "";
        // 当前站点最新累计工单信息
        orderAnalyse(serviceId, "1");
        //服务经理的待接车数
        stationToAcceptOrderCnt(serviceId);
        // An empty type leaves the "type" key out of the request entirely.
        countWithStatus("");
    }

    /**
     * Handles shortcut clicks by view id. Unlike tile clicks, these are not throttled and open
     * their screen on every click.
     */
    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.realative_announcement: // 通告管理
                LogUtil.d("通告管理");
                startActivity(new Intent(getActivity(), AnnouncementQueryActivity.class));
                break;
            case R.id.realative_queryfrice: // 物料价格
                // Both price entries open an h5 page under CommentConfig.h5 with the user's token
                // appended as a query parameter; the last argument is the page title.
                CommitWebViewActivity.start(getActivity(), CommentConfig.h5 + "/queryprice/queryPrice.html?token=" + userInfo.getToken(), "物料价格");
                break;
            case R.id.realative_hourprice: // 工时查询

                CommitWebViewActivity.start(getActivity(), CommentConfig.h5 + "/queryprice/queryHourPrice.html?token=" + userInfo.getToken(), "工时查询");
                break;
            case R.id.index_warranty: // 保修

                startActivity(new Intent(getActivity(), WarrantyInquiryActivity.class));

                break;
            case R.id.index_scan: // 扫一扫

                // Only logs the last jump time; the capture screen opens without the goJump
                // throttle.
                LogUtil.d(" time " + time);
                    Intent capture = new Intent(getActivity(), HomeCaptureActivity.class);
                    WorkOrderFlag flag = new WorkOrderFlag();
                    flag.setFlag("IndexPage");
                    // putExtra with an object requires WorkOrderFlag to be Serializable or
                    // Parcelable; the flag value "IndexPage" tells the receiver where it was
                    // launched from.
                    capture.putExtra("workOrderFlag", flag);
                    startActivity(capture);

                break;
            case R.id.index_search: // 故障码查询

                Intent queryFaultCodeIntent = new Intent(getActivity(), QueryFaultCodeActivity.class);
                startActivity(queryFaultCodeIntent);
                break;
            case R.id.index_important:

                startActivity(new Intent(getActivity(), ImportantActivity.class));

                break;
            case R.id.index_daijiechou:
                Intent intent = new Intent(getActivity(), AcceptingOrderListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the work-order list with woType (2 for the rescue row, 1 for the station row) and the
     * tile's woStatus. Clicks within 1000 ms of the last accepted jump are refused with a toast.
     */
    private void goJump(int woType, int woStatus) {
        // time 0 means no jump yet. Example: last jump at 10000 ms, click at 10800 gives 800 ≤
        // 1000 and shows the toast. A click at 11100 opens the list and sets time to 11100.
        // Refused clicks leave time unchanged.
        if (time != 0 && (System.currentTimeMillis() - time) <= 1000) {
            ToastUtils.showShort("请不要频繁点击");
        } else {
            time = System.currentTimeMillis();
            Intent intent = new Intent(getContext(), WorkOrderListActivity.class);
            intent.putExtra("woType", woType);
            intent.putExtra("woStatus", woStatus);
            startActivity(intent);
        }
    }

    /**
     * 创建工单类型统计view
     */
    private void createWorkorderView(ViewGroup rootView) {

        // Row 0 is built with flag "0" (rescue tiles) and row 1 with flag "1" (station tiles).
        // Each is a white, horizontal, 90dp-high LinearLayout.
        for (int i = 0; i < 2; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(5), DensityUtil.dip2px(10), 0);
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(90));
            rootLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(rootLayoutParams);

            createItemView(linearLayout, String.valueOf(i));

            // Row 0 is inserted at child position 1, and row 1 at position 4, which counts row 0
            // already inserted. view_workorder therefore needs at least three children of its own,
            // or addView throws IndexOutOfBoundsException.
            if (i == 0) {
                rootView.addView(linearLayout, 1);
            } else {
                rootView.addView(linearLayout, 4);
            }
        }
    }

    /**
     * 创建统计数量
     */
    private void createCountView(ViewGroup rootView) {
        // Creates the three counter containers, each a vertical pair of number and label, starting
        // at "0" and aligned left, center and right.
        for (int i = 0; i < 3; i++) {
            TextView countView = new TextView(getContext());
            countView.setTextSize(20);
            countView.setText(setCountColor(i, "0"));
            countView.setGravity(Gravity.CENTER);

            TextView typeView = new TextView(getContext());
            typeView.setTextSize(12);
            typeView.setTextColor(Color.parseColor("#999999"));
            typeView.setText("进站维修");
            typeView.setGravity(Gravity.CENTER);

            // Horizontal rules only apply inside a RelativeLayout parent. i = 0 gets no horizontal
            // rule and so sits at the parent's left edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            if (i == 1) {
                countView.setText(setCountColor(i, "0"));
                countView.setTextSize(23);
                typeView.setText("总量");
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (i == 2) {
                countView.setText(setCountColor(i, "0"));
                typeView.setText("外出救援");
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(countView);
            linearLayout.addView(typeView);
            linearLayout.setLayoutParams(layoutParams);
            // The list position equals i, and orderAnalyse maps sorted woType positions onto these
            // three slots.
            countViewList.add(linearLayout);

            rootView.addView(linearLayout, i);
        }
    }

    /**
     * Wraps the count in a foreground color span chosen by counter index, covering the whole text.
     * Indexes other than 0 to 2 return the text without a span.
     */
    private SpannableStringBuilder setCountColor(int index, String count) {
        SpannableStringBuilder ss1 = new SpannableStringBuilder(count);
        if (index == 0) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8534")), 0, count.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (index == 1) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#4db2ff")), 0, count.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (index == 2) {
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#34b996")), 0, count.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss1;
    }


    /**
     * Builds four tiles into one row. For flag "0", tile i gets woStatus i + 2 (2, 3, 4, 5),
     * itemNames[i] and icon i. Otherwise, tile i gets woStatus i + 3 (3, 4, 5, 6) and, for i below
     * 3, itemNames[i + 1] and icon i + 1. The station row therefore reads 待接车, 待检查, 待维修 for
     * statuses 3, 4, 5. Its fourth tile keeps the layout's own name and icon.
     */
    private void createItemView(ViewGroup rootView, String flag) {
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(getContext(), R.layout.item_home_workorder, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvCount = view.findViewById(R.id.tv_count);
            ImageView imageView = view.findViewById(R.id.iv_bg);
            int woStatus;

            if ("0".equals(flag)) {
                woStatus = i + 2;
                tvName.setText(itemNames[i]);
                tvName.setId(itemNamesIds[i]);
                imageView.setBackgroundResource(Constants.iconItemResMap.get(i));
            }
            else {
                woStatus = i + 3;
                if(i!=3) {
                    tvName.setText(itemNames[i + 1]);
                    tvName.setId(itemNamesJczIds[i + 1]);
                    imageView.setBackgroundResource(Constants.iconItemResMap.get(i + 1));
                }
            }


            // A zero width with weight 1 splits the row width equally among the four tiles.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            if ("0".equals(flag)) {
                outhelpList.add(tvCount);

                // A final copy is needed because the anonymous listener captures the loop's value.
                final int woStatusValue = woStatus;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goJump(2, woStatusValue);
                    }
                });

                rootView.addView(view, i);


                LogUtil.d(" " + outhelpList);

            } else {
                // The hidden fourth tile's count view is added too, keeping stationList at four
                // entries.
                stationList.add(tvCount);

                final int woStatusValue = woStatus;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goJump(1, woStatusValue);
                    }
                });

                // 第四项仅占位
                if (i == 3) {
                    view.setVisibility(View.INVISIBLE);
                }
                rootView.addView(view, i);
            }

        }
    }

    /**
     * 当前站点最新累计工单信息
     * cycleType	String	[必须]	1：周 2：月 3：年
     */
    private void orderAnalyse(String stationId, String cycleType) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userInfo.getToken());
        hashMap.put("stationId", stationId);
        hashMap.put("cycleType", cycleType);

        dialog.show();
        commitViewModel.orderAnalyse(hashMap).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object result) {
                super.success(code, result);
                if (!EmptyUtil.isEmpty(result)) {
                    List<Map> maps = (List) result;
                    List<WorkOrderCount> list = new ArrayList<>();

                    if (!EmptyUtil.isEmpty(maps)) {
                        for (Map item : maps) {
                            WorkOrderCount workOrderCount = new WorkOrderCount();
                            // Values arrive as generic objects, so they are turned to text and
                            // parsed as double. This accepts "12" and "12.0" alike, then truncates
                            // to 12. An empty cnt or woType becomes 0.
                            workOrderCount.setCNT(EmptyUtil.isEmpty(item.get("cnt")) ? 0 : (int) Double.parseDouble(item.get("cnt") + ""));
                            // A missing growthStatus becomes the text "null", which setStatus maps
                            // to no icon.
                            workOrderCount.setGrowthStatus(item.get("growthStatus") + "");
                            workOrderCount.setWoType(EmptyUtil.isEmpty(item.get("woType")) ? 0 : (int) Double.parseDouble(item.get("woType") + ""));

                            list.add(workOrderCount);
                        }
                        // Sorted ascending by woType, so sort position, not the woType value
                        // itself, decides which counter an entry fills.
                        Collections.sort(list, new Comparator<WorkOrderCount>() {
                            @Override
                            public int compare(WorkOrderCount w1, WorkOrderCount w2) {
                                int i = w1.getWoType()-w2.getWoType();
                                return i;
                            }
                        });
                        // Sorted position 0 fills the left container with color 0, position 1 the
                        // right container with color 2, and position 2 the center container with
                        // color 1. Example: woTypes 1, 2, 3 put type 1 under 进站维修, type 2 under
                        // 外出救援 and type 3 under 总量. Entries past position 2 leave viewGroup null
                        // and change nothing.
                        for (int i = 0; i < list.size(); i++) {
                            WorkOrderCount count = list.get(i);
                            Drawable rightDrawable = setStatus(count.getGrowthStatus());
                            ViewGroup viewGroup = null;
                            if (i == 0) {
                                viewGroup = countViewList.get(i);
                                TextView countView = (TextView) viewGroup.getChildAt(0);
                                countView.setText(setCountColor(i, count.getCNT() + ""));
                            } else if (i == 1) {
                                viewGroup = countViewList.get(i + 1);
                                TextView countView = (TextView) viewGroup.getChildAt(0);
                                countView.setText(setCountColor(i+1, count.getCNT() + ""));
                            } else if (i == 2) {
                                viewGroup = countViewList.get(i-1);
                                TextView countView = (TextView) viewGroup.getChildAt(0);
                                countView.setText(setCountColor(i-1, count.getCNT() + ""));
                            }
                            // The label sits in a vertical LinearLayout, so its params cast to
                            // LinearLayout.LayoutParams. setCompoundDrawables draws nothing
                            // without bounds, hence setBounds to the drawable's minimum size
                            // first. With no icon, any previous icon is cleared.
                            if (rightDrawable != null && viewGroup != null) {
                                TextView typeView = (TextView) viewGroup.getChildAt(1);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeView.getLayoutParams();
                                layoutParams.leftMargin = DensityUtil.dip2px(5);
                                typeView.setLayoutParams(layoutParams);
                                typeView.setCompoundDrawablePadding(5);
                                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                typeView.setCompoundDrawables(null, null, rightDrawable, null);
                            } else if (viewGroup != null) {
                                ((TextView) viewGroup.getChildAt(1)).setCompoundDrawables(null, null, null, null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * "1" gives icon_add and "2" gives icon_cut. Anything else, including "null", gives null, and
     * orderAnalyse then removes the label's icon.
     */
    private Drawable setStatus(String status) {
        Drawable drawable = null;
        if ("1".equals(status)) {
            return getActivity().getResources().getDrawable(R.mipmap.icon_add);
        } else if ("2".equals(status)) {
            return getActivity().getResources().getDrawable(R.mipmap.icon_cut);
        }
        return drawable;
    }

    /**
     * 当前待办工单信息
     *
     * @param type 类型，为空时不传
     */
    private void countWithStatus(String type) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userInfo.getToken());
        if (!TextUtils.isEmpty(type)) {
            hashMap.put("type", type);
        }

        commitViewModel.countWithStatus(hashMap).subscribe(new BaseObserver(dialog, false) {
            @Override
            public void success(int code, Object result) {
                super.success(code, result);
                if (!EmptyUtil.isEmpty(result)) {
                    List<Map> maps = (List) result;
                    List<WorkOrderStatus> list = new ArrayList<>();
                    for (Map item : maps) {
                        WorkOrderStatus workOrderStatus = new WorkOrderStatus();
                        workOrderStatus.setStatus(item.get("status") + "");
                        workOrderStatus.setStatusName(item.get("statusName") + "");
                        // Same text-then-double parse as orderAnalyse: "3.0" becomes 3. count must
                        // be numeric text.
                        workOrderStatus.setCount((int) Double.parseDouble(item.get("count") + ""));
                        workOrderStatus.setWoType(item.get("woType") + "");
                        list.add(workOrderStatus);
                    }
                    if (list.size() > 0) {
                        Collections.sort(list, new Comparator<WorkOrderStatus>() {
                            @Override
                            public int compare(WorkOrderStatus w1, WorkOrderStatus w2) {
                                // Orders by woType, then by status, both parsed as integers, so
                                // each must be integer text. Example order: (1,3), (1,4), (1,5),
                                // (2,2), (2,3), (2,4), (2,5).
                                int c = Integer.valueOf(w1.getWoType()).compareTo(Integer.valueOf(w2.getWoType()));
                                return c != 0 ? c : Integer.valueOf(w1.getStatus()).compareTo(Integer.valueOf(w2.getStatus()));
                            }
                        });

                        boolean isOutsideRescue = false;

                        // Placement is positional, not by status value. Entries 0 to 2 go to
                        // stationList[0..2], and entry i ≥ 3 goes to outhelpList[i - 3]. With the
                        // example order above, (2,3) is entry 4 and lands on outhelpList[1], the
                        // rescue 待接车 tile.
                        for (int i = 0; i < list.size(); i++) {
                            WorkOrderStatus status = list.get(i);
                            TextView textView;
                            if (i < 3) {
                                textView = stationList.get(i);
                            } else {
                                textView = outhelpList.get(i - 3);
                            }

                            // A zero count hides the number with GONE instead of showing 0.
                            if (status.getCount() > 0) {
                                textView.setText(status.getCount() + "");
                                textView.setVisibility(View.VISIBLE);
                            } else {
                                textView.setVisibility(View.GONE);
                            }

                            LogUtil.d(status.getStatus() + " " + status.getWoType() + " " + status.getCount() + " " + status.getStatusName());

                            // 判断是否有状态为3的外出救援工单
                            if("3".equals(status.getStatus()) && "2".equals(status.getWoType())){
                                // Any single rescue order in status 3 with at least one item sets
                                // the flag; it is never reset within the loop.
                                if(1 <= status.getCount()){
                                    isOutsideRescue = true;
                                }
                            }
                        }

                        LogUtil.d(isOutsideRescue + " ");
                        //有外出救援工单时获取救援点最新编号
                         TextView textView = outhelpList.get(1);
                        if(isOutsideRescue && "2".equals(userInfo.getRoleCode()) && !EmptyUtil.isEmpty(textView.getText())){

                            // An exception from OpeartUtil.stop is printed and swallowed, so the
                            // index request still runs.
                            try {
                                OpeartUtil.stop(getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            getRescuePointLastIndex("3");
                        }
                    }
                }
            }
        });
    }


    /**
     *获取外出救援点最新编号
     * @param wOStatus 工单状态
     */
    private void getRescuePointLastIndex(String wOStatus){

        commitViewModel.getRescuePointLastIndex(userInfo.getToken(), wOStatus).subscribe(new BaseObserver(dialog, false){
            @Override
            public void success(int code, Object result) {
                super.success(code, result);

                if(!EmptyUtil.isEmpty(result)){

                    Map<String, Object> map = (Map<String, Object>) result;
                    Object rawIndex = map.get("index");
                    // A missing key becomes "" rather than the text "null", so the empty check
                    // below catches it.
                    String index = rawIndex == null ? "" : rawIndex + "";
                    // An empty or zero index is replaced by "1", so the stored index starts at 1.
                    if(EmptyUtil.isEmpty(index) || Double.parseDouble(index) == 0){
                        index = "1";
                    }
                    // The index goes on as text in the form received, for example "4.0", while
                    // setIndex gets the truncated integer 4. A missing woCode is passed as "null".
                    OpeartUtil.addWorkOrder(getContext(), map.get("woCode") + "", index);
                    MyApplication.getInstance().setIndex((int) Double.parseDouble(index));
                }
            }
        });
    }


    /**
     * 服务站经理查询待接车数
     * @param serviceId:服务站Id
     */
    private void stationToAcceptOrderCnt(String serviceId){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("token", userInfo.getToken());
        hashMap.put("serviceStationId", serviceId);

        commitViewModel.stationToAcceptOrderCnt(hashMap).subscribe(new BaseObserver(dialog, false){

            @Override
            public void onNext(Object value) {
                // Overrides onNext rather than success, so it receives the whole response and
                // reads the "data" map itself.
                super.onNext(value);
                if(!EmptyUtil.isEmpty(value)){

                    Map<String, Object> result = ((Map<String, Map>) value).get("data");
                    if(result !=null){
                        int cnt = 0;
                        // A missing or empty cnt stays 0, which hides the badge; "5.0" becomes 5.
                        if(!EmptyUtil.isEmpty(result.get("cnt"))){
                            cnt = (int) Double.parseDouble(result.get("cnt") + "");
                        }

                        // Only a positive count is shown; zero or below hides the badge with GONE.
                        if(cnt > 0){
                            acceptView.setVisibility(View.VISIBLE);
                            acceptView.setText(cnt+"");
                        } else {
                            acceptView.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
    }


}
