package com.velsazo.hystation.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsazo.hystation.ui.activity.workorder.RepairItemActivity;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Job 56: photos that failed to upload are queued, then re-uploaded from the history order's detail. */
@RunWith(RobolectricTestRunner.class)
public class DelayUploadTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    @Test
    public void photosThatFailedToUploadAreQueuedAndReUploadedFromTheHistory() throws Exception {
        StubServer server = StubServer.ensureRunning();
        Device d = new Device();
        d.gps(36.70, 117.10);
        d.startLoggedIn("js01");
        d.tap("hy_station_index_daijiancha");
        d.tap("tv_order_accept");
        d.tap("iv_photo_show#0");
        d.photo();
        d.tap("iv_photo_show#1");
        d.photo();
        d.tap("btn_confirm");
        d.tap("btn_confirm");
        d.waitMs(3000);
        d.tap("tv_edit");
        d.type("et_operateInfo", "已更换新版密封垫");
        d.item("recycle_view", 0);
        d.photo();
        d.item("recycle_view", 1);
        d.photo();
        server.uploadsDown(true);
        d.tap("btn_addRepair");
        d.tap("确定");
        d.until(() -> d.top() instanceof RepairItemActivity, 10000);
        server.uploadsDown(false);
        assertEquals(1, DBDelayUploadPic.getInstance().queryAll().size());
        Map rec = server.table("records").stream().filter(r -> "油底壳密封升级".equals(r.get("activeItemName"))).findFirst().get();
        assertEquals("0", rec.get("uploadedFileCnt"));
        assertEquals("2", rec.get("totalFileCnt"));

        d.tap("btn_end");
        d.tap("btn_confirm");
        d.tap("tab_history");
        d.tap("WO202612010032");
        int uploaded = server.table("uploads").size();
        d.tap("btn_again_upload");
        assertEquals("照片正在补传，您可以先进行其他操作，稍后关注补传进度。", Device.lastToast());
        d.until(() -> DBDelayUploadPic.getInstance().queryAll().isEmpty(), 30000); // the service waits 10 s first
        assertTrue(DBDelayUploadPic.getInstance().queryAll().isEmpty());
        assertEquals(uploaded + 2, server.table("uploads").size());
        assertEquals("2", rec.get("uploadedFileCnt"));
        assertEquals(2, String.valueOf(rec.get("picUrls")).split(";").length);
    }
}
