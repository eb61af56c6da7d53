/*
 * Shows a promotional layer image pinned just above the main bottom tab, inside a dialog window
 * that does not block touches to the screen behind it. Static helpers size and place that window
 * and can preload the image before the fragment exists. newInstance stores the callback and
 * parcels the LayerInfo. onCreateView reads it, tints the background and registers for EventBus
 * events, and onActivityCreated sizes the views, loads the image, binds the tap-to-redirect and
 * slides the image in. For user-guide layers, the back key or a scroll-hide event shrinks the
 * image into a small circle, posts a HomeNewGiftEvent, fades it out and asks the callback to
 * dismiss.
 */
package com.obvono.android.universallayer.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.event.HomeNewGiftEvent;
import com.obvono.biz.resource.event.BottomLayerEvent;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 底部展示的弹层
 */

public class BottomLayerFragment extends Fragment implements DialogInterface.OnKeyListener {
    /**
     * Filled lazily from the arguments by initDataFromBundle; every later method dereferences it,
     * so onCreateView must run before any of them.
     */
    private LayerInfo layerInfo;
    /**
     * These static sizes are computed once, when the class is first loaded, from the application
     * context.
     */
    private static final Context context = ProxyFactory.getContext();
    private static final int bottomSpec = DevicesUtils.dip2px(context, 10f);                            // 底部内间距
    private static final int leftSpec = context.getResources().getDimensionPixelSize(R.dimen.app_main_bottom_layer_img_left); //图片距离左边的宽度
    private static final int bottomLayerWidth = DevicesUtils.getAppWidth(context);
    /**
     * The image is inset by leftSpec on both sides; for example, an app width of 1080 with
     * leftSpec 48 gives 984.
     */
    private static final int bottomLayerImgWidth = DevicesUtils.getAppWidth(context) - leftSpec * 2;
    /**
     * Set in initView to the image height plus bottomSpec; the dismiss animation uses it as the
     * vertical distance to travel.
     */
    private int bottomLayerHeight;
    /**
     * Assigned directly rather than through the arguments, so a fragment the system recreates has
     * a null callback; every dismiss call checks for null.
     */
    private LayerDialogCallback callback;
    private static final long dismissAnimTime = 400;
    private boolean gotoLogin;  //判断是否去登录

    /**
     * Only the LayerInfo goes into the Bundle under "layerInfo", and initDataFromBundle reads it
     * back with the same key.
     */
    public static BottomLayerFragment newInstance(LayerInfo layerInfo, LayerDialogCallback callback) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("layerInfo", layerInfo);
        final BottomLayerFragment bottomLayerFragment = new BottomLayerFragment();
        bottomLayerFragment.callback = callback;
        bottomLayerFragment.setArguments(bundle);
        return bottomLayerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the XML layout params of the top view are not kept; later
        // code checks child layout params for null before changing them.
        View parent = inflater.inflate(R.layout.app_main_bottom_layer, null, false);
        FrameLayout wrapper = (FrameLayout) parent.findViewById(R.id.app_main_bottom_layer_wrapper);
        // Must come before the color check below, because layerInfo is still null until this call.
        initDataFromBundle();
        if (StringUtils.isNotEmpty(layerInfo.color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            wrapper.setBackgroundColor(Color.parseColor(layerInfo.color));
        }
        // Paired with the unregister in onDestroyView, so the subscribers, which call getView(),
        // only run while a view exists.
        EventBus.getDefault().register(this);
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the view has been created, so getView() inside these calls is non-null;
        // initView also sets bottomLayerHeight, which the dismiss animation needs.
        initView();
        initData(savedInstanceState);
    }

