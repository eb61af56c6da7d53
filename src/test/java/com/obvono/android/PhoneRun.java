package com.obvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone and its user: starts the stand-in backend, boots the application that the manifest
 * names, launches the launcher activity as a phone would, prints each screen that shows (its
 * visible texts and the ids of its clickable views) and takes commands, one a line, from the file
 * named by -Dphone.script or from standard input:
 * <pre>
 *   tap ID|TEXT        touch a view by its id name or its text (ID:N or TEXT:N, the Nth such view)
 *   type ID TEXT       type into a field, found by its id name or hint (ID:N as above); {code:MOBILE} or
 *                      {code:E-MAIL} in TEXT stands for the code the backend last sent to that number or address
 *   scroll ID|TEXT     drag the list or scroll view that holds the view until it shows; a wheel's value: turn
 *                      the wheel (NumberPicker) that holds it to it (TEXT:N, the Nth such wheel)
 *   swipe left|right   swipe the pager in front
 *   key enter          the keyboard's action key (search, done) on the focused field
 *   back               the back key
 *   link URI           open a deep link (obvono://linkpage?msgRefType=..&amp;msgRefId=..&amp;msgRefStr=..)
 *   push K=V [K=V..]   deliver a push notification click with these extras (msgRefType=200 msgRefId=..)
 *   wait MS            let MS milliseconds of app time pass
 *   screen             print the screen
 *   quit
 * </pre>
 * Not matched by surefire's default includes; it runs only when asked for (README).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = PhoneRun.AppProcessFlow.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PhoneRun {

    static {
        // a service the app binds is created and bound, as Android does
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            Object port = Class.forName("shopbackend.ShopBackend").getMethod("start", int.class).invoke(null, 0);
            System.out.println("[phone] backend on 127.0.0.1:" + port);
        } catch (Exception e) {
            System.out.println("[phone] no backend: " + e);
        }
    }

    /**
     * FileDownloader's service runs in its own process (the manifest's {@code :filedownloader}), where its
     * handler takes the receiver of that process's {@code MessageSnapshotFlow}. Here both processes share one
     * JVM and so one flow: the service's handler would replace the app's gate, and the snapshots that it passes
     * to the app's callback would come back to it. So what the app's callback receives flows on in the app's
     * own flow, to the gate as in the app's process.
     */
    @org.robolectric.annotation.Implements(className = "com.liulishuo.filedownloader.FileDownloadServiceUIGuard$FileDownloadServiceCallback", isInAndroidSdk = false)
    public static class AppProcessFlow extends org.robolectric.shadows.ShadowBinder {
        private static final com.liulishuo.filedownloader.message.MessageSnapshotFlow APP = new com.liulishuo.filedownloader.message.MessageSnapshotFlow();

        static {
            APP.setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
        }

        @org.robolectric.annotation.Implementation
        protected void callback(com.liulishuo.filedownloader.message.MessageSnapshot snapshot) {
            APP.inflow(snapshot);
        }
    }

    /** The intent of the system's permission dialog and its extras (PackageManager's hidden names). */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Who started each activity of the stack, for its result. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private String shownSignature = "";
    private android.graphics.Bitmap frame;
    private String lastPrinted = "";
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        // frames come as app time passes, 60 a second, so an animation does not run app time on by itself
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[phone] application " + app.getClass().getName());
        gallery();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        try {
            start(launcher);
        } catch (Exception e) {
            System.out.println("[phone] the launcher did not start: " + e);
            return;
        }
        settle(3000);
        printScreen(false);

        String script = System.getProperty("phone.script");
        BufferedReader in = script == null || script.isEmpty() || script.equals("-")
                ? new BufferedReader(new InputStreamReader(System.in))
                : new BufferedReader(new FileReader(script));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String cmd = line.split("\\s+", 2)[0];
            String args = line.substring(cmd.length()).trim();
            try {
                if (cmd.equals("quit")) {
                    break;
                } else if (cmd.equals("screen")) {
                    printScreen(true);
                    continue;
                } else if (cmd.equals("tap")) {
                    tap(args);
                } else if (cmd.equals("type")) {
                    type(args);
                } else if (cmd.equals("scroll")) {
                    scroll(args);
                } else if (cmd.equals("swipe") && (args.equals("left") || args.equals("right"))) {
                    swipe(args.equals("left"));
                } else if (cmd.equals("key") && args.equals("enter")) {
                    keyEnter();
                } else if (cmd.equals("back")) {
                    back();
                } else if (cmd.equals("link") && !args.isEmpty()) {
                    start(new Intent(Intent.ACTION_VIEW, Uri.parse(args)));
                } else if (cmd.equals("push")) {
                    push(args);
                } else if (cmd.equals("wait") && args.matches("\\d+")) {
                    settle(Long.parseLong(args));
                } else {
                    System.out.println("[phone] unknown command");
                    continue;
                }
                settle(2000);
            } catch (Exception e) {
                // the app crashed on the command or while time passed: say where, and go on
                System.out.println("[phone] crash:");
                (e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
            }
            printScreen(false);
        }
        in.close();
    }

    // ---- the phone: activities, time, input ----

    private void start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
            allow(intent);
            return;
        }
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                System.out.println("[phone] no activity for " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (bringToFront(cls, intent)) {
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
            closeFinished();
        }
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        if (below != null) {
            callers.put(controller.get(), below.get());
        }
        try {
            controller.setup();
        } catch (RuntimeException e) {
            System.out.println("[phone] " + cls.getSimpleName() + " crashed:");
            e.printStackTrace(System.out);
            stack.remove(controller);
            callers.remove(controller.get());
            if (below != null) {
                below.resume();
            }
            return;
        }
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /**
     * The phone's gallery: a few photos (plain pixels) on its shared storage, which is mounted, and
     * the system's media store that lists them, as the camera and the media scanner leave them.
     */
    private static void gallery() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Object[][] photos = { // folder, name, width, height, colour
                {Environment.DIRECTORY_DCIM + "/Camera", "IMG_20240501_101500.jpg", 640, 480, 0xFF3F7FBF},
                {Environment.DIRECTORY_DCIM + "/Camera", "IMG_20240502_183000.jpg", 480, 640, 0xFFBF5F3F},
                {Environment.DIRECTORY_PICTURES + "/Screenshots", "Screenshot_20240503_090000.png", 411, 891, 0xFF5FAF5F}};
        long taken = 1714558500000L;
        for (Object[] p : photos) {
            File dir = new File(Environment.getExternalStorageDirectory(), (String) p[0]);
            File file = new File(dir, (String) p[1]);
            dir.mkdirs();
            android.graphics.Bitmap pixels = android.graphics.Bitmap.createBitmap((int) p[2], (int) p[3], android.graphics.Bitmap.Config.ARGB_8888);
            pixels.eraseColor((int) p[4]);
            boolean png = file.getName().endsWith(".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                pixels.compress(png ? android.graphics.Bitmap.CompressFormat.PNG : android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, png ? "image/png" : "image/jpeg");
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.WIDTH, pixels.getWidth());
            row.put(MediaStore.MediaColumns.HEIGHT, pixels.getHeight());
            row.put(MediaStore.MediaColumns.ORIENTATION, 0);
            row.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
            row.put(MediaStore.MediaColumns.DATE_TAKEN, taken += 86400000L);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        System.out.println("[phone] gallery: " + photos.length + " photos");
    }

    /** The system's media store of images: a table with its columns, queried as MediaStore.Images.Media.EXTERNAL_CONTENT_URI answers. */
    public static final class MediaStoreProvider extends android.content.ContentProvider {
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER,"
                    + " width INTEGER, height INTEGER, orientation INTEGER, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)");
            return true;
        }

        private static boolean images(Uri uri) {
            return uri.getPathSegments().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPathSegments());
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return images(uri) ? db.query("images", projection, selection, args, null, null, order) : null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return images(uri) ? android.content.ContentUris.withAppendedId(uri, db.insert("images", null, values)) : null;
        }

        @Override
        public String getType(Uri uri) {
            return images(uri) ? "vnd.android.cursor.dir/image" : null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The system's permission dialog, answered as by a user who allows: the activity that asks
     * pauses under it, gets the permissions granted, and resumes.
     */
    private void allow(Intent request) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("[phone] allowed: " + String.join(", ", names));
        ActivityController<? extends Activity> asking = top();
        asking.pause();
        Intent answer = new Intent(REQUEST_PERMISSIONS).putExtra(PERMISSION_NAMES, names)
                .putExtra(PERMISSION_RESULTS, new int[names.length]); // all PERMISSION_GRANTED (0)
        shadowOf(asking.get()).receiveResult(request, Activity.RESULT_OK, answer);
        asking.resume();
    }

    /** A singleTask or singleTop activity already running gets the intent instead of a new instance. */
    private boolean bringToFront(Class<? extends Activity> cls, Intent intent) throws Exception {
        int mode = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && !clearTop
                && !(mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && top() != null && top().get().getClass() == cls)) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).get().finish();
                }
                closeFinished();
                ActivityController<? extends Activity> c = stack.get(i);
                c.pause();
                c.newIntent(intent);
                c.resume();
                return true;
            }
        }
        return false;
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Lets app time pass in steps, starting the activities the app asks for and closing finished
     * ones. Once another activity has come on top and had its 500 ms to fill, time stops there, so
     * that the user can act on a page that would close by itself.
     */
    private void settle(long appMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity before = top() == null ? null : top().get();
        long passed = 0;
        long changedAt = -1;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(0, next); // Robolectric hands the latest first
            }
            if (changedAt >= 0 && (!started.isEmpty() || top() != null && top().get().isFinishing())) {
                printScreen(false); // a screen that goes before its 500 ms is printed as it leaves
                changedAt = -1;
            }
            for (Intent next : started) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            closeFinished();
            // a screen that shows is printed once it has had 500 ms to fill
            String signature = signature();
            if (!signature.equals(shownSignature)) {
                shownSignature = signature;
                changedAt = passed;
            }
            if (changedAt >= 0 && (passed - changedAt >= 500 || passed >= appMillis)) {
                boolean newPage = top() != null && top().get() != before;
                if (newPage && !awaitQuiet()) {
                    continue; // the page goes on to another
                }
                printScreen(false);
                changedAt = -1;
                if (newPage) {
                    break;
                }
            }
            if (passed >= appMillis) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            passed += 100;
        }
    }

    /**
     * Waits in real time, letting app time pass one frame at a time, until no request is on its
     * way, no animator runs and the screen has not changed for 300 ms (at most 3 s and 60 frames),
     * so that the backend's answers are in and shown. False when the page starts another or closes.
     */
    private boolean awaitQuiet() throws InterruptedException {
        String last = null;
        for (int quiet = 0, i = 0; quiet < 6 && i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame, to lay out what came in
            drawFrame();
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || top().get().isFinishing()) {
                return false;
            }
            String now = screenText() + System.identityHashCode(ShadowToast.getLatestToast());
            quiet = now.equals(last) && !requestRunning() && !animating() ? quiet + 1 : 0;
            last = now;
            Thread.sleep(50);
        }
        return true;
    }

    /** Whether an animator runs (such as a list's item animation, while an old row still lies over its new one). */
    private static boolean animating() {
        try {
            return (int) android.animation.AnimationHandler.class.getMethod("getAnimationCount").invoke(null) > 0;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** Whether a request of the app is on its way: OkHttp names the thread of a running call after its URL. */
    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Draws the windows as the screen would, so that scrolls and animations that step in draw() go on. */
    private void drawFrame() {
        for (View w : windows()) {
            if (w.getWidth() > 0 && w.getHeight() > 0) {
                if (frame == null || frame.getWidth() < w.getWidth() || frame.getHeight() < w.getHeight()) {
                    frame = android.graphics.Bitmap.createBitmap(w.getWidth(), w.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                }
                try {
                    w.draw(new android.graphics.Canvas(frame));
                } catch (RuntimeException e) {
                    // a view that cannot draw off a real surface
                }
            }
        }
    }

    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!c.get().isDestroyed()) {
                    // only what still runs is paused and stopped: one below the top was when the next came over it
                    androidx.lifecycle.Lifecycle.State s = c.get() instanceof androidx.lifecycle.LifecycleOwner
                            ? ((androidx.lifecycle.LifecycleOwner) c.get()).getLifecycle().getCurrentState() : androidx.lifecycle.Lifecycle.State.RESUMED;
                    if (s.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                        c.pause();
                    }
                    if (s.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                        c.stop();
                    }
                    c.destroy();
                }
                Activity caller = callers.remove(c.get());
                ActivityController<? extends Activity> t = top();
                if (wasTop && t != null && !t.get().isFinishing()) {
                    t.restart();
                }
                deliverResult(c.get(), caller);
                if (wasTop && t != null && !t.get().isFinishing()) {
                    t.resume();
                }
            }
        }
    }

    /** An activity started for a result hands its result to the one that started it. */
    private void deliverResult(Activity finished, Activity caller) {
        if (caller == null || caller.isDestroyed()) {
            return;
        }
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            java.lang.reflect.Method m = instrumentation.getClass().getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            m.setAccessible(true);
            Object target = m.invoke(instrumentation, finished.getIntent());
            Field code = target.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            if ((int) code.get(target) >= 0) {
                shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
        } catch (Exception e) {
            // not started for a result
        }
    }

    /** The back key goes to the front window that takes keys: a dialog or pop-up over the page first. */
    private void back() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && (((android.view.WindowManager.LayoutParams)
                    w.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue; // a toast, or a window that takes no keys
            }
            long now = android.os.SystemClock.uptimeMillis();
            w.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
            w.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
            return;
        }
    }

    private void push(String args) throws Exception {
        Map<String, String> extras = new HashMap<>();
        for (String kv : args.split("\\s+")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                extras.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        Class<?> msgClass = Class.forName("com.xiaomi.mipush.sdk.MiPushMessage");
        Object message = msgClass.getConstructor().newInstance();
        msgClass.getMethod("setExtra", Map.class).invoke(message, extras);
        // the push service's broadcast of a clicked notification, to the receiver the manifest registers for it
        Class<?> receiverClass = Class.forName("com.xiaomi.mipush.sdk.PushMessageReceiver");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent((String) receiverClass.getField("ACTION_RECEIVE_MESSAGE").get(null))
                .setPackage(app.getPackageName())
                .putExtra((String) receiverClass.getField("EXTRA_MESSAGE").get(null), (java.io.Serializable) message)
                .putExtra((String) receiverClass.getField("EXTRA_NOTIFICATION_CLICKED").get(null), true));
    }

    /** A finger on the view: down and up at the centre of what shows of it, through its window. */
    private void tap(String what) {
        View v = find(what, false, false);
        if (v == null) {
            System.out.println(find(what, false, true) == null ? "[phone] nothing to tap: " + what
                    : "[phone] not on the screen (scroll to it): " + what);
            return;
        }
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        if (!c.isEnabled()) {
            System.out.println("[phone] disabled: " + what);
            return;
        }
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        if (!reaches(v)) {
            System.out.println("[phone] another view lies over " + what);
        }
        // a window above takes the touch where it lies, and anywhere while it is touch-modal (a dialog)
        int[] at = new int[2];
        v.getRootView().getLocationOnScreen(at);
        float x = r.exactCenterX() + at[0];
        float y = r.exactCenterY() + at[1];
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && windows.get(i) != v.getRootView(); i--) {
            View w = windows.get(i);
            int flags = w.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) w.getLayoutParams()).flags : 0;
            w.getLocationOnScreen(at);
            boolean inside = x >= at[0] && y >= at[1] && x < at[0] + w.getWidth() && y < at[1] + w.getHeight();
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (inside || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0)) {
                System.out.println("[phone] a dialog lies over " + what);
                new Finger(w, x - at[0], y - at[1]).up(60);
                return;
            }
        }
        new Finger(v.getRootView(), r.exactCenterX(), r.exactCenterY()).up(60);
    }

    /** Whether a touch at the centre of what shows of v goes to v, to a view inside it or to the row that holds it. */
    private static boolean reaches(View v) {
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) {
            return false;
        }
        View hit = touched(v.getRootView(), r.centerX(), r.centerY());
        return within(hit, v) || hit != null && within(v, hit);
    }

    /** The view that takes a touch at (x, y) of the window: the topmost one there that acts on touches or scrolls. */
    private static View touched(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ())); // stable: drawing order within one Z
            for (int i = children.size() - 1; i >= 0; i--) {
                View hit = touched(children.get(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() || shadowOf(v).getOnTouchListener() != null
                || v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1) ? v : null;
    }

    /** "ID TEXT": the field is found by its id name or hint, which may hold spaces. */
    private void type(String args) {
        for (int i = args.indexOf(' '); i > 0; i = args.indexOf(' ', i + 1)) {
            View v = find(args.substring(0, i).trim(), true, false);
            if (v instanceof EditText) {
                String text = codes(args.substring(i + 1).trim());
                if (text != null) {
                    v.requestFocus();
                    ((EditText) v).setText(text);
                    ((EditText) v).setSelection(((EditText) v).length());
                }
                return;
            }
        }
        System.out.println("[phone] no field: " + args);
    }

    /** "{code:MOBILE}" or "{code:E-MAIL}" becomes the code that the backend stand-in last sent to that number or address. */
    private static String codes(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{code:([^}\\s]+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Object code = null;
            try {
                code = Class.forName("shopbackend.ShopBackend").getMethod("lastCode", String.class).invoke(null, m.group(1));
            } catch (Exception e) {
                // no backend
            }
            if (code == null) {
                System.out.println("[phone] no code was sent to " + m.group(1));
                return null;
            }
            m.appendReplacement(out, code.toString());
        }
        return m.appendTail(out).toString();
    }

    /** The keyboard's action key on the focused field: its IME action, or a new line where it has none. */
    private void keyEnter() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View f = windows.get(i).findFocus();
            if (f instanceof TextView && f.onCheckIsTextEditor() && f.isEnabled()) {
                android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
                android.view.inputmethod.InputConnection ic = f.onCreateInputConnection(info);
                if ((info.imeOptions & android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                    ic.commitText("\n", 1);
                } else {
                    ic.performEditorAction(info.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                }
                return;
            }
        }
        System.out.println("[phone] no field has the keyboard");
    }

    /**
     * A thumb drags the list or scroll view holding the view until the view shows whole; a view
     * that the list has not made yet is looked for while the list in front is dragged on to its end.
     */
    private void scroll(String what) throws Exception {
        if (find(what, false, true) == null && turnWheel(what)) {
            return;
        }
        View front = null; // the list dragged on while the view is not made yet
        for (int drags = 0; drags < 40; drags++) {
            View v = find(what, false, true);
            View holder = v != null ? scroller(v) : front != null ? front : (front = frontScroller());
            Rect box = new Rect();
            if (holder != null) {
                holder.getGlobalVisibleRect(box);
            }
            Rect seen = new Rect();
            boolean shows = v != null && v.getGlobalVisibleRect(seen);
            boolean reached = shows && reaches(v);
            if (reached && (seen.height() >= v.getHeight() || seen.height() >= box.height())) {
                return;
            }
            if (holder == null) {
                System.out.println(v == null ? "[phone] nothing to scroll to: " + what : "[phone] nothing scrolls to: " + what);
                return;
            }
            int move = -box.height() * 2 / 3; // the content's move: up, for what lies below
            if (v != null) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                int top = box.top + 10;
                int bottom = box.bottom - 10;
                View cover = shows && !reached ? touched(v.getRootView(), seen.centerX(), seen.centerY()) : null;
                if (cover != null && !within(cover, holder)) { // a bar over the list: the view must come out from under it
                    int[] c = new int[2];
                    cover.getLocationInWindow(c);
                    if (c[1] > box.centerY()) {
                        bottom = Math.min(bottom, c[1] - 10);
                    } else {
                        top = Math.max(top, c[1] + cover.getHeight() + 10);
                    }
                }
                move = at[1] < top ? top - at[1] : bottom - Math.min(at[1] + v.getHeight(), at[1] + bottom - top);
            }
            if (move == 0 || !holder.canScrollVertically(move < 0 ? 1 : -1) && drags > 0) {
                System.out.println("[phone] the list ends before " + what + (shows ? ", another view lies over it" : ""));
                return;
            }
            if (!thumb(holder, box, move)) {
                System.out.println("[phone] no room on the list to drag it");
                return;
            }
            settle(300); // what the list loads at its end comes in
        }
        System.out.println("[phone] still not on the screen: " + what);
    }

    /**
     * A thumb turns the wheel (NumberPicker) in front that holds the value (TEXT:N, the Nth such wheel) to it:
     * it drags the wheel up (on to later values) or down by one or two values at a time, holds still and lifts.
     */
    private boolean turnWheel(String what) throws Exception {
        int nth = 1;
        int colon = what.lastIndexOf(':');
        if (colon > 0 && what.substring(colon + 1).matches("\\d+")) {
            nth = Integer.parseInt(what.substring(colon + 1));
            what = what.substring(0, colon);
        }
        final String value = what;
        List<View> wheels = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            collect(windows.get(i), v -> v instanceof android.widget.NumberPicker && wheelIndex((android.widget.NumberPicker) v, value) >= 0, wheels);
        }
        if (wheels.size() < nth) {
            return false;
        }
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) wheels.get(nth - 1);
        int slop = android.view.ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        for (int drags = 0; drags < 100; drags++) {
            int to = wheelIndex(wheel, value);
            int by = to - wheel.getValue(); // values to go: the finger goes up for later ones
            if (by == 0) {
                return true;
            }
            Rect box = new Rect();
            if (!wheel.isEnabled() || !wheel.getGlobalVisibleRect(box)) {
                System.out.println("[phone] the wheel does not turn: " + what);
                return true;
            }
            float move = Math.signum(by) * (Math.min(Math.abs(by), 2) * box.height() / 3f + slop);
            Finger f = new Finger(wheel.getRootView(), box.exactCenterX(), box.exactCenterY() + move / 2);
            f.move(box.exactCenterX(), box.exactCenterY() - move / 2, 12, 16);
            f.move(box.exactCenterX(), box.exactCenterY() - move / 2, 1, 150);
            f.up(16);
            int before = to - by;
            settle(1000); // the wheel settles on a value
            if (wheel.getValue() == before) {
                System.out.println("[phone] the wheel does not turn: " + what);
                return true;
            }
        }
        System.out.println("[phone] the wheel is not at " + what + " yet");
        return true;
    }

    /** The wheel's value that shows the text, or -1. */
    private static int wheelIndex(android.widget.NumberPicker p, String text) {
        for (int v = p.getMinValue(); v <= p.getMaxValue(); v++) {
            if (text.equals(wheelText(p, v))) {
                return v;
            }
        }
        return -1;
    }

    /** A value as the wheel draws it: its displayed value, else the number as its formatter writes it. */
    private static String wheelText(android.widget.NumberPicker p, int value) {
        String[] shown = p.getDisplayedValues();
        if (shown != null) {
            return value - p.getMinValue() < shown.length ? shown[value - p.getMinValue()] : "";
        }
        try {
            Field f = android.widget.NumberPicker.class.getDeclaredField("mFormatter");
            f.setAccessible(true);
            Object formatter = f.get(p);
            return formatter != null ? ((android.widget.NumberPicker.Formatter) formatter).format(value) : String.valueOf(value);
        } catch (ReflectiveOperationException e) {
            return String.valueOf(value);
        }
    }

    /** The shown views inside v that are such views, in drawing order. */
    private static void collect(View v, java.util.function.Predicate<View> such, List<View> out) {
        if (!shown(v)) {
            return;
        }
        if (such.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), such, out);
        }
    }

    /**
     * A thumb goes down on the list where no bar lies over it and drags the content by move
     * (down if positive), plus the touch slop, then holds still before it lifts, so no fling.
     */
    private static boolean thumb(View holder, Rect box, int move) {
        int slop = android.view.ViewConfiguration.get(holder.getContext()).getScaledTouchSlop();
        int edge = box.height() / 10;
        int from = move < 0 ? box.bottom - edge : box.top + edge;
        while (from > box.top && from < box.bottom && !within(touched(holder.getRootView(), box.centerX(), from), holder)) {
            from += move < 0 ? -10 : 10;
        }
        int room = move < 0 ? from - box.top - edge : box.bottom - edge - from;
        if (room <= slop) {
            return false;
        }
        float to = from + Integer.signum(move) * Math.min(Math.abs(move) + slop, room);
        Finger f = new Finger(holder.getRootView(), box.centerX(), from);
        f.move(box.centerX(), to, 12, 16);
        f.move(box.centerX(), to, 1, 150);
        f.up(16);
        return true;
    }

    private static boolean within(View v, View group) {
        for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) {
            if (a == group) {
                return true;
            }
        }
        return false;
    }

    /** The nearest view around v that scrolls vertically. */
    private static View scroller(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)) {
                return (View) p;
            }
        }
        return null;
    }

    /** The largest view on the front window that scrolls down, else one that scrolls at all. */
    private View frontScroller() {
        View down = largest(v -> v instanceof ViewGroup && v.canScrollVertically(1));
        return down != null ? down : largest(v -> v instanceof ViewGroup && v.canScrollVertically(-1));
    }

    /** A swipe across the pager in front: left pages on, right pages back. */
    private void swipe(boolean left) {
        View pager = largest(v -> v instanceof androidx.viewpager.widget.ViewPager && v.canScrollHorizontally(left ? 1 : -1));
        if (pager == null) {
            System.out.println("[phone] no pager to swipe " + (left ? "left" : "right"));
            return;
        }
        Rect box = new Rect();
        pager.getGlobalVisibleRect(box);
        float edge = box.width() / 10f;
        float y = box.exactCenterY();
        Finger f = new Finger(pager.getRootView(), left ? box.right - edge : box.left + edge, y);
        f.move(left ? box.left + edge : box.right - edge, y, 8, 12);
        f.up(12);
    }

    /** The largest shown view of the front window that is such a view. */
    private View largest(java.util.function.Predicate<View> such) {
        List<View> windows = windows();
        List<View> views = new ArrayList<>(windows.subList(Math.max(0, windows.size() - 1), windows.size()));
        View best = null;
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (!shown(v)) {
                continue;
            }
            if (such.test(v) && (best == null || area(v) > area(best))) {
                best = v;
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                views.add(((ViewGroup) v).getChildAt(j));
            }
        }
        return best;
    }

    private static int area(View v) {
        Rect r = new Rect();
        return v.getGlobalVisibleRect(r) ? r.width() * r.height() : 0;
    }

    /** A finger on a window: down, moved, up; each step lets app time pass, as a hand takes it. */
    private static final class Finger {
        private final View root;
        private final long downTime = android.os.SystemClock.uptimeMillis();
        private float x;
        private float y;

        Finger(View root, float x, float y) {
            this.root = root;
            this.x = x;
            this.y = y;
            send(MotionEvent.ACTION_DOWN);
        }

        void move(float toX, float toY, int steps, long stepMillis) {
            float fromX = x;
            float fromY = y;
            for (int i = 1; i <= steps; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
                x = fromX + (toX - fromX) * i / steps;
                y = fromY + (toY - fromY) * i / steps;
                send(MotionEvent.ACTION_MOVE);
            }
        }

        void up(long afterMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
            send(MotionEvent.ACTION_UP);
        }

        private void send(int action) {
            MotionEvent e = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchPointerEvent(e);
            e.recycle();
        }
    }

    /**
     * The view with that id name, text or (a field's) hint, dialogs first; "WHAT:N" takes the Nth
     * such view. Only views on the screen, or also those that a scroll would bring into it.
     */
    private View find(String what, boolean byIdOnly, boolean offScreenToo) {
        int nth = 1;
        int colon = what.lastIndexOf(':');
        if (colon > 0 && what.substring(colon + 1).matches("\\d+")) {
            nth = Integer.parseInt(what.substring(colon + 1));
            what = what.substring(0, colon);
        }
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            find(windows.get(i), what, byIdOnly, offScreenToo, found);
        }
        if (!offScreenToo) { // what a finger reaches first, before the same view of a page that lies under another
            found.sort((a, b) -> Boolean.compare(!reaches(a), !reaches(b)));
        }
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private void find(View v, String what, boolean byIdOnly, boolean offScreenToo, List<View> found) {
        if (!(offScreenToo ? inReach(v) : shown(v))) {
            return;
        }
        if (what.equals(idName(v)) || !byIdOnly && plainTapTarget(v) && what.equals(texts(v))
                || (v instanceof TextView && (!byIdOnly && what.contentEquals(((TextView) v).getText())
                || v instanceof EditText && ((TextView) v).getHint() != null && what.contentEquals(((TextView) v).getHint())))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), what, byIdOnly, offScreenToo, found);
            }
        }
    }

    /** Visible and, once laid out, on the screen (not a pager's other page, not scrolled away). */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (!v.isLaidOut() || v.getGlobalVisibleRect(new Rect()));
    }

    /** Visible, and above or below the screen rather than beside it (not a pager's other page). */
    private static boolean inReach(View v) {
        if (v.getVisibility() != View.VISIBLE || !v.isLaidOut()) {
            return v.getVisibility() == View.VISIBLE;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + v.getWidth() > 0 && at[0] < v.getRootView().getWidth();
    }

    /** A view that a tap acts on: clickable with a click or touch listener, or an item of a list that takes item clicks. */
    private static boolean tappable(View v) {
        return v.isClickable() && (v.hasOnClickListeners() || shadowOf(v).getOnTouchListener() != null)
                || v.getParent() instanceof android.widget.AdapterView
                && ((android.widget.AdapterView<?>) v.getParent()).getOnItemClickListener() != null;
    }

    /** A tappable view with no id name of its own and no tappable view inside it: a plain row or tab. */
    private static boolean plainTapTarget(View v) {
        return tappable(v) && idName(v) == null && v instanceof ViewGroup && !hasClickable((ViewGroup) v);
    }

    private static boolean hasClickable(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (tappable(c) || c.isClickable() && c instanceof android.widget.CompoundButton
                    || c instanceof ViewGroup && hasClickable((ViewGroup) c)) {
                return true;
            }
        }
        return false;
    }

    /** The windows on screen, bottom first: the top activity, then its dialogs and pop-ups. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        ActivityController<? extends Activity> t = top();
        View decor = t == null ? null : t.get().getWindow().getDecorView();
        if (decor != null) {
            out.add(decor);
        }
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            Field f = wmg.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(global))) {
                Activity owner = owner(v.getContext());
                if (v != decor && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE
                        && (owner == null ? !isActivityDecor(v) : t != null && owner == t.get())) {
                    out.add(v);
                }
            }
        } catch (Exception e) {
            System.out.println("[phone] windows: " + e);
        }
        return out;
    }

    private static Activity owner(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private boolean isActivityDecor(View v) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == v) {
                return true;
            }
        }
        return v.getClass().getName().equals("com.android.internal.policy.DecorView")
                && v.getContext().getClass().getName().endsWith("DecorContext");
    }

    /** What is on screen: the top activity, its windows and its shown fragments. */
    private String signature() {
        StringBuilder sb = new StringBuilder();
        ActivityController<? extends Activity> t = top();
        if (t != null) {
            sb.append(System.identityHashCode(t.get())).append(fragments(t.get()));
        }
        for (View w : windows()) {
            sb.append(' ').append(System.identityHashCode(w));
        }
        return sb.toString();
    }

    /** The shown fragments, innermost last: " [Outer > Inner]". */
    private static String fragments(Activity a) {
        if (!(a instanceof androidx.fragment.app.FragmentActivity)) {
            return "";
        }
        List<String> names = new ArrayList<>();
        collectFragments(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager(), "", names);
        return names.isEmpty() ? "" : " [" + String.join(", ", names) + "]";
    }

    private static void collectFragments(androidx.fragment.app.FragmentManager fm, String prefix, List<String> out) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f.isVisible() && f.getUserVisibleHint() && !f.getClass().getName().startsWith("androidx.")
                    && !f.getClass().getName().startsWith("com.tbruyelle.")) {
                String name = prefix + f.getClass().getSimpleName();
                int before = out.size();
                collectFragments(f.getChildFragmentManager(), name + " > ", out);
                if (out.size() == before) {
                    out.add(name);
                }
            }
        }
    }

    // ---- printing ----

    private void printScreen(boolean always) {
        StringBuilder sb = new StringBuilder(screenText());
        android.widget.Toast latest = ShadowToast.getLatestToast();
        if (latest != null && latest != lastToast) {
            sb.append("--- toast: ").append(toastText()).append('\n');
            lastToast = latest;
        }
        String text = sb.toString();
        if (always || !text.equals(lastPrinted)) {
            System.out.print(text);
            lastPrinted = text;
        }
    }

    /** The screen as printed: the top activity with its fragments, then each window's views. */
    private String screenText() {
        StringBuilder sb = new StringBuilder();
        ActivityController<? extends Activity> t = top();
        sb.append("=== screen: ").append(t == null ? "(none)" : t.get().getClass().getSimpleName() + fragments(t.get())).append(" ===\n");
        for (View w : windows()) {
            if (t == null || w != t.get().getWindow().getDecorView()) {
                sb.append("--- dialog ---\n");
            }
            walk(w, sb);
        }
        return sb.toString();
    }

    /** The latest toast's text, also from a toast that shows its own view. */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return texts(toast.getView());
    }

    /** The texts shown inside a view, on one line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collectTexts(v, sb);
        return sb.toString().trim().replace('\n', ' ');
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (!shown(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private void walk(View v, StringBuilder sb) {
        if (!shown(v)) {
            return;
        }
        if (plainTapTarget(v) && !texts(v).isEmpty()) {
            sb.append("  [tap] ").append(texts(v)).append('\n');
            return;
        }
        if (v instanceof android.widget.NumberPicker) { // a wheel draws its values; the one in its middle is chosen
            android.widget.NumberPicker p = (android.widget.NumberPicker) v;
            sb.append("  [wheel").append(idName(v) == null ? "" : " #" + idName(v)).append("] ").append(wheelText(p, p.getValue())).append('\n');
            return;
        }
        String id = idName(v);
        boolean clickable = tappable(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean hasText = text != null && text.toString().trim().length() > 0;
        if (v instanceof android.widget.CompoundButton) {
            sb.append(((android.widget.CompoundButton) v).isChecked() ? "  [checked" : "  [unchecked");
            sb.append(id == null ? "" : " #" + id).append("]").append(hasText ? " " + text : "").append('\n');
        } else if (hasText || (clickable && id != null) || v instanceof EditText) {
            sb.append(v instanceof EditText ? "  [field" : clickable ? "  [tap" : "  [");
            if (id != null) {
                sb.append(" #").append(id);
            }
            sb.append("]");
            if (hasText) {
                sb.append(' ').append(text.toString().replace('\n', ' '));
            } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
                sb.append(" (").append(((EditText) v).getHint()).append(')');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), sb);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
