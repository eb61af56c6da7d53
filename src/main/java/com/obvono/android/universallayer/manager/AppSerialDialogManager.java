/*
 * Keeps one process-wide queue of dialog fragments and shows them one at a time. Callers add
 * fragments with addFragmentToQueues, but nothing is shown until a LayerDialogStatusEvent sets the
 * static gate; after that, checkUnProcessFragmentQueues tries the head of the queue. handleMessage
 * shows an item only if it is a LayerDialog whose LayerInfo can show now and a suitable host
 * FragmentManager exists. It then removes the item, marks the manager busy, registers itself as
 * the callback and shows the item, sometimes after preloading its image. onFragmentDestroy clears
 * the busy flag and posts a gift-status event but does not show the next item; the rest of the
 * queue waits for the next checkUnProcessFragmentQueues call. The queue and the busy flag are
 * shared state, changed mostly inside synchronized methods.
 */
package com.obvono.android.universallayer.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvono.android.main.MainWrapperActivity;
import com.obvono.android.universallayer.LayerDialog;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.biz.resource.entity.event.HomeNewGiftEvent;
import com.obvono.biz.resource.event.LayerDialogStatusEvent;
import com.obvono.biz.resource.hybrid.HybridEvent;
import com.obvono.biz.show.mainhome.home.MainHomeFragment;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用串行弹层管理器
 */
public class AppSerialDialogManager<T extends ZZDialogFragment> implements ZZDialogFragment.ZZDialogFragmentCallback
{
    /**
     * The instance is created eagerly, and the constructor registers it with EventBus, so the
     * singleton receives events from the moment the class is loaded.
     */
    private static AppSerialDialogManager instance = new AppSerialDialogManager();
    /**
     * The shown code only ever sets this to true, so once the status event opens the gate it stays
     * open for the rest of the process.
     */
    private static boolean canCheckUnProcessDialogQueues = false;

    /**
     * 运行时Fragment的队列
     */
    private final List<T> fragmentQueues = new ArrayList<>();

    /**
     * 是否有Fragment对象正在被处理中
     */
    private boolean hasFragmentProcessing = false;

    private AppSerialDialogManager()
    {
        EventBus.getDefault().register(this);
    }

    public static AppSerialDialogManager getInstance()
    {
        return instance;
    }

