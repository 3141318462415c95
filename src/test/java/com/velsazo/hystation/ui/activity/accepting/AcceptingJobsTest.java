/*
 * Tests the flow for orders waiting to be accepted at the station after logging in as zz01. It
 * covers the list, the detail, accepting with type, staff and parking choices, refusing with a
 * type and reason, expert advice and service records, and the place search used for a rescue
 * position. setUp opens the waiting list from the home badge, so every test starts on
 * AcceptingOrderListActivity with freshly reset orders. Results are checked both on screen and in
 * the StubServer's orders and records tables. Order rows are looked up by woCode through order().
 */
package com.velsazo.hystation.ui.activity.accepting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.activity.scan.NewWorkOrderActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Orders waiting to be accepted, their detail, accept, refuse, advice and records, place search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AcceptingJobsTest {
    /**
     * Set in setUp after login and the badge tap; each test continues from the waiting list.
     */
    private Device device;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning().reset();
        device = new Device().startLoggedIn("zz01");
        device.tap("index_daijiechou");
    }

    /**
     * Returns the live server row for a woCode. Tests read statuses from it, and one test writes
     * to it to change server state mid-flow. findFirst().get() throws if the code is absent.
     */
    private static Map order(String woCode) {
        return StubServer.ensureRunning().table("orders").stream().filter(o -> woCode.equals(o.get("woCode"))).findFirst().get();
    }

    private int rows(String id) {
        // Counts adapter items rather than laid-out children, so rows off screen are included.
        return ((RecyclerView) device.find(id)).getAdapter().getItemCount();
    }


    @Test
    public void theListShowsEveryOrderWaitingAtTheStationNewestFirst() {
        assertEquals(AcceptingOrderListActivity.class, device.top().getClass());
        // Three waiting orders are listed. The first tv_car_id and tv_wo_status found belong to
        // the newest one.
        assertEquals(3, rows("pull_refresh_list"));
        assertEquals("鲁B50731", device.text("tv_car_id"));
        assertEquals("待接单", device.text("tv_wo_status"));
    }

    @Test
    public void aPendingOrderShowsItsOrderCarTimelineAndPhotos() throws Exception {
        // Row 0 is WO202612010040. Its detail's recyclerview must hold two items.
        device.item("pull_refresh_list", 0);
        assertEquals(AcceptingOrderDetailActivity.class, device.top().getClass());
        device.find("工单编号：WO202612010040");
        device.find("底盘号：P1D50731");
        device.find("车辆等级：VIP");
        assertEquals("工单创建", device.text("tv_title"));
        assertEquals(2, rows("recyclerview"));
    }

    @Test
    public void acceptingAnOrderMovesItToTheWorkOrderListAtItsNextStatus() throws Exception {
        // Row 1 is WO202612010013. After submit the list drops from three to two, and the server
        // row moves to woStatus 2 with assignId js01 after 李师傅 is chosen.
        device.item("pull_refresh_list", 1);
        device.tap("btn_confirm");
        assertEquals(AcceptOrderActivity.class, device.top().getClass());
        device.tap("view_workorder_type");
        device.tap("外出救援");
        device.tap("view_service_user");
        device.tap("李师傅");
        device.tap("view_park_type");
        device.tap("是");
        device.type("et_content", "带尿素泵");
        device.tap("btn_submit");
        assertEquals("已确认成功，请及时出发！", Device.lastToast());
        assertEquals(AcceptingOrderListActivity.class, device.top().getClass());
        assertEquals(2, rows("pull_refresh_list"));
        Map o = order("WO202612010013");
        assertEquals("2", o.get("woStatus"));
        assertEquals("js01", o.get("assignId"));
        device.back();
        // Back on home, the order must appear in the list opened from hy_station_index_daichufa,
        // found by its plate.
        device.tap("hy_station_index_daichufa");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        device.find("鲁A20593");
    }

    @Test
    public void refusingAnOrderWithATypeAndReasonTakesItOffTheList() throws Exception {
        // The refuse link on the list row acts on the first order, WO202612010040. Refusing sets
        // woStatus 96 and stores a record whose recpairProcess joins the type and the reason with
        // a full-width colon.
        device.tap("tv_order_refuse");
        assertEquals(RefuseOrderActivity.class, device.top().getClass());
        device.tap("view_refuse_type");
        device.tap("无配件");
        device.type("et_content", "缺少离合器总成");
        device.tap("btn_submit");
        assertEquals("已提交成功，请关注审核结果！", Device.lastToast());
        assertEquals(2, rows("pull_refresh_list"));
        assertEquals("96", order("WO202612010040").get("woStatus"));
        assertTrue(StubServer.ensureRunning().table("records").stream()
                .anyMatch(r -> "无配件：缺少离合器总成".equals(r.get("recpairProcess"))));
    }

    @Test
    public void theDetailOpensTheExpertAdviceAndTheActiveServiceRecords() throws Exception {
        device.item("pull_refresh_list", 0);
        device.tap("tv_query_expert_advice");
        assertEquals(ExpertAdviceActivity.class, device.top().getClass());
        device.find("离合器片磨损较快，建议检查分离轴承并更换变速箱油");
        device.back();
        device.tap("tv_query");
        assertEquals(ActiveRecordActivity.class, device.top().getClass());
        assertEquals(2, rows("pull_refresh_list"));
        assertEquals("FW2026-03-变速箱软件升级", device.text("tv_serviceItem"));
        device.find("升级说明.pdf");
    }

    @Test
    public void aPlaceFoundInTheChosenCityBecomesTheRescuePosition() throws Exception {
        // Leaves the list for the scan flow: the scanned VIN and confirm lead to a new work order,
        // where the rescue type is chosen before the position field is tapped.
        device.back();
        device.tap("index_scan");
        device.scan("LFWPEXSJ1N1D33509");
        device.tap("btn_confirm");
        device.tap("view_workorder_type");
        device.tap("外出救援");
        device.tap("tv_position");
        assertEquals(SearchLocationNewActivity.class, device.top().getClass());
        device.type("et_key", "公园");
        device.tap("btn_search");
        // A search with no city chosen is refused. 洛阳市 yields only a toast naming the cities that
        // do have results, while 济南市 lists three places. Picking one returns its address to
        // NewWorkOrderActivity.
        assertEquals("请选择城市", Device.lastToast());
        device.tap("河南省");
        device.tap("洛阳市");
        device.tap("btn_search");
        assertEquals("在济南市,北京市,找到结果", Device.lastToast());
        device.tap("tv_city");
        device.tap("山东省");
        device.tap("济南市");
        device.tap("btn_search");
        assertEquals(3, rows("refresh_list_search_addr"));
        device.tap("大明湖风景区");
        assertEquals(NewWorkOrderActivity.class, device.top().getClass());
        assertEquals("济南市历下区大明湖路271号", device.text("tv_position"));
    }

    @Test
    public void acceptAsksForTypeStaffAndParkingInTurnAndSendsNothingWithoutThem() throws Exception {
        // Each missing choice stops submit with its own toast, and staff cannot be picked before a
        // type. The order stays at woStatus 1 throughout, showing nothing was accepted.
        device.item("pull_refresh_list", 1);
        device.tap("btn_confirm");
        device.tap("btn_submit");
        assertEquals("请选择工单类型", Device.lastToast());
        device.tap("view_service_user");
        assertEquals("请先选择工单类型", Device.lastToast());
        device.tap("view_workorder_type");
        device.tap("进站维修");
        device.tap("btn_submit");
        assertEquals("请选择维修人员", Device.lastToast());
        device.tap("view_service_user");
        device.tap("王师傅");
        device.tap("btn_submit");
        assertEquals("请选择是否停车", Device.lastToast());
        assertEquals(AcceptOrderActivity.class, device.top().getClass());
        assertEquals("1", order("WO202612010013").get("woStatus"));
    }

    @Test
    public void acceptingAnOrderSomeoneElseTookShowsTheServerMessageAndAllowsAnotherTry() throws Exception {
        device.tap("tv_order_accept");
        device.tap("view_service_user");
        device.tap("李师傅");
        device.tap("view_park_type");
        device.tap("否");
        // Moving the server row to status 3 just before submit makes the accept fail with the
        // server's message. The screen must stay open with submit enabled for another try.
        order("WO202612010040").put("woStatus", "3");
        device.tap("btn_submit");
        assertEquals("工单状态已变更，请刷新后重试", Device.lastToast());
        assertEquals(AcceptOrderActivity.class, device.top().getClass());
        assertTrue(device.find("btn_submit").isEnabled());
    }

    @Test
    public void refuseWithoutATypeOrWithAnOverlongReasonSendsNothing() throws Exception {
        device.tap("tv_order_refuse");
        device.type("et_content", "缺少离合器总成");
        device.tap("btn_submit");
        assertEquals("请选择拒绝类型", Device.lastToast());
        device.tap("view_refuse_type");
        device.tap("距离太远");
        // Builds 101 copies of one character, one over the 100-character limit, by replacing the
        // NUL characters of a new char[101].
        device.type("et_content", new String(new char[101]).replace('\0', '远'));
        device.tap("btn_submit");
        assertEquals("拒绝理由最多可输入100个字或字符", Device.lastToast());
        assertEquals(RefuseOrderActivity.class, device.top().getClass());
        assertEquals("1", order("WO202612010040").get("woStatus"));
    }
}
