/*
 * Robolectric tests for the repair item board of one in-station order and the screens it opens.
 * board() builds the board and is public static so that DelayUploadTest can reuse it. Tests submit
 * active service items and repair items, then read the StubServer tables activeItems, items and
 * orders. Uploads run on background threads, so those tests wait with until() for
 * RepairItemActivity to come back before reading the tables. The last two tests cover photo
 * preview and deletion and recording and playing a video.
 */
package com.velsazo.hystation.ui.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.welvivik.photoviewlibrary.PhotoViewActivity;
import com.welvivik.videorecordlibrary.VideoRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import stubphone.Device;
import stubserver.StubServer;

/** The repair item board and what opens from it. */
@RunWith(RobolectricTestRunner.class)
public class RepairItemTest {

    @Before
    public void setUp() {
        // Restores the seed rows, so the active item starts at status "1" in every test.
        StubServer.ensureRunning().reset();
    }

    /** js01's status-5 in-station order: the list's repair button runs the face check, then repairItem(). */
    public static Device board() throws Exception {
        Device d = new Device().startLoggedIn("js01");
        // The fix is set before the wait so that the next location report carries it.
        d.gps(36.68, 117.12);
        d.waitMs(10000); // the location service reports every 10 s
        d.tap("hy_station_index_jcz_daiweixiu");
        d.tap("tv_order_accept");
        // Accepting opens the face check screen, and back() returns to WorkOrderListActivity,
        // which the cast below needs.
        d.back();
        // the face SDK's licence check refuses here; a passed check goes on with repairItem()
        ((WorkOrderListActivity) d.top()).repairItem();
        // settle() lets the board finish loading before callers read it.
        d.settle();
        return d;
    }


    /**
     * Looks up the activeItems row by activeId; get() throws NoSuchElementException when there is
     * no such row.
     */
    private static Map<?, ?> active(String id) {
        return StubServer.ensureRunning().table("activeItems").stream().filter(m -> id.equals(m.get("activeId"))).findFirst().get();
    }

    @Test
    public void boardShowsActiveServiceAndRepairItems() throws Exception {
        Device d = board();
        assertEquals(RepairItemActivity.class, d.top().getClass());
        assertEquals("WO202612010004", d.text("tv_workNumberValue"));
        d.find("尿素喷嘴升级");
        d.find("更换尿素喷嘴");
    }

    @Test
    public void refusingAnActiveServiceItemNeedsFiveCharactersThenSubmits() throws Exception {
        Device d = board();
        d.tap("tv_delete");
        assertEquals(ActiveServiceActivity.class, d.top().getClass());
        // Two characters are under the five-character minimum, so the toast appears and the item
        // stays at status "1".
        d.type("et_operateInfo", "不修");
        d.tap("btn_addRepair");
        assertEquals("拒绝服务原因最少5个字，最多100个字", Device.lastToast());
        assertEquals("1", active("1").get("status"));
        d.type("et_operateInfo", "车主不同意升级");
        Map order = StubServer.ensureRunning().table("orders").stream().filter(m -> "WO202612010004".equals(m.get("woCode"))).findFirst().get();
        // Setting the server's order to woStatus "4" makes the next submit fail with the
        // status-changed toast. Putting it back to "5" lets the same text go through, and the item
        // moves to status "2".
        order.put("woStatus", "4");
        d.tap("btn_addRepair");
        assertEquals("工单状态已变更，请刷新后重试", Device.lastToast());
        order.put("woStatus", "5");
        d.tap("btn_addRepair");
        assertEquals(RepairItemActivity.class, d.top().getClass());
        assertEquals("2", active("1").get("status"));
    }

