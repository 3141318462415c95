/*
 * Covers face login and identity verification. This includes the consent dialog and the liveness
 * screen up to its timeout, choosing between two accounts given the same face, and verification
 * with an SMS code and a face photo upload. Where the face screen would supply results, the tests
 * supply them instead. faceLogin is called directly over OkHttp with a generated JPEG, and the
 * capture result is delivered with callOnActivityResult. Outcomes are checked against the
 * StubServer's accounts, uploads and smsCodes tables and the consent flag in shared preferences.
 */
package com.velsazo.hystation.ui.activity.facelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.LoginSelectActivity;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.authenticate.AuthenticateActivity;
import com.velsazo.hystation.ui.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubphone.Device;
import stubserver.StubServer;

/**
 * Face login up to the SDK's licence refusal; behind it, account select and the
 * verification's photo upload, started with what the face screen would hand on.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginAuthenticateTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureRunning();
        server.reset();
    }

    /** A face picture as the capture hands it on: JPEG in base64. */
    private static String face() {
        // A 120 × 160 bitmap filled with one colour, compressed at JPEG quality 80 and encoded
        // without line breaks. Each call produces it afresh.
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(220, 180, 150));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static boolean dialogShowing() {
        // Only dialogs still showing count, since ShadowDialog also lists dialogs that were shown
        // earlier.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void faceLoginRunsUpToTheLicenceRefusal() throws Exception {
        Device device = new Device().start();
        device.waitMs(3100);
        // Cancelling the consent dialog must stay on login select with KEY_ISAGREE_FACE false.
        // Agreeing sets the flag and opens the liveness screen.
        device.tap("btn_alreadyauth_login");
        device.tap("取消");
        assertEquals(LoginSelectActivity.class, device.top().getClass());
        assertTrue(!SPStaticUtils.getBoolean("KEY_ISAGREE_FACE"));
        device.tap("btn_alreadyauth_login");
        device.tap("同意");
        assertTrue(SPStaticUtils.getBoolean("KEY_ISAGREE_FACE"));
        assertEquals(FaceLivenessExpActivity.class, device.top().getClass());
        // The last toast must not be the init-success message. After 15 seconds the timeout text
        // appears, and retrying must stay on the liveness screen with no dialog showing.
        assertTrue(!"初始化成功".equals(Device.lastToast()));
        device.waitMs(15000);
        assertEquals("检测超时, 请按照要求进行采集", device.text("tv_content1"));
        device.tap("重新检测");
        assertEquals(FaceLivenessExpActivity.class, device.top().getClass());
        assertTrue(!dialogShowing());
    }

    @Test
    public void accountSelectAfterAFaceLoginWithTwoAccounts() throws Exception {
        Device device = new Device().start();
        device.waitMs(3100);
        String face = face();
        // zz01 and zz02 both store the same face string that is posted to faceLogin. zz02 is later
        // picked at list position 1.
        for (Map a : server.table("accounts")) {
            if (Arrays.asList("zz01", "zz02").contains(a.get("accountId"))) {
                a.put("image", face);
            }
        }
        // what the face screen gets from faceLogin once a face is detected
        String body = new Gson().toJson(Map.of("bestimageBase64", face, "pushToken", "123456"));
        String json = new OkHttpClient().newCall(new Request.Builder().url(server.base() + "faceLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        ArrayList<UserInfo> users = new ArrayList<>();
        // Gson reads JSON numbers as Double, so id goes through parseDouble and a cast to int. The
        // other fields are concatenated with "", which turns null into the text "null".
        for (Map<String, Object> m : (List<Map<String, Object>>) new Gson().fromJson(json, Map.class).get("data")) {
            users.add(new UserInfo((int) Double.parseDouble("" + m.get("id")), "" + m.get("accountId"), "" + m.get("accountName"),
                    "" + m.get("address"), "" + m.get("phone"), "" + m.get("roleCode"), "" + m.get("serviceCode"),
                    "" + m.get("serviceStationName"), "" + m.get("token"), "" + m.get("password"), ""));
        }
        // Started from the current top activity with the parsed users; settle lets the start
        // finish before the class is checked.
        device.top().startActivity(new Intent(device.top(), AccountSelectActivity.class).putExtra(AccountSelectActivity.KEY_USERS, users));
        device.settle();
        assertEquals(AccountSelectActivity.class, device.top().getClass());
        device.item("lv_account", 1);
        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("zz02", MyApplication.getInstance().getUserInfo().getAccountId());
        assertEquals("郑州中原服务站", MyApplication.getInstance().getStationInfo().getStationName());
    }

    @Test
    public void identityVerificationWithSmsCodeAndFacePhoto() throws Exception {
        Device device = new Device().startLoggedIn("js02");
        device.tap("去认证");
        assertEquals(AuthenticateActivity.class, device.top().getClass());
        device.tap("drop_down_list_view");
        device.tap("高级");
        device.type("et_realname", "王师傅");
        // The countdown view requests the code. 000000 is submitted first to reach the
        // missing-photo check before any upload.
        device.tap("view_countdown");
        assertEquals("验证码发送成功", Device.lastToast());
        device.type("et_captcha", "000000");
        device.tap("btn_confirm");
        assertEquals("请拍摄人脸图像", Device.lastToast());
        // behind the licence check: the image the capture would return
        shadowOf(device.top()).callOnActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("image", face()));
        // Waits up to 5000 ms for the upload row, then 500 ms more for the screen to handle the
        // response.
        device.until(() -> !server.table("uploads").isEmpty(), 5000);
        device.waitMs(500);
        assertEquals("js02", server.table("uploads").get(0).get("account"));
        // The real code is read from smsCodes, so the stale 000000 is refused as wrong before the
        // correct code passes.
        String code = "" + server.table("smsCodes").get(0).get("code");
        device.tap("btn_confirm");
        assertEquals("验证码错误", Device.lastToast());
        device.type("et_captcha", code);
        device.tap("btn_confirm");
        assertEquals(MainActivity.class, device.top().getClass());
        assertTrue(!dialogShowing());
        // Row 2 is js02's account. Submitting sets auditStatus 1 and level 3 for 高级, and stores a
        // faceImageUrl under the server's base.
        Map a = server.table("accounts").get(2);
        assertEquals("1", a.get("auditStatus"));
        assertEquals("3", a.get("level"));
        assertTrue(("" + a.get("faceImageUrl")).startsWith(server.base()));
        device.tap("tab_user");
        assertEquals("( 审核中 )", device.text("tv_authenticate_state"));
    }
}
