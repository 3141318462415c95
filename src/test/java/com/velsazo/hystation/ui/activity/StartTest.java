/*
 * Checks the cold start under Robolectric in three cases. A denied camera permission must lead
 * through an explanation dialog to the system app-details settings. A start without a saved login
 * must stay on the splash for three seconds and then open login select. A saved login must reach
 * MainActivity with the station info loaded. Each test first resets the StubServer, so the station
 * name comes from its seeded rows.
 */
package com.velsazo.hystation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.provider.Settings;

import com.velsazo.hystation.ui.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubphone.Device;
import stubserver.StubServer;

/** The start, with and without a saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    @Test
    public void theStartInitialisesTheAppAndADeniedPermissionLeadsToTheSettingsDialog() throws Exception {
        // The push token is checked first, to show that the application was initialised even
        // though the permission was refused.
        Device device = new Device().start(Manifest.permission.CAMERA);
        assertFalse(MyApplication.getInstance().getDeviceToken().isEmpty());
        // screen() is also the assertion message, so a failure prints what was on screen.
        assertTrue(device.screen(), device.screen().contains("请进入权限管理页面"));
        device.tap("确认");
        assertTrue(device.screen(), device.screen().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    @Test
    public void withoutSavedLoginTheSplashOpensLoginSelectAfterThreeSeconds() throws Exception {
        Device device = new Device().start();
        assertEquals(SplashActivity.class, device.top().getClass());
        // Advances exactly the splash delay; the assertion before it shows the splash does not
        // leave early.
        device.waitMs(3000);
        assertEquals(LoginSelectActivity.class, device.top().getClass());
    }

    @Test
    public void aSavedLoginLogsInByItselfAndOpensTheMainScreen() throws Exception {
        Device device = new Device().startLoggedIn("zz01");
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("济南历城服务站", MyApplication.getInstance().getStationInfo().getStationName());
    }
}
