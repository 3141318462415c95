/*
 * Covers creating a work order through the new-order form, both after a vehicle scan and from a
 * special task's car list. newOrderFor and fillTypeParkStaffDate do the shared taps, and ordersOf
 * reads back from the stub server the orders in status "3" for a VIN. Each test checks the toast
 * and screen that follow, and what the server stored.
 */
package com.velsazo.hystation.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.ActiveServeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Create a work order after a scan, and for a special task's car. */
@RunWith(RobolectricTestRunner.class)
public class NewWorkOrderJobsTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    /**
     * Logs in, scans the VIN and picks new order from the prompt, asserting that the form opened.
     */
    private static Device newOrderFor(String vin) throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("index_scan");
        device.tap("我知道了");
        device.scan(vin);
        device.tap("新建工单");
        assertEquals(NewWorkOrderActivity.class, device.top().getClass());
        return device;
    }

    /**
     * Fills order type, parking, a technician and the date picker's default date; the date is
     * accepted as shown.
     */
    private static void fillTypeParkStaffDate(Device device) throws Exception {
        device.tap("view_workorder_type");
        device.tap("进站维修");
        device.tap("view_park_type");
        device.tap("是");
        device.tap("service_user");
        device.tap("js02(4) 王师傅 2");
        device.tap("tv_date");
        device.tap("OK");
    }

    /**
     * Status "3" is the state the created orders are found in here, so an empty result means
     * nothing was created.
     */
    private static List<Map> ordersOf(String vin) {
        return StubServer.ensureRunning().table("orders").stream().filter(o -> vin.equals(o.get("vinCode")) && "3".equals(o.get("woStatus")))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aNewWorkOrderWithItemsAndAPhotoIsCreatedAndListed() throws Exception {
        Device device = newOrderFor("LFWPEXSJ1N1D33509");
        fillTypeParkStaffDate(device);
        device.type("et_name", "赵先生");
        device.type("et_phone", "13800138000");
        device.tap("首保");
        device.item("recyclerview", 0);
        // Two repair items picked, which the server stores joined by a comma.
        device.item("recyclerview", 1);
        device.type("et_operateInfo", "刹车异响");
        // A GPS fix is set before the photo is taken.
        device.gps(36.66, 117.12);
        device.tap("iv_photo_show");
        device.tap("iv_photo_show");
        device.photo();
        device.tap("btn_confirm");
        // the photo goes up on the upload library's own threads
        for (int i = 0; i < 40 && device.top() instanceof NewWorkOrderActivity; i++) {
            device.waitMs(250);
        }
        assertEquals("工单已创建成功", Device.lastToast());
        assertEquals(MainActivity.class, device.top().getClass());
        Map o = ordersOf("LFWPEXSJ1N1D33509").get(0);
        assertEquals("首保", o.get("maintainItemName"));
        assertEquals("发动机故障,制动系统", o.get("repairItemName"));
        assertEquals("js02", o.get("assignId"));
        // The photo URL points at the local stub server, so the upload reached it.
        assertTrue(((String) o.get("picUrl")).startsWith("http://localhost"));
        device.tap("hy_station_index_jcz_daijieche");
        // The pending-car list now shows this new order among its 2 rows.
        assertEquals(2, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
    }

    @Test
    public void missingRequiredFieldsAreRefusedOneByOne() throws Exception {
        Device device = newOrderFor("LFWPEXSJ1N1D33509");
        // Each tap on confirm with something missing is refused by one toast, in the order type,
        // name, time, parking, project.
        device.tap("btn_confirm");
        assertEquals("请选择工单类型", Device.lastToast());
        device.tap("view_workorder_type");
        device.tap("进站维修");
        device.tap("btn_confirm");
        assertEquals("请填写报修人姓名", Device.lastToast());
        device.type("et_name", "赵先生");
        device.type("et_phone", "13800138000");
        device.tap("btn_confirm");
        assertEquals("请选择时间", Device.lastToast());
        device.tap("tv_date");
        device.tap("OK");
        device.tap("btn_confirm");
        assertEquals("请选择是否停车", Device.lastToast());
        device.tap("view_park_type");
        device.tap("否");
        device.tap("btn_confirm");
        assertEquals("请选择预约项目", Device.lastToast());
        // None of the refused submits created an order.
        assertTrue(ordersOf("LFWPEXSJ1N1D33509").isEmpty());
    }

    @Test
    public void aSpecialTaskOpensAnOrderForAPickedCar() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_special");
        assertEquals(2, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
        device.item("pull_refresh_list", 1);
        assertEquals("制动系统专项检查", device.text("tv_name"));
        // The car list of the second special task is edited in place on the server.
        List vins = (List) StubServer.ensureRunning().table("specialActives").get(1).get("vins");
        // Adds 20 VINs ending in the letters A to T, giving 22 cars in all.
        for (int i = 0; i < 20; i++) vins.add("LFWSRXSJ3R1G1000" + (char) ('A' + i));
        device.tap("bg_temp_3");
        // The first page holds 20 of the 22; scrolling loads the other 2.
        assertEquals(20, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
        device.scroll("pull_refresh_list");
        assertEquals(22, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
        // Filters by the chassis number's last five digits, leaving the one matching car at row 0.
        device.type("et_code", "35743");
        device.tap("iv_query");
        device.item("pull_refresh_list", 0);
        assertEquals(ActiveServeDetailActivity.class, device.top().getClass());
        assertEquals("LFWSRXSJ3R1F35743", device.text("tv_car_id"));
        device.tap("btn_confirm");
        // An order opened from a special task hides the repair section.
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_weixiu).getVisibility());
        fillTypeParkStaffDate(device);
        device.type("et_operateInfo", "专项检查");
        device.tap("btn_confirm");
        assertEquals("工单已创建成功", Device.lastToast());
        Map o = ordersOf("LFWSRXSJ3R1F35743").get(0);
        assertEquals("2", o.get("specialActiveId"));
        // The order is tied to special task "2" with order type "1".
        assertEquals("1", o.get("tdsOrderType"));
    }
}
