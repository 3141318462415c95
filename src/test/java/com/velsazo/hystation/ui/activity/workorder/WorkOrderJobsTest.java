/*
 * Robolectric tests that walk seeded orders through the work-order steps, from setting out,
 * receiving the car and the vehicle check to the face check before repair. They also cover the
 * detail menu actions (second trip out, timeout, policy trip, freeze and thaw, modify, close) and
 * the links in the timeline. start() creates the shared Device with a GPS fix and logs in,
 * openDetail() and menu() build on it, and order() and recorded() read the server's orders and
 * records tables. Several tests change one server row to force a refusal, check that the button is
 * usable again, restore the old value and submit again.
 */
package com.velsazo.hystation.ui.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.facelogin.FaceLivenessExpActivity;
import com.velsazo.hystation.ui.activity.photo.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** The work-order list and detail and the steps from setting out to the end. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderJobsTest {
    private StubServer server;
    /**
     * Set by start(); openDetail() and menu() use it, so each test must call start() first,
     * directly or through openDetail().
     */
    private Device device;

    @Before
    public void setUp() {
        server = StubServer.ensureRunning();
        server.reset();
    }

    private Map order(String code) {
        // Returns the orders row with that woCode; get() throws when the code is not in the table.
        return server.table("orders").stream().filter(o -> code.equals(o.get("woCode"))).findFirst().get();
    }

    /**
     * True when any records row has this woCode and flowState and an operateMsg containing msg;
     * String.valueOf turns a missing operateMsg into "null", so contains() does not throw.
     */
    private boolean recorded(String code, String flow, String msg) {
        return server.table("records").stream().anyMatch(r -> code.equals(r.get("woCode")) && flow.equals(r.get("flowState"))
                && String.valueOf(r.get("operateMsg")).contains(msg));
    }


    /** The phone has a position before the app starts (its location client asks at start). */
    private void start(String account) throws Exception {
        device = new Device();
        device.gps(36.70, 117.10);
        device.startLoggedIn(account);
    }

    /** js01 opens the first order of a list from the home page. */
    private void openDetail(String listId) throws Exception {
        start("js01");
        device.tap(listId);
        device.item("pull_refresh_list", 0);
        assertEquals(WorkOrderDetailActivity.class, device.top().getClass());
    }

    private void menu(String entry) throws Exception {
        device.tap("iv_options");
        device.tap(entry);
    }

    @Test
    public void listShowsTheStatusRowsWithTheirAction() throws Exception {
        start("js01");
        device.tap("hy_station_index_daichufa");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertEquals("待出发", device.text("tv_title"));
        assertEquals("出发", device.text("tv_order_accept"));
        assertEquals("当前状态：待出发", device.text("tv_wostatus"));
    }

    @Test
    public void detailShowsOrderCarAndTimeline() throws Exception {
        openDetail("hy_station_index_daichufa");
        String screen = device.screen();
        // screen() lists the visible texts in quotes, so each check matches a whole text, and the
        // last assert fails if any view shows the literal text null.
        assertTrue(screen, screen.contains("\"工单编号：WO202612010030\"") && screen.contains("\"购车日期：2023-06-15\""));
        assertTrue(screen, screen.contains("\"距离本站：16.1km\"") && screen.contains("\"js01（李师傅）\""));
        assertEquals("出发", device.text("btn_confirm"));
        assertFalse(device.screen().contains("\"null\""));
    }

    @Test
    public void goingOutUploadsThePhotoAndShowsDistance() throws Exception {
        openDetail("hy_station_index_daichufa");
        // The first tap is the detail's set-out button checked above; the second submits the form
        // empty and gets the plate-number toast.
        device.tap("btn_confirm");
        device.tap("btn_confirm");
        assertEquals("请填写车牌号", Device.lastToast());
        device.tap("iv_photo_show");
        device.photo();
        device.type("et_carnumber", "鲁A12345");
        // After the photo and plate, two taps get through to the upload, and the 3 s wait lets it
        // finish and return to the list.
        device.tap("btn_confirm");
        device.tap("btn_confirm");
        device.waitMs(3000);
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertTrue(Device.lastToast().startsWith("距离故障地点"));
        assertEquals("3", order("WO202612010030").get("woStatus"));
        // The set-out record (flowState "3") must hold an uploaded file path in picUrls.
        assertTrue(server.table("records").stream().anyMatch(r -> "WO202612010030".equals(r.get("woCode"))
                && "3".equals(r.get("flowState")) && String.valueOf(r.get("picUrls")).contains("/files/")));
    }

    @Test
    public void theCarIsReceivedFromTheDetailByScanningIt() throws Exception {
        openDetail("hy_station_index_daijieche");
        device.tap("btn_confirm");
        // Scanning the VIN finishes receiving the car, and the order moves to woStatus "4".
        device.scan("LFWSRXSJ7R1D40211");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertEquals("接车成功！", Device.lastToast());
        assertEquals("4", order("WO202612010031").get("woStatus"));
    }

    @Test
    public void theVehicleCheckStartsTheRepairAndOpensTheListOfOrdersInRepair() throws Exception {
        start("js01");
        device.tap("hy_station_index_daijiancha");
        device.tap("tv_order_accept");
        assertEquals(WorkOrderCheckActivity.class, device.top().getClass());
        device.tap("btn_confirm");
        assertEquals("请拍摄车头照片（含车牌）", Device.lastToast());
        // The two photo slots, #0 and #1, are filled before the check can be submitted.
        device.tap("iv_photo_show#0");
        device.photo();
        device.tap("iv_photo_show#1");
        device.photo();
        device.tap("btn_confirm");
        device.tap("btn_confirm");
        device.waitMs(3000);
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        // The list opened after the check is filtered by woStatus 5 and must show the checked
        // order, which the server now has at "5".
        assertEquals(5, device.top().getIntent().getIntExtra("woStatus", 0));
        assertEquals("5", order("WO202612010032").get("woStatus"));
        device.find("（M1E41328）");
    }

    @Test
    public void theFaceCheckBeforeRepairStopsAtTheLicenceRefusal() throws Exception {
        start("js01");
        device.tap("hy_station_index_jcz_daiweixiu");
        device.tap("tv_order_accept");
        device.waitMs(2000);
        assertEquals(FaceLivenessExpActivity.class, device.top().getClass());
        // The face screen shows the licence refusal, and backing out leaves the order at "5".
        device.find("人脸识别未授权，无法检测");
        device.back();
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertEquals("5", order("WO202612010004").get("woStatus"));
    }

    @Test
    public void secondOutHelpNeedsFiveCharactersAndSendsTheOrderBack() throws Exception {
        openDetail("hy_station_index_daijiancha");
        menu("btn_second_out");
        // Two characters fail the five-character minimum.
        device.type("et_operateInfo", "配件");
        device.tap("btn_confirm");
        assertEquals("申请原因最少5个字或字符，最多100个字或字符", Device.lastToast());
        device.type("et_operateInfo", "需要再次外出取配件");
        // put() returns the old value, which is kept so it can be restored. Status "3" makes the
        // server refuse, and after the refusal the button must be enabled again.
        Object was = order("WO202612010032").put("woStatus", "3");
        device.tap("btn_confirm");
        assertEquals("工单状态已变更，请刷新后重试", Device.lastToast());
        assertTrue(device.find("btn_confirm").isEnabled());
        order("WO202612010032").put("woStatus", was);
        device.tap("btn_confirm");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertEquals("2", order("WO202612010032").get("woStatus"));
    }

    @Test
    public void timeoutApplicationNeedsAReason() throws Exception {
        openDetail("hy_station_index_daijieche");
        menu("btn_time_out");
        device.tap("btn_confirm");
        assertEquals("请输入申请原因", Device.lastToast());
        device.type("et_operateInfo", "路上堵车严重");
        device.tap("iv_photo_show");
        device.photo();
        device.tap("iv_photo_show");
        // Tapping the photo a second time opens a preview whose imageUrls holds just the one
        // photo.
        assertEquals(1, device.top().getIntent().getStringArrayExtra("imageUrls").length);
        device.back();
        device.tap("btn_confirm");
        device.waitMs(2000);
        assertEquals(MainActivity.class, device.top().getClass());
        // A timeout application returns to MainActivity and is recorded with flowState "13" and
        // the reason as its message.
        assertTrue(recorded("WO202612010031", "13", "路上堵车严重"));
    }

    @Test
    public void policyOutTripPreviewsThePhotoAndApplies() throws Exception {
        openDetail("hy_station_index_daijieche");
        menu("btn_policy_out");
        device.tap("iv_pic");
        device.photo();
        device.tap("iv_pic");
        assertEquals(PhotoPreviewActivity.class, device.top().getClass());
        device.find("1/1");
        device.back();
        // Four characters are rejected; the nine-character reason is accepted, the app returns to
        // the detail, and a flowState "14" record is added.
        device.type("et_apply_cause", "客户要求");
        device.tap("btn_submit");
        assertEquals("申请原因最少5个字", Device.lastToast());
        device.type("et_apply_cause", "客户要求到外地维修");
        device.tap("btn_submit");
        device.waitMs(2000);
        assertEquals(WorkOrderDetailActivity.class, device.top().getClass());
        assertTrue(recorded("WO202612010031", "14", "客户要求到外地维修"));
    }

    @Test
    public void anOrderIsFrozenAndThawed() throws Exception {
        openDetail("hy_station_index_daijiancha");
        menu("btn_frozen");
        device.tap("btn_frozen");
        assertEquals("请选择冻结类型", Device.lastToast());
        device.tap("view_frozen_type");
        // Entry 1 of the type list is picked, and the order is stored with frozen "1". Reopening
        // the first row gives the menu that offers thawing, which sets frozen back to "0".
        device.item("listView", 1);
        device.tap("btn_frozen");
        assertEquals("1", order("WO202612010032").get("frozen"));
        device.item("pull_refresh_list", 0);
        menu("btn_thaw");
        device.tap("btn_confirm");
        assertEquals("工单解冻成功", Device.lastToast());
        assertEquals("0", order("WO202612010032").get("frozen"));
    }

    @Test
    public void theAssigneeAsksToModifyTheOrder() throws Exception {
        openDetail("hy_station_index_daichufa");
        menu("btn_modify");
        device.type("et_operateInfo", "车牌号填错，应为鲁A12346");
        // Moving the order to another station makes the server answer with the no-permission
        // toast. With the station restored, the request is recorded with flowState "8".
        Object was = order("WO202612010030").put("serviceStationId", "102");
        device.tap("btn_update");
        assertEquals("无权操作该工单", Device.lastToast());
        assertTrue(device.find("btn_update").isEnabled());
        order("WO202612010030").put("serviceStationId", was);
        device.tap("btn_update");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertTrue(recorded("WO202612010030", "8", "车牌号填错"));
    }

    @Test
    public void theStationClosesAnOrderOfAChosenType() throws Exception {
        start("zz01");
        device.tap("hy_station_index_daichufa");
        device.item("pull_refresh_list", 0);
        menu("btn_close");
        device.tap("btn_close");
        assertEquals("请选择关闭类型", Device.lastToast());
        device.tap("view_close_type");
        device.item("listView", 3);
        device.type("et_operateInfo", "客户已自行离开");
        // With the order already at "97" the server answers that it has ended. After the status is
        // restored, closing sets it to "97" itself.
        Object was = order("WO202612010030").put("woStatus", "97");
        device.tap("btn_close");
        assertEquals("工单已结束", Device.lastToast());
        assertTrue(device.find("btn_close").isEnabled());
        order("WO202612010030").put("woStatus", was);
        device.tap("btn_close");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        assertEquals("97", order("WO202612010030").get("woStatus"));
    }

    @Test
    public void theTimelineOpensTheMaterielListAndTheRescueTrack() throws Exception {
        start("zz01");
        device.tap("hy_station_index_daiweixiu");
        device.item("pull_refresh_list", 0);
        device.tap("查看");
        assertEquals(MaterielCheckActivity.class, device.top().getClass());
        assertEquals("尿素喷嘴", device.text("tv_name"));
        device.back();
        device.tap("查看救援轨迹");
        assertEquals(TrackNewActivity.class, device.top().getClass());
        device.find("预计救援里程：--");
        device.back();
        // The diagnosis value has no id of its own, so the test clicks the view right after its
        // label in the same row.
        View label = device.find("诊断记录：");
        ViewGroup row = (ViewGroup) label.getParent();
        row.getChildAt(row.indexOfChild(label) + 1).performClick();
        device.settle();
        assertEquals(FaultRecordActivity.class, device.top().getClass());
        device.find("尿素喷嘴堵塞");
    }
}
