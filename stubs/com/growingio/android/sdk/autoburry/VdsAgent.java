/*
 * Stand-in for the GrowingIO agent (not served by any registry). The real agent reports these
 * instrumented events to its analytics service, which can't be had here: each call is accepted
 * and nothing is sent. The calls that it shadows (show, replace, loadUrl ...) are made by the
 * app's code itself before each report, so nothing else is needed from it.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Every hook here ignores its arguments and returns at once, so no click, fragment, web, broadcast
 * or notification event is recorded; the real agent records each of these for its analytics
 * service.
 */
public class VdsAgent {
    public static void onSetViewVisibility(View view, int visibility) { }
    public static void onClick(Object listener, View view) { }
    public static void onFragmentShow(FragmentTransaction transaction, Fragment fragment, FragmentTransaction result) { }
    public static void onFragmentTransactionAdd(FragmentTransaction transaction, Fragment fragment, String tag, FragmentTransaction result) { }
    public static void onFragmentTransactionAdd(FragmentTransaction transaction, int containerId, Fragment fragment, String tag, FragmentTransaction result) { }
    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerId, Fragment fragment, String tag, FragmentTransaction result) { }
    public static void onFragmentTransactionReplace(FragmentTransaction transaction, int containerId, Fragment fragment, FragmentTransaction result) { }
    public static void showToast(Toast toast) { }
    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) { }
    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) { }
    public static void onFragmentResume(Object fragment) { }
    public static void onFragmentPause(Object fragment) { }
    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { }
    public static void onNewIntent(Object activity, Intent intent) { }
    public static void loadUrl(View webView, String url) { }
    public static void loadData(View webView, String data, String mimeType, String encoding) { }
    public static void onFocusChange(Object listener, View view, boolean hasFocus) { }
    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) { }
    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) { }
    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) { }
    public static void setWebChromeClient(Object webView, Object webChromeClient) { }
    public static void onProgressChangedStart(Object webView, int progress) { }
    public static void onProgressChangedEnd(Object webView, int progress) { }
    public static void onPendingIntentGetBroadcastBefore(Context context, int requestCode, Intent intent, int flags) { }
    public static void onPendingIntentGetBroadcastAfter(Context context, int requestCode, Intent intent, int flags, PendingIntent result) { }
    public static void onNotify(NotificationManager manager, int id, Notification notification) { }
    public static void onNotify(NotificationManager manager, String tag, int id, Notification notification) { }
    public static void showDialogFragment(Object dialogFragment, FragmentManager manager, String tag) { }
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) { }
    public static void onXiaoMiMessageClick(Object receiver, Context context, Object message) { }
    public static void onXiaoMiMessageArrived(Object receiver, Context context, Object message) { }
}
