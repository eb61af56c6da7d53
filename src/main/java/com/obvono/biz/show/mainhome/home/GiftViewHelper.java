/*
 * Manages a new-gift bubble view that is inflated once and added to rootView. The constructor
 * registers on the default EventBus, and recycle must be called to unregister. Events that carry a
 * HomeNewGift come from a network load: the gift is stored, its image is bound, and the bubble
 * shows or hides according to the gift's flag and delay and whether a layer is covering it. Events
 * without a gift come from a layer and only hide, show or reset flags once a gift is stored. All
 * visibility changes go through handleNewGiftBtnStatus, which skips redundant requests and picks
 * an alpha animation.
 */
package com.obvono.biz.show.mainhome.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.HomeNewGift;
import com.obvono.biz.resource.entity.event.HomeNewGiftEvent;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorClickType;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 封装了新人礼物气泡的逻辑
 */
public class GiftViewHelper {

    /**
     * Container the bubble is added to; it receives the bubble only on the first bindData call.
     */
    private ViewGroup rootView;
    private Activity activity;
    private Fragment fragment;
    private View giftView;
    /** 保存本地用于后期比较的新人礼物 */
    private HomeNewGift rawHomeNewGift;
    /** 保存前一次的新人礼物气泡展示类型 */
    private int preGiftType;
    /** 计数，达到3次时显示气泡 */
    private int canDispalyBubble = 0;
    /** 正在执行的隐藏动画 */
    private Animator hideAnimator;

    public GiftViewHelper(ViewGroup rootView, Activity activity, Fragment fragment) {
        this.rootView = rootView;
        this.activity = activity;
        this.fragment = fragment;
        // Registering here means every instance must later go through recycle, or the bus keeps a
        // reference to it.
        EventBus.getDefault().register(this);
    }

    /**
     * 回收
     */
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        // Inflation happens at most once; later bindData calls reuse the same view and only reload
        // the image.
        if (giftView == null) {
            giftView = View.inflate(activity, R.layout.biz_show_home_new_gift_layout, null);
            // The bubble starts GONE, so nothing is visible until a show animation runs.
            giftView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(giftView, View.GONE);
            giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ZZActivityViewScreenUtils.trackGoodsDetailClick(activity, ZZSenorClickType.TYPE_main_blister, null);
                    // The click is always tracked, but navigation happens only when a gift is
                    // stored with a non-empty url.
                    if (rawHomeNewGift != null && StringUtils.isNotEmpty(rawHomeNewGift.url)) {
                        ZZUIBusDispatcher.gotoWapPage("", rawHomeNewGift.url);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            rootView.addView(giftView);
        }
    }