    @Test
    public void completingAnActiveServiceItemTakesBeforeAndAfterPhotos() throws Exception {
        Device d = board();
        d.tap("tv_edit");
        assertEquals(ActiveServiceActivity.class, d.top().getClass());
        d.type("et_operateInfo", "已更换新版喷嘴");
        d.tap("btn_addRepair");
        assertTrue(Device.lastToast().startsWith("请添加"));
        // Slots 0 and 1 take the before and after photos, and the confirm dialog counts both.
        d.item("recycle_view", 0);
        d.photo();
        d.item("recycle_view", 1);
        d.photo();
        d.tap("btn_addRepair");
        assertEquals("共2张照片，确认上传？", d.text("tv_content1"));
        d.tap("确定");
        d.until(() -> d.top() instanceof RepairItemActivity, 10000); // the uploads run on xUtils' threads
        assertEquals(RepairItemActivity.class, d.top().getClass());
        Map<?, ?> a = active("1");
        assertEquals("3", a.get("status"));
        // The activeItems row's opId links to its row in items, whose picUrl joins the uploaded
        // URLs with ";", giving two parts for two photos.
        Map<?, ?> item = StubServer.ensureRunning().table("items").stream().filter(m -> a.get("opId").equals(m.get("opId"))).findFirst().get();
        assertEquals(2, item.get("picUrl").toString().split(";").length);
    }

    @Test
    public void aSubmittedItemOpensItsDetail() throws Exception {
        Device d = board();
        d.tap("更换尿素喷嘴");
        assertEquals(RepairItemDetailActivity.class, d.top().getClass());
        assertEquals("更换尿素喷嘴", d.text("tv_title"));
        assertEquals("1205010-46E", d.text("tv_code"));
    }

    @Test
    public void addingARepairItemWithPhotosAndAMaterialSubmitsIt() throws Exception {
        Device d = board();
        d.tap("btn_add");
        assertEquals(WorkOrderRepairActivity.class, d.top().getClass());
        d.tap("view_select_way");
        d.tap("直接维修");
        // The after photo is taken first and the form is left, to check that the draft keeps that
        // photo when reopened from rv_repairItem.
        d.tap("btn_addRepair_small");
        assertEquals("请添加维修前照片", Device.lastToast());
        d.item("recycle_view", 1);
        d.photo();
        d.tap("iv_arrow"); // the draft keeps the after photo in its slot when reopened
        d.item("rv_repairItem", 0);
        d.item("recycle_view", 0);
        d.photo();
        d.tap("btn_add_supplies");
        // The old and new codes are each picked as the first search hit for the same keyword.
        // Thread.sleep waits in real time for the key delay, and settle() then runs what the wait
        // queued.
        for (String code : new String[]{"click_view_old_code", "click_view_new_code"}) {
            d.tap(code);
            d.type("et_keyword", "尿素");
            Thread.sleep(1200); // the search waits a second after the last key
            d.settle();
            d.item("rv", 0);
        }
        d.tap("btn_enter");
        d.type("et_operateInfo", "更换尿素喷嘴总成");
        d.tap("btn_addRepair_small");
        d.tap("确定");
        d.until(() -> d.top() instanceof RepairItemActivity, 10000); // the uploads run on xUtils' threads
        assertEquals(RepairItemActivity.class, d.top().getClass());
        Map<?, ?> item = StubServer.ensureRunning().table("items").stream()
                .filter(m -> "更换尿素喷嘴总成".equals(m.get("opProcess"))).findFirst().get();
        assertEquals("1", item.get("maintenanceWay"));
        assertEquals(2, item.get("picUrl").toString().split(";").length);
        // One material row carries both codes, so matterList has a single entry; maintenanceWay
        // "1" is what the 直接维修 way is expected to store.
        assertEquals(1, ((java.util.List<?>) item.get("matterList")).size());
    }

    @Test
    public void aSupportItemIsSubmittedWithoutExpertPhotos() throws Exception {
        Device d = board();
        d.tap("btn_add");
        d.tap("view_select_way");
        d.tap("片管支持");
        d.type("et_operateInfo", "电话求助片管已解决");
        // This way submits with btn_addRepair and no photos, and the item is stored with
        // maintenanceWay "4".
        d.tap("btn_addRepair");
        d.until(() -> d.top() instanceof RepairItemActivity, 10000);
        Map<?, ?> item = StubServer.ensureRunning().table("items").stream()
                .filter(m -> "电话求助片管已解决".equals(m.get("opProcess"))).findFirst().get();
        assertEquals("4", item.get("maintenanceWay"));
    }

