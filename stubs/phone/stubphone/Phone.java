package stubphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command: `mvn -q test -Dtest=Phone -Dphone.script=FILE` (or commands on standard
 * input); -Dphone.login=ACCOUNT starts with that account's login saved, -Dphone.deny=PERMISSION[,PERMISSION] with
 * those permissions denied (android.permission. may be left off). Starts the app as a phone does and runs one command a line, printing the screen after
 * each: screen, tap ID|ID#N|TEXT (ID#N: the N-th such view), type ID TEXT, item ID N, back, wait MS, shot FILE.png, gps LAT LON,
 * scan TEXT, push JSON, notification [TITLE], photo, video (while recording),
 * uploads down|up (the backend stand-in's file server fails or answers). Lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("phone.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        String login = System.getProperty("phone.login");
        String[] deny = System.getProperty("phone.deny", "").isEmpty() ? new String[0] : System.getProperty("phone.deny").split(",");
        for (int i = 0; i < deny.length; i++) deny[i] = deny[i].contains(".") ? deny[i].trim() : "android.permission." + deny[i].trim();
        Device device = login == null || login.isEmpty() ? new Device().start(deny) : new Device().startLoggedIn(login, deny);
        System.out.println(device.screen());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            try {
                switch (w[0]) {
                    case "screen": break;
                    case "tap": device.tap(rest); break;
                    case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "item": device.item(w[1], Integer.parseInt(w[2])); break;
                    case "back": device.back(); break;
                    case "scroll": device.scroll(w[1]); break;
                    case "wait": {
                        // the screens' clock moves on, and as much real time passes for work on other threads
                        long end = System.currentTimeMillis() + Long.parseLong(w[1]);
                        device.waitMs(Long.parseLong(w[1]));
                        device.until(() -> System.currentTimeMillis() >= end, Long.parseLong(w[1]));
                        break;
                    }
                    case "shot": device.shot(rest); break;
                    case "gps": device.gps(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "photo": device.photo(); break;
                    case "video": device.video(); break;
                    case "uploads": stubserver.StubServer.ensureRunning().uploadsDown("down".equals(w[1])); break;
                    case "scan": device.scan(rest); break;
                    case "push": device.push(rest); break;
                    case "notification": device.notification(rest); break;
                    default: System.out.println("unknown command " + w[0]);
                }
            } catch (Exception | AssertionError e) {
                System.out.println("failed: " + e);
                e.printStackTrace(System.out);
            }
            System.out.println(device.screen());
        }
    }
}
