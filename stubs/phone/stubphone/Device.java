/*
 * Runs the app under Robolectric as a phone and its user would. start() opens the launcher
 * activity, and the user actions (tap, type, back and the rest) end in settle(). settle() idles
 * the main looper and lets follow() move the started activities and services onto this class's own
 * back stack and services map. The back stack, the pending camera request and the count of
 * scheduled Rx tasks are state shared between launch(), follow() and settle(), and settle() reads
 * them to judge when the app has come to rest. Views are looked up first in the window in front,
 * so a showing dialog or popup hides the screen beneath.
 */
package stubphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.message.PushAgent;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.db.OrmLiteDBHelper;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.zxing.CameraManager;
import com.velsazo.hystation.util.CommentConfig;

import stubserver.StubServer;

/**
 * The device stand-in: starts the app as a phone does (the application, then the launcher
 * activity of the manifest, with the permissions it asks for granted), follows every activity
 * and service the app starts, and acts as the user on the screen in front.
 */
public class Device {
    /** One activity on the back stack, with the request code it was started for (-1: none). */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<String> outside = new ArrayList<>();
    /** Rx tasks scheduled and not yet run (requests on the io threads, results for the main thread). */
    private static final AtomicInteger scheduled = new AtomicInteger();
    private ShadowActivity.IntentForResult pendingPhoto;
    private long lastTap;
    private ShadowActivity.PermissionsRequest answered;
    private Entry pendingPhotoFor;

