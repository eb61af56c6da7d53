/*
 * Shows a web page inside the layer and closes the layer when the page navigates elsewhere.
 * bindChildFragment either reuses a fragment already held by the child manager under the tag, or
 * creates one sized like the image layer that loads the configured URL. In both cases this adapter
 * becomes the fragment's callback, so onShouldOverrideUrlLoadingForObvono decides whether a
 * navigation dismisses the layer.
 */
package com.obvono.android.universallayer.adapter;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.android.universallayer.LayerInfo;
import com.obvono.android.universallayer.fragment.ImgLayerFragment;
import com.obvono.biz.resource.config.ZZWapConfigUtils;
import com.obvono.biz.resource.ui.emptymvp.ZZBaseEmptyPresenter;
import com.obvono.biz.wap.webview.ZZWapFragment;
import com.obvono.biz.wap.webview.callback.ZZWapFragmentCallback;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.widget.layer.LayerDialogCallback;

public class WapLayerAdapter extends CloseLayerAdapter implements ZZWapFragmentCallback {

    private final String TAG_WAP_LAYER = "wapFragment";

    public WapLayerAdapter(LayerInfo layerInfo, LayerDialogCallback layerDialogCallback) {
        super(layerInfo, layerDialogCallback);
    }

    @Override
    public void bindChildFragment(Fragment fragment, int layoutId) {
        // The lookup by tag means a second bind shows the existing fragment instead of stacking a
        // duplicate.
        ZZWapFragment wapLayerFragment = (ZZWapFragment) fragment.getChildFragmentManager().findFragmentByTag(TAG_WAP_LAYER);
        if (wapLayerFragment != null) {
            // The presenter is set only when it is missing, so an existing one is kept.
            if (wapLayerFragment.getPresenter() == null) {
                wapLayerFragment.setPresenter(new ZZBaseEmptyPresenter());
            }
            // The callback is pointed at this adapter every time, so navigations reach the current
            // instance.
            wapLayerFragment.setCallback(this);
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            VdsAgent.onFragmentShow(transaction, wapLayerFragment, transaction.show(wapLayerFragment));
            transaction.commitAllowingStateLoss();
        } else {
            //高度
            int height = (int) (ImgLayerFragment.centerLayerWidth * layerInfo.getScale());
            //构造
            ZZWapFragment zzWapFragment = new ZZWapFragment(ImgLayerFragment.centerLayerWidth, height);
            //设置presenter
            zzWapFragment.setPresenter(new ZZBaseEmptyPresenter());
            //设置回调
            zzWapFragment.setCallback(this);
            // The fragment reads these arguments: the page URL plus two flags.
            Bundle args = new Bundle();
            args.putString("url", layerInfo.webViewAlertUrl);
            args.putBoolean("disableNavbar", true);
            args.putBoolean("forceNewPage", true);
            zzWapFragment.setArguments(args);
            //布局
            FragmentTransaction fragmentTransaction = fragment.getChildFragmentManager().beginTransaction();
            // The fragment is added under the same tag that the reuse branch searches for, which
            // makes a later bind find it.
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, layoutId, zzWapFragment, TAG_WAP_LAYER, fragmentTransaction.replace(layoutId, zzWapFragment, TAG_WAP_LAYER));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean canCancelable() {
        return false;
    }

    @Override
    public void onShouldOverrideUrlLoadingForObvono(String url, boolean isRedirect) {
        // By default, any navigation closes the layer. Only the exceptions below keep it open.
        boolean dismissLayer = true;
        //判断url配置是否与URL相同
        if (layerInfo != null && StringUtils.isNotEmpty(layerInfo.webViewAlertUrl)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // The path is used only for the forgotten-password check.
                String path = uri.getPath();
                //判断链接与重定向链接
                boolean isEqualUrl = ZZWapConfigUtils.isEqual(url, layerInfo.webViewAlertUrl)
                        || ZZWapConfigUtils.isWapAuthUrl(url)
                        //忘记密码
                        || "/user/forgetpwd".equals(path);
                // The layer stays open when the URL matches the configured one per isEqual, is an
                // auth URL, or has the path /user/forgetpwd. For example, a URL with that path and
                // a query string still matches, because only the path is compared.
                if (isEqualUrl) {
                    dismissLayer = false;
                    if (LogUtils.DEBUG) {
                        LogUtils.d("与目标一致或重定向到登录或忘记密码页面，不处理");
                    }
                }
            }
        }
        // This branch is also reached when layerInfo is null or has no URL, so every navigation
        // then dismisses with true.
        if (dismissLayer) {
            if (LogUtils.DEBUG) {
                LogUtils.d("用户点击任何url，需要关闭弹层");
            }
            if (callback != null) {
                callback.dismissAllowingStateLoss(true);
            }
        }
    }
}
