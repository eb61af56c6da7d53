/*
 * Shows the result dialog after an order comment or share: a header chosen by type, above up to
 * two bottom buttons whose clicks are reported to a Callback. A factory stores the type, texts and
 * button labels in the arguments and keeps the callback in a field. onCreateDialog reads the
 * arguments back, builds the Dialog, and picks a background and button layout from which labels
 * are present. It then adds the header view for the type and fills in texts and listeners, and
 * onCreateView narrows the window afterwards. Every handled click, including the rule view's
 * contact link, passes through one onClick that acts and then dismisses.
 */
package com.obvono.biz.order.ordercomment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class ZZOrderCommentDialog extends ZZDialogFragment implements View.OnClickListener, OrderlistOtherRuleView.ClickListener {

    /**
     * These values go to handleCallback; only cancel and confirm reach the callback.
     */
    public static final int    BUTTON_CANCEL    = 0;
    public static final int    BUTTON_CONFIRM   = 1;
    public static final int    BUTTON_CENTER    = 2;

    /**
     * Header types read from the "type" argument. Any other value adds no header view.
     */
    public static final int TYPE_SUCC           = 1003;
    public static final int TYPE_FAILED         = 1004;
    public static final int TYPE_OTHER_RULE     = 1005;
    public static final int TYPE_WECHAT_SHARE_SUCC  = 1006;


    /**
     * Results of checkRoundCircleType. A result of 0 means a cancel label without a confirm label,
     * and that case gets no special styling.
     */
    private static final int ROUND_CIRCLE_TYPE_TOP          = 1;
    private static final int ROUND_CIRCLE_TYPE_CONFIRM      = 2;
    private static final int ROUND_CIRCLE_TYPE_ALL          = 3;


    protected View rootView;

    protected LinearLayout mRootLayout;
    protected LinearLayout mBottomBtnLayout;
    protected View         mBtnDividerView;
    protected TextView     mConfirmBtn;
    protected TextView     mCancelBtn;
    protected View         mCenterDividerView;

    /**
     * Only the view that matches mType is created, so at most one of these is non-null; bindData
     * relies on those null checks.
     */
    private OrderCommentShareFailedView mFailedView;
    private OrderCommentShareSuccView   mSuccView;
    private OrderlistOtherRuleView      mRuleView;

    /**
     * Copies of the arguments, assigned in onCreateDialog before any view is built.
     */
    private String          mConfirmStr;
    private String          mCouponStr;
    private String          mTitle;
    private String          mCancelStr;
    private String          mCouponShareStr;
    private String          mFeaturedCouponStr;
    private String          mOrderCommentFailed;
    private String          mOrderCommentSuccTip;

    private int             mType;

    /**
     * Held only in this field, not in the arguments. A fragment the system recreates therefore has
     * no callback; onCreate closes it at once if it was shown with one.
     */
    private Callback callback;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreate.
        outState.putBoolean("hasCallback", callback != null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back without its callback, its buttons would reach no caller.
        if (savedInstanceState != null && savedInstanceState.getBoolean("hasCallback") && callback == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 失败的 弹框
     */
    public static ZZOrderCommentDialog newInstance(int type, String orderCommentFailed,
                                                   String cancel, String confirm, Callback callback) {
        // The failure HTML is stored under ordercomment_failed, and bindData later hands it to the
        // failed view. The "left" and "right" labels become the cancel and confirm texts.
        ZZOrderCommentDialog dialog = new ZZOrderCommentDialog();
        dialog.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("ordercomment_failed", orderCommentFailed);
        bundle.putString("left", cancel);
        bundle.putString("right", confirm);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 成功的弹框（带优惠券）
     */
    public static ZZOrderCommentDialog newInstance(int type, String coupon, String featured_coupon,
                                                   String order_comment_succ_tip, String cancel, String confirm, Callback callback) {
        // order_comment_succ_tip becomes the HTML content line of the success view.
        // featured_coupon fills the featured line only when it is non-null.
        ZZOrderCommentDialog dialog = new ZZOrderCommentDialog();
        dialog.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("coupon", coupon);
        bundle.putString("featured_coupon", featured_coupon);
        bundle.putString("order_comment_succ_tip", order_comment_succ_tip);
        bundle.putInt("type", type);
        bundle.putString("left", cancel);
        bundle.putString("right", confirm);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 成功的弹框（有标题）
     */
    public static ZZOrderCommentDialog newInstance(int type, String title, String order_comment_succ_tip,
                                                   String cancel, String confirm, Callback callback) {
        // The title replaces the success view's default title only when it is non-null.
        ZZOrderCommentDialog dialog = new ZZOrderCommentDialog();
        dialog.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("order_comment_succ_tip", order_comment_succ_tip);
        bundle.putInt("type", type);
        bundle.putString("left", cancel);
        bundle.putString("right", confirm);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 默认样式的弹框
     */
    public static ZZOrderCommentDialog newInstance(int type, Callback callback) {
        // No button labels are stored, so the type resolves to ROUND_CIRCLE_TYPE_TOP and the
        // button bar is hidden. The only clickable part left is the contact link, when the type is
        // TYPE_OTHER_RULE.
        ZZOrderCommentDialog dialog = new ZZOrderCommentDialog();
        dialog.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // getDialog() already returns the dialog built in onCreateDialog, which runs before this.
        Window window = getDialog().getWindow();
        DisplayMetrics metrics;
        if (window != null) {
            FragmentActivity activity = getFragmentActivity();
            if(activity != null) {
                metrics = DevicesUtils.getScreenResolution(activity);
                // The window is the screen width minus a 35-dip margin on each side. For example,
                // if dip2px gives 105 px on a 1080 px screen, the width is 1080 - 210 = 870 px,
                // and the height wraps the content.
                window.setLayout(metrics.widthPixels - DevicesUtils.dip2px(activity, 35.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return v;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default applies only when arguments exist. With no arguments, mType stays 0 and
            // no header view is added.
            mType = bundle.getInt("type", TYPE_SUCC);
            mCouponStr = bundle.getString("coupon");
            mCouponShareStr = bundle.getString("couponShareStr");
            mTitle = bundle.getString("title");
            mFeaturedCouponStr = bundle.getString("featured_coupon");
            mOrderCommentFailed = bundle.getString("ordercomment_failed");
            mOrderCommentSuccTip = bundle.getString("order_comment_succ_tip");
            mCancelStr = bundle.getString("left");
            mConfirmStr = bundle.getString("right");
        }

        FragmentActivity activity = getFragmentActivity();
        if(activity == null) {
            // Without a FragmentActivity, no dialog is built and null is returned.
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.ZZAlertDialogRoundCircleStyle);
        // The content layout must be set before initView looks up its views.
        dialog.setContentView(R.layout.biz_order_ordercomment_dialog);
        // initView reads mCancelStr and mConfirmStr, so the arguments above must be read first.
        initView(dialog);
        bindData();
        return dialog;
    }



    private void initView(Dialog dialog) {
        mCancelBtn = dialog.findViewById(R.id.biz_order_ordercomment_dialog_cancel_btn);
        mConfirmBtn = dialog.findViewById(R.id.biz_order_ordercomment_dialog_confirm_btn);
        mRootLayout = dialog.findViewById(R.id.biz_order_ordercomment_dialo_root_layout);
        mBtnDividerView = dialog.findViewById(R.id.biz_order_ordercomment_dialo_btn_divider_view);
        mCenterDividerView = dialog.findViewById(R.id.biz_order_ordercomment_dialog_center_divider_view);
        mBottomBtnLayout = (LinearLayout) dialog.findViewById(R.id.biz_order_ordercomment_dialog_btn_layout);

        // Styling by button count runs before setTopView. This lets the TYPE_WECHAT_SHARE_SUCC
        // branch override the confirm background that ROUND_CIRCLE_TYPE_CONFIRM sets for a lone
        // confirm button.
        setRoundCircleType();
        setTopView();
    }

    private void setTopView() {
        if (mRootLayout != null) {
            if (mType == TYPE_WECHAT_SHARE_SUCC) {
                setConfirmTextColorAndBg(R.drawable.lib_widget_dialog_black_enter_right_bg_drawable_round, R.color.lib_widget_dialog_enter_text_color);
                mSuccView = new OrderCommentShareSuccView(getFragmentActivity());
                mSuccView.setTitleColor(R.color.biz_order_ordercomment_textcolor);
                // Index 0 places the header above the root layout's existing children.
                mRootLayout.addView(mSuccView, 0);
            } else if (mType == TYPE_SUCC) {
                mSuccView = new OrderCommentShareSuccView(getFragmentActivity());
                mRootLayout.addView(mSuccView, 0);
            } else if (mType == TYPE_FAILED) {
                mFailedView = new OrderCommentShareFailedView(getFragmentActivity());
                mRootLayout.addView(mFailedView, 0);
            } else if (mType == TYPE_OTHER_RULE) {
                mRuleView = new OrderlistOtherRuleView(getFragmentActivity());
                // The dialog receives the contact click itself. Its single onClick(View) satisfies
                // both listener interfaces, because they share the same signature.
                mRuleView.setClickListener(this);
                mRootLayout.addView(mRuleView, 0);
            }
        }
    }

    private void setConfirmTextColorAndBg(int bgId, int colorId) {
        mConfirmBtn.setBackgroundResource(bgId);
        mConfirmBtn.setTextColor(ContextCompat.getColorStateList(ProxyFactory.getContext(), colorId));
    }

    private void bindData() {
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        if (mSuccView != null) {
            if (mTitle != null) {
                mSuccView.setTitleText(mTitle);
            }
            // This is called even when the tip is null; the success view then keeps its current
            // content.
            mSuccView.setCouponText(mOrderCommentSuccTip);

            if (mFeaturedCouponStr != null) {
                mSuccView.setFeaturedCouponText(mFeaturedCouponStr);
            }

        }
        if (mFailedView != null) {
            mFailedView.setTitleHtmlStr(mOrderCommentFailed);
        }

        // An empty label hides its button. For the cancel-only case, which setRoundCircleType
        // leaves unstyled, the check below hides the confirm button.
        if (TextUtils.isEmpty(mCancelStr)) {
            mCancelBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mCancelBtn, View.GONE);
        } else {
            mCancelBtn.setText(mCancelStr);
        }
        if (TextUtils.isEmpty(mConfirmStr)) {
            mConfirmBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mConfirmBtn, View.GONE);
        } else {
            mConfirmBtn.setText(mConfirmStr);
        }
    }

    /**
     * 获取当前dialog为几个按钮的样式类型
     */
    private int checkRoundCircleType() {
        // Worked cases: no labels gives 1, only a confirm label gives 2, and both labels give 3.
        // Only a cancel label falls through both checks and returns 0.
        int type = 0;
        if (TextUtils.isEmpty(mCancelStr)) {
            if (TextUtils.isEmpty(mConfirmStr)) {
                type = ROUND_CIRCLE_TYPE_TOP;
            } else {
                type = ROUND_CIRCLE_TYPE_CONFIRM;
            }
        }
        if (!TextUtils.isEmpty(mCancelStr) && !TextUtils.isEmpty(mConfirmStr)) {
            type = ROUND_CIRCLE_TYPE_ALL;
        }

        return type;
    }

    /**
     * 根据两个按钮的配置情况，设置整体的背景样式及按钮样式
     */
    private void setRoundCircleType() {
        int roundCircleType = checkRoundCircleType();
        // A result of 0 matches no branch, so the root keeps its layout background and both bottom
        // views stay visible until bindData hides the confirm button.
        if (roundCircleType == ROUND_CIRCLE_TYPE_TOP) {
            mRootLayout.setBackgroundResource(R.drawable.lib_widget_dialog_white_circle_shape);
            mBottomBtnLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mBottomBtnLayout, View.GONE);
            mBtnDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mBtnDividerView, View.GONE);
        } else if (roundCircleType == ROUND_CIRCLE_TYPE_CONFIRM) {
            mRootLayout.setBackgroundResource(R.drawable.lib_widget_dialog_white_circle_shape);
            setConfirmTextColorAndBg(R.drawable.lib_widget_dialog_green_enter_bottom_bg_drawable_round, R.color.lib_widget_dialog_enter_text_color);
            mCancelBtn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mCancelBtn, View.GONE);
            mCenterDividerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCenterDividerView, View.GONE);
        } else if (roundCircleType == ROUND_CIRCLE_TYPE_ALL) {
            mRootLayout.setBackgroundResource(R.drawable.lib_widget_dialog_white_circle_shape);
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The class name serves as the fragment tag, and showing is allowed even after state has
        // been saved.
        showAllowingStateLoss(fragmentManager, getClass().getName());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.biz_order_ordercomment_dialog_cancel_btn) {
            handleCallback(BUTTON_CANCEL);;
        } else if (id == R.id.biz_order_ordercomment_dialog_confirm_btn) {
            handleCallback(BUTTON_CONFIRM);
        } else if (id == R.id.biz_order_orderlist_other_channel_contact_tv) {
            // The contact link arrives here through OrderlistOtherRuleView.ClickListener and opens
            // the contact page from the hosting activity.
            ZZUIBusDispatcher.gotoContactPage(getFragmentActivity());
        }
        // Every click that reaches onClick closes the dialog, after the callback or contact page
        // has run.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleCallback(int type) {
        // With no callback, a button click still dismisses the dialog but reports nothing.
        // BUTTON_CENTER and other values have no branch.
        if (callback != null) {
            if (type == BUTTON_CANCEL) {
                callback.onCancelClick();
            } else if (type == BUTTON_CONFIRM){
                callback.onConfirmClick();
            }
        }
    }

    /**
     * Implemented by whoever passes it to newInstance; each method fires once for its button, just
     * before the dialog closes.
     */
    public interface Callback {
        void onCancelClick();
        void onConfirmClick();
    }


}
