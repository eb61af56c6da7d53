/*
 * Turns a server response of popup layers, plus an optional app-update prompt from the version
 * manager, into LayerDialog fragments queued in the AppSerialDialogManager singleton.
 * handleApiResponse parses the JSON and merges in the update entry through sortLayerList. It then
 * clears the queue and refills it through addToQueues and canShowLayerDialog. Finally it either
 * posts a LayerDialogStatusEvent for a forced update or asks the queue manager to process its
 * entries. Whether a layer was already shown is kept per id in SP, and a separate SP entry holds
 * the time a layer was last shown.
 */
package com.obvono.android.universallayer.manager;

import com.alibaba.fastjson.JSON;
import com.obvono.android.universallayer.LayerDialog;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.biz.resource.event.LayerDialogStatusEvent;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.io.SP;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.version.manager.VersionInfo;
import com.obvono.lib.version.manager.ZZVersionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LayerManager {

    private static final String LAYER_INFO_SHOW_TIME = "layerInfo_show_time";

    /**
     * The early return fires only when no layer parsed and no update is allowed, so a response
     * carrying just an update prompt still proceeds. The queue is cleared after the merged list is
     * built and before entries are added, so each call replaces whatever an earlier response
     * queued.
     */
    public static void handleApiResponse(String layerResultString, String version) {
        List<LayerInfo> layerInfoList = parseLayerInfoList(layerResultString);
        VersionInfo versionInfo = ZZVersionManager.getInstance().canShowUpdateVersion(version);
        if ((layerInfoList == null || layerInfoList.size() <= 0) && (versionInfo == null)) {
            if (LogUtils.DEBUG) {
                LogUtils.d("服务端返回数据出错，不处理");
            }
            return;
        }
        AppSerialDialogManager manager = AppSerialDialogManager.getInstance();
        List<LayerInfo> allValidLayerInfoList = sortLayerList(layerInfoList, versionInfo);
        manager.clearFragmentQueues();
        int validLayerCount = addToQueues(allValidLayerInfoList);
        if (validLayerCount > 0) {
            if (LogUtils.DEBUG) {
                LogUtils.d("有可用的弹层，手动触发立即先显示一个，总数量validLayerCount:" + validLayerCount);
            }
            // 如果是强更 则显示弹窗
            if (versionInfo != null && versionInfo.forceUpdate) {
                // For a forced update the queue is not processed here; the event is posted
                // instead, and the forced entry was added first because sortLayerList put it at
                // index 0.
                EventBus.getDefault().post(new LayerDialogStatusEvent(true));
            } else {
                manager.checkUnProcessFragmentQueues();
            }
        }
    }

    /**
     * Returns a new list, never null, so addToQueues can iterate it even when parsing failed.
     * Without an update entry the server order is kept unsorted. A forced update goes to index 0
     * with no sort. A non-forced one is appended and the whole list is sorted by LayerInfo's
     * natural ordering: server priorities 3,1 plus an update with priority 2 give 3,1,2, and
     * LayerInfo.compareTo decides the final order.
     */
    private static List<LayerInfo> sortLayerList(List<LayerInfo> layerInfoList, VersionInfo versionInfo) {
        List<LayerInfo> list = new ArrayList<>();
        if (layerInfoList != null) {
            list.addAll(layerInfoList);
        }

        if (versionInfo != null) {
            LayerInfo layerInfo = createLayerInfoWithVersion(versionInfo);
            if (versionInfo.forceUpdate) {
                list.add(0, layerInfo);
            } else {
                list.add(layerInfo);

                if (LogUtils.DEBUG) {
                    printPriority(list);
                }
                List<LayerInfo> sortList = new ArrayList<>();
                // A failure inside the sort is caught so the merged list is still returned and
                // queued.
                try {
                    Collections.sort(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (LogUtils.DEBUG) {
                    printPriority(list);
                }
            }
        }

        return list;
    }

    /**
     * Wraps the update prompt as a LayerInfo so it passes the same validity and shown-before
     * checks as server layers. The id joins version and force flag, e.g. 2.1.0 forced gives
     * 2.1.0_true, so forced and non-forced prompts for one version keep separate shown flags.
     */
    private static LayerInfo createLayerInfoWithVersion(VersionInfo versionInfo) {
        LayerInfo info = new LayerInfo();
        info.uniqueIdentification = "UPDATE_VERSION";
        info.id = StringUtils.append(versionInfo.version, "_", String.valueOf(versionInfo.forceUpdate));
        info.versionInfo = versionInfo;
        info.priority = versionInfo.priority;
        info.timeGap = versionInfo.timeGap;
        info.isShow = true;
        info.endTime = Double.MAX_VALUE;
        return info;
    }

    private static void printPriority(List<LayerInfo> list) {
        if (LogUtils.DEBUG) {
            if (list != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (LayerInfo info : list) {
                    stringBuilder.append(info.priority);
                    stringBuilder.append(",");
                }
                LogUtils.d("priority:" + stringBuilder.toString());
            }
        }
    }

    /**
     * Returns null when the input is null or fastjson throws; sortLayerList and the emptiness
     * check treat null like an empty list.
     */
    private static List<LayerInfo> parseLayerInfoList(String layerResultString) {
        List<LayerInfo> layerInfoList = null;
        if (layerResultString != null) {
            try {
                layerInfoList = JSON.parseArray(layerResultString, LayerInfo.class);
                if (LogUtils.DEBUG) {
                    String listStr = "null";
                    if (layerInfoList != null) {
                        listStr = layerInfoList.toString();
                    }
                    LogUtils.d("layerInfoList:" + listStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layerInfoList;
    }

    /**
     * 弹层添加到串行弹窗
     *
     * @return 有效layerInfo个数
     */
    private static int addToQueues(List<LayerInfo> layerInfoList) {
        int validLayerCount = 0;
        // canShowLayerDialog enqueues as a side effect, so the returned count equals the number of
        // fragments added here.
        for (LayerInfo layerInfo : layerInfoList) {
            layerInfo.canAddToMainController = true;
            layerInfo.onlyAddToMainController = true;
            layerInfo.continuousPopUp = false;
            if (layerInfo.isValid()) {
                if (canShowLayerDialog(layerInfo)) {
                    ++validLayerCount;
                }
            }
        }
        return validLayerCount;
    }

    /**
     * A layer with isShow false is not queued but is marked shown, so if the same id later arrives
     * with isShow true, getShowStatus returns true and it is still skipped.
     */
    private static boolean canShowLayerDialog(LayerInfo layerInfo) {
        if (layerInfo.isShow) {
            if (!getShowStatus(layerInfo)) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("添加layerInfo到串行队列，id:" + layerInfo.id);
                }
                LayerDialog fragment = LayerDialog.newInstance(layerInfo);
                AppSerialDialogManager.getInstance().addFragmentToQueues(fragment);
                return true;
            } else {
                if (LogUtils.DEBUG) {
                    LogUtils.d("该弹层已经弹出过，不再提示，id:" + layerInfo.id);
                }
            }
        } else {
            setShowStatus(layerInfo, true);
            if (LogUtils.DEBUG) {
                LogUtils.d("该弹层是不可显示状态，id:" + layerInfo.id);
            }
        }
        return false;
    }

    /**
     * Key is layerInfo_show_ plus the id, default false. An id failing StringUtils.isNotEmpty
     * returns true, so such a layer counts as shown and is never queued.
     */
    public static boolean getShowStatus(LayerInfo layerInfo) {
        boolean layerInfoShowStatus = true;
        if (StringUtils.isNotEmpty(layerInfo.id)) {
            layerInfoShowStatus = SP.getInstance(ProxyFactory.getContext()).getBoolean(String.format("layerInfo_show_%s", layerInfo.id), false);
        }
        return layerInfoShowStatus;
    }

    public static void setShowStatus(LayerInfo layerInfo, boolean isShow) {
        if (LogUtils.DEBUG) {
            LogUtils.d("设置弹出状态:" + isShow);
        }
        if (StringUtils.isNotEmpty(layerInfo.id)) {
            SP.getInstance(ProxyFactory.getContext())
                    .commit(String.format("layerInfo_show_%s", layerInfo.id), isShow);
        }
    }

    public static void test(boolean isUserGuide) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, 2);
        LayerInfo layerInfo = new LayerInfo();
        layerInfo.id = "1001";
        String md5 = "ac37e1f86e5a3c6f98be796b108caa78";
        layerInfo.md5 = md5;
        layerInfo.width = 690;
        layerInfo.height = 120;
        layerInfo.refType = 800;
        layerInfo.isShow = true;
        layerInfo.endTime = calendar.getTimeInMillis();
        layerInfo.uniqueIdentification = "";
        if (isUserGuide) {
            layerInfo.uniqueIdentification = "USER_GUIDE_V4";
        }
        layerInfo.refUrl = "https://m.shop.example/guide/new-user/v1";
    }

    /**
     * Last-show time in milliseconds; resetShowLayerTime writes 0, and getShowLayerTime also
     * returns 0 when nothing was stored.
     */
    public static void setShowLayerTime() {
        long currentTimeMillis = DateTimeUtils.currentRealTimeMillis();
        SP.getInstance(ProxyFactory.getContext()).commit(LAYER_INFO_SHOW_TIME, currentTimeMillis);
        if (LogUtils.DEBUG) {
            LogUtils.d("layerInfo_show_time:" + currentTimeMillis);
        }
    }

    public static void resetShowLayerTime() {
        SP.getInstance(ProxyFactory.getContext()).commit(LAYER_INFO_SHOW_TIME, 0L);
        if (LogUtils.DEBUG) {
            LogUtils.d("layerInfo_show_time:" + 0);
        }
    }

    public static long getShowLayerTime() {
        long time = SP.getInstance(ProxyFactory.getContext()).getLong(LAYER_INFO_SHOW_TIME, 0);
        if (LogUtils.DEBUG) {
            LogUtils.d("layerInfo_show_time:" + time);
        }
        return time;
    }
}
