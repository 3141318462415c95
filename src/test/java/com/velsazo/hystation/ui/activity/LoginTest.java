/*
 * Robolectric tests that drive the app through a Device helper against a StubServer whose data is
 * reset before each test. Each test starts the app and taps or types into views by id name. It
 * then checks the top activity, the last toast, the user, station and device token held by
 * MyApplication, and the account records the server stores. Several tests wait 3000 ms after
 * starting before reading the screen.
 */
package com.velsazo.hystation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Account login, the update check, forced logout and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Resetting here keeps one test's logins, tokens and version changes from leaking into the
        // next.
        server = StubServer.ensureRunning();
        server.reset();
    }

    private Map<?, ?> account(String accountId) {
        // findFirst().get() throws NoSuchElementException when no account has that id, which fails
        // the test.
        return server.table("accounts").stream().filter(a -> accountId.equals(a.get("accountId"))).findFirst().get();
    }

    /**
     * Starts the app and taps the login option, asserting that it arrives at LoginActivity.
     */
    private Device atLoginScreen() throws Exception {
        Device device = new Device().start();
        device.waitMs(3000);
        device.tap("btn_noauth_login");
        assertEquals(LoginActivity.class, device.top().getClass());
        return device;
    }

    @Test
    public void accountLoginStoresTheUserAndStationAndOpensTheMainScreen() throws Exception {
        Device device = atLoginScreen();
        device.type("et_username", "zz01");
        device.type("et_password", "Zz123456");
        device.tap("btn_login");
        assertEquals(MainActivity.class, device.top().getClass());
        UserInfo user = MyApplication.getInstance().getUserInfo();
        // The token the app stored must equal the one the server holds for zz01, and auto-login
        // must be on.
        assertEquals(account("zz01").get("token"), user.getToken());
        assertEquals("true", user.getIsAuto());
        // The server must have recorded the device token that the app holds.
        assertEquals(MyApplication.getInstance().getDeviceToken(), account("zz01").get("deviceToken"));
        assertEquals("济南历城服务站", MyApplication.getInstance().getStationInfo().getStationName());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        Device device = atLoginScreen();
        device.type("et_username", "zz01");
        device.tap("btn_login");
        // The first tap has no password and gets a local toast; the second uses a wrong password
        // and shows the server's message.
        assertEquals("请输入密码", Device.lastToast());
        device.type("et_password", "Zz000000");
        device.tap("btn_login");
        assertEquals("账号或密码错误", Device.lastToast());
        assertEquals(LoginActivity.class, device.top().getClass());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadIsCheckedBeforeInstalling() throws Exception {
        ((Map<String, Object>) server.state().get("app")).put("version", "3.2.0");
        Device device = new Device().start();
        device.waitMs(3000);
        assertEquals(LoginSelectActivity.class, device.top().getClass());
        // Passing the screen text as the message prints it if the assertion fails.
        assertTrue(device.screen(), device.screen().contains("修复已知问题"));
        device.tap("tv_update");
        // Polls at most 100 times with 100 ms waits, about 10 seconds, for the progress dialog to
        // close.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            device.waitMs(100); // the download runs on its own thread
        }
        // the stand-in's download is no package signed like this app: it is removed, nothing installs
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The downloaded package file under external storage must not remain after the check.
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "hyStationNew/hystation.apk").exists());
        assertEquals(LoginSelectActivity.class, device.top().getClass());
    }

    @Test
    public void anUnknownTokenLogsOutWithAToastAndTurnsAutoLoginOff() throws Exception {
        // Stores a logged-in user whose token the server does not know, so the next start forces a
        // logout.
        MyApplication.getInstance().setUserInfo(new UserInfo(1, "zz01", "张站长", "", "", "1", "FW0101",
                "济南历城服务站", "tok-expired", "Zz123456", "true"));
        Device device = new Device().start();
        assertEquals(LoginSelectActivity.class, device.top().getClass());
        assertEquals("您的账号已在其它设备登录，如非本人操作，请修改密码！", Device.lastToast());
        assertEquals("false", MyApplication.getInstance().getUserInfo().getIsAuto());
    }

    @Test
    public void logOutFromTheMyTabEndsTheSessionAndTheNextStartAsksForALogin() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        device.tap("tab_user");
        device.tap("view_logout");
        assertEquals(LoginSelectActivity.class, device.top().getClass());
        // Logging out must change the token the server holds for zz01.
        assertNotEquals("tok-zz01", account("zz01").get("token"));
        assertEquals("false", MyApplication.getInstance().getUserInfo().getIsAuto());

        // A fresh start after logout stops at the login choice instead of logging in
        // automatically.
        Device again = new Device().start();
        again.waitMs(3000);
        assertEquals(LoginSelectActivity.class, again.top().getClass());
    }
}