    private void bindData(HomeNewGift newGift) {
        if (newGift != null) {
            initView();
            ImageView img = (ImageView) giftView.findViewById(R.id.biz_show_home_new_gift_img);
            int imgWidth = activity.getResources().getDimensionPixelSize(R.dimen.biz_show_home_new_gift_circle_width);
            // A gift without img passes a null md5 to the loader; width and height both use the
            // circle dimension, so the image is requested square.
            String url = ZZImageloader.getImageUrl(newGift.img == null ? null : newGift.img.md5, imgWidth, imgWidth, 100);
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, url, img, imgWidth, imgWidth);
        }
    }

    /**
     * 计次加1，达到3次时显示气泡
     */
    private void canDispalyBubblePlus1() {
        canDispalyBubble++;
        if (canDispalyBubble == 3) {
            // Asks to show with no transit, so the full 300 ms fade is used.
            handleNewGiftBtnStatus(true, false, "");
        }
    }

    /**
     * 处理首页新人礼物气泡组件接收的事件
     * @param event 事件
     */
    @Subscribe
    public void onReceiveHomeNewGiftEvent(HomeNewGiftEvent event) {
        if (event != null) {
            // 外部传入的数据
            HomeNewGift newhomeNewGift = event.getHomeNewGift();
            if (newhomeNewGift != null) {
                // 来自网络加载
                if (LogUtils.DEBUG) {
                    LogUtils.d("处理来自网络数据的气泡数据");
                }
                handleStatusFromNet(newhomeNewGift);
            } else {
                // 来自通用弹层
                if (LogUtils.DEBUG) {
                    LogUtils.d("处理来自通用弹层的气泡数据");
                }
                // Layer events are ignored until a network event has stored a gift, since there is
                // nothing to show yet.
                if (rawHomeNewGift != null) {
                    if (event.hideGift) {
                        // Remembering that a layer is up makes a later network refresh keep the
                        // bubble hidden (see handleStatusFromNet).
                        layerShowing = true;
                        handleNewGiftBtnStatus(false, event.isTransit, event.layerV4Id);
                    }  else if (event.showGift) {
                        resetHideFlag();
                        handleNewGiftBtnStatus(true, event.isTransit, event.layerV4Id);
                    } else if (event.clearGiftStatus) {
                        // Only clears the hide flags; the bubble's current visibility is left as
                        // it is.
                        resetHideFlag();
                    }
                }
            }
        }
    }

    /**
     * Clears both reasons for keeping the bubble hidden: the gift's own delay and a covering
     * layer.
     */
    private void resetHideFlag() {
        if (rawHomeNewGift != null) {
            rawHomeNewGift.delay = false;
        }
        layerShowing = false;
    }

    /**
     * Set when a layer asks to hide the bubble and cleared by resetHideFlag; it survives new
     * network gifts.
     */
    private boolean layerShowing;
    /**
     * 处理气泡来自网络返回的情况
     * @param newhomeNewGift 新人礼物
     */
    private void handleStatusFromNet(HomeNewGift newhomeNewGift) {
        // The new gift replaces the stored one even when flag is true, so later layer events act
        // on it.
        rawHomeNewGift = newhomeNewGift;
        if (!newhomeNewGift.flag) {
            // bindData inflates the view; with flag true it is skipped, so if no view exists yet
            // the hide request below does nothing.
            bindData(newhomeNewGift);
            // Example: delay false but a layer still showing gives hideGift true, so the bubble
            // stays hidden until a showGift or clearGiftStatus event resets the flags.
            boolean hideGift = newhomeNewGift.delay || layerShowing;
            if (hideGift) {
                handleNewGiftBtnStatus(false, false, "");
            } else {
                handleNewGiftBtnStatus(true, false, "");
            }
        } else {
            // 直接隐藏
            handleNewGiftBtnStatus(false, false, "");
        }

        preGiftType = newhomeNewGift.type;
    }

    /**
     * 处理气泡显示和隐藏逻辑
     * @param showNewGift 显示气泡
     * @param isTransit 即将过渡到弹层
     * @param layerV4Id 过渡弹层的业务类型
     */
    @SuppressWarnings("ConstantConditions")
    private void handleNewGiftBtnStatus(boolean showNewGift, boolean isTransit, String layerV4Id) {
        // 本地没有数据直接不显示
        if (giftView != null && rawHomeNewGift != null) {
            // Nothing happens until the view is inflated and a gift is stored. A request that
            // matches the current visibility returns early, so the animation is not replayed; a
            // show request during a running fade-out is not treated as a match.
            if (showNewGift && giftView.getVisibility() == View.VISIBLE
                    && (hideAnimator == null || !hideAnimator.isRunning())) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("新人礼气泡正在显示中，不执行显示动作");
                }
                return;
            }
            if (!showNewGift && giftView.getVisibility() == View.GONE) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("新人礼气泡正在隐藏中，不执行隐藏动作");
                }
                return;
            }

            if (showNewGift) {
                if (hideAnimator != null) {
                    // Cancelling the fade-out runs its end callback, which sets the view GONE; the
                    // show animation below runs after that and sets it VISIBLE again, so this
                    // order must stay.
                    hideAnimator.cancel();
                }
                // 当要求显示气泡的时候
                // 如果是从业务类型一致的底部弹层过渡到气泡，气泡立即显示
                boolean transitGiftCanShow = isTransit && StringUtils.isNotEmpty(rawHomeNewGift.v4Id) && rawHomeNewGift.v4Id.equals(layerV4Id);
                if (transitGiftCanShow) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("弹层和气泡业务类型一致，底部弹层过渡到气泡，气泡立即显示");
                    }
                    playShowContentAlphaAnim();
                } else {
                    playGiftViewAlphaAnim(true);
                }
            } else {
                // Reached only while the view is not GONE, so the fade always starts from a shown
                // bubble.
                playGiftViewAlphaAnim(false);
            }
        }
    }

    /**
     * 气泡动画
     */
    private void playShowContentAlphaAnim() {
        // The container becomes fully opaque at once and only the image fades in over 200 ms; this
        // animation is not kept in hideAnimator.
        ImageView img = (ImageView) giftView.findViewById(R.id.biz_show_home_new_gift_img);
        img.setAlpha(0.0f);
        giftView.setAlpha(1.0f);
        giftView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(giftView, View.VISIBLE);

        ObjectAnimator imgAnimator = ObjectAnimator.ofFloat(img, "alpha", 0, 1);
        imgAnimator.setDuration(200);
        imgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        imgAnimator.start();
    }

    /**
     * 新人礼物内容显示渐变动画
     * @param isShow 是显示动画还是隐藏
     */
    private void playGiftViewAlphaAnim(final boolean isShow) {
        // Set VISIBLE first so both fade directions are on screen; a hide turns it GONE only once
        // the fade ends.
        giftView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(giftView, View.VISIBLE);

        // 0代表完全透明，1代表完全不透明
        ObjectAnimator animator = ObjectAnimator.ofFloat(giftView, "alpha", isShow ? 0 : 1, isShow ? 1 : 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    // The end callback also runs when the hide is cancelled by a show request.
                    if (giftView != null) {
                        giftView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(giftView, View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (!isShow) {
            // Only the fade-out is kept, so handleNewGiftBtnStatus can tell a running hide from a
            // shown bubble and cancel it.
            hideAnimator = animator;
        }
        animator.start();
    }
}
