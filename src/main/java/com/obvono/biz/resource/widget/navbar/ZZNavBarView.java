/*
 * Provides a configurable top navigation bar: each constructor inflates the same layout and sends
 * clicks on the back, home, close and right-text views to this view's onClick. Callers chain
 * attachActivity, initViewWithType and the setters, each of which returns this, to choose which
 * child views show and how they look. onClick first notifies any NavbarClickBack. It then finishes
 * the attached activity (back), clears the activity stack toward the main screen (home), or
 * forwards the click to the listener stored by setOnClickListener. Static state, namely the main
 * activity class name and the last unread event received over EventBus while attached, is shared
 * by every instance.
 */
package com.obvono.biz.resource.widget.navbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.R;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.unreadmsg.AppUnReadEvent;
import com.obvono.lib.chat.utils.ChatUtils;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.activity.AppManager;
import com.obvono.lib.utils.system.DevicesUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 顶部导航栏view
 */
public class ZZNavBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * Style codes read by initViewWithType; any other value matches no case and leaves the views
     * as inflated.
     */
    public static final byte TYPE_HOME_LOGO = 1;    //带logo的导航栏
    public static final byte TYPE_TITLE_WITH_BACK = 2;    //带后退按钮的导航栏
    public static final byte TYPE_TITLE_WITH_BACK_HOME = 3; //带后退和主页按钮的导航栏
    public static final byte TYPE_TITLE_WITH_RIGHT_IMG = 4; //带右侧关闭按钮的导航栏
    public static final byte TYPE_TITLE_WITH_RIGHT_TEXT = 5;    //带右侧文字的导航栏
    public static final byte TYPE_ONLY_TITLE = 6;   //只有标题的导航栏
    public static final byte TYPE_ONLY_WHITE_BACK = 7;   //带白色后退按钮的导航栏

    /**
     * Tag value stored on the right image through setRightImgTag and checked by
     * isRightImageClickWapDialog.
     */
    public static final String RIGHT_IMG_TYPE_WAP_DIALOG = "right_img_type_wap_dialog";//右侧按钮的tag，标记为wap弹框样式


    protected View rootView;
    /**
     * Held weakly so the bar does not keep a finished activity alive; only finishSelf reads it.
     */
    protected WeakReference<FragmentActivity> weakActivity;

    protected ImageView bizResourceIvBack;  //返回
    protected ImageView bizResourceIvHome;  //主页
    protected ImageView bizResourceCenterLogoImg;//居中的logo图片，仅在首页时候显示
    protected TextView bizResourceTvTitle; //标题
    protected ImageView bizResourceIvClose; //右侧关闭
    protected View bizResourceViewLeftline; //后退和主页之间的分割线
    protected TextView bizResourceTvRight;
    protected RelativeLayout bizResourceRootLayout;
    protected FrameLayout bizResourceRightLayout;
    protected View mBizResNavBarDividerView;//显示与隐藏的底部分割线

    /**
     * Receives back, close and right-text clicks; the home button never reaches it.
     */
    private OnClickListener mOnClickListener;
    private NavbarClickBack mNavbarClickBack;

    /**
     * Set through initRequiredParams and shared by every instance; when null or empty, the home
     * button always finishes all activities and opens the main route.
     */
    private static String mainActivityClassName = null; //主Activity的类名
    /**
     * Last unread event whose hiddeNewInLocal flag was false, shared by all instances and still
     * readable through getUnReadEvent after every bar has been detached.
     */
    private static AppUnReadEvent unReadEvent;

    public static void initRequiredParams(String mainActivityClassName) {
        ZZNavBarView.mainActivityClassName = mainActivityClassName;
    }

    public ZZNavBarView(Context context) {
        super(context);
        initView(context);
    }

    public ZZNavBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZZNavBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view; each
     * lookup must find its view before setListener, which dereferences four of them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.biz_res_nav_default, this, true);

        bizResourceRootLayout = (RelativeLayout) view.findViewById(R.id.biz_resource_root_layout);
        bizResourceIvBack = (ImageView) view.findViewById(R.id.biz_resource_iv_back);
        bizResourceViewLeftline = view.findViewById(R.id.biz_resource_view_leftline);
        bizResourceIvHome = (ImageView) view.findViewById(R.id.biz_resource_iv_home);
        bizResourceIvClose = (ImageView) view.findViewById(R.id.biz_resource_iv_close);
        bizResourceTvTitle = (TextView) view.findViewById(R.id.biz_resource_tv_title);
        bizResourceCenterLogoImg = (ImageView) view.findViewById(R.id.biz_resource_center_logo_img);
        bizResourceTvRight = (TextView) view.findViewById(R.id.biz_resource_tv_right);
        mBizResNavBarDividerView = view.findViewById(R.id.biz_resource_nav_bar_divider_view);
        bizResourceRightLayout = (FrameLayout) view.findViewById(R.id.biz_resource_fl_right);
        setListener();
    }

    /**
     * Each of these four views reports to onClick, which tells them apart by id.
     */
    private void setListener() {
        bizResourceIvBack.setOnClickListener(this);
        bizResourceIvHome.setOnClickListener(this);
        bizResourceIvClose.setOnClickListener(this);
        bizResourceTvRight.setOnClickListener(this);
    }

    /**
     * 传入关联的Activity
     */
    public ZZNavBarView attachActivity(FragmentActivity activity) {
        weakActivity = new WeakReference<>(activity);
        return this;
    }

    /**
     * 按样式初始化导航栏
     *
     * @param type 导航栏样式，取值见TYPE_开头的常量
     */
    public ZZNavBarView initViewWithType(byte type) {
        // Apart from the divider in TYPE_ONLY_WHITE_BACK, views are only made visible, so calling
        // this twice with different types leaves both styles' views showing.
        switch (type) {
            case TYPE_HOME_LOGO: { //带logo的导航栏
                // The logo style reuses the back view with a scan icon, so its clicks still take
                // the back branch of onClick and finish the attached activity.
                bizResourceIvBack.setVisibility(View.VISIBLE);
                bizResourceIvBack.setImageResource(R.drawable.biz_res_home_scan_icon);
                bizResourceCenterLogoImg.setVisibility(View.VISIBLE);
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                break;
            }
            case TYPE_TITLE_WITH_BACK: { //带后退按钮的导航栏
                setBackVisibility(View.VISIBLE);
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                break;
            }
            case TYPE_TITLE_WITH_BACK_HOME://带后退和主页按钮的导航栏
                setBackVisibility(View.VISIBLE);
                bizResourceViewLeftline.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceViewLeftline, View.VISIBLE);
                bizResourceIvHome.setVisibility(View.VISIBLE);
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                break;
            case TYPE_TITLE_WITH_RIGHT_IMG://带右侧关闭按钮的导航栏
                setBackVisibility(View.VISIBLE);
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                bizResourceIvClose.setVisibility(View.VISIBLE);
                break;
            case TYPE_TITLE_WITH_RIGHT_TEXT:    //带右侧文字的导航栏
                setBackVisibility(View.VISIBLE);
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                bizResourceTvRight.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvRight, View.VISIBLE);
                break;
            case TYPE_ONLY_TITLE: //只有标题的导航栏
                bizResourceTvTitle.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bizResourceTvTitle, View.VISIBLE);
                break;
            case TYPE_ONLY_WHITE_BACK: //带白色后退按钮的导航栏
                setBackVisibility(View.VISIBLE);
                bizResourceIvBack.setImageResource(R.drawable.biz_res_back_white_bg_selector);
                // INVISIBLE rather than GONE keeps the divider's space in the layout.
                mBizResNavBarDividerView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(mBizResNavBarDividerView, View.INVISIBLE);
                break;
        }
        return this;
    }

    public ZZNavBarView title(String text) {
        bizResourceTvTitle.setText(text);
        return this;
    }

    public TextView getTvTitle() {
        return bizResourceTvTitle;
    }

    /**
     * Resolves the string from this view's context and delegates to title(String).
     */
    public ZZNavBarView title(int resId) {
        title(getContext().getString(resId));
        return this;
    }

    /**
     * colorId is a colour resource id, resolved through the context from ProxyFactory rather than
     * this view's context.
     */
    public ZZNavBarView titleColor(int colorId) {
        bizResourceTvTitle.setTextColor(ContextCompat.getColor(ProxyFactory.getContext(), colorId));
        return this;
    }

    public ZZNavBarView setTitleViewVisibilty(int visibility) {
        bizResourceTvTitle.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceTvTitle, visibility);
        return this;
    }

    public ZZNavBarView setTitleViewAlpha(float aph) {
        bizResourceTvTitle.setAlpha(aph);
        return this;
    }


    /**
     * 设置是否显示底部的分割线
     *
     * @param isShow true显示，false隐藏
     */
    public ZZNavBarView setBottomDividerShowStatus(boolean isShow) {
        if (isShow) {//如果显示
            mBizResNavBarDividerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mBizResNavBarDividerView, View.VISIBLE);
        } else {
            mBizResNavBarDividerView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(mBizResNavBarDividerView, View.INVISIBLE);
        }
        return this;
    }

    public ZZNavBarView setBackVisibility(int visibility) {
        bizResourceIvBack.setVisibility(visibility);
        return this;
    }

    /**
     * 灵活修改返回按钮的宽度
     *
     * @param width 像素值（px）
     */
    public ZZNavBarView setBackViewWidth(int width) {
        // Writes the pixel width straight into the back view's existing layout params.
        bizResourceIvBack.getLayoutParams().width = width;
        return this;
    }


    public ZZNavBarView setBackDrawable(int id) {
        bizResourceIvBack.setImageResource(id);
        return this;
    }

    /**
     * Takes a colour resource id, unlike setCenterTextColor and setBackDrawableAndFilter, which
     * take a resolved colour value.
     */
    public ZZNavBarView setBgColor(int color) {
        setBackgroundColor(ContextCompat.getColor(ProxyFactory.getContext(), color));
        return this;
    }

    /**
     * Tints the back icon with a resolved colour value; ZZToolbarHelper calls it on every scroll
     * step.
     */
    public ZZNavBarView setBackDrawableAndFilter(int color) {
        bizResourceIvBack.setColorFilter(color);
        return this;
    }

    /**
     * Replaces this view as the back button's listener, so onClick no longer runs for it: no
     * NavbarClickBack call, no finishSelf and no click tracking.
     */
    public ZZNavBarView setBackViewClick(OnClickListener listener) {
        bizResourceIvBack.setOnClickListener(listener);
        return this;
    }

    /**
     * 给右侧X号设置个drawabled
     */
    public ZZNavBarView setRightImageViewDrawable(int id) {
        // Also makes the close view visible, so setting a drawable is enough to show it.
        bizResourceIvClose.setImageResource(id);
        bizResourceIvClose.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 同setRightImageViewDrawable
     */
    public ZZNavBarView setCloseDrawId(int id) {
        setRightImageViewDrawable(id);
        return this;
    }

    /**
     * 控制右侧关闭按钮是否可见
     */
    public ZZNavBarView setRightImageViewVisibility(int visibility) {
        bizResourceIvClose.setVisibility(visibility);
        return this;
    }

    /**
     * 修改右侧关闭按钮的宽度
     *
     * @param width 像素值（px）
     */
    public ZZNavBarView setRightImageViewWidth(int width) {
        if (bizResourceIvClose != null) {
            bizResourceIvClose.getLayoutParams().width = width;
        }
        return this;
    }

    /**
     * 设置图片四周内边距，单位px
     */
    public ZZNavBarView setRightImgPadding(int padding) {
        if (bizResourceIvClose != null) {
            bizResourceIvClose.setPadding(padding, padding, padding, padding);
        }
        return this;
    }

    public ZZNavBarView setRightImgTag(String tag) {
        if (bizResourceIvClose != null) {
            bizResourceIvClose.setTag(tag);
        }
        return this;
    }

    /**
     * Static so a listener can classify the view it receives; true only when the tag is exactly
     * RIGHT_IMG_TYPE_WAP_DIALOG, as after setRightImgTag(RIGHT_IMG_TYPE_WAP_DIALOG).
     */
    public static boolean isRightImageClickWapDialog(View view) {
        if (null != view) {
            Object tag = view.getTag();
            if (null != tag && tag instanceof String) {
                return RIGHT_IMG_TYPE_WAP_DIALOG.equals(tag);
            }
        }
        return false;
    }

    /**
     * 控制右侧文字是否可见
     */
    public ZZNavBarView setRightTextViewVisibility(int visibility) {
        bizResourceTvRight.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(bizResourceTvRight, visibility);
        return this;
    }

    /**
     * 修改右侧按钮的宽度
     *
     * @param width 像素值（px）
     */
    public ZZNavBarView setRightTextViewWidth(int width) {
        if (bizResourceTvRight != null) {
            bizResourceTvRight.getLayoutParams().width = width;
        }
        return this;
    }

    public String getRightText() {
        return bizResourceTvRight.getText().toString();
    }

    /**
     * rightText文本,点击事件见setOnClickListener
     */
    public ZZNavBarView rightText(String text) {
        if (null != bizResourceTvRight) {
            bizResourceTvRight.setText(text);
        }
        return this;
    }

    public ZZNavBarView rightText(int resId) {
        String text = getContext().getString(resId);
        if (null != bizResourceTvRight) {
            bizResourceTvRight.setText(text);
        }
        return this;
    }

    /**
     * 不给自身设置点击，仅保存导航栏按钮的点击回调
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Does not call super, so the bar itself never becomes clickable; the listener hears only
        // the child views wired in setListener.
        mOnClickListener = listener;
    }

    /**
     * Static id checks let a listener given to setOnClickListener tell which child was clicked;
     * isLeftImageViewClick matches the same back id.
     */
    public static boolean isBackClick(int id) {
        return id == R.id.biz_resource_iv_back;
    }

    public static boolean isRightImageViewClick(int id) {
        return id == R.id.biz_resource_iv_close;
    }

    public static boolean isLeftImageViewClick(int id) {
        return id == R.id.biz_resource_iv_back;
    }

    public static boolean isRightTextViewClick(int id) {
        return id == R.id.biz_resource_tv_right;
    }

    @Override
    public void onClick(View v) {
        // Analytics hooks bracket the method: this one at entry, and the tracking call at the end
        // after whichever branch ran.
        VdsAgent.onClick(this, v);
        int viewRealID = v.getId();
        // Runs before the per-button handling for every wired view, including home, which has no
        // other callback.
        if (mNavbarClickBack != null) {
            mNavbarClickBack.onClick(v);
        }
        if (viewRealID == R.id.biz_resource_iv_back) {
            // The listener runs before finishSelf, so it still sees the activity before it is
            // finished.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
            //iv_back：返回
            finishSelf();
        } else if (viewRealID == R.id.biz_resource_iv_home) {
            //iv_home：首页
            boolean needGotoMain = true;
            // With a main class name registered, the app manager first tries to finish all other
            // activities; only if that call returns false is the whole stack finished and the main
            // tab route opened.
            if (!TextUtils.isEmpty(mainActivityClassName)) {
                needGotoMain = !AppManager.getAppManager().finishAllActivityExclude(mainActivityClassName);
            }
            if (needGotoMain) {
                AppManager.getAppManager().finishAllActivity();//结束其他参加，直接显示主页
                ZZUIBusDispatcher.gotoTarget("activity://biz_show/maintab_new");
            }


        } else if (viewRealID == R.id.biz_resource_iv_close) {
            //关闭按钮
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        } else if (viewRealID == R.id.biz_resource_tv_right) {
            //右侧按钮
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing when attachActivity was never called or the activity has been collected.
     */
    private void finishSelf() {
        if (weakActivity == null) {
            return;
        }
        FragmentActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    @Subscribe
    public void onReciveUnAppReadEvent(AppUnReadEvent event) {
        // Events flagged hiddeNewInLocal are ignored, leaving the previously stored event in
        // place.
        if (!event.hiddeNewInLocal) {
            unReadEvent = event;
        }
    }

    public static AppUnReadEvent getUnReadEvent() {
        return unReadEvent;
    }

    /**
     * 仅清楚新消息标示以及未读标记
     */
    public static void clearKfUnreadStateInLocal() {
        // Static and independent of any bar instance; it clears chat state through ChatUtils but
        // leaves the cached unReadEvent untouched.
        ChatUtils.setNewChatMessage(false);
        ChatUtils.clearAllUnReadCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with onAttachedToWindow so events reach the bar only while it is attached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so repeated attaches are checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置中间title的字体颜色
     */
    public void setCenterTextColor(int color) {
        // Takes a resolved colour value, unlike titleColor, which takes a resource id.
        bizResourceTvTitle.setTextColor(color);
    }

    public ZZNavBarView setNavbarClickBack(NavbarClickBack navbarClickBack) {
        mNavbarClickBack = navbarClickBack;
        return this;
    }

    /**
     * Notified of every click on a wired child before the built-in handling in onClick.
     */
    public interface NavbarClickBack {
        /**
         * 导航栏点击事件
         */
        public void onClick(View view);
    }

    public interface InfoCallback {
        public void onInfoClickListener();
    }

    private int getPxDp(int px) {
        return DevicesUtils.px2dip(ProxyFactory.getContext(), px);
    }

}
