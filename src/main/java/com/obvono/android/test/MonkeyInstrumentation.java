/*
 * Drives automated UI testing by tracking activities and finishing those that stay open too long,
 * so a random-input run does not get stuck on one screen or task. The hooks for application
 * create, activity create, resume and destroy feed three shared records: an ordered list of live
 * activities with a parallel creation-time map keyed by list position, the last resumed activity,
 * and the first creation time for each task id. A handler started in callApplicationOnCreate
 * reruns checkActivityStatus every five seconds. Each run applies, in order, a per-screen limit, a
 * per-depth limit and a per-task limit. callApplicationOnCreate must run before the other hooks,
 * because it creates the collections they use.
 */
package com.obvono.android.test;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.obvono.biz.account.bind.BindActivity;
import com.obvono.biz.account.bindswitch.BindSwitchActivity;
import com.obvono.biz.account.bindwx.BindWechatActivity;
import com.obvono.biz.address.addressedit.AddressAddActivity;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.video.VideoPlayerActivity;
import com.obvono.lib.multimedia.video.VideoPlayerNewActivity;

import java.util.ArrayList;
import java.util.List;

public class MonkeyInstrumentation extends Instrumentation {

    private final static String TAG = "MONKEY_INSTRUMENT";
    /**
     * Period of the recurring check, 5000 ms.
     */
    private long checkTaskInterval = 5 * 1000;
    //顶层activit 存活时间
    private long topActivitySurvivalTime = 15 * 1000;
    //第一层时间
    private long stackActivitySurvivalTimeFirstLevel = 30 * 1000;
    //递增时间
    private long stackActivitySurvivalTimeIncremental = 30 * 1000;
    //taskId的存活时间
    private long taskSurvivalTime = 10 * 60 * 1000;

    private Handler handler = null;
    private ActivityManager activityManager = null;
    private List<Activity> activityList = null;
    /**
     * Maps a position in activityList to that activity's creation time. Keys must stay aligned
     * with list positions, and callActivityOnDestroy restores that alignment by shifting entries
     * down.
     */
    private SparseArray<Long> survivalTimeMap = null;

    private Activity currentActivity = null;
    private long currentActivitySurvivalTime = 0;

    /**
     * Task id to the time its first tracked activity was created. Entries are never removed here,
     * so a task keeps its original start time.
     */
    private SparseArray<Long> taskSurvivalTimeMap = null;

    @Override
    public void callApplicationOnCreate(Application app) {
        super.callApplicationOnCreate(app);
        handler = new Handler();
        activityList = new ArrayList<>();
        survivalTimeMap = new SparseArray<>();
        taskSurvivalTimeMap = new SparseArray<>();
        Log.e(TAG, "call application on create, app:" + app);
        postCheckTask();
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        super.callActivityOnCreate(activity, icicle);
        // to finish some activities
        somefinishActivity(activity);

        // The index is read before the add, so the new activity's time is stored at its own list
        // position. An activity just finished by somefinishActivity is still tracked until it is
        // destroyed.
        int index = activityList.size();
        activityList.add(activity);
        long now = System.currentTimeMillis();
        survivalTimeMap.put(index, now);
        int taskId = activity.getTaskId();
        Log.e(TAG, "create activity, activity:" + activity + ", taskId:" + taskId + ", index:" + index + ", now:" + now);
        long firstTime = taskSurvivalTimeMap.get(taskId, 0L);
        // Only the first activity seen in a task sets its start time, so later activities do not
        // extend the task's ten-minute limit.
        if (firstTime == 0) {
            taskSurvivalTimeMap.put(taskId, now);
        }
    }

