package com.velsazo.hystation.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsazo.hystation.ui.db.DBDelayUploadPic;
import com.velsazo.hystation.ui.db.DelayUploadPicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** Job 56: re-upload of a queued photo from a history order's detail. */
@RunWith(RobolectricTestRunner.class)
public class DelayUploadTest {

    @Before
    public void setUp() {
        StubServer.ensureRunning().reset();
    }

    @Test
    public void againUploadSendsTheQueuedPhotoAndClearsTheQueue() throws Exception {
        StubServer server = StubServer.ensureRunning();
        Device d = new Device().startLoggedIn("js01");
        Map rec = server.table("records").stream().filter(r -> "WO202612010005".equals(r.get("woCode"))
                && "6".equals(String.valueOf(r.get("flowState")))).findFirst().get();
        // secRepair after a failed upload: two files expected, one arrived
        rec.put("picUrls", "http://localhost/files/seed/a.png");
        rec.put("totalFileCnt", "2");
        rec.put("uploadedFileCnt", "1");
        File photo = new File(d.app.getExternalCacheDir(), "queued.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // the failed photo queued as WorkOrderRepairActivity.dbSave keeps it
        DelayUploadPicInfo info = new DelayUploadPicInfo();
        info.setWoCode("WO202612010005");
        info.setAccountId("js01");
        info.setRecordId(String.valueOf(rec.get("recordId")));
        info.setUnUploadUrlKey("1");
        info.setUnUploadUrlValue(photo.getPath());
        info.setPicUrlKey("0");
        info.setPicUrlValue("http://localhost/files/seed/a.png");
        info.setNeedUpload(true);
        DBDelayUploadPic.getInstance().saveOrUpdate(info);

        d.tap("tab_history");
        d.tap("WO202612010005");
        d.tap("btn_again_upload");
        assertEquals("照片正在补传，您可以先进行其他操作，稍后关注补传进度。", Device.lastToast());
        // the service waits 10 s, then uploads on xUtils' thread
        for (int i = 0; i < 200 && !DBDelayUploadPic.getInstance().queryAll().isEmpty(); i++) {
            Thread.sleep(100);
            d.settle();
        }
        assertTrue(DBDelayUploadPic.getInstance().queryAll().isEmpty());
        assertEquals(1, server.table("uploads").size());
        String sent = String.valueOf(rec.get("picUrls"));
        assertTrue(sent.startsWith("http://localhost/files/seed/a.png;") && sent.endsWith("queued.jpg"));
        assertEquals("2", rec.get("uploadedFileCnt"));
        assertTrue(!photo.exists());
    }
}