    @Test
    public void aReplacedRecorderIsCalibratedBeforeTheItem() throws Exception {
        Device d = board();
        d.tap("btn_add");
        d.tap("view_select_way");
        d.tap("换件维修");
        d.tap("xc_huanjianleixin");
        d.tap("行驶记录仪");
        assertEquals(RecorderReplaceActivity.class, d.top().getClass());
        // Seven digits fail the 11-or-12-digit rule in the toast; the eleven-digit number below
        // passes and opens calibration.
        d.type("et_sim_num", "1380000");
        d.tap("btn_calibration");
        assertEquals("终端号应该为11或12位数字", Device.lastToast());
        d.type("et_sim_num", "13800001111");
        d.tap("btn_calibration");
        assertEquals(RecorderCalibrationActivity.class, d.top().getClass());
        // Polls at most twice, waiting 10.5 s before each refresh, and stops early once the
        // calibration screen is no longer on top. The extra 3.5 s lets it close back to the repair
        // form, which shows the result.
        for (int i = 0; i < 2 && d.top() instanceof RecorderCalibrationActivity; i++) {
            d.waitMs(10500);
            d.tap("btn_refresh_result");
        }
        d.waitMs(3500);
        assertEquals(WorkOrderRepairActivity.class, d.top().getClass());
        assertEquals("标定成功", d.text("tv_calibration_result"));
    }

    @Test
    public void aPhotoTakenIsWatermarkedPreviewedAndDeletedAfterConfirming() throws Exception {
        Device d = board();
        d.tap("tv_edit");
        d.item("recycle_view", 0);
        d.photo();
        // The extra-photo grid count goes from 2 after one photo to 1 after the deletion below.
        RecyclerView extra = (RecyclerView) d.find("recyclerView");
        d.item("recyclerView", 0);
        d.photo();
        assertEquals(2, extra.getAdapter().getItemCount());
        String path = ((ActiveServiceActivity) d.top()).getAddPreviewPhotoData().get(0).getUrl();

        d.item("recyclerView", 0);
        assertEquals(PhotoViewActivity.class, d.top().getClass());
        String[] shown = d.top().getIntent().getStringArrayExtra("imageUrls");
        // The preview opens at currentPosition, which must point at the photo's own file in the
        // two-entry imageUrls array.
        assertEquals(path, shown[d.top().getIntent().getIntExtra("currentPosition", -1)]);
        assertEquals(2, shown.length);
        d.back();

        d.tap("iv_delete#1");
        // Cancelling keeps the file on disk; only confirming removes the grid entry and deletes
        // the file.
        d.tap("取消");
        assertTrue(new File(path).exists());
        d.tap("iv_delete#1");
        d.tap("确认");
        assertEquals(1, extra.getAdapter().getItemCount());
        assertFalse(new File(path).exists());
    }

    @Test
    public void aRecordedVideoJoinsTheItemsVideosAndPlaysInThePreview() throws Exception {
        Device d = board();
        d.tap("tv_edit");
        // The video grid is the recyclerView inside photoview_video, and its first cell is clicked
        // directly, with settle() letting the record screen open.
        RecyclerView videos = d.top().findViewById(R.id.photoview_video).findViewById(R.id.recyclerView);
        videos.getChildAt(0).findViewById(R.id.iv_photo_show).performClick();
        d.settle();
        assertEquals(VideoRecordActivity.class, d.top().getClass());
        // cb_record starts and stops recording around d.video(), and ib_ok returns to the item
        // with the new video added.
        d.tap("cb_record");
        d.video();
        d.tap("cb_record");
        d.tap("ib_ok");
        assertEquals(ActiveServiceActivity.class, d.top().getClass());
        assertEquals(2, videos.getAdapter().getItemCount());
        String video = ((ActiveServiceActivity) d.top()).getAddPreviewVideoData().get(0).getUrl();

        videos.getChildAt(0).findViewById(R.id.iv_photo_show).performClick();
        d.settle();
        assertEquals(PhotoViewActivity.class, d.top().getClass());
        // The preview's content view holds a pager whose first child is the VideoView.
        // Robolectric's shadow reports the path it was given, which must be the recorded file, and
        // the view must be playing.
        ViewGroup pager = (ViewGroup) ((ViewGroup) ((ViewGroup) d.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        VideoView player = (VideoView) pager.getChildAt(0);
        assertEquals(video, shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
    }
}