    private void somefinishActivity(Activity activity) {
        // Finishes instances of the listed screens right after creation, plus two more matched by
        // simple class name because those classes are not imported. A null activity fails every
        // test and is left alone.
        if (activity instanceof ImageViewerActivity
                || activity != null && "UdeskChatActivity".equals(activity.getClass().getSimpleName())
                || activity instanceof BindActivity
                || activity instanceof BindWechatActivity
                || activity instanceof BindSwitchActivity
                || activity instanceof VideoPlayerNewActivity
                || activity instanceof VideoPlayerActivity
                || (activity != null && "VideoActivity".equals(activity.getClass().getSimpleName()))
                || activity instanceof AddressAddActivity) {
            activity.finish();
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        this.currentActivity = activity;
        this.currentActivitySurvivalTime = System.currentTimeMillis();
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        super.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        // Example: list [A,B,C] with times t0,t1,t2. Destroying B gives index 1 and list [A,C];
        // key 1 gets t2, and key 2 is removed. Activities already removed by a check are not found
        // here, so nothing shifts for them.
        int index = activityList.indexOf(activity);
        if (index >= 0) {
            activityList.remove(index);
            for (int i = index; i < activityList.size(); i++) {
                survivalTimeMap.put(i, survivalTimeMap.get(i + 1, 0L));
            }
            survivalTimeMap.remove(activityList.size());
        }
    }

    private void postCheckTask() {
        // Each run posts the next one, so checks continue every five seconds for as long as the
        // process lives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "post check task run");
                checkActivityStatus();
                postCheckTask();
            }
        }, checkTaskInterval);
    }

    private void checkActivityStatus() {
        Log.e(TAG, "to checkActivityStatus");
        //检测当前的activity
        checkCurrentActivity();
        //检测层级activity
        checkStackActivity();
        //检测当前taskId
        checkCurrentStack();
    }

    /**
     * 检测当前页面的状态
     */
    private void checkCurrentActivity() {
        Log.e(TAG, "checkCurrentActivity");
        if (currentActivity != null) {
            long now = System.currentTimeMillis();
            // The timer restarts on every resume. With the five-second poll, a screen is finished
            // between 15 and 20 seconds after it was last resumed.
            if (now - currentActivitySurvivalTime > topActivitySurvivalTime) {
                Log.e(TAG, "checkCurrentActivity, to finish a long time activity:" + currentActivity);
                currentActivity.finish();
                currentActivity = null;
                currentActivitySurvivalTime = 0;
            }
        }
    }

    /**
     * 清除当前任务栈
     */
    private void checkCurrentStack() {
        Log.e(TAG, "checkCurrentStack");
        if (activityManager == null) {
            Context context = this.getContext();
            if (context != null) {
                activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            }
        }
        if (activityManager != null) {
            long now = System.currentTimeMillis();
            // getAppTasks needs API 21; older devices use getRunningTasks(1) to read the top task.
            if (Build.VERSION.SDK_INT >= 21) {
                List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                if (appTasks != null && appTasks.size() > 0) {
                    //API >= 21
                    ActivityManager.AppTask appTask = appTasks.get(0);
                    // Only the first app task is checked, against ten minutes since its first
                    // tracked activity was created.
                    int taskId = appTask.getTaskInfo().id;
                    Long first = taskSurvivalTimeMap.get(taskId);
                    if (first != null && (now - first) > taskSurvivalTime) {
                        Log.e(TAG, "finish and remove appTask:" + appTask);
                        // Walks downward so that removals do not shift indexes not yet visited.
                        // Activities are only dropped from tracking here, because
                        // finishAndRemoveTask closes the whole task.
                        for (int loop = activityList.size() - 1; loop >= 0; loop--) {
                            int activityTaskId = activityList.get(loop).getTaskId();
                            if (activityTaskId == taskId) {
                                activityList.remove(loop);
                                survivalTimeMap.remove(loop);
                            }
                        }
                        appTask.finishAndRemoveTask();
                    }
                }
            } else {
                //API < 21
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if (tasks != null && tasks.size() > 0) {
                    ActivityManager.RunningTaskInfo task = tasks.get(0);
                    int taskId = task.id;
                    Long first = taskSurvivalTimeMap.get(taskId);
                    if (first != null && (now - first) > taskSurvivalTime) {
                        Log.e(TAG, "finish and remove runningTask:" + task);
                        int size = activityList.size();
                        for (int loop = size - 1; loop >= 0; loop--) {
                            Activity activity = activityList.get(loop);
                            int activityTaskId = activity.getTaskId();
                            if (activityTaskId == taskId) {
                                activityList.remove(loop);
                                survivalTimeMap.remove(loop);
                                // Without app-task support, each activity in the task is finished
                                // one by one.
                                activity.finish();
                            }
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "checkActivityStatus, activityManager is null");
        }
    }

    /**
     * 检测任务栈中的状态
     */
    private void checkStackActivity() {
        Log.e(TAG, "checkStackActivity");

        int activitySize = activityList.size();
        // The allowed age grows with depth: the top entry gets 30 s, the one below it 60 s, then
        // 90 s, and so on.
        long time = stackActivitySurvivalTimeFirstLevel;
        long now = System.currentTimeMillis();

        //活动不是第一个
        Activity needClearActivity = null;
        //从顶部开始取
        for (int loop = activitySize - 1; loop > 0; loop--) {
            //给定的时间
            long firstTime = survivalTimeMap.get(loop, 0L);
            // Example with three activities: if index 2 was created 40 s ago, it exceeds 30 s and
            // is chosen; otherwise index 1 is compared with 60 s. The loop stops above index 0, so
            // the bottom activity is never the one chosen.
            if (now - firstTime > time) {
                needClearActivity = activityList.get(loop);
                break;
            }
            time += stackActivitySurvivalTimeIncremental;
        }
        if (needClearActivity != null) {
            Log.e(TAG, "needClearActivity:" + needClearActivity);
            int taskId = needClearActivity.getTaskId();
            //只取有这个taskId的activity
            for (int loop = activitySize - 1; loop > 0; loop--) {
                // Clears every tracked activity above index 0 that shares the chosen one's task,
                // not only the chosen one. It walks downward so removals leave unvisited indexes
                // intact.
                Activity activity = activityList.get(loop);
                int id = activity.getTaskId();
                if (id == taskId) {
                    Log.e(TAG, "clearStackActivity, activity:" + activity);
                    activityList.remove(loop);
                    survivalTimeMap.remove(loop);
                    activity.finish();
                }
            }
        }

    }
}
