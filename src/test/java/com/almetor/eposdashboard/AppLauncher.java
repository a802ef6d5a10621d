// Stand-in for the phone: runs the app under Robolectric and shows it in a window (not a test; see below).
package com.almetor.eposdashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.services.ApiUrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's stand-in for running the app under Robolectric (Robolectric's simulator is not served).
 * NOT A TEST: Surefire's default pattern does not match it; it runs only when named:
 *
 *   mvn -B test -Dtest=AppLauncher [-Dapp.host=127.0.0.1:8080] [-Dapp.run.seconds=8]
 *   Xvfb :99 &  DISPLAY=:99 mvn -B test -Dtest=AppLauncher [-Dapp.host=...] [-Dapp.window.seconds=N]
 *
 * As Android would: Robolectric makes the manifest's Application (AppControl); the launcher activity
 * is built from the launch intent, and every activity the app starts is built and shown in turn (a
 * finished activity gives way to the next started one, or to the previous one still alive). Started
 * services are created and started, ACTION_TIME_TICK is sent each minute, the manifest's permissions
 * are granted at start and a permission request gets the answer Android gives (undeclared: denied).
 * The main looper runs in step with wall-clock time: the app uses java.util.Timer threads and Volley,
 * whose results come back through the main looper.
 *
 * -Dapp.host=HOST:PORT is stored as the app's host setting the way the login screen's host field does.
 *
 * With a display, a window shows the screen (the activity, its dialogs and popups placed by their
 * gravity, dimming, a showing toast) and the last toast in a status line. Click = tap, press held
 * 0.5 s or more = long press, drag or mouse wheel = swipe, typed keys go to the focused field
 * (Backspace, Enter, Tab and arrows too), Esc = Back, Ctrl+Q = quit. The window stays until closed, or
 * for -Dapp.window.seconds=N; one window pixel is one dp (-Dapp.window.scale=S to change).
 * Without a display (or with -Dapp.window.seconds=0) it runs for -Dapp.run.seconds (default 8).
 * Each new screen, and the screen a second after each input, is written to
 * target/screenshots/NNN-Activity[-Dialog].png (screen pixels).
 * All Android work happens on this thread (the main looper's); other threads only queue input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppLauncher {

    /** Time from a screen change or an input until its screenshot is taken. */
    private static final long SHOT_DELAY_MS = 1000L;
    /**
     * A mouse press held this long is sent as a long press; the touch itself then lasts the
     * platform's long-press timeout plus 100 ms.
     */
    private static final long LONG_PRESS_MS = 500;
    /**
     * Set at class load; log times count from here.
     */
    private static final long STARTED = wall();

    /** One input from the window, in screen pixels. */
    private static final class Input {
        /**
         * Which fields a kind uses: tap and longpress use x, y; swipe uses all four coordinates;
         * text uses ch; key uses keyCode.
         */
        final String kind;          // tap, longpress, swipe, text, key, back, quit
        final float x, y, x2, y2;
        final char ch;
        final int keyCode;

        Input(String kind, float x, float y, float x2, float y2, char ch, int keyCode) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.x2 = x2;
            this.y2 = y2;
            this.ch = ch;
            this.keyCode = keyCode;
        }

        @Override
        public String toString() {
            switch (kind) {
                case "tap": case "longpress": return kind + " " + (int) x + "," + (int) y;
                case "swipe": return "swipe " + (int) x + "," + (int) y + " -> " + (int) x2 + "," + (int) y2;
                case "text": return "text '" + ch + "'";
                case "key": return "key " + keyName(keyCode);
                default: return kind;
            }
        }
    }

    /**
     * Used only to make logged key inputs readable; unknown codes print as numbers.
     */
    private static String keyName(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL: return "Backspace";
            case KeyEvent.KEYCODE_FORWARD_DEL: return "Delete";
            case KeyEvent.KEYCODE_ENTER: return "Enter";
            case KeyEvent.KEYCODE_TAB: return "Tab";
            case KeyEvent.KEYCODE_DPAD_LEFT: return "Left";
            case KeyEvent.KEYCODE_DPAD_RIGHT: return "Right";
            case KeyEvent.KEYCODE_DPAD_UP: return "Up";
            case KeyEvent.KEYCODE_DPAD_DOWN: return "Down";
            default: return String.valueOf(keyCode);
        }
    }

    /** One activity of the app's task, with the lifecycle state the phone has given it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * True from the start because setup() leaves a new activity resumed.
         */
        boolean resumed = true;
        boolean stopped = false;
        /**
         * 0 until then; removeFinished uses it for its 200 ms grace.
         */
        long finishSeen;            // wall time the activity was first seen finishing

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private Application app;
    private int width, height;
    private float density;
    /**
     * Bottom first; the last entry is the activity on screen.
     */
    private final List<Screen> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final BlockingQueue<Input> inputs = new LinkedBlockingQueue<>();
    private final AtomicBoolean windowClosed = new AtomicBoolean();
    /**
     * One key per activity instance and permission list, so the same request is answered once.
     */
    private final Set<String> answeredPermissionRequests = new HashSet<>();
    /**
     * Shared by all services and increased before each start, so every startCommand gets a new id
     * from 1 up.
     */
    private int serviceStartId;

    /**
     * Wall time the looper clock was last moved to.
     */
    private long lastWall;
    /**
     * Wall time in whole minutes; a new value sends ACTION_TIME_TICK.
     */
    private long lastMinute;
    private Toast lastToast;
    private String toastText = "";
    private long toastUntil;

    private File shotDir;
    private int shotCount;
    private String lastScreenKey = "";
    /**
     * 0 when no screenshot is due.
     */
    private long shotDue;

    // the window (null when headless); written by this thread, read by Swing
    private JFrame frame;
    private JLabel status;
    private float scale;
    private String title;
    /**
     * Volatile because Swing paints it from its own thread.
     */
    private volatile BufferedImage shownImage;

    @Test
    public void launch() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        log("application " + app.getClass().getName() + ", screen " + width + "x" + height + " px, density " + density);

        applyHostProperty();
        // Granted before the launch so the first activity already holds the declared permissions.
        shadowOf(app).grantPermissions(declaredPermissions());
        prepareShotDir();

        boolean window = openWindow();
        // -1 when not given; 0 means no window at all (openWindow refuses), so it then runs for
        // app.run.seconds.
        int windowSeconds = Integer.getInteger("app.window.seconds", -1);
        // A window with no positive limit runs until closed.
        long runMillis = window
                ? (windowSeconds > 0 ? windowSeconds * 1000L : Long.MAX_VALUE)
                : Integer.getInteger("app.run.seconds", 8) * 1000L;

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        }
        startActivity(launch);

        long start = wall();
        lastWall = start;
        // The first ACTION_TIME_TICK is sent when the next minute begins, not at start.
        lastMinute = start / 60000;
        long lastPaint = 0;
        Throwable crash = null;
        try {
            while (!windowClosed.get() && wall() - start < runMillis && !stack.isEmpty()) {
                // The 50 ms wait bounds how long the looper can go unrun while no input comes.
                Input input = inputs.poll(50, TimeUnit.MILLISECONDS);
                if (input != null) {
                    if (input.kind.equals("quit")) {
                        break;
                    }
                    log("input: " + input);
                    handle(input);
                    shotDue = wall() + SHOT_DELAY_MS;
                }
                // Looper first, so work it runs that starts or finishes activities is picked up by
                // followApp in the same turn.
                runLooper();
                followApp();
                checkToast();

                String key = screenKey();
                if (!key.equals(lastScreenKey)) {
                    lastScreenKey = key;
                    log("screen: " + describeWindows());
                    shotDue = wall() + SHOT_DELAY_MS;
                }
                // the display: drawn every 100 ms in the window, and when something changed without
                // it, since sliding and scrolling (drawers, pagers) only move on as they are drawn
                if (wall() - lastPaint >= 100 && (frame != null || displayDirty())) {
                    BufferedImage image = render();
                    if (frame != null) {
                        showInWindow(image);
                    }
                    lastPaint = wall();
                }
                if (shotDue != 0 && wall() >= shotDue) {
                    writeShot();
                }
            }
            // A shot still pending when the run ends is written rather than lost.
            if (shotDue != 0 && !stack.isEmpty()) {
                writeShot();
            }
            if (stack.isEmpty()) {
                log("the app has closed its last screen");
            }
        } catch (RuntimeException | Error e) {
            // the phone would show "the app has stopped"
            crash = e;
            log("THE APP CRASHED: " + e);
            e.printStackTrace(System.out);
            if (frame != null) {
                SwingUtilities.invokeLater(() -> status.setText("The app crashed: " + e));
                while (!windowClosed.get() && wall() - start < runMillis) {
                    Thread.sleep(200);
                }
            }
        } finally {
            if (frame != null) {
                // Disposed on the Swing thread, and waited for, before this method returns.
                SwingUtilities.invokeAndWait(() -> frame.dispose());
            }
        }
        if (crash != null) {
            throw crash;
        }
    }

    // ---- the app's host setting -------------------------------------------------------------

    /** -Dapp.host=HOST:PORT is stored and applied the way the login screen's host field does it. */
    private void applyHostProperty() {
        // A missing or blank property leaves the stored host unchanged.
        String host = System.getProperty("app.host", "").trim();
        if (host.isEmpty()) {
            log("host: " + ApiUrl.getCurrentHost() + " (no -Dapp.host given)");
            return;
        }
        AppControl.preferenceHelper.setApplicationHost(host);
        ApiUrl.setCurrentHost(host);
        ApiUrl.initHost();
        log("host set to " + host + ": " + ApiUrl.API_URL);
    }

    // ---- activities and services, as Android runs them --------------------------------------

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Starts the activities and services the app asked for, and removes finished activities. */
    private void followApp() {
        Intent next;
        // Every queued start is built before finished activities are removed, so a start and a
        // finish made in the same turn see the new activity first.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(next);
        }
        removeFinished();
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        // Several minutes passing between turns still send only one tick.
        long minute = wall() / 60000;
        if (minute != lastMinute) {
            lastMinute = minute;
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
    }

    private void startActivity(Intent intent) {
        // A permission request arrives as a started intent; it is answered instead of being built
        // as an activity.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            answerPermissionRequest();
            return;
        }
        Class<? extends Activity> cls = componentClass(intent, Activity.class);
        if (cls == null) {
            log("not an activity of this app, ignored: " + intent);
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK counts only together with NEW_TASK, as on Android; the finished activities
        // are dropped at once below, as none of them will be the top.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen s : stack) {
                s.activity().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Finishes the nearest matching activity and everything above it; a new instance is
            // then built, not the old one reused.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls) {
                    for (int j = i; j < stack.size(); j++) {
                        stack.get(j).activity().finish();
                    }
                    break;
                }
            }
        }
        Screen previous = top();
        if (previous != null) {
            // The outgoing screen's pending shot is taken while it is still the one drawn.
            shootPending();
            // Android's order: the old activity pauses, the new one is created and resumed, and
            // only then is the old one stopped.
            pause(previous);
        }
        log("start activity " + cls.getSimpleName());
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup()));
        shotDue = wall() + SHOT_DELAY_MS;
        if (previous != null) {
            stop(previous);
        }
        removeFinished();
    }

    /**
     * Destroys finished activities; if the top one went, the one below comes back. An activity is
     * taken away only once it has been seen finishing a little while: the app may finish it on
     * another thread (the splash's Timer) right after starting the next one, and that start must be
     * seen first, or the phone would fall back to the previous activity or close the app.
     */
    private void removeFinished() {
        Screen oldTop = top();
        for (Screen s : new ArrayList<>(stack)) {
            if (!s.activity().isFinishing()) {
                continue;
            }
            // Timed from the first turn it is seen finishing.
            if (s.finishSeen == 0) {
                s.finishSeen = wall();
            }
            // Only the top activity gets the 200 ms grace; a finished one below it is removed at
            // once.
            if (wall() - s.finishSeen >= 200 || s != oldTop) {
                // The top going away means the screen changes, so its pending shot is taken first.
                if (s == top()) {
                    shootPending();
                }
                log("finish activity " + s.activity().getClass().getSimpleName());
                stop(s);
                s.controller.destroy();
                stack.remove(s);
            }
        }
        Screen newTop = top();
        // Only when the top changed; an unchanged top is left as it is.
        if (newTop != null && newTop != oldTop) {
            if (newTop.stopped) {
                // A stopped activity is restarted before it is resumed, as Android brings one
                // back.
                newTop.controller.restart();
                newTop.stopped = false;
            }
            if (!newTop.resumed) {
                newTop.controller.resume().topActivityResumed(true).windowFocusChanged(true);
                newTop.resumed = true;
            }
            log("back to activity " + newTop.activity().getClass().getSimpleName());
        }
    }

    private void pause(Screen s) {
        if (s.resumed) {
            s.controller.pause();
            s.resumed = false;
        }
    }

    private void stop(Screen s) {
        // Always paused before stopped, as on Android; both steps are skipped if already done.
        pause(s);
        if (!s.stopped) {
            s.controller.stop();
            s.stopped = true;
        }
    }

    /** The manifest's uses-permission list; the phone grants these at install. */
    private String[] declaredPermissions() {
        try {
            String[] declared = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // A manifest with no uses-permission yields an empty list, not null.
            return declared == null ? new String[0] : declared;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the top activity's permission request as the phone does: permissions the manifest
     * declares are allowed, others are denied (Android denies them without asking). A request the
     * activity repeats unchanged is not answered again, so an app that asks again on each denial
     * does not loop.
     */
    private void answerPermissionRequest() {
        Screen top = top();
        // With no activity, or no recorded request, nothing is answered.
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top.activity()).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Keyed by activity identity, so a new instance of the same activity asking the same thing
        // is answered again.
        String key = System.identityHashCode(top.activity()) + Arrays.toString(request.requestedPermissions);
        if (!answeredPermissionRequests.add(key)) {
            log("permission request repeated, not answered again: " + Arrays.toString(request.requestedPermissions));
            return;
        }
        List<String> declared = Arrays.asList(declaredPermissions());
        int[] results = new int[request.requestedPermissions.length];
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            if (declared.contains(permission)) {
                // Granted as well as reported, so later permission checks agree with the answer.
                shadowOf(app).grantPermissions(permission);
                results[i] = PackageManager.PERMISSION_GRANTED;
            } else {
                denied.add(permission);
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        log("permission request answered; denied (not in the manifest): " + denied);
        // delivered the way Android does, which also ends the activity's pending request
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(top.activity()).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
    }

    private void startService(Intent intent) {
        Class<? extends Service> cls = componentClass(intent, Service.class);
        if (cls == null) {
            log("not a service of this app, ignored: " + intent);
            return;
        }
        // A service already running gets another startCommand with the new intent; it is not
        // created twice.
        for (ServiceController<? extends Service> running : services) {
            if (running.get().getClass() == cls) {
                running.withIntent(intent).startCommand(0, ++serviceStartId);
                return;
            }
        }
        log("start service " + cls.getSimpleName());
        services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++serviceStartId));
    }

    /** The app's class an intent names (explicitly, or by resolving it), or null if it is not the app's. */
    private <T> Class<? extends T> componentClass(Intent intent, Class<T> kind) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; the result carries
            // activityInfo or serviceInfo by kind.
            ResolveInfo info = kind == Activity.class
                    ? app.getPackageManager().resolveActivity(intent, 0)
                    : app.getPackageManager().resolveService(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            } else if (info != null && info.serviceInfo != null) {
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
        }
        // Unresolved intents and other apps' components (a browser, a dialer) give null and are
        // ignored.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(component.getClassName());
            // A class of the wrong kind also gives null.
            return kind.isAssignableFrom(cls) ? cls.asSubclass(kind) : null;
        } catch (ClassNotFoundException e) {
            // A component the manifest names but the build lacks ends the run with this message.
            throw new IllegalStateException(component.getClassName() + " is not compiled (is it still excluded in pom.xml?)", e);
        }
    }

    // ---- time -------------------------------------------------------------------------------

    /** Real time (java.time is not touched by Robolectric's clock). */
    private static long wall() {
        return Instant.now().toEpochMilli();
    }

    /** Runs the main looper and moves its clock forward by the wall time that has passed. */
    private void runLooper() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long now = wall();
        // At least 1 ms each turn, so the looper clock can run slightly ahead of wall time;
        // touch() also moves it on by the gesture's length.
        long passed = Math.max(1, now - lastWall);
        lastWall = now;
        // Work already due runs before the clock moves, then everything due within the passed
        // time.
        looper.idle();
        looper.idleFor(Duration.ofMillis(passed));
    }

    /** Runs the main looper for the given time at once (as if the user waited). */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // ---- windows on the screen --------------------------------------------------------------

    /**
     * The windows to show, bottom first: the top activity's window, then its dialogs and popups
     * (windows with its token, or sub-windows of those).
     */
    private List<View> windows() {
        List<View> result = new ArrayList<>();
        Screen top = top();
        if (top == null) {
            return result;
        }
        View decor = top.activity().getWindow().getDecorView();
        result.add(decor);
        Set<IBinder> tokens = new HashSet<>();
        // Dialogs carry the activity's token; it is taken from both the layout params and the
        // attached window.
        if (decor.getLayoutParams() instanceof WindowManager.LayoutParams) {
            tokens.add(((WindowManager.LayoutParams) decor.getLayoutParams()).token);
        }
        tokens.add(decor.getWindowToken());
        Set<View> otherDecors = new HashSet<>();
        for (Screen s : stack) {
            // peekDecorView does not create a decor for activities that never had one; other
            // activities' windows are left out.
            otherDecors.add(s.activity().getWindow().peekDecorView());
        }
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view == decor || otherDecors.contains(view) || !(view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            // Hidden or not yet laid out windows are skipped.
            if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
                continue;
            }
            if (lp.token == null || tokens.contains(lp.token)) {
                result.add(view);
                // A popup carries the token of the window it hangs from, so popups over a dialog
                // count too; a sub-window is found only if its parent came earlier in the list.
                tokens.add(view.getWindowToken());
            }
        }
        return result;
    }

    /**
     * Where the window manager puts a window: by its gravity and x/y within the screen, or within
     * its parent window for a sub-window (popups). Robolectric itself leaves every window at 0,0,
     * so a wrap-content dialog would sit in the corner instead of the centre.
     */
    private int[] position(View window) {
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect container = new Rect(0, 0, width, height);
        // A sub-window is placed within its parent's frame, found recursively.
        if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            for (View parent : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (parent != window && parent.getWindowToken() == lp.token) {
                    int[] at = position(parent);
                    container.set(at[0], at[1], at[0] + parent.getWidth(), at[1] + parent.getHeight());
                    break;
                }
            }
        }
        // Gravity 0 means top-left; START and END are resolved left to right.
        int gravity = lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR);
        Rect frame = new Rect();
        // Example: a 760x1050 centred dialog on the 822x1462 px screen (411x731 dp at density 2)
        // lands at (822-760)/2 = 31, (1462-1050)/2 = 206.
        Gravity.apply(gravity, window.getWidth(), window.getHeight(), container, lp.x, lp.y, frame);
        return new int[] {frame.left, frame.top};
    }

    private static Dialog dialogOf(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().peekDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    /** A short name for a window: the dialog's class, "Popup", or the activity's class. */
    private String windowName(View window) {
        Dialog dialog = dialogOf(window);
        if (dialog != null) {
            Class<?> cls = dialog.getClass();
            // A dialog made as an anonymous subclass is named by its nearest named superclass.
            while (cls.isAnonymousClass()) {
                cls = cls.getSuperclass();
            }
            return cls.getSimpleName();
        }
        // top() is not null here: windows() is empty when the stack is.
        if (window == top().activity().getWindow().peekDecorView()) {
            return top().activity().getClass().getSimpleName();
        }
        return window.getClass().getSimpleName().contains("Popup") ? "Popup" : window.getClass().getSimpleName();
    }

    /** Changes when the activity or the set of windows over it changes. */
    private String screenKey() {
        StringBuilder key = new StringBuilder();
        for (View window : windows()) {
            // Identity of the windows only; changes inside a window do not change the key.
            key.append(System.identityHashCode(window)).append(' ');
        }
        return key.toString();
    }

    /** The windows on the screen, e.g. "MainActivity + DatePickerDialog at 31,206 760x1050". */
    private String describeWindows() {
        StringBuilder text = new StringBuilder();
        for (View window : windows()) {
            int[] at = position(window);
            text.append(text.length() == 0 ? "" : " + ").append(windowName(window));
            // A full-screen window at 0,0 is listed by name alone.
            if (at[0] != 0 || at[1] != 0 || window.getWidth() != width || window.getHeight() != height) {
                text.append(" at ").append(at[0]).append(',').append(at[1])
                        .append(' ').append(window.getWidth()).append('x').append(window.getHeight());
            }
        }
        return text.toString();
    }

    private String screenName() {
        List<View> windows = windows();
        // Bottom and topmost window only, e.g. "MainActivity-DatePickerDialog"; used in screenshot
        // file names.
        String name = windows.isEmpty() ? "empty" : windowName(windows.get(0));
        if (windows.size() > 1) {
            name += "-" + windowName(windows.get(windows.size() - 1));
        }
        return name;
    }

    // ---- input ------------------------------------------------------------------------------

    private void handle(Input input) {
        switch (input.kind) {
            case "tap":
                touch(input.x, input.y, input.x, input.y, 50);
                break;
            case "longpress":
                // 100 ms beyond the timeout so the press surely counts as long.
                touch(input.x, input.y, input.x, input.y, ViewConfiguration.getLongPressTimeout() + 100);
                break;
            case "swipe":
                touch(input.x, input.y, input.x2, input.y2, 200);
                break;
            case "text":
                typeChar(input.ch);
                break;
            case "key":
                pressKey(focusedWindow(), input.keyCode);
                break;
            case "back":
                back();
                break;
            default:
                break;
        }
        // The result of an input is run at once, so the next input meets the updated screen.
        runLooper();
        followApp();
    }

    /** The window that gets keys: the topmost one that can take focus (not e.g. an error popup). */
    private View focusedWindow() {
        List<View> windows = windows();
        // Stops above index 0: the activity window is the fallback even if marked not focusable.
        for (int i = windows.size() - 1; i > 0; i--) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows.get(i).getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return windows.isEmpty() ? null : windows.get(0);
    }

    /**
     * A finger goes down at (x, y), moves to (x2, y2) over the given time and goes up. The touch goes
     * to the topmost window that takes it: the one under the finger, or a modal one above it.
     */
    private void touch(float x, float y, float x2, float y2, long millis) {
        List<View> windows = windows();
        View target = null;
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            int[] at = position(window);
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + window.getWidth() && y < at[1] + window.getHeight();
            int flags = lp == null ? 0 : lp.flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            // A window that is neither NOT_TOUCH_MODAL nor NOT_FOCUSABLE, such as a plain dialog,
            // takes touches outside itself too.
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            // The activity window, at index 0, takes whatever no window above took.
            if (inside || modal || i == 0) {
                target = window;
                break;
            }
            // Windows passed over that watch outside touches get ACTION_OUTSIDE, which popups use
            // to close.
            if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                long now = SystemClock.uptimeMillis();
                dispatch(window, at, MotionEvent.ACTION_OUTSIDE, now, now, x, y);
            }
        }
        if (target == null) {
            return;
        }
        int[] at = position(target);
        long down = SystemClock.uptimeMillis();
        dispatch(target, at, MotionEvent.ACTION_DOWN, down, down, x, y);
        boolean moves = x != x2 || y != y2;
        // A swipe is sent as 10 moves; a tap or long press just waits. Example: a 200 ms swipe
        // moves every 20 ms.
        int steps = moves ? 10 : 1;
        for (int i = 1; i <= steps; i++) {
            // Moves the looper clock, which SystemClock follows under Robolectric, so gesture
            // timing sees the time pass.
            idleFor(millis / steps);
            if (moves) {
                float f = i / (float) steps;
                dispatch(target, at, MotionEvent.ACTION_MOVE, down, SystemClock.uptimeMillis(), x + (x2 - x) * f, y + (y2 - y) * f);
            }
        }
        dispatch(target, at, MotionEvent.ACTION_UP, down, SystemClock.uptimeMillis(), x2, y2);
    }

    private static void dispatch(View window, int[] at, int action, long downTime, long time, float x, float y) {
        // Coordinates are made relative to the window's top-left.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x - at[0], y - at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A typed character goes to the focused field as a soft keyboard would send it. */
    private void typeChar(char ch) {
        View window = focusedWindow();
        View focus = window == null ? null : window.findFocus();
        if (focus != null && focus.onCheckIsTextEditor()) {
            // Sent like a soft keyboard's text, so input filters and watchers see it.
            InputConnection connection = focus.onCreateInputConnection(new EditorInfo());
            if (connection != null) {
                connection.commitText(String.valueOf(ch), 1);
                return;
            }
            if (focus instanceof TextView) {
                ((TextView) focus).append(String.valueOf(ch));
                return;
            }
        }
        // Otherwise keys from the virtual keyboard map; a character it cannot type gives null and
        // is dropped.
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] {ch});
        if (events != null && window != null) {
            for (KeyEvent event : events) {
                window.dispatchKeyEvent(event);
            }
        }
    }

    private static void pressKey(View window, int keyCode) {
        if (window == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Down and up at the same moment, so the key never counts as held.
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /** Back: to the focused dialog, or the activity, or else (a popup) as the Back key. */
    private void back() {
        View window = focusedWindow();
        if (window == null) {
            return;
        }
        Dialog dialog = dialogOf(window);
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (window == top().activity().getWindow().peekDecorView()) {
            top().activity().onBackPressed();
        } else {
            pressKey(window, KeyEvent.KEYCODE_BACK);
        }
    }

    // ---- toasts -----------------------------------------------------------------------------

    private void checkToast() {
        // Each new Toast object is noticed once; a null text means a custom view.
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            toastText = text == null ? "(custom toast)" : text;
            // Shown for 3.5 s when long, 2 s when short.
            toastUntil = wall() + (toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
            log("toast: " + toastText);
        }
    }

    // ---- drawing ----------------------------------------------------------------------------

    private boolean displayDirty() {
        for (View window : windows()) {
            if (window.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /** Draws the screen as the phone shows it: the windows bottom up, dimming, and a showing toast. */
    private BufferedImage render() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if (lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Dims everything below before the window is drawn; e.g. dimAmount 0.6 gives alpha
                // 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int[] at = position(window);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        if (wall() < toastUntil) {
            drawToast(canvas, toastText);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        // Alpha is dropped; the black background keeps every pixel opaque anyway.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }

    private void drawToast(Canvas canvas, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Sizes are dp times density: at density 2, 14 sp text is 28 px.
        paint.setTextSize(14 * density);
        // Leaves 32 dp each side; at density 2 that is 822 - 128 = 694 px.
        float maxWidth = width - 64 * density;
        text = TextUtils.ellipsize(text, new android.text.TextPaint(paint), maxWidth, TextUtils.TruncateAt.END).toString();
        float textWidth = paint.measureText(text);
        float padX = 16 * density, padY = 10 * density;
        float bottom = height - 64 * density;
        RectF box = new RectF((width - textWidth) / 2 - padX, bottom - paint.getTextSize() - 2 * padY,
                (width + textWidth) / 2 + padX, bottom);
        paint.setColor(Color.argb(0xE0, 0x32, 0x32, 0x32));
        canvas.drawRoundRect(box, 20 * density, 20 * density, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, (width - textWidth) / 2, bottom - padY - paint.descent(), paint);
    }

    private void prepareShotDir() {
        shotDir = new File("target/screenshots");
        shotDir.mkdirs();
        // Only numbered shots are deleted; other files in the directory stay.
        File[] old = shotDir.listFiles((dir, name) -> name.matches("\\d{3}-.*\\.png"));
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }

    /** A screen about to be replaced gets its due screenshot now, however short it was shown. */
    private void shootPending() {
        if (shotDue != 0) {
            writeShot();
        }
    }

    private void writeShot() {
        // Cleared first, so a failed write is not retried every turn.
        shotDue = 0;
        shotCount++;
        // e.g. "003-MainActivity-DatePickerDialog.png"; the number only grows within a run.
        File file = new File(shotDir, String.format("%03d-%s.png", shotCount, screenName()));
        try {
            ImageIO.write(render(), "png", file);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        log("screenshot " + file.getPath());
    }

    // ---- the window -------------------------------------------------------------------------

    /** Opens the window if there is a display and it is wanted; returns whether it is open. */
    private boolean openWindow() throws Exception {
        String display = System.getenv("DISPLAY");
        if (display == null || display.isEmpty() || Integer.getInteger("app.window.seconds", -1) == 0) {
            log("no window (no DISPLAY or app.window.seconds=0): writing screenshots only");
            return false;
        }
        // Set before AWT is first asked whether it is headless.
        System.setProperty("java.awt.headless", "false");
        if (GraphicsEnvironment.isHeadless()) {
            log("no window (headless Java): writing screenshots only");
            return false;
        }
        // The default of 1/density makes one window pixel one dp: at density 2, scale 0.5 and an
        // 822x1462 screen in a 411x731 window.
        scale = Float.parseFloat(System.getProperty("app.window.scale", String.valueOf(1 / density)));
        title = app.getApplicationInfo().loadLabel(app.getPackageManager()) + " (Robolectric)";
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame(title);
            JPanel screen = new JPanel() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // Read once, as this thread may swap it mid-paint.
                    BufferedImage image = shownImage;
                    if (image != null) {
                        Graphics2D g2 = (Graphics2D) g;
                        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        g2.drawImage(image, 0, 0, Math.round(width * scale), Math.round(height * scale), null);
                    }
                }
            };
            screen.setPreferredSize(new Dimension(Math.round(width * scale), Math.round(height * scale)));
            screen.setFocusable(true);
            MouseAdapter mouse = new MouseAdapter() {
                private int pressX, pressY;
                private long pressWhen;

                @Override
                public void mousePressed(java.awt.event.MouseEvent e) {
                    pressX = e.getX();
                    pressY = e.getY();
                    pressWhen = e.getWhen();
                    // The panel needs focus to receive the key events.
                    screen.requestFocusInWindow();
                }

                @Override
                public void mouseReleased(java.awt.event.MouseEvent e) {
                    float x = pressX / scale, y = pressY / scale;
                    // Over 10 window pixels of travel (x plus y) is a swipe; otherwise the hold
                    // time decides.
                    if (Math.abs(e.getX() - pressX) + Math.abs(e.getY() - pressY) > 10) {
                        inputs.add(new Input("swipe", x, y, e.getX() / scale, e.getY() / scale, ' ', 0));
                    } else if (e.getWhen() - pressWhen >= LONG_PRESS_MS) {
                        inputs.add(new Input("longpress", x, y, x, y, ' ', 0));
                    } else {
                        inputs.add(new Input("tap", x, y, x, y, ' ', 0));
                    }
                }

                @Override
                public void mouseWheelMoved(MouseWheelEvent e) {
                    float x = e.getX() / scale, y = e.getY() / scale;
                    // 120 dp per wheel notch; turning down moves the finger up, so the content
                    // scrolls down. At density 2 one notch is 240 px.
                    float distance = (float) e.getPreciseWheelRotation() * 120 * density;
                    // Kept on the screen so the finger never leaves it.
                    float y2 = Math.max(0, Math.min(height - 1, y - distance));
                    inputs.add(new Input("swipe", x, y, x, y2, ' ', 0));
                }
            };
            screen.addMouseListener(mouse);
            screen.addMouseWheelListener(mouse);
            screen.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(java.awt.event.KeyEvent e) {
                    char c = e.getKeyChar();
                    // Control characters, DEL and Ctrl combinations are not text; the keys among
                    // them that matter arrive through keyPressed.
                    if (c >= ' ' && c != 127 && !e.isControlDown()) {
                        inputs.add(new Input("text", 0, 0, 0, 0, c, 0));
                    }
                }

                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                    if (e.getKeyCode() == java.awt.event.KeyEvent.VK_Q && e.isControlDown()) {
                        // The flag ends the loop; the queued quit wakes its wait at once.
                        windowClosed.set(true);
                        inputs.add(new Input("quit", 0, 0, 0, 0, ' ', 0));
                        return;
                    }
                    int code;
                    switch (e.getKeyCode()) {
                        case java.awt.event.KeyEvent.VK_ESCAPE: inputs.add(new Input("back", 0, 0, 0, 0, ' ', 0)); return;
                        case java.awt.event.KeyEvent.VK_BACK_SPACE: code = KeyEvent.KEYCODE_DEL; break;
                        case java.awt.event.KeyEvent.VK_DELETE: code = KeyEvent.KEYCODE_FORWARD_DEL; break;
                        case java.awt.event.KeyEvent.VK_ENTER: code = KeyEvent.KEYCODE_ENTER; break;
                        case java.awt.event.KeyEvent.VK_TAB: code = KeyEvent.KEYCODE_TAB; break;
                        case java.awt.event.KeyEvent.VK_LEFT: code = KeyEvent.KEYCODE_DPAD_LEFT; break;
                        case java.awt.event.KeyEvent.VK_RIGHT: code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
                        case java.awt.event.KeyEvent.VK_UP: code = KeyEvent.KEYCODE_DPAD_UP; break;
                        case java.awt.event.KeyEvent.VK_DOWN: code = KeyEvent.KEYCODE_DPAD_DOWN; break;
                        default: return;
                    }
                    inputs.add(new Input("key", 0, 0, 0, 0, ' ', code));
                }
            });
            screen.setFocusTraversalKeysEnabled(false);   // Tab goes to the app
            status = new JLabel(" ");
            frame.getContentPane().add(screen, BorderLayout.CENTER);
            frame.getContentPane().add(status, BorderLayout.SOUTH);
            // Closing disposes the window; the listener below ends the run.
            frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    windowClosed.set(true);
                    inputs.add(new Input("quit", 0, 0, 0, 0, ' ', 0));
                }
            });
            frame.pack();
            frame.setLocation(0, 0);
            frame.setVisible(true);
            screen.requestFocusInWindow();
        });
        log("window open at scale " + scale + " (screen pixel = window pixel / " + scale + "): click = tap, "
                + "hold 0.5 s = long press, drag/wheel = swipe, keys = typing, Esc = Back, Ctrl+Q = quit");
        return true;
    }

    private void showInWindow(BufferedImage image) {
        shownImage = image;
        // Read here, as Android state is touched only on this thread; Swing gets plain strings.
        String activity = top() == null ? "-" : top().activity().getClass().getSimpleName();
        String line = screenName() + (toastText.isEmpty() ? "" : "   |   toast: " + toastText);
        SwingUtilities.invokeLater(() -> {
            frame.setTitle(activity + " - " + title);
            status.setText(line);
            frame.repaint();
        });
    }

    private static void log(String message) {
        // Seconds since class load, one decimal.
        System.out.println(String.format("[AppLauncher %5.1fs] %s", (wall() - STARTED) / 1000.0, message));
    }
}
