/*
 * Covers what scanning or typing a vehicle code leads to: the screen chosen by the vehicle's
 * state, the check on a typed chassis number, the real-name card reminder before a new order, and
 * receiving a car by scan. The stub server is reset before each test, and openScanner logs in and
 * opens the scanner past its notice. Results are read from the top screen, its intent extras, the
 * last toast and the server's tables.
 */
package com.velsazo.hystation.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderDetailActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.SpecialTaskListActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Scan or type a vehicle's code, the real-name reminder, receive the car. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    private static Device openScanner(String account) throws Exception {
        Device device = new Device().startLoggedIn(account);
        device.tap("index_scan");
        device.tap("我知道了");
        return device;
    }

    /**
     * get() throws if the order code is not on the server.
     */
    private static Map order(String woCode) {
        return StubServer.ensureRunning().table("orders").stream().filter(o -> woCode.equals(o.get("woCode"))).findFirst().get();
    }

    @Test
    public void scanningFromHomeOpensWhatTheVehiclesStateCallsFor() throws Exception {
        Device device = openScanner("zz01");
        device.scan("LFWSRXSJ9M1C32392");
        assertEquals(AcceptingOrderDetailActivity.class, device.top().getClass());
        device.back();
        device.tap("index_scan");
        device.tap("我知道了");
        device.scan("LFWNGXSJ3P1C25690");
        assertEquals(WorkOrderDetailActivity.class, device.top().getClass());
        device.back();
        device.tap("index_scan");
        device.tap("我知道了");
        device.scan("LFWNGXSJ2P1E34626");
        assertEquals(SpecialTaskListActivity.class, device.top().getClass());
        device.item("pull_refresh_list", 0);
        assertEquals(NewWorkOrderActivity.class, device.top().getClass());
        // Choosing the task opens the new-order form for task "1".
        assertEquals("1", device.top().getIntent().getStringExtra("specialActiveId"));
    }

    @Test
    public void typingTheChassisNumberFindsThePendingOrder() throws Exception {
        Device device = openScanner("zz01");
        device.tap("ll_input");
        device.tap("我知道了");
        // Only the last eight characters are typed, and they identify the pending order.
        device.type("view_pwdView", "M1C32392");
        device.tap("btn_confirm");
        assertEquals(AcceptingOrderDetailActivity.class, device.top().getClass());
        assertEquals("WO202612010013", device.top().getIntent().getStringExtra("woCode"));
    }

    @Test
    public void anEmptyOrShortChassisNumberIsRefused() throws Exception {
        Device device = openScanner("zz01");
        device.tap("ll_input");
        device.tap("我知道了");
        device.tap("btn_confirm");
        assertEquals("请输入底盘号", Device.lastToast());
        // Four characters find no vehicle, and the input screen stays open.
        device.type("view_pwdView", "1D26");
        device.tap("btn_confirm");
        assertEquals("未查询到该车辆信息", Device.lastToast());
        assertEquals(VINInputActivity.class, device.top().getClass());
    }

    @Test
    public void aVehicleWithoutRealNameCardIsRemindedOfBeforeTheNewOrder() throws Exception {
        Device device = openScanner("zz01");
        device.scan("LFWSRXSJ4R1D26807");
        assertTrue(device.text("tv_content1").contains("流量卡实名登记"));
        device.tap("已通知，关闭提醒");
        // Closing the reminder replaces its text with the prompt to start a new order.
        assertEquals("该车在本服务站无在途工单，开始新建工单？", device.text("tv_content1"));
        device.tap("新建工单");
        assertEquals(NewWorkOrderActivity.class, device.top().getClass());
        assertEquals("LFWSRXSJ4R1D26807", device.top().getIntent().getStringExtra("vin"));
    }

    @Test
    public void receivingTheCarByScanNeedsAFixAndTheOrdersCar() throws Exception {
        Device device = new Device().startLoggedIn("js01");
        device.tap("hy_station_index_jcz_daijieche");
        device.tap("tv_order_accept");
        device.tap("我知道了");
        device.scan("LFWPEXSJ2N1B24573");
        // Scanning before a location is known is refused.
        assertEquals("位置获取中，请稍后重试", Device.lastToast());
        device.gps(36.66, 117.12);
        device.tap("iv_refresh_address");
        device.scan("LFWSRXSJ1M1A23456");
        assertEquals("扫描车辆与工单车辆不一致", Device.lastToast());
        // A mismatched car leaves the order in status "3".
        assertEquals("3", order("WO202612010002").get("woStatus"));
        device.scan("LFWPEXSJ2N1B24573");
        assertEquals("接车成功！", Device.lastToast());
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        // After a successful scan the order moves to status "4", and the list opened is the one
        // for that status.
        assertEquals(4, device.top().getIntent().getIntExtra("woStatus", 0));
        assertEquals("4", order("WO202612010002").get("woStatus"));
        // Receiving the car also recorded a location point for this order on the server.
        assertTrue(StubServer.ensureRunning().table("points").stream().anyMatch(p -> "WO202612010002".equals(p.get("woCode"))));
        assertTrue(device.text("tv_car_id").contains("鲁A13376"));
    }
}
