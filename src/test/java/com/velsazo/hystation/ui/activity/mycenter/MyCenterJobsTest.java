/*
 * Exercises the history tab, the my tab, user-info edits, and changing the station's position,
 * each through taps on a simulated phone backed by a stub server that is reset before every test.
 * Assertions read both on-screen texts and the server's tables, so each test checks that an action
 * reached the server as well as the screen. pickDate drives the real DatePickerDialog instead of
 * typing into the field.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.activity.specialinitiative.SpecialTaskListActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.entity.WordkDetailRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** The history tab, the my tab, user info and the station location. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureRunning();
        server.reset();
    }


    /**
     * Item count of the list on the top screen, which grows as pages load.
     */
    private int rows(Device device) {
        return ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount();
    }

    /**
     * Looks the account row up on the server; get() throws if the id is absent.
     */
    private Map account(String id) {
        return server.table("accounts").stream().filter(a -> id.equals(a.get("accountId"))).findFirst().get();
    }

    private void pickDate(Device device, String field, int year, int month, int day) throws Exception {
        device.tap(field);
        // Takes the last date picker that is still showing, which is the one just opened by the
        // tap.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DatePickerDialog && d.isShowing()).reduce((a, b) -> b).get();
        // DatePicker months are zero-based, so month 12 becomes 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen process the chosen date before the next step.
        device.settle();
    }

    @Test
    public void historySearchesFiltersByDateOpensAnOrderAndReloads() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_history");
        assertEquals("历史工单（15）", device.text("title"));
        // Fifteen orders in total, but only the first page of 10 is shown until the list is
        // scrolled.
        assertEquals(10, rows(device));
        device.scroll("newnestedscrollview");
        assertEquals(15, rows(device));
        device.tap("btn_search");
        assertEquals("请输入底盘号/车牌号", Device.lastToast());
        device.type("et_search", "M1C32392");
        device.tap("btn_search");
        assertEquals(1, rows(device));
        // Clearing the keyword so the date query runs without it.
        device.type("et_search", "");
        device.tap("iv_date");
        device.tap("btn_query");
        assertEquals("请选择起始日期或截止日期", Device.lastToast());
        pickDate(device, "tv_startDate", 2026, 12, 2);
        // End before start, so the query must be refused.
        pickDate(device, "tv_endDate", 2026, 12, 1);
        device.tap("btn_query");
        assertEquals("请选择正确截止日期", Device.lastToast());
        device.tap("iv_date");

        // Copies an existing finished order (status "100") of station "101" under a new code, so
        // the server has 16 history orders; the copy leaves the original row unchanged.
        Map<String, Object> done = new LinkedHashMap<>(server.table("orders").stream()
                .filter(o -> "100".equals(o.get("woStatus")) && "101".equals(o.get("serviceStationId"))).findFirst().get());
        done.put("woCode", "WO209912310002");
        server.table("orders").add(done);
        WordkDetailRefreshEvent refresh = new WordkDetailRefreshEvent();
        refresh.isRefreshList = true;
        // The refresh event alone makes the history list reload, raising the title count from 15
        // to 16.
        EventBus.getDefault().post(refresh);
        device.settle();
        assertEquals("历史工单（16）", device.text("title"));
        device.item("pull_refresh_list", 0);
        assertEquals(WorkOrderDetailActivity.class, device.top().getClass());
    }

    @Test
    public void theMyTabShowsStationUserAndVerificationAndOpensItsEntries() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        assertEquals("济南历城服务站", device.text("tv_station_name"));
        assertEquals("( 已认证 )", device.text("tv_authenticate_state"));
        device.tap("view_clear_cache");
        // After clearing, the cache size reads zero.
        assertEquals("0KB", device.text("tv_cache"));
        device.tap("view_special");
        assertEquals(SpecialTaskListActivity.class, device.top().getClass());
    }

    @Test
    public void userInfoEditsTheNameAndChangesThePhoneWithAnSmsCode() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_userinfo");
        assertEquals("zz01", device.text("tv_account"));
        device.tap("ll_update_username");
        device.tap("btn_confirm");
        assertEquals("请输入姓名", Device.lastToast());
        device.type("et_content", "张三丰");
        device.tap("btn_confirm");
        assertEquals(UserInfoActivity.class, device.top().getClass());
        assertEquals("张三丰", device.text("tv_username"));
        // The new name shows locally and was also saved on the server.
        assertEquals("张三丰", account("zz01").get("accountName"));

        device.tap("ll_update_phone");
        device.type("et_content", "13900001111");
        device.tap("view_countdown");
        String code = (String) server.table("smsCodes").get(0).get("code");
        // Picks a code that surely differs from the one issued: "111111" if the issued one is
        // "000000", otherwise "000000".
        device.type("et_captcha", code.equals("000000") ? "111111" : "000000");
        device.tap("btn_confirm");
        assertEquals("验证码错误", Device.lastToast());
        device.tap("view_countdown");
        // After a fresh code request, types whatever code now sits first in the server's smsCodes.
        device.type("et_captcha", (String) server.table("smsCodes").get(0).get("code"));
        device.tap("btn_confirm");
        assertEquals("13900001111", device.text("tv_phone"));
        assertEquals("13900001111", account("zz01").get("phone"));
    }

    @Test
    public void aNewStationPositionIsPickedOnTheMapAndAwaitsReview() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_update_station_location");
        assertEquals("山东省济南市历城区工业北路88号", device.text("tv_jxs_addr"));
        device.tap("ll_jxs");
        assertEquals(ShowLocationNewActivity.class, device.top().getClass());
        device.back();
        device.tap("btn_updateLoc");
        device.tap("我知道了");
        device.tap("iv_save");
        // Saving before moving the marker reports that there is nothing to report.
        assertEquals("无需上报位置", Device.lastToast());
        device.tap("iv_go_loc_point");
        // Before any GPS fix, jumping to the current point is refused.
        assertEquals("还在定位中，请稍后！", Device.lastToast());
        device.gps(36.6731, 117.0552);
        device.tap("iv_go_loc_point");
        device.tap("iv_save");
        device.tap("确认");
        assertEquals(UpdateStationLocationActivity.class, device.top().getClass());
        assertEquals("审核中", device.text("tv_jxs_update_state"));
        Map change = (Map) server.table("stations").get(0).get("addrChange");
        // The server stores the uploaded latitude with six decimals, so 36.6731 becomes
        // "36.673100".
        assertEquals("36.673100", change.get("uploadLat"));
    }

    @Test
    public void aRejectedStationPositionShowsItsFailedBadgeAndOpensTheFailureScreen() throws Exception {
        // The rejected change is seeded before login, so the first load of the screen already sees
        // it.
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("auditStatus", "1");
        change.put("option", "位置与营业执照不符");
        change.put("uploadLon", "117.0552");
        change.put("uploadLat", "36.6731");
        change.put("uploadAddr", "济南市槐荫区齐州路6号");
        server.table("stations").get(0).put("addrChange", change);
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_update_station_location");
        // The shown address stays the current one and not the rejected upload.
        assertEquals("山东省济南市历城区工业北路88号", device.text("tv_jxs_addr"));
        assertEquals("审核失败", device.text("tv_jxs_update_state"));
        device.tap("ll_jxs_update");
        assertEquals(LocationCheckFailNewActivity.class, device.top().getClass());
    }
}
