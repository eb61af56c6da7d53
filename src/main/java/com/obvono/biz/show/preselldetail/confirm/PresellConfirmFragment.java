/*
 * Shows a bottom sheet that describes a presell coupon and handles its submit button. The Presell
 * travels in the fragment arguments from newInstance. onCreateDialog builds the dialog, binds the
 * views, wires the click listener and fills the text from those arguments, in that order. Pressing
 * submit either asks the server whether the presell can be bought, with the answer arriving in
 * onCanResp, or sends the user to the related goods. Either path ends by dismissing the sheet.
 */
package com.obvono.biz.show.preselldetail.confirm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.fragment.ZZBaseDialogFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.net.PresellCanReq;
import com.obvono.biz.show.common.widget.CouponLayout;
import com.obvono.biz.show.coupon.entity.CouponChild;
import com.obvono.biz.show.goodsselect.GoodsSelectFragment;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.date.DateTimeUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.view.ToastUtils;

public class PresellConfirmFragment extends ZZBaseDialogFragment implements View.OnClickListener, PresellCanReq.PresellCanResp {
    protected View rootView;
    protected TextView bizShowPresellCouponTitleTv;
    protected TextView bizShowPresellCouponSloganTv;
    protected CouponLayout bizShowPresellCouponNumLayout;
    protected CouponLayout bizShowPresellCouponTimeLayout;
    protected CouponLayout bizShowPresellCouponPriceLayout;
    protected Button bizShowPresellCouponSubmitBtn;
    /**
     * Filled by getArgs during setData; stays null if the arguments hold no presell.
     */
    private Presell mPresell;
    /**
     * Kept so onDestroy can recycle a check that may still be pending.
     */
    private PresellCanReq presellCanReq;

