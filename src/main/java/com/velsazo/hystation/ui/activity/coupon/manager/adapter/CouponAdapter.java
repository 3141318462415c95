/*
 * Binds Grant coupon records to list rows whose labels, colors and badges depend on two values:
 * the list kind set through setType ("pay" or "exchange") and a state code. The caller passes the
 * data through setDataList and a row-tap listener through setCommitem. Each bind calls the
 * holder's setData, which fills text, picks the date range to show, and computes a day countdown
 * for the badge. The countdown comes from getDateNum and getDateSpace. Both use the same
 * yyyy-MM-dd formatter to format today and to parse the grant's dates.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.ui.widget.RotateTextView;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponAdapter extends RecyclerView.Adapter {
    private List<Grant> dataList;

    private CommitemOnClickLinser commitem;
    /**
     * The single pattern is used to format today's date and to parse the grant's start and end
     * dates. Grant dates must therefore begin with yyyy-MM-dd; parse(String) ignores any text
     * after the date.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private Context context;
    private String type;//pay：发放；exchange：兑换
    /**
     * A state code shared by every row. "0" means about to start, "1" means about to end, and "2"
     * gets the greyed, ended styling.
     */
    private String state;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<Grant> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setCommitem(CommitemOnClickLinser commitem) {
        this.commitem = commitem;
    }

    /**
     * Sets both values for all rows. Call it before data is bound, since setData reads them on
     * every bind and this method does not refresh the list itself.
     */
    public void setType(String type, String state) {
        this.type = type;
        this.state = state;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder h = (CouponViewHolder) holder;
        h.setData(dataList.get(position), position);
        h.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not when the row is bound, so it stays
            // correct after items move. The listener receives null as its message.
            if (commitem != null) commitem.oncheck(holder.getAdapterPosition(), null);
        });
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(dataList) ? 0 : dataList.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView item_remainingQuota_name;
        TextView item_quota_name;
        TextView item_remainingQuota_isInfinite;
        TextView item_quota_isInfinite;
        TextView item_title, item_content, item_remainingQuota, item_quota, item_activity_name, item_start_end_data, item_delType, item_offline_tv;
        RotateTextView tv_message;
        LinearLayout ll_coupon_item_tip, ll_couponcount;
        ImageView iv_coupon_item_end;

        public CouponViewHolder(View itemView) {
            super(itemView);
            item_remainingQuota_name = itemView.findViewById(R.id.item_remainingQuota_name);
            item_quota_name = itemView.findViewById(R.id.item_quota_name);
            item_remainingQuota_isInfinite = itemView.findViewById(R.id.item_remainingQuota_isInfinite);
            item_quota_isInfinite = itemView.findViewById(R.id.item_quota_isInfinite);
            item_title = itemView.findViewById(R.id.item_title);
            item_content = itemView.findViewById(R.id.item_content);
            item_remainingQuota = itemView.findViewById(R.id.item_remainingQuota);
            item_quota = itemView.findViewById(R.id.item_quota);
            item_activity_name = itemView.findViewById(R.id.item_activity_name);
            item_start_end_data = itemView.findViewById(R.id.item_start_end_data);
            tv_message = itemView.findViewById(R.id.tv_message);
            ll_coupon_item_tip = itemView.findViewById(R.id.ll_coupon_item_tip);
            iv_coupon_item_end = itemView.findViewById(R.id.iv_coupon_item_end);
            ll_couponcount = itemView.findViewById(R.id.ll_couponcount);
            item_offline_tv = itemView.findViewById(R.id.item_offline_tv);
            item_delType = itemView.findViewById(R.id.item_delType);

        }

        /**
         * Views are recycled, so every branch sets visibility and text itself. Otherwise a value
         * left over from an earlier row could show through.
         */
        private void setData(Grant grant, final int position) {

            if ("pay".equals(type)) {//发放
                item_remainingQuota_name.setText("我的发放剩余限额");
                item_quota_name.setText("我的发放总限额");
            } else if ("exchange".equals(type)) {//兑换
                item_remainingQuota_name.setText("我的兑换剩余限额");
                item_quota_name.setText("我的兑换总限额");
            }


            //是否无限
            String isInfinite = grant.getIsInfinite();
            // The infinite markers change only for "0" or "1". For an empty or other value, a
            // recycled row keeps its previous visibility.
            if (!TextUtils.isEmpty(isInfinite)) {
                if ("0".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.GONE);
                    item_quota_isInfinite.setVisibility(View.GONE);
                } else if ("1".equals(isInfinite)) {
                    item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                    item_quota_isInfinite.setVisibility(View.VISIBLE);
                }
            }

            item_title.setText("" + grant.getTitle());
            item_content.setText("" + grant.getContent());
            item_remainingQuota.setText(grant.getRemainingQuota() + grant.getUnit());
            item_quota.setText(grant.getQuota() + grant.getUnit());
            item_activity_name.setText("活动名称：" + grant.getActivityName());

            String endData = grant.getEndDate();
            if (!TextUtils.isEmpty(endData)) {
                // An end date whose year is 9999 is shown as the "unlimited" text rather than as a
                // date.
                if (endData.startsWith("9999")) {
                    endData = "无限";
                }
            }
            if ("pay".equals(type)) {//发放
                item_start_end_data.setText("活动有效期：" + grant.getStartDate() + "至"
                        + endData);
            } else if ("exchange".equals(type)) {
                String expirationDate = grant.getExpirationDate();
                if (!TextUtils.isEmpty(expirationDate)) {
                    //年月日
                    if (expirationDate.contains("年")) {
                        item_start_end_data.setText("优惠券有效期："
                                + grant.getExpirationStartDate() + "至"
                                + grant.getExpirationDate());
                    } else {
                        item_start_end_data.setText("优惠券有效期："
                                + grant.getExpirationDate());
                    }
                }
            }

            //即将开始或者即将结束
            if (TextUtils.equals("pay", type) && !TextUtils.equals(state, "2")) {
                int dateNum = getDateNum(state, grant.getStartDate(), grant.getEndDate());
                LogUtil.d("dateNum:" + dateNum);
                if (dateNum >= 0 && dateNum < 8) {
                    tv_message.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(state, "1")) {//即将结束
                        if (dateNum == 0) {
                            tv_message.setText("今日结束");
                        } else {
                            tv_message.setText(dateNum + "天后结束");
                        }
                    } else if (TextUtils.equals(state, "0")) {//即将开始
                        tv_message.setText(dateNum + "天后开始");
                    }
                } else {
                    // INVISIBLE rather than GONE, so the badge still takes up its space and the
                    // row layout does not shift.
                    tv_message.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_message.setVisibility(View.INVISIBLE);
            }


            //金额美化
            String remainingQuota = grant.getRemainingQuota();
            // In state "2" a negative remaining quota is colored in two spans, one color for the
            // number and another for the unit. The value must be numeric here, because
            // Double.parseDouble throws on other text.
            if (TextUtils.equals(state, "2")) {
                if (!TextUtils.isEmpty(remainingQuota)
                        && ((int) Double.parseDouble(remainingQuota)) < 0) {
                    SpannableStringBuilder ss1 = new SpannableStringBuilder(remainingQuota);
                    ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#3C69D8")), 0, remainingQuota.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder ss2 = new SpannableStringBuilder(grant.getUnit());
                    ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#8b919c")), 0, grant.getUnit().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    item_remainingQuota.setText(ss1.append(ss2));
                } else {
                    item_remainingQuota.setText(remainingQuota + grant.getUnit());
                    item_remainingQuota.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                }
                item_quota.setTextColor(ContextCompat.getColor(context, R.color.textColor));
                ll_coupon_item_tip.setBackgroundResource(R.mipmap.coupon_title_bg_gray);
                iv_coupon_item_end.setVisibility(View.VISIBLE);
            } else {
                item_remainingQuota.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
                item_quota.setTextColor(ContextCompat.getColor(context, R.color.textColorBlue));
                ll_coupon_item_tip.setBackgroundResource(R.mipmap.coupon_title_bg);
                iv_coupon_item_end.setVisibility(View.GONE);
            }

            // The count block is hidden only for an empty quota or the exact string "0". For
            // example, "0.0" still shows it.
            if (!TextUtils.isEmpty(grant.getQuota()) && !TextUtils.equals(grant.getQuota(), "0")) {
                ll_couponcount.setVisibility(View.VISIBLE);
            } else {
                ll_couponcount.setVisibility(View.GONE);
            }

            //线下
            item_offline_tv.setVisibility(View.GONE);
            if (TextUtils.equals("pay", type)) {
                // In pay lists an ended grant with isOver "1" shows the offline label in place of
                // the end icon, which the state "2" branch above had made visible.
                if ("2".equals(state) && "1".equals(grant.getIsOver())) {
                    item_offline_tv.setVisibility(View.VISIBLE);
                    iv_coupon_item_end.setVisibility(View.GONE);
                }
                item_delType.setText("您的发放资格已被取消");
            } else {
                if ("1".equals(state) && "1".equals(grant.getIsOver())) {
                    item_offline_tv.setVisibility(View.VISIBLE);
                }

                // In exchange lists, state "2" sets the sold-out image. The earlier branch
                // already showed the icon for state "2", so this sets what it shows.
                if ("2".equals(state)) {
                    //已抢完
                    iv_coupon_item_end.setImageResource(R.mipmap.coupon_detail_sellout);

                    if ("1".equals(grant.getIsOver())) {
                        iv_coupon_item_end.setVisibility(View.GONE);
                        item_offline_tv.setVisibility(View.VISIBLE);
                    }
                }
                item_delType.setText("您的兑换资格已被取消");
            }
            // The cancellation text was chosen above from the list kind; it is shown only when
            // delType is "1".
            item_delType.setVisibility("1".equals(grant.getDelType()) ? View.VISIBLE : View.GONE);

        }

        /**
         * Returns the days from today to the end date for state "1", or to the start date for
         * state "0". Any other state returns 0.
         */
        private int getDateNum(String state, String startData, String endData) {
            int z = 0;

            Date dt = new Date();
            String nowTime = sdfDate.format(dt);


            if (TextUtils.equals(state, "1")) {//结束
                z = getDateSpace(nowTime, endData);
            } else if (TextUtils.equals(state, "0")) {//开始
                z = getDateSpace(nowTime, startData);
            }
            return z;
        }


        /**
         * Both dates are parsed and set to midnight, then the gap is found in whole seconds and
         * divided by 86400. Example: a date two days after date1 gives 172800 seconds, which is 2.
         * If either string fails to parse, the exception is caught and 0 is returned.
         */
        private int getDateSpace(String date1, String date2) {
            int days = 0;
            Calendar calst = Calendar.getInstance();
            Calendar caled = Calendar.getInstance();

            try {
                calst.setTime(sdfDate.parse(date1));
                caled.setTime(sdfDate.parse(date2));
                calst.set(Calendar.HOUR_OF_DAY, 0);
                calst.set(Calendar.MINUTE, 0);
                calst.set(Calendar.SECOND, 0);
                caled.set(Calendar.HOUR_OF_DAY, 0);
                caled.set(Calendar.MINUTE, 0);
                caled.set(Calendar.SECOND, 0);
                // Parsing a date-only string already gives zero milliseconds, so dividing by 1000
                // leaves an exact seconds count.
                int time1 = (int) (calst.getTime().getTime() / 1000);
                int time2 = (int) (caled.getTime().getTime() / 1000);
                days = ((time2 - time1) / 3600 / 24);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return days;
        }
    }

}
