/*
 * Entry points for Umeng push: initialization, switching push on and off, the saved enable flags,
 * and replacing device tags. initPushService configures UMConfigure and installs
 * PushMessageHandler and the caller's click handler on the PushAgent. It then starts a
 * PushAgentRegister thread and returns the elapsed milliseconds. The first-enable flag that
 * PushAgentRegister reads is kept in shared preferences here. Tag replacement runs as a chain of
 * TagManager callbacks: read, then delete, then add.
 */
package com.obvono.lib.push;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.io.SharedPrefsUtils;
import com.obvono.lib.utils.log.LogUtils;

import java.util.List;

public class PushService {

    public static final String PUSH_SERERT = "YOUR_UMENG_PUSH_SECRET";

    /**
     * 初始化推送服务
     */
    public static long initPushService(Context context, UmengNotificationClickHandler clickHandler, DeviceTokenChangeNotifier changeNotifier) {
        // Holds the start time, not a duration; setTime measures each checkpoint against it.
        long timeSpent = System.currentTimeMillis();
        if (LogUtils.DEBUG) {
            LogUtils.w("开始初始化push");
        }
        final PushAgent agent = PushAgent.getInstance(context);
        UMConfigure.setLogEnabled(LogUtils.DEBUG);
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, PUSH_SERERT);


        // Checkpoints report cumulative time since the start. For example, readings of 5 ms at
        // stage 1 and 12 ms at stage 2 mean the handler setup took 7 ms.
        setTime(timeSpent, 1);

        agent.setMessageHandler(new PushMessageHandler());
        agent.setNotificationClickHandler(clickHandler);

        setTime(timeSpent, 2);


        // Both handlers are installed before the register thread starts, so they are in place when
        // registration completes.
        PushAgentRegister mPushAgentRegister = new PushAgentRegister(agent, changeNotifier);
        // start() returns at once, and registration runs on the new thread, so the returned time
        // does not include it.
        mPushAgentRegister.start();

        // The returned value covers setup only, up to the thread start.
        return setTime(timeSpent, 3);
    }

    /**
     * Computes the current time minus lastTime and logs it with the stage index when
     * LogUtils.DEBUG is set.
     */
    private static long setTime(long lastTime, int index) {
        long timeSpent;
        timeSpent = System.currentTimeMillis() - lastTime;
        if (LogUtils.DEBUG) {
            LogUtils.w(String.format("结束初始化push, 耗时%d:%s", index, timeSpent + "ms"));
        }
        return timeSpent;
    }

    /**
     * 关闭服务推送
     */

    public static void disablePushNotification() {
        // Uses AppContextUtil's context rather than a caller-supplied one. The obvono_umeng_enable
        // preference is not changed here; updateUmengEnable does that.
        final PushAgent mPushAgent = PushAgent.getInstance(AppContextUtil.getContext());
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                if (LogUtils.DEBUG) {
                    LogUtils.e("disablePushNotification onSuccess :" + mPushAgent.getRegistrationId());
                }
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("disablePushNotification onFailure: " + errCode + " " + errDesc);
                }

            }
        });
    }

    /**
     * 开启服务推送
     */
    public static void openPushNotification(final DeviceTokenChangeNotifier changeNotifier) {
        final PushAgent mPushAgent = PushAgent.getInstance(AppContextUtil.getContext());
        // On success, the registration id is saved as the token and passed to changeNotifier, so
        // changeNotifier must be non-null.
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                if (LogUtils.DEBUG) {
                    LogUtils.e("openPushNotification onSuccess :" + mPushAgent.getRegistrationId());
                }

                final String token = mPushAgent.getRegistrationId();
                PushConfig.setPushDeviceToken(token);
                changeNotifier.setDeviceToken(token);
                changeNotifier.notifyTokenChange();
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                if (LogUtils.DEBUG) {
                    LogUtils.e("openPushNotification onFailure: " + errCode + " " + errDesc);
                }

            }
        });
    }

    /**
     * 返回推送的开启状态
     *
     * @return boolean: true 已开启推送, false 未开启推送
     */
    public static boolean isUmengEnable(Context context) {
        // Defaults to true when nothing is stored, so push counts as on until
        // updateUmengEnable(context, false) is called.
        return SharedPrefsUtils.getBoolean(context, "obvono_umeng_enable", true);
    }

    public static void updateUmengEnable(Context context, boolean enable) {
        SharedPrefsUtils.setBoolean(context, "obvono_umeng_enable", enable);
    }

    public static boolean needFirstUmengEnable() {
        // True until updateFirstUmengEnable writes false. PushAgentRegister checks it after each
        // successful registration.
        return SharedPrefsUtils.getBoolean(ProxyFactory.getContext(), "obvono_isFirstUmengEnable", true);
    }

    public static void updateFirstUmengEnable() {
        // Called from PushAgentRegister's enable success callback.
        SharedPrefsUtils.setBoolean(ProxyFactory.getContext(), "obvono_isFirstUmengEnable", false);
    }

    public static void onAppStart(Context mContext) {
    }


    /**
     * This delegates to clearPushTags, which deletes the tags first and then adds the given list.
     */
    public static void clearAndaddPushTags(Context mContext, List<String> tagList) {
        clearPushTags(mContext, tagList);
    }

    private static void addPushTags(Context mContext, List<String> tagList) {
        // A null list adds nothing. A non-null list is passed to addTags as an array, even when it
        // is empty.
        if (tagList != null) {

            final PushAgent instance = PushAgent.getInstance(mContext);
            // The result is only logged; a failed add is not retried.
            instance.getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                    if (isSuccess) {
                        LogUtils.d("pushtag result: " + result.jsonString);
                    } else {
                        LogUtils.e("pushtag result: error");
                    }
                }
            }, tagList.toArray(new String[0]));
        }

    }

    private static void clearPushTags(final Context mContext, final List<String> tagList) {
        // deleteTags deletes only the tags it is given, so the device's current tags are read
        // first. The new tags are added only after the delete succeeds (at once when there is
        // nothing to delete). If reading or deleting fails, nothing is added.
        final TagManager tagManager = PushAgent.getInstance(mContext).getTagManager();
        tagManager.getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> oldTags) {
                if (!isSuccess) {
                    LogUtils.e("pushtag result: error");
                    return;
                }
                if (!CollectionsUtil.isNotEmpty(oldTags)) {
                    addPushTags(mContext, tagList);
                    return;
                }
                tagManager.deleteTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        if (isSuccess) {
                            LogUtils.d("pushtag result: " + result.jsonString);
                            addPushTags(mContext, tagList);
                        } else {
                            LogUtils.e("pushtag result: error");
                        }
                    }
                }, oldTags.toArray(new String[0]));
            }
        });
    }

    /**
     * Adds tags without deleting the existing ones. Lists that CollectionsUtil.isNotEmpty rejects
     * are skipped.
     */
    private static void updatePushTags(final Context mContext, final List<String> tagList) {

        if (CollectionsUtil.isNotEmpty(tagList)) {
            final String[] strings = tagList.toArray(new String[]{});
            PushAgent.getInstance(mContext).getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
                    if (isSuccess) {
                        LogUtils.d("pushtag result: " + result.jsonString);
                    } else {
                        LogUtils.e("pushtag result: error");
                    }
                }
            }, strings);
        }
    }
}