    /**
     * Stores the presell under the args_presell key that getArgs reads back, so it is restored
     * with the arguments bundle when the fragment is recreated.
     */
    public static PresellConfirmFragment newInstance(Presell presell) {
        Bundle args = new Bundle();
        args.putParcelable("args_presell", presell);
        PresellConfirmFragment fragment = new PresellConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen no-title theme as the fragment style; the dialog itself is built with
        // its own style in onCreateDialog.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public void onDestroy() {
        if (presellCanReq != null) {
            presellCanReq.recycle();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(Dialog rootView) {
        bizShowPresellCouponTitleTv = rootView.findViewById(R.id.biz_show_presell_coupon_title_tv);
        bizShowPresellCouponSloganTv = rootView.findViewById(R.id.biz_show_presell_coupon_slogan_tv);
        bizShowPresellCouponNumLayout = rootView.findViewById(R.id.biz_show_presell_coupon_num_layout);
        bizShowPresellCouponTimeLayout = rootView.findViewById(R.id.biz_show_presell_coupon_time_layout);
        bizShowPresellCouponPriceLayout = rootView.findViewById(R.id.biz_show_presell_coupon_price_layout);
        bizShowPresellCouponSubmitBtn = rootView.findViewById(R.id.biz_show_presell_coupon_submit_btn);
        // loadingView belongs to the base class and is bound from the same dialog layout.
        loadingView = rootView.findViewById(R.id.biz_res_view_loadview);

    }

    private void setListener() {
        bizShowPresellCouponSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click-tracking hooks wrap the handler, and the second one runs after every branch.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_show_presell_coupon_submit_btn) {
            if (mPresell != null) {
                // A buyable presell starts the server check only when both name and id are
                // present; otherwise nothing happens and the sheet stays open.
                if (mPresell.canBuyPresell()) {
                    if (!TextUtils.isEmpty(mPresell.name) && !TextUtils.isEmpty(mPresell.id)) {
                        showLoading();
                        presellCanReq = new PresellCanReq(this);
                        presellCanReq.doCan(mPresell.id);
                    }
                } else {
                    if (mPresell.canGotoItem()) {
                        // More than one related item opens a picker with them as an array, so
                        // three items give a three-element CouponChild array. Zero or one item
                        // goes straight to the goods detail by itemId.
                        if (mPresell.relatetems != null && mPresell.relatetems.size() > 1) {
                            CouponChild[] goodsCoupons = mPresell.relatetems.toArray(new CouponChild[mPresell.relatetems.size()]);
                            GoodsSelectFragment.Companion.newInstance(goodsCoupons).showAllowingStateLoss(getFragmentManager(), GoodsSelectFragment.class.getSimpleName());
                        } else {
                            ZZUIBusDispatcher.gotoGoodsDetail(GlobalConstants.REF_ITEM, mPresell.itemId, mPresell.name);
                        }
                        // Dismissed here only on the go-to-item path; the buy path dismisses in
                        // onCanResp.
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog rootView = new Dialog(getFragmentActivity(), R.style.Biz_Show_DialogStyle_PresellCoupon);
        rootView.setContentView(R.layout.biz_show_presell_coupon);
        rootView.setCanceledOnTouchOutside(true);
        Window window = rootView.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog at the bottom and stretches it to full width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Order matters: setListener uses the button found by initView, and setData writes into
        // the views it bound.
        initView(rootView);
        setListener();
        setData();
        return rootView;
    }

    public void showDialog(FragmentManager fragmentManager) {
        showAllowingStateLoss(fragmentManager, PresellConfirmFragment.class.getName());
        // Lets back presses and outside taps close the sheet.
        setCancelable(true);
    }

    public void setData() {
        // Loads mPresell from the arguments first, since every line below reads it.
        getArgs();

        // Prices pass through NumberUtils.getPrice before formatting, the end time goes through
        // DateTimeUtils.getDate, and the bought count is used as is.
        TextUtils.setText(
                bizShowPresellCouponTitleTv,
                ResUtils.format(AppContextUtil.getContext(),
                        R.string.biz_show_presell_coupon,
                        NumberUtils.getPrice(mPresell.getCouponPrice())));
        TextUtils.setText(bizShowPresellCouponSloganTv,
                ResUtils.format(AppContextUtil.getContext(),
                        R.string.biz_show_presell_coupon_solgan,
                        NumberUtils.getPrice(mPresell.getCouponBuyPrice()),
                        NumberUtils.getPrice(mPresell.getCouponPrice())));
        bizShowPresellCouponNumLayout.setSlogan(
                ResUtils.format(AppContextUtil.getContext(),
                        R.string.biz_show_presell_coupon_num2,
                        mPresell.buyedNum));

        bizShowPresellCouponTimeLayout.setSlogan(
                ResUtils.format(
                        AppContextUtil.getContext(),
                        R.string.biz_show_presell_coupon_end_time2,
                        DateTimeUtils.getDate(mPresell.endTime)));

        bizShowPresellCouponPriceLayout
                .setSlogan(ResUtils.format(AppContextUtil.getContext(),
                        R.string.biz_show_presell_coupon_price2,
                        NumberUtils.getPrice(mPresell.price)));
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Presell presell = bundle.getParcelable("args_presell");
            if (presell != null) {
                this.mPresell = presell;
            }
        }
    }

    @Override
    public void onCanResp(boolean success, String msg) {
        dismissLoading();
        // Whichever branch runs, the loading indicator is hidden first and the dialog is dismissed
        // afterwards, so each check response closes the sheet.
        if (!success) {
            //可预定,跳转到支付界面
            ZZUIBusDispatcher.gotoPayPresell(mPresell.name, mPresell.id, mPresell.getCouponBuyPrice());
        } else {
            //不可以预售
            msg = StringUtils.isEmpty(msg) ? ProxyFactory.getContext().getString(R.string.biz_show_presell_paystatus_error) : msg;
            // The toast shows the server message, or the pay-status error string when that message
            // was empty.
            ToastUtils.showToast(ProxyFactory.getContext(), msg, false);
        }
        dismissAllowingStateLoss();
    }
}