    /**
     * This inspects only index 0, so a showable layer deeper in the queue does not make this
     * return true while the head cannot show.
     */
    public boolean hasLayerShowNow()
    {
        if (hasFragmentProcessing)
        {
            return true;
        }
        if (fragmentQueues.size() > 0)
        {
            T dialogFragment = fragmentQueues.get(0);
            if (dialogFragment instanceof LayerDialog)
            {
                LayerDialog layerDialog = (LayerDialog) dialogFragment;
                LayerInfo layerInfo = layerDialog.getLayerInfo();
                if (layerInfo != null && layerInfo.canShowNow())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Subscribe
    public void onReceiveLayerDialogStatusEvent(LayerDialogStatusEvent statusEvent)
    {
        // A null event, or one whose flag is false, leaves the gate closed and triggers no check.
        if (statusEvent != null && statusEvent.canCheckUnProcessDialogQueues)
        {
            canCheckUnProcessDialogQueues = true;
            checkUnProcessFragmentQueues();
        }
    }

    @Subscribe
    public void onReceiveHybridEvent(HybridEvent event)
    {
        if (event != null)
        {
            if (event.userGuideGiftGeted)//领新人礼后清空队列，防止弹出新人礼领券提示弹层
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("收到HybridEvent监听，新人礼领券后清除队列，防止弹出新人礼领券提示弹层");
                }
                // Only fragments that report supportClearFromQueue are dropped; a dialog that is
                // already showing is no longer in the queue and is not affected.
                clearFragmentQueues();
            }
        }
    }

    public synchronized void clearFragmentQueues()
    {
        if (LogUtils.DEBUG)
        {
            LogUtils.w("清除串行弹层队列");
        }
        // Matches are collected first and removed afterwards, because removing items inside the
        // for-each loop would throw ConcurrentModificationException.
        List<T> needTobeRemovedItemList = new ArrayList<>();
        for (T dialogFragment : fragmentQueues)
        {
            if (dialogFragment.supportClearFromQueue())
            {
                needTobeRemovedItemList.add(dialogFragment);
            }
        }
        fragmentQueues.removeAll(needTobeRemovedItemList);
    }

    public synchronized void addFragmentToQueues(T fragment)
    {
        // Duplicates are not filtered, so a fragment added twice occupies two slots.
        fragmentQueues.add(fragment);
    }

    public synchronized void checkUnProcessFragmentQueues()
    {
        if (!canCheckUnProcessDialogQueues)
        {
            if (LogUtils.DEBUG)
            {
                LogUtils.d("主页数据未加载成功或未达到等待时间");
            }
            return;
        }

        // This always starts from index 0.
        handleMessage(true, 0);
    }

    public synchronized void handleMessage(boolean userTriggered, int currentIndex)
    {
        if (hasFragmentProcessing)
        {
            if (LogUtils.DEBUG)
            {
                LogUtils.d("当前有弹层正在处理中，本次操作不处理");
            }
            return;
        }
        // An empty queue or an out-of-range index only logs. For example, with 2 items, index 2
        // fails the size check and nothing is shown.
        if (fragmentQueues.size() > 0 && (currentIndex >= 0 && currentIndex < fragmentQueues.size()))
        {
            T targetDialogFragment = fragmentQueues.get(currentIndex);
            // An item that is not a LayerDialog, or whose info cannot show now, stays at its
            // index, and no other index is tried during this call.
            if (targetDialogFragment instanceof LayerDialog)
            {
                LayerDialog layerDialog = (LayerDialog) targetDialogFragment;
                LayerInfo layerInfo = layerDialog.getLayerInfo();
                if (layerInfo != null && layerInfo.canShowNow())
                {
                    FragmentManager topActivity = getTopFragmentActivity(layerInfo);
                    if (topActivity != null)
                    {
                        // The busy flag is set and the item is removed before showing, so a
                        // re-entrant call returns early and the same fragment cannot be taken
                        // twice.
                        hasFragmentProcessing = true;
                        fragmentQueues.remove(currentIndex);
                        // Registering the callback is what lets onFragmentDestroy run when the
                        // dialog closes and clear hasFragmentProcessing.
                        targetDialogFragment.setCallback(this);
                        showFragmentWithPreDownload(topActivity, targetDialogFragment, layerInfo);
                    }
                    else if (LogUtils.DEBUG)
                    {
                        LogUtils.d("当前栈顶FragmentActivity状态无法承载Fragment");
                    }
                }
                else if (LogUtils.DEBUG)
                {
                    LogUtils.d("弹层不符合弹出条件，不处理", "layerInfo.id:" + (layerInfo != null ? layerInfo.id : null));
                }
            }
        }
        else if (LogUtils.DEBUG)
        {
            LogUtils.d("队列中所有dialog已经处理完毕，或暂无符合弹出条件的dialog");
        }
    }

    private void showFragmentWithPreDownload(final FragmentManager topActivity, final T targetDialogFragment, final LayerInfo layerInfo)
    {
        // The order is: a web alert URL shows at once, a non-empty md5 waits for the image
        // preload, and anything else shows at once.
        if (StringUtils.isNotEmpty(layerInfo.webViewAlertUrl))//弹窗中的地址为弹窗的url
        {
            showAllowingStateLossFragment(topActivity, targetDialogFragment, layerInfo);
        }
        else
        {
            if (StringUtils.isNotEmpty(layerInfo.md5))// 需要等待图片加载完成后再显示
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("通用弹层，开始加载图片,md5:" + layerInfo.md5);
                }
                // The show happens later, from the loader callback, and on failure as well as
                // success, so a broken image still displays the layer; hasFragmentProcessing stays
                // true until then.
                LayerDialog.preBindImage(layerInfo, new ZZRequestListener<Bitmap>()
                {
                    // This is captured when the listener is created, just before the preload
                    // request, and is used only for the debug timing log.
                    private final long startTime = System.currentTimeMillis();

                    @Override
                    public boolean onLoadFailed(Object e)
                    {
                        showAllowingStateLoss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource)
                    {
                        showAllowingStateLoss();
                        return false;
                    }

                    private void showAllowingStateLoss()
                    {
                        if (LogUtils.DEBUG)
                        {
                            long finishTime = System.currentTimeMillis();
                            LogUtils.d("通用弹层，完成加载图片,md5:" + layerInfo.md5 + ",时间:" + (finishTime - startTime) + "ms");
                        }
                        showAllowingStateLossFragment(topActivity, targetDialogFragment, layerInfo);
                    }
                });
            }
            else
            {
                showAllowingStateLossFragment(topActivity, targetDialogFragment, layerInfo);
            }
        }
    }

    private void showAllowingStateLossFragment(FragmentManager topActivity, T targetDialogFragment, LayerInfo layerInfo)
    {
        // The class name is used as the fragment tag; despite its name, topActivity is a
        // FragmentManager.
        targetDialogFragment.showAllowingStateLoss(topActivity, targetDialogFragment.getClass().getName());
        if (LogUtils.DEBUG)
        {
            LogUtils.d("新用户引导，发送通知，隐藏新人礼浮泡");
        }
        //发送通知，隐藏新人礼浮泡
        HomeNewGiftEvent homeNewGiftEvent = new HomeNewGiftEvent();
        // Every show posts hideGift with the layer's uniqueIdentification, so the home gift bubble
        // is hidden while a layer is up.
        homeNewGiftEvent.layerV4Id = layerInfo.uniqueIdentification;
        homeNewGiftEvent.hideGift = true;
        EventBus.getDefault().post(homeNewGiftEvent);
    }

    /**
     * @return 条件满足，则返回当前栈顶的FragmentManager
     */
    public static synchronized FragmentManager getTopFragmentActivity(LayerInfo layerInfo)
    {
        // Only a live, non-finishing MainWrapperActivity can host a layer; any other top activity
        // returns null and the item stays queued.
        Activity currentActivity = AppManager.getAppManager().getCurrentAliveActivity();
        if (LogUtils.DEBUG)
        {
            LogUtils.d("currentActivity:" + currentActivity);
        }
        if (currentActivity != null && (currentActivity instanceof FragmentActivity) && !currentActivity.isFinishing())
        {
            FragmentActivity fragmentActivity = (FragmentActivity) currentActivity;
            if (fragmentActivity instanceof MainWrapperActivity)
            {
                if (!layerInfo.isUserGuide())//其它类型的弹窗，在主页面即可
                {
                    return fragmentActivity.getSupportFragmentManager();
                }
                else// 新人引导弹窗，必须在主页才能展示
                {
                    if (isHomeTab(fragmentActivity))
                    {
                        return fragmentActivity.getSupportFragmentManager();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first added and visible top-level fragment decides the result. Inside it, only its first
     * added and visible child is compared with MainHomeFragment; if that parent has no visible
     * child, the result is false and no other parent is examined.
     */
    private static boolean isHomeTab(FragmentActivity mainWrapperActivity)
    {
        //只检查第一个可见的一级tab fragment及其第一个可见的子fragment
        List<Fragment> parentFragments = mainWrapperActivity.getSupportFragmentManager().getFragments();
        if (parentFragments != null)
        {
            for (Fragment parentFragment : parentFragments)
            {
                if (parentFragment.isAdded() && parentFragment.isVisible())
                {
                    List<Fragment> childFragments = parentFragment.getChildFragmentManager().getFragments();
                    if (childFragments != null)
                    {
                        for (Fragment childFragment : childFragments)
                        {
                            if (childFragment.isAdded() && childFragment.isVisible())
                            {
                                if (LogUtils.DEBUG)
                                {
                                    LogUtils.d("主页正在显示的Fragment:" + childFragment.getClass().getSimpleName());
                                }
                                return childFragment instanceof MainHomeFragment;
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断弹层能否在当前页面处理，不能处理时继续处理队列中的下一个弹层，需要传递正确currentIndex
     */
    private synchronized boolean canHandleDialog(FragmentActivity topActivity, T fragment, boolean userTriggered, int currentIndex)
    {
        // This stays true for fragments that are not LayerDialog. For a LayerDialog it turns false
        // when the call is not user-triggered and continuousPopUp is false, when on
        // MainWrapperActivity without canAddToMainController, or when elsewhere with
        // onlyAddToMainController.
        boolean canShowDialog = true;
        if (fragment instanceof LayerDialog)
        {
            LayerDialog targetDialog = (LayerDialog) fragment;
            if (!userTriggered && !targetDialog.getLayerInfo().continuousPopUp)//非用户触发且不支持连续弹出时，不处理该dialog，继续处理下一个
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("该dialog不支持连续触发模式，等待用户触发，targetDialog:" + targetDialog.getClass().getCanonicalName());
                    LogUtils.d("继续处理队列中的dialog");
                }
                // The next index is tried through handleMessage before false is returned, so a
                // later item may already be showing when the caller sees false.
                handleMessage(false, currentIndex + 1);//指向下一个弹层
                canShowDialog = false;
            }
            else
            {
                if (topActivity instanceof MainWrapperActivity)//当前是主页，要判断弹窗是否支持主页面添加
                {
                    if (!targetDialog.getLayerInfo().canAddToMainController)
                    {
                        if (LogUtils.DEBUG)
                        {
                            LogUtils.d("该dialog不能添加到主页面，继续等待，targetDialog:" + targetDialog.getClass().getCanonicalName());
                            LogUtils.d("继续处理队列中的dialog");
                        }
                        handleMessage(false, currentIndex + 1);//指向下一个弹层
                        canShowDialog = false;
                    }
                }
                else// 当前不是主页，要判断弹窗是否支持其它页面，如果只支持主页，则继续处理队列中的弹窗。
                {
                    if (targetDialog.getLayerInfo().onlyAddToMainController)
                    {
                        if (LogUtils.DEBUG)
                        {
                            LogUtils.d("该dialog只能添加到主页面，继续等待，targetDialog:" + targetDialog.getClass().getSimpleName());
                            LogUtils.d("继续处理队列中的dialog");
                        }
                        handleMessage(false, currentIndex + 1);//指向下一个弹层
                        canShowDialog = false;
                    }
                }
            }
        }
        return canShowDialog;
    }

    @Override
    public void onFragmentDestroy(ZZDialogFragment dialogFragment, boolean clearGift)
    {
        if (LogUtils.DEBUG)
        {
            LogUtils.d("当前弹层已关闭");
        }
        // The callback is detached first, so the closed fragment no longer points back to this
        // manager.
        dialogFragment.setCallback(null);
        // Clearing the flag does not show anything by itself; a later handleMessage or
        // checkUnProcessFragmentQueues call picks up the next item.
        hasFragmentProcessing = false;
        if (dialogFragment instanceof LayerDialog)
        {
            LayerInfo layerInfo = ((LayerDialog) dialogFragment).getLayerInfo();
            if (layerInfo != null)
            {
                if (LogUtils.DEBUG)
                {
                    LogUtils.d("通用弹层关闭，发送通知，显示浮泡");
                }
                //发送通知，更改浮泡状态
                HomeNewGiftEvent homeNewGiftEvent = new HomeNewGiftEvent();
                homeNewGiftEvent.layerV4Id = layerInfo.uniqueIdentification;
                // clearGift selects clearGiftStatus; otherwise showGift is set to restore the
                // bubble that was hidden when the layer was shown.
                if (clearGift)
                {
                    homeNewGiftEvent.clearGiftStatus = true;
                }
                else
                {
                    homeNewGiftEvent.showGift = true;
                }
                EventBus.getDefault().post(homeNewGiftEvent);
            }
        }
    }
}
