/*
 * One Robolectric test runs an order to its end while the stub file server refuses uploads. It
 * checks that the photos are queued in DBDelayUploadPic and that the re-upload started from the
 * history detail keeps retrying until uploads work again.
 */
package com.velsazo.hystation.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.workorder.RepairItemActivity;
import com.velsazo.hystation.ui.activity.workorder.RepairItemTest;
import com.velsazo.hystation.ui.db.DBDelayUploadPic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** The order ends once its items are submitted; photos that failed to upload are queued, then re-uploaded from the history order's detail. */
@RunWith(RobolectricTestRunner.class)
public class DelayUploadTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    @Test
    public void photosThatFailedToUploadAreQueuedAndTheReUploadRetriesUntilTheFileServerAnswers() throws Exception {
        StubServer server = StubServer.ensureRunning();
        Device d = RepairItemTest.board();
        d.tap("btn_end");
        d.tap("btn_confirm");
        // Ending is refused while the board's active item is still unsubmitted.
        assertEquals("有未提交的主动服务或者维修项，请确保都已提交。", Device.lastToast());
        d.tap("tv_edit");
        d.type("et_operateInfo", "已更换新版喷嘴");
        d.item("recycle_view", 0);
        d.photo();
        d.item("recycle_view", 1);
        d.photo();
        // With uploads down, both photos land in one queue row, and the record shows 0 of 2 files
        // uploaded.
        server.uploadsDown(true);
        d.tap("btn_addRepair");
        d.tap("确定");
        d.until(() -> d.top() instanceof RepairItemActivity, 10000);
        assertEquals(1, DBDelayUploadPic.getInstance().queryAll().size());
        Map rec = server.table("records").stream().filter(r -> "尿素喷嘴升级".equals(r.get("activeItemName"))).findFirst().get();
        assertEquals("0", rec.get("uploadedFileCnt"));
        assertEquals("2", rec.get("totalFileCnt"));

        d.tap("btn_end");
        d.tap("btn_confirm");
        assertEquals(MainActivity.class, d.top().getClass());
        d.tap("tab_history");
        d.tap("WO202612010004");
        // The counts are taken before the retry, so the asserts below measure only what the
        // re-upload adds.
        int uploaded = server.table("uploads").size(), refused = server.refusedUploads();
        d.tap("btn_again_upload");
        assertEquals("照片正在补传，您可以先进行其他操作，稍后关注补传进度。", Device.lastToast());
        d.until(() -> false, 14000); // the service waits 10 s, then retries the first photo 10 s after each refusal
        assertEquals(1, DBDelayUploadPic.getInstance().queryAll().size());
        // In the 14 s wait exactly one retry is refused, and the row stays queued.
        assertEquals(refused + 1, server.refusedUploads());
        assertEquals("0", rec.get("uploadedFileCnt"));
        server.uploadsDown(false);
        // Once uploads work again, the queue empties, two new uploads arrive and the record lists
        // both URLs.
        d.until(() -> DBDelayUploadPic.getInstance().queryAll().isEmpty(), 15000);
        assertTrue(DBDelayUploadPic.getInstance().queryAll().isEmpty());
        assertEquals(uploaded + 2, server.table("uploads").size());
        assertEquals("2", rec.get("uploadedFileCnt"));
        assertEquals(2, String.valueOf(rec.get("picUrls")).split(";").length);
    }
}
