/*
 * Drives whole message features on a simulated phone against a stub server: a push notification
 * that opens its list, the per-category unread counts and red dot on the message tab, routing from
 * a work-order message by the order's status, and announcement search and date queries. setUp
 * resets the server and empties the message table, so each test starts with no stored messages.
 * Pushes are JSON strings built by order() or written inline, and the helpers read the red dot and
 * row counts straight from the on-screen views.
 */
package com.velsazo.hystation.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderDetailActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderDetailActivity;
import com.velsazo.hystation.ui.entity.WorkOrderFlag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** A pushed message, the message tab, the list per category, the announcements. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning().reset();
        // a new phone: the message store (a singleton that outlives an earlier test's app) is emptied
        MessageDao dao = MessageDao.getInstance(MyApplication.getInstance().openHelper);
        // The table is cleared through the helper the DAO actually holds, read by reflection, and
        // not through the helper passed in above; Field.get needs dao to be a MessageAsyncHandler.
        java.lang.reflect.Field helper = MessageAsyncHandler.class.getDeclaredField("openHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(dao)).getWritableDatabase().delete("message", null, null);
    }

    /**
     * A category-10 push whose content is the title plus a fixed suffix; title and woCode are
     * pasted in unescaped, so they must not contain quotes.
     */
    private static String order(String woCode, String title, long time) {
        return "{\"messageCode\":\"10\",\"title\":\"" + title + "\",\"content\":\"" + title + "内容\",\"woCode\":\"" + woCode
                + "\",\"orderWay\":\"1\",\"vin\":\"LFWSRXSJ1M1A23456\",\"sevTime\":" + time + "}";
    }


    /**
     * Assumes the tab is a ViewGroup whose first child is a ViewGroup holding the badge as its
     * second child; a layout change shows up as a ClassCastException or wrong index here.
     */
    private static boolean redDot(Device device) {
        View icon = ((ViewGroup) device.find("tab_message")).getChildAt(0);
        return ((ViewGroup) icon).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /**
     * Counts the adapter items of whatever view with that id is on the top screen.
     */
    private static int rows(Device device) {
        return ((RecyclerView) device.find("recyclerview")).getAdapter().getItemCount();
    }

    @Test
    public void aPushedMessageIsSavedNotifiedAndItsNotificationOpensItsList() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        assertTrue(!redDot(device));
        device.push(order("WO202612010002", "工单待接车", 1765000000000L));
        NotificationManager nm = device.app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(redDot(device));

        // Opening the notification lands on that category's list, holding the one message, and the
        // notification is gone afterwards.
        device.notification("工单待接车");
        assertEquals(MyMessageListActivity.class, device.top().getClass());
        assertEquals("工单服务", device.text("tv_title"));
        assertEquals(1, rows(device));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void messageTabCountsUnreadPerCategoryUntilEachListIsRead() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.push(order("WO202612010001", "新的待接单", 1765000000000L));
        device.push(order("WO202612010002", "工单待接车", 1765000100000L));
        // A category-8 message, which is counted separately from the two category-10 ones.
        device.push("{\"messageCode\":\"8\",\"title\":\"系统通知\",\"content\":\"今晚维护\",\"sevTime\":1765000200000}");
        device.tap("tab_message");
        assertEquals("2", device.text("tv_msg_workorder"));
        // The tip shows the second push, which is both the last one pushed and the one with the
        // larger sevTime.
        assertEquals("工单待接车内容", device.text("tv_workorder_tip"));
        assertEquals("1", device.text("tv_msg_notice"));
        assertEquals("今晚维护", device.text("tv_notice_tip"));

        device.tap("tv_workorder_tip");
        assertEquals(2, rows(device));
        device.back();
        assertEquals(View.GONE, device.top().findViewById(com.velsazo.hystation.R.id.tv_msg_workorder).getVisibility());
        // The work-order count is gone, but the dot stays on because the notice is still unread.
        assertTrue(redDot(device));
        device.tap("tv_notice_tip");
        device.back();
        // Only after both lists are opened is nothing unread left.
        assertTrue(!redDot(device));
        assertEquals(View.GONE, device.top().findViewById(com.velsazo.hystation.R.id.tv_msg_notice).getVisibility());
    }

    @Test
    public void aTapOnAWorkOrderMessageOpensTheOrderByItsStatus() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.push(order("WO202612010001", "新的待接单", 1765000000000L));
        device.push(order("WO202612010002", "工单待接车", 1765000100000L));
        device.push(order("WO202612010006", "工单已完成", 1765000200000L));
        device.push(order("WO209912319999", "未知工单", 1765000300000L));
        device.tap("tab_message");
        device.tap("tv_workorder_tip");

        // Rows come out with the largest sevTime first: row 0 is the unknown order, row 1 the
        // completed one, row 2 the one awaiting the car, row 3 the new one.
        device.item("recyclerview", 1);
        WorkOrderFlag flag = (WorkOrderFlag) device.top().getIntent().getSerializableExtra("workOrderFlag");
        assertEquals("History", flag.getFlag());
        assertEquals("WO202612010006", flag.getWoCode());
        device.back();
        device.item("recyclerview", 2);
        flag = (WorkOrderFlag) device.top().getIntent().getSerializableExtra("workOrderFlag");
        assertEquals(WorkOrderDetailActivity.class, device.top().getClass());
        assertEquals("List", flag.getFlag());
        assertEquals("js01", flag.getAssignId());
        device.back();
        device.item("recyclerview", 3);
        assertEquals(AcceptingOrderDetailActivity.class, device.top().getClass());
        assertEquals("WO202612010001", device.top().getIntent().getStringExtra("woCode"));
        device.back();

        // An order the server does not know leaves the list on top and only shows a toast.
        device.item("recyclerview", 0);
        assertEquals(MyMessageListActivity.class, device.top().getClass());
        assertEquals("工单不存在", Device.lastToast());
    }

    @Test
    public void announcementSearchOpensTheDetailAndItsVideoPlays() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("realative_announcement");
        assertEquals(AnnouncementQueryActivity.class, device.top().getClass());
        // An empty search is refused before any request.
        device.tap("btn_search");
        assertEquals("请输入通告标题/类型", Device.lastToast());
        device.type("et_search", "技术");
        device.tap("btn_search");
        assertEquals(1, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());

        device.item("pull_refresh_list", 0);
        assertEquals(AnnouncementQueryInfoActivity.class, device.top().getClass());
        assertEquals("尿素喷嘴技术通报", device.text("tv_notice_name"));
        assertEquals("关于尿素喷嘴结晶问题的处理方法。", device.text("tv_notice_content"));
        assertEquals("尿素喷嘴清洗.mp4", device.text("tx_enclosure_name"));
        Map notice = StubServer.ensureRunning().table("notices").stream().filter(n -> "4".equals(n.get("noticeId"))).findFirst().get();
        // Opening the detail raised this notice's view count on the server from nothing to one.
        assertEquals("1", notice.get("views"));

        // Row 0 of the attachment list is the video; its URL is built from the stub server's base
        // address.
        device.item("recyclerview", 0);
        assertEquals(VideoPlayActivity.class, device.top().getClass());
        String url = shadowOf((android.webkit.WebView) device.find("x5_webview")).getLastLoadedUrl();
        assertEquals(StubServer.ensureRunning().base() + "files/notice_4_video.mp4", url);
    }

    @Test
    public void theDateQueryNeedsADateAndAnEndNotBeforeTheStart() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("realative_announcement");
        device.tap("iv_date");
        device.tap("btn_query");
        assertEquals("请选择起始日期或截止日期", Device.lastToast());
        device.type("tv_startDate", "2026-12-05");
        device.type("tv_endDate", "2026-12-01");
        device.tap("btn_query");
        assertEquals("请选择正确截止日期", Device.lastToast());
        // A refused range leaves the previous list of 4 unfiltered.
        assertEquals(4, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
        device.type("tv_endDate", "2026-12-09");
        device.tap("btn_query");
        assertEquals(1, ((RecyclerView) device.find("pull_refresh_list")).getAdapter().getItemCount());
        assertEquals("服务站星级评定结果", device.text("tx_title"));
    }

    @Test
    public void aMessageArrivingWithNobodyLoggedInIsDropped() throws Exception {
        // Started without a login, so the push must produce no notification.
        Device device = new Device().start();
        device.push(order("WO202612010002", "工单待接车", 1765000000000L));
        assertEquals(0, shadowOf(device.app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }
}
