/*
 * Builds each slide of the home banner carousel, reusing a recycled view through the holder stored
 * in its tag. A banner with a non-empty htmlCover is shown in a WebView inside the holder's frame,
 * and the image is hidden. Any other page destroys a leftover WebView, shows the ImageView, wires
 * its click to the page listener and loads the image through the supplied loader. The frame gets a
 * WebView only when it is empty, so a reused HTML slide keeps its WebView and only reloads it.
 */
package com.obvono.biz.show.common.viewholder.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.ImageLoader;
import cn.lightsky.infiniteindicator.OnPageClickListener;
import cn.lightsky.infiniteindicator.Page;
import cn.lightsky.infiniteindicator.recycle.BaseViewBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeBanner;
import com.obvono.biz.show.common.helper.BoxWebViewHelper;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

public class HomeBannerChildVH extends BaseViewBinder {

    /**
     * Holds the two alternative views of a slide: the ImageView for picture banners and the
     * FrameLayout that hosts at most one WebView for HTML banners.
     */
    private static class BoxWebViewViewHolder {
        final ImageView img;
        final FrameLayout webViewLayout;

        public BoxWebViewViewHolder(View convertView, int position) {
            img = (ImageView) convertView.findViewById(R.id.slider_img);
            webViewLayout = (FrameLayout) convertView.findViewById(R.id.slider_webview_layout);
        }
    }

    /**
     * Replaced on every initWebview call, so it refers to the helper of whichever WebView was
     * loaded most recently.
     */
    private BoxWebViewHelper mBoxWebViewHelper;

    @Override
    public View bindView(final Context context, final int position, final Page page, ImageLoader imageLoader, final OnPageClickListener mOnPageClickListener, View convertView, ViewGroup viewGroup) {


        BoxWebViewViewHolder mWebViewViewHolder;
        if (convertView != null) {
            //view holder 模式避免findViewById带来的性能问题
            mWebViewViewHolder = (BoxWebViewViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.biz_show_home_banner_slide_box_webview, null);
            mWebViewViewHolder = new BoxWebViewViewHolder(convertView, position);
            convertView.setTag(mWebViewViewHolder);
        }

        // A WebView is only created when the holder's frame is empty. A recycled view that still
        // holds one reuses it and loads the current banner into it.
        boolean needCreate = mWebViewViewHolder.webViewLayout.getChildCount() == 0;

        // Null for a null page or a non-HomeBanner res. In that case isBoxWebview is false and the
        // image branch runs, so the WebView branch always has a banner here.
        HomeBanner mBanner = getHomeBanner(page);

        boolean isBoxWebview = isBoxWebview(page);

        if (isBoxWebview) {
            if (needCreate) {
                // The WebView is built on the app-wide context from ProxyFactory, not on the
                // binding context.
                WebView mWebView = new WebView(ProxyFactory.getContext());
                mWebViewViewHolder.webViewLayout.addView(mWebView);

                ViewGroup.LayoutParams mParams = mBanner.mParams;
                if (mParams != null) {
                    // addView gave the WebView the frame's default layout params, so this returns
                    // an object that can be resized to the banner's size.
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.width = mParams.width;
                    layoutParams.height = mParams.height;
                    mWebView.setLayoutParams(layoutParams);
                }

                // The frame was empty before addView, so child 0 is the WebView just created.
                View mFirstChild = mWebViewViewHolder.webViewLayout.getChildAt(0);
                if (mFirstChild != null && mFirstChild instanceof WebView) {
                    initWebview(mBanner, (WebView) mFirstChild, mBanner.htmlCover, position);
                }
            } else {
                View mExistingChild = mWebViewViewHolder.webViewLayout.getChildAt(0);
                if (mExistingChild instanceof WebView) {
                    initWebview(mBanner, (WebView) mExistingChild, mBanner.htmlCover, position);
                }
            }

            //显示WebView相关内容
            mWebViewViewHolder.webViewLayout.setVisibility(View.VISIBLE);
            // Reports the visibility change to the GrowingIO agent. The image branch below pairs
            // its change with the agent in the same way.
            VdsAgent.onSetViewVisibility((View) mWebViewViewHolder.webViewLayout, View.VISIBLE);
            mWebViewViewHolder.img.setVisibility(View.GONE);
        } else {
            // A recycled HTML slide turning into a picture slide has its WebView detached and then
            // destroyed. This leaves the frame empty, so a later HTML banner bound to this view
            // creates a fresh WebView.
            boolean hasWebview = mWebViewViewHolder.webViewLayout.getChildCount() > 0;
            if (hasWebview) {
                View mOldChild = mWebViewViewHolder.webViewLayout.getChildAt(0);
                mWebViewViewHolder.webViewLayout.removeAllViews();
                if (mOldChild instanceof WebView) {
                    ((WebView) mOldChild).destroy();
                }
            }

            //显示图片内容
            mWebViewViewHolder.webViewLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mWebViewViewHolder.webViewLayout, View.GONE);
            mWebViewViewHolder.img.setVisibility(View.VISIBLE);

            // Only picture slides get a click listener from this method.
            if (mOnPageClickListener != null) {
                mWebViewViewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mOnPageClickListener.onPageClick(position, page);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if (imageLoader != null) {
                // With the GlideLoader configured in HomeBannerItem, page.res is loaded as a
                // HomeBanner at its stored size.
                imageLoader.load(context, mWebViewViewHolder.img, page.res);
            }
        }

        return convertView;
    }

    /**
     * Wraps the WebView in a new BoxWebViewHelper, applies its settings and loads htmlCover as a
     * URL. Both new and reused WebViews pass through here, so the settings are reapplied on every
     * bind.
     */
    private void initWebview(HomeBanner mBanner, WebView mWebView, String htmlCover, int position) {
        LogUtils.d("pos: " + position + "; isLoadUrl: " + mBanner.isLoadUrl);
        //显示WebView相关配置
        mBoxWebViewHelper = new BoxWebViewHelper(mWebView);
        mBoxWebViewHelper.initWebSetting();
        mBoxWebViewHelper.loadUrl(htmlCover);
    }

    /**
     * Returns the page's res cast to HomeBanner, or null for a null page or any other type of res.
     */
    private HomeBanner getHomeBanner(Page page) {
        if (page != null) {
            Object res = page.res;
            if (res instanceof HomeBanner) {
                HomeBanner mBanner = (HomeBanner) res;
                return mBanner;
            }
        }
        return null;
    }

    /**
     * True only for a HomeBanner with a non-empty htmlCover. This alone decides the WebView branch
     * in bindView.
     */
    private boolean isBoxWebview(Page page) {
        HomeBanner mBanner = getHomeBanner(page);
        return mBanner != null && StringUtils.isNotEmpty(mBanner.htmlCover);
    }
}
