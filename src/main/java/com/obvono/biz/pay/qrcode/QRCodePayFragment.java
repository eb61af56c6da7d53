/*
 * Dialog fragment that shows a QR code for WeChat scan payment and reports the outcome over
 * EventBus when it closes. initView sets the layout and binds the image and loading views.
 * initData then waits for the first layout, so the image has a width, makes it square and asks the
 * presenter once for a code of that size. The presenter answers through onCreateQRCodeCompleted
 * and dismissDialog; dismissDialog records the result, and onDismiss posts a PayCompletedEvent
 * with it and the order number. payInfo survives recreation through the save and restore hooks.
 */
package com.obvono.biz.pay.qrcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvono.biz.pay.R;
import com.obvono.biz.pay.common.entity.PayInfo;
import com.obvono.biz.pay.common.entity.PayPlatform;
import com.obvono.biz.pay.common.event.PayCompletedEvent;
import com.obvono.lib.mvp.view.ZZBaseMvpDialogFragment;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.widget.loadingview.ZZLoadingView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:微信扫码支付弹层
 */
public class QRCodePayFragment extends ZZBaseMvpDialogFragment<QRCodePayContact.Presenter> implements QRCodePayContact.View {

    /**
     * Set by newInstance or restored from the "payInfo" state key; it may be null, which onDismiss
     * tolerates.
     */
    private PayInfo payInfo;

    private Dialog rootView;
    private ImageView iv_code;
    /**
     * Cached sizes; zero or less means not yet computed.
     */
    private int dialogWidth;
    private int dialogHeight;
    protected ZZLoadingView bizPayQrcodepayLoadingview;

    /**
     * 创建弹层, 并指定传入参数PayInfo
     */
    public static QRCodePayFragment newInstance(PayInfo payInfo) {
        QRCodePayFragment moreCommentsListDialogFragment = new QRCodePayFragment();
        moreCommentsListDialogFragment.payInfo = payInfo;
        return moreCommentsListDialogFragment;
    }

    /**
     * Ensures the presenter is asked only once even if onGlobalLayout fires more than once.
     */
    private boolean hasCreateQRCode = false;
    //微信是否支付成功
    private boolean paySuccess;

    @Override
    protected int getDialogWith() {
        // Width is the screen width minus 60dp on each side; e.g. a 1080 px screen where 60dp maps
        // to 180 px gives 720.
        if (dialogWidth <= 0) {
            dialogWidth = DevicesUtils.getScreenResolution(getContainerActivity()).widthPixels
                    - DevicesUtils.dip2px(getContainerActivity(), 60.0F) * 2;
        }
        return dialogWidth;
    }

    @Override
    protected int getDialogHeight() {
        // Before initView the dialog is unknown, so the cached value is returned unmeasured, 0
        // until computed.
        if (rootView == null) {
            return dialogHeight;
        }

        //设置高度=二维码宽度+边距+两行文字高度
        if (dialogHeight <= 0) {
            TextView tv_note = (TextView) rootView.findViewById(R.id.biz_pay_qrcodepay_tv_note1);

            // UNSPECIFIED specs let the text report its natural height without any parent
            // constraint.
            tv_note.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            int tvHeight = tv_note.getMeasuredHeight();

            int margin = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_pay_qrcodepay_margin);
            int note1Top = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_pay_qrcodepay_tv_note1_top);
            int note2Top = ProxyFactory.getContext().getResources().getDimensionPixelSize(R.dimen.biz_pay_qrcodepay_tv_note2_top);

            // The code area is square, so its height equals the dialog width; both notes are
            // assumed as tall as the first. E.g. 720 + 40 margin + 20 + 10 offsets + 2×50 text =
            // 890.
            dialogHeight = getDialogWith() + margin + note1Top + note2Top + tvHeight * 2;
        }

        return dialogHeight;
    }

    @Override
    public void initView(Dialog view) {
        this.rootView = view;


        // The content must be set before findViewById so the views exist.
        view.setContentView(R.layout.biz_pay_qrcodepay);

        iv_code = (ImageView) view.findViewById(R.id.biz_pay_qrcodepay_iv_code);
        bizPayQrcodepayLoadingview = (ZZLoadingView) view.findViewById(R.id.biz_pay_qrcodepay_loadingview);


    }

    @Override
    public void showLoading() {
        // The presenter may call this before initView has bound the loading view.
        if (bizPayQrcodepayLoadingview != null) {
            bizPayQrcodepayLoadingview.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (bizPayQrcodepayLoadingview != null) {
            bizPayQrcodepayLoadingview.dismiss();
        }
    }

    @Override
    protected int getDialogStyle() {
        return R.style.ZZAlertDialogRoundCircleStyle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getWidth is 0 until the view is laid out, so the request waits for the first global
        // layout.
        iv_code.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //请求生成二维码
                final int height = iv_code.getWidth();
                ViewGroup.LayoutParams params = iv_code.getLayoutParams();
                if (params != null) {
                    // Setting the height to the width makes the code area square.
                    params.height = height;
                }

                if (!hasCreateQRCode) {
                    hasCreateQRCode = true;
                    QRCodePayContact.Presenter presener = getPresenter();
                    if (presener != null) {
                        presener.createQRCode(height);
                    }
                }

                iv_code.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, including user cancel, so an event is always posted;
        // success stays false unless dismissDialog(true) ran first.
        super.onDismiss(dialog);
        if (LogUtils.DEBUG) {
            LogUtils.d("微信扫码支付弹层关闭");
        }

        PayCompletedEvent event = new PayCompletedEvent();
        event.payPlatform = PayPlatform.WXPAY;
        event.isWxQRCode = true;
        event.success = this.paySuccess;
        // orderSn is null when no payInfo was given or restored.
        event.orderSn = this.payInfo != null ? this.payInfo.orderSn : null;

        if (LogUtils.DEBUG) {
            LogUtils.d("发送微信扫码支付完成消息", event.toString());
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void dismissDialog(boolean success) {
        // The result must be stored before dismissing because onDismiss reads it; the state-loss
        // variant lets the dialog close even after state has been saved.
        this.paySuccess = success;
        //关闭支付弹层
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreateQRCodeCompleted(Bitmap bitmap) {
        if (iv_code != null) {
            this.iv_code.setImageBitmap(bitmap);
        } else if (bitmap != null
                && !bitmap.isRecycled()) {
            //如果弹层被销毁,bitmap没有被View绑定的情况下,需要自己回收
            bitmap.recycle();
        }

    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // The key must match the one written in onZZSaveInstanceState.
        if (savedInstanceState != null) {
            //恢复数据
            this.payInfo = (PayInfo) savedInstanceState.getParcelable("payInfo");
        }
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {

        // Nothing is saved when payInfo is null, so a restore leaves it null.
        if (payInfo != null) {
            outState.putParcelable("payInfo", payInfo);
        }
    }

}
