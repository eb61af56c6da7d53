package com.obvono.lib.utils.immleaks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvono.lib.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * The InputMethodManager keeps the last served and focused views (mServedView / mNextServedView)
 * after their activity is destroyed, which holds the whole activity in memory. After each
 * activity is destroyed, the views that belong to it are cleared from the manager; the first
 * call also clears views of activities that are already destroyed.
 */
public class IMMLeaks {

    private static boolean installed;

    public static void fixFocusedViewLeak(Application application) {
        if (application == null || installed) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        final Field servedField;
        final Field nextServedField;
        try {
            servedField = InputMethodManager.class.getDeclaredField("mServedView");
            servedField.setAccessible(true);
            nextServedField = InputMethodManager.class.getDeclaredField("mNextServedView");
            nextServedField.setAccessible(true);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return;
        }
        installed = true;
        clear(imm, servedField, null);
        clear(imm, nextServedField, null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                clear(imm, servedField, activity);
                clear(imm, nextServedField, activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Clears the field when its view belongs to the given activity or to a destroyed one.
     */
    private static void clear(InputMethodManager imm, Field field, Activity activity) {
        try {
            synchronized (imm) {
                Object view = field.get(imm);
                if (!(view instanceof View)) {
                    return;
                }
                Activity owner = activityOf(((View) view).getContext());
                if (owner != null && (owner == activity || owner.isDestroyed())) {
                    field.set(imm, null);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
