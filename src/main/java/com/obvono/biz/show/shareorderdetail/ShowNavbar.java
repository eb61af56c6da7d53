/*
 * Custom navigation bar for the share-order detail screen. It inflates its layout into itself,
 * finds its views, and makes the back, home and share areas clickable. Clicks go to a listener
 * held through a weak reference, with analytics calls around it. setStyle switches between a
 * transparent TOP look, with gray icons on round backgrounds and the center hidden, and a white
 * look with a divider, avatar and title, used by both CENTER_BOTTOM and BOTTOM_SAME.
 * setCenterTitleAndAvatar stores the title, so a later switch to CENTER_BOTTOM shows it again.
 */
package com.obvono.biz.show.shareorderdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.android.lib_share.entity.ShareContentWrapper;
import com.obvono.biz.show.R;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

/**
 * @desc 晒单详情的navbar
 */
public class ShowNavbar extends LinearLayout implements View.OnClickListener {

    protected ImageView mBackImg;

    protected ImageView mHomeImg;

    protected LinearLayout mBackLayout;
    protected LinearLayout mHomeLayout;
    protected LinearLayout mRootLayout;

    protected CircleImageView mAvatarImg;
    protected TextView mNameTv;

    protected LinearLayout mCenterLayout;
    protected View mBottomDividerView;

    protected ImageView mShareImg;
    protected LinearLayout mShareLayout;

    protected View rootView;

    private String mNameTitle;


    /**
     * Held weakly, so the navbar does not keep the listener alive. The caller must keep its own
     * reference, or clicks stop being forwarded once the listener is collected.
     */
    private WeakReference<ShowNavbarClickCallListener> mFragmentWeakRef;
    private ShareContentWrapper share;



    /**
     * Values passed to setStyle.
     */
    public static class Type {
        public static final int TOP = 3001; //透明的效果
        public static final int CENTER_BOTTOM = 3002; //白色且全的
        public static final int BOTTOM_SAME = 3003; //白色且全的
    }

    /**
     * The last value given to setStyle, including values that match no style.
     */
    private int mType;

    @Override
    public void onClick(View v) {
        // The analytics calls come before and after the listener call. If no listener is set, or
        // it has already been collected, only they run.
        VdsAgent.onClick(this, v);
        if (mFragmentWeakRef != null) {
            ShowNavbarClickCallListener listener = mFragmentWeakRef.get();
            if (listener != null) {
                listener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setSameTitle(String title) {
        // Hides the avatar, but setStyle with CENTER_BOTTOM or BOTTOM_SAME shows it again, so call
        // this after switching style.
        mAvatarImg.setVisibility(View.GONE);
        mNameTv.setText(title);
    }

    public void setRootViewPadding(int left, int top, int right, int bottom) {
        mRootLayout.setPadding(left, top, right, bottom);
    }

    public void setClickCallListener(ShowNavbarClickCallListener listener) {
        // Replaces any earlier listener; passing null stops forwarding.
        mFragmentWeakRef = new WeakReference<ShowNavbarClickCallListener>(listener);
    }

    public interface ShowNavbarClickCallListener {
        void onClick(View v);
    }

    public ShowNavbar(Context context) {
        this(context, null);
    }

    public ShowNavbar(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which runs init.
        this(context, attrs, -1);
    }

    public ShowNavbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShowNavbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The views must be found before setStyle runs, because setStyle changes them; the bar
        // starts in the TOP style.
        initView(inflate(context, R.layout.biz_show_share_order_detail_navbar, this));
        setStyle(Type.TOP);
        mBackLayout.setOnClickListener(this);
        mHomeLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
    }

    /**
     * 设置样式
     */
    public void setStyle(int type) {
        LogUtils.d("type； " + type);
        mType = type;
        // Other type values are stored but change no view.
        if (mType == Type.TOP) {
            mBottomDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBottomDividerView, View.GONE);

            // Drawables and colors are taken from ProxyFactory's context, not from this view's
            // context.
            mBackImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_back_gray));
            mHomeImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_home_gray));

            mShareImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_title_share_gray));

            mBackLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg);
            mHomeLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg);
            mShareLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg);
            mRootLayout.setBackground(null);
            mRootLayout.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), android.R.color.transparent));
            // INVISIBLE hides the center area but keeps its space in the layout.
            mCenterLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mCenterLayout, View.INVISIBLE);

        } else if (mType == Type.CENTER_BOTTOM) {

            // CENTER_BOTTOM differs from BOTTOM_SAME only by restoring the stored title, if one
            // was set through setCenterTitleAndAvatar.
            setCenterTitle();

            if (mNameTitle != null) {
                mNameTv.setText(mNameTitle);
            }

        } else if (mType == Type.BOTTOM_SAME) {
            setCenterTitle();
        }
    }

    private void setCenterTitle() {

        // Used by both white styles. Switching back to TOP later hides the divider and center area
        // again, but leaves the avatar's own visibility as set here.
        mBackImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_back_blank));
        mHomeImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_home_blank));

        mShareImg.setImageDrawable(ContextCompat.getDrawable(ProxyFactory.getContext(), R.drawable.biz_show_show_detail_title_share_blank));

        mBackLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg_trans);
        mHomeLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg_trans);
        mShareLayout.setBackgroundResource(R.drawable.biz_show_show_detail_navbar_circle_bg_trans);
        mRootLayout.setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), R.color.bg_white));
        mBottomDividerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mBottomDividerView, View.VISIBLE);
        mCenterLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mCenterLayout, View.VISIBLE);
        mAvatarImg.setVisibility(View.VISIBLE);

    }

    public int getType() {
        return this.mType;
    }

    public void setCenterTitleAndAvatar(Activity activity, String avatar, String nameTitle, ShareContentWrapper shareContentWrapper) {
        this.mNameTitle = nameTitle;
        // The avatar is loaded as a 24dp square converted to pixels, for example 72 px on a screen
        // with density 3.
        int size = DevicesUtils.dip2px(ProxyFactory.getContext(), 24.0F);
        ZZImageloader.loadImageWithImageViewSize(activity, null, avatar, mAvatarImg, size, size);
        mNameTv.setText(nameTitle);
        // The share wrapper is stored on the navbar, and the title is kept for later style
        // switches.
        this.share = shareContentWrapper;
    }


    private void initView(View rootView) {
        // setStyle uses every field set here, so an id missing from the layout surfaces there as a
        // null pointer.
        mBackImg = rootView.findViewById(R.id.biz_show_show_navbar_back_img);
        mBackLayout = rootView.findViewById(R.id.biz_show_show_navbar_back_layout);

        mHomeImg = rootView.findViewById(R.id.biz_show_show_navbar_home_img);
        mHomeLayout = rootView.findViewById(R.id.biz_show_show_navbar_home_layout);

        mRootLayout = rootView.findViewById(R.id.biz_show_show_navbar_root_layout);

        mAvatarImg = rootView.findViewById(R.id.biz_show_show_navbar_avatar_img);
        mNameTv = rootView.findViewById(R.id.biz_show_show_navbar_name_tv);
        mCenterLayout = rootView.findViewById(R.id.biz_show_show_navbar_center_layout);
        mBottomDividerView = rootView.findViewById(R.id.biz_show_show_navbar_bottom_divider_view);

        mShareImg = rootView.findViewById(R.id.biz_show_show_navbar_share_img);
        mShareLayout = rootView.findViewById(R.id.biz_show_show_navbar_share_layout);

    }


}
