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
 *   tap ID|TEXT        tap a view by its id name or its text
 *   type ID TEXT       type into a field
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
            } catch (Exception e) {
                System.out.println("[phone] " + e);
            }
            settle(2000);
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
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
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
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            closeFinished();
            if (passed >= appMillis) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            passed += 100;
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
                ActivityController<? extends Activity> t = top();
                if (wasTop && t != null && !t.get().isFinishing()) {
                    t.restart().resume();
                }
            }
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
        Class<?> receiverClass = Class.forName("com.obvono.android.push.XiaomiMessageReceiver");
        Object receiver = receiverClass.getConstructor().newInstance();
        receiverClass.getMethod("onNotificationMessageClicked", android.content.Context.class, msgClass)
                .invoke(receiver, RuntimeEnvironment.getApplication(), message);
    }

    private void tap(String what) {
        View v = find(what, false);
        if (v == null) {
            System.out.println("[phone] nothing to tap: " + what);
            return;
        }
        if (!v.performClick()) {
            // a row whose parent carries the click
            View p = v;
            while (p.getParent() instanceof View && !p.isClickable()) {
                p = (View) p.getParent();
            }
            p.performClick();
        }
    }

    private void type(String id, String text) {
        View v = find(id, true);
        if (v instanceof EditText) {
            ((EditText) v).setText(text);
        } else {
            System.out.println("[phone] no field: " + id);
        }
    }

    private View find(String what, boolean byIdOnly) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), what, byIdOnly);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View v, String what, boolean byIdOnly) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what.equals(idName(v)) || (!byIdOnly && v instanceof TextView && what.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), what, byIdOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The windows on screen, bottom first: activities and dialogs. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        try {
            Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
            Object global = wmg.getMethod("getInstance").invoke(null);
            Field f = wmg.getDeclaredField("mViews");
            f.setAccessible(true);
            for (View v : new ArrayList<>((List<View>) f.get(global))) {
                if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                    out.add(v);
                }
            }
        } catch (Exception e) {
            ActivityController<? extends Activity> t = top();
            if (t != null) {
                out.add(t.get().getWindow().getDecorView());
            }
        }
        return out;
    }

    // ---- printing ----

    private void printScreen(boolean always) {
        StringBuilder sb = new StringBuilder();
        ActivityController<? extends Activity> t = top();
        sb.append("=== screen: ").append(t == null ? "(none)" : t.get().getClass().getSimpleName()).append(" ===\n");
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View w = windows.get(i);
            boolean isTopActivity = t != null && w == t.get().getWindow().getDecorView();
            boolean isDialog = t == null || i > windows.indexOf(t.get().getWindow().getDecorView());
            if (!isTopActivity && !isDialog) {
                continue;
            }
            if (isDialog && !isTopActivity) {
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
        StringBuilder sb = new StringBuilder();
        collectTexts(toast.getView(), sb);
        return sb.toString().trim();
    }

    private static void collectTexts(View v, StringBuilder sb) {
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
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        boolean clickable = v.isClickable() && v.hasOnClickListeners();
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean hasText = text != null && text.toString().trim().length() > 0;
        if (hasText || (clickable && id != null) || v instanceof EditText) {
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
        if (v.getId() == View.NO_ID || v.getId() == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
