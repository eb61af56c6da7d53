/*
 * Turns the back key into a press-twice-to-exit gesture. The first press shows a hint toast and
 * opens a three-second window. A second press inside that window finishes the activities
 * AppManager tracks, clears the image loader's memory cache and empties the shared SKU and box
 * maps in GlobalConstants. A Timer thread resets the press counter, so the counter is changed only
 * under this object's lock.
 */
package com.obvono.biz.show.main.wrapper;

import android.view.KeyEvent;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainWrapperExitHelper {
    /**
     * Presses counted in the current window: 0 means idle, 1 means the hint is up, and 2 or more
     * means exit already ran, so further presses do nothing until the timer resets it.
     */
    private int keyBackClickCount;

    /**
     * Returns true for the back key so the caller treats it as consumed; any other key returns
     * false and is left to normal handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleClickExit();
            return true;
        }
        return false;
    }

    private synchronized void doubleClickExit() {
        // The post-increment switches on the old value, so the first press takes case 0 and leaves
        // the count at 1.
        switch (keyBackClickCount++) {
            case 0:
                Toast toast = Toast.makeText(ProxyFactory.getContext(), R.string.biz_show_main_exit, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                final Timer timer = new Timer();
                // After 3000 ms the count returns to 0, so a second press later than that just
                // shows the hint again; the timer is then cancelled so its thread can end.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (MainWrapperExitHelper.this) {
                            keyBackClickCount = 0;
                        }
                        timer.cancel();
                    }
                }, 3000);
                break;
            case 1:
                AppManager.getAppManager().finishAllActivity();

                ZZImageloader.clearMemory(ProxyFactory.getContext());
                removeAllCache();
                break;
            default:
                break;
        }
    }

    /**
     *  移除所有sku,box关于缓存数据
     */
    private void removeAllCache() {
        // Each List value is cleared before the map itself, so a list still referenced elsewhere
        // is emptied too; values of other types are only dropped from the map.
        if (GlobalConstants.SkuConfirmDataMap != null && GlobalConstants.SkuConfirmDataMap.size() > 0) {
            for (Object obj : GlobalConstants.SkuConfirmDataMap.values()) {
                if (obj != null && obj instanceof List) {
                    ((List) obj).clear();
                }
            }
            GlobalConstants.SkuConfirmDataMap.clear();
        }
        if (GlobalConstants.BoxConfirmDataMap != null && GlobalConstants.BoxConfirmDataMap.size() > 0) {
            for (Object obj : GlobalConstants.BoxConfirmDataMap.values()) {
                if (obj != null && obj instanceof List) {
                    ((List) obj).clear();
                }
            }
            GlobalConstants.BoxConfirmDataMap.clear();
        }
    }

}
