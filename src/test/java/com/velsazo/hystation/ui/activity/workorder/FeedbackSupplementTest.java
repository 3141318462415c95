/*
 * Robolectric tests drive the app through a Device helper against a StubServer whose tables are
 * reset before each test, then check the activity on top, the last toast and the rows the server
 * stored. The feedback tests all start from feedbackList(), which logs in as zz01 and opens the
 * feedback list of the first in-station order. order() reads one row of the server's
 * feedbackOrders table, and addMaterial() adds one material to the open feedback form. The
 * supplement test goes through the history tab instead and checks the server's supplements table.
 */
package com.velsazo.hystation.ui.activity.workorder;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.activity.workorder.supplementsupplies.SupplementActivity;
import com.velsazo.hystation.ui.activity.workorder.supplementsupplies.SupplementSuppliesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Customer feedback (write, list, rejected, arrival) and supplement supplies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSupplementTest {

    private StubServer server;

    @Before
    public void setUp() {
        // reset() restores the seed rows, so counts such as the list size and the next orderId are
        // the same in every test.
        server = StubServer.ensureRunning();
        server.reset();
    }

    /** zz01 opens the in-station order waiting for repair (WO202612010004) and its feedback list. */
    private Device feedbackList() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        // Home tile, first order row, options menu, then the feedback entry; each tap needs the
        // screen the one before it opened.
        device.tap("hy_station_index_jcz_daiweixiu");
        device.item("pull_refresh_list", 0);
        device.tap("iv_options");
        device.tap("btn_feedback");
        assertEquals(FeedbackListActivity.class, device.top().getClass());
        return device;
    }

    /**
     * Returns the first row whose orderId equals id, or null when none does; callers read from the
     * result at once, so a missing id fails there with a NullPointerException.
     */
    private Map order(String id) {
        for (Map f : server.table("feedbackOrders")) {
            if (id.equals(f.get("orderId"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Each call adds exactly one material: it taps grid cell `cell`, fills code, name and count,
     * then confirms with tv_addClick.
     */
    private void addMaterial(Device device, int cell, String code, String name, String number) throws Exception {
        device.item("gv", cell);
        device.type("et_materielCode", code);
        device.type("et_name", name);
        device.type("et_number", number);
        device.tap("tv_addClick");
    }

    @Test
    public void writeFeedbackWithTwoMaterials() throws Exception {
        // Submit is tried three times: a five-digit phone number gives the phone toast, a valid
        // number with no materials gives the material toast, and only the third submit goes
        // through.
        Device device = feedbackList();
        device.tap("btn_add");
        device.tap("xc_procurement");
        device.tap("SIH垫件");
        device.type("et_address", "山东省济南市历城区工业北路88号");
        device.type("et_linkman", "张站长");
        device.type("et_tel", "12345");
        device.tap("btn_submit");
        assertEquals("请输入正确的联系电话", Device.lastToast());
        device.type("et_tel", "13811112221");
        device.tap("btn_submit");
        assertEquals("请添加反馈物料", Device.lastToast());
        addMaterial(device, 0, "3501010-A01", "制动蹄片", "4");
        addMaterial(device, 1, "1012010-36D", "机油滤清器", "2");
        device.tap("btn_submit");
        assertEquals(FeedbackListActivity.class, device.top().getClass());
        // The seed list holds three orders, so one new order makes four rows and gets orderId "4".
        assertEquals(4, ((RecyclerView) device.find("rv")).getAdapter().getItemCount());
        Map f = order("4");
        // purchaseWay and orderLevel are the values the form's procurement and part-type choices
        // are expected to store.
        assertEquals("2", f.get("purchaseWay"));
        assertEquals("1", f.get("orderLevel"));
        assertEquals(2, ((List) f.get("goodsRecord")).size());
    }

    @Test
    public void confirmArrivalOfCircledGoods() throws Exception {
        Device device = feedbackList();
        device.item("rv", 2);
        assertEquals(FeedBackPassActivity.class, device.top().getClass());
        device.tap("tv_select");
        device.item("gv", 0);
        device.tap("btn_submit");
        device.tap("view_submit");
        assertEquals("请选择实际到货时间", Device.lastToast());
        device.tap("view_select_date");
        // button1 is the positive button of the platform date dialog, which accepts the date
        // shown.
        device.tap("button1");
        device.tap("view_submit");
        assertEquals("您已完成1条物料信息更新，请查看", device.text("tv_content1"));
        // Only the material picked in the grid changes: the first record moves to goodsStatus "3"
        // while the second keeps "2".
        List<Map> goods = (List<Map>) order("3").get("goodsRecord");
        assertEquals("3", goods.get(0).get("goodsStatus"));
        assertEquals("2", goods.get(1).get("goodsStatus"));
    }

    @Test
    public void aRejectedOrderIsRefiledAndGoesBackToReview() throws Exception {
        Device device = feedbackList();
        // Row 1 is the rejected order, whose reject screen shows the stored rejection reason.
        device.item("rv", 1);
        assertEquals(FeedBackRejectActivity.class, device.top().getClass());
        assertEquals("物料号与车型不符", device.text("tv_bohuiyuanyin_v"));
        device.tap("btn_submit");
        assertEquals(FeedbackWriteActivity.class, device.top().getClass());
        device.tap("btn_submit");
        assertEquals(FeedbackListActivity.class, device.top().getClass());
        // Resubmitting the unchanged form sets order 2 back to orderStatus "1", and the table
        // still has three rows, so the refile updates that order instead of adding one.
        assertEquals("1", order("2").get("orderStatus"));
        assertEquals(3, server.table("feedbackOrders").size());
    }

    @Test
    public void leavingAnUntouchedFormOpenedFromTheListGoesBackToTheList() throws Exception {
        Device device = feedbackList();
        device.tap("btn_add");
        device.tap("iv_arrow");
        assertEquals(FeedbackListActivity.class, device.top().getClass());
    }

    @Test
    public void supplementTwoMaterialsOnAFinishedOrder() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_history");
        device.type("et_search", "P1A30158");
        device.tap("btn_search");
        // Row 3 of the search results is the finished order WO202612010012 checked at the end.
        device.item("pull_refresh_list", 3);
        device.tap("btn_supplies_supplement");
        assertEquals(SupplementSuppliesActivity.class, device.top().getClass());
        // Confirm is tapped twice before the empty-list toast appears.
        device.tap("btn_confirm");
        device.tap("btn_confirm");
        assertEquals("请添加物料", Device.lastToast());
        device.tap("btn_add");
        device.tap("btn_enter");
        assertEquals("请填写旧物料编号", Device.lastToast());
        device.tap("click_view_old_code");
        device.type("et_keyword", "滤清");
        device.item("rv", 0);
        device.tap("btn_enter");
        device.tap("btn_add");
        // The second material uses the 加装件维修 way, a new code from the search and a count of 3.
        device.tap("downlist_way");
        device.tap("加装件维修");
        device.tap("click_view_new_code");
        device.type("et_keyword", "滤器");
        device.item("rv", 0);
        device.type("et_num", "3");
        device.tap("btn_enter");
        assertEquals(SupplementActivity.class, device.top().getClass());
        device.tap("btn_confirm");
        assertEquals(SupplementSuppliesActivity.class, device.top().getClass());
        // Both materials end up in one supplement: one row in rv_supplies, and one server record
        // whose appendMaterielDtoList holds two entries.
        assertEquals(1, ((RecyclerView) device.find("rv_supplies")).getAdapter().getItemCount());
        Map s = server.table("supplements").get(0);
        assertEquals("WO202612010012", s.get("woCode"));
        assertEquals(2, ((List) s.get("appendMaterielDtoList")).size());
    }
}
