/*
 * Shows the search bar at the top of the first-level tag screen: a hint-bearing text view, a clear
 * icon and an optional back button. Every constructor inflates the layout into this view and binds
 * the child views. The back button finishes whichever activity AppManager reports as current.
 * setBackVisiable moves the horizontal inset between the text view and the bar itself, depending
 * on whether the back button shows.
 */
package com.obvono.biz.show.goodsshelf.onelevelv2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.search.SearchNavbarDataImpl;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 搜索导航brand
 */
public class OneLevelTopNavbar extends RelativeLayout implements SearchNavbarDataImpl {

    protected View rootView;
    protected TextView mInputEt;
    protected ImageView mClearImg;

    private ImageView mBackImg;

    public OneLevelTopNavbar(Context context) {
        this(context, null);
    }

    public OneLevelTopNavbar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OneLevelTopNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public OneLevelTopNavbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the navbar itself and its layout params are the ones its parent gave it.
        View view = inflate(context, R.layout.biz_show_onnelevel_top_navbar, this);
        initView(view);
    }


    private void initView(View rootView) {
        this.rootView = rootView;
        mInputEt = rootView.findViewById(R.id.biz_account_input_layout_input_et);
        mClearImg = rootView.findViewById(R.id.biz_account_input_layout_clear_img);
        mBackImg = rootView.findViewById(R.id.biz_account_input_layout_left_back_img);
        mBackImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the two analytics SDKs, before and after it is handled.
                VdsAgent.onClick(this, v);
                Activity activity = AppManager.getAppManager().currentActivity();
                // An activity already finishing is not finished again.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void setHint(CharSequence hint) {
        if (mInputEt != null) {
            mInputEt.setHint(hint);
        }
    }

    /**
     * 是否显示回退图标
     */
    public void setBackVisiable(boolean isVisiable) {
        // Does nothing until initView has found the back image.
        if (mBackImg != null) {
            TextUtils.setVisibility(mBackImg, isVisiable);
            Context context = ProxyFactory.getContext();
            // With the back button shown, the text view gets 40dp left padding and a 15dp left
            // margin and the bar gets none. When it is hidden, the text view gets neither and the
            // bar gets a 15dp left margin.
            int paddingLeft = DevicesUtils.dip2px(context, isVisiable ? 40 : 0);
            mInputEt.setPadding(paddingLeft, mInputEt.getPaddingTop(), mInputEt.getPaddingRight(), mInputEt.getPaddingBottom());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInputEt.getLayoutParams();
            // Params are changed in place; when they are null the margin is skipped.
            if (params != null) {
                params.leftMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), isVisiable ? 15 : 0);
            }
            int rootMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), isVisiable ? 0 : 15);
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            if (rootParams != null) {
                rootParams.leftMargin = rootMargin;
            }

        }
    }
}