    /**
     * 设置弹层参数
     *
     * @param layerDialog
     */
    public static void setWindowParams(Activity mActivity, Dialog layerDialog, LayerInfo layerInfo) {
        Window window = layerDialog.getWindow();
        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the activity behind it,
            // and clearing FLAG_DIM_BEHIND keeps that activity undimmed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(-1);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (windowParams != null) {
                // With TOP gravity, verticalMargin is a fraction of the height that offsets the
                // window's top edge, so the layer can end just above the tab bar.
                windowParams.gravity = Gravity.TOP;
                windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                //获取底部张贴的目标值
                final int bottomTabHeight = context.getResources().getDimensionPixelSize(R.dimen.biz_show_maintab_height);
                // The image height is the inset width times the layer scale, truncated to an int.
                final int bottomLayerImgHeight = (int) (bottomLayerImgWidth * layerInfo.getScale());
                int appHeight = DevicesUtils.getAppHeight(context) - DevicesUtils.getStatusBarHeight(mActivity);
                // The float multiply avoids integer division, which would give 0. Example: app
                // height 2000, tab 150, bottomSpec 30 and image 300 give (2000 - 480) / 2000 =
                // 0.76.
                windowParams.verticalMargin = ((appHeight - (bottomTabHeight + bottomSpec + bottomLayerImgHeight)) / (appHeight * 1.0f));    //该值是0-1之间
                window.setAttributes(windowParams);
            }
        }
    }

    /**
     * Uses the same formula as initView, so a caller can know the window height in advance.
     * Example: 0.3 × 984 = 295.2, truncated to 295, plus bottomSpec.
     */
    public static int getLayerHeight(@NonNull LayerInfo layerInfo) {
        final int bottomLayerImgHeight = (int) (layerInfo.getScale() * bottomLayerImgWidth);
        return bottomLayerImgHeight + bottomSpec;
    }


    /**
     * Reads the app width again on each call instead of using the cached bottomLayerWidth.
     */
    public static int getLayerWidth() {
        return DevicesUtils.getAppWidth(ProxyFactory.getContext());
    }

    /**
     * 初始化工作
     */
    private void initView() {
        //设置高度
        bottomLayerHeight = (int) (layerInfo.getScale() * bottomLayerImgWidth);
        // The extra bottomSpec leaves a strip of padding under the image inside the root view.
        bottomLayerHeight += bottomSpec;
        View view = getView().findViewById(R.id.app_main_bottom_layer_root);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // The root spans the full app width, while initData gives the inner wrapper only the
            // image height.
            layoutParams.width = bottomLayerWidth;
            layoutParams.height = bottomLayerHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取弹层数据
     *
     * @param savedInstanceState
     */
    private void initData(Bundle savedInstanceState) {
        // Same height formula as initView, without the padding; the image is loaded at exactly
        // this size.
        final int imgHeight = (int) (layerInfo.getScale() * bottomLayerImgWidth);
        View wrapper = getView().findViewById(R.id.app_main_bottom_layer_wrapper);
        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = imgHeight;
            wrapper.setLayoutParams(layoutParams);
        }

        ImageView imageView = (ImageView) getView().findViewById(R.id.app_main_bottom_layer_iv);
        ZZImageloader.loadImageWithImageViewSize(getActivity(), this, layerInfo.md5, imageView, bottomLayerImgWidth, imgHeight);
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissal waits 800 ms, but the redirect below starts at once; passing true
                // tells the callback that a jump happened.
                delayDirectDismiss(true);
                // refId is passed as a string whatever refType is.
                ZZUIBusDispatcher.handleMsgRediect(layerInfo.refType, String.valueOf(layerInfo.refId), layerInfo.refUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        playBottomLayerShowAnim();
    }


    /**
     * 延迟关闭
     *
     * @param jump
     */
    private void delayDirectDismiss(final boolean jump) {
        // The delayed task goes through the view's handler, so it needs getView() to be non-null
        // when the click happens.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.dismissAllowingStateLoss(jump);
                }
            }
        }, 800);
    }


    /**
     * 播放图片从底部进入的动画
     */
    private void playBottomLayerShowAnim() {
        FrameLayout bottomLayerWrapper = (FrameLayout) getView().findViewById(R.id.app_main_bottom_layer_wrapper);
        final int imgHeight = (int) (bottomLayerImgWidth * layerInfo.getScale());
        // Starts below its final place by the image height plus bottomSpec and slides up to 0 over
        // 300 ms.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(bottomLayerWrapper, "translationY", imgHeight + bottomSpec, 0);
        translateAnim.setDuration(300);
        translateAnim.start();
    }

    private void initDataFromBundle() {
        if (layerInfo == null) {
            // Only the first call reads the arguments; the fragment must be built by newInstance,
            // or getArguments() is null.
            layerInfo = getArguments().getParcelable("layerInfo");
        }
    }

    public static void preBindImage(LayerInfo layerInfo, ZZRequestListener requestListener) {
        // Only user-guide layers are preloaded; any other layer returns without loading.
        if (layerInfo.isUserGuide()) {
            // A detached ImageView from the same layout gives the loader the target view and size,
            // so the image is ready before the fragment shows it.
            final ImageView imageView = createBottomLayerImageView();
            final int imgWidth = bottomLayerImgWidth;
            final int imgHeight = (int) (layerInfo.getScale() * bottomLayerImgWidth);
            LogUtils.d("imageWidth: " + imgWidth + "; imageHeight: " + imgHeight);
            ZZImageloader.loadImageWithImageViewSize(AppManager.getAppManager().currentActivity(), null, layerInfo.md5, imageView, imgWidth, imgHeight, false, null, requestListener, 0);
        }
    }

    /**
     * 创建底部弹层的ImageView
     *
     * @return
     */
    private static ImageView createBottomLayerImageView() {
        final Context context = ProxyFactory.getContext();
        View bottomLayerView = View.inflate(context, R.layout.app_main_bottom_layer, null);
        return (ImageView) bottomLayerView.findViewById(R.id.app_main_bottom_layer_iv);
    }

    /**
     * 监听用户按下返回按键事件
     *
     * @param dialog
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only user-guide layers intercept back. Returning true consumes the key so the dialog
        // does not close before the animation, and false leaves the default handling for all
        // others.
        if (keyCode == KeyEvent.KEYCODE_BACK && layerInfo != null && layerInfo.isUserGuide()) {
            if (LogUtils.DEBUG) {
                LogUtils.d("新人礼，拦截返回键，自己播放动画并关闭");
            }
            playBottomLayerDismissAnim();
            return true;
        }
        return false;
    }

    @Subscribe
    public void receiveBottomLayerEvent(BottomLayerEvent bottomLayerEvent) {
        if (LogUtils.DEBUG) {
            LogUtils.d("event:" + bottomLayerEvent);
        }
        // A tab switch wins over scrollHide: the layer is GONE on any tab but home and VISIBLE
        // again on home, while scrollHide starts the one-time dismiss.
        if (bottomLayerEvent.switchMainTab) {
            if (bottomLayerEvent.isHomeTab) {
                View bottomLayer = getView().findViewById(R.id.app_main_bottom_layer_root);
                bottomLayer.setVisibility(View.VISIBLE);
                // The analytics hook is told about each visibility change to match setVisibility.
                VdsAgent.onSetViewVisibility(bottomLayer, View.VISIBLE);
            } else {
                View bottomLayer = getView().findViewById(R.id.app_main_bottom_layer_root);
                bottomLayer.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(bottomLayer, View.GONE);
            }
        } else if (bottomLayerEvent.scrollHide) {
            playBottomLayerDismissAnim();
        }
    }

    /**
     * Set once and never reset, so repeated back presses or scroll events start the dismiss
     * sequence at most once per fragment.
     */
    private boolean isPlayDismissAnim = false;

    private void playBottomLayerDismissAnim() {
        if (isPlayDismissAnim) {
            return;
        }
        isPlayDismissAnim = true;
        final ImageView imageView = (ImageView) getView().findViewById(R.id.app_main_bottom_layer_iv);
        final FrameLayout bottomLayerWrapper = (FrameLayout) getView().findViewById(R.id.app_main_bottom_layer_wrapper);
        // The target is a circle whose diameter is the circle-width resource; margin adds its
        // border to the right float margin.
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.biz_show_home_new_gift_circle_width) / 2;
        final int border = context.getResources().getDimensionPixelSize(R.dimen.biz_show_home_new_gift_circle_board);
        final int margin = border + context.getResources().getDimensionPixelSize(R.dimen.biz_resource_refresh_float_right);
        final int imgHeight = (int) (bottomLayerImgWidth * layerInfo.getScale());
        int color;
        if (StringUtils.isNotEmpty(layerInfo.color)) {
            color = Color.parseColor(layerInfo.color);
        } else {
            color = Color.WHITE;
        }
        // The bitmap is cleared and the layer color drawn, so the shrinking box is a solid color
        // that blends to white.
        bottomLayerWrapper.setBackgroundColor(color);
        imageView.setImageBitmap(null);
        PropertyValuesHolder backgroundColorHolder = PropertyValuesHolder.ofInt("backgroundColor", color, Color.WHITE);
        backgroundColorHolder.setEvaluator(new ArgbEvaluator());
        ObjectAnimator colorAnim = ObjectAnimator.ofPropertyValuesHolder(bottomLayerWrapper, backgroundColorHolder);
        colorAnim.setDuration(dismissAnimTime);
        colorAnim.start();
        // X moves by leftSpec - margin; Y moves down by bottomLayerHeight less the diameter and
        // border, so the circle lands near the bottom.
        ObjectAnimator translateAnimX = ObjectAnimator.ofFloat(bottomLayerWrapper, "translationX", 0, leftSpec - margin);
        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(bottomLayerWrapper, "translationY", 0, bottomLayerHeight - (border + radius * 2));
        final ViewGroup.LayoutParams layoutParams = bottomLayerWrapper.getLayoutParams();
        // Width and height shrink through the shared layout params, and each frame calls
        // requestLayout so the change takes effect.
        final ValueAnimator valueAnimatorW = ValueAnimator.ofInt(bottomLayerImgWidth, radius * 2);
        valueAnimatorW.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                layoutParams.width = val;
                bottomLayerWrapper.requestLayout();
            }
        });
        final ValueAnimator valueAnimatorH = ValueAnimator.ofInt(imgHeight, radius * 2);
        valueAnimatorH.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                layoutParams.height = val;
                bottomLayerWrapper.requestLayout();
            }
        });
        // ObjectAnimator finds a setCorner(float) setter on the wrapper's runtime class by
        // reflection, and rounds the corners from 4 dp to the circle radius.
        final ObjectAnimator bgAnim = ObjectAnimator.ofFloat(bottomLayerWrapper, "corner", DevicesUtils.dip2px(context, 4), radius);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides its children's; colorAnim runs apart from it with the same
        // 400 ms, so both stay in step.
        animatorSet.setDuration(dismissAnimTime);
        animatorSet.playTogether(translateAnimX, translateAnimY, valueAnimatorW, valueAnimatorH, bgAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fade starts only after the shrink and move finish.
                playDismissAlphaAnim(bottomLayerWrapper);
            }
        });
        animatorSet.start();
    }


    /**
     * 播放透明度消失动画
     */
    private void playDismissAlphaAnim(View bottomLayerWrapper) {
        // The event is posted as the fade begins, not when it ends.
        sendDismissEvent(true, false);
        ObjectAnimator dialogAnim = ObjectAnimator.ofFloat(bottomLayerWrapper, "alpha", 1, 0);
        // After the 100 ms fade, the callback dismisses with jump false, unlike the delayed click
        // path.
        dialogAnim.setDuration(100);
        dialogAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        dialogAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.dismissAllowingStateLoss(false);
                }
            }
        });
        dialogAnim.start();
    }

    /**
     * clear selects clearGiftStatus, otherwise showGift; the only call here passes (true, false).
     */
    private void sendDismissEvent(boolean transit, boolean clear) {
        HomeNewGiftEvent homeNewGiftEvent = new HomeNewGiftEvent();
        homeNewGiftEvent.isTransit = transit;
        // The layer is identified to listeners by its uniqueIdentification.
        homeNewGiftEvent.layerV4Id = layerInfo.uniqueIdentification;
        if (clear) {
            homeNewGiftEvent.clearGiftStatus = true;
        } else {
            homeNewGiftEvent.showGift = true;
        }
        EventBus.getDefault().post(homeNewGiftEvent);
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedEndEvent loginCompletedEndEvent) {
        // User-guide layers ignore login results; layerInfo is dereferenced here before the null
        // checks further down.
        if (layerInfo.isUserGuide()) {
            return;
        }
        if (loginCompletedEndEvent != null) {
            if (loginCompletedEndEvent.loginSuccess) {
                // On success this branch only logs, and only in debug builds.
                if (!gotoLogin && LogUtils.DEBUG && layerInfo != null && StringUtils.isNotEmpty(layerInfo.webViewAlertUrl)) {
                    LogUtils.d("登录成功，当前是网页弹层，自动重定向到目标页面");
                }
            } else {
                // On failure, a layer with a web alert URL is closed through the callback.
                if (!gotoLogin && layerInfo != null && StringUtils.isNotEmpty(layerInfo.webViewAlertUrl)) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("登录失败，当前是网页弹层，关闭弹层");
                    }
                    if (callback != null) {
                        callback.dismissAllowingStateLoss(false);
                    }
                }
            }
            // Reset after any non-null event, whether the login succeeded or not.
            gotoLogin = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These lifecycle overrides call super first and then forward the same state to the two
        // analytics trackers.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is reported to one tracker only; onResume below reports to both.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
