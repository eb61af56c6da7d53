package com.obvono.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
 *   tap ID|TEXT        tap a view by its id name or its text (ID:N or TEXT:N, the Nth such view)
 *   type ID TEXT       type into a field, found by its id name or hint (ID:N as above)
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
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class PhoneRun {

    static {
        try {
            Object port = Class.forName("shopbackend.ShopBackend").getMethod("start", int.class).invoke(null, 0);
            System.out.println("[phone] backend on 127.0.0.1:" + port);
        } catch (Exception e) {
            System.out.println("[phone] no backend: " + e);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Who started each activity of the stack, for its result. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private String shownSignature = "";
    private android.graphics.Bitmap frame;
    private String lastPrinted = "";
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[phone] application " + app.getClass().getName());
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
            String[] parts = line.split("\\s+", 3);
            String cmd = parts[0];
            try {
                if (cmd.equals("quit")) {
                    break;
                } else if (cmd.equals("screen")) {
                    printScreen(true);
                    continue;
                } else if (cmd.equals("tap")) {
                    tap(line.substring(3).trim());
                } else if (cmd.equals("type") && parts.length == 3) {
                    type(parts[1], parts[2]);
                } else if (cmd.equals("back")) {
                    back();
                } else if (cmd.equals("link") && parts.length >= 2) {
                    start(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
                } else if (cmd.equals("push")) {
                    push(line.substring(4).trim());
                } else if (cmd.equals("wait") && parts.length >= 2) {
                    settle(Long.parseLong(parts[1]));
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

    /** Lets app time pass in steps, starting the activities the app asks for and closing finished ones. */
    private void settle(long appMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
                printScreen(false);
                changedAt = -1;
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
                    c.pause().stop().destroy();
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

    private void back() {
        ActivityController<? extends Activity> t = top();
        if (t != null) {
            t.get().onBackPressed();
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

    private void tap(String what) {
        View v = find(what, false);
        if (v == null) {
            System.out.println("[phone] nothing to tap: " + what);
            return;
        }
        // a text in a row or tab: the row or tab carries the click
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private void type(String id, String text) {
        View v = find(id, true);
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
        } else {
            System.out.println("[phone] no field: " + id);
        }
    }

    /** The view with that id name, text or (a field's) hint, dialogs first; "WHAT:N" takes the Nth such view. */
    private View find(String what, boolean byIdOnly) {
        int nth = 1;
        int colon = what.lastIndexOf(':');
        if (colon > 0 && what.substring(colon + 1).matches("\\d+")) {
            nth = Integer.parseInt(what.substring(colon + 1));
            what = what.substring(0, colon);
        }
        List<View> found = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            find(windows.get(i), what, byIdOnly, found);
        }
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private void find(View v, String what, boolean byIdOnly, List<View> found) {
        if (!shown(v)) {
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
                find(g.getChildAt(i), what, byIdOnly, found);
            }
        }
    }

    /** Visible and, once laid out, on the screen (not a pager's other page, not scrolled away). */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (!v.isLaidOut() || v.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A clickable view with no id name of its own and no clickable view inside it: a plain row or tab. */
    private static boolean plainTapTarget(View v) {
        return v.isClickable() && v.hasOnClickListeners() && idName(v) == null && v instanceof ViewGroup && !hasClickable((ViewGroup) v);
    }

    private static boolean hasClickable(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.isClickable() && (c.hasOnClickListeners() || c instanceof android.widget.CompoundButton)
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
        StringBuilder sb = new StringBuilder();
        ActivityController<? extends Activity> t = top();
        sb.append("=== screen: ").append(t == null ? "(none)" : t.get().getClass().getSimpleName() + fragments(t.get())).append(" ===\n");
        for (View w : windows()) {
            if (t == null || w != t.get().getWindow().getDecorView()) {
                sb.append("--- dialog ---\n");
            }
            walk(w, sb);
        }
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
        String id = idName(v);
        boolean clickable = v.isClickable() && v.hasOnClickListeners();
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
