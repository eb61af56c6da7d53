/*
 * Shows one layer image inside a centred box whose width is the app width minus 35 dp on each side
 * and whose height is that width times the layer's scale. newInstance stores the LayerInfo in the
 * arguments and the callback in a field; onActivityCreated reads the arguments, sizes the root
 * view and loads the image into the background view, hiding the default placeholder once a bitmap
 * arrives. Tapping the root opens the layer's target page. If the layer needs login and the user
 * is logged out, it opens login first and sets gotoLogin, so that the login-completed event
 * received through EventBus resumes the navigation. The static preBindImage loads the same image
 * at the same size into a throwaway ImageView, so a caller can wait for it before showing the
 * layer.
 */
package com.obvono.android.universallayer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.R;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.sdk.bus.entity.LoginCompletedEndEvent;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.system.IntentUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImgLayerFragment extends Fragment implements View.OnClickListener
{
    /**
     * Computed once when the class is initialised. For example, an app width of 1080 px with 35 dp
     * equal to 105 px gives 1080 - 210 = 870 px.
     */
    public final static int centerLayerWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext()) - DevicesUtils.dip2px(ProxyFactory.getContext(), 35) * 2;
    private LayerDialogCallback callback;
    private ImageView bkg_iv;
    private ImageView default_iv;
    private LayerInfo layerInfo;

    /**
     * Set only when a tap sent the user to login; onReceiveLoginEvent reads it to decide whether
     * to resume navigation and then clears it.
     */
    private boolean gotoLogin = false;

    /**
     * Derived in initDataFromBundle as scale times centerLayerWidth, truncated to int; for
     * example, scale 1.2 with a width of 870 gives 1044.
     */
    private int centerLayerHeight;

    /**
     * The callback lives only in the field and not in the Bundle, so an instance the system
     * recreates from its arguments has a null callback; gotoGetCouponDetailPage checks for that.
     */
    public static ImgLayerFragment newInstance(LayerInfo layerInfo, LayerDialogCallback callback)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("layerInfo", layerInfo);
        ImgLayerFragment imgLayerFragment = new ImgLayerFragment();
        imgLayerFragment.callback = callback;
        imgLayerFragment.setArguments(bundle);
        return imgLayerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent the root view has no layout params until the fragment manager
        // attaches it, so setCenterLayerRootViewParams must tolerate null params.
        View view = inflater.inflate(R.layout.app_fragment_imglayer, null, false);
        // Registration is tied to the view lifetime: it happens here and is undone in
        // onDestroyView, so login events are delivered only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because bindCenterLayerImage relies on bkg_iv, default_iv,
        // layerInfo and centerLayerHeight, all of which initView sets up.
        initView();
        initData(savedInstanceState);
    }

    private void initView()
    {
        default_iv = (ImageView) getView().findViewById(R.id.app_fragment_imglayer_default_iv);
        default_iv.setVisibility(View.VISIBLE);
        bkg_iv = (ImageView) getView().findViewById(R.id.app_fragment_imglayer_bkg_iv);
        initDataFromBundle();
        setCenterLayerRootViewParams();
        getView().findViewById(R.id.app_fragment_imglayer_root_rl).setOnClickListener(this);
    }

    private void initDataFromBundle()
    {
        // The null guard means the arguments are read, and the height derived, only once per
        // instance, even if onActivityCreated runs again.
        if (layerInfo == null)
        {
            layerInfo = getArguments().getParcelable("layerInfo");
            centerLayerHeight = (int) (layerInfo.getScale() * centerLayerWidth);
        }
    }

    private void setCenterLayerRootViewParams()
    {
        View rootView = getView().findViewById(R.id.app_fragment_imglayer_root_rl);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams != null)
        {
            layoutParams.width = centerLayerWidth;
            layoutParams.height = centerLayerHeight;
            rootView.setLayoutParams(layoutParams);
        }
    }

    private void initData(Bundle savedInstanceState)
    {
        bindCenterLayerImage();
    }

    private void bindCenterLayerImage()
    {
        bkg_iv.setVisibility(View.VISIBLE);
        // The listener holds default_iv so that a successful load hides the placeholder; if the
        // load fails the placeholder stays visible.
        ZZImageloader.loadImageWithImageViewSize(this.getActivity(), this, layerInfo.md5, bkg_iv, centerLayerWidth, centerLayerHeight, false, null, new ImageRequestListener(default_iv), 0);
    }

    /**
     * This method does nothing, and the listener is never called, unless md5 is non-empty and
     * webViewAlertUrl is empty.
     */
    public static void preBindImage(LayerInfo layerInfo, ZZRequestListener requestListener)
    {
        if (StringUtils.isNotEmpty(layerInfo.md5) && StringUtils.isEmpty(layerInfo.webViewAlertUrl))
        {
            ImageView img = createCenterLayerImageView();
            final int imageWidth = ImgLayerFragment.centerLayerWidth;
            // This uses the same formula as centerLayerHeight, so the preload asks for the same
            // size that bindCenterLayerImage later requests.
            final int imageHeight = (int) (layerInfo.getScale() * imageWidth);
            LogUtils.d("imageWidth: " + imageWidth + "; imageHeight: " + imageHeight);
            ZZImageloader.loadImageWithImageViewSize(AppManager.getAppManager().currentActivity(), null, layerInfo.md5, img, imageWidth, imageHeight, false, null, requestListener, 0);
        }
    }

    private static ImageView createCenterLayerImageView()
    {
        // The layout is inflated without a parent only to obtain a detached ImageView that can
        // serve as the loader target.
        View rootView = View.inflate(ProxyFactory.getContext(), R.layout.app_fragment_imglayer, null);
        return (ImageView) rootView.findViewById(R.id.app_fragment_imglayer_bkg_iv);
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        // Only a tap on the root view triggers navigation; the click tracking at the end of the
        // method runs for every view.
        if (v.getId() == R.id.app_fragment_imglayer_root_rl)
        {
            if (layerInfo != null)
            {
                if (layerInfo.needLogin)
                {
                    if (LogUtils.DEBUG)
                    {
                        LogUtils.d("该弹层需要登录，检查登录状态");
                    }
                    if (ProxyFactory.getProxy().getAccountManager().isLogged())
                    {
                        gotoGetCouponDetailPage();
                    }
                    else
                    {
                        if (LogUtils.DEBUG)
                        {
                            LogUtils.d("当前没有登录，先跳转登录页面，登录完成后，跳转弹层对应的目标页面");
                        }
                        // This is set before dispatching to login, so that the later login event
                        // is recognised as one started from this layer.
                        gotoLogin = true;
                        ZZUIBusDispatcher.gotoLoginGroup();
                    }
                }
                else
                {
                    gotoGetCouponDetailPage();
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void gotoGetCouponDetailPage()
    {
        if (LogUtils.DEBUG)
        {
            LogUtils.d("跳转到目标页面");
        }

        if (layerInfo == null)
        {
            return;
        }
        // A non-empty thirdUrl takes precedence and opens the browser; otherwise refType, refId
        // and refUrl decide the in-app route.
        if (StringUtils.isNotEmpty(layerInfo.thirdUrl))
        {
            IntentUtils.openBrowser(ProxyFactory.getContext(), layerInfo.thirdUrl, false);
        }
        else
        {
            ZZUIBusDispatcher.handleMsgRediect(layerInfo.refType, String.valueOf(layerInfo.refId), layerInfo.refUrl);
        }

        if (this.callback != null)
        {
            // The layer is dismissed only after navigation has been started.
            this.callback.dismissAllowingStateLoss(true);
        }
        ZZActivityViewScreenUtils.trackMktEvent(this.getActivity(), ZZSenorMtkEventType.TYPE_main_popout, layerInfo.name, null, null, 0);
    }

    @Subscribe
    public void onReceiveLoginEvent(LoginCompletedEndEvent loginSuccessEvent)
    {
        // User-guide layers return here before the other checks, so a pending gotoLogin is left
        // set for them.
        if (layerInfo.isUserGuide())
        {
            return;
        }
        if (loginSuccessEvent == null || !loginSuccessEvent.loginSuccess)
        {
            return;
        }
        if (gotoLogin)
        {
            if (LogUtils.DEBUG)
            {
                LogUtils.w("登录成功，当前是图片弹层, 跳转到领券页面", "状态:" + loginSuccessEvent.loginSuccess);
            }
            gotoGetCouponDetailPage();
        }
        // This is reset after any successful login that reaches this point, so a later login does
        // not navigate a second time.
        gotoLogin = false;
    }

    /**
     * These lifecycle and visibility overrides call super and then forward the state to the
     * analytics helpers; they contain no layer logic.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private static class ImageRequestListener extends ZZRequestListener<Bitmap>
    {
        /**
         * A weak reference lets a pending image load finish without keeping the placeholder view,
         * and the views it belongs to, in memory.
         */
        private WeakReference<ImageView> default_iv;

        public ImageRequestListener(ImageView default_iv)
        {
            this.default_iv = new WeakReference<>(default_iv);
        }

        @Override
        public boolean onLoadFailed(Object e)
        {
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource)
        {
            // Only a non-null bitmap that has not been recycled hides the placeholder.
            if (resource != null && resource != null && !resource.isRecycled())
            {
                ImageView imageView = this.default_iv.get();
                if (imageView != null)
                {
                    imageView.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }
}