    /**
     * A phone that knows no position yet, and a new process: the last test's screens and services
     * no longer listen on the event bus (they would answer this run's events with their state),
     * and the app opens its repair-item database anew.
     */
    public Device() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field db = OrmLiteDBHelper.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null); // its database lies in the last test's folders
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    }

    /**
     * Starts the backend stand-in if none answers, grants the app's permissions but the denied
     * ones (the user taps "deny" when asked for those), opens the launcher activity.
     */
    public Device start(String... denied) throws Exception {
        StubServer.ensureRunning();
        if (StubServer.PORT != 8765) {
            // the backend stand-in was moved with -Dstub.port: point the app's settings at it
            for (java.lang.reflect.Field f : CommentConfig.class.getFields()) {
                if (f.getType() == String.class) {
                    f.set(null, ((String) f.get(null)).replace("localhost:8765", "localhost:" + StubServer.PORT));
                }
            }
        }
        scheduled.set(0);
        RxJavaPlugins.setScheduleHandler(task -> {
            scheduled.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    scheduled.decrementAndGet();
                }
            };
        });
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        List<String> granted = new ArrayList<>(java.util.Arrays.asList(info.requestedPermissions));
        granted.removeAll(java.util.Arrays.asList(denied));
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        // utilcode's start-up provider binds the library to this run's application (a previous
        // test's application stays bound otherwise, and its activity lookups go astray)
        com.blankj.utilcode.util.Utils.init(app);
        // a phone has an Android id (the app sends it as the device id)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e1b2d4e67");
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // a new phone: FileProvider's roots lie in this run's folders, not the last test's
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher, -1);
        settle();
        return this;
    }

    /**
     * Starts as a phone where this account logged in before: its saved login (token, isAuto
     * "true") makes the splash screen log in by itself and open the main screen.
     */
    public Device startLoggedIn(String accountId, String... denied) throws Exception {
        StubServer server = StubServer.ensureRunning();
        Map<?, ?> a = server.table("accounts").stream().filter(m -> accountId.equals(m.get("accountId"))).findFirst().get();
        MyApplication.getInstance().setUserInfo(new UserInfo(Integer.parseInt(String.valueOf(a.get("id"))),
                accountId, (String) a.get("accountName"), (String) a.get("address"), (String) a.get("phone"),
                (String) a.get("roleCode"), (String) a.get("serviceCode"), (String) a.get("serviceStationName"),
                (String) a.get("token"), (String) a.get("password"), "true"));
        return start(denied);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        // An intent that resolves to no component of this app is never started here, unlike on a
        // phone, where another app would open. Only its action and data are recorded for screen(),
        // and an image-capture request is also kept, with the screen that sent it, for photo().
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                pendingPhoto = new ShadowActivity.IntentForResult(intent, requestCode, null);
                pendingPhotoFor = stack.get(stack.size() - 1);
            }
            outside.add(intent.getAction() + " " + intent.getData());
            return;
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // Here CLEAR_TASK empties the whole stack on its own, while Android applies that flag only
        // together with FLAG_ACTIVITY_NEW_TASK.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0
                            && app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                        // a standard activity is finished and made anew with the new intent
                        destroy(stack.remove(i));
                        break;
                    }
                    Entry e = stack.get(i);
                    // a standard activity is made anew unless the intent asks for single top
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0
                            && app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                        destroy(stack.remove(i));
                        break;
                    }
                    e.controller.newIntent(intent);
                    e.controller.restart().resume().postResume();
                    return;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    private void destroy(Entry e) {
        try {
            Activity a = e.controller.get();
            if (!a.isDestroyed()) {
                e.controller.pause().stop().destroy();
            }
        } catch (RuntimeException ignored) {
            // already past that state
        }
    }

    /** Runs the main looper, waits for the stand-in's answers, follows started and finished screens. */
    public void settle() throws Exception {
        // Unlike a phone's main looper, which runs by itself, queued work runs only here. Rounds
        // repeat until three in a row see no changed screen or service, no pending Rx task and no
        // busy server, or until 400 rounds have passed (at least six seconds of 15 ms sleeps).
        for (int quiet = 0, round = 0; quiet < 3 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (changed || scheduled.get() > 0 || StubServer.busy()) {
                quiet = 0;
            } else {
                quiet++;
            }
            Thread.sleep(15);
        }
    }

    private boolean follow() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            launch(next.intent, next.requestCode);
            changed = true;
        }
        Intent service;
        // stops first: the app stops the location service and starts it again with an order to track
        while ((service = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> sc = services.remove(service.getComponent().getClassName());
            if (sc != null) {
                sc.destroy();
            }
        }
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        if (!stack.isEmpty()) {
            // the system's permission dialog: it pauses the screen that asked, the user answers
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                // No permission dialog is shown here. Only the pause and resume that such a dialog
                // causes are played out, and which permissions are held was fixed in start().
                stack.get(stack.size() - 1).controller.pause().resume();
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.controller.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) {
                Entry parent = stack.get(stack.size() - 1);
                e.controller.pause();
                if (e.requestCode >= 0) {
                    ShadowActivity child = shadowOf(e.controller.get());
                    shadowOf(parent.controller.get()).callOnActivityResult(e.requestCode, child.getResultCode(), child.getResultIntent());
                }
                parent.controller.restart().resume().postResume();
            }
            destroy(e);
            changed = true;
        }
        return changed;
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> sc = services.get(name);
        if (sc == null) {
            sc = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, sc);
        }
        // The start id passed here is the number of services now running, so repeated starts of
        // one service all get the same id. On Android, each start request gets its own id.
        sc.withIntent(intent).startCommand(0, services.size());
    }

    // ---- what the user does ----

    /** A dialog showing over the top activity (one of a screen underneath stays hidden behind it). */
    private boolean showing(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && (!(c instanceof Activity) || c == top());
    }

    /** The window in front: a showing popup, else the last showing dialog, else the top activity's. */
    private View front() {
        if (popup() != null) {
            return popup();
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (showing(dialogs.get(i))) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    /** A showing popup window's root when it is the newest window (no dialog above it), or null. */
    private View popup() {
        try {
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = (List<View>) f.get(g);
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i).getClass().getSimpleName().equals("PopupDecorView") && views.get(i).isShown()
                        && owner(views.get(i).getContext()) == top()) {
                    return views.get(i);
                }
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.getWindow().getDecorView() == views.get(i)) {
                        return null;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // no popups then
        }
        return null;
    }

    private static Context owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    public View find(String idOrText) {
        View root = front();
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(\\w+)#(\\d+)").matcher(idOrText);
        if (nth.matches()) {
            // ID#N: the N-th (from 0) shown view with that id, e.g. the second photo slot
            List<View> all = new ArrayList<>();
            collect(root, nth.group(1), all);
            return all.get(Integer.parseInt(nth.group(2)));
        }
        View v = findById(root, idOrText);
        if (v == null) {
            v = findByText(root, idOrText, true);
        }
        if (v == null) {
            v = findByText(root, idOrText, false);
        }
        if (v == null && root != top().getWindow().getDecorView()) {
            v = findById(top().getWindow().getDecorView(), idOrText);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    private void collect(View v, String name, List<View> out) {
        if (v.isShown() && name.equals(idName(v))) {
            out.add(v);
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), name, out);
            }
        }
    }

    private View findById(View v, String name) {
        if (!v.isShown()) {
            return null;
        }
        if (name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findById(g.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View v, String text, boolean exact) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (exact ? t.equals(text) : t.contains(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a text view (found as find does) shows. */
    public String text(String idOrText) {
        return ((TextView) find(idOrText)).getText().toString();
    }

    public void tap(String idOrText) throws Exception {
        // a person takes a moment between taps (the screens refuse taps within one second of the last)
        Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
        View v = find(idOrText);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        lastTap = System.currentTimeMillis();
        settle();
    }

    public void type(String id, String text) throws Exception {
        ((TextView) find(id)).setText(text);
        settle();
    }

    public void item(String id, int n) throws Exception {
        Thread.sleep(Math.max(0, lastTap + 1050 - System.currentTimeMillis()));
        View list = find(id);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View row = rv.findViewHolderForAdapterPosition(n).itemView;
            clickable(row, row).performClick();
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            if (child != null && child.hasOnClickListeners()) {
                child.performClick(); // a row that handles its own tap
            } else {
                av.performItemClick(child, n, av.getItemIdAtPosition(n));
            }
        }
        lastTap = System.currentTimeMillis();
        settle();
    }

    /** The user swipes a scrolling view (or list) to its end and lets it come to rest. */
    public void scroll(String id) throws Exception {
        View v = find(id);
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
            // then the finger's last stroke up the list, held still before it lifts: no fling
            long t = SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - 200, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
        } else {
            v.scrollTo(0, ((ViewGroup) v).getChildAt(0).getHeight());
        }
        waitMs(300);
    }

    /** The row itself when it listens for taps, else the first part of it that does (the row's tap target). */
    private static View clickable(View v, View row) {
        if (v.isShown() && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i), null);
                if (c != null) {
                    return c;
                }
            }
        }
        return row;
    }

    public void back() throws Exception {
        View front = front();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (front != top().getWindow().getDecorView()) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (showing(d) && d.getWindow().getDecorView() == front) {
                    d.onBackPressed();
                }
            }
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    public void waitMs(long ms) throws Exception {
        for (long left = ms; left > 0; left -= 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, left)));
            follow();
            Thread.sleep(50); // work on other threads (xUtils uploads) goes on meanwhile
        }
        settle();
    }

    /** Real time passes, the screens settling, until done holds or ms have gone by (work on other threads: xUtils uploads, services). */
    public void until(java.util.function.BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            settle();
        }
    }

    public void gps(double lat, double lon) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        settle();
    }

    /** The camera app returns a picture to the screen that asked for one. */
    public void photo() throws Exception {
        if (pendingPhoto == null) {
            throw new IllegalStateException("no screen is waiting for a picture");
        }
        Uri out = pendingPhoto.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result is always the same uniformly coloured 640x480 picture. With
        // EXTRA_OUTPUT set, it is written there as a JPEG; without it, the full bitmap goes in the
        // "data" extra, where a real camera app puts only a small thumbnail.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(90, 140, 200));
        Intent data = new Intent();
        if (out != null) {
            try (OutputStream os = app.getContentResolver().openOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
        } else {
            data.putExtra("data", picture);
        }
        shadowOf(pendingPhotoFor.controller.get()).callOnActivityResult(pendingPhoto.requestCode, Activity.RESULT_OK, data);
        pendingPhoto = null;
        settle();
    }

    /** The camera films a moment: the recording screen's running MediaRecorder writes into its output file. */
    public void video() throws Exception {
        for (java.lang.reflect.Field f : top().getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == MediaRecorder.class && f.get(top()) != null) {
                try (OutputStream os = new FileOutputStream(shadowOf((MediaRecorder) f.get(top())).getOutputPath())) {
                    // The output file receives 2048 zero bytes, not a playable recording.
                    os.write(new byte[2048]);
                }
                settle();
                return;
            }
        }
        throw new IllegalStateException("no screen is recording");
    }

    /** The camera sees a QR code with this text. */
    public void scan(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // The buffer is sized as a 400x400 YUV 4:2:0 frame. Only the first 400*400 bytes, the
        // luminance plane, carry the code, and the rest stays zero, unlike a real camera frame.
        byte[] frame = new byte[400 * 400 * 3 / 2];
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                frame[y * 400 + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        if (!CameraManager.get().deliverFrame(frame, 400, 400)) {
            throw new IllegalStateException("the camera is not taking pictures");
        }
        Thread.sleep(500);
        settle();
    }

    /** A pushed message (the message body as JSON) arrives through the push stand-in. */
    public void push(String json) throws Exception {
        PushAgent.getInstance(app).deliverMessage(json);
        settle();
    }

    /** The user taps the newest notification in the shade (or the newest whose title holds TEXT). */
    public void notification(String text) throws Exception {
        Notification tapped = null;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ((tapped == null || n.when >= tapped.when) && String.valueOf(n.extras.get(Notification.EXTRA_TITLE)).contains(text)) {
                tapped = n;
            }
        }
        if (tapped == null) {
            throw new IllegalArgumentException("no notification " + text);
        }
        tapped.contentIntent.send();
        settle();
    }

    public void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        root.draw(c);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (showing(d)) {
                View dv = d.getWindow().getDecorView();
                c.drawColor(0x66000000);
                c.save();
                c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
                dv.draw(c);
                c.restore();
            }
        }
        View popup = popup();
        if (popup != null && popup.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getLayoutParams();
            c.save();
            c.translate(lp.x, lp.y);
            popup.draw(c);
            c.restore();
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // ---- what the screen shows ----

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of the last toast, also for utilcode's toasts that show a custom view. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            View m = t.getView().findViewById(android.R.id.message);
            if (m instanceof TextView) {
                return ((TextView) m).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public String screen() {
        StringBuilder sb = new StringBuilder("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        if (top() != null) {
            describe(top().getWindow().getDecorView(), sb, "  ");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (showing(d)) {
                sb.append("-- dialog ").append(d.getClass().getSimpleName()).append('\n');
                describe(d.getWindow().getDecorView(), sb, "  ");
            }
        }
        if (popup() != null) {
            sb.append("-- popup\n");
            describe(popup(), sb, "  ");
        }
        if (!outside.isEmpty()) {
            sb.append("-- started outside the app: ").append(outside.get(outside.size() - 1)).append('\n');
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            sb.append("-- notification: ").append(n.extras.get(Notification.EXTRA_TITLE)).append(" / ").append(n.extras.get(Notification.EXTRA_TEXT)).append('\n');
        }
        sb.append("-- toast: ").append(lastToast()).append('\n');
        return sb.toString();
    }

    private void describe(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (v instanceof VideoView) {
            sb.append(indent).append(id == null ? "-" : id).append(" VideoView ").append(shadowOf((VideoView) v).getVideoPath())
                    .append(((VideoView) v).isPlaying() ? " [playing]" : "").append('\n');
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        if (id != null || (text != null && !text.isEmpty())) {
            sb.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text).append('"');
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                sb.append(" hint \"").append(((EditText) v).getHint()).append('"');
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                sb.append(" [checked]");
            }
            if (!v.isEnabled()) {
                sb.append(" [disabled]");
            }
            if (v.isSelected()) {
                sb.append(" [selected]");
            }
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
                sb.append(" [").append(((RecyclerView) v).getAdapter().getItemCount()).append(" items]");
            } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
                sb.append(" [").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb, id == null ? indent : indent + "  ");
            }
        }
    }
}
