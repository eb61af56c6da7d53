package com.obvono.lib.sdk.meiqia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.controller.MessageReceiver;
import com.obvono.lib.common.util.ActivityStack;
import com.obvono.lib.common.util.ActivityUtils;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.common.util.PreferenceUtils;
import com.obvono.lib.common.util.ResourceUtils;
import com.obvono.lib.sdk.R;
import com.obvono.lib.sdk.core.ComponentRegistry;
import com.obvono.lib.sdk.core.SdkConfig;
import com.obvono.lib.service.dialog.KefuDialog;
import com.obvono.lib.service.entity.KefuInfo;

import org.greenrobot.eventbus.EventBus;

public class MyMessageReceiver extends MessageReceiver implements KefuDialog.KefuListener {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        super.onReceive(context, intent);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(String text) {

    }

    @Override
    public void a(com.meiqia.meiqiasdk.d.a_2 agent) {

    }

    @Override
    public void b() {

    }

    @Override
    public void b(String text) {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void a(com.meiqia.meiqiasdk.d.c message) {

        Context context = this.context;
        String currentActivityName = ActivityUtils.getTopActivityName(context);
        // 不在客服会话页时弹出新消息提示
        if (!MQConversationActivity.class.getName().equals(currentActivityName)) {
            String agentName = message.c();
            showKefuDialog(ResourceUtils.getString(context, R.string.lib_sdk_kefu_title,
                    new Object[]{agentName}), message.h());
        }
        recordUnreadMessage(message);
    }


    private void recordUnreadMessage(com.meiqia.meiqiasdk.d.c message) {
        String msgIdKey = SdkConfig.getKeyPrefix() + "_SharedPrefs_Key_ShowKeFuUnRead_msgId";
        long iMsgId = PreferenceUtils.getLong(SdkConfig.getContext(), msgIdKey, 0L);
        if (iMsgId != message.e()) {
            String countKey = SdkConfig.getKeyPrefix() + "_SharedPrefs_Key_ShowKeFuUnRead_Count";
            int curCount = PreferenceUtils.getInt(SdkConfig.getContext(), countKey, 0);
            curCount++;
            PreferenceUtils.putInt(SdkConfig.getContext(), countKey, curCount);

            KefuUnreadEvent event = new KefuUnreadEvent(message);
            EventBus.getDefault().post(event);
        }
    }

    private void showKefuDialog(String name, String content) {
        if (CharSequenceUtils.isEmpty((CharSequence) name) || CharSequenceUtils.isEmpty((CharSequence) content)) {
            return;
        }
        Activity mCurActivity = ActivityStack.getInstance().getCurrentActivity();
        if (mCurActivity == null) {
            return;
        }
        if (mCurActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) mCurActivity).getSupportFragmentManager();
            KefuDialog.newInstance(new KefuInfo(name, content)).setListener(this).show(fragmentManager);
        }
    }

    @Override
    public void onLogout() {
        resetUnread();
    }

    private static void resetUnread() {
        KefuManager.init(ComponentRegistry.getDefault());
        clearUnreadPrefs();
        UnreadResetEvent event = new UnreadResetEvent();
        EventBus.getDefault().post(event);
    }

    private static void clearUnreadPrefs() {
        String msgIdKey = SdkConfig.getKeyPrefix() + "_SharedPrefs_Key_ShowKeFuUnRead";
        String countKey = SdkConfig.getKeyPrefix() + "_SharedPrefs_Key_ShowKeFuUnRead_Count";
        PreferenceUtils.putBoolean(SdkConfig.getContext(), msgIdKey, false);
        PreferenceUtils.putInt(SdkConfig.getContext(), countKey, 0);
    }
}
