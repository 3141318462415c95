/*
 * Drives the logged-in main screen through the Device helper under Robolectric and checks each
 * result against the StubServer's tables. It covers the bottom tabs, the period statistics, the
 * pending and waiting badges, GPS tracking, H5 pages, fault-code and barcode lookups, the
 * verification prompt, the push-token upload and the unsafe-environment block. setUp resets the
 * server before each test. Several tests work out their expected numbers from those same tables
 * instead of fixing them. page and webView work as a pair: webView finds the top screen's WebView,
 * and page fetches that view's last URL again to read back the HTML it loaded.
 */
package com.velsazo.hystation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.AcceptingOrderListActivity;
import com.velsazo.hystation.ui.activity.authenticate.AuthenticateActivity;
import com.velsazo.hystation.ui.activity.base.CommitWebViewActivity;
import com.velsazo.hystation.ui.activity.scan.FaultCodeResultActivity;
import com.velsazo.hystation.ui.activity.workorder.WorkOrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import stubphone.Device;
import stubserver.StubServer;

/** The main screen, its home tab and what MainActivity does by itself. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Reassigned in setUp. It is queried by count and by tests that compute expected values from
     * its tables.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureRunning();
        // reset runs before every test because some tests add rows to the shared tables, such as
        // the extra order in aPendingCountOpensTheListOfThatStatus.
        server.reset();
    }


    /**
     * Counts the rows whose key field equals value after String.valueOf. Numbers match their
     * decimal text, and a missing key compares as the text "null". For example, count("accounts",
     * "deviceToken", t) is 1 when exactly one account row holds t.
     */
    private long count(String table, String key, String value) {
        return server.table(table).stream().filter(m -> value.equals(String.valueOf(m.get(key)))).count();
    }

    @Test
    public void theBottomTabsSwitchBetweenHomeMessagesHistoryAndMy() throws Exception {
        // Each tab is checked through something only its page shows: the history title, the
        // station name on the user page, and the scan label back on home.
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_history");
        assertTrue(device.text("title").startsWith("历史工单"));
        assertTrue(device.find("tab_history").isSelected());
        device.tap("tab_user");
        assertEquals("济南历城服务站", device.text("tv_station_name"));
        device.tap("tab_message");
        assertTrue(device.find("tab_message").isSelected());
        device.tap("tab_home");
        assertEquals("扫一扫", device.text("扫一扫"));
    }

    @Test
    public void theStatisticsFollowTheChosenPeriod() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        // The period drop-down starts on 周. Choosing 年 must change both its label and the total
        // shown.
        assertEquals("周", device.text("tv_content"));
        device.tap("drop_down_list_view");
        device.tap("年");
        assertEquals("年", device.text("tv_content"));
        // The cutoff is now minus 365 × 86400000 = 31,536,000,000 ms, formatted as yyyy-MM-dd
        // HH:mm:ss. Text in that format sorts in time order, so compareTo on createTime selects
        // station 101 orders created since the cutoff.
        String from = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 365 * 86400000L));
        long year = server.table("orders").stream().filter(o -> "101".equals(o.get("serviceStationId"))
                && String.valueOf(o.get("createTime")).compareTo(from) >= 0).count();
        // The total is read as the first child of the layout holding the 总量 label, so the test
        // depends on that child order.
        ViewGroup centre = (ViewGroup) device.find("总量").getParent();
        assertEquals(String.valueOf(year), ((TextView) centre.getChildAt(0)).getText().toString());
    }

    @Test
    public void aPendingCountOpensTheListOfThatStatus() throws Exception {
        // Copies an existing woType 1, woStatus 3 order into a new LinkedHashMap, which leaves the
        // original row unchanged. The copy gets a new woCode, so the badge for that status must
        // read 2.
        Map<String, Object> extra = new LinkedHashMap<>(server.table("orders").stream()
                .filter(o -> "1".equals(o.get("woType")) && "3".equals(o.get("woStatus"))).findFirst().get());
        extra.put("woCode", "WO209912310001");
        server.table("orders").add(extra);
        Device device = new Device().startLoggedIn("zz01");
        TextView label = (TextView) device.find("hy_station_index_jcz_daijieche");
        // The badge is found as a sibling of the label, through the label's parent and the
        // tv_count id.
        TextView badge = (TextView) ((ViewGroup) label.getParent()).findViewById(com.velsazo.hystation.R.id.tv_count);
        assertEquals("2", badge.getText().toString());
        device.tap("hy_station_index_jcz_daijieche");
        assertEquals(WorkOrderListActivity.class, device.top().getClass());
        // The list must be opened for the same woType 1 and woStatus 3 that were used to build the
        // extra order.
        assertEquals(1, device.top().getIntent().getIntExtra("woType", 0));
        assertEquals(3, device.top().getIntent().getIntExtra("woStatus", 0));
    }

    @Test
    public void theAcceptBadgeCountsWaitingOrdersAndOpensTheirList() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        TextView badge = (TextView) ((ViewGroup) device.find("index_daijiechou")).findViewById(com.velsazo.hystation.R.id.tv_count);
        // Waiting orders are station 101 rows with woStatus 1. They are counted from the seeded
        // table rather than fixed in the test.
        long waiting = server.table("orders").stream().filter(o -> "101".equals(o.get("serviceStationId")) && "1".equals(o.get("woStatus"))).count();
        assertEquals(String.valueOf(waiting), badge.getText().toString());
        device.tap("index_daijiechou");
        assertEquals(AcceptingOrderListActivity.class, device.top().getClass());
    }

    @Test
    public void gpsFixesReachTheAppAndAResumedRescueIsTracked() throws Exception {
        // js02 must own a woType 2, woStatus 3 order for the later lookup; findFirst().get()
        // throws if none exists.
        Device device = new Device().startLoggedIn("js02");
        device.gps(36.6512, 117.1201);
        // A single fix must reach the application's latitude, within 1e-6, and resolve to a city
        // containing 济南.
        assertEquals(36.6512, MyApplication.getInstance().getdLat(), 1e-6);
        assertTrue(MyApplication.getInstance().getCurrentCity().contains("济南"));
        String woCode = (String) server.table("orders").stream().filter(o -> "2".equals(o.get("woType"))
                && "3".equals(o.get("woStatus")) && "js02".equals(o.get("assignId"))).findFirst().get().get("woCode");
        // At least one stored point under that order's woCode shows the order is being tracked
        // after login.
        assertTrue(count("points", "woCode", woCode) >= 1);
    }

    @Test
    public void materialPricesOpenAsAnH5PageFromTheServer() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("realative_queryfrice");
        assertEquals(CommitWebViewActivity.class, device.top().getClass());
        assertEquals("物料价格", device.text("tx_title"));
        // The loaded page must contain the first material's matterName, read through page().
        assertTrue(page(device).contains(String.valueOf(server.table("materials").get(0).get("matterName"))));
    }

    /** The page the screen's web view loaded, as the stand-in serves it. */
    private String page(Device device) throws Exception {
        // The Robolectric WebView shadow only records the last loaded URL, so the content is
        // fetched again with java.net.URL and decoded as UTF-8. The try-with-resources block
        // closes the stream.
        String url = shadowOf(webView(device.top().getWindow().getDecorView())).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when the tree holds none.
     */
    private WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void warrantyInquiryNeedsAChassisNumberAndOpensItsPage() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("index_warranty");
        // An empty chassis number is refused with a toast before any page opens. The short number
        // typed next must lead to a page containing the full VIN that ends with it.
        device.tap("btn_search");
        assertEquals("请输入底盘号", Device.lastToast());
        device.type("edittext_searchkey", "M1A23456");
        device.tap("btn_search");
        assertEquals(CommitWebViewActivity.class, device.top().getClass());
        assertTrue(page(device).contains("LFWSRXSJ1M1A23456"));
    }

    @Test
    public void aFaultCodeShowsItsMeaningAndABadOneIsRefused() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("index_search");
        // Three inputs reach three outcomes: 3251 alone is refused on format, 9999 9 is refused as
        // an unknown code, and 3251 2 opens the result screen.
        device.type("et_fault_code", "3251");
        device.tap("btn_search");
        assertEquals("故障码格式错误！", Device.lastToast());
        device.type("et_fault_code", "9999 9");
        device.tap("btn_search");
        assertEquals("未找到该故障码", Device.lastToast());
        device.type("et_fault_code", "3251 2");
        device.tap("btn_search");
        assertEquals(FaultCodeResultActivity.class, device.top().getClass());
        assertTrue(device.text("tv_falt_info").startsWith("DPF压差传感器信号不稳定"));
    }

    @Test
    public void aPartBarcodeIsCheckedAgainstTheVehicle() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("index_important");
        // view_pwdView takes the chassis number and edittext_searchkey takes the barcode. A
        // barcode two characters short is refused. The full barcode reports whether it belongs to
        // the chassis, and changing only the chassis flips that result.
        device.type("view_pwdView", "P1A30158");
        device.type("edittext_searchkey", "4602GXSJ7P1A301");
        device.tap("btn_search");
        assertEquals("唯一码输入错误，请重新输入!", Device.lastToast());
        device.type("edittext_searchkey", "4602GXSJ7P1A30158");
        device.tap("btn_search");
        assertEquals("条码4602GXSJ7P1A30158属于车辆P1A30158(底盘号)", device.text("tx_reasult"));
        device.type("view_pwdView", "M1A23456");
        device.tap("btn_search");
        assertEquals("条码4602GXSJ7P1A30158不属于车辆M1A23456(底盘号)", device.text("tx_reasult"));
    }

    @Test
    public void anUnverifiedUserIsAskedToVerify() throws Exception {
        Device device = new Device().startLoggedIn("js02");
        // js02 has not completed verification, so the main screen opens with the notice whose
        // button leads to AuthenticateActivity.
        assertTrue(device.text("tv_content1").startsWith("尊敬的用户，未完成认证用户将无法建立工单及接受工单"));
        device.tap("去认证");
        assertEquals(AuthenticateActivity.class, device.top().getClass());
    }

    @Test
    public void thePushTokenIsSentToTheServer() throws Exception {
        new Device().startLoggedIn("zz01");
        // The token set during start must be non-empty and stored on exactly one row of the
        // accounts table.
        String token = MyApplication.getInstance().getDeviceToken();
        assertTrue(!token.isEmpty());
        assertEquals(1, count("accounts", "deviceToken", token));
    }

    @Test
    public void anUnsafeEnvironmentIsReportedAndBlocked() throws Exception {
        Device device = new Device();
        // The packages are installed before startLoggedIn, so they are present when the start runs
        // its environment check.
        for (String name : new String[]{"de.robv.android.xposed.installer", "com.qx.mbre.bpp"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            shadowOf(device.app.getPackageManager()).installPackage(p);
        }
        device.startLoggedIn("zz01");
        assertEquals("您的系统环境不安全，无法使用服务版APP！", device.text("tv_content1"));
        // Expects one cheat report per installed package, two in all, both under zz01.
        assertEquals(2, count("cheats", "accountId", "zz01"));
        // The packageNames fields of all reports are joined before the label is searched for, so
        // it may come from either report.
        assertTrue(server.table("cheats").stream().map(c -> String.valueOf(c.get("packageNames"))).collect(Collectors.joining())
                .contains("多开分身"));
        device.tap("我知道了");
        // After acknowledging, MainActivity must be gone: either no activity remains or the top
        // one is another class.
        assertTrue(device.top() == null || device.top().getClass() != MainActivity.class);
    }
}
