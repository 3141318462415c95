/*
 * Exercises the coupon features reached from the My tab as zz01. These are the home links,
 * redeeming a scanned or typed consumer code against a work order, the range-based redemption
 * statistics, and the manager's tabs, detail, history and paging. setUp resets the StubServer and
 * opens CouponHomeActivity. Tests compare screen text with rows of the coupons, redemptions and
 * activities tables, and coupon() finds a coupon by consumerCode. Redemption is checked on both
 * sides, the coupon's used flag and a new redemptions row, and a second scan of the same code must
 * be refused without adding a row.
 */
package com.velsazo.hystation.ui.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.coupon.manager.CouponDetailActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.CouponExchangeManagerActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.ExchangeHistoryActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.ExchangeStatisticsActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.ExchangeStatisticsDetailActivity;
import com.velsazo.hystation.ui.activity.coupon.scan.CouponCaptureActivity;
import com.velsazo.hystation.ui.activity.coupon.scan.CouponConfirmActivity;
import com.velsazo.hystation.ui.activity.coupon.scan.CouponExchangeActivity;
import com.velsazo.hystation.ui.activity.coupon.scan.CouponVINInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Coupons, from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Set in setUp; every test begins on the coupon home screen.
     */
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning().reset();
        device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_my_coupon");
    }


    /**
     * Linear scan by consumerCode that returns the live row, or null when no coupon has that code.
     */
    private Map coupon(String code) {
        for (Map c : StubServer.ensureRunning().table("coupons")) {
            if (code.equals(c.get("consumerCode"))) return c;
        }
        return null;
    }

    @Test
    public void couponHomeOpensManagerExchangeAndStatistics() throws Exception {
        assertEquals(CouponHomeActivity.class, device.top().getClass());
        device.tap("coupon_exchange_manager");
        assertEquals(CouponExchangeManagerActivity.class, device.top().getClass());
        device.back();
        device.tap("coupon_exchange");
        assertEquals(CouponCaptureActivity.class, device.top().getClass());
        device.back();
        device.tap("coupon_exchange_statistics");
        assertEquals(ExchangeStatisticsActivity.class, device.top().getClass());
    }

    @Test
    public void scannedCodeShowsTheCouponToRedeem() throws Exception {
        device.tap("coupon_exchange");
        // A scanned 16-digit code opens the redeem screen with its coupon's VIN and type.
        device.scan("6201120100010001");
        assertEquals(CouponExchangeActivity.class, device.top().getClass());
        assertEquals("LFWSRXSJ1M1A23456", device.text("tv_vin"));
        assertEquals("通用券", device.text("tv_coupontype"));
    }

    @Test
    public void typedCodeMustHaveSixteenDigits() throws Exception {
        device.tap("coupon_exchange");
        device.tap("view_input");
        assertEquals(CouponVINInputActivity.class, device.top().getClass());
        // Empty input and a 15-digit code get different toasts; only the 16-digit code reaches the
        // redeem screen.
        device.tap("btn_vinLogin");
        assertEquals("请输入16位消费码", Device.lastToast());
        device.type("et_vin", "620112010002000");
        device.tap("btn_vinLogin");
        assertEquals("输入格式错误", Device.lastToast());
        device.type("et_vin", "6201120100020001");
        device.tap("btn_vinLogin");
        assertEquals(CouponExchangeActivity.class, device.top().getClass());
        assertEquals("LFWNGXSJ3P1C25690", device.text("tv_vin"));
    }

    @Test
    public void redeemWithWorkOrderOnceAndRefusedTheSecondTime() throws Exception {
        device.tap("coupon_exchange");
        device.tap("view_input");
        device.type("et_vin", "6201120100020001");
        device.tap("btn_vinLogin");
        device.tap("btn_confirm");
        assertEquals("请选择关联工单", Device.lastToast());
        // Comparing with Boolean.TRUE makes a missing used field count as unused.
        assertFalse(Boolean.TRUE.equals(coupon("6201120100020001").get("used")));
        device.tap("btn_select");
        device.item("rv", 0);
        assertEquals(CouponExchangeActivity.class, device.top().getClass());
        assertEquals("WO202612010003", device.text("et_order_num"));
        device.tap("btn_confirm");
        assertEquals(CouponConfirmActivity.class, device.top().getClass());
        assertEquals("恭喜，优惠券兑换成功！", device.text("tv_content"));
        assertTrue(Boolean.TRUE.equals(coupon("6201120100020001").get("used")));
        // Index 2 is the new row after the two already present. The later size check of 3 shows
        // the refused second scan added none.
        Map r = StubServer.ensureRunning().table("redemptions").get(2);
        assertEquals("WO202612010003", r.get("woCode"));
        assertEquals("101", r.get("stationId"));

        // The confirmation screen's btn_vinLogin leads back to a screen where coupon_exchange can
        // start a new scan.
        device.tap("btn_vinLogin");
        device.tap("coupon_exchange");
        device.scan("6201120100020001");
        assertEquals(CouponCaptureActivity.class, device.top().getClass());
        assertEquals("该券已兑换", Device.lastToast());
        assertEquals(3, StubServer.ensureRunning().table("redemptions").size());
    }

    @Test
    public void statisticsByRangeAndDetail() throws Exception {
        device.tap("coupon_exchange_statistics");
        // With no range chosen the list is empty. The range dialog then refuses, in order, missing
        // dates, an end before the start, and a span over one year. The earlier start keeps the
        // same end and fails that span check.
        assertEquals("暂无数据", device.text("tv_empty"));
        device.tap("tv_time");
        device.tap("v_qujian_click");
        device.tap("btn_select");
        assertEquals("请选择起始日期或截止日期", Device.lastToast());
        device.type("tv_start", "2026-12-10");
        device.type("tv_end", "2026-11-01");
        device.tap("btn_select");
        assertEquals("请选择正确结束日期", Device.lastToast());
        device.type("tv_start", "2025-01-01");
        device.tap("btn_select");
        assertEquals("最大时间跨度为一年", Device.lastToast());
        device.type("tv_start", "2026-12-01");
        device.type("tv_end", "2026-12-10");
        device.tap("btn_select");
        // A valid range is shown as "start - end" and lists a single redemption, whose detail
        // shows its work order.
        assertEquals("2026-12-01 - 2026-12-10", device.text("tv_time"));
        assertEquals("冬季保养工时券", device.text("tv_type"));
        assertEquals("核销张数：1", device.text("tv_exchange_num"));
        device.item("pull_refresh_list", 0);
        assertEquals(ExchangeStatisticsDetailActivity.class, device.top().getClass());
        assertEquals("工单号 ：WO202612010010", device.text("tv_order"));
    }

    @Test
    public void managerTabsDetailAndHistory() throws Exception {
        device.tap("coupon_exchange_manager");
        RecyclerView list = (RecyclerView) device.find("pull_refresh_list");
        // The first tab lists two activities. The fragment at index 2 holds the 兑换完 tab and is
        // read directly, because its views use the same ids as the other tabs.
        assertEquals(2, list.getAdapter().getItemCount());
        device.tap("兑换完");
        View done = ((AppCompatActivity) device.top()).getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(1, ((RecyclerView) done.findViewById(R.id.pull_refresh_list)).getAdapter().getItemCount());
        assertEquals("空调检测券", ((TextView) done.findViewById(R.id.item_title)).getText().toString());
        // device.item opens the first pull_refresh_list it finds, which here gives the detail of
        // an activity other than the one in the 兑换完 tab.
        device.item("pull_refresh_list", 0);
        assertEquals(CouponDetailActivity.class, device.top().getClass());
        assertEquals("冬季保养工时券", device.text("item_title"));
        assertEquals("1800元", device.text("item_remainingQuota"));
        device.tap("tv_right");
        assertEquals(ExchangeHistoryActivity.class, device.top().getClass());
        assertEquals("钱女士", device.text("userName"));
    }

    @Test
    public void managerListAndHistoryLoadTheirNextPageAtTheBottom() throws Exception {
        StubServer server = StubServer.ensureRunning();
        // Adds four copies of activity row 1, with ids 5 to 8, and ten copies of redemption row 0,
        // so that both lists run past their first page.
        for (int i = 5; i <= 8; i++) {
            Map a = new HashMap(server.table("activities").get(1));
            a.put("activityId", "" + i);
            server.table("activities").add(a);
        }
        for (int i = 0; i < 10; i++) {
            server.table("redemptions").add(new HashMap(server.table("redemptions").get(0)));
        }
        device.tap("coupon_exchange_manager");
        RecyclerView list = (RecyclerView) device.find("pull_refresh_list");
        // The manager list shows five activities first and a sixth after scrolling to the bottom.
        // The history shows ten, then eleven.
        assertEquals(5, list.getAdapter().getItemCount());
        device.scroll("pull_refresh_list");
        assertEquals(6, list.getAdapter().getItemCount());
        device.item("pull_refresh_list", 0);
        device.tap("tv_right");
        RecyclerView history = (RecyclerView) device.find("pull_refresh_list");
        assertEquals(10, history.getAdapter().getItemCount());
        device.scroll("pull_refresh_list");
        assertEquals(11, history.getAdapter().getItemCount());
    }
}
